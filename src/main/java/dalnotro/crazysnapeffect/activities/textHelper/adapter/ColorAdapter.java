/*
 * Binds ColorModel entries to a strip of square items and reuses recycled items through a
 * ViewHolder stored in each view's tag. getView shows either an entry's drawable or its swatch
 * colour, and it borders only the single index last stored by setSelectedPosition.
 */
package dalnotro.crazysnapeffect.activities.textHelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.activities.textHelper.model.ColorModel;

/**
 * Strip adapter for text and background colours. An entry with a drawable (entry 0, the "more
 * colours" icon) shows that drawable; every other entry shows its swatch colour. The entry given to
 * setSelectedPosition gets a border. Nothing is marked until then.
 */
public class ColorAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ColorModel> colors;
    /**
     * -1 is never a valid index, which is how the no-selection state is represented.
     */
    private int selectedPosition = -1;

    /**
     * Caches the looked-up ImageView so that a recycled item skips findViewById.
     */
    static class ViewHolder {
        ImageView swatchView;
    }

    public ColorAdapter(Context context, ArrayList<ColorModel> colors) {
        this.context = context;
        this.colors = colors;
    }

    /**
     * Only stores the index. The border moves at the next getView, so callers need
     * notifyDataSetChanged afterwards.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getCount() {
        return colors.size();
    }

    public Object getItem(int position) {
        return colors.get(position);
    }

    public long getItemId(int position) {
        // Positions double as ids, so an id changes meaning if the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is nothing to recycle: item_color is inflated and its
        // swatch view is cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
            holder = new ViewHolder();
            holder.swatchView = (ImageView) convertView.findViewById(R.id.iv_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ColorModel color = colors.get(position);
        // Both branches set image and background, because a recycled item may come from the other
        // kind of entry.
        if (color.getDrawable() != null) {
            holder.swatchView.setImageDrawable(color.getDrawable());
            holder.swatchView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.swatchView.setImageDrawable(null);
            holder.swatchView.setBackgroundColor(color.getSwatchColor());
        }
        // The else branch clears the border, so a recycled item that was once selected loses it.
        // Resource 0 removes the background.
        if (position == selectedPosition) {
            convertView.setBackgroundResource(R.drawable.rectangle_border1);
        } else {
            convertView.setBackgroundResource(0);
        }
        return convertView;
    }
}
