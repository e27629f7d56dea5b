/*
 * Lists font asset files as text samples, one item per array entry, and borders the selected
 * position. Every getView call loads the typeface from the assets again with
 * Typeface.createFromAsset, so scrolling repeats that work for each item that comes into view.
 */
package dalnotro.crazysnapeffect.activities.textHelper.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;

/**
 * Font strip adapter: one item per entry of fontFiles, each a sample drawn in that file's typeface,
 * so position p is fontFiles[p], the file the editors load on a tap. The entry given to
 * setSelectedPosition gets a border. fontNames is not shown: its order does not follow fontFiles.
 */
public class FontAdapter1 extends BaseAdapter {
    private Context context;
    private String[] fontFiles;
    /**
     * -1 matches no position, so all items start without a border.
     */
    private int selectedPosition = -1;

    public FontAdapter1(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    /**
     * Only records the index. A notifyDataSetChanged call is needed before the border moves.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getCount() {
        return fontFiles.length;
    }

    public Object getItem(int position) {
        return fontFiles[position];
    }

    /**
     * Positions serve as ids, matching the fixed order of fontFiles.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No ViewHolder is used because the inflated root is itself the sample view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        }
        // This cast requires the root of item_font to be a TextView.
        TextView sampleView = (TextView) convertView;
        sampleView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
        if (position == selectedPosition) {
            sampleView.setBackgroundResource(R.drawable.rectangle_border1);
        } else {
            // Clearing the background stops a recycled item from keeping the border of an earlier
            // selection.
            sampleView.setBackgroundResource(0);
        }
        return convertView;
    }
}
