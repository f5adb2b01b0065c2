/*
 * Adapter for a second list of menu entries with its own row layout, in which each row shows only
 * the entry's name. Binding sets the text and clears the icon view's background. It never sets the
 * icon's image from the entry. The holder finds the text and icon views once by their ids in that
 * layout.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.talvono.app.R;
import tv.talvono.app.models.MenuModel;

public class NavigationViewAdapterBottom extends RecyclerView.Adapter<NavigationViewAdapterBottom.RecyclerViewHolders> {

    private List<MenuModel> itemList;
    private Context context;
    /**
     * Replaced by each newly created holder, so it refers only to the latest one.
     */
    private RecyclerViewHolders recyclerViewHolders;

    public NavigationViewAdapterBottom(Context context, ArrayList<MenuModel> itemList) {
        this.itemList = itemList;
        this.context = context;

    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_item_bottom, null);
        recyclerViewHolders = new RecyclerViewHolders(layoutView);
        return recyclerViewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {

        holder.menuText.setText(itemList.get(position).getName());
        // Only the background is reset; binding leaves the icon's image source untouched.
        holder.menuIcon.setBackgroundResource(0);

    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, so changes to that list appear
        // only after the adapter is notified.
        return this.itemList.size();
    }

    class RecyclerViewHolders extends RecyclerView.ViewHolder{

        ImageView menuIcon;

        TextView menuText;

        RecyclerViewHolders(View itemView) {
            super(itemView);

            menuIcon = itemView.findViewById(R.id.menuIconBot);
            menuText = itemView.findViewById(R.id.menuTextBot);

        }


    }
}
