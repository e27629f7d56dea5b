package dalnotro.crazysnapeffect.activities.textHelper.stickerViewText;

// SKELETON: to be written
public class StickerView2 {
    public interface OnTouchSticker {
        void onTouchedSticker();
    }
}
