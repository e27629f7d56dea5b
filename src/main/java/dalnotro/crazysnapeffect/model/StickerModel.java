/*
 * Pairs a sticker id with a selected flag, both fixed at construction because the class offers
 * getters and no setters.
 */
package dalnotro.crazysnapeffect.model;

public class StickerModel {
    private int stickerId;
    private boolean selected;

    public StickerModel(int stickerId, boolean selected) {
        this.stickerId = stickerId;
        this.selected = selected;
    }

    public int getStickerId() {
        return stickerId;
    }

    public boolean isSelected() {
        return selected;
    }
}
