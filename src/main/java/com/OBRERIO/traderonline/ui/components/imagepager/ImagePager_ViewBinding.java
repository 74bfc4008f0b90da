/*
 * A Butter Knife binding that finds the required ViewPager and page label under the source view
 * and assigns them to the ImagePager's fields; unbind nulls both fields. With one argument, the
 * pager's own children are searched.
 */
package com.OBRERIO.traderonline.ui.components.imagepager;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Binds the pager and its "n/total" label. Called from onFinishInflate.
 */
public class ImagePager_ViewBinding implements Unbinder {
    private ImagePager target;

    public ImagePager_ViewBinding(ImagePager target) {
        this(target, target);
    }

    public ImagePager_ViewBinding(ImagePager target, View source) {
        this.target = target;

        // Throws IllegalStateException if viewPager or pageNumberLabel is missing or has another
        // view type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.pageNumberLabel = Utils.findRequiredViewAsType(source, R.id.pageNumberLabel, "field 'pageNumberLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        ImagePager target = this.target;
        // Unbinding twice fails here, since target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.pageNumberLabel = null;
    }
}
