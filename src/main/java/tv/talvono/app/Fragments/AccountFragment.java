/*
 * Shows the signed-in user's account details in a list and opens a payment page in the browser.
 * onCreateView shows a spinner, then starts two independent asynchronous requests, each carrying
 * the bearer token from "saveLogin" and going through ApiClientReal. setAccount fills five label
 * and value rows and then hides the spinner. getLinkPayment replaces the default linkPayment with
 * the first URL the server returns. The payment button's click handler reads linkPayment when it
 * is clicked, so a click that comes before the payment response opens the default address.
 */
package tv.talvono.app.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.R;
import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClientReal;
import tv.talvono.app.data.AccountAdapter;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.AboutModel;
import tv.talvono.app.models.InfoData;
import tv.talvono.app.models.InfoDataModel;
import tv.talvono.app.models.PaymentData;

public class AccountFragment extends Fragment {
    TextView about;
    ListView listView;
    View view;
    public static List<AboutModel> aboutList;
    static APIInterface apiInterface;
    private static SharedPreferences sp;
    /**
     * Rows for the list; created in onCreateView before setAccount is called, so the callback has
     * a list to append to.
     */
    ArrayList<InfoDataModel> dataModels;
    Handler handler = new Handler();
    Runnable refresh;
    private ProgressBar spinner;
    private static AccountAdapter adapter;
    public SharedPreferences loginPreferences;

    public AccountFragment() {
        // Required empty public constructor
    }

    /**
     * Default payment address, kept until a 200 response from getLinkPayment replaces it.
     */
    public String linkPayment = "https://hesab.az/unregistered/#/tv/buludstore/parameters";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_account, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        dataModels = new ArrayList<InfoDataModel>();
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Hesabınız");

        spinner=(ProgressBar)view.findViewById(R.id.progressBar1);
        // Stays visible until setAccount's callback hides it, which happens on success, on a
        // non-200 code and on failure.
        spinner.setVisibility(View.VISIBLE);

        setAccount();
        TextView payment = (TextView) view.findViewById(R.id.button);
        payment.setMovementMethod(LinkMovementMethod.getInstance());

        getLinkPayment();

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                loginPreferences = getActivity().getSharedPreferences("saveLogin",
                        Context.MODE_PRIVATE);
                // linkPayment is read at click time, not when the listener is attached, so the
                // server URL is used once it has arrived.
                browserIntent.setData(Uri.parse(linkPayment));
                startActivity(browserIntent);
            }
        });

        return view;
    }

    public void getLinkPayment() {
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        final String token_bearer = "Bearer " + token;
        apiInterface = ApiClientReal.getClient().create(APIInterface.class);
        Call<PaymentData> call = apiInterface.getPaymentInfo(token_bearer);
        call.enqueue(new Callback<PaymentData>() {
            @Override
            public void onResponse(Call<PaymentData> call, Response<PaymentData> response) {
                PaymentData userData = response.body();
                if (response.code() == 200) {
                    // Only the first entry of the returned list is used; any other code leaves the
                    // previous link in place.
                    linkPayment = userData.getData().get(0).getUrl();
                }
            }

            // On failure the current link, initially the default, stays in use.
            @Override
            public void onFailure(Call<PaymentData> call, Throwable t) {

            }
        });

    }

    public void setAccount() {
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        final String token_bearer = "Bearer "+token;
        apiInterface = ApiClientReal.getClient().create(APIInterface.class);
        Call<InfoData> call = apiInterface.getInfoUser(token_bearer);
        call.enqueue(new Callback<InfoData>() {
            @Override
            public void onResponse(Call<InfoData> call, Response<InfoData> response) {
                InfoData userData = response.body();
                if (response.code() == 200) {

                    // Five rows are added in a fixed order: joined date, tariff, status, expiry
                    // date and user name.
                    dataModels.add(new InfoDataModel("Xidmətə qoşulma tarixi",userData.getData().getCreatedDate()));
                    dataModels.add(new InfoDataModel("Tarifiniz", userData.getData().getTariffId()));
                    // The status is compared with equals(1), so only a value equal to the Integer
                    // 1 gets the first label; any other value, including another numeric type,
                    // gets the second.
                    dataModels.add(new InfoDataModel("Statusunuz", userData.getData().getStatus().equals(1) ? "Açıq" : "Bağlı"));
                    Log.d("StatusAccount", String.valueOf(userData.getData().getStatus()));
                    dataModels.add(new InfoDataModel("Xidmətin bitmə tarixi", userData.getData().getExpireDate()));
                    // The fixed domain suffix is removed from the username, so a name ending in
                    // that suffix is shown without it and other names pass through unchanged.
                    dataModels.add(new InfoDataModel("İstifadəçi adınız", userData.getData().getUsername().replaceAll("\\@tvservice.example", "").toString()));

                    adapter = new AccountAdapter(dataModels, getActivity());
                    // The spinner is hidden only when the adapter reports rows; the adapter is
                    // attached either way.
                    if(adapter.getCount()>0) {
                        spinner.setVisibility(View.GONE);
                    }
                    listView.setAdapter(adapter);
                } else {
                    // A non-200 response hides the spinner and leaves the list without an adapter.
                    spinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<InfoData> call, Throwable t) {
                // A network failure only hides the spinner; no error text is shown.
                spinner.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onAttach(Context context)
    {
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
