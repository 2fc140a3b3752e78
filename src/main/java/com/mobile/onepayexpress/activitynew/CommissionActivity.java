/*
 * Shows a per-service list of commission and surcharge amounts for the logged-in user. On start,
 * and whenever Clear is pressed, getLast5Trans posts the commission request with empty date
 * bounds. Submit posts the same request with start and end dates chosen through two
 * DatePickerDialogs. Each request runs on its own worker thread and passes the raw reply to a
 * Handler built on the UI thread. That Handler parses a JSON array into ModelSerComm rows in the
 * shared lastlist and binds a new TansAdapter to the list view.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelSerComm;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;
import com.mobile.onepayexpress.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionActivity extends Activity {
	
	private ImageView  backarrow;
	private Button btnClear,btnSubmit;
	
	private EditText edtStartDT,edtEndDT;
	/**
	 * Start date last chosen, used to reopen its picker at that date; the month is zero-based, as
	 * Calendar and DatePicker give it.
	 */
	private int mYear1, mMonth1, mDay1;
	/**
	 * Same for the end field; both triples start at today's date in onCreate.
	 */
	private int mYear2, mMonth2, mDay2;
	/**
	 * Indexed by day-of-month minus one, so day 1 gives "01" and day 31 gives "31".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	/**
	 * Indexed by the zero-based picker month: index 0 gives "01", index 11 gives "12".
	 */
	private String[] arrMonth = {"01","02","03","04","05","06","07","08","09","10","11","12"};
	
	private ListView ListViewlast;
	/**
	 * One list shared by both request paths and every TansAdapter built; each reply clears it
	 * before refilling, so rows from an earlier query never linger.
	 */
	private List<ModelSerComm> lastlist = new ArrayList<ModelSerComm>();
	
	/**
	 * Overwritten by each request before its thread starts; the handler dismisses whatever dialog
	 * this field holds when the reply arrives.
	 */
	private Dialog progressDialog;
	
	private final String[] allProviderArray = { "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL","AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H", "All"};
	private final Integer[] allProviderArrayImages = { R.drawable.vodafon_rgh,
			R.drawable.idea_logo, R.drawable.airtel_rgh,
			R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh,
			R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,
			R.drawable.mts_india, R.drawable.telenor,
			R.drawable.tataindicom_logo, R.drawable.rel_jio,
			R.drawable.mtnl_logo, R.drawable.airtel_dth,
			R.drawable.dishtv_dth, R.drawable.bigtv_dth,
			R.drawable.sun_dth, R.drawable.tatasky_dth,
			R.drawable.videocon_dth, R.drawable.vodafon_rgh };
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission);
		
		backarrow = (ImageView) findViewById(R.id.backarrow);
		btnClear = (Button) findViewById(R.id.btnClear);
		edtStartDT = (EditText)findViewById(R.id.edtStartDT);
		edtEndDT = (EditText)findViewById(R.id.edtEndDT);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		ListViewlast = (ListView)findViewById(R.id.ListViewlast);
		
		
		// Relaxes the thread policy so StrictMode does not stop network or disk calls made on this
		// thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Being offline only raises a dialog; onCreate carries on and still makes the initial
		// fetch at its end.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();

		if (!isConnected) {
			NetworkCheck.onCreateDialog(CommissionActivity.this);
		}
		
		// Empty fields mean no range: Submit rejects them, while getLast5Trans sends empty dates.
		edtStartDT.setText("");
		edtEndDT.setText("");
		
		final Calendar calendar = Calendar.getInstance();
        mYear1 = calendar.get(Calendar.YEAR);
        mMonth1 = calendar.get(Calendar.MONTH);
        mDay1 = calendar.get(Calendar.DAY_OF_MONTH);
        
        mYear2 = calendar.get(Calendar.YEAR);
        mMonth2 = calendar.get(Calendar.MONTH);
        mDay2 = calendar.get(Calendar.DAY_OF_MONTH);
        
        edtStartDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens at the last start date picked, or today before any pick.
				DatePickerDialog dialog = new DatePickerDialog(
						CommissionActivity.this, datePickerListener1, mYear1,
						mMonth1, mDay1);
				dialog.show();
			}
		});
        
        edtEndDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DatePickerDialog dialog = new DatePickerDialog(
						CommissionActivity.this, datePickerListener2, mYear2,
						mMonth2, mDay2);
				dialog.show();
			}
		});
        
        btnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				edtStartDT.setText("");
				edtEndDT.setText("");
				
				// After clearing the range, reloads the default list that carries no dates.
				getLast5Trans();
				
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String startDate = edtStartDT.getText().toString().trim();
				String endDate = edtEndDT.getText().toString().trim();
				
				// Both dates must be complete yyyy-MM-dd values
				if(startDate.length() > 9 && endDate.length() > 9){
					
					// A picked date is always ten characters, e.g. a four-digit year, dash, "03",
					// dash, "05", so only picker-filled fields pass the check above; values are
					// URL-encoded before replaceAll, as in the default request.
					String urllogin = new String(Apputils.OPERATORCOMMISSION_Url)
							.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(CommissionActivity.this,PrefManager.PREF_USERNAME)))
							.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(CommissionActivity.this,PrefManager.PREF_PASSWORD)))
							.replaceAll("<imei>",URLEncoder.encode(AppUtilsCommon.getIMEI(CommissionActivity.this)))
							.replaceAll("<stdt>",URLEncoder.encode(startDate))
							.replaceAll("<eddt>",URLEncoder.encode(endDate));
					
					progressDialog = AppUtilsCommon.showDialogProgressBarNew(CommissionActivity.this);
					
					new Thread() {

						public void run() {
							
							// Stays empty if the post throws, so the handler then shows the
							// connection error toast and an empty list.
							String response = "";
							Message message = Message.obtain();
							message.what = 2;

							try {
								response = CustomHttpClient
										.executeHttpPost(urllogin);

								Bundle b = new Bundle();
								b.putString("text", response);
								message.setData(b);
							} catch (IOException e2) {

								Bundle b = new Bundle();
								b.putString("text", response);
								message.setData(b);

								e2.printStackTrace();
							} catch (Exception e1) {

								Bundle b = new Bundle();
								b.putString("text", response);
								message.setData(b);
								e1.printStackTrace();

								e1.printStackTrace();
							}

							grpmessageHandler2.sendMessage(message);

						}

						// Created while the Thread object is constructed inside onClick, on the UI
						// thread, so replies are handled on the main looper where views can be
						// updated.
						private Handler grpmessageHandler2 = new Handler() {

							public void handleMessage(Message msg) {

								super.handleMessage(msg);

								switch (msg.what) {

								case 2:
									
									// Cleared first, so a failed or malformed reply leaves an
									// empty list rather than the previous results.
									lastlist.clear();
									
									progressDialog.dismiss();
									

									String response = msg.getData().getString(
											"text");
									response = response.trim();
									System.out.println("Response = "	+ response);
									
									
									if (response != null && !response.equals("")) {
										
										
										try {
											JSONArray ja = new JSONArray(response);
											
											// Expects a top-level array; an element missing
											// ServiceName, Commission or Surcharge makes getString
											// throw, and the catch shows the error toast but keeps
											// rows already added.
											for (int i = 0; i != ja.length(); i++) {
												
												JSONObject jo = ja.getJSONObject(i);
												
												String servicename = jo.getString("ServiceName").trim();
												String commn = jo.getString("Commission").trim();
												String surcharge = jo.getString("Surcharge").trim();
												
						
												ModelSerComm sg = new ModelSerComm();
												
												sg.setServiceName(servicename);
												sg.setCommission(commn);
												sg.setSurcharge(surcharge);
												
												lastlist.add(sg);
												
											}
											
										} catch (Exception e) {
											Toast.makeText(CommissionActivity.this, "Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
										}
										
									} else {
										
										Toast.makeText(CommissionActivity.this, "Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
									}
									
									// Reached on success and on every failure path, so after each
									// reply the list view shows exactly what lastlist holds.
									TansAdapter ta = new TansAdapter(CommissionActivity.this,lastlist);
									ListViewlast.setAdapter(ta);
									ta.notifyDataSetChanged();

								// case 2 has no break and falls into default, which only breaks.
								default:
									break;
								}

							}

						};

					}.start();
				} else{
					Toast.makeText(CommissionActivity.this, "Select Proper Date."+"", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		backarrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The first load sends no date range.
		getLast5Trans();
	}
	
	private void getLast5Trans() {
		
		
		
		// Sends empty start and end dates in place of a picked range; the rest of the template
		// matches the Submit request.
		String urllogin = new String(Apputils.OPERATORCOMMISSION_Url)
				.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this,PrefManager.PREF_USERNAME)))
				.replaceAll("<stdt>", URLEncoder.encode(""))
				.replaceAll("<eddt>", URLEncoder.encode(""))
				.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this,PrefManager.PREF_PASSWORD)))
				.replaceAll("<imei>",URLEncoder.encode(AppUtilsCommon.getIMEI(this)));
		
		
		progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
		
		new Thread() {

			public void run() {
				
				String response = "";
				Message message = Message.obtain();
				message.what = 2;

				try {
					response = CustomHttpClient
							.executeHttpPost(urllogin);

					Bundle b = new Bundle();
					b.putString("text", response);
					message.setData(b);
				} catch (IOException e2) {

					Bundle b = new Bundle();
					b.putString("text", response);
					message.setData(b);

					e2.printStackTrace();
				} catch (Exception e1) {

					Bundle b = new Bundle();
					b.putString("text", response);
					message.setData(b);
					e1.printStackTrace();

					e1.printStackTrace();
				}

				grpmessageHandler2.sendMessage(message);

			}

			// Bound to the UI thread in the same way as in Submit, since getLast5Trans is only
			// called from onCreate or a click handler.
			private Handler grpmessageHandler2 = new Handler() {

				public void handleMessage(Message msg) {

					super.handleMessage(msg);

					switch (msg.what) {

					case 2:
						
						lastlist.clear();
						
						progressDialog.dismiss();
						

						String response = msg.getData().getString(
								"text");
						response = response.trim();
						System.out.println("Response = "	+ response);
						
						
						if (response != null && !response.equals("")) {
							
							
							try {
								JSONArray ja = new JSONArray(response);
								
								for (int i = 0; i != ja.length(); i++) {
									
									JSONObject jo = ja.getJSONObject(i);
									
									String servicename = jo.getString("ServiceName").trim();
									String commn = jo.getString("Commission").trim();
									String surcharge = jo.getString("Surcharge").trim();
									
			
									ModelSerComm sg = new ModelSerComm();
									
									sg.setServiceName(servicename);
									sg.setCommission(commn);
									sg.setSurcharge(surcharge);
									
									lastlist.add(sg);
									
								}
								
							} catch (Exception e) {
								Toast.makeText(CommissionActivity.this, "Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
							}
							
						} else {
							
							Toast.makeText(CommissionActivity.this, "Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
						}
						
						TansAdapter ta = new TansAdapter(CommissionActivity.this,lastlist);
						ListViewlast.setAdapter(ta);
						ta.notifyDataSetChanged();

					default:
						break;
					}

				}

			};

		}.start();
		
	}
	
	/**
	 * Stores the picked start date so its picker reopens there, then writes it through the lookup
	 * arrays; e.g. month index 2 and day 5 give "-03-05" after the year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			if (edtStartDT != null) {
				// set selected date into textview
				edtStartDT.setText(new StringBuilder().append(mYear1)
						.append("-").append(arrMonth[(mMonth1)]).append("-")
						.append(arrDay[mDay1 - 1]));

			}

		}
	};
	
	/**
	 * Works like the start listener, but fills the end field and the mYear2, mMonth2 and mDay2
	 * fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;

			if (edtEndDT != null) {
				// set selected date into textview
				edtEndDT.setText(new StringBuilder().append(mYear2)
						.append("-").append(arrMonth[(mMonth2)]).append("-")
						.append(arrDay[mDay2 - 1]));

			}

		}
	};
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Binds a ModelSerComm list, held by reference, to rows of R.layout.commrownew showing name,
	 * commission and surcharge.
	 */
	public class TansAdapter extends BaseAdapter{

		private Context context; // Context Object for the class
		private LayoutInflater inflater;
		private List<ModelSerComm> lastlist2;
		
		public TansAdapter(Context context, List<ModelSerComm> lastTranslist) {

			this.context = context;
			this.lastlist2 = lastTranslist;
			inflater = (LayoutInflater) this.context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			
		}
		
		/**
		 * returns the number of elements the adapter will provide 
		 * return = size of the commission list
		 *  */
		public int getCount() {
			return lastlist2.size();
		}
		
		/**
		 * provides a view for an AdapterView.
		 *  returns a view for each object in the data set
		 *   Parameter 1 = position - position of the item whose data we want within the adapter's data set  
		 *   Parameter 2 = (ConvertView)- 
		 * A recycled View to populate
		 *  If non-null, this item has been previously populated, so it can be recycled.  
		 *  Parameter 3 = parent- The parent that this view will be attached to  
		 * return  = A View corresponding to the data at the specified position. 
		 *  */
		

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder; // View lookup cache
			// Inflates a row and looks up its three TextViews only when there is no view to
			// recycle; a recycled row reuses the holder kept in its tag.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.commrownew, parent, false);

				holder = new ViewHolder();

				holder.row00 = (TextView) convertView.findViewById(R.id.textsrnm);
				holder.row11 = (TextView) convertView.findViewById(R.id.textcomm);
				holder.row22 = (TextView) convertView.findViewById(R.id.textsurchg);
				

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ModelSerComm km = lastlist2.get(position);

			// Commission and surcharge appear as the server's text prefixed with "Rs "; no number
			// parsing happens.
			holder.row00.setText("" + km.getServiceName());
			holder.row11.setText("Rs "+km.getCommission());
			holder.row22.setText("Rs "+km.getSurcharge());
			
			return convertView;
		}


		/**
		 * provides an identifier of an object
		 *  Parameter = get the row id associated with the specified position in the list
		 *  return = (long)- The id of the item at the specified position 
		 *  */

		@Override
		public long getItemId(int position) {

			// The position doubles as the id, since rows carry no id of their own.
			return position;
		}

		/**
		 * Returns the position itself rather than the data item
		 *  Parameter = position of the item within the adapter's data set  
		 *  */
		public Object getItem(int position) {
			return position;

		}

		
		/**
		 *  caches the row views to avoid repeated findViewById(View) calls
		 */
		
		
		public class ViewHolder {
			public TextView row00,row11,row22;
		}

	}
	
	
	

}
