/*
 * Keeps the sticker's placement in one Matrix that drawing, hit tests and gestures all share.
 * onDraw maps the bitmap through it, updateCorners maps its corners to place the control
 * rectangles, and onTouchEvent changes it by translating on a drag or by scaling and rotating
 * about the mapped centre while the handle is held. The control rectangles are recomputed on each
 * draw and at each ACTION_DOWN, so hit tests use the current corners. Deletion and bringing to
 * front are left to the OperationListener.
 */
package dalnotro.crazysnapeffect.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import dalnotro.crazysnapeffect.R;

/**
 * A sticker picture drawn through a matrix on a view that covers the whole editing layout. In edit
 * mode it draws a border and three controls on the picture's corners: delete at the top left, to
 * front at the top right and the scale/rotate handle at the bottom right. Touches that miss the
 * picture and its controls are not consumed, so the views under it get them.
 */
public class StickerView extends View {
    /**
     * MODE_DRAG and MODE_ZOOM_ROTATE are chosen only at ACTION_DOWN and decide what ACTION_MOVE
     * does. MODE_NONE holds between gestures.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_ROTATE = 2;

    private Bitmap mBitmap;
    private Bitmap deleteBitmap, resizeBitmap, topBitmap;
    private Matrix matrix = new Matrix();
    private boolean isInEdit;
    /**
     * Set once the matrix has been centred. It guards placeAtCenter, so a later resize of the view
     * leaves a moved sticker where it is.
     */
    private boolean isPlaced;
    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float lastDistance, lastAngle;
    /**
     * Screen position of the bitmap's middle. It is fixed when a handle gesture starts and serves
     * as the pivot for scaling and rotation.
     */
    private float[] center = new float[2];
    private RectF deleteRect = new RectF(), resizeRect = new RectF(), topRect = new RectF();
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sticker_resize);
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sticker_top);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp border: on a density-2 screen it is 4 pixels wide.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Clearing isPlaced lets the new picture be centred again. If the view has no size yet,
        // onSizeChanged does the centring later.
        isPlaced = false;
        placeAtCenter(getWidth(), getHeight());
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    // The picture starts at its own size in the middle of the view, once the view has a size.
    private void placeAtCenter(int w, int h) {
        if (isPlaced || mBitmap == null || w == 0 || h == 0) {
            return;
        }
        // setTranslate replaces any earlier scale or rotation. Example: a 100 by 60 bitmap in a
        // 500 by 300 view is moved to (200, 120).
        matrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        isPlaced = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeAtCenter(w, h);
    }

    // The picture's corners on the view (top left, top right, bottom right, bottom left), with
    // the control icons centred on the first three.
    private float[] updateCorners() {
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        float[] c = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(c);
        setIconRect(deleteRect, deleteBitmap, c[0], c[1]);
        setIconRect(topRect, topBitmap, c[2], c[3]);
        setIconRect(resizeRect, resizeBitmap, c[4], c[5]);
        return c;
    }

    private void setIconRect(RectF rect, Bitmap icon, float x, float y) {
        // Centres the icon on the point. A 40-pixel icon at (100, 50) gets the rect from (80, 30)
        // to (120, 70).
        rect.set(x - icon.getWidth() / 2f, y - icon.getHeight() / 2f,
                x + icon.getWidth() / 2f, y + icon.getHeight() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            float[] c = updateCorners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo closes the outline: at i = 6 the line runs from the bottom left
                // corner back to indices 0 and 1, the top left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawBitmap(deleteBitmap, deleteRect.left, deleteRect.top, null);
            canvas.drawBitmap(topBitmap, topRect.left, topRect.top, null);
            canvas.drawBitmap(resizeBitmap, resizeRect.left, resizeRect.top, null);
        }
    }

    private boolean isInBitmap(float x, float y) {
        // Maps the touch back into bitmap coordinates, so the test follows the picture under any
        // rotation or scale. An axis-aligned box around a rotated picture would also accept its
        // empty corners.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mBitmap.getWidth()
                && point[1] >= 0 && point[1] <= mBitmap.getHeight();
    }

    private float distanceToCenter(float x, float y) {
        return (float) Math.hypot(x - center[0], y - center[1]);
    }

    private float angleToCenter(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateCorners();
                // The controls are checked before the picture and in this order. Where icons
                // overlap, delete wins, and a control that lies outside the picture still counts.
                if (isInEdit && deleteRect.contains(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (isInEdit && topRect.contains(x, y)) {
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                }
                if (isInEdit && resizeRect.contains(x, y)) {
                    // The pivot is fixed here, so the centre stays put while the handle moves.
                    center[0] = mBitmap.getWidth() / 2f;
                    center[1] = mBitmap.getHeight() / 2f;
                    matrix.mapPoints(center);
                    lastDistance = distanceToCenter(x, y);
                    lastAngle = angleToCenter(x, y);
                    mode = MODE_ZOOM_ROTATE;
                    return true;
                }
                if (!isInBitmap(x, y)) {
                    // Returning false leaves the whole gesture to the views below.
                    return false;
                }
                if (!isInEdit && operationListener != null) {
                    // The first touch on a sticker that is not in edit asks the listener to select
                    // it and still starts a drag.
                    operationListener.onEdit(this);
                }
                lastX = x;
                lastY = y;
                mode = MODE_DRAG;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Moves by the change since the last event, so the picture follows the finger
                    // at any scale.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_ZOOM_ROTATE) {
                    float distance = distanceToCenter(x, y);
                    float angle = angleToCenter(x, y);
                    // The handle is not let past the centre, where the scale would reach zero.
                    if (distance > resizeBitmap.getWidth() / 2f) {
                        // The scale is relative to the last event. Dragging from 100 to 150 pixels
                        // from the centre multiplies the size by 1.5, and going back to 100
                        // multiplies it by 2/3.
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, center[0], center[1]);
                        lastDistance = distance;
                    }
                    // Turns by the angle swept about the centre. atan2 runs from -180 to 180
                    // degrees, so crossing the left side gives a step of about 360 degrees, which
                    // is a full turn and looks the same.
                    matrix.postRotate(angle - lastAngle, center[0], center[1]);
                    lastAngle = angle;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Other actions, such as a second pointer, are consumed only while a gesture is running.
        return mode != MODE_NONE;
    }

    /**
     * Implemented by the host, which carries out deleting and bringing to front. The view only
     * reports them.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
