/*
 * Fills each dated-report row with one order: its date, status, item with quantity, customer
 * mobile and remark, amount and order id. The URL is Apputils.Order_List_Url, with no extra places
 * filled here.
 */
package com.mobile.onepayexpress.activitynew;

import android.view.View;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONException;
import org.json.JSONObject;

// "My Orders": the shopping orders placed in the date range
public class MyOrderListActivity extends DateReportActivity {

    @Override
    protected String title() {
        return "My Orders";
    }

    @Override
    protected String url() {
        return Apputils.Order_List_Url;
    }

    @Override
    protected void bind(View row, JSONObject jo) throws JSONException {
        text(row, R.id.textdate, date(jo.getString("OrderDate")));
        text(row, R.id.textstatus, jo.getString("Status"));
        // Item and quantity share the first line; the customer mobile and the remark go on a
        // second line.
        text(row, R.id.textdesc, jo.getString("ItemName") + " x " + jo.getString("Qty")
                + "\n" + jo.getString("Customer_MobileNo") + "  " + jo.getString("Remark"));
        text(row, R.id.textamount, "Rs " + jo.getString("Amount"));
        text(row, R.id.textbalance, "Order " + jo.getString("Id"));
    }
}
