/*
 * Shows received push messages in a RecyclerView, one row_notification row per FcmMessage. Binding
 * fills the title and message text and reads the dateTime string as epoch milliseconds, showing it
 * through Date.toString. It then loads the icon with Glide unless the icon is the marker "N/A".
 * The constructor stores the caller's list itself, so the caller must notify the adapter after
 * changing that list.
 */
package com.mobile.onepayexpress.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.model.FcmMessage;

import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder> {
    private String TAG = NotificationAdapter.class.getSimpleName();
    private List<FcmMessage> notificationList;
    private Context mContext;
    Animation animFadein;
    private PopupMenu popup;
    ListView mRecyclerView;
    private String getdeatilsOrderListUrl, Status, Message, apitype, uid, username, email, mobilenumber, address, city, commission_url, remark, ViewDeatisForSingleUser, clogo, website;
    private Dialog dialogViewMore;


    public NotificationAdapter(Activity activity, List<FcmMessage> notificationList) {
        mContext = activity;
        this.notificationList = notificationList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // Inflating with a null parent means the RecyclerView's layout params are not applied to
        // the row's root from XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final FcmMessage model = notificationList.get(position);

        holder.tv_msg.setText(model.getMessage());
        holder.tv_title.setText(model.getTitle());
        Log.e(TAG, "order Id" + model.getSender());
        try {
            // A null or non-numeric value throws, and the catch leaves the date blank; for
            // example, "abc" shows an empty date.
            long timestampLong = Long.parseLong(model.getDateTime());
            Date date = new Date(timestampLong);
            holder.tv_date.setText(date.toString());
        } catch (Exception e) {
            holder.tv_date.setText("");
        }
        try {
            Log.e(TAG, "model.getIcon()   " + model.getIcon());

        } catch (Exception e) {
        }

        // getIcon() must not be null here, since the try above guards only the log call; only
        // "N/A" in any case hides the image, and Glide loads any other value.
        if (model.getIcon().equalsIgnoreCase("N/A")) {
            holder.iv_notification.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "ICON...." + model.getIcon());
            holder.iv_notification.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(model.getIcon()).into(holder.iv_notification);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != notificationList ? notificationList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_notification;
        private TextView tv_title, tv_date, tv_msg, tv_viewmore;


        public CustomViewHolder(View view) {
            super(view);
            // The title lives in the view with id productImage and the icon in the view with id
            // image; these ids must exist in row_notification.
            tv_title = (TextView) view.findViewById(R.id.productImage);
            tv_msg = (TextView) view.findViewById(R.id.t2);
            tv_date = (TextView) view.findViewById(R.id.t3);
            tv_viewmore = (TextView) view.findViewById(R.id.tv_viewmore);
            iv_notification = (ImageView) view.findViewById(R.id.image);

        }
    }


}
