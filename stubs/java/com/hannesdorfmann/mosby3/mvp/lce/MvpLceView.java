// Stand-in for Mosby's com.hannesdorfmann.mosby3.mvp.lce.MvpLceView (Mosby is served only on the old support library).
package com.hannesdorfmann.mosby3.mvp.lce;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * A view that shows one of loading, content or error.
 */
public interface MvpLceView<M> extends MvpView {

    void showLoading(boolean pullToRefresh);

    void showContent();

    void showError(Throwable e, boolean pullToRefresh);

    void setData(M data);

    void loadData(boolean pullToRefresh);
}
