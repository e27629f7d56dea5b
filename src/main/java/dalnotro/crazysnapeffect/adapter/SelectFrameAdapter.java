/*
 * Shows frame thumbnails from FrameSelectionModel entries. It draws a border around the item whose
 * position equals the index last set with background, and shows a lock overlay on every frame
 * whose getPosition is not 1. Each getView call also reloads the JSON stored under the lockList
 * preference into the static list on CollageEditingActivity, so that list is rebuilt whenever a
 * row is bound. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package dalnotro.crazysnapeffect.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.activities.CollageEditingActivity;
import dalnotro.crazysnapeffect.model.FrameSelectionModel;
import dalnotro.crazysnapeffect.parser.Utils;

public class SelectFrameAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<FrameSelectionModel> frames = new ArrayList<>();
    private static LayoutInflater inflater = null;
    /**
     * bg defaults to 0, so the first frame carries the border until background is called with
     * another index.
     */
    private int bg;
    int screenWidth;

    static class ViewHolder {
        LinearLayout backgroundView;
        ImageView thumbView;
        LinearLayout lockView;

    }

    public interface FrameSelection {
        void frameSelection(int i);
    }

    public SelectFrameAdapter(Activity activity, ArrayList<FrameSelectionModel> frames) {
        this.activity = activity;
        this.frames = frames;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This only stores the index. The border moves on the next redraw, so the caller must refresh
     * the adapter after calling it.
     */
    public void background(int id) {
        this.bg = id;
    }

    public int getCount() {
        return this.frames.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * If the preference holds a string, the static list is replaced by a new one built from the
     * JSON array, with Gson mapping each element onto a FrameSelectionModel. If it returns null,
     * the existing list is left as it was.
     */
    public void getLockList() {
        Gson gson = new Gson();
        String json = Utils.getPrefString(activity, "lockList");
        if (json != null) {
            CollageEditingActivity.collageArraylist = new ArrayList<>();
            FrameSelectionModel[] frameArray = gson.fromJson(json, FrameSelectionModel[].class);
            List<FrameSelectionModel> frameList = Arrays.asList(frameArray);
            CollageEditingActivity.collageArraylist.addAll(new ArrayList<>(frameList));
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        final View rowView;
        ViewHolder view;


        if (convertView == null) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.item_collage1, parent, false);
            view = new ViewHolder();
            view.backgroundView = (LinearLayout) rowView.findViewById(R.id.fl_Main);
            view.thumbView = (ImageView) rowView.findViewById(R.id.imageitem);
            view.lockView = (LinearLayout) rowView.findViewById(R.id.ll_lock);
            rowView.setTag(view);

        } else {
            rowView = convertView;
            view = (ViewHolder) rowView.getTag();
        }

        // This runs on every bind, so the preference is parsed again for each row drawn.
        getLockList();
        // The thumbnail is an int, which Glide loads as a resource id.
        int drawable = frames.get(position).getFrameThumb();

        Glide.with(activity).load(drawable).into(view.thumbView);

        // Only a frame whose getPosition is 1 hides the lock overlay; any other value shows it.
        // Both branches set the visibility, so a recycled row is always updated.
        if (frames.get(position).getPosition() == 1) {
            view.lockView.setVisibility(View.GONE);
        } else {
            view.lockView.setVisibility(View.VISIBLE);
        }


        // Resource 0 clears the border on every other row, including a recycled row that had it
        // before.
        if (bg == position) {
            view.backgroundView.setBackgroundResource(R.drawable.rectangle_border1);
        } else {
            view.backgroundView.setBackgroundResource(0);
        }
        System.gc();
        return rowView;
    }
}
