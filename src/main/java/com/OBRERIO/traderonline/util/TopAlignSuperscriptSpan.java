/*
 * Halves the spanned text's size and lifts it so its top lines up with the top of the surrounding
 * text, optionally lowered by a fraction of that lift.
 */
package com.OBRERIO.traderonline.util;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

class TopAlignSuperscriptSpan extends SuperscriptSpan {

	protected int fontScale = 2; // make it 2x smaller
	
	protected float shiftPercentage = 0.0f;
	
	TopAlignSuperscriptSpan() {}
	
	/**
	 * Values outside the open range 0 to 1 are ignored, leaving 0, which gives full top alignment.
	 */
	TopAlignSuperscriptSpan(float shiftPercentage) {
		if (shiftPercentage > 0 && shiftPercentage < 1) {
			this.shiftPercentage = shiftPercentage;
		}
	}
	
	@Override
	public void updateDrawState(TextPaint tp) {
		float origAscent = tp.ascent();
		tp.setTextSize(tp.getTextSize() / fontScale);
		float ascentAfterChange = tp.getFontMetrics().ascent;
		
		// Ascents are negative, so the difference raises the text. For example, an ascent of -20
		// halved to -10 adds -10 with a shift of 0, or -5 with a shift of 0.5. The int cast
		// truncates toward zero.
		tp.baselineShift = (int) (tp.baselineShift + ((origAscent - (origAscent * this.shiftPercentage)) - (ascentAfterChange - (ascentAfterChange * this.shiftPercentage))));
	}

	@Override
	public void updateMeasureState(TextPaint tp) {
		// Measuring with the same size and shift as drawing keeps the line height consistent with
		// what is drawn.
		updateDrawState(tp);
	}
}
