/*
 * Shows ContactGenModel entries in RecyclerView rows using info_row, the same row layout
 * AccountAdapter uses for a ListView. The title goes into info_title and the value into
 * info_value. The list is held by reference and must not be null, because its size is read
 * directly.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.talvono.app.R;
import tv.talvono.app.models.ContactGenModel;

/**
 * Contact rows: a title such as TELEFON and its value.
 */
public class ContactDataProvider extends RecyclerView.Adapter<ContactDataProvider.ViewHolder> {

    private List<ContactGenModel> itemList;
    private LayoutInflater mInflater;

    /**
     * The context is used only to get an inflater and is not kept.
     */
    public ContactDataProvider(Context context, List<ContactGenModel> itemList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.info_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both texts are rewritten on each bind, so a recycled row never keeps text from an
        // earlier entry.
        holder.title.setText(itemList.get(position).getTitle());
        holder.value.setText(itemList.get(position).getData());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, value;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.info_title);
            value = itemView.findViewById(R.id.info_value);
        }
    }
}
