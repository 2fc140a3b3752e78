/*
 * Feeds an autocomplete list with bank entries and renders each row as a single TextView holding
 * the bank name. Rows, counts and item lookups all read the static dataList, and the nested
 * ListFilter replaces that list on each filter pass. On its first pass the filter copies the
 * current dataList into dataListAllItems. Every later pass filters that copy, so matches come from
 * the list as it stood at the first filter. An entry matches when its bank name or its branch IFSC
 * value starts with the typed text, ignoring case.
 */
package com.mobile.onepayexpress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mobile.onepayexpress.model.BankModel;

import java.util.ArrayList;

public class AutoCompleteProfessionalAdapter extends  ArrayAdapter<BankModel> {
    private Context context;
    private int layoutResourceId;
    public ArrayList<BankModel> dataListAllItems;
    /**
     * Static, so every instance of this adapter reads and writes the same list; both the
     * constructor and publishResults overwrite it.
     */
    public static ArrayList<BankModel> dataList;
    private AutoCompleteProfessionalAdapter.ListFilter listFilter = new AutoCompleteProfessionalAdapter.ListFilter();

    public AutoCompleteProfessionalAdapter(Context context, int layoutResourceId, ArrayList<BankModel> dataList) {
        super(context, layoutResourceId, dataList);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.dataList = dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root must itself be a TextView, because the row is cast to one
        // below; a failed cast or bad position is caught and printed, and whatever row was
        // reached, possibly null, is returned.
        View row = null;
        try {
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                row = layoutInflater.inflate(layoutResourceId, parent, false);
            } else {
                row = convertView;
            }
            BankModel bankModel = dataList.get(position);
            ((TextView) row).setText(bankModel.getBank_name());
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return row;
    }

    @Override
    public int getCount() {
        // Counts the filtered list rather than the superclass's copy, so the count follows the
        // last published filter result.
        return dataList.size();
    }

    @Override
    public BankModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public String getItemNameAtPosition(int  position) {
        return dataList.get(position).getBank_name();
    }

    public String getBranchIfsc(int  position) {
        return dataList.get(position).getBranch_ifsc();
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Runs only once: the copy reflects dataList at the first filter call and is reused by
            // every later filter.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<BankModel>(dataList);
                }
            }

            // A null or empty prefix restores the full copy; for example, clearing the typed text
            // shows every entry again.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                final String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<BankModel> matchValues = new ArrayList<BankModel>();

                for (BankModel dataItem : dataListAllItems) {
                    // Example: typing "sa" keeps an entry named "Sample Bank", and it also keeps
                    // any entry whose branch IFSC starts with "SA".
                    if (dataItem.getBank_name().toLowerCase().startsWith(searchStrLowerCase)
                            ||dataItem.getBranch_ifsc().toLowerCase().startsWith(searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                dataList = (ArrayList<BankModel>) results.values;
            } else {
                dataList = null;
            }
            // With zero matches the data set is invalidated rather than just marked as changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

}
