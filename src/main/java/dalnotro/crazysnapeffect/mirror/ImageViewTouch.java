/*
 * An ImageView in matrix scale mode whose drawn matrix is rebuilt from two parts whenever either
 * one changes. updateBaseMatrix recomputes the fit from the drawable and the view size on every
 * layout. The pinch, scroll and double-tap detectors edit only the supplementary matrix, through
 * panBy and zoomTo. setImageBitmap swaps the drawable and may reset or replace the supplementary
 * matrix, and getDispalyImage renders the same composed matrix into a bitmap of any size.
 */
package dalnotro.crazysnapeffect.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a FastBitmapDrawable through a display matrix: the base matrix fits the bitmap to fill the
 * view, and the supplementary matrix, in view coordinates, holds the user's pan and zoom on top of
 * it. The ImageView's own image matrix always follows the display matrix.
 */
public class ImageViewTouch extends ImageView {
	// 适应视图的矩阵
	protected Matrix mBaseMatrix = new Matrix();
	// 用户的平移和缩放
	protected Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	/**
	 * A scratch array reused by getScale so that reading the zoom allocates nothing.
	 */
	private final float[] mMatrixValues = new float[9];
	/**
	 * The upper bound for zoomTo. At the default of 1, no zoom-in is possible until a bitmap call
	 * raises it.
	 */
	protected float mMaxZoom = 1f;
	/**
	 * Off by default, so the base matrix only centres the bitmap at its own pixel size.
	 */
	protected boolean mFitToScreen = false;
	protected boolean mDoubleTapToZoomEnabled = false;
	protected boolean flipHorizontal, flipVertical;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;

	public ImageViewTouch(Context context) {
		super(context);
		setupView();
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	protected void setupView() {
		setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// Two-finger moves belong to the scale detector; this check keeps them
						// from panning as well.
						if (e2.getPointerCount() > 1 || mScaleDetector.isInProgress())
							return false;
						// distanceX is the previous position minus the current one, so negating it
						// gives the finger's movement.
						panBy(-distanceX, -distanceY);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (!mDoubleTapToZoomEnabled)
							return false;
						// The first double tap zooms all the way in, the next one back to the fit.
						zoomTo(getScale() > 1f ? 1f : mMaxZoom);
						return true;
					}
				});
		mScaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The scale factor is the change since the previous event, applied to the
						// current zoom. For example, zoom 2 with factor 1.1 asks for 2.2, which
						// zoomTo still clamps.
						zoomTo(getScale() * detector.getScaleFactor());
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees each event first, so isInProgress is up to date when onScroll
		// checks it.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always returns true, so the view keeps receiving the rest of each gesture.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The base matrix depends on the view size, which is only known now.
		updateBaseMatrix();
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		updateImageMatrix();
	}

	/**
	 * Zooms about the view centre to scale times the fitted size, kept between 1 and the maximum
	 * given with the bitmap.
	 */
	public void zoomTo(float scale) {
		// Clamped to [1, mMaxZoom], so the picture never shrinks below the fit. For example, with
		// mMaxZoom 4 a request for 6 gives 4.
		scale = Math.max(1f, Math.min(scale, mMaxZoom));
		// The ratio to the current zoom is posted: going from 2 to 3 posts 1.5.
		float deltaScale = scale / getScale();
		// Pivoting on the view centre keeps the picture point under that centre fixed.
		mSuppMatrix.postScale(deltaScale, deltaScale, getWidth() / 2f, getHeight() / 2f);
		updateImageMatrix();
	}

	public float getScale() {
		// The X scale stands for the zoom because zoomTo always scales both axes by the same
		// factor.
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Clears pan, zoom and picture. With no drawable, the rebuilt base matrix is the identity.
	 */
	public void ResetImageView() {
		mSuppMatrix.reset();
		setImageDrawable(null);
		updateBaseMatrix();
	}

	public void setFitToScreen(boolean fit) {
		mFitToScreen = fit;
		updateBaseMatrix();
	}

	protected void setDrawable(Drawable drawable) {
		setImageDrawable(drawable);
		updateBaseMatrix();
	}

	/**
	 * Base first, then supplementary, so the user's pan and zoom act in view coordinates on top of
	 * the fit. The same Matrix object is returned every time, so a kept reference will see later
	 * changes.
	 */
	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/**
	 * Draws the picture as shown, scaled from the view size to w×h.
	 */
	public Bitmap getDispalyImage(int w, int h) {
		// The output is w×h even without a drawable, in which case it stays fully transparent.
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			Canvas canvas = new Canvas(output);
			// Scaling by the output size over the view size keeps the framing seen on screen. For
			// example, a 540 px wide view saved at w = 1080 doubles every distance.
			canvas.scale((float) w / getWidth(), (float) h / getHeight());
			canvas.concat(getImageViewMatrix());
			drawable.draw(canvas);
		}
		return output;
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
		mDoubleTapToZoomEnabled = enabled;
	}

	/**
	 * Returns to the plain fit by clearing only the supplementary matrix.
	 */
	public void resetDisplayMatrix() {
		mSuppMatrix.reset();
		updateImageMatrix();
	}

	public void setIsHorizontalMirror(boolean mirror) {
		flipHorizontal = mirror;
		invalidate();
	}

	public void setIsVerticalMirror(boolean mirror) {
		flipVertical = mirror;
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The one-argument form always resets pan and zoom and keeps the current maximum zoom.
		setImageBitmap(bitmap, true, null, mMaxZoom);
	}

	/**
	 * reset drops the pan and zoom, a non-null matrix becomes the new pan and zoom, and maxZoom is
	 * the largest zoom a pinch or double tap may reach.
	 */
	public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) {
		if (bitmap != null) {
			setDrawable(new FastBitmapDrawable(bitmap));
		} else {
			setDrawable(null);
		}
		// The reset runs first and the matrix second, so a matrix given with reset wins. With
		// neither, the previous pan and zoom stay on top of the new bitmap.
		if (reset) {
			mSuppMatrix.reset();
		}
		if (matrix != null) {
			mSuppMatrix.set(matrix);
		}
		mMaxZoom = maxZoom;
		updateImageMatrix();
	}

	/**
	 * Fits the picture to fill the view and centres it. Without fit-to-screen it is only centred.
	 */
	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null) {
			float w = drawable.getIntrinsicWidth();
			float h = drawable.getIntrinsicHeight();
			float scale = 1f;
			if (mFitToScreen) {
				// Taking the larger ratio fills the view and crops the longer side. For example, a
				// 1000×500 bitmap in a 500×500 view gives ratios 0.5 and 1, so the scale is 1.
				scale = Math.max(getWidth() / w, getHeight() / h);
			}
			mBaseMatrix.postScale(scale, scale);
			// Centres the scaled picture. In the example, x becomes (500 − 1000) / 2 = −250,
			// cropping 250 px from each side.
			mBaseMatrix.postTranslate((getWidth() - w * scale) / 2f,
					(getHeight() - h * scale) / 2f);
		}
		// The image matrix is always re-applied, so a new base takes effect at once.
		updateImageMatrix();
	}

	private void updateImageMatrix() {
		setImageMatrix(getImageViewMatrix());
		invalidate();
	}
}
