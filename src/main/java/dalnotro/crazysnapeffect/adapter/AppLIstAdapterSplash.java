/*
 * Shows a list of AppList entries in a RecyclerView and opens an entry's URL when its card is
 * tapped. Each row shows the entry's name and an image loaded by Glide. onCreateViewHolder
 * inflates a row, and the holder's constructor looks up the child views and attaches the click
 * listener once. onBindViewHolder then fills in the name and image for whichever position the
 * holder is showing.
 */
package dalnotro.crazysnapeffect.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import dalnotro.crazysnapeffect.R;
import dalnotro.crazysnapeffect.parser.AppList;

public class AppLIstAdapterSplash extends RecyclerView.Adapter<AppLIstAdapterSplash.AppListViewHolder> {
    /**
     * The constructor replaces this initial list with the caller's list object. Later changes the
     * caller makes to that list show up in getItemCount and in binds once the adapter is notified.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    View inflatedView;
    LayoutInflater inflater;

    public AppLIstAdapterSplash(Context context, ArrayList<AppList> list) {
        this.context = context;
        this.appLists = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.appLists.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.nameView.setText(this.appLists.get(position).getAppName());
        // The launcher icon shows as a placeholder until the bitmap arrives, and centerCrop fills
        // the image view by cropping whatever overflows it.
        Glide.with(this.context)
                .asBitmap()
                .load(this.appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .into(holder.logoView);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.inflatedView = this.inflater.inflate(R.layout.list_appstore_splash1, viewGroup, false);
        return new AppListViewHolder(this.inflatedView);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView logoView;
        TextView nameView;

        public AppListViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.txtName);
            // Selecting the text view lets the name scroll if the layout gives it marquee
            // ellipsizing, because a marquee runs only on a selected or focused view.
            this.nameView.setSelected(true);
            this.logoView = (ImageView) itemView.findViewById(R.id.imgLogo);
            this.cardView = (CardView) itemView.findViewById(R.id.card_view);
            this.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The index is read from getAdapterPosition at click time rather than
                        // captured when the holder was built, because the same holder is rebound
                        // to other positions as the list scrolls.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // This message is shown when no installed app can handle ACTION_VIEW for
                        // the entry's URL.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
