/*
 * Displays a zoomable image by filling a rounded-rectangle path with a BitmapShader, with an
 * optional inner-blur shadow, an optional red or green outline, and horizontal or vertical flips
 * applied to the shader matrix. Each onDraw also renders a rounded copy of the view into a new
 * bitmap through getDispalyImage and passes it to the OnMoveListener. Touches go through
 * clickHandler: a press reports a click with index at once and starts a counting thread. That
 * thread posts a long-click message once its count passes 2 while the press is still down or
 * unmoved. Release or cancel stops the count.
 */
package dalnotro.crazysnapeffect.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MaskScrollImageViewTouch extends ImageViewTouch {
	private static final String TAG = "MaskScrollImageViewTouch";
	private int mLastMotionX;
	private int mLastMotionY;
	/**
	 * Last action seen by onTouchEvent; the counting thread started in keyUpDownListener reads it.
	 */
	int currentEvent;
	/**
	 * Set once a move leaves the press point by more than TOUCH_SLOP pixels on either axis; it
	 * blocks the long-click check unless currentEvent is still ACTION_DOWN.
	 */
	private boolean isMoved;
	private final static int TOUCH_SLOP = 10;

	public OnMoveListener mMoveListener;
	public OnCustomeClickListener mClickListener;
	public OnCustomeLongClickListener mLongClickListener;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view, so
	 * listeners run there. Message 0 marks a press, 1 a release, and 10 a long click, which also
	 * turns the outline red; other codes are ignored.
	 */
	private Handler clickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				keyUpDown = true;
				timer = 0;
				keyUpDownListener();
				if (mClickListener != null) {
					mClickListener.CustomeClick(index);
				}
				// Returning here skips the timer reset below, since timer was zeroed before the
				// thread started.
				return;

			} else if (msg.what == 1) {
				keyUpDown = false;

			} else if (msg.what == 10) {

				if (mLongClickListener != null && mIsUstingLongclick) {
					mLongClickListener.CustomeLongClick(index);
					setlongclickEnable(true);
				}
			} else {
				return;
			}

			timer = 0;

		}
	};

	public MaskScrollImageViewTouch(Context context) {
		super(context);
	}

	public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void PostTranslate(float distanceX, float distanceY) {
		panBy(distanceX, distanceY);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setIsLongclick(boolean isLongclick) {
		this.mIsUstingLongclick = isLongclick;
	}

	public Boolean getIsLongclick() {
		return mIsUstingLongclick;
	}

	/**
	 * Unlike setRadius, this also invalidates, so the new corners appear at once.
	 */
	public void changeRadius(int r) {
		path = null;
		mradius = r;
		invalidate();
	}

	private Bitmap mMask;

	/**
	 * @param -
	 *            屏幕遮罩
	 */
	public void setMask(Bitmap mask) {
		if ((mMask != null) && (!mMask.isRecycled())) {
			mMask = null;
		}
		mMask = mask;
	}

	public Bitmap getMask() {
		return mMask;
	}

	public void setDrowRectangle(Boolean isDraw) {
		isDrowRect = isDraw;
		// Showing or hiding the outline resets it to the green, not-long-clicked colour.
		this.setlongclickEnable(false);
		invalidate();
	}

	/**
	 * Multiplies the current scale: at scale 1.5, Zoom(2) zooms to 3.
	 */
	public void Zoom(float scaleBy) {
		zoomTo(getScale() * scaleBy);
	}

	public interface OnCustomeClickListener {
		void CustomeClick(int index);
	}

	public interface OnCustomeLongClickListener {
		void CustomeLongClick(int index);
	}

	public void setCustomeLongClickListener(OnCustomeLongClickListener l) {
		mLongClickListener = l;
	}

	private Shader createShader(Bitmap bmp) {
		if (bmp == null)
			return null;
		// CLAMP repeats the bitmap's edge pixels wherever the path reaches past the image.
		return new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	}

	private RectF mFrame = new RectF();
	private Shader mBmpShader;
	private Paint mPaint;
	private Path path;
	public Boolean isDrowRect = false;
	private boolean keyUpDown = false;
	private Boolean longclickEnable = false;

	private Boolean mIsUstingLongclick = true;

	/**
	 * Counts passes of the counting thread's loop, not units of time.
	 */
	private int timer = 0;

	public void setlongclickEnable(Boolean enable) {
		longclickEnable = enable;
		invalidate();

	}

	/**
	 * Spins without sleeping while keyUpDown holds, incrementing timer; after more than two passes
	 * with the press unmoved, and a long-click listener set, it posts message 10. The returned
	 * timer is read right after start, and the caller ignores it.
	 */
	private int keyUpDownListener() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (keyUpDown) {
					timer++;
					Log.d("info", "timing:" + "timer=" + timer + "  currentEvent"
							+ currentEvent);

					if ((currentEvent == MotionEvent.ACTION_DOWN || !isMoved) && timer > 2) {
						if (mLongClickListener != null) {
							// Gives the worker thread a looper; the message itself goes to
							// clickHandler's looper, so the long-click listener runs there.
							Looper.prepare();
							clickHandler.sendEmptyMessage(10);
							Looper.loop();// 进入loop中的循环，查看消息队列
							isMoved = false;
						}
					}

				}
			}
		};
		thread.start();

		return timer;
	}

	@Override
	public void ResetImageView() {

		super.ResetImageView();
		// Restores defaults with no mask, shadow, outline, radius or flips; the fresh paint drops
		// the old shader and blur filter, and path is rebuilt on the next draw.
		mFrame = new RectF();
		padding = 0;
		mPaint = null;
		mMask = null;
		mBmpShader = null;
		path = null;
		isDrowRect = false;

		mradius = 0;
		mIsUsingShadow = false;
		super.setupView();
		setFitToScreen(true);
		mPaint = new Paint();
		mPaint.setFilterBitmap(true);

		flipHorizontal = false;
		flipVertical = false;

	}

	@Override
	protected void setupView() {
		super.setupView();
		setFitToScreen(true);
		mPaint = new Paint();
		mPaint.setFilterBitmap(true);
	}

	@Override
	protected void setDrawable(Drawable drawable) {
		// A null drawable clears the shader and the picture. Any other drawable must be a
		// FastBitmapDrawable or the cast throws.
		if (drawable == null) {
			mBmpShader = null;
			mPaint.setShader(null);
			super.setDrawable(null);
		} else {
			mBmpShader = createShader(((FastBitmapDrawable) drawable)
					.getBitmap());
			mPaint.setShader(mBmpShader);
			super.setDrawable(drawable);
		}
	}

	private int index = 0;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the size matters here, since onDraw resets the frame with padding before building
		// the path.
		mFrame.set(0, 0, right - left, bottom - top);
		path = null;
	}

	/**
	 * @param -
	 *            圆角半径
	 */
	private int mradius = 0;

	public void setRadius(int radius) {
		path = null;
		mradius = radius;
	}

	private int padding = 0;

	private Boolean mIsUsingShadow = false;

	/**
	 * @param -
	 *            是否使用shadow
	 */
	public void setIsUsingShadow(boolean shad) {
		mIsUsingShadow = shad;
		if (shad) {
			// Padding 3 insets the frame and the display bitmap rectangle by 3 pixels per side;
			// the INNER blur of radius 4 softens the shape's edge inward.
			padding = 3;
			mPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.INNER));
		} else {
			padding = 0;
			mPaint.setMaskFilter(null);
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// With a 300 by 200 view and shadow on, the frame becomes (3, 3, 297, 197).
		mFrame.set(padding, padding, getWidth() - padding, getHeight()
				- padding);

		if (mBmpShader != null) {
			Matrix m = new Matrix(getImageViewMatrix());
			// Scaling y by -1 and then rotating 180 degrees about the centre negates x only,
			// mirroring left to right; adding the vertical flip also negates y, giving a
			// 180-degree turn.
			if (flipHorizontal) {
				m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
				m.postRotate(180, getWidth() / 2, getHeight() / 2);
			}
			if (flipVertical) {
				m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
			}
			mBmpShader.setLocalMatrix(m);
		}
		// The path is built once from the frame at that time. It is rebuilt only after a layout,
		// setRadius, changeRadius or ResetImageView clears it.
		if (path == null) {
			path = new Path();
			// mradius is used for both corner axes; 0 gives square corners.
			path.addRoundRect(mFrame, mradius, mradius, Path.Direction.CW);
		}

		mPaint.setAntiAlias(true);
		canvas.drawPath(path, mPaint);

		if (isDrowRect) {
			Path mPath = new Path();
			RectF mFrame = new RectF();
			// The outline sits 3 pixels inside the frame's size with a 2-pixel stroke, red after a
			// long click and green otherwise.
			mFrame.set(3, 3, this.mFrame.width() - 3, this.mFrame.height() - 3);
			mPath.addRoundRect(mFrame, mradius, mradius, Path.Direction.CW);
			mPath.close();
			Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			rectPaint.setStyle(Paint.Style.STROKE);
			rectPaint.setStrokeWidth(2);
			rectPaint.setColor(longclickEnable ? Color.RED : Color.GREEN);
			canvas.drawPath(mPath, rectPaint);
		}

		// A full-size bitmap is rendered on every draw, even when no move listener is set.
		Bitmap dispalyImage = getDispalyImage(getWidth(), getHeight());

		if (mMoveListener != null && dispalyImage != null) {

			mMoveListener.onMove(dispalyImage);
		}
		if (mBmpShader != null) {
			Matrix m = new Matrix(getImageViewMatrix());
			if (flipHorizontal) {
				m.postScale(-1, 1, getWidth() / 2, getHeight() / 2);
				m.postRotate(-180, getWidth() / 2, getHeight() / 2);
			}
			if (flipVertical) {
				m.postScale(-1, 1, getWidth() / 2, getHeight() / 2);
			}
		}
	}

	@Override
	public Bitmap getDispalyImage(int w, int h) {
		// scale maps view pixels to output pixels: for a 400-pixel-wide view and w of 800, scale
		// is 2, and a radius of 20 becomes corners of 40.
		try {
			// 当前图片相对于合成图片的缩放系数
			float scale = (float) w / getWidth();
			// 创建合成后的图片
			Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			// 缩放图像，那么此处如果进行了系数的转换， 后面+的值就不需要进行转换了
			Matrix m = getImageMatrix();
			// Both flips together equal a 180-degree turn about the centre, so one rotation stands
			// in for them.
			if (flipHorizontal && flipVertical) {
				m.postRotate(180, getWidth() / 2, getHeight() / 2);
			} else {
				if (flipHorizontal) {
					m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
					m.postRotate(180, getWidth() / 2, getHeight() / 2);
				}

				if (flipVertical) {
					m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
				}
			}

			// The scale comes after the flips so they pivot on view coordinates before being
			// mapped into the output size.
			m.postScale(scale, scale);

			Bitmap dispalyImage = ((FastBitmapDrawable) getDrawable())
					.getBitmap();
			RectF rectF = new RectF(padding, padding, w - padding, h - padding);

			Paint mPaint = new Paint();
			mPaint.setFilterBitmap(true);
			mPaint.setAntiAlias(true);
			// Clears the output to transparent so only the rounded mask becomes visible.
			canvas.drawARGB(0, 0, 0, 0);
			mPaint.setColor(0xff424242);

			Path mPath = new Path();
			mPath.addRoundRect(rectF, (int) (mradius * scale), (int) (mradius * scale),
					Path.Direction.CW);
			// The opaque grey rounded rectangle is the mask; SRC_IN then keeps bitmap pixels only
			// where it was drawn.
			canvas.drawPath(mPath, mPaint);
			// 合并操作
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// 把引用图片和模版图片绘制到指定位置

			canvas.drawBitmap(dispalyImage, m, mPaint);

			// Reverses the steps applied to m above: scaling by 1/scale cancels the scale, and
			// each flip is its own inverse, so m returns to its starting value.
			scale = 1 / scale;
			m.postScale(scale, scale);
			if (flipHorizontal && flipVertical) {
				m.postRotate(-180, getWidth() / 2, getHeight() / 2);
			} else {

				if (flipHorizontal) {
					m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
					m.postRotate(180, getWidth() / 2, getHeight() / 2);
				}

				if (flipVertical) {
					m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
				}
			}
			return output;
		} catch (Exception e) {
			Log.e("aaa", e.getMessage() + e.getStackTrace().toString());
			return null;
		}
	}

	public interface OnMoveListener {
		void onMove(Bitmap bitmap);
	}

	/**
	 * Same mask-then-SRC_IN method as getDispalyImage, over the whole bitmap at its own size with
	 * corner radius pixels.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentEvent = event.getAction();
		if (currentEvent == MotionEvent.ACTION_DOWN) {
			mLastMotionX = (int) event.getX();
			mLastMotionY = (int) event.getY();
			// The click is reported on press, not on release.
			clickHandler.sendEmptyMessage(0);
		} else if (currentEvent == MotionEvent.ACTION_MOVE) {
			if (Math.abs(event.getX() - mLastMotionX) > TOUCH_SLOP
					|| Math.abs(event.getY() - mLastMotionY) > TOUCH_SLOP)
				isMoved = true;
		} else if (currentEvent == MotionEvent.ACTION_UP || currentEvent == MotionEvent.ACTION_CANCEL) {
			clickHandler.sendEmptyMessage(1);
		}
		// Passing every event on keeps the parent's pan and zoom handling working.
		return super.onTouchEvent(event);
	}

}
