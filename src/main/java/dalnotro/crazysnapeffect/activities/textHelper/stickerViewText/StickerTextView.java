/*
 * Adds a full-size TextView as the bottom child of StickerView2, so the border and handle are
 * drawn above the text. Each setter forwards to that TextView.
 */
package dalnotro.crazysnapeffect.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text overlay: a TextView filling the sticker, under its border and handle. A background colour
 * set on the sticker itself fills the area behind the text.
 */
public class StickerTextView extends StickerView2 {
    private TextView textView;

    public StickerTextView(Context context, StickerView2.OnTouchSticker listener) {
        super(context, listener);
        textView = new TextView(context);
        // Index 0 places the text beneath the border and handle that the superclass constructor
        // added first.
        addView(textView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * The gravity applies to the inner TextView, so it places the text within the sticker rather
     * than the sticker within its parent.
     */
    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    // size in sp
    public void setTextSize1(int size) {
        // The unit is fixed here, so the same number gives a physical size that follows the user's
        // font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
