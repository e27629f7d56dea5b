package dalnotro.crazysnapeffect;

import android.app.Activity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalnotro.crazysnapeffect.activities.ImageEditingActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageTextTest extends EditorTextTest {
    @Override
    Class<? extends Activity> editorClass() {
        return ImageEditingActivity.class;
    }
}
