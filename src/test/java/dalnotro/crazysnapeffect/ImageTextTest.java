/*
 * Runs the shared text tests of EditorTextTest against ImageEditingActivity by overriding
 * editorClass. It adds one case: saving a fully transparent picture shows "Image not saved" and
 * starts no activity.
 */
package dalnotro.crazysnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dalnotro.crazysnapeffect.activities.ImageEditingActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageTextTest extends EditorTextTest {
    @Override
    Class<? extends Activity> editorClass() {
        return ImageEditingActivity.class;
    }

    @Test
    public void anEmptyPictureIsNotSavedNorShared() {
        // The picture from start() is fully transparent, so nothing is left to write.
        click(R.id.iv_save);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // No recorded started activity means the share screen was never opened.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
