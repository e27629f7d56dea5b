/*
 * Pairs an int id with a StickerTextView and its text string. All three are set once in the
 * constructor and are only read afterwards.
 */
package dalnotro.crazysnapeffect.activities.textHelper.model;

import dalnotro.crazysnapeffect.activities.textHelper.stickerViewText.StickerTextView;

public class TextModel {
    private int id;
    private StickerTextView stickerTextView;
    private String text;

    public TextModel(int id, StickerTextView stickerTextView, String text) {
        this.id = id;
        this.stickerTextView = stickerTextView;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public StickerTextView getStickerTextView() {
        return stickerTextView;
    }

    public String getText() {
        return text;
    }
}
