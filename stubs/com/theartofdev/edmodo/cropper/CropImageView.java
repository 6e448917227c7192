/*
 * Unlike the library's CropImageView, which is a FrameLayout that wraps an image view and a
 * draggable crop overlay, this one is itself an ImageView. ImageView methods called on it
 * therefore act on the picture directly.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Small working replacement for CropImageView of com.theartofdev.edmodo:android-image-cropper, which
 * is not served here. It shows the bitmap and keeps a crop rectangle centred in it: the largest
 * rectangle of the fixed aspect ratio (setFixedAspectRatio / setAspectRatio), or the whole bitmap when
 * the ratio is not fixed. getCroppedImage() returns that region as a new Bitmap. The rectangle is
 * drawn over the image; it can't be dragged.
 */
public class CropImageView extends ImageView {

	private Bitmap bitmap;
	private boolean fixedAspectRatio;
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;
	private final Paint paint = new Paint();

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	public void setFixedAspectRatio(boolean fixed) {
		fixedAspectRatio = fixed;
		invalidate();
	}

	public void setAspectRatio(int x, int y) {
		if (x <= 0 || y <= 0) {
			throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
		}
		aspectRatioX = x;
		aspectRatioY = y;
		invalidate();
	}

	/** The crop rectangle in bitmap pixels. */
	Rect getCropRect() {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (!fixedAspectRatio) {
			return new Rect(0, 0, w, h);
		}
		int cw = w;
		int ch = (int) ((long) w * aspectRatioY / aspectRatioX);
		if (ch > h) {
			ch = h;
			cw = (int) ((long) h * aspectRatioX / aspectRatioY);
		}
		int left = (w - cw) / 2;
		int top = (h - ch) / 2;
		return new Rect(left, top, left + cw, top + ch);
	}

	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		Rect r = getCropRect();
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			RectF r = new RectF(getCropRect());
			getImageMatrix().mapRect(r);
			r.offset(getPaddingLeft(), getPaddingTop());
			canvas.drawRect(r, paint);
		}
	}
}
