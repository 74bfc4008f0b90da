package com.OBRERIO.traderonline.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Text field that reports taps on its compound drawables to a listener, tagged with the edge they
 * sit on.
 */
public class ClickableDrawablesEditText extends AutoCompleteTextView {

    private DrawableClickListener mClickListener;
    private Drawable mDrawableRight, mDrawableLeft, mDrawableTop, mDrawableBottom;
    int mHeight, actionX, actionY;

    public interface DrawableClickListener {

        public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT }
        void onClick(DrawablePosition drawablePosition);
    }

    public ClickableDrawablesEditText(Context context) {
        super(context);
    }
    public ClickableDrawablesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ClickableDrawablesEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClickableDrawablesEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Each argument replaces the stored drawable for its edge, so a null argument removes it
        // from hit tests.
        mDrawableLeft = left;
        mDrawableRight = right;
        mDrawableTop = top;
        mDrawableBottom = bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is hit-tested. Every other action goes straight to the text field's own
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            actionX = (int) event.getX();
            actionY = (int) event.getY();

            // Top and bottom taps notify the listener but still fall through to normal text-field
            // handling.
            if (mDrawableBottom != null && mDrawableBottom.getBounds().contains(actionX - centeredX(mDrawableBottom),
                    actionY - (getHeight() - getPaddingBottom() - mDrawableBottom.getBounds().height()))) {
                if (mClickListener != null) {
                    mClickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                }
                return super.onTouchEvent(event);
            }

            if (mDrawableTop != null && mDrawableTop.getBounds().contains(actionX - centeredX(mDrawableTop),
                    actionY - getPaddingTop())) {
                if (mClickListener != null) {
                    mClickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                }
                return super.onTouchEvent(event);
            }

            if (mDrawableLeft != null) {
                Rect bounds = mDrawableLeft.getBounds();

                // 13dp in pixels, rounded. At density 2.0, 13 * 2 + 0.5 = 26.5, which becomes 26.
                final int extraTapArea = (int)(13 * getResources().getDisplayMetrics().density + 0.5);

                int x = actionX;
                int y = actionY - centeredY(mDrawableLeft);

                // y is measured from the top of the vertically centred icon. On a miss, the point
                // moves up and left by the extra area, but an axis only moves if the result stays
                // above 0. Example: point (30, 50) with area 26 gives (4, 24).
                if (!bounds.contains(x, y)) {
                    /** Gives an extra area for tapping. */
                    int left = actionX - extraTapArea;
                    int top = y - extraTapArea;

                    if (left > 0) {
                        x = left;
                    }
                    if (top > 0) {
                        y = top;
                    }
                }

                if (bounds.contains(x, y) && mClickListener != null) {
                    mClickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                    // Returning false turns down the rest of the gesture, so no focus or caret
                    // move follows a drawable tap.
                    event.setAction(MotionEvent.ACTION_CANCEL);//dispatch touch event to parent and let it handle it
                    return false;
                }
            }

            if (mDrawableRight != null) {

                Rect bounds = mDrawableRight.getBounds();
                // Here 13 is raw pixels, not scaled by density as on the left side.
                final int extraTapArea = 13;

                int x = actionX + extraTapArea;
                int y = actionY - centeredY(mDrawableRight) - extraTapArea;

                // x becomes the width minus the tap shifted 13 right. Example: width 400, tap
                // (380, 40) gives x = 7. y is measured from the top of the vertically centred icon,
                // less 13.
                x = getWidth() - x;

                // A non-positive x or y gets the 13 added back.
                int left = x <= 0 ? x + extraTapArea : x;
                int top = y <= 0 ? y + extraTapArea : y;

                if (bounds.contains(left, top) && mClickListener != null) {
                    mClickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);//dispatch touch event to parent and let it handle it
                    return false;

                }
                else
                    return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        mDrawableBottom = mDrawableRight = mDrawableLeft = mDrawableTop = null;
        super.finalize();
    }

    public void setDrawableClickListener(DrawableClickListener listener)
    {
        this.mClickListener = listener;
    }

    private int centeredX(Drawable drawable) {
        int hspace = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        return getCompoundPaddingLeft() + (hspace - drawable.getBounds().width()) / 2;
    }

    private int centeredY(Drawable drawable) {
        int vspace = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        return getCompoundPaddingTop() + (vspace - drawable.getBounds().height()) / 2;
    }
}
