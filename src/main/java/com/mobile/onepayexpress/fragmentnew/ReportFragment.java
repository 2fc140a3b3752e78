/*
 * Lists the report screens as a vertical RecyclerView menu. Each row's label and icon come from
 * two parallel arrays by position, and tapping a row starts the activity tied to that position.
 * The arrays, the item count and the click chain all index by the same position, so all three must
 * be changed together.
 */
package com.mobile.onepayexpress.fragmentnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.CRDRDetailsActivity;
import com.mobile.onepayexpress.activitynew.CommissionActivity;
import com.mobile.onepayexpress.activitynew.ComplainListActivity;
import com.mobile.onepayexpress.activitynew.LasttxnActivity;
import com.mobile.onepayexpress.activitynew.LoadBalanceRequestlistActivity;
import com.mobile.onepayexpress.activitynew.MyCommissionActivity;
import com.mobile.onepayexpress.activitynew.MyOrderListActivity;
import com.mobile.onepayexpress.activitynew.SearchActivityActivity;
import com.mobile.onepayexpress.activitynew.SlabCommissionActivity;
import com.mobile.onepayexpress.activitynew.StatementActivity;
import com.mobile.onepayexpress.activitynew.StatementActivity2;

public class ReportFragment extends BaseFragment {

    String TAG = "ReportFragment";
    View view;
    RecyclerView recyclerView;

    /**
     * Parallel to Name: entry i of both arrays describes the same row. getItemCount uses this
     * array's length, so Name must be at least as long or onBindViewHolder reads past its end.
     */
    int[] Images = {R.drawable.searchmobile, R.drawable.rechargereport, R.drawable.statement, R.drawable.dailystatement, R.drawable.loadbalance, R.drawable.sendbalance, R.drawable.complain, R.drawable.orderlist, R.drawable.commission, R.drawable.slab, R.drawable.refferal};

    /**
     * Row labels in display order. Labels don't follow class names: position 2 "Statement" opens
     * StatementActivity2 and position 3 "Daily Statement" opens StatementActivity.
     */
    String Name[] = {"Search Recharge", "Recharge Report", "Statement", "Daily Statement", "Load Balance Report", "Send Balance Report", "Complain List", "Order List", "My Commission", "Commission Earning", "Refferal Commission"};

    public ReportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_report, container, false);
        initComponent();
        return view;
    }

    private void initComponent() {
        recyclerView = view.findViewById(R.id.rechargeRecyclerView);
        // A vertical linear list gives one full-width row per report.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new MyAdapter2(getActivity()));
    }

    /**
     * An inner, non-static class, so it can read the fragment's arrays and call the fragment's
     * startActivity. Its item set is fixed, so it never needs to notify changes.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {
        Context context;
        String TAG = "CreditListAdapter";

        public MyAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dashboard_option, null);
            return new CreditHolder(itemview);
        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {

            // The list is fixed and never reordered, so the position captured as final in the
            // listener always matches the row it was bound to.
            holder.text_grid.setText(Name[position]);
            holder.image_grid.setImageResource(Images[position]);
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These are independent ifs, but the positions are exclusive, so exactly one
                    // activity starts and a position above 10 starts nothing. Example: tapping the
                    // ninth row (position 8, "My Commission") opens MyCommissionActivity, and the
                    // tenth row (position 9, "Commission Earning") opens SlabCommissionActivity.
                    if (position == 0) {
                        Intent intent = new Intent(getActivity(), SearchActivityActivity.class);
                        startActivity(intent);
                    }
                    if (position == 1) {
                        Intent intent = new Intent(getActivity(), LasttxnActivity.class);
                        startActivity(intent);
                    }
                    if (position == 2) {
                        Intent intent = new Intent(getActivity(), StatementActivity2.class);
                        startActivity(intent);
                    }
                    if (position == 3) {
                        Intent intent = new Intent(getActivity(), StatementActivity.class);
                        startActivity(intent);
                    }
                    if (position == 4) {
                        Intent intent = new Intent(getActivity(), LoadBalanceRequestlistActivity.class);
                        startActivity(intent);
                    }
                    if (position == 5) {
                        Intent intent = new Intent(getActivity(), CRDRDetailsActivity.class);
                        startActivity(intent);
                    }
                    if (position == 6) {
                        Intent intent = new Intent(getActivity(), ComplainListActivity.class);
                        startActivity(intent);
                    }
                    if (position == 7) {
                        Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                        startActivity(intent);
                    }
                    if (position == 8) {
                        Intent intent = new Intent(getActivity(), MyCommissionActivity.class);
                        startActivity(intent);
                    }
                    if (position == 9) {
                        Intent intent = new Intent(getActivity(), SlabCommissionActivity.class);
                        startActivity(intent);
                    }
                    if (position == 10) {
                        Intent intent = new Intent(getActivity(), CommissionActivity.class);
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows Images.length, which is 11. Adding an icon without a matching
            // name makes binding that row throw.
            return Images.length;
        }

        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            ImageView image_grid;
            LinearLayout line;

            /**
             * The label, icon and clickable container are looked up once per holder, so each
             * rebind only sets text, image and listener.
             */
            public CreditHolder(View itemView) {
                super(itemView);
                text_grid = (TextView) itemView.findViewById(R.id.name);
                image_grid = (ImageView) itemView.findViewById(R.id.icon);
                line = (LinearLayout) itemView.findViewById(R.id.line);
            }
        }
    }
}
