package dalnotro.crazysnapeffect.activities.textHelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;



// SKELETON: to be written
public class FontAdapter1 extends BaseAdapter {
    public FontAdapter1(Context context, String[] fontFiles, ArrayList<String> fontNames) {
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
