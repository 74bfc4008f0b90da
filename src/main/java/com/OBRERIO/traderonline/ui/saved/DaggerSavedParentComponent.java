package com.OBRERIO.traderonline.ui.saved;

import com.OBRERIO.traderonline.di.FragmentModule;

import dagger.internal.Preconditions;

/**
 * Component with nothing to inject. build() and create() both give the same empty instance.
 */
public final class DaggerSavedParentComponent implements SavedParentComponent {
  private DaggerSavedParentComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static SavedParentComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(SavedParentFragment savedParentFragment) {
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder fragmentModule(FragmentModule fragmentModule) {
      // The module is only null-checked and never stored; passing null throws.
      Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public SavedParentComponent build() {
      return new DaggerSavedParentComponent();
    }
  }
}
