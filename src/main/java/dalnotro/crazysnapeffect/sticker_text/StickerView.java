package dalnotro.crazysnapeffect.sticker_text;

import android.content.Context;
import android.view.View;

// SKELETON: to be written
public class StickerView extends View {
    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(OperationListener listener) {
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
