// Stand-in for Mosby's com.hannesdorfmann.mosby3.mvp.MvpBasePresenter (Mosby is served only on the old support library).
package com.hannesdorfmann.mosby3.mvp;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Holds the attached view weakly. Results that arrive while no view is attached are dropped by
 * ifViewAttached. Both detachView forms let the view go: detachView() calls detachView(true) first,
 * so subclasses overriding either one see every detach.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    public interface ViewAction<V> {
        void run(@NonNull V view);
    }

    private WeakReference<V> viewRef;
    private boolean presenterDestroyed;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        presenterDestroyed = false;
    }

    /**
     * @deprecated use {@link #ifViewAttached(ViewAction)}
     */
    @Deprecated
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * @deprecated use {@link #ifViewAttached(ViewAction)}
     */
    @Deprecated
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    protected final void ifViewAttached(boolean exceptionIfViewNotAttached, ViewAction<V> action) {
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            action.run(view);
        } else if (exceptionIfViewNotAttached) {
            throw new IllegalStateException("No View attached to Presenter. Presenter destroyed = " + presenterDestroyed);
        }
    }

    protected final void ifViewAttached(ViewAction<V> action) {
        ifViewAttached(false, action);
    }

    /**
     * @deprecated use {@link #detachView()} and {@link #destroy()}
     */
    @Deprecated
    @Override
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void detachView() {
        detachView(true);
    }

    @Override
    public void destroy() {
        detachView(false);
        presenterDestroyed = true;
    }
}
