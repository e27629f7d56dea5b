/*
 * Shows stickers in a grid, each in a square cell a quarter of the screen width on a side, with a
 * mark view shown for stickers whose model reports selected. Rows are recycled through a
 * ViewHolder kept in the tag. Selection lives in the StickerModel list, so a caller changes it
 * there and refreshes the adapter to move the marks.
 */
package dalnotro.crazysnapeffect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.model.StickerModel;

public class MultipleStickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<StickerModel> stickers;
    private LayoutInflater inflater = null;
    /**
     * width is read from the display metrics on every getView call, but it only matters when a new
     * cell is inflated.
     */
    private int width;

    public class ViewHolder {
        FrameLayout stickerFrame;
        ImageView stickerView, selectedView;
    }

    public MultipleStickerAdapter(Context context, ArrayList<StickerModel> stickers) {
        this.context = context;
        this.stickers = stickers;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return stickers.size();
    }

    public Object getItem(int position) {
        return stickers.get(position);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sticker_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.stickerFrame = (FrameLayout) convertView.findViewById(R.id.fl_Main);
            viewHolder.stickerView = (ImageView) convertView.findViewById(R.id.iv_Sticker);
            viewHolder.selectedView = (ImageView) convertView.findViewById(R.id.iv_Selected);
            // Each cell is square: on a 1080-pixel-wide screen it is 270 by 270, and integer
            // division drops any remainder. The size is set only at creation, so a recycled cell
            // keeps the size from when it was made.
            viewHolder.stickerFrame.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int stickerId = stickers.get(position).getStickerId();
        // Passing the int id makes Glide load it as a resource id.
        Glide.with(context).load(stickerId).into(viewHolder.stickerView);
        // Both branches set the visibility, so a recycled cell never keeps the mark from its
        // previous sticker.
        if (stickers.get(position).isSelected()) {
            viewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedView.setVisibility(View.GONE);
        }
        System.gc();
        return convertView;
    }
}
