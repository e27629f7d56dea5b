/*
 * Builds a mirrored photo display: one interactive main image view (mainView) shares a frame with
 * up to five ImageView panels that show the same bitmap flipped or rotated, plus an optional shape
 * overlay. A caller sets layoutType, then calls setMirrorStyle, which sizes mainView and the
 * panels through layoutCompose and reloads the picture. Whatever bitmap mainView hands to its move
 * listener goes to setMirrorImageBitmap, which shows that one bitmap in every active panel with a
 * per-layout matrix. Touches on any panel are turned into pans or zooms of mainView through
 * ImageViewOnTouchListener, using gesture state shared across all panels. Each bitmap field
 * (picture, mirror, shape) is recycled when replaced.
 */
package dalnotro.crazysnapeffect.mirror;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.IOException;
import java.io.InputStream;

import dalnotro.crazysnapeffect.R;

public class MirrorView extends FrameLayout{
	FrameLayout imageLayout;
	// 前景蒙板
	ImageView shapeView;
	// 形状
	Bitmap shapeBitmap;
	/**
	 * Read only in createBgImage, where true tiles the source and false stretches it.
	 */
	private boolean bgIsTile = true;
	ImageView mirrorImage1;
	/**
	 * When non-null, setMirrorStyle and the private setPictureImageBitmap show it instead of
	 * pictureBitmap; the public setPictureImageBitmap recycles it and sets it to null.
	 */
	private Bitmap filtredBmp;
	ImageView mirrorImage2;
	/**
	 * Layout params for panels 2 and 3, rebuilt each time layoutCompose handles a four- or
	 * six-panel layout.
	 */
	private FrameLayout.LayoutParams lp2;
	private FrameLayout.LayoutParams lp3;
	ImageView mirrorImage3;
	/**
	 * Image matrix for panel 5, built only for SIXRIGHTLEFT.
	 */
	private Matrix matrix4;
	//原始图片 和 镜像图片
	Bitmap pictureBitmap,mirrorBitmap;
	
	ImageView mirrorImage4;
	ImageView mirrorImage5;
	// 镜像图矩阵
	private Matrix matrix1,matrix2,matrix3;
	/**
	 * Static, so one value is shared by every MirrorView; written only by setShapeAlpha.
	 */
	private static int viewAlpha = 255;
	
	// 主镜像视图 单击事件
	MaskScrollImageViewTouch mainView;
	
	Context context;
	/**
	 * Called with true when mainView reports a click, and on every touch event of any kind on a
	 * mirror panel.
	 */
	public OnfocusChangedListener mFocusListener;
	/**
	 * Receives every size change passed to onSizeChanged.
	 */
	private OnSizeChanged sizeChanged;
	/**
	 * Asset path of the shape most recently loaded by setForwardImage.
	 */
	String shapePath;
	
	// 主镜像视图的点击事件
	public interface OnfocusChangedListener {
		void onFocusChange(boolean isFocus);
	}
	// 形状视图裁剪完成后，抛到父亲视图的监听
	public interface OnShapeFinishedListener{
		void onXorImage(Bitmap bitmap);
	}
	//视图大小改变
	public interface OnSizeChanged{
		void onSizeChanged(int newWidth,int newHeight,int oldWidth,int oldHeight);
	}

	public OnSizeChanged getSizeChanged() {
		return sizeChanged;
	}

	public void setSizeChanged(OnSizeChanged sizeChanged) {
		this.sizeChanged = sizeChanged;
	}

	/**
	 * Angle in degrees from pointer 1 to pointer 0, refreshed on each touch event that carries two
	 * pointers.
	 */
	float angle;
	/**
	 * Set back to 0 by setMirrorStyle.
	 */
	float offset = 0;

	// 别人绘图监听
	public interface OnXorImageListener {
		void onXorImage(Bitmap bitmap);

	}
	// 镜像视图的排列方式
	public static enum LayoutType {
		LEFTRIGHT, // 左右镜像
		RIGHTLEFT,
		TOPBOTTOM, // 上下镜像 // 上边为原图
		BOTTOMTOP, // 下边为原图
		LEFTBOTTOM, // 左边朝正上方
		TOPRIGHT, // 上边朝正上方

		/**
		 * The FOUR values use a 2x2 grid with mainView at the top left; they differ only in
		 * matrices and drag signs.
		 */
		FOURLEFTRIGHT, // 左右镜像 前面是正上方 后面是镜向
		FOURRIGHTLEFT, // 折叠线在左侧
		FOURTOPBOTTOM, // 上下镜像
		FOURBOTTOMTOP, // 上下镜像
		FOURTOPTOP, // 上边上方镜像
		FOURBOTTOMBOTTOM, // 下边上方镜像

		/**
		 * The SIX values use two columns and three rows, with mainView at the top left.
		 */
		SIXLEFTRIGHT, // 左右镜像
		SIXRIGHTLEFT, // 折叠线在左侧

		THREE_HEART(), // 心型
		THREE_HEART_R(), //心型
		THREE_CIRCLE(), // 圆形
		THREE_CIRCLE_R(), //圆形
		THREE_DOUBLE_CIRCLE(), // 双圈
		THREE_DOUBLE_CIRCLE_R(), // 双圈
		THREE_TRIANGLE(), // 三角
		THREE_TRIANGLE_R(), // 三角
		THREE_SCREEN(), // 屏幕
		THREE_SCREEN_R(), // 屏幕
		THREE_SHIELD(), // 盾牌
		THREE_SHIELD_R(), // 盾牌
		THREE_APPLE(), // 苹果
		THREE_APPLE_R(), // 苹果
		THREE_PAGES(), // 书页
		THREE_PAGES_R(), // 书页
		THREE_COVER(), // 书封面
		THREE_COVER_R(), // 书封面
		THREE_WINDOW(), // 窗户
		THREE_WINDOW_R(), // 窗户
		THREE_SIYE(),
		THREE_CLOCK(), // 时钟
		THREE_CLOCK_R(), // 时钟
		THREE_FLY(), // 飞叶
		THREE_FLY_R(), // 飞叶
		THREE_BOOK(), // 打开的书
		THREE_BOOK_R(), // 打开的书
		THREE_HEART2(), // 心型
		THREE_HEART2_R(), // 心型
		THREE_DOUBLE_HEART(), // 双心
		THREE_DOUBLE_HEART_R(), // 双心
		THREE_YEZI(), // 叶子
		THREE_YEZI_R(), // 叶子
	}

	/**
	 * Each constructor stores the context and calls initView; the child views it binds must exist
	 * before any other method runs.
	 */
	public MirrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MirrorView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MirrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Returns a size x size ARGB bitmap covered by copies of foreBitmap, starting at the top left.
	 * The counts are ceiling divisions, so the last row and column may be clipped. For example,
	 * size 500 and a 200-pixel-wide tile give (500 + 199) / 200 = 3 columns at x 0, 200 and 400;
	 * the third is cut at 500. A tile with zero width or height makes the division fail.
	 */
	private Bitmap createTileFgImage(Bitmap foreBitmap, int size) {
		int stepX = foreBitmap.getWidth();
		int stepY = foreBitmap.getHeight();
		int columnCount = (size + stepX - 1) / stepX;
		int rowCount = (size + stepY - 1) / stepY;

		Bitmap outBmp = Bitmap.createBitmap(size, size, Config.ARGB_8888);
		Canvas canvas = new Canvas(outBmp);
		for (int x = 0; x < columnCount; x++) {
			// Row 0 is drawn here and the inner loop starts at row 1; together they cover rows 0
			// to rowCount - 1.
			canvas.drawBitmap(foreBitmap, x * stepX, 0, null);
			for (int y = 1; y < rowCount; y++) {
				canvas.drawBitmap(foreBitmap, x * stepX, y * stepY, null);
			}
		}
		return outBmp;
	}
	
	/**
	 * Decodes an asset into a bitmap. Returns null if the asset can't be opened or read, in which
	 * case the IOException is printed, and also when BitmapFactory can't decode the stream.
	 */
	public static Bitmap getImageFromAssetsFile(Resources res,String fileName)
	{
	     Bitmap image = null;
	     AssetManager am = res.getAssets();
	     try
	     {
	          InputStream is = am.open(fileName);
	          image = BitmapFactory.decodeStream(is);
	          is.close();
	     }
	     catch (IOException e)
	     {
	          e.printStackTrace();
	     }
	     return image;
	}

	/**
	 * Rotates p about center by degree degrees with the standard rotation formula and truncates
	 * the result to int. For example, p (10,0) about (0,0) by 90 gives x = 10*cos - 0 ≈ 0 and y =
	 * 10*sin = 10, which becomes Point(0,10).
	 */
	private Point getPoint(PointF p, PointF center, double degree) {

		float x1 = p.x;
		float y1 = p.y;
		float x2 = center.x;
		float y2 = center.y;

		double r = Math.toRadians(degree);
		float x = (x1 - x2) * (float) Math.cos(r) - (y1 - y2) * (float) Math.sin(r) + x2;
		float y = (x1 - x2) * (float) Math.sin(r) + (y1 - y2) * (float) Math.cos(r) + y2;

		return new Point((int) x, (int) y);
	}

	/**
	 * Inflates R.layout.view_mirror into this frame and binds the children by id. Each panel gets
	 * its own listener instance, but all of them read and write the outer touchMode, lastPoint and
	 * lastSpacing fields. mainView's move listener feeds setMirrorImageBitmap, which is what keeps
	 * the panels matching the main view.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// 动态加载xml布局
		inflater.inflate(R.layout.view_mirror, this, true);
		imageLayout = (FrameLayout) this.findViewById(R.id.imgvwlayout);
		shapeView = (ImageView) findViewById(R.id.imgShapeMask);
		mirrorImage1 = (ImageView) this.findViewById(R.id.img_try_use);
		mirrorImage1.setOnTouchListener(new ImageViewOnTouchListener());

		mirrorImage2 = (ImageView) this.findViewById(R.id.imageView2);
		mirrorImage2.setOnTouchListener(new ImageViewOnTouchListener());
		mirrorImage3 = (ImageView) this.findViewById(R.id.imageView3);
		mirrorImage3.setOnTouchListener(new ImageViewOnTouchListener());

		mirrorImage4 = (ImageView) this.findViewById(R.id.imageView4);
		mirrorImage4.setOnTouchListener(new ImageViewOnTouchListener());
		mirrorImage5 = (ImageView) this.findViewById(R.id.imageView5);
		mirrorImage5.setOnTouchListener(new ImageViewOnTouchListener());
		mainView = (MaskScrollImageViewTouch) this.findViewById(R.id.mainTouchView);
		// clickCount is ignored: any click reports focus.
		mainView.mClickListener = new MaskScrollImageViewTouch.OnCustomeClickListener() {
			@Override
			public void CustomeClick(int clickCount) {
				if(mFocusListener != null){
					mFocusListener.onFocusChange(true);
				}
			}
		};
		mainView.mMoveListener = new MaskScrollImageViewTouch.OnMoveListener() {
			
			@Override
			public void onMove(Bitmap bitmap) {
				setMirrorImageBitmap(bitmap);
			}
		};
		mainView.setDoubleTapToZoomEnabled(true);
		
		
	}
	
	/**
	 * True for the THREE_ values without _R, including THREE_SIYE; these are laid out, dragged and
	 * mirrored exactly like LEFTRIGHT.
	 */
	private boolean isLeftRightWith3D(){
		return layoutType == LayoutType.THREE_HEART
				|| layoutType == LayoutType.THREE_CIRCLE
		|| layoutType == LayoutType.THREE_DOUBLE_CIRCLE
		|| layoutType == LayoutType.THREE_TRIANGLE
		|| layoutType == LayoutType.THREE_SCREEN
		|| layoutType == LayoutType.THREE_SHIELD
		|| layoutType == LayoutType.THREE_APPLE
		|| layoutType == LayoutType.THREE_PAGES
		|| layoutType == LayoutType.THREE_COVER
		|| layoutType == LayoutType.THREE_WINDOW
		|| layoutType == LayoutType.THREE_SIYE
		|| layoutType == LayoutType.THREE_CLOCK
		|| layoutType == LayoutType.THREE_FLY
		|| layoutType == LayoutType.THREE_BOOK
		|| layoutType == LayoutType.THREE_HEART2
		|| layoutType == LayoutType.THREE_DOUBLE_HEART
		|| layoutType == LayoutType.THREE_YEZI
		;

	}

	/**
	 * True for the _R THREE_ values, which are handled exactly like RIGHTLEFT.
	 */
	private boolean isRightLeftWith3D(){
		return layoutType == LayoutType.THREE_HEART_R
				|| layoutType == LayoutType.THREE_CIRCLE_R
		|| layoutType == LayoutType.THREE_DOUBLE_CIRCLE_R
		|| layoutType == LayoutType.THREE_TRIANGLE_R
		|| layoutType == LayoutType.THREE_SCREEN_R
		|| layoutType == LayoutType.THREE_SHIELD_R
		|| layoutType == LayoutType.THREE_APPLE_R
		|| layoutType == LayoutType.THREE_PAGES_R
		|| layoutType == LayoutType.THREE_COVER_R
		|| layoutType == LayoutType.THREE_WINDOW_R
		|| layoutType == LayoutType.THREE_CLOCK_R
		|| layoutType == LayoutType.THREE_FLY_R
		|| layoutType == LayoutType.THREE_BOOK_R
		|| layoutType == LayoutType.THREE_HEART2_R
		|| layoutType == LayoutType.THREE_DOUBLE_HEART_R
		|| layoutType == LayoutType.THREE_YEZI_R
		;

	}
	
	// 确定显示区域的大小
	private void layoutCompose(int width, int height) {
		// Panels 2 and 3 are hidden first so that the two-panel layouts don't show them; the four-
		// and six-panel branches make them visible again.
		mirrorImage2.setVisibility(View.INVISIBLE);
		mirrorImage3.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams layoutParams1 = null;
		int tobeWidth = 0;
		int tobeHeight = 0;
		// 这里只有可能是正的镜像
		if ((layoutType == LayoutType.LEFTRIGHT)
				|| (isLeftRightWith3D())) {
			// Half the width, rounded: width 1081 gives 540.5 + 0.5, truncated to 541, so mainView
			// starts at x 0 and mirrorImage1 at x 541.
			tobeWidth = (int) (width / 2.0f + 0.5f);
			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, height);
			layoutParams1.setMargins(0, 0, 0, 0);
			// Every branch follows a new mainView size with resetDisplayMatrix and
			// setFitToScreen(true) on mainView.
			mainView.setLayoutParams(layoutParams1);
			mainView.resetDisplayMatrix();
			mainView.setFitToScreen(true); 
			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, height);
			// The left margin puts the mirror panel in the right half.
			layoutParams1.setMargins(tobeWidth, 0, 0, 0);// left :
															// top: right :
															// bottom:
			mirrorImage1.setLayoutParams(layoutParams1);
		}  else if ((layoutType == LayoutType.RIGHTLEFT)
				|| (isRightLeftWith3D())) {
			tobeWidth = (int) (width / 2.0f + 0.5f);
			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, height);
			// RIGHTLEFT swaps the halves: mainView goes on the right and the mirror panel, with no
			// margin, on the left.
			layoutParams1.setMargins(tobeWidth, 0, 0, 0);// left :
															// top: right :
															// bottom:
															// 镜条的方式是左右上下
			mainView.setLayoutParams(layoutParams1);
			mainView.resetDisplayMatrix();
			mainView.setFitToScreen(true); 

			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, height);
			mirrorImage1.setLayoutParams(layoutParams1);
			
		} else if (layoutType == LayoutType.TOPBOTTOM) {
			
			// mainView takes the top half and the mirror panel the bottom half.
			tobeHeight = (int) (height / 2.0f + 0.5f);
			layoutParams1 = new FrameLayout.LayoutParams(
					width, tobeHeight);
			layoutParams1.setMargins(0, 0, 0, 0);
			mainView.setLayoutParams(layoutParams1);
			// 重置原始图片的缩放大小
			mainView.resetDisplayMatrix();
			mainView.setFitToScreen(true); 

			layoutParams1 = new FrameLayout.LayoutParams(
					width, tobeHeight);
			layoutParams1.setMargins(0, tobeHeight, 0, 0);
			mirrorImage1.setLayoutParams(layoutParams1);
			
		} else if (layoutType == LayoutType.BOTTOMTOP) {
			
			tobeHeight = (int) (height / 2.0f + 0.5f);
			layoutParams1 = new FrameLayout.LayoutParams(
					width, tobeHeight);
			// mainView takes the bottom half and the mirror panel the top half.
			layoutParams1.setMargins(0, tobeHeight, 0, 0);
			mainView.setLayoutParams(layoutParams1);
			// 重置原始图片的缩放大小
			mainView.resetDisplayMatrix();
			mainView.setFitToScreen(true); 

			layoutParams1 = new FrameLayout.LayoutParams(
					width, tobeHeight);
			layoutParams1.setMargins(0, 0, 0, 0);
			mirrorImage1.setLayoutParams(layoutParams1);

		} else if (layoutType == LayoutType.LEFTBOTTOM) {
			// Same geometry as LEFTRIGHT; only the mirror matrix (a 180° turn) and the drag signs
			// differ.
			tobeWidth = (int) (width / 2.0f + 0.5f);
			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, height);
			layoutParams1.setMargins(0, 0, 0, 0);
			mainView.setLayoutParams(layoutParams1);
			// 重置原始图片的缩放大小
			mainView.resetDisplayMatrix();
			mainView.setFitToScreen(true); 

			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, height);
			layoutParams1.setMargins(tobeWidth, 0, 0, 0);
			mirrorImage1.setLayoutParams(layoutParams1);

		} else if (layoutType == LayoutType.TOPRIGHT) {
			// 上边朝正上方
			tobeHeight = (int) (height / 2.0f + 0.5f);

			// Same geometry as TOPBOTTOM; only the mirror matrix (a 180° turn) and the drag signs
			// differ.
			layoutParams1 = new FrameLayout.LayoutParams(
					width, tobeHeight);
			layoutParams1.setMargins(0, 0, 0, 0);
			mainView.setLayoutParams(layoutParams1);
			// 重置原始图片的缩放大小
			mainView.resetDisplayMatrix();
			mainView.setFitToScreen(true); 

			layoutParams1 = new FrameLayout.LayoutParams(
					width, tobeHeight);
			layoutParams1.setMargins(0, tobeHeight, 0, 0);
			mirrorImage1.setLayoutParams(layoutParams1);

		} else if ((layoutType == LayoutType.FOURLEFTRIGHT)
				|| (layoutType == LayoutType.FOURRIGHTLEFT)
				|| (layoutType == LayoutType.FOURTOPBOTTOM)
				|| (layoutType == LayoutType.FOURBOTTOMTOP)
				|| (layoutType == LayoutType.FOURTOPTOP)
				|| (layoutType == LayoutType.FOURBOTTOMBOTTOM)) {

			// 2x2 grid: mainView top left, mirrorImage1 top right, mirrorImage2 bottom left,
			// mirrorImage3 bottom right.
			mirrorImage2.setVisibility(View.VISIBLE);
			mirrorImage3.setVisibility(View.VISIBLE);

           
			// For example, 1080 x 1920 gives four cells of 540 x 960.
			tobeWidth = (int) (width / 2.0f + 0.5f);
			tobeHeight = (int) (height / 2.0f + 0.5f);

			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			layoutParams1.setMargins(0, 0, 0, 0);
			mainView.setLayoutParams(layoutParams1);
			// 重置原始图片的缩放大小
			mainView.resetDisplayMatrix();
			mainView.setFitToScreen(true); 

			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			layoutParams1.setMargins(tobeWidth, 0, 0, 0);

			mirrorImage1.setLayoutParams(layoutParams1);

			// 左下
			lp2 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			lp2.setMargins(0, tobeHeight, 0, 0);

			mirrorImage2.setLayoutParams(lp2);
			// 右下
			lp3 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			lp3
					.setMargins(tobeWidth, tobeHeight, 0, 0);

			mirrorImage3.setLayoutParams(lp3);

		} else if ((layoutType == LayoutType.SIXLEFTRIGHT)
				|| (layoutType == LayoutType.SIXRIGHTLEFT)) {

			// Panels 4 and 5 are made visible only in this branch.
			mirrorImage2.setVisibility(View.VISIBLE);
			mirrorImage3.setVisibility(View.VISIBLE);
			mirrorImage4.setVisibility(View.VISIBLE);
			mirrorImage5.setVisibility(View.VISIBLE);

			tobeWidth = (int) (width / 2.0f + 0.5f);
			// A third of the height, rounded: height 1000 gives 333, so the rows start at 0, 333
			// and 666 and the bottom row ends at 999.
			tobeHeight = (int) (height / 3.0f + 0.5f);

			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			layoutParams1.setMargins(0, 0, 0, 0);
			mainView.setLayoutParams(layoutParams1);
			// 重置原始图片的缩放大小
			mainView.resetDisplayMatrix();
			mainView.setFitToScreen(true); 

			layoutParams1 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			layoutParams1.setMargins(tobeWidth, 0, 0, 0);

			// 左2
			lp2 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			lp2.setMargins(0, tobeHeight, 0, 0);

			lp3 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			lp3
					.setMargins(tobeWidth, tobeHeight, 0, 0);

			FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			// Third row: panel 4 on the left, and panel 5 on the right below.
			layoutParams4.setMargins(0, tobeHeight * 2, 0, 0);

			// 右2
			FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(
					tobeWidth, tobeHeight);
			layoutParams5.setMargins(tobeWidth, tobeHeight * 2,
					0, 0);
			// The top row's right cell goes to mirrorImage1, the middle row to panels 2 (left) and
			// 3 (right).
			mirrorImage1.setLayoutParams(layoutParams1);
			mirrorImage2.setLayoutParams(lp2);
			mirrorImage3.setLayoutParams(lp3);
			mirrorImage4.setLayoutParams(layoutParams4);
			mirrorImage5.setLayoutParams(layoutParams5);

		}

	}

	@SuppressWarnings("deprecation")
	public static Bitmap loadBitmapFromView(View v, int width, int height) {
		Log.v("lb", "LayoutParams width = " + v.getLayoutParams().width + " height = "
				+ v.getLayoutParams().height);
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, width, height);
		v.draw(c);
		return b;
	}

	private void midPoint(PointF pointF, MotionEvent motionEvent) {
		// Averages pointers 0 and 1; with only one pointer, getX(1) throws.
		float x = motionEvent.getX(0) + motionEvent.getX(1);
		float y = motionEvent.getY(0) + motionEvent.getY(1);
		pointF.set(x / 2, y / 2);

	}

 
 
	private float rotation(MotionEvent event) {
		// Gives the angle of the vector from pointer 1 to pointer 0 in degrees, within -180 to
		// 180. For example, pointer 0 at (100,100) and pointer 1 at (0,0) give atan2(100,100) =
		// 45.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);

	}
    //控制手势
	PointF midPoint = new PointF();
	/**
	 * Last one-finger position; each drag step is measured from it.
	 */
	PointF lastPoint = new PointF();

	/**
	 * Read by almost every method, so a change through setLayoutType takes effect on screen only
	 * after setMirrorStyle and the next mirror update.
	 */
	LayoutType layoutType = LayoutType.LEFTRIGHT;

	/**
	 * Scales uniformly by the smaller of the two ratios, so the longer side becomes reqWidth. For
	 * example, 800 x 400 with reqWidth 400 gives scales 0.5 and 1.0; 0.5 is used, giving 400 x
	 * 200. A null input returns null.
	 */
	public static Bitmap sampeMinZoomFromBitmap(Bitmap bmp,
			int reqWidth) {
		if (bmp == null) {
			return null;
		}
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();

		float scaleX = (float) reqWidth / bmpWidth;
		float scaleY = (float) reqWidth / bmpHeight;
		float scaleRate = scaleX < scaleY ? scaleX : scaleY;
		Matrix m = new Matrix();
		m.postScale(scaleRate, scaleRate);

		return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, m, true);
	}

	/**
	 * 0 at start, 1 for one-finger drag, 2 just after a pointer went up, 3 for pinch zoom. It is
	 * shared by all the panel listeners.
	 */
	int touchMode = 0;
	/**
	 * Finger distance at the previous two-pointer event, used as the divisor for the zoom ratio.
	 */
	float lastSpacing = 1;
	/**
	 * Turns touches on the mirror panels into pans and zooms of mainView. For each layout and
	 * panel, the sign of each delta matches the flip applied to that panel's image in
	 * setMirrorImageBitmap.
	 */
	private class ImageViewOnTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mFocusListener != null) {
				mFocusListener.onFocusChange(true);
			}
			try { 
				// ACTION_MASK strips the pointer-index bits, so a pointer up with any index
				// matches ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// A new gesture always starts as a drag from the touch-down point.
					touchMode = 1;
					// 记住第一个点的信息
					lastPoint.set(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 2;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1) {

						// The LEFTRIGHT panel is flipped left-to-right, so x is reversed and y is
						// passed through. A finger moving from x 100 to 110 gives
						// PostTranslate(-10, 0).
						if (layoutType == LayoutType.LEFTRIGHT || isLeftRightWith3D()) {
							// 由于只显示一半的图片
							mainView.PostTranslate(lastPoint.x
									- event.getX(), event.getY()
									- lastPoint.y);

						} else if (layoutType == LayoutType.RIGHTLEFT || isRightLeftWith3D()) {

							mainView.PostTranslate(lastPoint.x
									- event.getX(), event.getY()
									- lastPoint.y);

							// 上下的
						} else if (layoutType == LayoutType.TOPBOTTOM) {

							// This panel is flipped top-to-bottom (scale 1,-1), so only y is
							// reversed.
							mainView.PostTranslate(event.getX()
									- lastPoint.x, lastPoint.y
									- event.getY());

						} else if (layoutType == LayoutType.BOTTOMTOP) {

							mainView.PostTranslate(event.getX()
									- lastPoint.x, lastPoint.y
									- event.getY());

						}

						else if (layoutType == LayoutType.LEFTBOTTOM) {

							// This panel is turned 180°, so both deltas are reversed.
							mainView.PostTranslate(lastPoint.x
									- event.getX(), lastPoint.y
									- event.getY());

						} else if (layoutType == LayoutType.TOPRIGHT) {

							mainView.PostTranslate(lastPoint.x
									- event.getX(), lastPoint.y
									- event.getY());

						} else if ((layoutType == LayoutType.FOURLEFTRIGHT)
								|| (layoutType == LayoutType.FOURRIGHTLEFT)
								|| (layoutType == LayoutType.FOURTOPBOTTOM)
								|| (layoutType == LayoutType.FOURBOTTOMTOP)) {

							// Panel 1 is flipped left-to-right (x reversed), panel 2 top-to-bottom
							// (y reversed), and panel 3 is turned 180° (both reversed).
							if (v == mirrorImage1) {
								mainView.PostTranslate(lastPoint.x
										- event.getX(), event.getY()
										- lastPoint.y);

							} else if (v == mirrorImage2) {
								mainView.PostTranslate(event.getX()
										- lastPoint.x, lastPoint.y
										- event.getY());

							} else if (v == mirrorImage3) {
								mainView.PostTranslate(lastPoint.x
										- event.getX(), lastPoint.y
										- event.getY());

							}
						} else if ((layoutType == LayoutType.FOURTOPTOP)
								|| (layoutType == LayoutType.FOURBOTTOMBOTTOM)) {

							// In these layouts panels 1 and 2 share the left-right flip and panel
							// 3 is unflipped, so panel 3 passes both deltas through.
							if (v == mirrorImage1) {
								mainView.PostTranslate(lastPoint.x
										- event.getX(), event.getY()
										- lastPoint.y);

							} else if (v == mirrorImage2) {
								// 朝上
								mainView.PostTranslate(lastPoint.x
										- event.getX(), event.getY()
										- lastPoint.y);

							} else if (v == mirrorImage3) {
								mainView.PostTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);

							}

						} else if ((layoutType == LayoutType.SIXLEFTRIGHT)
								|| (layoutType == LayoutType.SIXRIGHTLEFT)) {

							// Panels 1, 3 and 5 in the right column reverse x; panels 2 and 4 in
							// the left column pass x through.
							if (v == mirrorImage1) {

								mainView.PostTranslate(lastPoint.x
										- event.getX(), event.getY()
										- lastPoint.y);
							} else if (v == mirrorImage2) {

								mainView.PostTranslate(event.getX()
										- lastPoint.x, event.getY()
										- lastPoint.y);
							} else if (v == mirrorImage3) {

								mainView.PostTranslate(lastPoint.x
										- event.getX(), event.getY()
										- lastPoint.y);
							} else if (v == mirrorImage3) {

								mainView.PostTranslate(lastPoint.x
										- event.getX(), event.getY()
										- lastPoint.y);
							} else if (v == mirrorImage4) {

								mainView.PostTranslate(event.getX()
										- lastPoint.x, event.getY()
										- lastPoint.y);
							} else if (v == mirrorImage5) {

								mainView.PostTranslate(lastPoint.x
										- event.getX(), event.getY()
										- lastPoint.y);
							}
						}
						// Re-anchoring after each step makes every translate incremental rather
						// than cumulative.
						lastPoint.set(event.getX(), event.getY());
					}

					if (touchMode == 2) {
						touchMode = 1;
						lastPoint.set(event.getX(), event.getY());
					}

					if (touchMode == 3) {
						float newSpace = spacing(event);
						// Fingers moving from 100 to 110 px apart zoom by 1.1.
						float changeSpace = newSpace / lastSpacing;
						// By pass multi-touch
						if (event.getPointerCount() > 1) {
							mainView.Zoom(changeSpace);
						} else {
							touchMode = 1;
						}
						lastSpacing = newSpace;
					}
					break;
				// Nothing is reset on lift; the next ACTION_DOWN sets the mode again.
				case MotionEvent.ACTION_UP:  
					break;
				}
				// 单指触摸时取第二个触点会抛异常，下面的手势状态不会更新
				lastSpacing = spacing(event);
				angle = rotation(event);
				// Reached only when the event has two pointers, because spacing and rotation throw
				// with one. Every two-finger event but a pointer up therefore arms pinch mode, and
				// the next ACTION_MOVE zooms; after a pointer up the next move re-anchors the drag.
				if (touchMode != 2)
					touchMode = 3;
				midPoint(midPoint, event);

			} catch (Exception e) {
				System.out.println("error:" + e.getMessage());
			}				 
			// Returning true consumes the event, so the panel keeps receiving the rest of the
			// gesture.
			return true;
		}
		 
	}
	
	/**
	 * Replaces the source picture. If a different, unrecycled picture was already shown, mainView
	 * is switched to the new bitmap before the old one is recycled. The filtered copy is then
	 * recycled unless it is the same object as the old picture, and cleared. Passing the current
	 * picture again skips the first recycle and just reloads it.
	 */
	public void setPictureImageBitmap(Bitmap bitmap){
		if(bitmap != this.pictureBitmap){
			if(this.pictureBitmap != null && !this.pictureBitmap.isRecycled()){
				mainView.setImageBitmap(bitmap);
				this.pictureBitmap.recycle();
				pictureBitmap = null;
			}
		}
		if(filtredBmp != null){
			if(filtredBmp != pictureBitmap){
				if(!filtredBmp.isRecycled()){
					filtredBmp.recycle();
				}
			}
		}
		filtredBmp = null;
		this.pictureBitmap = bitmap;
		// Loads with the same arguments as the other picture loaders in this class.
		mainView.setImageBitmap(this.pictureBitmap,true,null,2.5f);
	}
	
	/**
	 * Distance between pointers 0 and 1. Throws when only one pointer is down.
	 */
	private float spacing(MotionEvent event) {
		// For example, pointers at (0,0) and (30,40) are 50 apart.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	// 用户图片从5种排列转为别的 处理方式
	private void setPictureWithMirrStyleChange(Bitmap bmp){
		// Called by setMirrorStyle to reload the picture into the resized mainView.
		mainView.setImageBitmap(bmp,true,null,2.5f);
	}
	
	/**
	 * Uses the filtered picture if there is one and returns early when nothing usable is set. Both
	 * mirror flags are cleared first so that flags from a previous type don't carry over. The
	 * flags are then set: horizontal for FOURRIGHTLEFT and SIXRIGHTLEFT, vertical for
	 * FOURTOPBOTTOM, and both for FOURBOTTOMTOP.
	 */
	private void setPictureImageBitmap(final LayoutType type,boolean isRegiste){
		Bitmap bmp = this.pictureBitmap;
		if(this.filtredBmp != null ){
			bmp = this.filtredBmp;
		}
		
		if(bmp == null || bmp.isRecycled())
			return ;
		
		mainView.setIsHorizontalMirror(false);
		mainView.setIsVerticalMirror(false);
		final Matrix matrix = new Matrix();
		if(type == LayoutType.FOURRIGHTLEFT || layoutType == LayoutType.FOURBOTTOMBOTTOM){
			mainView.setIsHorizontalMirror(true);//水平镜像
		}else if(type == LayoutType.FOURTOPBOTTOM){
			mainView.setIsVerticalMirror(true);//上下镜像
		}else if(type == LayoutType.FOURBOTTOMTOP){
			mainView.setIsHorizontalMirror(true);//水平镜像
			mainView.setIsVerticalMirror(true);
		}else if(type == LayoutType.FOURLEFTRIGHT){
			
		}else if(type == LayoutType.FOURTOPTOP){
			
		}else if(type == LayoutType.SIXLEFTRIGHT){
			
		}else if(type == LayoutType.SIXRIGHTLEFT){
			mainView.setIsHorizontalMirror(true);//水平镜像
		}
		mainView.setImageBitmap(bmp,true,null,2.5f);
		}
	/**
	 * 缩放图片
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 图片源 
		// 获得图片的宽高 
		int width = bm.getWidth(); 
		// Scales each axis on its own to exactly newWidth x newHeight, so the aspect ratio can
		// change. For example, 400 x 200 to 100 x 100 uses scales of 0.25 and 0.5.
		int height = bm.getHeight(); 
		// 计算缩放比例 
		float scaleWidth = ((float) newWidth) / width; 
		float scaleHeight = ((float) newHeight) / height; 
		// 取得想要缩放的matrix参数 
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight); 
		// 得到新的图片 
		Bitmap newbm = Bitmap.createBitmap(bm,0,0,width,height,matrix,true);
		return newbm; 
	}

	/**
	 * Size of the whole mirror area as last passed to setMirrorStyle.
	 */
	int viewHeight, viewWidth;

	public LayoutType getLayoutType() {
		return this.layoutType;
	}

	/**
	 * Only stores the value; panels, matrices and the mask change when setMirrorStyle, the next
	 * move of mainView and setShapeMask run.
	 */
	public void setLayoutType(LayoutType layoutType) {
		this.layoutType = layoutType;
	}

	// 设置 镜块的样子
	public void setMirrorStyle(int mirrorWidth, int mirrorHeight) {
		// Resets mainView, stores the new area size, re-lays out the panels for the current
		// layoutType, hides the shape overlay and reloads the picture. Because the overlay is
		// hidden here, setShapeMask has to be called again afterwards for THREE_ layouts.
		offset = 0;
		this.mainView.ResetImageView();		
		this.viewHeight = mirrorHeight;
		this.viewWidth = mirrorWidth;
		layoutCompose(this.viewWidth, this.viewHeight);
		
		requestLayout();
		mainView.resetDisplayMatrix();
		mainView.setFitToScreen(true);
		mainView.setVisibility(View.VISIBLE);
		// The mask is hidden on every style change, whatever the layout.
		shapeView.setVisibility(View.INVISIBLE);
		invalidate();
		//当前状态下有 过滤图片 使用过滤图片 否则显示原图
		Bitmap bmp = pictureBitmap;
		if(filtredBmp != null ){
			bmp = filtredBmp ;
		}
		setPictureWithMirrStyleChange(bmp);
	}

	// 对于简单的矩阵拼接
	public void setMirrorImageBitmap(Bitmap bmp) {
		// A different bitmap first detaches the old one from all five panels, then recycles it, so
		// no panel still shows a recycled bitmap. Passing the current bitmap again skips this and
		// just re-applies the matrices.
		if (bmp != mirrorBitmap) {
			if (mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
				//回收image view上的图片
				mirrorImage1.setImageBitmap(null);
				mirrorImage2.setImageBitmap(null);
				mirrorImage3.setImageBitmap(null);
				mirrorImage4.setImageBitmap(null);
				mirrorImage5.setImageBitmap(null);
				mirrorBitmap.recycle();
				mirrorBitmap = null;
			}
		}
		mirrorBitmap = null;
		// A null bitmap leaves all panels empty and mirrorBitmap null.
		if (bmp == null)
		{
			//回收image view上的图片
			mirrorImage1.setImageBitmap(null);
			mirrorImage2.setImageBitmap(null);
			mirrorImage3.setImageBitmap(null);
			mirrorImage4.setImageBitmap(null);
			mirrorImage5.setImageBitmap(null);
			return;
		}
		// 共享显示内存
		mirrorBitmap = bmp;
		// The flips pivot on the bitmap centre (w/2, h/2), so the image stays in place. For a 200
		// x 100 bitmap, scale(1,-1) about (100,50) sends y 0 to y 100.
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		if (layoutType == LayoutType.LEFTRIGHT || isLeftRightWith3D()) {
			// The right half mirrors the left one, as in RIGHTLEFT.
			Matrix m1 = new Matrix();
			// scale(1,-1) followed by a 180° turn about the same centre equals scale(-1,1), a
			// left-right flip. In a 200 x 100 bitmap, (0,0) goes to (0,100), then to (200,0).
			m1.postScale(1, -1, w / 2.0f, h / 2.0f);
			m1.postRotate(180, w / 2.0f, h / 2.0f);
			mirrorImage1.setScaleType(ScaleType.MATRIX);
			mirrorImage1.setImageMatrix(m1);
			mirrorImage1.setImageBitmap(bmp);
		} else if (layoutType == LayoutType.RIGHTLEFT
				|| isRightLeftWith3D()) {
			// 水平0°以镜像坐标轴旋转
			Matrix m1 = new Matrix();
			m1.postScale(1, -1, w / 2.0f, h / 2.0f);
			m1.postRotate(180, w / 2.0f, h / 2.0f);
			mirrorImage1.setScaleType(ScaleType.MATRIX);
			mirrorImage1.setImageMatrix(m1);
			mirrorImage1.setImageBitmap(bmp);
		}

		else if (layoutType == LayoutType.TOPBOTTOM) {
			// 上下 垂直0  以镜像坐标上下轴旋转
			Matrix m1 = new Matrix();
			// scale(1,-1) on its own flips top-to-bottom.
			m1.postScale(1, -1, w / 2.0f, h / 2.0f);
			mirrorImage1.setScaleType(ScaleType.MATRIX);
			mirrorImage1.setImageMatrix(m1);
			mirrorImage1.setImageBitmap(bmp);
		} else if (layoutType == LayoutType.BOTTOMTOP) {
			Matrix m1 = new Matrix();
			m1.postScale(1, -1, w / 2.0f, h / 2.0f);
			mirrorImage1.setScaleType(ScaleType.MATRIX);
			mirrorImage1.setImageMatrix(m1);
			mirrorImage1.setImageBitmap(bmp);
		}

		else if (layoutType == LayoutType.LEFTBOTTOM) {
			Matrix m1 = new Matrix();
			// A 180° turn about the centre flips both axes.
			m1.postRotate(180, w / 2.0f, h / 2.0f);
			mirrorImage1.setScaleType(ScaleType.MATRIX);
			mirrorImage1.setImageMatrix(m1);

			mirrorImage1.setImageBitmap(bmp);
		} else if (layoutType == LayoutType.TOPRIGHT) {
			Matrix m1 = new Matrix();
			m1.postRotate(180, w / 2.0f, h / 2.0f);
			mirrorImage1.setScaleType(ScaleType.MATRIX);
			mirrorImage1.setImageMatrix(m1);

			mirrorImage1.setImageBitmap(bmp);
		}

		else if ((layoutType == LayoutType.FOURLEFTRIGHT)
				|| (layoutType == LayoutType.FOURRIGHTLEFT)
				|| (layoutType == LayoutType.FOURTOPBOTTOM)
				|| (layoutType == LayoutType.FOURBOTTOMTOP)) {

			// Panel 1 (top right) is flipped left-to-right, panel 2 (bottom left) top-to-bottom,
			// and panel 3 (bottom right) is turned 180°.
			Matrix m1 = new Matrix();
			m1.postScale(1, -1, w / 2.0f, h / 2.0f);
			m1.postRotate(180, w / 2.0f, h / 2.0f);
			mirrorImage1.setScaleType(ScaleType.MATRIX);
			mirrorImage1.setImageMatrix(m1);
			mirrorImage1.setImageBitmap(bmp);

			matrix1 = new Matrix();
			matrix1.postScale(1, -1, w / 2.0f, h / 2.0f);
			mirrorImage2.setScaleType(ScaleType.MATRIX);
			mirrorImage2.setImageMatrix(matrix1);
			mirrorImage2.setImageBitmap(bmp);

			matrix2 = new Matrix();
			matrix2.postRotate(180, w / 2.0f, h / 2.0f);
			mirrorImage3.setScaleType(ScaleType.MATRIX);
			mirrorImage3.setImageMatrix(matrix2);
			mirrorImage3.setImageBitmap(bmp);

		} else if ((layoutType == LayoutType.FOURTOPTOP)
				|| (layoutType == LayoutType.FOURBOTTOMBOTTOM)) {
			// 不需要逆转物理矩阵
			Matrix m1 = new Matrix();
			// Panels 1 and 2 share one left-right matrix; panel 3 gets an identity matrix and
			// shows the bitmap as is.
			m1.postScale(1, -1, w / 2.0f, h / 2.0f);
			m1.postRotate(180, w / 2.0f, h / 2.0f);
			mirrorImage1.setScaleType(ScaleType.MATRIX);
			mirrorImage1.setImageMatrix(m1);
			mirrorImage1.setImageBitmap(bmp);

			mirrorImage2.setScaleType(ScaleType.MATRIX);
			mirrorImage2.setImageMatrix(m1);
			mirrorImage2.setImageBitmap(bmp);

			matrix1 = new Matrix();
			mirrorImage3.setScaleType(ScaleType.MATRIX);
			mirrorImage3.setImageMatrix(matrix1);
			mirrorImage3.setImageBitmap(bmp);

		} else if (layoutType == LayoutType.SIXLEFTRIGHT) {
			// Only the bitmap is set; each panel keeps whatever scale type and image matrix it
			// already had.
			mirrorImage1.setImageBitmap(bmp);
			mirrorImage2.setImageBitmap(bmp);
			mirrorImage3.setImageBitmap(bmp);
			mirrorImage4.setImageBitmap(bmp);
			mirrorImage5.setImageBitmap(bmp);
		} else if (layoutType == LayoutType.SIXRIGHTLEFT) {

			{
				// Right-column panels 1, 3 and 5 get the left-right flip; left-column panels 2 and
				// 4 get identity matrices.
				Matrix m1 = new Matrix();
				m1.postScale(1, -1, w / 2.0f, h / 2.0f);
				m1.postRotate(180, w / 2.0f, h / 2.0f);
				mirrorImage1.setScaleType(ScaleType.MATRIX);
				mirrorImage1.setImageMatrix(m1);
				mirrorImage1.setImageBitmap(bmp);

				matrix1 = new Matrix();
				mirrorImage2.setScaleType(ScaleType.MATRIX);
				mirrorImage2.setImageMatrix(matrix1);
				mirrorImage2.setImageBitmap(bmp);

				matrix2 = new Matrix();
				matrix2.postScale(1, -1, w / 2.0f, h / 2.0f);
				matrix2.postRotate(180, w / 2.0f, h / 2.0f);
				mirrorImage3.setScaleType(ScaleType.MATRIX);
				mirrorImage3.setImageMatrix(matrix2);
				mirrorImage3.setImageBitmap(bmp);

				matrix3 = new Matrix();
				mirrorImage4.setScaleType(ScaleType.MATRIX);
				mirrorImage4.setImageMatrix(matrix3);
				mirrorImage4.setImageBitmap(bmp);

				matrix4 = new Matrix();
				matrix4.postScale(1, -1, w / 2.0f, h / 2.0f);
				matrix4.postRotate(180, w / 2.0f, h / 2.0f);
				mirrorImage5.setScaleType(ScaleType.MATRIX);
				mirrorImage5.setImageMatrix(matrix4);
				mirrorImage5.setImageBitmap(bmp);

			}
		}

	}
	
		public void changeCornerRadius(int radius) {
			// Only stores the value for getRadius; radius starts at -1.
			this.radius = radius ;
	}

	/**
	 * Maps each THREE_ value and its _R twin to one asset under shape/. Any other layout returns
	 * without touching the overlay. Call it after setMirrorStyle, which hides the overlay, and
	 * once the view has a width, because setForwardImage scales the mask to getWidth().
	 */
	public void setShapeMask() {
		String fileName = null;
		if ((layoutType == LayoutType.THREE_HEART)||(layoutType == LayoutType.THREE_HEART_R)) {
			fileName = "shape/img_3d_heart.png";

		} else if ((layoutType == LayoutType.THREE_APPLE)||(layoutType == LayoutType.THREE_APPLE_R)) {
			fileName = "shape/img_3d_apple.png";
		} else if ((layoutType == LayoutType.THREE_PAGES)||(layoutType == LayoutType.THREE_PAGES_R)) {
			fileName = "shape/img_3d_pages.png";
		} else if ((layoutType == LayoutType.THREE_COVER)||(layoutType == LayoutType.THREE_COVER_R)) {
			fileName = "shape/img_3d_cover.png";
		} else if ((layoutType == LayoutType.THREE_WINDOW)||(layoutType == LayoutType.THREE_WINDOW_R)) {
			fileName = "shape/img_3d_window.png";
		} else if (layoutType == LayoutType.THREE_SIYE) {
			fileName = "shape/img_3d_siye.png";
		} else if ((layoutType == LayoutType.THREE_CLOCK)||(layoutType == LayoutType.THREE_CLOCK_R)) {
			fileName = "shape/img_3d_clock.png";
		} else if ((layoutType == LayoutType.THREE_FLY)||(layoutType == LayoutType.THREE_FLY_R)) {
			fileName = "shape/img_3d_fly.png";
		} else if ((layoutType == LayoutType.THREE_BOOK)||(layoutType == LayoutType.THREE_BOOK_R)) {
			fileName = "shape/img_3d_book.png";
		} else if ((layoutType == LayoutType.THREE_HEART2)||(layoutType == LayoutType.THREE_HEART2_R)) {
			fileName = "shape/img_3d_heart2.png";
		} else if ((layoutType == LayoutType.THREE_DOUBLE_HEART)||(layoutType == LayoutType.THREE_DOUBLE_HEART_R)) {
			fileName = "shape/img_3d_double_heart.png";
		} else if ((layoutType == LayoutType.THREE_YEZI)||(layoutType == LayoutType.THREE_YEZI_R)) {
			fileName = "shape/img_3d_yezi.png";
		} else if ((layoutType == LayoutType.THREE_CIRCLE)||(layoutType == LayoutType.THREE_CIRCLE_R)) {
			fileName = "shape/img_3d_circle.png";
		} else if ((layoutType == LayoutType.THREE_DOUBLE_CIRCLE)||(layoutType == LayoutType.THREE_DOUBLE_CIRCLE_R)) {
			fileName = "shape/img_3d_double_circle.png";
		} else if ((layoutType == LayoutType.THREE_TRIANGLE)||(layoutType == LayoutType.THREE_TRIANGLE_R)) {
			fileName = "shape/img_3d_triangle.png";
		} else if ((layoutType == LayoutType.THREE_SCREEN)||(layoutType == LayoutType.THREE_SCREEN_R)) {
			fileName = "shape/img_3d_screen.png";
		} else if ((layoutType == LayoutType.THREE_SHIELD)||(layoutType == LayoutType.THREE_SHIELD_R)) {
			fileName = "shape/img_3d_shield.png";
		}else {
			return;
		}
		setForwardImage(fileName);
	}
	
	public void setShapeAlpha(int alpha)
	{
		// setAlpha(int) on ImageView takes 0 to 255.
		viewAlpha = alpha;
		shapeView.setAlpha(viewAlpha);
	}
	
	/**
	 * Swaps the overlay: clears it, recycles the previous mask, decodes the asset, copies it to a
	 * mutable ARGB_8888 bitmap, scales the copy so its longer side equals the view width, and
	 * shows it. Each intermediate bitmap is recycled only when the next step returned a different
	 * object. For example, a 540 x 720 asset in a 1080-wide view scales by 1.5 to 810 x 1080. The
	 * asset must decode, because the copy is taken without a null check.
	 */
	private void setForwardImage(final String path) {
		this.shapePath = path;
		shapeView.setImageBitmap(null);
		// 释放上一张内存
		if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
			shapeBitmap.recycle();
			shapeBitmap = null;
		}
		// Only the view width is used, so the mask fits a width x width square.
		int viewSize = this.getWidth();

		Bitmap bmp = getImageFromAssetsFile(this.getResources(), path);
		Bitmap tempBmp = bmp.copy(Config.ARGB_8888, true);
		if (tempBmp != bmp) {
			// 释放缩小前的图像资源
			bmp.recycle();
		}
		shapeBitmap = MirrorView.sampeMinZoomFromBitmap(tempBmp, viewSize);
		if (tempBmp != shapeBitmap) {
			if (tempBmp != null && !tempBmp.isRecycled()) {
				// 释放保存一份位图的内存
				tempBmp.recycle();
			}
		}
		
		shapeView.setImageBitmap(shapeBitmap);
		shapeView.setVisibility(View.VISIBLE);

	}

	/**
	 * Returns a size x size background: a tiled copy when bgIsTile is set, otherwise a stretch
	 * without filtering.
	 */
	public Bitmap createBgImage(Bitmap bmp, int size) {
		Bitmap bgBmp = null;
		if (bgIsTile) {
			bgBmp = createTileFgImage(bmp, size);
		} else {
			bgBmp = Bitmap.createScaledBitmap(bmp, size, size, false);
		}

		return bgBmp;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Forwards the new and old sizes to the registered listener, if one is set.
		if(sizeChanged != null){
			sizeChanged.onSizeChanged(w, h, oldw, oldh);
		}
	}

	/**
	 * Written only by changeCornerRadius.
	 */
	private float radius = -1;
	
	public float getRadius() {
		return radius;
	}



}
