/*
 * Shows a single list of operator support contacts, choosing one of two fixed tables from the
 * "flag" string in the launching Intent. onCreate reads the extra, then initComponent wires the
 * back arrow and installs one of two nested adapters. MyAdapter2 is used for "prepaid" in any
 * letter case, and MyAdapter22 for every other value. Both adapters read the activity's parallel
 * arrays by row position and inflate the same row layout, so each set of arrays must stay aligned.
 */
package com.mobile.onepayexpress.activitynew;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.onepayexpress.R;

public class PrepaidSupportActivity extends AppCompatActivity {


    RecyclerView recyclerView;

    String TAG = "ProviderActivity";
    private ImageView backarrow;
    /**
     * Images, Name and des are parallel arrays for MyAdapter2: index i in each describes the same
     * row. The row count comes from Images.length, so Name and des need at least as many entries.
     * For example, position 2 shows "Bsnl Topup" with the text "1503" and the bsnl_rgh drawable.
     */
    int[] Images = {R.drawable.airtel_rgh, R.drawable.bsnl_rgh,R.drawable.bsnl_rgh,
            R.drawable.idea_logo,R.drawable.rel_jio,R.drawable.vodafon_rgh};

    String[] Name = {"Airtel", "Bsnl Stv", "Bsnl Topup", "Idea",
            "Jio","Vodadone"};
    String[] des = {"198", "1503", "1503", "198" ,"198","198"};
    /**
     * Images1, Name1 and des1 are the parallel set read by MyAdapter22, giving four rows. Each
     * des1 entry is shown exactly as written, for example "1800 258 3474" for row 1, "Dish Tv".
     */
    int[] Images1 = {R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.tatasky_dth,
            R.drawable.videocon_dth};

    String[] Name1 = {"Airtel Digital TV", "Dish Tv", "Tata Sky", "Videocon D2h"};
    String[] des1 = {"12150", "1800 258 3474", "1860 120 6633", "09115691156" };

    /**
     * Starts as "" and is replaced in onCreate by the "flag" extra; initComponent compares it
     * without regard to case.
     */
    String flag ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaidsupprt);
        // Any exception from reading the extra is swallowed, leaving flag with whatever value it
        // held before the read.
        try
        {
            flag = getIntent().getStringExtra("flag");
        }
        catch (Exception ex){

        }
        // Must run after flag is read, because it picks the adapter from that value.
        initComponent();

    }

    private void initComponent() {
        backarrow =  findViewById(R.id.backarrow);
        recyclerView =  findViewById(R.id.rechargeRecyclerView);
        // A LinearLayoutManager with no orientation argument stacks the rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The match ignores case, so "PREPAID" also selects the first table; "" or any other
        // string falls through to MyAdapter22.
        if(flag.equalsIgnoreCase("prepaid")) {
            MyAdapter2 recylerHistoryAdapter = new MyAdapter2(PrepaidSupportActivity.this);
            recyclerView.setAdapter(recylerHistoryAdapter);

        }
        else {
            MyAdapter22 recylerHistoryAdapter = new MyAdapter22(PrepaidSupportActivity.this);
            recyclerView.setAdapter(recylerHistoryAdapter);

        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds the Images1/Name1/des1 table. It stores the Context passed in, and each row's position
     * indexes all three arrays.
     */
    public class MyAdapter22 extends RecyclerView.Adapter<MyAdapter22.CreditHolder> {
        String TAG = "CreditListAdapter";
        Context context;

        @Override
        public MyAdapter22.CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dth_support, null);
            return new MyAdapter22.CreditHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter22.CreditHolder holder, final int position) {
            // The same position indexes all three arrays, so a shorter Name1 or des1 would throw
            // ArrayIndexOutOfBoundsException here.
            holder.text_grid.setText(Name1[position]);
            holder.numbers.setText(des1[position]);

            holder.image_grid.setImageResource(Images1[position]);

        }

        @Override
        public int getItemCount() {
            // The row count is taken from the image array alone.
            return Images1.length;
        }

        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid,numbers;
          LinearLayout line;
            ImageView image_grid;

            /**
             * Looks up the name, numbers and image views once per inflated row, so binding does
             * not search the view tree again.
             */
            public CreditHolder(View itemView) {
                super(itemView);
                this.text_grid = itemView.findViewById(R.id.name);
                this.numbers =  itemView.findViewById(R.id.numbers);
                this.image_grid = itemView.findViewById(R.id.image);

            }
        }

        public MyAdapter22(Context context) {
            this.context = context;
        }
    }
    /**
     * Same structure as MyAdapter22, but it binds the Images/Name/des table, which has six rows.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {
        String TAG = "CreditListAdapter";
        Context context;

        @Override
        public MyAdapter2.CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dth_support, null);
            return new MyAdapter2.CreditHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter2.CreditHolder holder, final int position) {
            holder.text_grid.setText(Name[position]);
            holder.numbers.setText(des[position]);

            holder.image_grid.setImageResource(Images[position]);

        }

        @Override
        public int getItemCount() {
            // The row count comes from Images; Name and des are read at the same positions.
            return Images.length;
        }

        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid,numbers;
            LinearLayout line;
            ImageView image_grid;

            public CreditHolder(View itemView) {
                super(itemView);
                this.text_grid = itemView.findViewById(R.id.name);
                this.numbers = itemView.findViewById(R.id.numbers);
                this.image_grid = itemView.findViewById(R.id.image);

            }
        }

        public MyAdapter2(Context context) {
            this.context = context;
        }
    }
}
