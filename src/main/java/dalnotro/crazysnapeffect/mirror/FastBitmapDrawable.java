package dalnotro.crazysnapeffect.mirror;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

// SKELETON: to be written
public class FastBitmapDrawable extends BitmapDrawable {
    public FastBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
