/*
 * Runs the shared text tests of EditorTextTest against CollageEditingActivity and adds one test of
 * the text sticker's own touches. Dragging the first of two texts moves it by the finger's offset
 * without making it the current text. Dragging its handle from 40 pixels right of the centre to 80
 * pixels below it doubles the scale and turns the text 90 degrees.
 */
package dalnotro.crazysnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalnotro.crazysnapeffect.activities.CollageEditingActivity;
import dalnotro.crazysnapeffect.activities.textHelper.stickerViewText.StickerTextView;

@RunWith(RobolectricTestRunner.class)
public class CollageTextTest extends EditorTextTest {
    @Override
    Class<? extends Activity> editorClass() {
        return CollageEditingActivity.class;
    }

    @Test
    public void dragMovesWithoutSelectingAndHandleScalesAndTurns() {
        StickerTextView first = addText("A");
        addText("B");
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        touch(first, MotionEvent.ACTION_MOVE, 105, 55);
        touch(first, MotionEvent.ACTION_UP, 105, 55);
        idle();
        assertEquals(100f, first.getTranslationX(), 0f);
        assertEquals(50f, first.getTranslationY(), 0f);
        // currentText stays on the text added last.
        assertEquals("B", CollageEditingActivity.currentText.toString());

        ImageView handle = find(first, ImageView.class);
        assertTrue(handle.isShown());
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
        // Starting 40 from the centre and moving to 80 below gives a distance ratio of 2 and a
        // quarter turn clockwise.
        touch(handle, MotionEvent.ACTION_DOWN, x + 40, y);
        touch(handle, MotionEvent.ACTION_MOVE, x, y + 80);
        assertEquals(2f, first.getScaleY(), 0.001f);
        assertEquals(90f, first.getRotation(), 0.001f);
    }
}
