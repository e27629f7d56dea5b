/*
 * Base class of the text tests. Each subclass names an editor activity, and the shared tests add,
 * edit, colour, set the font of, flip, bring to front and delete text stickers through that
 * editor's buttons and dialogs. The helpers click views and idle the main looper so posted work
 * finishes, and texts collects the StickerTextView children of save_layout in z order.
 */
package dalnotro.crazysnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dalnotro.crazysnapeffect.activities.CollageEditingActivity;
import dalnotro.crazysnapeffect.activities.textHelper.stickerViewText.StickerTextView;

/** The text jobs, run for each editor by its subclass. */
public abstract class EditorTextTest {
    Activity editor;

    abstract Class<? extends Activity> editorClass();

    @Before
    public void start() {
        // Set before the activity is built, because setupActivity runs its creation straight away.
        CollageEditingActivity.finalBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        editor = Robolectric.setupActivity(editorClass());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    Dialog openDialog(int opener) {
        click(opener);
        return ShadowDialog.getLatestDialog();
    }

    static void done(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
    }

    StickerTextView addText(String text) {
        done(openDialog(R.id.lltext), text);
        List<StickerTextView> all = texts();
        // The newest sticker is the last StickerTextView child.
        return all.get(all.size() - 1);
    }

    List<StickerTextView> texts() {
        List<StickerTextView> found = new ArrayList<>();
        ViewGroup saveLayout = editor.findViewById(R.id.save_layout);
        for (int i = 0; i < saveLayout.getChildCount(); i++) {
            if (saveLayout.getChildAt(i) instanceof StickerTextView) {
                found.add((StickerTextView) saveLayout.getChildAt(i));
            }
        }
        return found;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first match in child order, or null when there is
        // none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView label(StickerTextView sticker) {
        // The label is the first TextView found inside the sticker.
        return find(sticker, TextView.class);
    }

    /** Dispatches one touch event to view and says whether it was consumed. */
    public static boolean touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        boolean consumed = view.dispatchTouchEvent(e);
        // The event is recycled after dispatch, so the caller only gets whether it was consumed.
        e.recycle();
        return consumed;
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        idle();
    }

    void tapItem(int list, int position) {
        FrameListTest.tapItem(editor, list, position);
        // Advances the looper by 500 ms of virtual time, so delayed posts after an item tap also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    int color(int res) {
        // Swatch colours are integer resources, so expected colours are read the same way.
        return editor.getResources().getInteger(res);
    }

    @Test
    public void doneAddsTheTypedTextOrAsksForText() {
        Dialog dialog = openDialog(R.id.lltext);
        // Empty text is refused with a toast and adds nothing, and the same dialog then takes the
        // next attempt.
        done(dialog, "");
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertTrue(texts().isEmpty());

        done(dialog, "Hello");
        assertEquals(1, texts().size());
        assertEquals("Hello", label(texts().get(0)).getText().toString());
        // A visible rect shows the sticker is actually on screen, not just attached.
        assertTrue(texts().get(0).getGlobalVisibleRect(new Rect()));
        assertFalse(dialog.isShowing());
        assertTrue(editor.findViewById(R.id.ll_bottom).isShown());
    }

    @Test
    public void editChangesTheSelectedTextOnly() {
        StickerTextView first = addText("One");
        StickerTextView second = addText("Two");
        // Tapping selects the first sticker, so the edit dialog opens with its text and only that
        // sticker changes.
        tap(first);
        Dialog dialog = openDialog(R.id.iv_edit);
        assertEquals("One", ((EditText) dialog.findViewById(R.id.edittext)).getText().toString());
        done(dialog, "Bye");
        assertEquals("Bye", label(first).getText().toString());
        assertEquals("Two", label(second).getText().toString());
    }

    @Test
    public void swatchesColourTextPickerAndBackground() {
        StickerTextView sticker = addText("Hi");
        click(R.id.iv_text_color);
        // One tap on swatch 3 sets colour c2. Tapping the same swatch again opens the full colour
        // picker.
        tapItem(R.id.text_picker, 3);
        assertEquals(color(R.integer.c2), label(sticker).getCurrentTextColor());

        tapItem(R.id.text_picker, 3);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The top left corner of the field is hue 0 at full brightness.
        touch(find(picker.getWindow().getDecorView(), ColorPickerView.class), MotionEvent.ACTION_DOWN, 1, 1);
        // The positive button applies the picked colour to the selected text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFFFF0000, label(sticker).getCurrentTextColor());

        click(R.id.iv_text_bg);
        tapItem(R.id.text_picker, 5);
        assertEquals(color(R.integer.c5), ((ColorDrawable) sticker.getBackground()).getColor());
    }

    @Test
    public void stripAndGridSetTheFontFile() {
        StickerTextView sticker = addText("Hi");
        click(R.id.iv_font);
        tapItem(R.id.hlv_font, 2);
        // Item 2 of the strip and item 7 of the grid must load different font files, each
        // replacing the last.
        assertEquals(Typeface.createFromAsset(editor.getAssets(), "Sullivan-Regular.otf"), label(sticker).getTypeface());
        assertFalse(Typeface.createFromAsset(editor.getAssets(), "font27.ttf").equals(label(sticker).getTypeface()));
        tapItem(R.id.gv_font2, 7);
        assertEquals(Typeface.createFromAsset(editor.getAssets(), "font27.ttf"), label(sticker).getTypeface());
    }

    @Test
    public void flipFrontAndDeleteActOnTheSelectedText() {
        StickerTextView first = addText("A");
        addText("B");
        ViewGroup saveLayout = editor.findViewById(R.id.save_layout);
        tap(first);
        click(R.id.iv_flip_hori);
        // A horizontal flip is a scaleX of -1, with no rotation involved.
        assertEquals(-1f, first.getScaleX(), 0f);
        assertEquals(0f, first.getRotation(), 0f);
        click(R.id.iv_flip_vert);
        assertEquals(-1f, first.getScaleY(), 0f);
        click(R.id.iv_flip_hori);
        click(R.id.iv_flip_vert);
        // Flipping twice on each axis returns both scales to 1.
        assertEquals(1f, first.getScaleX(), 0f);
        assertEquals(1f, first.getScaleY(), 0f);
        click(R.id.iv_front);
        // Bringing to front makes it the last child, drawn above the others.
        assertSame(first, saveLayout.getChildAt(saveLayout.getChildCount() - 1));
        click(R.id.btndelete);
        assertEquals(-1, saveLayout.indexOfChild(first));
        assertEquals(1, texts().size());
        // After the delete only the other sticker remains, and the main bottom bar is shown again.
        assertTrue(editor.findViewById(R.id.ll_bottom_main).isShown());
    }
}
