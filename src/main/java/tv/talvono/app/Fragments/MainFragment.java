/*
 * Lists channels grouped into one collapsible section per category, using a
 * SectionedRecyclerViewAdapter filled from the channel and category lists in MyApplication.
 * loadRowsFragment rebuilds the adapter and rewires the RecyclerView and SearchView, and a
 * Runnable polled every second repeats this until sections exist. Text typed in the search view
 * filters every CategorySection by channel name and hides sections with no matches. Each row opens
 * PlayActivity on tap and offers EPG and favourite actions backed by DatabaseHelper, while a
 * header tap opens ChannelsCategoryActivity for that category. The scroll position is saved in
 * static fields on pause and restored on resume.
 */
package tv.talvono.app.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.talvono.app.ChannelsCategoryActivity;
import tv.talvono.app.MainActivity;
import tv.talvono.app.PlayActivity;
import tv.talvono.app.R;
import tv.talvono.app.api.APIInterface;
import tv.talvono.app.data.DatabaseHelper;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.CategoriesModel;
import tv.talvono.app.models.ChannelsModel;
import tv.talvono.app.models.EpgModel;
import tv.talvono.app.models.FavouriteModel;

public class MainFragment extends Fragment implements SearchView.OnQueryTextListener {
    public static List<EpgModel> epgList;
    public static int epgSize;
    SharedPreferences sp;
    View view;
    ProgressBar pBar;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * This Handler is bound to the looper of the thread that constructs the fragment, so refresh
     * runs on that thread.
     */
    Handler handler = new Handler();
    Runnable refresh;
    public SharedPreferences loginPreferences;
    /**
     * Each CategorySection constructor replaces this field with a new list and keeps that list as
     * its own. After loadRowsFragment finishes, the field therefore holds only the last category's
     * channels.
     */
    public List<ChannelsModel> channelsList;
    /**
     * These fields are static, so the saved scroll state is shared by all instances. An index of
     * NO_POSITION means nothing has been saved yet.
     */
    public static int index = RecyclerView.NO_POSITION;
    /**
     * This is the pixel offset of the first visible row from the list's top padding, and it is
     * used with index when restoring the scroll position.
     */
    public static int top = -1;
    /**
     * A new manager is created on every loadRowsFragment call, so onPause and onResume act on the
     * manager from the latest rebuild.
     */
    LinearLayoutManager mLayoutManager;
    public RecyclerView recyclerView;
    APIInterface apiInterface;
    /**
     * This sets the calling thread's StrictMode policy to permit everything. It runs each time an
     * instance is constructed, and the policy stays in effect for that thread afterwards.
     */
    public MainFragment() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        pBar = (ProgressBar) view.findViewById(R.id.pBar);
        // The first build can find no channels yet. In that case the adapter has no sections and
        // the refresh loop below keeps retrying.
        loadRowsFragment();
        // Polls once per second. While the adapter has no sections, the channels are not loaded
        // yet, so it shows the progress bar and rebuilds the sections. Once sections exist it hides
        // the bar, also while a search hides them all.
        refresh = new Runnable() {
            public void run() {
                if (sectionAdapter.getCopyOfSectionsMap().isEmpty()){
                    pBar.setVisibility(View.VISIBLE);
                    loadRowsFragment();
                }else {
                    pBar.setVisibility(View.GONE);
                }
                // The runnable is reposted in both branches, so the check keeps running until
                // the view is destroyed.
                handler.postDelayed(refresh, 1000);
            }
        };
            // post queues the first check on the handler instead of running it inline, so it runs
            // after onCreateView has returned.
            handler.post(refresh);

        TextView toolbar_txt = getActivity().findViewById(R.id.toolbar_title);
        toolbar_txt.setText("Kanallar");
        return view;
    }
    /**
     * Each call discards the previous adapter, along with any active filter, and attaches a fresh
     * one. It reads from view, so it must run after the inflate. It also registers the query
     * listener and adds another scroll listener on the same RecyclerView every time it runs.
     */
    public void loadRowsFragment() {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // The preferences are obtained through the static MainActivity.context, not this
        // fragment's context, so that field must already be set.
        loginPreferences = MainActivity.context
                .getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        // Sections are built only when channels are loaded. Example: with 0 channels the adapter
        // stays empty, refresh sees an empty section map and calls again a second later. Once
        // there are channels, one section is added per category, even for a category that ends up
        // with no channels.
        if (MyApplication.getInstance().getChannel().size() > 0) {
            for (int s = 0; s < MyApplication.getInstance().getCategory().size(); s++) {
                // The genre id is passed as a string. CategorySection matches channels by calling
                // equals against this string, so both sides must produce the same form.
                sectionAdapter.addSection(new CategorySection(MyApplication.getInstance().getCategory().get(s).getGenreName(),
                        MyApplication.getInstance().getCategory().get(s).getGenreId().toString()));
            }
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_user_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(sectionAdapter);
        SearchView sv = (SearchView) view.findViewById(R.id.searchview);
        sv.setMaxWidth(Integer.MAX_VALUE);
        sv.setOnQueryTextListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("RecyclerView","onScrollStateChanged");
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        }); }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
    /**
     * Every section that implements FilterableSection recomputes its visible rows and its own
     * visibility. notifyDataSetChanged is then needed because section sizes change. Returning true
     * marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        for (Section section : sectionAdapter.getCopyOfSectionsMap().values()) {
            if (section instanceof ItemViewHolder.FilterableSection) {
                ((ItemViewHolder.FilterableSection) section).filter(newText);
            }
        }
        sectionAdapter.notifyDataSetChanged();
        return true;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without removing the callback, the reposting loop in refresh would keep running after
        // the view is gone.
        handler.removeCallbacks(refresh);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    // remember the scroll position so it can be restored on resume
    @Override
    public void onPause() {
        super.onPause();
        // This is an adapter position that counts headers and rows across all sections. With an
        // empty list it is NO_POSITION, and onResume then skips the restore.
        index = mLayoutManager.findFirstVisibleItemPosition();
        View v = recyclerView.getChildAt(0);
        // The value is negative when the first row is partly scrolled off. Example: a child top of
        // 20 with a top padding of 32 gives -12, and onResume passes that as the offset.
        top = (v == null) ? 0 : (v.getTop() - recyclerView.getPaddingTop());
    }
    @Override
    public void onResume() {
        super.onResume();
        // index and top are static, so a new instance also restores the last saved position. If
        // sections or filters have changed since, the same position can point at a different row.
        if (index != RecyclerView.NO_POSITION) {
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }
    /**
     * Holds the views of one channel row (R.layout.row): the swipe container, the name and EPG
     * labels, the logo, the quality badge, and the EPG and favourite action areas. Views are
     * looked up once here and reused each time the holder is rebound.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView icon;
        private final ImageView qosCodeImage;
        private final ImageView epgIcon;
        private final ImageView favIcon;
        private final TextView tvHeader;
        private final TextView label;
        public RelativeLayout viewBackground;
        public LinearLayout viewForeground;
        public FrameLayout epg_layout, fav_layout;
        public TextView fav_title;
        SwipeLayout swipeLayout;
        ItemViewHolder(View view) {
            super(view);
            rootView = view;
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            label = (TextView) view.findViewById(R.id.label);
            favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            tvHeader = (TextView) view.findViewById(R.id.size);
            icon = (ImageView) view.findViewById(R.id.icon);
            qosCodeImage = (ImageView) view.findViewById(R.id.qosCodeImage);
            epgIcon = (ImageView) view.findViewById(R.id.epgIcon);
            viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
            viewForeground = (LinearLayout) view.findViewById(R.id.view_foreground);
            epg_layout = (FrameLayout) view.findViewById(R.id.epgLay);
            fav_layout = (FrameLayout) view.findViewById(R.id.favLay);
            fav_title = (TextView) view.findViewById(R.id.fav_title);
        }
        /**
         * onQueryTextChange calls filter on each section that implements this. CategorySection
         * implements it.
         */
        interface FilterableSection {
            void filter(String query);
        }
    }

    /**
     * One section per category. list holds the category's full channel list, and listFiltered
     * holds the rows currently shown. Every position passed to the bind methods indexes
     * listFiltered.
     */
    private class CategorySection extends StatelessSection implements ItemViewHolder.FilterableSection {
        public int topic;
        String title;
        List<ChannelsModel> list,listFiltered;
        List<ChannelsModel> listFiltered1;
        int genreId;
        int imgPlaceholderResId;
        /**
         * Each channel whose genre id matches is copied field by field into a new ChannelsModel,
         * so the section's models are separate objects from those in MyApplication. The values
         * returned by the getters are assigned as they are.
         */
        CategorySection(String title, String genreId) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.row)
                    .headerResourceId(R.layout.header)
                    .build());
            channelsList = new ArrayList<>();
            channelsList.clear();
            for (ChannelsModel ch : MyApplication.getInstance().getChannel()) {
                // equals compares against the string argument, so a channel matches only if its
                // genre id equals that String.
                if (ch.getGenreId().equals(genreId)) {
                    ChannelsModel channelsModel = new ChannelsModel();
                    channelsModel.setCategory(ch.getCategory());
                    channelsModel.setId(ch.getId());
                    channelsModel.setUrl(ch.getUrl());
                    channelsModel.setGenreId(ch.getGenreId());
                    channelsModel.setName(ch.getName());
                    channelsModel.setLogo(ch.getLogo());
                    channelsModel.setQosCode(ch.getQosCode());
                    channelsModel.setCheckEpg(ch.getCheckEpg());
                    channelsModel.setEpgChnID(ch.getEpgChnID());
                   if (ch.getEpg()!=null) {
                       channelsModel.setEpg(ch.getEpg());
                   }
                    channelsModel.setChnEpg(ch.getChnEpg());
                    channelsList.add(channelsModel);
                }
                // These assignments sit inside the loop and run once per channel. They are always
                // reached because loadRowsFragment only builds sections when the channel list is
                // non-empty. Integer.valueOf throws NumberFormatException for a non-numeric genre
                // id.
                this.title = title;
                this.genreId = Integer.valueOf(genreId);
                list = channelsList;
                // listFiltered is always a separate copy of list, so clearing it in filter never
                // empties the full list.
                listFiltered = new ArrayList<>(list);
            }
        }
        @Override
        public int getContentItemsTotal() {
            // The count follows the current filter. A section with no matches is also hidden by
            // filter through setVisible(false).
            return listFiltered.size();
        }
        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }
        /**
         * An empty or null query restores all channels and shows the section. Any other query
         * keeps channels whose name contains it, ignoring case under the default locale. Example:
         * "spo" keeps "Sport 1" and drops "News"; if nothing matches, the section is hidden.
         */
        @Override
        public void filter(String searchString) {
            if (TextUtils.isEmpty(searchString)) {
                listFiltered = new ArrayList<>(list);
                setVisible(true);
            } else {
                listFiltered.clear();
                for (ChannelsModel channel : list) {
                    String name = channel.getName();
                    if (name.toLowerCase(Locale.getDefault()).contains(searchString.toLowerCase(Locale.getDefault()))) {
                        listFiltered.add(channel);
                    }
                }
                setVisible(!listFiltered.isEmpty());
                }
        }
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.tvHeader.setText(listFiltered.get(position).getName());
            itemHolder.label.setText(listFiltered.get(position).getChnEpg());
            itemHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Clearing the edge map before addDrag leaves exactly one right-side drag edge on a
            // recycled row. Swipe listeners, by contrast, are added again on each bind.
            itemHolder.swipeLayout.getDragEdgeMap().clear();
            Picasso.with(getContext()).load(listFiltered.get(position).getLogo()).into(itemHolder.icon);
            Glide.with(getActivity()).load(listFiltered.get(position).getLogo()).into(itemHolder.icon);
            // The EPG action is shown only for channels that carry EPG data. The state is set in
            // both branches so recycled rows do not keep the previous channel's visibility.
            if (listFiltered.get(position).getEpg()!=null) {
                itemHolder.epg_layout.setVisibility(View.VISIBLE);
            }else{
                itemHolder.epg_layout.setVisibility(View.GONE);
            }
            itemHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, itemHolder.swipeLayout.findViewById(R.id.view_background));
            // add swipe listener
            itemHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }
                @Override
                public void onOpen(SwipeLayout layout) {
                }
                @Override
                public void onStartClose(SwipeLayout layout) {
                }
                @Override
                public void onClose(SwipeLayout layout) {
                    itemHolder.swipeLayout.close();
                }
                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }
                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    if (itemHolder.swipeLayout!=null){
                        itemHolder.swipeLayout.close();
                    }
                }
          });
         // Tapping the row opens PlayActivity for this channel and then finishes the host.
         itemHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playVideoIntent = new Intent(getActivity(), PlayActivity.class);
                            playVideoIntent.putExtra("channel_id", listFiltered.get(position).getId());
                            playVideoIntent.putExtra("channel_name", listFiltered.get(position).getName());
                            playVideoIntent.putExtra("source", "main_list");
                            getActivity().startActivity(playVideoIntent);
                            getActivity().finish();
                            v.setBackground(ContextCompat.getDrawable(MyApplication.getInstance().getApplicationContext(), R.drawable.selector_row));
                        }
                    });
                    // Every quality code except "SD" shows the HD badge. Example: "HD" or "FHD"
                    // get the badge, while "SD" clears the image with resource 0.
                    if (!listFiltered.get(position).getQosCode().equals("SD"))
                        itemHolder.qosCodeImage.setImageResource(R.drawable.hd);
                    else
                        itemHolder.qosCodeImage.setImageResource(0);
                    itemHolder.epgIcon.bringToFront();
        // A count above zero means the channel id is already stored as a favourite. The icon and
        // label are set in both branches so a recycled row reflects this channel.
        long c = DatabaseHelper.getInstance(getActivity()).getFavouriteCount(Integer.valueOf(listFiltered.get(position).getId()));
        if (c>0) {
            itemHolder.favIcon.setImageResource(R.drawable.ic_action_name);
            itemHolder.fav_title.setText("Sil");
        } else {
            itemHolder.favIcon.setImageResource(R.drawable.fav_menu);
            itemHolder.fav_title.setText("Sevimli");
        }
                // The EPG screen receives the channel id and name as string arguments and is shown
                // through MainActivity.gotoFragment.
                itemHolder.epg_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle arguments = new Bundle();
                        arguments.putString("chan_id", listFiltered.get(position).getId());
                        arguments.putString("chan_name", listFiltered.get(position).getName());
                        EpgFragment epgFragment = new EpgFragment();
                        epgFragment.setArguments(arguments);
                        MainActivity.gotoFragment(epgFragment);
                    }
                });
                itemHolder.fav_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is queried again at click time rather than taken from bind
                        // time. Example: the first tap sees 0 and inserts, and a second tap on the
                        // same row sees 1 and deletes, with no rebind in between.
                        long fav = DatabaseHelper.getInstance(getActivity()).getFavouriteCount(Integer.valueOf(listFiltered.get(position).getId()));
                        if (fav==0) {
                            // The single new favourite is wrapped in a list for insertFavourites.
                            // Its id is parsed from the channel's string id, the same form used by
                            // the count and delete lookups.
                            FavouriteModel favouriteModel = new FavouriteModel();
                            List<FavouriteModel> favlist = new ArrayList<>();
                            favouriteModel.setName(listFiltered.get(position).getName());
                            favouriteModel.setId(Integer.valueOf(listFiltered.get(position).getId()));
                            favouriteModel.setCategory(listFiltered.get(position).getCategory());
                            favouriteModel.setLogo(listFiltered.get(position).getLogo());
                            favouriteModel.setUrl(listFiltered.get(position).getUrl());
                            favlist.add(favouriteModel);
                            DatabaseHelper.getInstance(getActivity()).insertFavourites(getActivity(), favlist);
                            itemHolder.favIcon.setImageResource(R.drawable.ic_action_name);
                            itemHolder.swipeLayout.close();
                            itemHolder.fav_title.setText("Sil");
                            Snackbar snackbar = Snackbar.make(getView(), "Kanal sevimli siyahısına əlavə olundu.", Snackbar.LENGTH_LONG);
                            View snack_v =  snackbar.getView();
                            snack_v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.snackbar));
                            snack_v.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            // The message text is reached through the support design library's
                            // snackbar_text id so it can be recolored: green when a favourite is
                            // added, red when one is removed.
                            TextView snackbarText = (TextView) snack_v.findViewById(android.support.design.R.id.snackbar_text);
                            snackbarText.setTextColor(Color.GREEN);
                            snackbarText.setTextSize(16);
                            snackbar.show();
                        }else {
                            DatabaseHelper.getInstance(getActivity()).deleteItem(Integer.valueOf(listFiltered.get(position).getId()));
                            itemHolder.favIcon.setImageResource(R.drawable.fav_menu);
                            itemHolder.fav_title.setText("Sevimli");
                            itemHolder.swipeLayout.close();
                            Snackbar snackbar = Snackbar.make(getView(), "Kanal sevimli siyahısından silindi.", Snackbar.LENGTH_LONG);
                            View snack_v =  snackbar.getView();
                            snack_v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.snackbar));
                            snack_v.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            TextView snackbarText = (TextView) snack_v.findViewById(android.support.design.R.id.snackbar_text);
                            snackbarText.setTextColor(Color.RED);
                            snackbarText.setTextSize(16);
                            snackbar.show();
                        }
                       }
                });
            }
            @Override
            public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
                // Headers use the HeaderViewHolder defined below, bound to R.layout.header.
                return new HeaderViewHolder(view);
            }
            @Override
            public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
                // The click listener is set on the header's root view, so the whole header is
                // tappable. It passes the category id back as a string and finishes the host
                // activity after starting ChannelsCategoryActivity.
                final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.tvTitle.setText(title);
                headerHolder.rootViewHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("POSITION", String.valueOf(headerHolder.getAdapterPosition()));
                        Intent cha = new Intent(getActivity(), ChannelsCategoryActivity.class);
                        cha.putExtra("cat-id", String.valueOf(genreId));
                        cha.putExtra("cat-name", String.valueOf(title));
                        startActivity(cha);
                        getActivity().finish();
                    }
                });
            }
        }
    /**
     * Holds a section header's root view and its title label, found under the id label in the
     * header layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final View rootViewHeader;
        private int genreId = 0;

        HeaderViewHolder(View view) {
            super(view);
            rootViewHeader = view;
            tvTitle = (TextView) view.findViewById(R.id.label);
        }
    }
}
