/*
 * Robolectric tests of the frame strip in the collage editor. They cover how frame lock states are
 * first written to the "lockList" preference and later read back, and how a tap on a locked frame
 * with no network leaves Collage_1 in place and shows a toast. The static collageArraylist of
 * CollageEditingActivity is shared between tests, so it is reset before each one. start() builds
 * the activity and drains the main looper before anything is asserted. tapItem and lockedCount are
 * static so that StartTest and FramesTest can reuse them.
 */
package dalnotro.crazysnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dalnotro.crazysnapeffect.EditorTextTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.activities.CollageEditingActivity;
import dalnotro.crazysnapeffect.fragment.Collage_1;
import dalnotro.crazysnapeffect.parser.Utils;

/** The frame list: its stored lock states and the guard on locked frames. */
@RunWith(RobolectricTestRunner.class)
public class FrameListTest {
    @Before
    public void forgetFrames() {
        // collageArraylist is static and outlives a single test in the same JVM, so without this
        // reset a later start() could see frames left by an earlier test.
        CollageEditingActivity.collageArraylist = new ArrayList<>();
    }

    static CollageEditingActivity start() {
        CollageEditingActivity activity = Robolectric.setupActivity(CollageEditingActivity.class);
        // setupActivity runs the activity through resume, but work posted to the main looper runs
        // only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the item at position of a strip with a real down and up. */
    public static void tapItem(Activity activity, int stripId, int position) {
        ViewGroup strip = activity.findViewById(stripId);
        View item = strip.getChildAt(position);
        // The target is the item's centre as seen in the strip: its left edge minus the strip's
        // horizontal scroll, plus half its width. For example, left 300, scroll 100 and width 80
        // give x 240. y needs no scroll correction.
        float x = item.getLeft() - strip.getScrollX() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        // Both events go through the strip's own dispatch, so its touch handling, not a direct
        // click call, decides which item was tapped.
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        touch(strip, MotionEvent.ACTION_UP, x, y);
        // Idling lets click handling posted by the strip finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the strip's current children whose ll_lock view is visible. In the tests below,
     * position 0 in storage shows as locked.
     */
    static int lockedCount(Activity activity) {
        ViewGroup strip = activity.findViewById(R.id.hlv_Collage);
        int locked = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).findViewById(R.id.ll_lock).getVisibility() == View.VISIBLE) locked++;
        }
        return locked;
    }

    @Test
    public void firstStartStoresThirteenFramesWithTwoUnlocked() {
        CollageEditingActivity activity = start();
        String stored = Utils.getPrefString(activity, "lockList");
        // A string with k matches splits into k+1 pieces, hence the minus one; this holds because
        // every "position" key is followed by a value, so no match falls at the very end. Thirteen
        // keys means thirteen frames.
        assertEquals(13, stored.split("\"position\"").length - 1);
        // Two entries hold position 1 (unlocked), and the other eleven hold 0, which agrees with
        // StartTest's count of eleven locked items.
        assertEquals(2, stored.split("\"position\":1").length - 1);
    }

    @Test
    public void laterStartReadsBackStoredStates() {
        Context context = RuntimeEnvironment.getApplication();
        // With LOCK_KEY set, the start reads the three stored entries instead of writing defaults.
        // Only the middle entry has position 0, so exactly one strip item shows its lock.
        Utils.setBoolPref(context, "LOCK_KEY", true);
        Utils.setPrefString(context, "lockList", "[{\"position\":1,\"frameThumb\":1},{\"position\":0,\"frameThumb\":2},"
                + "{\"position\":1,\"frameThumb\":3}]");
        CollageEditingActivity activity = start();
        assertEquals(0, CollageEditingActivity.collageArraylist.get(1).getPosition());
        assertEquals(1, CollageEditingActivity.collageArraylist.get(2).getPosition());
        assertEquals(1, lockedCount(activity));
    }

    @Test
    public void lockedFrameWithoutNetworkAsksForIt() {
        CollageEditingActivity activity = start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap on locked frame 4 takes the branch that asks for a
        // connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        tapItem(activity, R.id.hlv_Collage, 4);
        assertEquals("Please Turn on Internet Connection to Unlock Frame", ShadowToast.getTextOfLatestToast());
        // The container still holds the Collage_1 shown at start, so the locked frame was not
        // opened.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof Collage_1);
    }
}
