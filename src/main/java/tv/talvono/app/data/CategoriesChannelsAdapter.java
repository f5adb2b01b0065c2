/*
 * Binds ChannelsModel rows showing the name, the title now playing, the logo, an HD badge and a
 * guide button, and wires two actions. A row tap starts PlayActivity with the channel and with the
 * category id and name copied from the host activity's intent. A guide tap sends a local
 * "custom-message" broadcast and pushes EpgFragment through ChannelsCategoryActivity's static
 * gotoFragment. The row click casts the context to ChannelsCategoryActivity, so the adapter must
 * be built with that activity as its context.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.talvono.app.ChannelsCategoryActivity;
import tv.talvono.app.Fragments.EpgFragment;
import tv.talvono.app.PlayActivity;
import tv.talvono.app.R;
import tv.talvono.app.models.ChannelsModel;

/**
 * The channels of one category. A row tap plays the channel and remembers the category to come
 * back to; the guide action opens EpgFragment inside ChannelsCategoryActivity.
 */
public class CategoriesChannelsAdapter extends RecyclerView.Adapter<CategoriesChannelsAdapter.ViewHolder> {

    private List<ChannelsModel> mData;
    private LayoutInflater mInflater;
    private Context context;

    public CategoriesChannelsAdapter(Context context, List<ChannelsModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.channel_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChannelsModel channel = mData.get(position);
        holder.name.setText(channel.getName());
        holder.label.setText(channel.getChnEpg());
        Picasso.with(context).load(channel.getLogo()).into(holder.icon);
        // Only the exact value "SD" clears the badge, since resource 0 sets no image. Anything
        // else, including null, shows the HD drawable: "HD" gives the badge, and so does null.
        holder.qosCodeImage.setImageResource("SD".equals(channel.getQosCode()) ? 0 : R.drawable.hd);

        // The listeners are replaced on every bind and capture the final channel, so a recycled
        // row acts on the channel it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category extras are read from the host's intent at tap time, so PlayActivity
                // gets the category this screen was opened for, which lets it come back to that
                // category.
                Intent intent = ((ChannelsCategoryActivity) context).getIntent();
                Intent play = new Intent(context, PlayActivity.class);
                play.putExtra("channel_id", channel.getId());
                play.putExtra("channel_name", channel.getName());
                play.putExtra("source", "chan_cat");
                play.putExtra("cat-id", intent.getStringExtra("cat-id"));
                play.putExtra("cat-name", intent.getStringExtra("cat-name"));
                context.startActivity(play);
            }
        });

        // The button is hidden only when epg is null; a non-null but empty list still shows it.
        holder.guide.setVisibility(channel.getEpg() != null ? View.VISIBLE : View.GONE);
        holder.guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out before the fragment switch, and both carry the same id
                // and name. Listeners for "custom-message" see "click" set to "epg".
                Intent message = new Intent("custom-message");
                message.putExtra("click", "epg");
                message.putExtra("chan_name", channel.getName());
                message.putExtra("chan_id", channel.getId());
                LocalBroadcastManager.getInstance(context).sendBroadcast(message);

                // The id and name go in as fragment arguments, which Android keeps when it
                // recreates the fragment.
                Bundle arguments = new Bundle();
                arguments.putString("chan_id", channel.getId());
                arguments.putString("chan_name", channel.getName());
                EpgFragment epgFragment = new EpgFragment();
                epgFragment.setArguments(arguments);
                ChannelsCategoryActivity.gotoFragment(epgFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, label, guide;
        ImageView icon, qosCodeImage;

        ViewHolder(View itemView) {
            super(itemView);
            // The channel name goes into the view with id size in channel_row.
            name = itemView.findViewById(R.id.size);
            label = itemView.findViewById(R.id.label);
            guide = itemView.findViewById(R.id.guide);
            icon = itemView.findViewById(R.id.icon);
            qosCodeImage = itemView.findViewById(R.id.qosCodeImage);
        }
    }
}
