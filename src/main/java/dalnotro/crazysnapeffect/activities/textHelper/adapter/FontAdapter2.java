/*
 * A subclass that adds nothing: the constructor hands every argument to FontAdapter1, so both
 * adapters bind items identically.
 */
package dalnotro.crazysnapeffect.activities.textHelper.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Font grid adapter: the same items as the strip (a sample per entry of fontFiles, the selected one
 * marked), laid out by the grid.
 */
public class FontAdapter2 extends FontAdapter1 {
    public FontAdapter2(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        super(context, fontFiles, fontNames);
    }
}
