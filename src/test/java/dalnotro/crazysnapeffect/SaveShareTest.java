/*
 * Drives the flow from collage editor to image editor to share screen with native graphics, so
 * bitmaps are really drawn and pixels can be checked. Each save click starts the next screen for
 * result; Robolectric only records that start, so saveCollage and saveEdited build each activity
 * themselves from the recorded intent. The static CollageFragment.selectedBitmap feeds the frames
 * and is cleared after each test. The static finalBitmap fields and urlForShareImage are read back
 * to check what passed between screens. Results are handed back by hand with receiveResult to test
 * how home and back travel up the chain.
 */
package dalnotro.crazysnapeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import dalnotro.crazysnapeffect.Glob.Globals;
import dalnotro.crazysnapeffect.activities.CollageEditingActivity;
import dalnotro.crazysnapeffect.activities.ImageEditingActivity;
import dalnotro.crazysnapeffect.activities.ShareActivity;
import dalnotro.crazysnapeffect.fragment.CollageFragment;

/** Save in the collage editor, text and save in the image editor, share and home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    CollageEditingActivity collage;
    ImageEditingActivity editor;
    ShareActivity share;
    IntentForResult toEditor, toShare;

    @After
    public void reset() {
        // selectedBitmap is static, so clearing it keeps one test's photo out of the next test's
        // frames.
        CollageFragment.selectedBitmap = null;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Save in the collage editor and open the image editor it starts. */
    void saveCollage() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A solid blue 40 by 40 photo makes the capture predictable: its centre pixel must come
        // out blue.
        photo.eraseColor(Color.BLUE);
        CollageFragment.selectedBitmap = photo; // the photo chosen for the frames
        collage = Robolectric.setupActivity(CollageEditingActivity.class);
        settle();
        collage.findViewById(R.id.iv_save).performClick();
        // The recorded intent and request code are taken here, and the editor is built from that
        // same intent so it sees the extras the collage editor sent.
        toEditor = shadowOf(collage).getNextStartedActivityForResult();
        editor = Robolectric.buildActivity(ImageEditingActivity.class, toEditor.intent).setup().get();
        settle();
    }

    /** Add a text in the image editor, save, and open the ShareActivity it starts. */
    void saveEdited() {
        saveCollage();
        editor.findViewById(R.id.lltext).performClick();
        settle();
        // The text dialog is the latest shown dialog; the text is typed into its edittext and
        // confirmed with ll_donedialog.
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.edittext).setText("Hello");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_donedialog).performClick();
        settle();
        editor.findViewById(R.id.iv_save).performClick(); // ends the text edit
        editor.findViewById(R.id.iv_save).performClick(); // saves
        toShare = shadowOf(editor).getNextStartedActivityForResult();
        share = Robolectric.buildActivity(ShareActivity.class, toShare.intent).setup().get();
    }

    @Test
    public void saveInCollageOpensEditorShowingCapture() {
        saveCollage();
        assertEquals(11, toEditor.requestCode);
        assertEquals(ImageEditingActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        // finalBitmap is static on CollageEditingActivity and holds the capture of save_layout,
        // which is why its width equals that view's width.
        Bitmap shot = CollageEditingActivity.finalBitmap;
        assertEquals(collage.findViewById(R.id.save_layout).getWidth(), shot.getWidth());
        assertEquals(Color.BLUE, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        ImageView container = editor.findViewById(R.id.container);
        // assertSame shows the editor displays that very bitmap object.
        assertSame(shot, ((BitmapDrawable) container.getDrawable()).getBitmap());
    }

    @Test
    public void textAndSaveWritesJpegScansAndShares() {
        saveEdited();
        assertEquals(2, editor.<ViewGroup>findViewById(R.id.save_layout).getChildCount());
        String path = ImageEditingActivity.urlForShareImage;
        File file = new File(path);
        // The file must sit directly in the Globals.Edit_Folder_name folder under external
        // storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpeg"));
        Bitmap saved = BitmapFactory.decodeFile(path), edited = ImageEditingActivity.finalBitmap;
        assertEquals(edited.getWidth(), saved.getWidth());
        assertEquals(edited.getHeight(), saved.getHeight());
        int white = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            int a = saved.getPixel(x, 5), b = edited.getPixel(x, 5), mid = saved.getPixel(x, saved.getHeight() / 2);
            // JPEG is lossy, so row 5 of the file is compared with finalBitmap one channel at a
            // time (blue, green and red at shifts 0, 8 and 16, alpha skipped), each within 8
            // levels.
            for (int shift = 0; shift < 24; shift += 8) assertEquals(b >> shift & 255, a >> shift & 255, 8);
            // On the middle row, a pixel counts as white when both blue and red exceed 200. For
            // example, 0xFFF0F0F0 passes, while solid blue 0xFF0000FF fails on red.
            if ((mid & 0xff) > 200 && (mid >> 16 & 0xff) > 200) white++;
        }
        assertTrue("the white text is in the saved picture", white > 0);
        // The first broadcast the application sent must be the media scan of the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
        assertEquals(11, toShare.requestCode);
        ImageView shown = share.findViewById(R.id.iv_share_image);
        // sameAs compares size, config and pixels, so the share screen must show a bitmap with the
        // same content as the file.
        assertTrue(saved.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    @Test
    public void shareSendsFileThroughChooser() {
        saveEdited();
        share.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(ImageEditingActivity.urlForShareImage)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeEndsAllThreeAndBackKeepsEditor() {
        saveEdited();
        share.onBackPressed();
        assertTrue(share.isFinishing());
        // Back finishes the share screen; its result code, passed to the editor, must leave the
        // editor open.
        shadowOf(editor).receiveResult(toShare.intent, shadowOf(share).getResultCode(), null);
        assertFalse(editor.isFinishing());

        // A fresh share screen is built from the same intent so the home button is tested on its
        // own.
        share = Robolectric.buildActivity(ShareActivity.class, toShare.intent).setup().get();
        share.findViewById(R.id.iv_home).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // Home returns RESULT_OK, and each RESULT_OK fed back makes the receiving activity finish
        // with RESULT_OK too. The editor closes, and then the collage editor does.
        shadowOf(editor).receiveResult(toShare.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(collage).receiveResult(toEditor.intent, Activity.RESULT_OK, null);
        assertTrue(collage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(collage).getResultCode());
    }
}
