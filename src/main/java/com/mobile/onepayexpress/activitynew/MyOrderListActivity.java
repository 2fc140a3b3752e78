package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderListActivity extends Activity {
    private EditText edtStartDT, edtEndDT;
    private Button btnClear, btnSubmit;
    private ListView ListViewlast;
    private ImageView backarrow;
    private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;

    private List<JSONObject> lastlist = new ArrayList<>();
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        backarrow = findViewById(R.id.backarrow);
        btnClear = findViewById(R.id.btnClear);
        edtStartDT = findViewById(R.id.edtStartDT);
        edtEndDT = findViewById(R.id.edtEndDT);
        btnSubmit = findViewById(R.id.btnSubmit);
        ListViewlast = findViewById(R.id.ListViewlast);

        final Calendar c = Calendar.getInstance();
        mYear1 = mYear2 = c.get(Calendar.YEAR);
        mMonth1 = mMonth2 = c.get(Calendar.MONTH);
        mDay1 = mDay2 = c.get(Calendar.DAY_OF_MONTH);

        edtStartDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MyOrderListActivity.this, datePickerListener1, mYear1, mMonth1, mDay1).show();
            }
        });

        edtEndDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MyOrderListActivity.this, datePickerListener2, mYear2, mMonth2, mDay2).show();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtStartDT.setText("");
                edtEndDT.setText("");
                getOrders("", "");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startDate = edtStartDT.getText().toString().trim();
                String endDate = edtEndDT.getText().toString().trim();
                if (startDate.length() > 9 && endDate.length() > 9) {
                    getOrders(startDate, endDate);
                } else {
                    Toast.makeText(MyOrderListActivity.this, "Select Proper Date.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getOrders("", "");
    }

    private void getOrders(String startDate, String endDate) {
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            return;
        }
        final String urllogin = new String(Apputils.Order_List_Url)
                .replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)))
                .replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)))
                .replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getiIMEI(this)))
                .replaceAll("<stdt>", URLEncoder.encode(startDate))
                .replaceAll("<eddt>", URLEncoder.encode(endDate));
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);

        new Thread() {
            public void run() {
                String text = "";
                try {
                    text = CustomHttpClient.executeHttpGet(urllogin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", text);
                message.setData(bundle);
                grpmessageHandler2.sendMessage(message);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    lastlist.clear();
                    progressDialog.dismiss();
                    String text = msg.getData().getString("text").trim();
                    if (!text.equals("")) {
                        try {
                            JSONArray json1 = new JSONArray(text);
                            for (int i = 0; i < json1.length(); i++) {
                                lastlist.add(json1.getJSONObject(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (lastlist.size() <= 0) {
                            Toast.makeText(MyOrderListActivity.this, "No Data Available..!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MyOrderListActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    }
                    OrderAdapter cga = new OrderAdapter(MyOrderListActivity.this, lastlist);
                    ListViewlast.setAdapter(cga);
                    cga.notifyDataSetChanged();
                }
            };
        }.start();
    }

    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;
            edtStartDT.setText(new StringBuilder().append(mYear1).append("-").append(arrMonth[mMonth1]).append("-").append(arrDay[mDay1 - 1]));
        }
    };

    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;
            edtEndDT.setText(new StringBuilder().append(mYear2).append("-").append(arrMonth[mMonth2]).append("-").append(arrDay[mDay2 - 1]));
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    public class OrderAdapter extends BaseAdapter {
        private List<JSONObject> lastlist2;
        private LayoutInflater inflater;

        public OrderAdapter(Context context, List<JSONObject> records) {
            lastlist2 = records;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.orderrow, parent, false);
            }
            JSONObject order = lastlist2.get(position);
            // the timestamp in milliseconds sits between the parentheses of /Date(...)/
            String orderDate = order.optString("OrderDate");
            String time = orderDate.substring(orderDate.lastIndexOf("(") + 1, orderDate.lastIndexOf(")"));
            String formattedDate = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss").format(new Date(Long.parseLong(time)));

            ((TextView) convertView.findViewById(R.id.textItem)).setText(order.optString("ItemName") + " x " + order.optString("Qty"));
            ((TextView) convertView.findViewById(R.id.textAmount)).setText("Rs " + order.optString("Amount"));
            ((TextView) convertView.findViewById(R.id.textCustomer)).setText(order.optString("Customer_MobileNo") + "  " + order.optString("Remark"));
            ((TextView) convertView.findViewById(R.id.textDate)).setText(formattedDate);
            ((TextView) convertView.findViewById(R.id.textStatus)).setText(order.optString("Status"));
            return convertView;
        }

        @Override
        public int getCount() {
            return lastlist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
