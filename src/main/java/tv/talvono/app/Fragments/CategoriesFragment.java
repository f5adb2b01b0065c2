/*
 * Shows the genre categories held by the application singleton in a divided vertical list. A tap
 * opens ChannelsCategoryActivity with the category's id, name and a "cat_list" source marker, then
 * finishes the host activity. If the host activity's intent carries "from_chan_cat" equal to
 * "back_from_epg", onCreateView also starts ChannelsCategoryActivity right away, with the category
 * id and name taken from that incoming intent. The spinner is hidden only when the singleton's
 * list already has entries; nothing here loads categories.
 */
package tv.talvono.app.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.talvono.app.ChannelsCategoryActivity;
import tv.talvono.app.R;
import tv.talvono.app.data.CategoriesAdapter;
import tv.talvono.app.data.RecyclerTouchListener;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.CategoriesModel;

public class CategoriesFragment extends Fragment {


    public CategoriesAdapter adapter;

    View view;


    public CategoriesFragment() {
        // Required empty public constructor
    }


    LinearLayoutManager layoutManager;

    private ProgressBar spinner;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_categories, container, false);
        // This instance is read only for its orientation when the divider is built; the
        // RecyclerView gets its own manager on the following lines.
        layoutManager = new LinearLayoutManager(getActivity());

        spinner=(ProgressBar)view.findViewById(R.id.progressBar1);
        spinner.setVisibility(View.VISIBLE);

        final RecyclerView tvCategoryList = (RecyclerView) view.findViewById(R.id.recyclerview_cat_list);
        tvCategoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over the singleton's category list, and the tap handler below
        // indexes that same list.
        adapter = new CategoriesAdapter(getActivity(), MyApplication.getInstance().getCategory());

        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Kateqoriyalar");

        // With an empty list the spinner stays visible, because nothing in this class hides it
        // later.
        if (adapter.getItemCount() > 0)
            spinner.setVisibility(View.GONE);

        tvCategoryList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        tvCategoryList.addOnItemTouchListener(
                new RecyclerTouchListener(getActivity(), tvCategoryList, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // The adapter position indexes the singleton list directly, so it maps to
                        // the tapped row only while that list matches what the adapter is showing.
                        CategoriesModel catModel = MyApplication.getInstance().getCategory().get(position);
                        Log.d("Loaded",catModel.getGenreId().toString());

                        Intent intent = new Intent(getActivity(), ChannelsCategoryActivity.class);
                        // The genre id is converted to a string before it is put into the intent.
                        intent.putExtra("cat-id", catModel.getGenreId().toString());
                        intent.putExtra("cat-name", catModel.getGenreName());
                        intent.putExtra("source", "cat_list");
                        startActivity(intent);
                        // Finishing the host activity removes it from the back stack, so going
                        // back from the channel list does not return to this instance.
                        getActivity().finish();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );



        // Built with the field manager's orientation, which is vertical and matches the list's own
        // layout manager.
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(tvCategoryList.getContext(), layoutManager.getOrientation());


        tvCategoryList.addItemDecoration(dividerItemDecoration);

        // The marker is read from the host activity's intent, so it is checked again every time
        // this view is created while that intent is current.
        String fromChanCat=  getActivity().getIntent().getStringExtra("from_chan_cat");

        // Coming back from the EPG screen: reopen the category that was shown before
        if (fromChanCat!=null && fromChanCat.equals("back_from_epg"))
        {
            Intent sourceIntent = getActivity().getIntent();
            Intent intent = new Intent(getActivity(), ChannelsCategoryActivity.class);
            // Unlike the tap path, this intent carries no "source" extra, only the id and name
            // forwarded from the incoming intent.
            intent.putExtra("cat-id", sourceIntent.getStringExtra("cat-id"));
            intent.putExtra("cat-name", sourceIntent.getStringExtra("cat-name"));
            startActivity(intent);
        }

        return view;
    }



    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
