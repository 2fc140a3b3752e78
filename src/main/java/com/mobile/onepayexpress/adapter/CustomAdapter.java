/*
 * Backs a spinner with two parallel arrays, one of labels and one of drawable resource ids,
 * matched by index. The closed spinner shows the superclass's TextView restyled in black with
 * small vertical padding. Each open drop-down row is inflated fresh from spinnerimage and shows
 * its label and icon. The two arrays must be at least as long as each other at every shown
 * position, since a drop-down row reads both at the same index.
 */
package com.mobile.onepayexpress.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.onepayexpress.R;

public class CustomAdapter extends ArrayAdapter<String> {

    private Context activity;
    private String[] data;
    /**
     * Drawable ids that run parallel to data; an entry of 0 means that row shows no icon.
     */
    public Integer[] res;
    LayoutInflater inflater;
    private Typeface tf;

    public CustomAdapter(
            Context activitySpinner,
            int textViewResourceId,
            String[]    objects,
            Integer[]   resx
    ) {
        super(activitySpinner, textViewResourceId, objects);

        /********** Take passed values **********/
        activity = activitySpinner;
        data     = objects;
        res      = resx;

        /***********  Layout inflator to call external xml layout () **********************/
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // This funtion called for each row ( Called data.size() times )
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegates so that every drop-down row gets the label-and-icon layout instead of the
        // plain text view.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        // The layout passed to the constructor must be a bare TextView, since the superclass's
        // view is cast directly to one.
        TextView tv = (TextView) super.getView(postion, convertView, parent);
        tv.setTypeface(tf);
        tv.setMaxWidth(110);
        tv.setPadding(0,5,0,5);
        tv.setTextColor(Color.parseColor("#000000"));

        return tv;
    }

    /**
     * A new row is inflated on every call and convertView is ignored, so each drop-down row is
     * built from scratch.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        /********** Inflate spinnerimage.xml file for each row ************/
        View row = inflater.inflate(R.layout.spinnerimage, parent, false);

        /***** Get each label and image from the arrays ********/
        String tempValues = data[position];
        Integer tempImage=res[position];


        TextView label = (TextView) row.findViewById(R.id.spinnerTarget1);
        ImageView service=(ImageView)row.findViewById(R.id.imageView11);

        label.setText(tempValues);
        // Set values for spinner each row; a zero image id hides the icon
        if(tempImage.intValue()!=0) {
            service.setImageResource(tempImage);
        }
        else{
            // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whether or
            // not a row has an icon.
            service.setVisibility(View.INVISIBLE);
        }

        return row;
    }
}
