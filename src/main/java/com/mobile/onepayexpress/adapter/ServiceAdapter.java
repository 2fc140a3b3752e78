/*
 * Backs a spinner with ServiceNameModel items. The closed spinner shows the superclass's TextView
 * in black, with the service name set directly from data. Each drop-down row is inflated fresh
 * from spinnertitle and shows the service name and a square image. Picasso loads that image from a
 * fixed host joined with the model's relative path. Both views index the same list that was handed
 * to the superclass.
 */
package com.mobile.onepayexpress.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.model.ServiceNameModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceNameModel> {

    private Context activity;
    private List<ServiceNameModel> data;
    LayoutInflater inflater;

    public ServiceAdapter(
            Context activitySpinner,
            int textViewResourceId,
            List<ServiceNameModel> objects
            ) {
        super(activitySpinner, textViewResourceId, objects);

        /********** Take passed values **********/
        activity = activitySpinner;
        // The same list object the superclass received, so positions agree between getView and
        // getCustomView.
        data     = objects;

        /***********  Layout inflator to call external xml layout () **********************/
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // This funtion called for each row ( Called data.size() times )
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        // The text is overwritten with getService() because ArrayAdapter would otherwise show the
        // model's toString().
        TextView tv = (TextView) super.getView(postion, convertView, parent);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setText(data.get(postion).getService());

        return tv;
    }

    /**
     * Inflates a new row on every call without using convertView, so every drop-down row is built
     * from scratch.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        /********** Inflate spinnertitle.xml file for each row ************/
        View row = inflater.inflate(R.layout.spinnertitle, parent, false);

        /***** Get each Model object from the list ********/
        String tempValues = data.get(position).getService();
        // Must start with a slash, because it is appended straight after the host with no
        // separator.
        String tempImage= data.get(position).getSqaure_Image();
        TextView title= (TextView) row.findViewById(R.id.spinnerTargetttl);
        ImageView img=(ImageView)row.findViewById(R.id.iv_service);

        title.setText(tempValues);
        // Image path is relative to the admin host
        Picasso.with(activity).load("https://admin.mobileportal.example"+tempImage).into(img);
        return row;
    }
}
