/*
 * Builds all children at once from the adapter in onLayout whenever dataChanged is set, then
 * places them side by side and records the total width that bounds scrolling. Scrolling moves the
 * view's own scroll offset, not the children, so a tap adds getScrollX to find the child under the
 * finger. Every touch is intercepted, so children never receive touches and item clicks come only
 * from the GestureDetector.
 */
package dalnotro.crazysnapeffect.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A strip that lays the items of its adapter from left to right at its own height, scrolls them
 * sideways with a drag and reports a tapped item to its OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Starts true so the first layout builds the children. The observer sets it again whenever the
     * adapter's data changes.
     */
    private boolean dataChanged = true;
    private int contentWidth;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final GestureDetector gestures;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports the scroll and tap that follow only if down returns
                // true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Example: content 900 wide in a 400-wide strip can scroll from 0 to 500. When the
                // content is narrower than the strip, max is 0 and the strip does not move.
                int max = Math.max(0, contentWidth - getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because every item gets
                        // exactly one child in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at its first item.
        scrollTo(0, 0);
        // Calling the observer directly forces a rebuild, even when the new adapter is null.
        dataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dataChanged) {
            dataChanged = false;
            // The old children are handed back as convert views by index, and the adapter decides
            // whether to reuse them.
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                View child = adapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // A child without params fills the strip's height and takes its own width.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        // Children are placed from x = 0 in content coordinates, and scrolling shifts them on
        // screen.
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // A fixed width in the params is applied exactly. Otherwise the child measures itself
            // without a width limit.
            child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The height always fills the strip, whatever height the child measured.
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Bounds onScroll. It is 0 when there is no adapter or no items.
        contentWidth = x;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because every event is taken, child click listeners never fire, and items are reached
        // only through performItemClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
