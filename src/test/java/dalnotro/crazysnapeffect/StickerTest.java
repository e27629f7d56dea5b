/*
 * Tests the sticker picker and the return of picked stickers into both editors.
 * Glob_Sticker.SelectedSticker is a static list shared by the picker and the editors, so it is
 * cleared before each test. The picker adds to it as grid items are tapped, and the editors act on
 * the picks when the result comes back. settle advances the looper clock by 100 ms instead of only
 * idling, so delayed posts run too. backInEditor runs the same checks against both editors.
 */
package dalnotro.crazysnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static dalnotro.crazysnapeffect.EditorTextTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import dalnotro.crazysnapeffect.activities.AddStickerActivity;
import dalnotro.crazysnapeffect.activities.CollageEditingActivity;
import dalnotro.crazysnapeffect.activities.ImageEditingActivity;
import dalnotro.crazysnapeffect.model.StickerModel;
import dalnotro.crazysnapeffect.sticker_text.Glob_Sticker;
import dalnotro.crazysnapeffect.sticker_text.StickerView;

/** The sticker screen, and stickers coming back into both editors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    @Before
    public void reset() {
        Glob_Sticker.SelectedSticker.clear();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tap(AddStickerActivity a, int position) {
        GridView grid = a.findViewById(R.id.gv_sticker);
        // performItemClick calls the grid's item listener directly, passing the position as the id
        // as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
    }

    private static boolean checked(AddStickerActivity a, int position) {
        GridView grid = a.findViewById(R.id.gv_sticker);
        return grid.getChildAt(position).findViewById(R.id.iv_Selected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tapsInTwoCategoriesSelectAndUnselectThenDoneReturnsOk() {
        AddStickerActivity a = Robolectric.setupActivity(AddStickerActivity.class);
        settle();
        tap(a, 2);
        a.findViewById(R.id.tv_tab4).performClick();
        settle();
        tap(a, 5);
        // Item 2 was picked in tab 1 and item 5 in tab 4, and the list keeps them in tap order
        // with ids taken from List1 and List4.
        assertEquals(2, Glob_Sticker.SelectedSticker.size());
        assertEquals((int) Glob_Sticker.List1.get(2), Glob_Sticker.SelectedSticker.get(0).getStickerId());
        assertEquals((int) Glob_Sticker.List4.get(5), Glob_Sticker.SelectedSticker.get(1).getStickerId());
        // Tab 4's items now fill the grid, so position 5 is checked and position 2, an unpicked
        // tab 4 item, is not.
        assertTrue(checked(a, 5));
        assertFalse(checked(a, 2));
        // A second tap on a picked item unpicks it and removes it from the list.
        tap(a, 5);
        assertEquals(1, Glob_Sticker.SelectedSticker.size());
        assertFalse(checked(a, 5));
        a.findViewById(R.id.tv_tab1).performClick();
        settle();
        // Back in tab 1, the earlier pick is still shown as checked.
        assertTrue(checked(a, 2));
        a.findViewById(R.id.tv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void stickersComeBackIntoTheCollageEditor() {
        backInEditor(Robolectric.setupActivity(CollageEditingActivity.class));
    }

    @Test
    public void stickersComeBackIntoTheImageEditor() {
        // SaveShareTest shows the image editor displaying CollageEditingActivity.finalBitmap;
        // because that editor is launched directly here, a 40 by 30 one is set first.
        CollageEditingActivity.finalBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        backInEditor(Robolectric.setupActivity(ImageEditingActivity.class));
    }

    // llsticker opens the sticker screen for result 12; two picks come back as two stickers, the
    // last in edit mode: its delete icon (on the top left corner) removes it, and a drag moves the
    // other one.
    private static void backInEditor(Activity editor) {
        Glob_Sticker.SelectedSticker.add(new StickerModel(R.mipmap.a1, true));
        editor.findViewById(R.id.llsticker).performClick();
        // A leftover pick is placed in the list first; the list is empty after the click, which
        // shows that opening the picker clears earlier picks.
        assertTrue(Glob_Sticker.SelectedSticker.isEmpty());
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        assertEquals(AddStickerActivity.class.getName(), started.intent.getComponent().getClassName());
        AddStickerActivity picker = Robolectric.buildActivity(AddStickerActivity.class, started.intent).setup().get();
        settle();
        tap(picker, 0);
        tap(picker, 1);
        picker.findViewById(R.id.tv_done).performClick();
        // The picker's own result code is passed back, so the editor handles exactly what Done
        // returned.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), null);
        settle();

        ViewGroup save = editor.findViewById(R.id.save_layout);
        int n = save.getChildCount();
        // The two new stickers are the last two children of save_layout, in tap order.
        StickerView first = (StickerView) save.getChildAt(n - 2);
        StickerView last = (StickerView) save.getChildAt(n - 1);
        // Each sticker view spans the whole save_layout, and its sticker is drawn inside it, so
        // hits depend on where the sticker sits, not on view bounds.
        assertTrue(save.getWidth() > 0 && first.getWidth() == save.getWidth());
        float cx = save.getWidth() / 2f, cy = save.getHeight() / 2f;
        // half is half the a1 sticker's width. With the new sticker centred, the point (cx - half,
        // cy - half) is its top-left corner, where the delete icon sits.
        float half = editor.getResources().getDrawable(R.mipmap.a1).getIntrinsicWidth() / 2f;

        touch(save, MotionEvent.ACTION_DOWN, cx - half, cy - half);
        touch(save, MotionEvent.ACTION_UP, cx - half, cy - half);
        assertNull(last.getParent());
        // Removing the edited sticker leaves one child fewer in save_layout.
        assertEquals(n - 1, save.getChildCount());

        // The drag starts at the centre, where the other sticker is, and moves it 3 half-widths
        // right and 2 half-widths down.
        touch(save, MotionEvent.ACTION_DOWN, cx, cy);
        touch(save, MotionEvent.ACTION_MOVE, cx + 3 * half, cy + 2 * half);
        touch(save, MotionEvent.ACTION_UP, cx + 3 * half, cy + 2 * half);
        // The sticker's own touch handling now refuses a touch at the old centre and accepts one
        // at the new place, showing it really moved.
        assertFalse(touch(first, MotionEvent.ACTION_DOWN, cx, cy));
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, cx + 3 * half, cy + 2 * half));
    }
}
