/*
 * Robolectric tests that host each adapter in a real list, grid, RecyclerView or the
 * HorizontalListView inside a bare activity, then check the views it binds and what a click
 * starts. setUp builds eight apps whose images are red 40-pixel PNG files in the cache directory.
 * png writes such files, settle repeatedly drains the main looper with short sleeps in between so
 * other threads get time to post their results, and color reads the middle pixel of an ImageView's
 * bitmap to tell which file was shown.
 */
package dalnotro.crazysnapeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import dalnotro.crazysnapeffect.adapter.AppLIstAdapterSplash;
import dalnotro.crazysnapeffect.adapter.AppList_AdapterExit;
import dalnotro.crazysnapeffect.adapter.AppList_AdapterExit1;
import dalnotro.crazysnapeffect.adapter.AppList_AdapterExit2;
import dalnotro.crazysnapeffect.adapter.HLCollageAdpter;
import dalnotro.crazysnapeffect.adapter.MyPhotoGridAdapter;
import dalnotro.crazysnapeffect.model.FrameSelectionModel;
import dalnotro.crazysnapeffect.parser.AppList;
import dalnotro.crazysnapeffect.view.HorizontalListView;

/** The adapters no screen here uses, each hosted in a list, grid or RecyclerView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {
    Activity activity;
    ArrayList<AppList> apps = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every app image is red, so a red pixel proves that an image was loaded, not which app it
        // belongs to.
        for (int i = 0; i < 8; i++) apps.add(new AppList("App" + i, png("app" + i, Color.RED), "market://details?id=app" + i));
    }

    String png(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f.getPath();
    }

    static void settle() throws InterruptedException {
        // Thirty rounds of 20 ms give about 600 ms in all for pending work to finish.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    <T extends View> T host(T list) throws InterruptedException {
        activity.setContentView(list);
        settle();
        return list;
    }

    AbsListView host(AbsListView list, BaseAdapter adapter) throws InterruptedException {
        list.setAdapter(adapter);
        return host(list);
    }

    static int color(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel is enough because every file is a single colour.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void splashCardShowsAppAndOpensItsUrl() throws Exception {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new AppLIstAdapterSplash(activity, apps));
        // Child 1 is the second card, so its name must come from apps.get(1).
        View card = host(rv).getChildAt(1);
        assertEquals("App1", ((TextView) card.findViewById(R.id.txtName)).getText().toString());
        assertEquals(Color.RED, color(card.findViewById(R.id.imgLogo)));
        card.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=app1"), view.getData());
        // With activity checking on, the market intent has no handler, so the second click has to
        // fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        card.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitRowsShowNameImageAndBlinkingInstall() throws Exception {
        for (BaseAdapter adapter : new BaseAdapter[]{new AppList_AdapterExit(activity, apps),
                new AppList_AdapterExit1(activity, apps), new AppList_AdapterExit2(activity, apps)}) {
            View row = host(new ListView(activity), adapter).getChildAt(1);
            assertEquals("App1", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
            assertEquals(Color.RED, color(row.findViewById(R.id.imglogo)));
            // A running animation on the install label is what counts as blinking.
            assertNotNull(row.findViewById(R.id.txtInstall).getAnimation());
        }
    }

    @Test
    public void exit2ShowsRatingWithItsStar() throws Exception {
        AbsListView list = host(new ListView(activity), new AppList_AdapterExit2(activity, apps));
        // Star images for ratings 4.3 to 4.8, indexed by tenths minus 43.
        int[] stars = {R.mipmap.fstar4_3, R.mipmap.fstar4_4, R.mipmap.fstar4_5, R.mipmap.fstar4_6, R.mipmap.fstar4_7, R.mipmap.fstar4_8};
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String rating = ((TextView) row.findViewById(R.id.txtRating)).getText().toString();
            // Rounding to tenths avoids float error. For example "4.6" gives 46, which is index 3.
            int tenths = Math.round(Float.parseFloat(rating) * 10);
            assertTrue(rating, tenths >= 43 && tenths <= 48);
            Drawable star = ((ImageView) row.findViewById(R.id.ivStar)).getDrawable();
            assertEquals(stars[tenths - 43], shadowOf(star).getCreatedFromResId());
        }
    }

    AbsListView photos(String... paths) throws Exception {
        return host(new GridView(activity), new MyPhotoGridAdapter(activity, new ArrayList<>(Arrays.asList(paths))));
    }

    @Test
    public void photoCellPreviewsAndSharesItsFile() throws Exception {
        String green = png("g", Color.GREEN);
        // The two files have different colours, so green at cell 1 shows that the cell bound its
        // own path.
        View cell = photos(png("r", Color.RED), green).getChildAt(1);
        ImageView photo = cell.findViewById(R.id.imgIcon);
        assertEquals(Color.GREEN, color(photo));
        photo.performClick();
        assertEquals(Color.GREEN, color(ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay)));
        cell.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent is wrapped in a chooser, and its stream must be the cell's own file.
        assertEquals(Uri.fromFile(new File(green)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void recycledCellPreviewsThePhotoItNowShows() throws Exception {
        AbsListView grid = photos(png("r", Color.RED), png("g", Color.GREEN));
        // Rebinds cell 0 as position 1, the way a grid recycles views on scroll. The preview must
        // then follow the new path, not the one bound first.
        View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        cell.findViewById(R.id.imgIcon).performClick();
        assertEquals(Color.GREEN, color(ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay)));
    }

    @Test
    public void deleteAsksThenRemovesFileAndLastShowsToast() throws Exception {
        String red = png("r", Color.RED), green = png("g", Color.GREEN);
        AbsListView grid = photos(red, green);
        for (String path : new String[]{red, green}) {
            // No toast may appear before the last photo is gone.
            assertNull(ShadowToast.getLatestToast());
            // Always taps the first cell, because once the red photo is deleted the green one
            // moves to position 0.
            grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertFalse(new File(path).exists());
            // filepath is a static list on the adapter, and the deleted path must leave it.
            assertFalse(MyPhotoGridAdapter.filepath.contains(path));
            // The first broadcast since the last clear must carry the deleted file's URI.
            Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
            assertEquals(Uri.fromFile(new File(path)), scan.getData());
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        }
        assertEquals(0, grid.getChildCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameStripShowsUnlockedSquareCellsBorderingTheChosenOne() throws Exception {
        HLCollageAdpter adapter = new HLCollageAdpter(activity, new ArrayList<>(Arrays.asList(new FrameSelectionModel(1, R.mipmap.thum3),
                new FrameSelectionModel(0, R.mipmap.thum4), new FrameSelectionModel(1, R.mipmap.thum5))));
        // Marks position 1 as the chosen frame, which must be the only cell with the border.
        adapter.background(1);
        HorizontalListView strip = new HorizontalListView(activity, null);
        strip.setAdapter(adapter);
        activity.setContentView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        settle();
        // Cells must be 60 dp square, which is 120 pixels at density 2.
        int side = Math.round(60 * activity.getResources().getDisplayMetrics().density);
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            View cell = strip.getChildAt(i), frame = cell.findViewById(R.id.fl_Main);
            assertNotNull(((ImageView) cell.findViewById(R.id.imageitem)).getDrawable());
            // Even the frame built with position 0 must show no lock.
            assertFalse(cell.findViewById(R.id.ll_lock).isShown());
            assertEquals(side, frame.getWidth());
            assertEquals(side, frame.getHeight());
            Drawable border = frame.getBackground();
            assertEquals(i == 1, border != null && shadowOf(border).getCreatedFromResId() == R.drawable.rectangle_border1);
        }
    }
}
