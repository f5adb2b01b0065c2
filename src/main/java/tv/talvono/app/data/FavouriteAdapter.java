/*
 * Displays favourite channels in a RecyclerView, one swipeable row each, showing the channel's
 * name and its logo loaded with Picasso. Tapping a row's foreground opens PlayActivity for that
 * channel with "fav" as the source. Tapping favLay, or a continuous swipe open in direction 1,
 * deletes the channel from DatabaseHelper and shows a new FavoriteFragment. The adapter never
 * changes mData itself, so removed rows leave the screen only because that new fragment replaces
 * the current one.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mobile.sarproj.com.layout.SwipeLayout;

import tv.talvono.app.Fragments.FavoriteFragment;
import tv.talvono.app.MainActivity;
import tv.talvono.app.PlayActivity;
import tv.talvono.app.R;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.FavouriteModel;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

    /**
     * This is the list passed in by the caller, not a copy. Changes made to it outside the adapter
     * show up only after the RecyclerView is notified.
     */
    public List<FavouriteModel> mData;
    public LayoutInflater mInflater;
    public ItemClickListener mClickListener;

    // data is passed into the constructor
    public FavouriteAdapter(Context context, List<FavouriteModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.favourite_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The model is final so that the click and swipe listeners created below can capture the
        // row's own favourite.
        final FavouriteModel favourite = mData.get(position);

        holder.myTextView.setText(favourite.getName());
        Log.d("LogoChannel", favourite.getLogo().toString());
        String logo = (favourite.getLogo()).toString();
        // Picasso loads the logo URL asynchronously into the recycled ImageView, using the
        // application context so the request does not depend on any Activity.
        Picasso.with(MyApplication.getInstance().getApplicationContext()).load(logo).into(holder.cat_icon);
        holder.foreGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel id is converted to a string before it is put in the intent, and
                // "source" tells PlayActivity that the channel came from favourites.
                Intent i = new Intent(MainActivity.context, PlayActivity.class);
                i.putExtra("channel_id", (favourite.getId()).toString());
                i.putExtra("channel_name", favourite.getName());
                i.putExtra("source", "fav");
                MainActivity.context.startActivity(i);

            }
        });
        // Only an open in direction 1 that is also continuous deletes the row. Any other swipe
        // just leaves the row open.
        holder.swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {

            @Override
            public void onOpen(int direction, boolean isContinuous) {
                if(direction == 1 && isContinuous){

                   DatabaseHelper.getInstance(MainActivity.context).deleteItem(favourite.getId().intValue());

                    // A fresh FavoriteFragment is shown instead of removing the item from mData,
                    // so the deleted row disappears only when that fragment builds its list again.
                    MainActivity.gotoFragment(new FavoriteFragment());
                    // Closing the swipe layout keeps this recycled holder from appearing open when
                    // it is bound to another favourite.
                    holder.swipeLayout.close();
                }

            }

            @Override
            public void onClose() {

            }
        });
        // Tapping favLay does the same delete and reload as the swipe, for users who don't swipe.
        holder.favLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper.getInstance(MainActivity.context).deleteItem(favourite.getId().intValue());

                MainActivity.gotoFragment(new FavoriteFragment());
                holder.swipeLayout.close();
            }
        });

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView cat_icon,fav_icon;
        SwipeLayout swipeLayout;
        FrameLayout favLay,foreGround;
        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.cat_name);
            cat_icon = itemView.findViewById(R.id.cat_icon);
            swipeLayout = itemView.findViewById(R.id.swipe);
            fav_icon = itemView.findViewById(R.id.fav_icon);
            favLay = itemView.findViewById(R.id.favLay);
            foreGround = itemView.findViewById(R.id.view_foreground);

            // The foreground frame has its own click listener, so clicks that land on it open
            // playback instead of reaching mClickListener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives click events on rows
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
