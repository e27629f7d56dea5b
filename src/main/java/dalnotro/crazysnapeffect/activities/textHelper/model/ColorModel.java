/*
 * Holds one colour-strip entry, built from either a drawable or a swatch colour; the field not
 * given stays null or 0.
 */
package dalnotro.crazysnapeffect.activities.textHelper.model;

import android.graphics.drawable.Drawable;

/** A swatch of the colour strip, or (with a drawable) the icon entry that opens the picker. */
public class ColorModel {
    private Drawable drawable;
    private int swatchColor;
    private int textColor;

    /**
     * With this constructor swatchColor stays 0, and ColorAdapter tells the two kinds apart by the
     * non-null drawable.
     */
    public ColorModel(Drawable drawable, int textColor) {
        this.drawable = drawable;
        this.textColor = textColor;
    }

    public ColorModel(int swatchColor, int textColor) {
        this.swatchColor = swatchColor;
        this.textColor = textColor;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getSwatchColor() {
        return swatchColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
