/*
 * Lists AppList entries with a name, an image loaded by Glide and a blinking install label. Each
 * row also gets a rating drawn at random between min and max, shown as text with a matching star
 * image. Rows are created or recycled through a ViewHolder kept in each row's tag. The rating is
 * not stored per entry: every getView call draws anew, so the same row can show a different rating
 * each time it is bound.
 */
package dalnotro.crazysnapeffect.adapter;

import android.app.Activity;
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
import java.util.Locale;
import java.util.Random;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.parser.AppList;

public class AppList_AdapterExit2 extends BaseAdapter {
    private ArrayList<AppList> appLists = new ArrayList<>();
    private Activity activity;
    /**
     * max and min bound the draw: min + (max - min) * nextDouble lies in [4.3, 4.9), because
     * nextDouble is always below 1.
     */
    private double max = 4.9d;
    private double min = 4.3d;
    /**
     * randomValue is written and read within a single getView call, and it is overwritten on each
     * pass of the loop.
     */
    private double randomValue;

    public AppList_AdapterExit2(Activity activity, ArrayList<AppList> appList) {
        this.activity = activity;
        this.appLists = appList;

    }

    public int getCount() {
        return appLists.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        ViewHolder holder;


        if (convertView == null) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, parent, false);
            holder = new ViewHolder();
            holder.logoView = (ImageView) rowView.findViewById(R.id.imglogo);
            holder.starView = (ImageView) rowView.findViewById(R.id.ivStar);
            holder.nameView = (TextView) rowView.findViewById(R.id.txtname);
            holder.ratingView = (TextView) rowView.findViewById(R.id.txtRating);
            holder.installView = (TextView) rowView.findViewById(R.id.txtInstall);
            Animation blink = AnimationUtils.loadAnimation(activity, R.anim.blink);
            holder.installView.setAnimation(blink);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        holder.nameView.setText(appLists.get(position).getAppName());
        Glide.with(activity).load(appLists.get(position).getAppImage()).apply(new
                RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoView);
        Random random = new Random();
        // The draw repeats once per list entry but always writes to this one row, so only the last
        // pass's text and star remain. For a list of five entries, four draws are discarded.
        for (int i = 0; i < appLists.size(); i++) {
            this.randomValue = this.min + ((this.max - this.min) * random.nextDouble());
            // Cut down to one decimal, so every draw gives one of the six ratings below: 4.89
            // shows as 4.8.
            String rating = String.format(Locale.US, "%.1f", Math.floor(this.randomValue * 10) / 10);
            // Locale.US makes the formatter use a dot, so these string comparisons match on any
            // device locale. Values in [4.3, 4.9) floor to 4.3 through 4.8, so one of the six
            // branches always matches: with nextDouble 0.75 the value is 4.3 + 0.6 × 0.75 = 4.75,
            // which floors to 4.7.
            if (rating.equals("4.8")) {
                holder.ratingView.setText("4.8");
                holder.starView.setImageResource(R.mipmap.fstar4_8);
            } else if (rating.equals("4.7")) {
                holder.ratingView.setText("4.7");
                holder.starView.setImageResource(R.mipmap.fstar4_7);
            } else if (rating.equals("4.6")) {
                holder.ratingView.setText("4.6");
                holder.starView.setImageResource(R.mipmap.fstar4_6);
            } else if (rating.equals("4.5")) {
                holder.ratingView.setText("4.5");
                holder.starView.setImageResource(R.mipmap.fstar4_5);
            } else if (rating.equals("4.4")) {
                holder.ratingView.setText("4.4");
                holder.starView.setImageResource(R.mipmap.fstar4_4);
            } else if (rating.equals("4.3")) {
                holder.ratingView.setText("4.3");
                holder.starView.setImageResource(R.mipmap.fstar4_3);
            }
        }
        System.gc();
        return rowView;
    }


    static class ViewHolder {
        ImageView logoView, starView;
        TextView nameView, installView, ratingView;

    }


}
