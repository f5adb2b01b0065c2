package tv.talvono.app.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.talvono.app.R;
import tv.talvono.app.models.EpgModel;

/**
 * Shows one guide entry per row: title, start and stop, already formatted as text. It holds the
 * caller's list, not a copy.
 */
public class EpgAdapter extends RecyclerView.Adapter<EpgAdapter.ViewHolder> {

    public List<EpgModel> mData;
    public LayoutInflater mInflater;
    public ItemClickListener mClickListener;

    // data is passed into the constructor
    public EpgAdapter(Context context, List<EpgModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.epg_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textviews in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EpgModel epgModel = mData.get(position);
        holder.epg_title.setText(epgModel.getEpgTitle());
        holder.epg_start.setText(epgModel.getEpgStart());
        holder.epg_stop.setText(epgModel.getEpgStop());

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView epg_title,epg_start,epg_stop;

        ViewHolder(View itemView) {
            super(itemView);
            epg_title = itemView.findViewById(R.id.epg_name);
            epg_start = itemView.findViewById(R.id.start_time);
            epg_stop = itemView.findViewById(R.id.stop_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while a row is being removed or laid out.
            // The listener receives it unchanged.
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
