/*
 * Lists the users referred by the signed-in user. onCreate checks connectivity, then
 * getReferralList posts the stored credentials on a worker thread. A Handler created on the main
 * thread parses the returned JSON array into RefferModel entries in lastlist. TansAdapter shows
 * that same list object as name and mobile rows.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.RefferModel;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.mobile.onepayexpress.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRefferalListActivity extends Activity {
	private  ListView  ListViewlast;
	private  ImageView backarrow;
	Dialog dialog;
	private List<RefferModel> lastlist = new ArrayList<RefferModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referallist);
		backarrow=(ImageView) findViewById(R.id.backarrow);
		ListViewlast=(ListView) findViewById(R.id.ListViewlast);
		// The thread policy is set to permit everything on this thread, so StrictMode flags no
		// disk or network calls made here; the request itself still runs on its own thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// This check only shows NetworkCheck's dialog. Whether the request starts is decided
		// separately by Apputils.isNetworkAvailable, so a dialog and a toast can both appear.
		ConnectivityManager connec =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
		if ( activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

		} else {
			NetworkCheck.onCreateDialog(MyRefferalListActivity.this);
		}

		backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		if(!Apputils.isNetworkAvailable(MyRefferalListActivity.this)) {
			Toast.makeText(MyRefferalListActivity.this,
					"Internet Connection Not Available", Toast.LENGTH_SHORT)
					.show();
		} else {
			getReferralList();
		}

	}
	
	private void getReferralList(){

		// Fills the placeholders with the saved user name, password and the getIMEI value, each
		// URL-encoded.
		String urllogin=new String(Apputils.RefferalTrans_Url).replaceAll("<mob>",URLEncoder.encode(
				PrefManager.getPref(MyRefferalListActivity.this, PrefManager.PREF_USERNAME))).replaceAll("<pass>",URLEncoder.encode(
				PrefManager.getPref(MyRefferalListActivity.this, PrefManager.PREF_PASSWORD))).replaceAll("<imei>",URLEncoder.encode(
				AppUtilsCommon.getIMEI(MyRefferalListActivity.this)));

		dialog = AppUtilsCommon
				.showDialogProgressBarNew(MyRefferalListActivity.this);


		new Thread() {

			String res = "";

			// Created while the Thread is constructed on the main thread, so handleMessage runs on
			// the UI thread and may update the ListView.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// Clearing first makes each reply replace the rows instead of adding to
						// them, so a failed request leaves an empty list.
						lastlist.clear();
						dialog.dismiss();
						String msg1 = msg.getData().getString("text")
								.trim();
						System.out.println("Response = " + msg1);
						if (msg1 != null && !msg1.equals("")) {
							try {
								// A JSONException midway keeps the entries already added, so rows
								// before the bad one are still shown along with the error toast.
								JSONArray array = new JSONArray(msg1.trim());
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									RefferModel model = new RefferModel();
									model.setUserName(json.getString("UserName"));
									model.setMobileNo(json.getString("MobileNo"));
									model.setUserId(json.getString("UserId"));
									lastlist.add(model);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(MyRefferalListActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
							}
						} else
							Toast.makeText(MyRefferalListActivity.this,
									"Sorry!! Error to connect.",
									Toast.LENGTH_SHORT).show();
						// Runs after either branch, so a connection error shows two toasts: the
						// error and "No Data Available..!!!".
						if (lastlist.size() <= 0) {
							Toast.makeText(MyRefferalListActivity.this, "No Data Available..!!!", Toast.LENGTH_SHORT)
									.show();
						} else {
							// A new adapter is made for each reply and wraps lastlist itself, so
							// later changes to lastlist show through it.
							TansAdapter adapter = new TansAdapter(MyRefferalListActivity.this, lastlist);
							ListViewlast.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}
				}
			};

			@Override
			public void run() {
				res = "";
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					// If the post throws, res keeps its empty value and the handler reports a
					// connection error.
					res = CustomHttpClient.executeHttpPost(urllogin);


					Bundle b = new Bundle();
					b.putString("text", res);
					msg.setData(b);
				} catch (IOException ex) {
					Bundle b = new Bundle();
					b.putString("text", res);
					msg.setData(b);
					ex.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", res);
					msg.setData(b);
					e.printStackTrace();
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();
	
	}
	@Override
	public void onBackPressed() {
		finish();
	}
public class TansAdapter extends BaseAdapter {
	private Context context;
	private List<RefferModel> lastlist2;
	private LayoutInflater inflater;

	public TansAdapter(Context mContext, List<RefferModel> records) {
		context = mContext;
		this.lastlist2 = records;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public class ViewHolder {
		public TextView row00, row11;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;

		//check to see if your reusing a view
		if (convertView == null) {

			vi = inflater.inflate(R.layout.referal_item, parent, false);

			holder = new ViewHolder();

			holder.row00 = (TextView) vi.findViewById(R.id.text1);
			holder.row11 = (TextView) vi.findViewById(R.id.text111);


			vi.setTag(holder);
		} else {

			holder = (ViewHolder) vi.getTag();
		}
		// text1 shows the referred user's name and text111 that user's mobile number.
		RefferModel model = lastlist2.get(position);
		holder.row00.setText(model.getUserName());
		holder.row11.setText(model.getMobileNo());
		return vi;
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
