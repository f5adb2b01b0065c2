/*
 * Shows the programme guide for one channel. onCreateView reads "chan_name" and "chan_id" from the
 * fragment arguments and sets the toolbar title, then getEpg fetches the entries with the bearer
 * token from "saveLogin". Each entry's start and stop times, in Unix seconds, are formatted as
 * local HH:mm and collected into epgList, which feeds an EpgAdapter on the RecyclerView. The
 * spinner shows while loading. epgInfo is shown when the server sends a message, sends a missing
 * or empty list, answers with a non-200 code or the call fails. setUserVisibleHint detaches and
 * reattaches the fragment, which recreates its view and so repeats the request.
 */
package tv.talvono.app.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.R;
import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.data.EpgAdapter;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.EpgDataModel;
import tv.talvono.app.models.EpgModel;

public class EpgFragment extends Fragment {

    TextView epgInfo;
    View view;

    public EpgFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singleton's EPG list is cleared on every create; this class does not otherwise read
        // it.
        MyApplication.getInstance().getEpg().clear();

    }

    RecyclerView recyclerView;
    public static List<EpgModel> epgList;
    private static SharedPreferences sp;
    public EpgAdapter adapter;
    static APIInterface apiInterface;
    LinearLayoutManager layoutManager;

    Handler handler = new Handler();
    Runnable refresh;
    private ProgressBar spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_epg, container, false);
         layoutManager = new LinearLayoutManager(getActivity());
         spinner = (ProgressBar) view.findViewById(R.id.progressBar1);
         epgInfo = (TextView) view.findViewById(R.id.epgInfo);


        // The arguments must be present, since the getString check below runs on this bundle
        // without a null test.
        Bundle bundle = this.getArguments();

         recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_cat_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // Without "chan_name" no request is made, and the spinner and info text keep their layout
        // visibility.
        if (bundle.getString("chan_name")!=null) {
            toolbarTitle.setText(bundle.getString("chan_name"));

            spinner.setVisibility(View.VISIBLE);
            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());


            recyclerView.addItemDecoration(dividerItemDecoration);

            getEpg(bundle.getString("chan_id"));
        }
        return view;
    }

    public void getEpg(String channelId) {
        // A new list is created per request, and the callback clears it again before filling it.
        epgList = new ArrayList<>();
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        final String token_bearer = "Bearer " + token;
        apiInterface = ApiClient.getClient().create(APIInterface.class);

        Call<EpgDataModel> call = apiInterface.getEpg(token_bearer, channelId);
        call.enqueue(new Callback<EpgDataModel>() {
            @Override
            public void onResponse(Call<EpgDataModel> call, Response<EpgDataModel> response) {
                EpgDataModel epgData = response.body();

                if (response.code() == 200) {
                    epgList.clear();

                    // A non-null message means no entries are shown; the info text replaces the
                    // list and the spinner is hidden.
                    if (epgData.getData().getMessage() == null) {
                        epgInfo.setVisibility(View.GONE);
                        if (epgData.getData().getEpg()!= null) {

                            // Each pass appends one entry and attaches a fresh adapter over the
                            // list so far, so the spinner disappears once the first entry is
                            // added.
                            for (int i = 0; i < epgData.getData().getEpg().size(); i++) {
                                EpgModel model = new EpgModel();
                                model.setEpgTitle(epgData.getData().getEpg().get(i).getEpgTitle());
                                // The value is narrowed to int before being widened back to long.
                                // A start of 3600 seconds is 01:00 UTC, shown shifted by the
                                // device's time zone.
                                model.setEpgStart(getDateCurrentTimeZone(epgData.getData().getEpg().get(i).getEpgStart().intValue()));
                                model.setEpgStop(getDateCurrentTimeZone(epgData.getData().getEpg().get(i).getEpgStop().intValue()));
                                epgList.add(model);
                                adapter = new EpgAdapter(getActivity(), epgList);
                                adapter.notifyDataSetChanged();
                                recyclerView.setAdapter(adapter);
                                if (adapter.getItemCount() > 0)
                                    spinner.setVisibility(View.GONE);
                            }
                        }
                    }
                    else
                    {
                        epgInfo.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                    }

                    // Separate from the message check, a null or empty EPG list always ends with
                    // the spinner hidden and the info text shown.
                    if (epgData.getData().getEpg() == null || epgData.getData().getEpg().isEmpty())
                    {
                        spinner.setVisibility(View.GONE);
                        epgInfo.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    // A non-200 response hides the spinner and shows the info text without
                    // touching the list.
                    spinner.setVisibility(View.GONE);
                    epgInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<EpgDataModel> call, Throwable t) {
                // A network or conversion failure is treated like an empty guide.
                spinner.setVisibility(View.GONE);
                epgInfo.setVisibility(View.VISIBLE);
            }
        });
    }

    // Formats a Unix timestamp in seconds as local "HH:mm"
    public static String getDateCurrentTimeZone(long timestamp) {
        try{
            Calendar calendar = Calendar.getInstance();
            // Multiplying by 1000L keeps the product in long. For example, 1,700,000,000 seconds
            // times 1000 would overflow an int.
            calendar.setTimeInMillis(timestamp * 1000L);
            // A new formatter per call uses the default locale and time zone, so the text follows
            // the device settings.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(calendar.getTime());
        }catch (Exception e) {
        }
        // Reached only when formatting throws; the entry then shows an empty time.
        return "";
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detach and re-attach to rebuild the view
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();
        }
    }
}
