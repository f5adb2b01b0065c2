/*
 * Shows an HTML info text fetched from the server in a text view. onCreateView inflates the
 * layout, starts the request in setAbout and sets the host activity's toolbar title. The request
 * runs asynchronously with a bearer token read from the "saveLogin" shared preferences. Its
 * callback later finds the article view through the stored view field and renders the HTML. The
 * view field must therefore be set before setAbout runs, which the order in onCreateView provides.
 */
package tv.talvono.app.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.R;
import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.AboutData;
import tv.talvono.app.models.AboutModel;

public class AboutFragment extends Fragment {
    TextView about;
    View view;
    /**
     * Static list that each setAbout call resets to a new empty list; nothing in this class adds
     * to it.
     */
    public static List<AboutModel> aboutList;
    static APIInterface apiInterface;
    private static SharedPreferences sp;



    public AboutFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_about, container, false);
        // Must run after view is assigned, because the response callback looks up the article view
        // through that field.
        setAbout();
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Haqqımızda");

        return view;
    }

    public void setAbout() {
        aboutList = new ArrayList<AboutModel>();
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // The stored token is prefixed with "Bearer " and passed as the header argument of
        // getAbout.
        final String token_bearer = "Bearer "+token;
        apiInterface = ApiClient.getClient().create(APIInterface.class);

        Call<AboutData> call = apiInterface.getAbout(token_bearer);
        call.enqueue(new Callback<AboutData>() {
            @Override
            public void onResponse(Call<AboutData> call, Response<AboutData> response) {
                AboutData aboutData = response.body();
                Log.d("About", "CALLEd");
                // Only an HTTP 200 response updates the text; any other code leaves the view as
                // inflated.
                if (response.code() == 200) {

                    about = (TextView) view.findViewById(R.id.article);
                    // From API 24 (N) on, the overload taking a mode flag is used with legacy
                    // mode; older devices use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        about.setText(Html.fromHtml(aboutData.getData().getInfo(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        about.setText(Html.fromHtml(aboutData.getData().getInfo()));
                    }
                }
            }

            @Override
            public void onFailure(Call<AboutData> call, Throwable t) {
                // A network or conversion failure is only logged under the "About" tag, so the
                // text view keeps its layout content.
                Log.d("About", String.valueOf(t.getMessage()));
            }
        });

    }



    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
