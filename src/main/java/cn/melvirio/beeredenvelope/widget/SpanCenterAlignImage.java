/*
 * An image span that centers its bitmap vertically on the middle of the text line, not on the
 * baseline. getSize widens the line's font metrics so the image fits, and draw shifts the image so
 * that its center meets the text's center.
 */
package cn.melvirio.beeredenvelope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片
 */
public class SpanCenterAlignImage extends ImageSpan {

	public SpanCenterAlignImage(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		int width = d.getBounds().right;
		if (fm != null) {
			// 行高至少容纳图片，图片中线与文字中线对齐
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			int drHeight = d.getBounds().bottom;
			int centerY = pfm.ascent + fontHeight / 2;
			// Worked example: ascent -20 and descent 5 give fontHeight 25 and centerY -8. A
			// 40-high image then needs ascent -28 and descent 12, both beyond the font's own, so
			// the line grows. A 10-high image keeps -20 and 5.
			fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
			fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		return width;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// y is the baseline and (descent + ascent) / 2 is the text's middle relative to it.
		// Subtracting half the image height gives the y of the image's top, because the drawable
		// is drawn from its own origin after the translate.
		int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
