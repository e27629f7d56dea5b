package dalnotro.crazysnapeffect.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

// SKELETON: to be written
public class StickerTextView extends View {
    public StickerTextView(Context context, StickerView2.OnTouchSticker listener) {
        super(context);
    }

    public void setText(String text) {
    }

    public void setGravity(int gravity) {
    }

    public void setTextSize1(int size) {
    }

    public void setTextColor(int color) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setControlItemsHidden(boolean hidden) {
    }
}
