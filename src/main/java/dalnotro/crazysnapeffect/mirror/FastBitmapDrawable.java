/*
 * A minimal Drawable that paints one bitmap through a dithered, filtered Paint. Alpha and
 * colour-filter changes go to that paint, and opacity is always reported as translucent.
 */
package dalnotro.crazysnapeffect.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws its bitmap at the top-left of its bounds, unscaled. The intrinsic size is the bitmap's
 * size in pixels, whatever its density, so a matrix made for the bitmap fits the drawable too.
 */
public class FastBitmapDrawable extends Drawable {
	protected Bitmap mBitmap;
	protected Paint mPaint;

	public FastBitmapDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		mPaint = new Paint();
		mPaint.setDither(true);
		// Filtering smooths the bitmap whenever the canvas matrix scales it, as it does during a
		// zoom.
		mPaint.setFilterBitmap(true);
	}

	@Override
	public void draw(Canvas canvas) {
		// The bitmap is drawn at the canvas origin regardless of the bounds, so any placement
		// comes from the canvas matrix, such as the image matrix in ImageViewTouch.
		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	}

	@Override
	public int getOpacity() {
		// Always translucent, whatever the bitmap holds, so what lies behind is never assumed to
		// be covered.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}
}
