package dalnotro.crazysnapeffect.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

// SKELETON: to be written
public class ImageViewTouch extends ImageView {
    protected boolean flipHorizontal, flipVertical;

    public ImageViewTouch(Context context) {
        super(context);
        setupView();
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    protected void setupView() {
    }

    public void panBy(float dx, float dy) {
    }

    public void zoomTo(float scale) {
    }

    public float getScale() {
        return 1f;
    }

    public void ResetImageView() {
    }

    public void setFitToScreen(boolean fit) {
    }

    protected void setDrawable(Drawable drawable) {
    }

    public Matrix getImageViewMatrix() {
        return new Matrix();
    }

    public Bitmap getDispalyImage(int w, int h) {
        return null;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void resetDisplayMatrix() {
    }

    public void setIsHorizontalMirror(boolean mirror) {
    }

    public void setIsVerticalMirror(boolean mirror) {
    }

    public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) {
    }
}
