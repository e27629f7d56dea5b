package dalnotro.crazysnapeffect.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;

public class MyPhotoGridAdapter extends BaseAdapter {
    Activity activity;
    /**
     * This static field takes the constructor's list object, so the most recently built instance
     * decides its contents. Removing a path here also removes it from the caller's list, because
     * both refer to the same object.
     */
    public static ArrayList<String> filepath = new ArrayList<>();

    private static class Holder {
        ImageView deleteView;
        ImageView photoView;
        ImageView shareView;
    }

    public MyPhotoGridAdapter(Activity activity, ArrayList<String> filepath) {
        this.activity = activity;
        MyPhotoGridAdapter.filepath = filepath;
    }

    @Override
    public int getCount() {
        return filepath.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View vi = convertView;
        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        // Tiles are half the screen width wide and the screen height divided by 2.3 tall. On a
        // 1080 by 2340 display that gives 540 by 1017 pixels, with the fraction cut off by the int
        // cast.
        int height = metrics.heightPixels;

        if (convertView == null) {
            vi = LayoutInflater.from(this.activity).inflate(R.layout.gridphoto, parent, false);
            holder = new Holder();
            vi.setLayoutParams(new AbsListView.LayoutParams(metrics.widthPixels / 2, (int) (height / 2.3d)));
            holder.photoView = (ImageView) vi.findViewById(R.id.imgIcon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setClipToOutline exists only from API 21, hence the version check. It clips the
                // photo to its view's outline.
                holder.photoView.setClipToOutline(true);
            }
            holder.deleteView = (ImageView) vi.findViewById(R.id.imgDelete);
            holder.shareView = (ImageView) vi.findViewById(R.id.imgShare);
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }
        // Like share and delete, the preview listener is replaced on every bind, so a recycled
        // row previews the photo it now shows.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
                // The display metrics are read when the photo is tapped and are used to size the
                // dialog window further down.
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Window features must be requested before setContentView, so this call has to
                // stay ahead of it.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // FLAG_FULLSCREEN hides the status bar while the preview is open.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // windowAnimations selects the style used for the dialog's enter and exit
                // animations.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.setContentView(R.layout.fullscreenimage);
                // The window is sized to the full display metrics. This runs after
                // setContentView so the size applies to the inflated layout.
                dialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
                dialog.setCanceledOnTouchOutside(true);
                ImageView imgDisplay = (ImageView) dialog.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imgDisplay.setClipToOutline(true);
                }
                // position is the index captured when this listener was attached, so the preview
                // shows the path at that index in the shared list.
                imgDisplay.setImageURI(Uri.parse(MyPhotoGridAdapter.filepath.get(position)));
                dialog.show();
            }
        });
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent textShareIntent = new Intent(Intent.ACTION_SEND);
                textShareIntent.setType("image/*");
                textShareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name));
                // EXTRA_STREAM carries a file Uri built from the path, and the app name travels as
                // EXTRA_TEXT.
                textShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MyPhotoGridAdapter.filepath.get(position))));
                activity.startActivity(Intent.createChooser(textShareIntent, "Share Image using"));
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage("Do you want to delete this photo?");
                alertDialog.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The File is built before the path leaves the list, so its Uri can still
                        // go to the media scanner afterwards.
                        File file = new File(MyPhotoGridAdapter.filepath.get(position));
                        if (file.exists()) {
                            file.delete();
                        }
                        // The path is removed even when the file was already missing, so the tile
                        // disappears either way. remove takes an int here, so it removes by index
                        // and later paths shift down by one; notifyDataSetChanged redraws the grid
                        // with the new indices.
                        MyPhotoGridAdapter.filepath.remove(position);
                        // The scan request on the deleted path lets the media store catch up with
                        // the deletion.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        notifyDataSetChanged();
                        // After the last photo is deleted the grid is left empty and only this
                        // notice appears.
                        if (MyPhotoGridAdapter.filepath.size() == 0) {
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });
        // asBitmap loads the path as a still bitmap into the tile.
        Glide.with(this.activity).asBitmap().load(filepath.get(position)).into(holder.photoView);
        System.gc();
        return vi;
    }
}
