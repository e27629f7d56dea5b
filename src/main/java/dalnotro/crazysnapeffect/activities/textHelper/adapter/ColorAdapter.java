package dalnotro.crazysnapeffect.activities.textHelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.activities.textHelper.model.ColorModel;

// SKELETON: to be written
public class ColorAdapter extends BaseAdapter {
    public ColorAdapter(Context context, ArrayList<ColorModel> colors) {
    }

    public void setSelectedPosition(int position) {
    }

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
