/*
 * Launches the collage editor on an 800 by 600 dp screen with native graphics and lets it settle.
 * It then writes the whole window to target/start.png and prints the file's path. Finally it
 * checks that the bottom bar is shown and that the strip holds 13 frames, 11 of them locked on a
 * first start.
 */
package dalnotro.crazysnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dalnotro.crazysnapeffect.activities.CollageEditingActivity;

/** The start: the launcher activity under Robolectric, its window drawn to a PNG under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp")
public class StartTest {
    @Test
    public void launcherShowsTheCollageEditor() throws Exception {
        CollageEditingActivity activity = Robolectric.setupActivity(CollageEditingActivity.class);
        // Twenty rounds of idling, each followed by a 50 ms sleep, give work that depends on real
        // elapsed time about a second to finish before the window is drawn.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size by now, so the bitmap matches the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen: " + png.getAbsolutePath());
        // isShown requires the view and all its ancestors to be visible, so this also checks that
        // the bar is attached in the window.
        assertTrue(activity.findViewById(R.id.ll_bottom_main).isShown());
        android.view.ViewGroup strip = activity.findViewById(R.id.hlv_Collage);
        assertEquals(13, strip.getChildCount());
        assertEquals(11, FrameListTest.lockedCount(activity));
    }
}
