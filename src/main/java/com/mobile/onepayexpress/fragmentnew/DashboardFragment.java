/*
 * Shows the home dashboard: a four-column grid of recharge and bill options that each open a
 * screen, buttons for loading and sending money, and a header with balance, today's sales, a
 * scrolling news line and a rotating banner. Every onStart and every pull-to-refresh calls
 * getDashboard, which runs GetDashBoardDetails to POST the stored credentials and then parse the
 * JSON reply on the main thread. The banner paths go into the shared Apputils.sliderlist, which
 * SlidingImage_Adapter pages through. A Timer, cancelled in onDestroyView, advances currentPage
 * every three seconds. The flag string decides whether a blocking progress dialog is shown.
 */
package com.mobile.onepayexpress.fragmentnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.activitynew.LoadmoneyActivity1;
import com.mobile.onepayexpress.activitynew.NewUPIATMActivity;
import com.mobile.onepayexpress.activitynew.OfferActivity;
import com.mobile.onepayexpress.activitynew.PostpaidActivity;
import com.mobile.onepayexpress.activitynew.PrepaidActivity;
import com.mobile.onepayexpress.activitynew.ProviderActivity;
import com.mobile.onepayexpress.activitynew.SendMoneyActivity;
import com.mobile.onepayexpress.design.CirclePageIndicator;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardFragment extends BaseFragment {
    View view;
    String TAG = "DashboardFragment";
    /**
     * Set from getActivity() in onCreateView; the background task reads preferences and the device
     * id through it.
     */
    Context context;
    TextView tv_news, todaysale;private Dialog dialog;
    TextView tv_balance;
    private RecyclerView recyclerView;
    CirclePageIndicator indicator;
    private ViewPager mPager;
    private LinearLayout line_loadbalance,line_sendbalance;
    /**
     * Static, so the slider position and page count are shared by every DashboardFragment instance
     * and survive view recreation; the Timer's Update runnable and onPageSelected both write
     * currentPage.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private Timer swipeTimer;
    /**
     * False until the first onStart, so only the first load shows the progress dialog (flag "0");
     * later starts refresh silently with flag "1".
     */
    private boolean isfirst = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Images and Name are parallel: index i gives the icon and label of grid cell i, and
     * selectIndex maps the same index to its screen, so all three must stay in the same order.
     */
    int[] Images = {R.drawable.ic_prepaid,R.drawable.ic_postpaid,R.drawable.ic_dish,R.drawable.ic_upiatm,R.drawable.ic_bulb,
            R.drawable.ic_landline,R.drawable.ic_gas,R.drawable.ic_broadband,R.drawable.ic_water, R.drawable.ic_shoppingbag};
    String[] Name = {"Prepaid","Postpaid","DTH","UPI ATM","Electricity","Landline","Gas","Brodband","Water","Shopping"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        context = getActivity();
        initComponent();

        return view;
    }
    private void initComponent() {
        tv_news = (TextView) view.findViewById(R.id.News);
        tv_balance = (TextView) view.findViewById(R.id.amount);
        todaysale = (TextView) view.findViewById(R.id.todaysale);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);line_loadbalance = (LinearLayout) view.findViewById(R.id.line_loadbalance);
        line_sendbalance = (LinearLayout) view.findViewById(R.id.line_sendbalance);

        swiperefresh(view);
        // Four columns, so the ten options fill rows of 4, 4 and 2.
        recyclerView = (RecyclerView) view.findViewById(R.id.rechargeRecyclerView); recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        recyclerView.setAdapter(new MyAdapter2(getActivity()));

        line_loadbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoadmoneyActivity1.class);
                startActivity(intent);
            }
        });
        line_sendbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SendMoneyActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Pull-to-refresh hides the spinner after 100 ms and reloads with flag "0", so the progress
     * dialog takes the spinner's place while the request runs.
     */
    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                getDashboard("0");
                            }
                        }, 100);
                    }
                });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,R.color.colorPrimaryDark);
    }
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {
        String TAG = "CreditListAdapter";
        Context context;
        public MyAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dashboard_option_grid, null);
            return new CreditHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {

            // getItemCount uses Images.length, so Name needs at least as many entries or this line
            // throws ArrayIndexOutOfBoundsException.
            holder.text_grid.setText(Name[position]);
            holder.image_grid.setImageResource(Images[position]);

            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the holder is bound; the list never changes, so it
                    // stays the grid index.
                    selectIndex(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return Images.length;
        }

        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid; ImageView image_grid;LinearLayout line;
            public CreditHolder(View itemView) {
                super(itemView);

                text_grid = (TextView) itemView.findViewById(R.id.name);
                image_grid = (ImageView) itemView.findViewById(R.id.icon);
                line = (LinearLayout) itemView.findViewById(R.id.line);
            }
        }
    }
    /**
     * Cases 0 to 9 follow the order of Name. ProviderActivity serves several bill types and tells
     * them apart by the flag extra. Any other index does nothing.
     */
    private void selectIndex(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), PrepaidActivity.class).putExtra("flag","prepaid"));
                break;
            case 1:
                startActivity(new Intent(getActivity(), PostpaidActivity.class).putExtra("flag","prepaid"));
                break;
            case 2:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag","dth"));
                break;
            case 3:
                startActivity(new Intent(getActivity(), NewUPIATMActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag","electricity"));
                break;
            case 5:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag","landline"));
                break;
            case 6:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag","gas"));
                break;
            case 7:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag","brodband"));
                break;
            case 8:
                startActivity(new Intent(getActivity(), ProviderActivity.class).putExtra("flag","water"));
                break;
            case 9:
                startActivity(new Intent(getActivity(), OfferActivity.class));
                break;
            default:
                break;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "---onStart----");
        if (isfirst) {
            getDashboard("1");
        } else {
            isfirst = true;
            getDashboard("0");
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner timer so it no longer posts page changes to a pager whose view is gone.
        if (swipeTimer != null) swipeTimer.cancel();
    }
    private void getDashboard(String flag) {
        // Without a connection only a toast shows; no task runs, so no progress dialog is opened
        // and none has to be dismissed.
        if (!Apputils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetDashBoardDetails(flag).execute();
        }
    }
    /**
     * Fetches the dashboard off the main thread and fills the header on it; flag "0" wraps the
     * request in a progress dialog, and any other value runs it silently.
     */
    public class GetDashBoardDetails extends AsyncTask<Void, Void, String> {
        String flag = "";

        public GetDashBoardDetails(String flag) {
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            // Only flag "0" creates the dialog, and onPostExecute dismisses it under the same
            // test, so the two checks must stay matched.
            if (flag.equalsIgnoreCase("0"))
                dialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                // The template's <mob>, <pass> and <imei> placeholders are replaced by the stored
                // username, the URL-encoded stored password and the device id.
                String url = new String(Apputils.Dashboard_details_Url);
                url = url.replaceAll("<mob>", PrefManager.getPref(context, PrefManager.PREF_USERNAME));
                url = url.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                url = url.replaceAll("<imei>", AppUtilsCommon.getIMEI(context));

                // the query, with the password, goes as the POST body and not in the URL
                URL url1 = new URL(url.substring(0, url.indexOf('?')));
                // The template must contain '?': the part before it is the endpoint and the part
                // after it is the form body, so "a/b?x=1&y=2" posts "x=1&y=2" to "a/b".
                urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // try-with-resources closes the body stream, finishing the request, before the
                // response is read.
                try (OutputStream body = urlConnection.getOutputStream()) {
                    body.write(url.substring(url.indexOf('?') + 1).getBytes("UTF-8"));
                }
                // For an error status such as 404 or 500, getInputStream throws IOException, which
                // the catch below turns into null and a "Server Error" toast.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Each line is appended with a trailing newline, so a one-line reply "{..}"
                // becomes "{..}\n"; JSONObject ignores that whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                // An empty body is treated like a failed request.
                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "getHomeSliderUrl :  " + e);
                return null;
            } finally {
                // Runs on every return path, including the early null returns, so the connection
                // is released even when nothing is read.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "res===>  " + res);
            // nothing to show once the dashboard has left its screen
            if (!isAdded()) return;

            if (flag.equalsIgnoreCase("0"))
                dialog.dismiss();

            if (res == null) {
                Toast.makeText(getActivity(), "Server Error...!!!", Toast.LENGTH_SHORT).show();
            } else {
                String balance = "", news = "", number = "", todaySale = "";
                // Authentication failures are detected by plain text in the body before any JSON
                // parsing. They log the user out instead of filling the header.
                if (res.contains("Not Authorised") || res.contains("Invalid MobileNo Or Password")) {
                    Toast.makeText(getActivity(), "You need to Login...!!!", Toast.LENGTH_SHORT).show();
                    AppUtilsCommon.getLogoutApp(getActivity());
                } else {
                    try {
                        // getString throws if a key is missing, and the catch below only toasts.
                        // Values read before the missing key are kept and the rest stay empty; for
                        // example, a reply without "News" still shows the balance but an empty
                        // news line.
                        JSONObject argObj = new JSONObject(res);
                        balance = argObj.getString("Balance");
                        news = argObj.getString("News");
                        number = argObj.getString("HelpLine_Number");
                        todaySale = argObj.getString("Success_Sum");

                        // Banners are parsed only while the shared list is empty, so after the
                        // first successful load, later refreshes leave the banner list unchanged.
                        if (Apputils.sliderlist.size() <= 0) {
                            JSONArray sliderlist = argObj.getJSONArray("BannerDTO");
                            for (int i = 0; i < sliderlist.length(); i++) {
                                JSONObject jsonObject1 = sliderlist.getJSONObject(i);
                                Apputils.sliderlist.add(jsonObject1.getString("Image_Path"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "EXCEPTION===>" + e);
                        Toast.makeText(getActivity(), "Server Error...!!!", Toast.LENGTH_SHORT).show();
                    }

                    try {
                        tv_balance.setText(balance);
                    } catch (Exception e) {
                        tv_balance.setText("0.00");
                    }

                    try {
                        // The rupee sign is prefixed to whatever Success_Sum held, so an empty
                        // value shows just "₹ ".
                        todaysale.setText("₹ " + todaySale);
                    } catch (Exception e) {
                        todaysale.setText("₹ 0.00");
                    }

                    try {
                        // The news text is repeated three times with spaces between.
                        // setSelected(true) is what lets a TextView with marquee ellipsizing
                        // scroll.
                        tv_news.setText(news+"       "+news+"       "+news);
                        tv_news.setSelected(true);
                    } catch (Exception e) {
                        tv_news.setText("Welcome To  ONEPAY WALLET          Welcome To ONEPAY WALLET         Welcome To ONEPAY WALLET       Welcome To  ONEPAY WALLET          Welcome To ONEPAY WALLET         Welcome To ONEPAY WALLET       Welcome To  ONEPAY WALLET          Welcome To ONEPAY WALLET         Welcome To ONEPAY WALLET");
                        tv_news.setSelected(true);
                    }

                    if (Apputils.sliderlist.size() > 0) {
                        for (int i = 0; i < Apputils.sliderlist.size(); i++) {
                            mPager.setAdapter(new SlidingImage_Adapter(getActivity(), Apputils.sliderlist));
                        }
                        indicator.setViewPager(mPager);
                        final float density = getResources().getDisplayMetrics().density;

                        indicator.setViewPager(mPager);
                        // The radius is given in pixels, so 5 dp is scaled by density; on a
                        // density of 2.0 that is 10 px.
                        indicator.setRadius(5 * density);

                        NUM_PAGES = Apputils.sliderlist.size();

                        // Created here on the main thread, so Update posted from the Timer's own
                        // thread runs on the main thread, where the pager may be changed.
                        Handler handler = new Handler();

                        final Runnable Update = new Runnable() {
                            @Override
                            public void run() {
                                // Wraps the index: with three banners the pager shows pages 0, 1
                                // and 2, then currentPage reaches 3 and is reset to 0.
                                if (currentPage == NUM_PAGES) {
                                    currentPage = 0;
                                }
                                // Post-increment: the current index is shown and the next one is
                                // stored for the following tick.
                                mPager.setCurrentItem(currentPage++, true);

                            }
                        };
                        // Advance the banner slider every 3 seconds after a 1 second delay
                        if (swipeTimer != null) swipeTimer.cancel();
                        // Cancelling first keeps a single timer alive across repeated onStart and
                        // refresh calls; several timers would each advance the pager.
                        swipeTimer = new Timer();
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on a background thread, so it only hands Update
                                // to the handler.
                                handler.post(Update);
                            }
                        }, 1000, 3000);
                        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }

                            @Override
                            public void onPageSelected(int pos) {
                                // Keeps currentPage in step with manual swipes, so automatic
                                // advancing continues from the page the user chose.
                                currentPage = pos;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Pages through a list of image paths, one page per path, each loaded by Glide from a fixed
     * base address followed by the path.
     */
    public class SlidingImage_Adapter extends PagerAdapter {
        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false because addView below places the page into the container
            // itself, at index 0.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView);
            String img = IMAGES.get(position);
            Glide.with(getActivity()).load("https://admin.rechargeportal.example/Admin"+img).into(imageView);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a view matches its key
            // only when they are the same object.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
