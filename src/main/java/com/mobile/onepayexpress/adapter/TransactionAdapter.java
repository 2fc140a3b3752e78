/*
 * Renders a recharge transaction report in a RecyclerView, one adapter_recharge_report card per
 * ModelLastTxn. Binding parses the report date, fills amounts and balances, maps the status text
 * to a label and tint, and picks an operator logo by matching provider names inside the service
 * name. The share button passes the row's fields to SlipActivityRechargeReport. On successful
 * rows, the complain button opens a dialog whose text SendComplain posts to the complaint
 * endpoint. SendComplain uses the adapter's context and progressDialog: onPreExecute creates the
 * progress dialog, and onPostExecute dismisses it and shows the server's Message as a toast.
 */
package com.mobile.onepayexpress.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.SlipActivityRechargeReport;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelLastTxn;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.CreditHolder> {
    Context context;
    private List<ModelLastTxn> lastlist;
    /**
     * Index i pairs with allProviderArrayImages[i], so both arrays must keep the same length and
     * order; the final entry "All" reuses the first image.
     */
    private final String[] allProviderArray={
            "Vodafone",
            "Idea",
            "Airtel",
            "Reliance",
            "Aircel",
            "Docomo",
            "BSNL",
            "MTS",
            "Telenor",
            "TataIndicom",
            "RelianceJio",
             "MTNL",
            "AirtelDTH",
            "DishTV",
            "RelianceBigTv",
            "SunTV",
            "TataSky",
            "VideoconD2H",
            "All",
    };


    /**
     * Nineteen drawables, one for each provider name at the same index.
     */
    private final Integer[] allProviderArrayImages={
            R.drawable.vodafon_rgh,
            R.drawable.idea_logo,
            R.drawable.airtel_rgh,
            R.drawable.reliancegsm_rgh,
            R.drawable.aircel_rgh,
            R.drawable.tatadocomo_rgh,
            R.drawable.bsnl_rgh,
            R.drawable.mts_india,
            R.drawable.telenor,
            R.drawable.tataindicom_logo,
            R.drawable.rel_jio,
            R.drawable.mtnl_logo,
            R.drawable.airtel_dth,
            R.drawable.dishtv_dth,
            R.drawable.bigtv_dth,
            R.drawable.sun_dth,
            R.drawable.tatasky_dth,
            R.drawable.videocon_dth,
            R.drawable.vodafon_rgh
    };
    /**
     * Set in SendComplain.onPreExecute and dismissed in onPostExecute, so this one field holds the
     * progress dialog of the running complaint.
     */
    private Dialog progressDialog;

    public TransactionAdapter(Activity context, List<ModelLastTxn> lastlist) {
        this.context = context;
        this.lastlist = lastlist;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView's layout params are not applied to
        // the card's root from XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recharge_report, null);
        return new CreditHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int position) {
        ModelLastTxn mlt = lastlist.get(position);

        // Date arrives as "/Date(millis)/"
        String rechargeDate = mlt.getRechargeDate();
        // Example: "/Date(1234567890)/" gives "1234567890", the text between the last "(" and the
        // last ")". Without both parentheses, the substring or the parse below throws and binding
        // fails.
        String dateString = rechargeDate.substring(rechargeDate.lastIndexOf("(") + 1, rechargeDate.lastIndexOf(")"));
        long dateInMillis = Long.parseLong(dateString);
        // Formatted in the device's default time zone; the same string is later sent as both the
        // date and the time of the slip.
        final String finaldt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(dateInMillis)).toString();

        holder.date.setText(finaldt);
        holder.debit.setText("- Rs " + mlt.getEffective_Amount());
        holder.balance.setText("Rs " + mlt.getClosingBal());
        holder.operatorName.setText(mlt.getServiceName());
        holder.mobile.setText(mlt.getMobileNo());
        holder.amount.setText("Rs. " + mlt.getAmount());
        holder.txn.setText(mlt.getTransactionId());
        holder.liveID.setText(mlt.getClientTxId());
        holder.lastbalance.setText("Rs. " + mlt.getOpeningBal());
        holder.closebalance.setText("Rs. " + mlt.getClosingBal());
        // Shows the commission amount followed by the rate; for example, "Rs. 2.5( 1.0 %)".
        holder.commission.setText("Rs. " + mlt.getCommission_Value() + "( " + mlt.getCommission() + " %)");

        // Hidden first because holders are recycled; only the SUCCESS branch shows it again, so a
        // reused card never keeps the complain button from an earlier row.
        holder.despute.setVisibility(View.GONE);
        // These are substring tests checked in order: a status containing "FAIL" is Failed even if
        // it also contains "SUCCESS", and any status matching neither shows as Pending.
        if (mlt.getStatus().contains("FAIL")) {
            holder.status.setText("Failed");
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
            ViewCompat.setBackgroundTintList(holder.status, ContextCompat.getColorStateList(context, R.color.red));

        } else if (mlt.getStatus().contains("SUCCESS")) {

            holder.status.setText("Success");
            holder.despute.setVisibility(View.VISIBLE);
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
            ViewCompat.setBackgroundTintList(holder.status, ContextCompat.getColorStateList(context, R.color.green));

        } else {
            holder.status.setText("Pending");
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
            ViewCompat.setBackgroundTintList(holder.status, ContextCompat.getColorStateList(context, R.color.grey));

        }

        // Last provider whose upper-cased name appears in the service name wins
        int pro = -1;
        // The match is case-sensitive against the raw service name, so only upper-case service
        // names can match. If the names at indexes 1 and 13 both occur, index 13 wins, because the
        // loop keeps overwriting pro.
        for (int i = 0; i < allProviderArray.length; i++) {
            String provider = allProviderArray[i];
            provider = provider.toUpperCase();
            if (mlt.getServiceName().contains(provider)) {
                pro = i;
            }
        }
        // If no provider matched, pro stays -1 and the noop drawable is shown.
        if (pro != -1)
            holder.operatorImage.setImageResource(allProviderArrayImages[pro]);
        else
            holder.operatorImage.setImageResource(R.drawable.noop);


        // A new listener is set on each bind, so a click uses this row's mlt and formatted date,
        // not those of the card's earlier row.
        holder.Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareReceipt(mlt,view,finaldt);

            }
        });
        holder.despute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on click from the adapter's context, which the constructor
                // takes as an Activity so the window can be shown.
                final Dialog dialog1 = new Dialog(context);
                Window window = dialog1.getWindow();
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.complain);
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView title = (TextView) dialog1.findViewById(R.id.textViewtitle1);
                title.setText("Complain");
                final EditText textmsg = (EditText) dialog1.findViewById(R.id.textViewmsg1);
                Button btnOK = (Button) dialog1.findViewById(R.id.btnsmssend);
                btnOK.setText("OK");
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each placeholder in Complain_Url is replaced by a URL-encoded value: the
                        // stored login values, the device id from AppUtilsCommon, this row's id
                        // and the typed remark. URLEncoder turns "$" and "\" into %-escapes, so
                        // replaceAll cannot read the values as group references.
                        String params = new String(Apputils.Complain_Url).
                                replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME))).
                                replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD))).
                                replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(context))).
                                replaceAll("<RechargeId>", URLEncoder.encode(mlt.getId())).
                                replaceAll("<Remark>",URLEncoder.encode(textmsg.getText().toString()));

                        // The dialog is handed to the task so it closes only when the server
                        // reports success; otherwise it stays open with the typed text intact.
                        new SendComplain(dialog1).execute(params);
                    }
                });

                Button btnCANCEl = (Button) dialog1.findViewById(R.id.btnsmscancel);
                btnCANCEl.setText("CANCEL");
                btnCANCEl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });
    }

    /**
     * Each extra is turned into a String by prefixing "", so a null field arrives as the text
     * "null"; imageurl is the row id followed by ".png".
     */
    private void shareReceipt(ModelLastTxn mlt, View view, String finaldt) {

        Intent intent = new Intent(context, SlipActivityRechargeReport.class);
        intent.putExtra("amount", "" + mlt.getAmount());
        intent.putExtra("RechargeMobileNo", "" + mlt.getMobileNo());
        intent.putExtra("liveId", "" + mlt.getClientTxId());
        intent.putExtra("operatorname", "" + mlt.getServiceName());
        intent.putExtra("pdate", "" + finaldt);

        intent.putExtra("ptime", "" + finaldt);
        intent.putExtra("txid", "" + mlt.getTransactionId());
        intent.putExtra("txStatus", "" + mlt.getStatus());
        intent.putExtra("typerecharge", "" + mlt.getServiceType());
        intent.putExtra("imageurl", "" + mlt.getId()+".png");
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return lastlist.size();
    }

    public class CreditHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView opid, despute, operatorName, userName, txn, balance, amount, comm,
                mobile, date, liveID, status, CommissionLabel, closebalance, lastbalance, debit;
        TextView commission, outlet, outletNo;
        View outletView, outletNoView;
        public AppCompatImageView operatorImage;
        ImageView Share,print;


        public CreditHolder(View itemView) {
            super(itemView);
            despute = itemView.findViewById(R.id.despute);
            operatorName = itemView.findViewById(R.id.operatorName);
            userName = itemView.findViewById(R.id.userName);
            txn = itemView.findViewById(R.id.txn);
            balance = itemView.findViewById(R.id.balance);
            amount = itemView.findViewById(R.id.amount);
            commission = itemView.findViewById(R.id.commission);
            outlet = itemView.findViewById(R.id.outlet);
            outletNo = itemView.findViewById(R.id.outletNo);
            outletView = itemView.findViewById(R.id.outletNameView);
            outletNoView = itemView.findViewById(R.id.outletNoView);
            date = itemView.findViewById(R.id.date);
            mobile = itemView.findViewById(R.id.mobile);
            liveID = itemView.findViewById(R.id.liveID);
            status =  itemView.findViewById(R.id.status);
            Share =  itemView.findViewById(R.id.Share);
            print =  itemView.findViewById(R.id.print);
            CommissionLabel=itemView.findViewById(R.id.CommissionLabel);
            operatorImage = itemView.findViewById(R.id.operatorImage);
            debit=itemView.findViewById(R.id.debit);
            comm=itemView.findViewById(R.id.comm);
            closebalance=itemView.findViewById(R.id.closebalance);
            lastbalance=itemView.findViewById(R.id.lastbalance);

        }

    }
    /**
     * Posts the complaint URL off the main thread and reports the server's answer; it must be
     * started from the main thread, because onPreExecute builds UI.
     */
    public class SendComplain extends AsyncTask<String, Void, String> {
        Dialog dialog1;

        public SendComplain(Dialog dialog1) {
            this.dialog1 = dialog1;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(context);


        }

        @Override
        protected String doInBackground(String... urls) {
            // With several urls, only the last response is returned; a failed request turns its
            // response into "", which then fails JSON parsing.
            String responseString = "";
            for (String url : urls) {
                try {
                    responseString = CustomHttpClient.executeHttpPost(url).toString();
                    System.out.println("balance=" + responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = "";
                }
            }
            return responseString;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            Log.e("res", "res   " + result);
            // Status stays "" when the response is not JSON or lacks Status, and Message becomes
            // the connection error text; that case therefore falls to the else branch.
            String Status = "", Message = "";
            try {
                JSONObject jo = new JSONObject(result);
                Status = jo.getString("Status");
                Message = jo.getString("Message");
            } catch (JSONException e) {
                e.printStackTrace();
                Message = "Sorry!! Error to connect.";
            }

            // Only a Status of "True", in any case, closes the complain dialog; both branches show
            // Message as a toast.
            if (Status.equalsIgnoreCase("True")) {

                dialog1.dismiss();
                Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
            }


        }

    }


}
