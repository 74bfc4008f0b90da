// Stand-in for info.androidhive.fontawesome.FontDrawable (not served): draws a Font Awesome glyph string as a drawable.
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import com.OBRERIO.traderonline.R;

/**
 * Draws the glyph of an fa_icon_* string, centred, in the app's fa_solid_900 font (solid) or
 * fa_regular_400 (regular); the app ships no brands font, so brand is not used. Its intrinsic size
 * is the text size, 18dp unless set, so it fits setCompoundDrawablesWithIntrinsicBounds.
 */
public class FontDrawable extends Drawable {

    private final Context context;
    private final String icon;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int size;

    public FontDrawable(Context context, int iconRes, boolean isSolid, boolean isBrand) {
        this.context = context;
        this.icon = context.getString(iconRes);
        paint.setTypeface(ResourcesCompat.getFont(context, isSolid ? R.font.fa_solid_900 : R.font.fa_regular_400));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        setTextSize(18);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * In dp.
     */
    public void setTextSize(float size) {
        this.size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                context.getResources().getDisplayMetrics()));
        paint.setTextSize(this.size);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(icon, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
