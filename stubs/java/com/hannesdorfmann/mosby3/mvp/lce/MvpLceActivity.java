// Stand-in for Mosby's com.hannesdorfmann.mosby3.mvp.lce.MvpLceActivity on AndroidX (Mosby is served only on the old support library).
package com.hannesdorfmann.mosby3.mvp.lce;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.OBRERIO.traderonline.R;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Finds R.id.loadingView, R.id.contentView and R.id.errorView (a TextView) each time the content
 * view is set, and shows exactly one of them. A click on the error view loads again (not as
 * pull-to-refresh).
 */
public abstract class MvpLceActivity<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpActivity<V, P> implements MvpLceView<M> {

    protected View loadingView;
    protected CV contentView;
    protected TextView errorView;

    @SuppressWarnings("unchecked")
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        loadingView = findViewById(R.id.loadingView);
        contentView = (CV) findViewById(R.id.contentView);
        errorView = findViewById(R.id.errorView);
        if (loadingView == null) {
            throw new NullPointerException("Loading view is null! Have you specified a loading view in your layout xml file?"
                    + " You have to give your loading View the id R.id.loadingView");
        }
        if (contentView == null) {
            throw new NullPointerException("Content view is null! Have you specified a content view in your layout xml file?"
                    + " You have to give your content View the id R.id.contentView");
        }
        if (errorView == null) {
            throw new NullPointerException("Error view is null! Have you specified a content view in your layout xml file?"
                    + " You have to give your error View the id R.id.errorView");
        }
        errorView.setOnClickListener(v -> onErrorViewClicked());
    }

    protected void onErrorViewClicked() {
        loadData(false);
    }

    /**
     * A pull-to-refresh load keeps the content showing.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        if (!pullToRefresh) {
            animateLoadingViewIn();
        }
    }

    protected void animateLoadingViewIn() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        animateContentViewIn();
    }

    protected void animateContentViewIn() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    protected abstract String getErrorMessage(Throwable e, boolean pullToRefresh);

    protected void showLightError(String msg) {
        if (!isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After a pull-to-refresh the content stays and the message shows as a toast; otherwise the
     * error view shows the message.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        String errorMsg = getErrorMessage(e, pullToRefresh);
        if (pullToRefresh) {
            showLightError(errorMsg);
        } else {
            errorView.setText(errorMsg);
            animateErrorViewIn();
        }
    }

    protected void animateErrorViewIn() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }
}
