/*
 * Shows the favourite channels saved through DatabaseHelper as a vertical list. onCreateView
 * inflates the layout and builds a FavouriteAdapter from the database result once. It sets the
 * toolbar title and uses the adapter's item count to choose between the list and the epgInfo text.
 * The host activity is held in the static myContext between onAttach and onDetach.
 */
package tv.talvono.app.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.talvono.app.R;
import tv.talvono.app.data.DatabaseHelper;
import tv.talvono.app.data.FavouriteAdapter;

public class FavoriteFragment extends Fragment {
    public FavouriteAdapter adapter;
    View view;
    private ProgressBar spinner;
    LinearLayoutManager layoutManager;
    public static FragmentActivity myContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_favorite, container, false);
        layoutManager = new LinearLayoutManager(getActivity());
        spinner = (ProgressBar) view.findViewById(R.id.progressBar1);
        spinner.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_cat_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The database is read only when the view is created, so favourites added or removed later
        // appear here only after the view is rebuilt.
        adapter = new FavouriteAdapter(getActivity(),DatabaseHelper.getInstance(getContext()).getResult());
        // The title view is looked up in the host activity's layout, not in this fragment's. If
        // the host lacks toolbar_title, findViewById returns null and setText throws.
        TextView toolbar_txt = getActivity().findViewById(R.id.toolbar_title);
        TextView epgInfo = view.findViewById(R.id.epgInfo);
        toolbar_txt.setText("Sevimli kanallar");

        // The spinner is hidden in both branches. Only epgInfo differs: it is shown when there are
        // no favourites and hidden otherwise.
        if (adapter.getItemCount()>0){
            spinner.setVisibility(View.GONE);
            epgInfo.setVisibility(View.GONE);
        }else{
            spinner.setVisibility(View.GONE);
            epgInfo.setVisibility(View.VISIBLE);
        }

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The divider takes its orientation from the layoutManager field, which is a separate
        // instance from the one attached to the list. Both are created with the default vertical
        // orientation, so they agree.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));

        return view;
    }
    @Override
    public void onAttach(Context context) {
        // This is kept in a static field until onDetach, and the cast needs the host to be a
        // FragmentActivity; any other host throws ClassCastException.
        myContext= (FragmentActivity) context;
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        myContext = null;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



}
