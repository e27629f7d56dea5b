/*
 * Fills an adapter-backed list with AppList entries, inflating each row from list_appstore_exit.
 * Each row shows the entry's name, an image loaded by Glide and a blinking install label. getView
 * inflates a row only when no recycled view is offered, and it stores a ViewHolder in the row's
 * tag so later binds skip the findViewById lookups. getItem and getItemId both return the position
 * itself rather than the entry.
 */
package dalnotro.crazysnapeffect.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.parser.AppList;

public class AppList_AdapterExit extends BaseAdapter {
    ArrayList<AppList> appList = new ArrayList<>();
    private Activity activity;
    /**
     * Because this field is static, every instance shares it and each constructor call replaces
     * it.
     */
    private static LayoutInflater inflater = null;
    int screenWidth;

    public AppList_AdapterExit(Activity activity, ArrayList<AppList> appList) {
        this.activity = activity;
        this.appList = appList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        final View rowView;
        ViewHolder holder;

        // A null convertView means there is no spare row to reuse. Only in that case are the child
        // views looked up and the blink animation attached.
        if (convertView == null) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit, parent, false);
            holder = new ViewHolder();
            holder.logoView = (ImageView) rowView.findViewById(R.id.imglogo);
            holder.nameView = (TextView) rowView.findViewById(R.id.txtname);
            holder.installView = (TextView) rowView.findViewById(R.id.txtInstall);
            Animation blink = AnimationUtils.loadAnimation(activity, R.anim.blink);
            // The animation is set once when the row is created, so a recycled row keeps the same
            // animation on its install label.
            holder.installView.setAnimation(blink);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        // The name and image are set on every call, recycled rows included, so a row never keeps
        // the previous entry's values.
        holder.nameView.setText(appList.get(position).getAppName());
        // Loading into the holder's image view lets Glide cancel a load still pending for the
        // row's earlier position, so a stale image does not land on the reused row.
        Glide.with(activity).load(appList.get(position).getAppImage()).apply(new
                RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoView);
        System.gc();
        return rowView;
    }

    static class ViewHolder {
        ImageView logoView;
        TextView nameView, installView;



    }
}
