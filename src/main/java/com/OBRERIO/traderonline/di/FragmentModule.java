package com.OBRERIO.traderonline.di;

import dagger.Module;

/**
 * Module of the saved-items fragment component; it binds nothing that component injects.
 */
@Module
public class FragmentModule {
}
