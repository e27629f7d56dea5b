/*
 * A base fragment that creates a MirrorView with the layout type fixed by its subclass and keeps
 * the chosen photo in a static field shared by all instances. After each size change the view gets
 * its mirror style again. A focus report starts the system image picker while no photo exists, and
 * onActivityResult decodes the returned content into the view. Subclasses only choose the layout
 * type.
 */
package dalnotro.crazysnapeffect.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

import dalnotro.crazysnapeffect.mirror.MirrorView;

/**
 * What every Collage_k shares: a MirrorView filling the container in the k-th layout. While no
 * photo is chosen, a tap on the frame opens the system picker; the picked photo is kept in
 * selectedBitmap, so the next frame shows it at once.
 */
public abstract class CollageFragment extends Fragment {
    /**
     * onActivityResult checks this request code so that it ignores results meant for other
     * requests.
     */
    private static final int PICK_IMAGE = 21;
    // The photo shown by every frame, shared as the rest of the app shares its state
    public static Bitmap selectedBitmap;
    /**
     * Final and set only through the constructor, so each subclass always has exactly one layout.
     */
    private final MirrorView.LayoutType layoutType;
    private MirrorView mirrorView;
    // A tap on a mirror pane reports focus on every touch event; this keeps it to one picker
    private boolean pickerOpen = false;

    protected CollageFragment(MirrorView.LayoutType layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mirrorView = new MirrorView(getActivity());
        mirrorView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mirrorView.setLayoutType(layoutType);
        // A photo already picked in another frame appears at once, without opening the picker.
        if (selectedBitmap != null) {
            mirrorView.setPictureImageBitmap(selectedBitmap);
        }
        mirrorView.setSizeChanged(new MirrorView.OnSizeChanged() {
            @Override
            public void onSizeChanged(final int newWidth, final int newHeight, int oldWidth, int oldHeight) {
                // The size arrives during layout, when the panes' new places would not be taken up;
                // the style is set right after that layout pass.
                mirrorView.post(new Runnable() {
                    @Override
                    public void run() {
                        mirrorView.setMirrorStyle(newWidth, newHeight);
                    }
                });
            }
        });
        mirrorView.mFocusListener = new MirrorView.OnfocusChangedListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                // isFocus is not read: any report opens the picker, as long as no photo is set and
                // no picker is already open.
                if (selectedBitmap == null && !pickerOpen) {
                    pickerOpen = true;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_IMAGE);
                }
            }
        };
        return mirrorView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        // Cleared for every result of this request, including a cancel, so a later tap can open
        // the picker again.
        pickerOpen = false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode. selectedBitmap is then null
                // again, and the next tap reopens the picker.
                selectedBitmap = BitmapFactory.decodeStream(is);
                is.close();
                mirrorView.setPictureImageBitmap(selectedBitmap);
                // The view already has its size, so the style is applied now instead of waiting
                // for a size change.
                mirrorView.setMirrorStyle(mirrorView.getWidth(), mirrorView.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
