/*
 * Builds the tutorials screen by reusing the apps screen's layout and filling its RecyclerView
 * with a TutorialDataProvider. The list comes from the one MyApplication already holds, so nothing
 * is fetched here.
 */
package tv.talvono.app.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.talvono.app.R;
import tv.talvono.app.data.TutorialDataProvider;
import tv.talvono.app.helpers.MyApplication;

/**
 * Lists the tutorials already held by MyApplication, in the same card list as the apps screen.
 */
public class TutorialsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        // The title view belongs to the host activity's toolbar, not to this fragment's layout, so
        // it is found through getActivity(). The fragment must be attached to an activity whose
        // layout has R.id.toolbar_title.
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Təlimatlar");
        RecyclerView tutorialList = (RecyclerView) view.findViewById(R.id.card_view_recycler_list);
        tutorialList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tutorialList.setAdapter(new TutorialDataProvider(getActivity(), MyApplication.getInstance().getTutorials()));
        return view;
    }
}
