/*
 * Holds one frame of the strip as two ints. Only the position can change after construction, so a
 * caller can lock or unlock a frame but never swap its thumbnail.
 */
package dalnotro.crazysnapeffect.model;

/** A frame of the strip: position 1 is unlocked, 0 locked; frameThumb is its thumbnail. */
public class FrameSelectionModel {
    private int position;
    private int frameThumb;

    public FrameSelectionModel(int position, int frameThumb) {
        this.position = position;
        this.frameThumb = frameThumb;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFrameThumb() {
        return frameThumb;
    }
}
