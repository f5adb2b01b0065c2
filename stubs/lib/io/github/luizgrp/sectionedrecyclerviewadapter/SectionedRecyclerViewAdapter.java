// Stand-in for the sectioned RecyclerView adapter library, which no registry here serves: only the
// members this app calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows its visible sections in the order they were added: for each, a header row, then its items.
 * A view type is the section's index times two, plus one for an item row; a section's tag is its
 * index.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Section> sections = new ArrayList<>();

    public String addSection(Section section) {
        sections.add(section);
        return String.valueOf(sections.size() - 1);
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        Map<String, Section> copy = new LinkedHashMap<>();
        for (int i = 0; i < sections.size(); i++) {
            copy.put(String.valueOf(i), sections.get(i));
        }
        return copy;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            if (section.isVisible()) {
                count += 1 + section.getContentItemsTotal();
            }
        }
        return count;
    }

    /**
     * The index of the section that shows the given row, and the row's place in it: 0 for the
     * header, n for the section's item n - 1.
     */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            if (!sections.get(i).isVisible()) continue;
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (position < size) {
                return new int[]{i, position};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        return place[0] * 2 + (place[1] == 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean item = viewType % 2 == 1;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                item ? section.parameters.itemResourceId : section.parameters.headerResourceId, parent, false);
        return item ? section.getItemViewHolder(view) : section.getHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        Section section = sections.get(place[0]);
        if (place[1] == 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, place[1] - 1);
        }
    }
}
