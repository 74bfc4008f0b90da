package com.OBRERIO.traderonline.di;

import com.OBRERIO.traderonline.data.nebulous.NebulousSyncService;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Services that call AndroidInjection.inject(this) when they are created.
 */
@Module
public abstract class ServiceModule {

    @ContributesAndroidInjector
    abstract NebulousSyncService contributeNebulousSyncService();
}
