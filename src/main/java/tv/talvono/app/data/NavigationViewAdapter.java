/*
 * Binds a list of menu entries to RecyclerView rows built from one layout. Each row shows the
 * entry's name and the entry's own icon in a second image view, and only the first three rows also
 * show a fixed image. The holder looks up the three child views once per inflated row, so binding
 * only sets their content. Because holders are reused, every bind resets each view it touches
 * rather than relying on earlier state.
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

public class NavigationViewAdapter extends RecyclerView.Adapter<NavigationViewAdapter.RecyclerViewHolders> {

    private List<MenuModel> itemList;
    private Context context;
    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently created
     * holder.
     */
    private RecyclerViewHolders recyclerViewHolders;

    public NavigationViewAdapter(Context context, ArrayList<MenuModel> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_view_item, null);
        recyclerViewHolders = new RecyclerViewHolders(layoutView);
        return recyclerViewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        holder.menuText.setText(itemList.get(position).getName());
               // The background is cleared on each bind so that a recycled row does not keep a
               // background set earlier.
               holder.menuIcon.setBackgroundResource(0);

        // Positions 0, 1 and 2 get the fixed image; any other position sets resource 0, which
        // clears an image left on a holder that was last bound to one of the first three rows.
        if ((position == 0) || (position == 1) || (position == 2))
        {
            holder.menuIcon.setImageResource(R.drawable.axis);
        }
        else
        {
            holder.menuIcon.setImageResource(0);
        }

        // The second icon always comes from the bound menu entry, whatever the position.
        holder.menuIcon1.setImageResource(itemList.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Caches the row's two image views and its text view, found by id in the inflated layout.
     */
    class RecyclerViewHolders extends RecyclerView.ViewHolder{

        ImageView menuIcon1;
        ImageView menuIcon;

        TextView menuText;

        RecyclerViewHolders(View itemView) {
            super(itemView);
            menuIcon = itemView.findViewById(R.id.menuIcon);
            menuIcon1 = itemView.findViewById(R.id.menuIcon1);

            menuText = itemView.findViewById(R.id.menuText);
        }


    }
}
