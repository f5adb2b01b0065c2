// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves: only the
// members this app calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A header row followed by the section's items. A hidden section shows neither.
 */
public abstract class Section {

    final SectionParameters parameters;
    private boolean visible = true;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
