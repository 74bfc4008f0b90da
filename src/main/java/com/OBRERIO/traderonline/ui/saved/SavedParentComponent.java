package com.OBRERIO.traderonline.ui.saved;

import com.OBRERIO.traderonline.di.FragmentModule;

import dagger.Component;

/**
 * Component for the Saved tab host. It injects nothing; the three lists build their own
 * presenters.
 */
@Component(modules = FragmentModule.class)
public interface SavedParentComponent {
    void inject(SavedParentFragment savedParentFragment);
}
