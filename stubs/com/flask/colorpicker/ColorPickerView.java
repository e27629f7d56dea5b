// Stand-in for the colour picker library's ColorPickerView (the library is not served here): a
// small working replacement. Instead of a wheel it shows a field of density x density cells, hue
// running left to right and brightness from full at the top downwards, over a band that shows the
// colour picked so far. A touch on the field picks the colour of the cell under it. WHEEL_TYPE is
// accepted for the builder's sake; every wheel type looks the same here.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final int density;
    private int selectedColor;
    private OnColorSelectedListener listener;
    private final Paint paint = new Paint();

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        this.density = density;
        this.selectedColor = initialColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    // The colour of the cell in the given column and row: column 0 is hue 0 (red), row 0 full
    // brightness, each further row one step darker.
    private int colorAt(int column, int row) {
        return Color.HSVToColor(new float[]{360f * column / density, 1f, 1f - (float) row / density});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Square cells, and one more row of them for the band of the picked colour.
        setMeasuredDimension(width, resolveSize(width * (density + 1) / density, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / density;
        for (int column = 0; column < density; column++) {
            for (int row = 0; row < density; row++) {
                paint.setColor(colorAt(column, row));
                canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, density * cell, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = (float) getWidth() / density;
        // With width 300 and density 10 each cell is 30 px, so a touch at (95, 40) lands in column
        // 3, row 1 and picks hue 108 at brightness 0.9.
        int column = (int) (event.getX() / cell);
        int row = (int) (event.getY() / cell);
        // Touches outside the field, such as on the band, pick nothing.
        if (event.getX() < 0 || event.getY() < 0 || column >= density || row >= density) {
            return true;
        }
        selectedColor = colorAt(column, row);
        invalidate();
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
