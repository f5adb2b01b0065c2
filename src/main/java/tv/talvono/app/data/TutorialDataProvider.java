/*
 * Adapter that shows tutorial entries as rows with a title and an image. Picasso downloads each
 * image from the entry's URL. Rows use TutorialViewHolder, which caches the title and image views
 * and handles taps on a row.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import tv.talvono.app.R;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.TutorialModel;

public class TutorialDataProvider extends RecyclerView.Adapter<TutorialViewHolder>
{

    private List<TutorialModel> itemList;
    private Context context;

    public TutorialDataProvider(Context context, List<TutorialModel> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from tutorial_rows; the holder looks up its views once here rather
        // than on every bind.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_rows, null);
        return new TutorialViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {
        holder.tutorialName.setText(itemList.get(position).getTitle());

        // Picasso loads asynchronously with the application context; calling into() on a recycled
        // ImageView replaces any request still pending for that view, so a late image cannot land
        // on the wrong row.
        Picasso.with(MyApplication.getInstance().getApplicationContext()).load(itemList.get(position).getImgUrl()).into(holder.tutorialPhoto);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }


}
