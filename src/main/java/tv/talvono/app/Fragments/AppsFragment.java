/*
 * Lists the apps held by the application singleton in a vertical RecyclerView and sets the host
 * activity's toolbar title. No request is made here. The adapter is built over
 * MyApplication.getApps() at the moment the view is created, so the screen shows whatever that
 * list holds then.
 */
package tv.talvono.app.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.talvono.app.R;
import tv.talvono.app.data.AppDataProvider;
import tv.talvono.app.helpers.MyApplication;

public class AppsFragment extends Fragment {

    View view;

    public AppsFragment() {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored; the result is the same as calling the empty constructor.
     */
    public static AppsFragment newInstance(String param1, String param2) {
        return new AppsFragment();
    }

    LinearLayoutManager layoutManager;
    public AppDataProvider adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_apps, container, false);
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Tətbiqlər");
        // This field instance is not the one given to the RecyclerView, which receives its own new
        // LinearLayoutManager on the next lines.
        layoutManager = new LinearLayoutManager(getActivity());
        final RecyclerView tvAppList = (RecyclerView) view.findViewById(R.id.card_view_recycler_list);
        tvAppList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter wraps the singleton's app list as it stands now; changes made to that list
        // later appear only once the adapter is notified or the view is rebuilt.
        adapter = new AppDataProvider(getActivity(), MyApplication.getInstance().getApps());
        tvAppList.setAdapter(adapter);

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


}
