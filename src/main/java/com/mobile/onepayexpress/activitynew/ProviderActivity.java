/*
 * Lets the user pick a service provider from a two-column grid whose content depends on the "flag"
 * Intent extra. For "prepaid" and "dth", the grid is built from fixed parallel arrays through
 * MyAdapter2. For electricity, landline, gas, brodband and water, doRequest fetches a JSON array
 * on a background thread. That array is parsed into ServiceNameModel items on the main thread and
 * shown through ServiceAdapter. A tap in MyAdapter2 either opens DTHActivity or returns the choice
 * to the caller with setResult and finishes. A tap in ServiceAdapter opens ElectricityActivity,
 * but only for the electricity flag.
 */
package com.mobile.onepayexpress.activitynew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ServiceNameModel;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProviderActivity extends AppCompatActivity {

    String TAG = "ProviderActivity";
    private String flag = "";
    private ImageView backarrow;

    private RecyclerView recyclerView;

    private Dialog dialog;
    /**
     * Filled only by the doRequest handler and shared by reference with ServiceAdapter. Items are
     * appended and the list is never cleared here, so a second response would add to the entries
     * already present.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();


    /**
     * prepaidProviderArray and prepaidProviderArrayImages are parallel: index i gives the label
     * and drawable for the same grid cell. For example, index 4 is "Telenor" with
     * R.drawable.telenor.
     */
    private final String[] prepaidProviderArray = {"Vodafone", "Idea", "Airtel", "BSNL", "Telenor", "RelianceJio", "MTNL"};
    private final Integer[] prepaidProviderArrayImages = {R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh,
            R.drawable.bsnl_rgh, R.drawable.telenor, R.drawable.rel_jio, R.drawable.mtnl_logo};


    private final String[] prepaidArraySimple = {"Vodafone", "Idea", "Airtel", "BSNL", "Telenor", "RelianceJio", "MTNL"};
    /**
     * prepaidArrayRoffer holds "" for Telenor, RelianceJio and MTNL. These blanks are forwarded
     * unchanged as the operator_roffer extra, while prepaidArraySimple still supplies a name for
     * every provider.
     */
    private final String[] prepaidArrayRoffer = {"Vodafone", "Idea", "Airtel", "BSNL", "", "", ""};


    /**
     * Six DTH providers, with their drawables at the same indexes in dthProvidersImages.
     */
    private final String[] dthProviders = {"AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H"};
    private final Integer[] dthProvidersImages = {R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth,
            R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth};


    /**
     * These two arrays are passed in the Roffer and SimplePlan parameter positions of MyAdapter2.
     * As a result, dthProvidersPlans becomes the operator_roffer extra and dthProvidersInfo
     * becomes operator_plan. Index 2 (RelianceBigTv) is "" in both.
     */
    private final String[] dthProvidersPlans = {"Airteldth", "Dishtv", "", "Sundirect", "TataSky", "Videocon"};
    private final String[] dthProvidersInfo = {"Airtel dth", "Dish TV", "", "Sun Direct", "Tata Sky", "Videocon"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider);


        try {
            flag = getIntent().getStringExtra("flag");
        } catch (Exception ex) {

        }

        // Must follow the extra read, since every branch in initComponent tests flag.
        initComponent();

    }

    private void initComponent() {
        backarrow = findViewById(R.id.backarrow);
        recyclerView = findViewById(R.id.rc_select_provider);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // These if blocks are independent rather than else-if. Because the values differ, at most
        // one matches, and an unrecognised flag leaves the grid with no adapter.
        if (flag.equalsIgnoreCase("prepaid")) {
            MyAdapter2 recylerHistoryAdapter = new MyAdapter2(ProviderActivity.this, flag,
                    prepaidProviderArray, prepaidProviderArrayImages, prepaidArrayRoffer, prepaidArraySimple);
            recyclerView.setAdapter(recylerHistoryAdapter);

        }
        if (flag.equalsIgnoreCase("dth")) {
            MyAdapter2 recylerHistoryAdapter = new MyAdapter2(ProviderActivity.this, flag,
                    dthProviders, dthProvidersImages, dthProvidersPlans, dthProvidersInfo);
            recyclerView.setAdapter(recylerHistoryAdapter);

        }


        // Each bill flag maps to a SubType code for doRequest: electricity "EB", landline "LB",
        // gas "GB", brodband "BB", water "WB". Exceptions thrown while the request is being
        // started are only printed.
        if (flag.equalsIgnoreCase("electricity")) {

            try {
                doRequest("EB");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        if (flag.equalsIgnoreCase("landline")) {

            try {
                doRequest("LB");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (flag.equalsIgnoreCase("gas")) {

            try {
                doRequest("GB");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        if (flag.equalsIgnoreCase("brodband")) {

            try {
                doRequest("BB");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        if (flag.equalsIgnoreCase("water")) {

            try {
                doRequest("WB");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Shows a progress dialog, then starts a plain Thread that performs the HTTP GET. The response
     * text is posted as message what=2 to a Handler, which parses it and sets ServiceAdapter on
     * the grid. The method returns as soon as the thread starts, so the grid fills later.
     */
    private void doRequest(final String type) throws Exception {


        dialog = AppUtilsCommon.showDialogProgressBarNew(ProviderActivity.this);
        Thread Timer = new Thread() {
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // Only what == 2 is handled; run always sends that code.
                    switch (msg.what) {
                        case 2:

                            try {
                                // If the request failed, run sends "". In that case new
                                // JSONArray("") throws and the exception message is toasted.
                                String text = msg.getData().getString("text").trim();

                                Log.e(TAG, "grpsms   " + text);

                                // Each element must have Service, ShortName, SubType, Circle_Image
                                // and Sqaure_Image. A missing key makes getString throw, which
                                // ends the loop and keeps only the elements parsed before it.
                                JSONArray array = new JSONArray(text.trim());

                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject jsonObject = array.getJSONObject(i);

                                        ServiceNameModel model = new ServiceNameModel();

                                        model.setService(jsonObject.getString("Service"));
                                        model.setShortName(jsonObject.getString("ShortName"));
                                        model.setSubType(jsonObject.getString("SubType"));
                                        model.setCircle_Image(jsonObject.getString("Circle_Image"));
                                        model.setSqaure_Image(jsonObject.getString("Sqaure_Image"));

                                        serviceNameModelsList.add(model);
                                }

                            } catch (Exception ex) {
                                Toast.makeText(ProviderActivity.this, "" + ex.getMessage(), Toast.LENGTH_LONG).show();
                            }


                            // Runs after the try whether parsing succeeded or not, so the dialog
                            // is always dismissed and the grid always gets a ServiceAdapter,
                            // possibly an empty one.
                            dialog.dismiss();
                            ServiceAdapter recylerHistoryAdapter = new ServiceAdapter(ProviderActivity.this, flag, serviceNameModelsList);
                            recyclerView.setAdapter(recylerHistoryAdapter);
                            recylerHistoryAdapter.notifyDataSetChanged();

                            break;
                    }


                }
            };


            public void run() {


                String serviceUrl =
                        "";
                String responseString = "";


                try {
                    // Fills the ServiceListUrl template: <Service_Type> is always "BP" and
                    // <SubType> is the type argument. For example, type "GB" puts GB where
                    // <SubType> was.
                    serviceUrl = Apputils.ServiceListUrl.replaceAll("<Service_Type>", "BP").replaceAll("<SubType>", type);
                    Log.e(TAG, "ForgotActivity Url   " + serviceUrl);

                    responseString = CustomHttpClient.executeHttpGet(serviceUrl);

                } catch (Exception s) {
                    s.printStackTrace();
                    responseString = "";
                }


                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", responseString);
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);

            }
        };
        Timer.start();

    }


    /**
     * Binds serviceNameModelsList, the same list instance the activity fills, so its size and
     * items come straight from the parsed response.
     */
    public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.CreditHolder> {
        String flag = "";
        Context context;
        ArrayList<ServiceNameModel> serviceNameModelsList;

        @Override
        public ServiceAdapter.CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_provider_adapter, null);
            return new ServiceAdapter.CreditHolder(view);
        }

        public ServiceAdapter(ProviderActivity context, String flag, ArrayList<ServiceNameModel> serviceNameModelsList) {

            this.flag = flag;
            this.context = context;
            this.serviceNameModelsList = serviceNameModelsList;
        }

        @Override
        public void onBindViewHolder(ServiceAdapter.CreditHolder holder, final int position) {


            final ServiceNameModel model = serviceNameModelsList.get(position);

            holder.text_grid.setText(model.getService());

            // Picasso loads the image asynchronously, using the server's Circle_Image value
            // appended to the fixed host as the URL.
            Picasso.with(context).load("https://admin.rechargeportal.example" + model.getCircle_Image()).into(holder.image_grid);

            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the electricity flag leads anywhere; for landline, gas, brodband and
                    // water, a tap does nothing.
                    if (flag.equalsIgnoreCase("electricity")) {
                        Intent rechargeActivity = new Intent(context, ElectricityActivity.class);
                        rechargeActivity.putExtra("flag", flag);
                        rechargeActivity.putExtra("operator", model.getService());
                        // Here operatorimage is a URL String, whereas MyAdapter2 puts an Integer
                        // drawable id under the same key, so each receiving screen must read the
                        // type its launcher sends.
                        rechargeActivity.putExtra("operatorimage", "https://admin.rechargeportal.example" + model.getCircle_Image());
                        startActivity(rechargeActivity);
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return serviceNameModelsList.size();
        }

        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            LinearLayout line;
            ImageView image_grid;

            /**
             * Row views are found by the ids title, opImage and ll_top. The ll_top container is
             * the click target.
             */
            public CreditHolder(View itemView) {
                super(itemView);
                this.text_grid = itemView.findViewById(R.id.title);
                this.image_grid = itemView.findViewById(R.id.opImage);
                this.line = itemView.findViewById(R.id.ll_top);
            }
        }

    }


    /**
     * Shows whichever parallel arrays the constructor receives. The empty defaults are always
     * replaced by the constructor's arrays.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {
        String flag = "";
        private String[] ProviderArray = new String[0];
        private Integer[] ProviderImageArray = new Integer[0];

        private String[] ProviderRofferArray = new String[0];
        private String[] ProviderSimplePlanArray = new String[0];

        Context context;

        @Override
        public MyAdapter2.CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_provider_adapter, null);
            return new MyAdapter2.CreditHolder(view);
        }

        /**
         * All four arrays are read at the same position. The cell count comes from ProviderArray,
         * so the other three arrays must be at least as long.
         */
        public MyAdapter2(Context context, String flag, String[] prepaidProviderArray, Integer[] prepaidProviderArrayImages, String[] prepaidArrayRoffer, String[] prepaidArraySimple) {


            this.context = context;
            this.flag = flag;
            this.ProviderArray = prepaidProviderArray;
            this.ProviderImageArray = prepaidProviderArrayImages;
            this.ProviderRofferArray = prepaidArrayRoffer;
            this.ProviderSimplePlanArray = prepaidArraySimple;

        }

        @Override
        public void onBindViewHolder(MyAdapter2.CreditHolder holder, final int position) {

            holder.text_grid.setText(ProviderArray[position]);

            holder.image_grid.setImageResource(ProviderImageArray[position]);

            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A "dth" tap opens DTHActivity and closes this screen. Every other flag,
                    // "prepaid" in practice, hands the selection back to the caller instead.
                    if (flag.equalsIgnoreCase("dth")) {
                        Intent rechargeActivity = new Intent(context, DTHActivity.class);
                        rechargeActivity.putExtra("flag", flag);
                        rechargeActivity.putExtra("operator", ProviderArray[position]);
                        // Here operatorimage is an Integer drawable resource id, not a URL.
                        rechargeActivity.putExtra("operatorimage", ProviderImageArray[position]);
                        rechargeActivity.putExtra("operator_roffer", ProviderRofferArray[position]);
                        rechargeActivity.putExtra("operator_plan", ProviderSimplePlanArray[position]);
                        startActivity(rechargeActivity);
                        finish();
                    } else {
                        Intent rechargeActivity = new Intent();
                        rechargeActivity.putExtra("flag", flag);
                        rechargeActivity.putExtra("operator", ProviderArray[position]);
                        rechargeActivity.putExtra("operatorimage", ProviderImageArray[position]);
                        rechargeActivity.putExtra("operator_roffer", ProviderRofferArray[position]);
                        rechargeActivity.putExtra("operator_plan", ProviderSimplePlanArray[position]);
                        // The selection travels back with result code RESULT_CANCELED and the
                        // extras attached. For example, tapping Telenor in the prepaid grid
                        // returns operator "Telenor", operator_roffer "" and operator_plan
                        // "Telenor".
                        setResult(RESULT_CANCELED, rechargeActivity);
                        finish();
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return ProviderArray.length;
        }

        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            LinearLayout line;
            ImageView image_grid;

            /**
             * Uses the same row ids as ServiceAdapter, since both inflate select_provider_adapter.
             */
            public CreditHolder(View itemView) {
                super(itemView);
                this.text_grid = itemView.findViewById(R.id.title);
                this.image_grid = itemView.findViewById(R.id.opImage);
                this.line = itemView.findViewById(R.id.ll_top);
            }
        }


    }
}
