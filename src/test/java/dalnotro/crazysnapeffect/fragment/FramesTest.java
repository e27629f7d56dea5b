/*
 * Robolectric tests with native drawing for the frame fragments of the collage editor. They cover
 * picking a photo into a pane, switching frames, unlocking through a rewarded ad, dragging with
 * the mirror following, flipping, a six-pane layout and zoom limits. Each test calls start() to
 * build the activity and find save_layout; tap and touch send events to save_layout and idle the
 * looper after each. pickPhoto answers the one content request a tap starts with a two-coloured
 * PNG, and assertRow samples the drawn save_layout along its middle row. Static state in
 * CollageEditingActivity and CollageFragment, and the ad test flag, are reset after each test.
 */
package dalnotro.crazysnapeffect.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import dalnotro.crazysnapeffect.EditorTextTest;
import dalnotro.crazysnapeffect.FrameListTest;
import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.activities.CollageEditingActivity;
import dalnotro.crazysnapeffect.mirror.MaskScrollImageViewTouch;
import dalnotro.crazysnapeffect.mirror.MirrorView;
import dalnotro.crazysnapeffect.model.FrameSelectionModel;
import dalnotro.crazysnapeffect.parser.Utils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    private CollageEditingActivity a;
    private ViewGroup save;

    @After
    public void reset() {
        CollageEditingActivity.collageArraylist = new ArrayList<>();
        CollageFragment.selectedBitmap = null;
        // The ad flag is static, so leaving it true would let a later test unlock frames through
        // an ad.
        RewardedVideoAd.setAdAvailableForTest(false);
    }

    private void start() {
        a = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        idle();
        save = a.findViewById(R.id.save_layout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View v, int action, float x, float y) {
        // Idling after every event lets each event's posted work finish before the next one
        // arrives.
        EditorTextTest.touch(v, action, x, y);
        idle();
    }

    private void tap(float fx) {
        // fx is a fraction of the width: 0.25 lands in the left quarter and 0.75 in the right
        // quarter, always on the middle row.
        touch(save, MotionEvent.ACTION_DOWN, save.getWidth() * fx, save.getHeight() / 2f);
        touch(save, MotionEvent.ACTION_UP, save.getWidth() * fx, save.getHeight() / 2f);
    }

    /** The one picker the tap opened answers with a photo: left half red, right half blue. */
    private void pickPhoto() {
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // A second recorded request would mean the tap opened two pickers.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        Canvas c = new Canvas(photo);
        c.clipRect(20, 0, 40, 40);
        // The whole photo is red first; clipping to x 20 to 39 makes drawColor paint only the
        // right half blue.
        c.drawColor(BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse("content://media/external/images/1");
        // The PNG bytes are registered under this content URI so the activity can read them
        // through its content resolver when the result arrives.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** Colours of save_layout as drawn, on its middle row, across equal columns (0: not checked). */
    private void assertRow(int... colors) {
        Bitmap shot = Bitmap.createBitmap(save.getWidth(), save.getHeight(), Bitmap.Config.ARGB_8888);
        save.draw(new Canvas(shot));
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == 0) continue;
            // Column i of n is sampled at its centre, (2i+1)/(2n) of the width. For example, four
            // colours on a 400 px wide layout are read at x 50, 150, 250 and 350.
            int x = (int) (save.getWidth() * (2 * i + 1) / (2f * colors.length));
            assertEquals("pixel " + i, colors[i], shot.getPixel(x, save.getHeight() / 2));
        }
    }

    private Object frame() {
        // The frame on show is the fragment in R.id.container.
        return a.getFragmentManager().findFragmentById(R.id.container);
    }

    private View stripItem(int i, int id) {
        return ((ViewGroup) a.findViewById(R.id.hlv_Collage)).getChildAt(i).findViewById(id);
    }

    @Test
    public void startShowsCollage1AndPickedPhotoWithItsMirror() {
        start();
        assertTrue(frame() instanceof Collage_1);
        tap(0.25f);
        pickPhoto();
        // The left pane shows the photo red then blue, and the right pane shows its mirror, blue
        // then red.
        assertRow(RED, BLUE, BLUE, RED);
    }

    @Test
    public void frame2ShowsSamePhotoMirroredOnTheLeft() {
        start();
        tap(0.75f); // the mirror pane reports focus on down and up: still one picker
        pickPhoto();
        // Before the switch, strip item 0 carries a background on fl_Main; afterwards only item 1
        // does.
        assertNotNull(stripItem(0, R.id.fl_Main).getBackground());
        FrameListTest.tapItem(a, R.id.hlv_Collage, 1);
        assertTrue(frame() instanceof Collage_2);
        // Collage_2 keeps the photo but puts the mirror on the left, which reverses the order of
        // the columns.
        assertRow(BLUE, RED, RED, BLUE);
        tap(0.75f);
        // With the photo already in place, a tap on the right pane starts no picker.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNotNull(stripItem(1, R.id.fl_Main).getBackground());
        assertNull(stripItem(0, R.id.fl_Main).getBackground());
    }

    @Test
    public void rewardedAdUnlocksLockedFrame() {
        // With an ad available, a tap on locked frame 2 unlocks it at once: Collage_12 opens, its
        // lock hides, and the stored list holds position 1 at index 2.
        RewardedVideoAd.setAdAvailableForTest(true);
        start();
        FrameListTest.tapItem(a, R.id.hlv_Collage, 2);
        assertTrue(frame() instanceof Collage_12);
        assertEquals(View.GONE, stripItem(2, R.id.ll_lock).getVisibility());
        // Decoding the stored JSON with Gson checks entry 2 itself rather than counting matches.
        FrameSelectionModel[] stored = new Gson().fromJson(Utils.getPrefString(a, "lockList"), FrameSelectionModel[].class);
        assertEquals(1, stored[2].getPosition());
    }

    @Test
    public void lockedFrameStaysLockedWithoutAd() {
        start();
        FrameListTest.tapItem(a, R.id.hlv_Collage, 2);
        // Without an ad, the tap leaves Collage_1 in place and frame 2 stays locked.
        assertTrue(frame() instanceof Collage_1);
        assertEquals(View.VISIBLE, stripItem(2, R.id.ll_lock).getVisibility());
        // the failed load lets the user go: no wait dialog is left on the screen
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void dragMovesPictureAndMirrorFollowsThenFlipTurnsLayout() {
        start();
        tap(0.25f);
        pickPhoto();
        // x is an eighth of the width, so the drag from x to 2x moves the picture one eighth to
        // the right.
        float y = save.getHeight() / 2f, x = save.getWidth() / 8f;
        touch(save, MotionEvent.ACTION_DOWN, x, y);
        touch(save, MotionEvent.ACTION_MOVE, x * 1.5f, y);
        touch(save, MotionEvent.ACTION_MOVE, x * 2, y);
        touch(save, MotionEvent.ACTION_UP, x * 2, y);
        // the red half now reaches an eighth further right, its mirror an eighth further left
        // (the mirror's outer edge, left uncovered, is not checked)
        assertRow(RED, RED, RED, BLUE, BLUE, RED, RED, 0);
        // a 3D shape splits the frame as left-right does: a drag on its mirror pane moves the picture
        MirrorView mirror = (MirrorView) ((Fragment) frame()).getView();
        mirror.setLayoutType(MirrorView.LayoutType.THREE_HEART);
        // The new layout type is applied at the view's current width and height.
        mirror.setMirrorStyle(mirror.getWidth(), mirror.getHeight());
        // This drag, from 6x to 7x, falls on the mirror pane and goes right. The picture moves the
        // other way: the left pane's red narrows to the first column. The two middle columns,
        // where the shape splits the frame, are not checked.
        touch(save, MotionEvent.ACTION_DOWN, x * 6, y);
        touch(save, MotionEvent.ACTION_MOVE, x * 6.5f, y);
        touch(save, MotionEvent.ACTION_MOVE, x * 7, y);
        touch(save, MotionEvent.ACTION_UP, x * 7, y);
        assertRow(RED, BLUE, BLUE, 0, 0, BLUE, BLUE, RED);
        View flip = a.findViewById(R.id.llflip);
        float[] p = {10, 20};
        flip.performClick();
        // Flip mirrors save_layout through its view matrix: on a 400 px wide layout, the point at
        // x 10 maps to 390, and a second flip brings it back to 10.
        save.getMatrix().mapPoints(p);
        assertEquals(save.getWidth() - 10, p[0], 0.5f);
        flip.performClick();
        p = new float[]{10, 20};
        save.getMatrix().mapPoints(p);
        assertEquals(10, p[0], 0.5f);
    }

    @Test
    public void collage13LaysOutSixPanesInTwoColumnsOfThreeRows() {
        // frames 0 to 3 unlocked earlier and stored
        ArrayList<FrameSelectionModel> frames = new ArrayList<>();
        // Four stored entries at position 1, together with LOCK_KEY, make frames 0 to 3 unlocked,
        // so the tap on item 3 opens its frame.
        for (int i = 0; i < 4; i++) frames.add(new FrameSelectionModel(1, R.mipmap.thum1));
        Utils.setBoolPref(RuntimeEnvironment.getApplication(), "LOCK_KEY", true);
        Utils.setPrefString(RuntimeEnvironment.getApplication(), "lockList", new Gson().toJson(frames));
        start();
        FrameListTest.tapItem(a, R.id.hlv_Collage, 3);
        ViewGroup mirror = (ViewGroup) ((Fragment) frame()).getView();
        assertTrue(frame() instanceof Collage_13);
        // Panes are half the width and a third of the height, rounded to the nearest pixel. For
        // example, a 401 by 300 frame gives w 201 and h 100.
        int w = (int) (mirror.getWidth() / 2f + 0.5f), h = (int) (mirror.getHeight() / 3f + 0.5f);
        int[] panes = {R.id.mainTouchView, R.id.img_try_use, R.id.imageView2, R.id.imageView3,
                R.id.imageView4, R.id.imageView5};
        for (int i = 0; i < 6; i++) {
            View pane = mirror.findViewById(panes[i]);
            assertEquals(View.VISIBLE, pane.getVisibility());
            // Pane i sits in column i % 2 and row i / 2, so pane 3 is at left w and top h, and
            // pane 4 is at left 0 and top 2h.
            assertEquals(i % 2 * w, pane.getLeft());
            assertEquals(i / 2 * h, pane.getTop());
            assertEquals(w, pane.getWidth());
            assertEquals(h, pane.getHeight());
        }
    }

    /** Two fingers at spreads s[0], s[1], s[2] from the centre: the scale starts at s[1]. */
    private void pinch(View v, float... s) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        long t = SystemClock.uptimeMillis();
        // The pointer index goes in the action's index bits (shifted by 8), so the pointer down
        // and pointer up refer to the second finger.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << 8,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << 8};
        for (int i = 0; i < 5; i++) {
            // Event i uses spread s[i-1] clamped to 0..2. Events 0 and 1 use s[0], event 2 uses
            // s[1], and events 3 and 4 use s[2]; for example, pinch(100, 120, 400) holds 100
            // through both downs, then moves to 120 and 400.
            float spread = s[Math.max(0, Math.min(2, i - 1))];
            pc[0].x = v.getWidth() / 2f - spread;
            pc[1].x = v.getWidth() / 2f + spread;
            pc[0].y = pc[1].y = v.getHeight() / 2f;
            // Only the first event has one pointer; the events share down time t and are spaced 20
            // ms apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], i == 0 ? 1 : 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // A final single-finger up ends the gesture at the view.
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    @Test
    public void zoomStaysBetweenFitAndMaximum() {
        start();
        tap(0.25f);
        pickPhoto();
        MaskScrollImageViewTouch main = a.findViewById(R.id.mainTouchView);
        for (float expected : new float[]{2.5f, 1f}) { // a double tap zooms in, the next one back
            tap(0.25f);
            // The looper clock moves 100 ms between the two taps that make each double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tap(0.25f);
            assertEquals(expected, main.getScale(), 0.01f);
        }
        pinch(main, 100, 120, 400);
        // Spreading from 120 to 400 asks for about 3.3 times the scale but stops at the 2.5
        // maximum.
        assertEquals(2.5f, main.getScale(), 0.01f);
        pinch(main, 400, 380, 100);
        // Closing from 380 to 100 asks for about a quarter of 2.5 but stops at the fit scale of 1.
        assertEquals(1f, main.getScale(), 0.01f);
        // laid out again twice as wide, the pane draws the picture over all its new width
        int w = main.getWidth(), h = main.getHeight();
        Bitmap shot = Bitmap.createBitmap(2 * w, h, Bitmap.Config.ARGB_8888);
        for (int k = 1; k <= 2; k++) {
            main.layout(0, 0, k * w, h);
            main.draw(new Canvas(shot));
        }
        // The shot is drawn once per layout, the wider one last. At 7/4 of the old width, inside
        // the added right half, the photo's blue half must show.
        assertEquals(BLUE, shot.getPixel(w * 7 / 4, h / 2));
    }
}
