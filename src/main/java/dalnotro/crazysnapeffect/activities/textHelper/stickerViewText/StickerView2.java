/*
 * Turns raw touch events into translation, scale and rotation of the view itself. onTouchEvent
 * measures each move from the down point in screen coordinates and adds that offset to the
 * translation saved at the down. The handle's listener records the finger's distance and angle
 * from the view's centre at its down, then applies their ratio and difference on every move. A
 * touch that stays inside the system touch slop counts as a tap.
 */
package dalnotro.crazysnapeffect.activities.textHelper.stickerViewText;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dalnotro.crazysnapeffect.R;

/**
 * An overlay that the user moves with a finger. The subclass adds its content as the first child;
 * above it lie the controls: a border around the whole view and a handle in its bottom right corner.
 * A drag on the view moves it, a drag on the handle scales and turns it about its centre, and a tap
 * performs its click and then tells the OnTouchSticker.
 */
public class StickerView2 extends FrameLayout {
    /**
     * It is called on every tap without a null check, so it must be non-null.
     */
    private OnTouchSticker listener;
    private View border;
    private ImageView handle;
    /**
     * The system distance in pixels that a finger may travel before a touch counts as a drag.
     */
    private int touchSlop;
    /**
     * Reset at each down and set once the slop is passed. While it is set, the up is not treated
     * as a tap.
     */
    private boolean moved;
    /**
     * Screen position of the down and the translation at that moment. Each move adds its offset to
     * the saved translation.
     */
    private float downX, downY, startTranslationX, startTranslationY;
    /**
     * Handle-gesture state captured at the handle's down and compared against on every move.
     */
    private float centerX, centerY, startDistance, startAngle, startScale, startRotation;

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    public StickerView2(Context context, OnTouchSticker listener) {
        super(context);
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        border = new View(context);
        border.setBackgroundResource(R.drawable.rectangle_border1);
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Converts 24 dp to pixels, for example 72 px on a screen with density 3.0.
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        handle = new ImageView(context);
        handle.setImageResource(R.mipmap.ic_scale);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Scaling and rotation turn the view about its centre, which therefore stays
                    // where it is on the screen while the handle is dragged.
                    int[] location = new int[2];
                    ((View) getParent()).getLocationOnScreen(location);
                    // Screen centre = the parent's screen origin + the view's layout position +
                    // its translation + half its layout size. Scale and rotation use the default
                    // centre pivot, so they leave this point in place.
                    centerX = location[0] + getLeft() + getTranslationX() + getWidth() / 2f;
                    centerY = location[1] + getTop() + getTranslationY() + getHeight() / 2f;
                    // Distance and angle of the finger from the centre at the start of the
                    // gesture. Each move is compared with them.
                    startDistance = (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
                    startAngle = (float) Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX);
                    // The absolute value is taken so that a flipped, negative scale contributes
                    // only its size.
                    startScale = Math.abs(getScaleY());
                    startRotation = getRotation();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // New scale = start scale × current distance ÷ start distance. For example,
                    // starting 100 px from the centre at scale 1 and dragging to 150 px gives
                    // scale 1.5.
                    float scale = startScale * (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY) / startDistance;
                    // atan2 gives radians. The change is converted to degrees and added to the
                    // rotation at the down; on screen, where y points down, a quarter turn
                    // clockwise adds 90.
                    float angle = (float) Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX);
                    // The signs of the scales are kept, so a flipped sticker stays flipped.
                    setScaleX(Math.signum(getScaleX()) * scale);
                    setScaleY(Math.signum(getScaleY()) * scale);
                    setRotation(startRotation + (float) Math.toDegrees(angle - startAngle));
                }
                // Consuming every handle event keeps the handle gesture from also reaching the
                // sticker's onTouchEvent and moving it.
                return true;
            }
        });
        addView(handle, new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /**
     * Border and handle always change together. A GONE handle also stops receiving touches.
     */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        border.setVisibility(visibility);
        handle.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates, because the view itself moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                moved = false;
                // Any touch shows the controls. This class never hides them again, so hiding is
                // left to callers of setControlItemsHidden.
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Movement within the touch slop still counts as a tap.
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                }
                // Once past the slop, the full offset from the down point applies, so the sticker
                // catches up with the finger instead of trailing by the slop.
                if (moved) {
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The click comes first: the editors' click listener sets the current text that
                // onTouchedSticker then reads.
                if (!moved) {
                    performClick();
                    listener.onTouchedSticker();
                }
                break;
        }
        // Returning true for every action keeps the later moves and the up coming to this view.
        return true;
    }
}
