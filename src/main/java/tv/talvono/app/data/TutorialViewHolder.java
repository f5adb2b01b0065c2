/*
 * Holder for one tutorial row. It keeps the title and image views for the adapter to fill, and it
 * listens for a tap anywhere on the row, which shows a short toast naming the row's position.
 */
package tv.talvono.app.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tv.talvono.app.R;

public class TutorialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public TextView tutorialName;
    public ImageView tutorialPhoto;
    public TutorialViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

        tutorialName = (TextView) itemView.findViewById(R.id.tutorial_name);
        tutorialPhoto = (ImageView) itemView.findViewById(R.id.tutorial_photo);
    }

    @Override
    public void onClick(View view) {

        // getPosition() is read when the tap happens, so the toast reflects the row's position at
        // that moment.
        Toast.makeText(view.getContext(), "Clicked APP Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }
}
