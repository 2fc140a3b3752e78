/*
 * Looks up past recharge transactions by a mobile or serial number, lists them, and shows a detail
 * popup for a tapped row. Tapping submit checks the entered number, fills the placeholders of
 * Apputils.SearchMobile_Url with the stored username, password, device IMEI and the number, and
 * posts it on a background thread. That thread hands the response text to a Handler on the UI
 * thread. The Handler parses a JSON array into ModelLastTxn rows in lastlist and binds them
 * through TansAdapter. The adapter and the item-click popup both read lastlist, so a tapped
 * position always matches the row shown.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.model.ModelLastTxn;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivityActivity extends Activity {
	/**
	 * Rows from the latest search, cleared and refilled on each response and read by both
	 * TansAdapter and the item-click popup.
	 */
	private List<ModelLastTxn> lastlist = new ArrayList<ModelLastTxn>();
	private ImageView backarrow;
	private EditText edtmobile;
	private Button btnSubmit;
	private ListView ListViewlast;

	/**
	 * Parallel to allProviderArrayImages: entry i of each array belongs together, so both must
	 * keep the same length (19) and the same order. getView matches ServiceName against these
	 * names to pick a logo.
	 */
	private final String[] allProviderArray = { "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS",
			"Telenor", "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV",
			"TataSky", "VideoconD2H", "All" };
	private final Integer[] allProviderArrayImages = { R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh,
			R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,
			R.drawable.mts_india, R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio,
			R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth,
			R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.vodafon_rgh };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailystatement);
		backarrow = (ImageView) findViewById(R.id.backarrow);
		edtmobile = (EditText) findViewById(R.id.edtmobile);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The field starts empty and is cleared again after every response.
		edtmobile.setText("");
		backarrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String smob = edtmobile.getText().toString().trim();
				// Numbers of five characters or fewer after trimming are rejected, e.g. "12345"
				// shows the toast while "123456" is sent.
				if (smob.length() <= 5) {
					Toast.makeText(SearchActivityActivity.this, "Invalid Mobile/Sr Number.", Toast.LENGTH_SHORT).show();
				} else {
					// Each placeholder is swapped for a URL-encoded value. Encoding turns $ and \
					// into percent escapes, so replaceAll treats the replacement strings as plain
					// text rather than group references.
					String urllogin = new String(Apputils.SearchMobile_Url);
					urllogin = urllogin.replaceAll("<mob>", URLEncoder
							.encode(PrefManager.getPref(SearchActivityActivity.this, PrefManager.PREF_USERNAME)));
					urllogin = urllogin.replaceAll("<pass>", URLEncoder
							.encode(PrefManager.getPref(SearchActivityActivity.this, PrefManager.PREF_PASSWORD)));
					urllogin = urllogin.replaceAll("<imei>",
							URLEncoder.encode(AppUtilsCommon.getIMEI(SearchActivityActivity.this)));
					urllogin = urllogin.replaceAll("<smob>", URLEncoder.encode(smob));
					final String requestUrl = urllogin;
					// Kept in the dialog field so the response handler can dismiss it.
					dialog = AppUtilsCommon.showDialogProgressBarNew(SearchActivityActivity.this);

					new Thread() {
						// Created as a field initializer, so it is built on the thread running
						// onClick, the UI thread, and handleMessage runs there. That is what lets
						// it update views and lastlist.
						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// Only messages tagged 2, as sent by run below, are processed.
								if (msg.what == 2) {
									lastlist.clear();
									dialog.dismiss();
									Bundle bundle = msg.getData();
									// run always stores a "text" entry, holding "" when the
									// request threw, so a failed request ends in the error toast
									// below.
									String response = bundle.getString("text").trim();
									System.out.println("Response = " + response);
									if (response == null || response.equals("")) {
										Toast.makeText(SearchActivityActivity.this, "Sorry!! Error to connect.",
												Toast.LENGTH_SHORT).show();
									} else {
										// Every key is read with getString, so a row missing any
										// field throws into the catch. Rows added before that
										// point stay in lastlist and are still shown.
										try {
											JSONArray orderjsonarr = new JSONArray(response);
											for (int i = 0; i < orderjsonarr.length(); i++) {
												JSONObject query_jsonobject = orderjsonarr.getJSONObject(i);
												String strId = query_jsonobject.getString("Id").trim();
												String strServiceName = query_jsonobject.getString("ServiceName")
														.trim();
												String strServiceType = query_jsonobject.getString("ServiceType")
														.trim();
												String strMobileNo = query_jsonobject.getString("MobileNo").trim();
												String strStatus = query_jsonobject.getString("Status").trim();
												String strAmount = query_jsonobject.getString("Amount").trim();
												String strTransactionId = query_jsonobject.getString("TransactionId")
														.trim();
												String strOpeningBal = query_jsonobject.getString("OpeningBal").trim();
												String strClosingBal = query_jsonobject.getString("ClosingBal").trim();
												String strCommission = query_jsonobject.getString("Commission").trim();
												String strSurcharge = query_jsonobject.getString("Surcharge").trim();
												String strRechargeDate = query_jsonobject.getString("RechargeDate")
														.trim();
												ModelLastTxn data = new ModelLastTxn();
												data.setId(strId);
												data.setServiceName(strServiceName);
												data.setServiceType(strServiceType);
												data.setMobileNo(strMobileNo);
												data.setStatus(strStatus);
												data.setAmount(strAmount);
												data.setTransactionId(strTransactionId);
												data.setOpeningBal(strOpeningBal);
												data.setClosingBal(strClosingBal);
												data.setCommission(strCommission);
												data.setSurcharge(strSurcharge);
												data.setRechargeDate(strRechargeDate);
												lastlist.add(data);
											}
										} catch (Exception ex) {
											Toast.makeText(SearchActivityActivity.this, "Sorry!! Error to connect.",
													Toast.LENGTH_SHORT).show();
										}
									}
									// Runs after success and failure alike: the input is cleared
									// and a fresh adapter over lastlist replaces the old one, so
									// an error leaves an empty or partial list.
									edtmobile.setText("");
									TansAdapter adapterInv = new TansAdapter(SearchActivityActivity.this, lastlist);
									ListViewlast.setAdapter(adapterInv);
									adapterInv.notifyDataSetChanged();
								}
							}
						};

						@Override
						public void run() {
							// The value 2 is the tag that handleMessage checks for.
							Message msg = Message.obtain();
							msg.what = 2;
							String response = "";
							// If any exception is thrown, response keeps its initial "", which the
							// handler reports as a connection error.
							try {
								response = CustomHttpClient.executeHttpPost(requestUrl);
								Bundle b = new Bundle();
								b.putString("text", response);
								msg.setData(b);
							} catch (IOException e1) {
								Bundle b = new Bundle();
								b.putString("text", response);
								msg.setData(b);
								e1.printStackTrace();
							} catch (Exception e) {
								Bundle b = new Bundle();
								b.putString("text", response);
								msg.setData(b);
								e.printStackTrace();
								e.printStackTrace();
							}
							// Sent on every path, including failures, so the handler always
							// dismisses the progress dialog.
							grpmessageHandler2.sendMessage(msg);
						}
					}.start();
				}
			}
		});

		// pos indexes lastlist directly, the same list the adapter displays.
		ListViewlast.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				ModelLastTxn item = lastlist.get(pos);
				String s1 = "Status : " + item.getStatus();
				String s2 = "Operator : " + item.getServiceName() + " (" + item.getServiceType() + ")";
				String str_rchdate = item.getRechargeDate();
				// Takes the digits between the last "(" and the last ")" of RechargeDate as epoch
				// milliseconds, e.g. a value ending in "(123)/" gives 123. getView parses the date
				// the same way.
				String time = str_rchdate.substring(str_rchdate.lastIndexOf("(") + 1,
						str_rchdate.lastIndexOf(")"));
				Long timeInMillis = Long.parseLong(time);
				SimpleDateFormat simpDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String stringdefault = simpDate.format(new Date(timeInMillis)).toString();
				String s4 = "Mobile No : " + item.getMobileNo();
				String s55 = "Transaction ID : " + item.getTransactionId();
				String s5 = "Amount : " + item.getAmount();
				String s6 = "Opening-Closing : " + item.getOpeningBal() + " - " + item.getClosingBal();
				String s7 = "Surcharge : " + item.getSurcharge();
				String s8 = "Commission : " + item.getCommission();

				String strmsg = s1 + "\n" + stringdefault + "\n" + s2 + "\n" + s4 + "\n" + s5 + "\n" + s55 + "\n" + s6
						+ "\n" + s7 + "\n" + s8;
				item.getId();

				final Dialog deleteDialog = new Dialog(SearchActivityActivity.this);
				deleteDialog.getWindow();
				// requestWindowFeature has to come before setContentView, because a window feature
				// cannot be requested once content has been added.
				deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				deleteDialog.setContentView(R.layout.customdialog);
				deleteDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView texttitle = (TextView) deleteDialog.findViewById(R.id.textViewtitle1);
				texttitle.setText("Detail Info");
				TextView textmsg = (TextView) deleteDialog.findViewById(R.id.textViewmsg1);
				textmsg.setText("" + strmsg);
				// The button texts from the customdialog layout are replaced with OK and CANCEL.
				// Both buttons only dismiss the dialog.
				Button btnsmssend = (Button) deleteDialog.findViewById(R.id.btnsmssend);
				btnsmssend.setText("OK");
				btnsmssend.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				});
				Button btnsmscancel = (Button) deleteDialog.findViewById(R.id.btnsmscancel);
				btnsmscancel.setText("CANCEL");
				btnsmscancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				});
				deleteDialog.show();
			}
		});
	}

	/**
	 * Same effect as the back arrow: the activity is closed.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Progress dialog for the running search, set in the submit handler and dismissed in the
	 * response handler.
	 */
	private Dialog dialog;

	/**
	 * Binds each ModelLastTxn to a lasttransrownew row. It keeps the list reference it was given,
	 * so getCount and getView follow whatever that list currently holds.
	 */
	public class TansAdapter extends BaseAdapter {
		private Context context;
		private List<ModelLastTxn> lastlist2;
		private LayoutInflater inflater;

		public TansAdapter(Context context, List<ModelLastTxn> lastlist2) {
			this.context = context;
			this.lastlist2 = lastlist2;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated and its child views cached in a ViewHolder
			// tag only when convertView is null; otherwise the cached holder is reused.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lasttransrownew, parent, false);
				holder = new ViewHolder();
				holder.tableRowsucfail = (TableRow) convertView.findViewById(R.id.tableRowsucfail);
				holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
				holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
				holder.row22 = (TextView) convertView.findViewById(R.id.textmobileno);
				holder.row33 = (TextView) convertView.findViewById(R.id.texttransactionid);
				holder.row44 = (ImageView) convertView.findViewById(R.id.textstatus);
				holder.row55 = (TextView) convertView.findViewById(R.id.textbalance);
				holder.row66 = (TextView) convertView.findViewById(R.id.textamount);
				holder.textopening = (TextView) convertView.findViewById(R.id.textopening);
				holder.textclosing = (TextView) convertView.findViewById(R.id.textclosing);
				holder.iv_complain = (TextView) convertView.findViewById(R.id.iv_complain);
				holder.textrechtype = (TextView) convertView.findViewById(R.id.textrechtype);
				holder.img00 = (ImageView) convertView.findViewById(R.id.imageoperator);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind so a recycled row also keeps the complaint view hidden.
			holder.iv_complain.setVisibility(View.GONE);

			ModelLastTxn data = lastlist2.get(position);
			String str_rchdate = data.getRechargeDate();
			String time = str_rchdate.substring(str_rchdate.lastIndexOf("(") + 1, str_rchdate.lastIndexOf(")"));
			Long timeInMillis = Long.parseLong(time);
			SimpleDateFormat simpDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String stringdefault = simpDate.format(new Date(timeInMillis)).toString();
			holder.row00.setText("" + stringdefault);

			String status = data.getStatus().toUpperCase();
			String str_operator = data.getServiceName().toUpperCase();
			String str_surcharge = data.getSurcharge();
			String str_commission = data.getCommission();

			// Surcharge takes precedence: surcharge "0" with commission "2.5" shows "Commission
			// 2.5", a nonzero surcharge hides the commission, and both zero leaves the text blank.
			if (Double.parseDouble(str_surcharge) != 0) {
				holder.row11.setText("Surcharge " + str_surcharge);
			} else if (Double.parseDouble(str_commission) != 0) {
				holder.row11.setText("Commission " + str_commission);
			} else {
				holder.row11.setText("");
			}
			holder.textrechtype.setText("" + data.getServiceType().trim());
			holder.row22.setText("" + data.getMobileNo());
			holder.row33.setText("" + data.getTransactionId());
			holder.row55.setText(data.getOpeningBal() + " - " + data.getClosingBal());
			holder.textclosing.setText("Closing : Rs " + data.getClosingBal());
			holder.textopening.setText("Opening : Rs " + data.getOpeningBal());
			holder.row66.setText("" + data.getAmount());
			// FAIL is checked first, so "FAILED" or "FAILURE" gets the fail icon. Anything
			// containing neither FAIL nor SUCCESS, e.g. "PENDING", gets the pending icon.
			if (status.contains("FAIL")) {
				holder.row44.setImageResource(R.drawable.fail);
			} else if (status.contains("SUCCESS")) {
				holder.row44.setImageResource(R.drawable.success);
			} else {
				holder.row44.setImageResource(R.drawable.pending);
			}

			// last matching provider name wins
			int idx = -1;
			// Matching is by substring on the upper-cased ServiceName. "AIRTELDTH" matches both
			// Airtel (index 2) and AirtelDTH (index 12) and ends at 12, and "RELIANCEJIO" ends at
			// RelianceJio (10) rather than Reliance (3). A name with no match gets the noop image.
			for (int loop = 0; loop < allProviderArray.length; loop++) {
				if (str_operator.contains(allProviderArray[loop].toUpperCase())) {
					idx = loop;
				}
			}
			if (idx != -1) {
				holder.img00.setImageResource(allProviderArrayImages[idx]);
			} else {
				holder.img00.setImageResource(R.drawable.noop);
			}
			return convertView;
		}

		/**
		 * Caches a row's child views so findViewById runs only once per inflated row.
		 */
		public class ViewHolder {
			public TableRow tableRowsucfail;
			public TextView row00;
			public TextView row11;
			public TextView row22;
			public TextView row33;
			public TextView row55;
			public TextView row66;
			public TextView textopening;
			public TextView textclosing;
			public TextView textrechtype;
			public TextView iv_complain;
			public ImageView img00;
			public ImageView row44;
		}
	}
}
