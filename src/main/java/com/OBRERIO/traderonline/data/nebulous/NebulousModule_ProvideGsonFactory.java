/*
 * Dagger factory that exposes NebulousModule.provideGson as the Gson binding.
 */
package com.OBRERIO.traderonline.data.nebulous;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NebulousModule_ProvideGsonFactory implements Factory<Gson> {
  private final NebulousModule module;

  public NebulousModule_ProvideGsonFactory(NebulousModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static NebulousModule_ProvideGsonFactory create(NebulousModule module) {
    return new NebulousModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(NebulousModule instance) {
    // The provider method is not marked @Nullable, so a null from the module throws a
    // NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
        instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
