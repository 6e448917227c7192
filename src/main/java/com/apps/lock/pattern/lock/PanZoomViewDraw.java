/*
 * Clips any image given to the view to the opaque shape of a mask bitmap before ImageView shows
 * it. setMask only stores the mask, and setImageBitmap (or setBitmap, which calls it) runs the
 * image through clip. The mask must therefore be set before the image, because setting a mask
 * later leaves the shown image as it was.
 */
package com.apps.lock.pattern.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A key of the New face theme: an ImageView that shows its image clipped to the shape of the mask
 * given by setMask (the opaque part of the mask is kept).
 */
public class PanZoomViewDraw extends ImageView {

	Bitmap mask;

	public PanZoomViewDraw(Context context) {
		super(context);
	}

	public PanZoomViewDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMask(Bitmap mask) {
		this.mask = mask;
	}

	/** Shows bm clipped to the mask (bm as it is while no mask is set). */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(clip(bm));
	}

	public void setBitmap(Bitmap bm) {
		setImageBitmap(bm);
	}

	/** bm scaled to the mask's size, keeping only the pixels where the mask is opaque. */
	Bitmap clip(Bitmap bm) {
		if (mask == null || bm == null) {
			return bm;
		}
		// The result always takes the mask's size, whatever bm's size is; for example, a 400x300
		// bm under a 100x100 mask is squeezed into 100x100.
		Bitmap out = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bm, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
		// DST_IN keeps the pixels already drawn only where the mask has alpha, scaling their alpha
		// by the mask's, so transparent mask pixels erase the image.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return out;
	}
}
