/*
 * Binds a list of CategoriesModel to category_row views: the name as text and the icon loaded from
 * its URL by Picasso. The list is kept by reference, not copied, so changes the caller makes
 * appear only after a notify call on the adapter.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.talvono.app.R;
import tv.talvono.app.models.CategoriesModel;

/**
 * One row per category: its icon and name. Taps are handled by the list's RecyclerTouchListener.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private List<CategoriesModel> mData;
    private LayoutInflater mInflater;
    /**
     * Kept only for Picasso.with during binding.
     */
    private Context context;

    public CategoriesAdapter(Context context, List<CategoriesModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.category_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoriesModel category = mData.get(position);
        holder.name.setText(category.getGenreName());
        // Picasso loads asynchronously and cancels an earlier pending request for the same
        // ImageView, so a rebound row does not end up with the previous category's icon.
        Picasso.with(context).load(category.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return mData.size();
    }

    /**
     * Caches the two views so findViewById runs once per created row rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cat_name);
            icon = itemView.findViewById(R.id.cat_icon);
        }
    }
}
