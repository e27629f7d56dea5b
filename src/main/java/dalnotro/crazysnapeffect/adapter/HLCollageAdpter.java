/*
 * Shows frame thumbnails from FrameSelectionModel entries and draws a border around the one whose
 * position equals the index last passed to background. The border is applied only in getView, so
 * the caller must refresh the view after changing the index. Child views are looked up again on
 * each bind and held in shared fields rather than per-row holders.
 */
package dalnotro.crazysnapeffect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.model.FrameSelectionModel;

public class HLCollageAdpter extends BaseAdapter {
    Context context;
    ArrayList<FrameSelectionModel> frames;
    private LinearLayout fl_Main;
    ImageView imageView;
    private LayoutInflater inflater = null;
    TextView positionView;
    /**
     * bg starts at 0, so the first item is highlighted until background is called with another
     * index.
     */
    private int bg;

    public HLCollageAdpter(Context context, ArrayList<FrameSelectionModel> frames) {
        this.context = context;
        this.frames = frames;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void background(int id) {
        this.bg = id;
    }

    public int getCount() {
        return this.frames.size();
    }

    public Object getItem(int position) {
        return this.frames.get(position);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with no parent, so the layout_ attributes on the root of
            // item_collage1 are not applied.
            convertView = this.inflater.inflate(R.layout.item_collage1, null);
        }
        // These fields hold only the row currently being bound. Each call overwrites them before
        // use, so their values mean nothing outside this call.
        this.imageView = (ImageView) convertView.findViewById(R.id.imageitem);
        this.fl_Main = (LinearLayout) convertView.findViewById(R.id.fl_Main);
        this.positionView = (TextView) convertView.findViewById(R.id.tv_pos);
        Glide.with(this.context)
                .load(this.frames.get(position).getFrameThumb())
                .into(this.imageView);
        System.gc();
        // The position text is written and then hidden, so it never appears on screen.
        this.positionView.setText("" + position);
        this.positionView.setVisibility(View.GONE);
        // Resource 0 clears the background, so a recycled row that was highlighted before loses
        // its border.
        if (this.bg == position) {
            this.fl_Main.setBackgroundResource(R.drawable.rectangle_border1);
        } else {
            this.fl_Main.setBackgroundResource(0);
        }
        return convertView;
    }
}
