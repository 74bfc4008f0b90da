/*
 * Hosts a ViewPager with a label that shows the current page over the total. The adapter can
 * arrive before or after the views are bound. setAdapter stores it and applies it at once if the
 * ViewPager exists, and onFinishInflate applies any stored adapter. The page-change listener,
 * setCurrentItem and resetImageCounter all go through setPageNumber to keep the label current.
 */
package com.OBRERIO.traderonline.ui.components.imagepager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;

import java.util.Locale;

public class ImagePager extends FrameLayout {

    /**
     * Kept here so an adapter set before binding can be applied in onFinishInflate, and so the
     * label can read the page count.
     */
    PagerAdapter pagerAdapter;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pageNumberLabel)
    TextView pageNumberLabel;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
            setPageNumber(position);
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    };

    public ImagePager(Context context) {
        super(context);
        init();
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImagePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImagePager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.component_image_pager, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        // The listener keeps the label in step with swipes; the call after it fills the label for
        // the starting page.
        viewPager.addOnPageChangeListener(onPageChangeListener);
        setPageNumber(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        setPageNumber(position);
    }

    /**
     * Turns a zero-based position into one-based text: position 2 of a 6-page adapter shows "3/6".
     * With no adapter the total shows as 1.
     */
    private void setPageNumber(int newNumber) {
        int adapterSize = pagerAdapter == null ? 1 : pagerAdapter.getCount();
        pageNumberLabel.setText(
                String.format(Locale.US, "%d/%d", newNumber + 1, adapterSize));
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        // viewPager is null until onFinishInflate binds it; in that case the stored adapter is
        // applied there instead.
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            setPageNumber(viewPager.getCurrentItem());
        }
    }

    /**
     * Only the label is reset; the ViewPager stays on its current page.
     */
    public void resetImageCounter() {
    	setPageNumber(0);
    }
}
