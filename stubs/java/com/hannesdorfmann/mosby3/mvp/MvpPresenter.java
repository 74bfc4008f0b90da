// Stand-in for Mosby's com.hannesdorfmann.mosby3.mvp.MvpPresenter (Mosby is served only on the old support library).
package com.hannesdorfmann.mosby3.mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    /**
     * @deprecated use {@link #detachView()} and {@link #destroy()}
     */
    @Deprecated
    void detachView(boolean retainInstance);

    void detachView();

    void destroy();
}
