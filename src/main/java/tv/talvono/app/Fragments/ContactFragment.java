/*
 * Shows the app's contact details as a three-row list. Phone, email and website are taken from the
 * contact object held by the application singleton, and each gets a fixed uppercase label. The
 * rows are rebuilt into the static contactList on every onCreateView and handed to
 * ContactDataProvider for the RecyclerView. No request is made here.
 */
package tv.talvono.app.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.talvono.app.R;
import tv.talvono.app.api.APIInterface;
import tv.talvono.app.data.ContactDataProvider;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.ContactGenModel;

public class ContactFragment extends Fragment {

    View view;

    public ContactFragment() {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored; the result is the same as calling the empty constructor.
     */
    public static ContactFragment newInstance(String param1, String param2) {
        return new ContactFragment();
    }

    LinearLayoutManager layoutManager;
    ContactDataProvider adapter;
    public static List<ContactGenModel> contactList;
    private static SharedPreferences sp;
    static APIInterface apiInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contact, container, false);
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Əlaqə");

        // A new list replaces the static one on each view creation, so recreating the view does
        // not duplicate rows.
        contactList = new ArrayList<>();



        // The rows appear in insertion order: phone, then email, then website, each read again
        // from getContact().
        contactList.add(new ContactGenModel("TELEFON", MyApplication.getInstance().getContact().getPhone()));
        contactList.add(new ContactGenModel("EMAIL", MyApplication.getInstance().getContact().getEmail()));
        contactList.add(new ContactGenModel("WEBSITE", MyApplication.getInstance().getContact().getWebsiteUrl()));

        layoutManager = new LinearLayoutManager(getActivity());

        final RecyclerView tvContactList = (RecyclerView) view.findViewById(R.id.contact_recycler_list);
        tvContactList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter keeps the list built above; the layoutManager field is not the manager the
        // RecyclerView uses.
        adapter = new ContactDataProvider(getActivity(), contactList);
        tvContactList.setAdapter(adapter);




        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
