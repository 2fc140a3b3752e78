/*
 * Shows the signed-in user's profile and lets it be edited. On creation it loads state names into
 * the spinner with an AsyncTask and, separately, fetches the stored profile on a worker thread and
 * fills the text fields from the returned JSON. Each load starts only when Apputils reports a
 * network, and the two can finish in either order. Submitting checks the fields in a fixed order
 * and builds the update URL by filling placeholder tokens with encoded values. It posts the URL on
 * a worker thread and passes the reply to a main-thread Handler, which reads Status and Message
 * and, on success, opens NewHomeActivity and closes this screen.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends Activity {
	private TextView btn_submit,tv_refferal;
	private TextInputEditText et_username,et_mob,et_email,et_AddharNo,et_PANNo,et_GSTNo,et_refer,
	et_companyname;
	private ImageView backarrow;
	Spinner spinner_state;
	/**
	 * Each dialog belongs to one request: progressDialog to the state list, progressDialog1 to the
	 * profile load and progressDialog2 to the update; each is dismissed only in that request's
	 * result handler.
	 */
	private Dialog progressDialog,progressDialog1,progressDialog2;
	protected StateAdapter stadapter;
	/**
	 * Backing list for StateAdapter, filled by GetStateList.onPostExecute; entries are only ever
	 * appended, never cleared.
	 */
	ArrayList<String> statelist = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);
		initComponent();
		// The two network checks are made separately, so the state list and the profile each start
		// on their own and neither waits for the other.
		if(!Apputils.isNetworkAvailable(MyProfile.this)) {
			Toast.makeText(MyProfile.this,
					"Internet Connection Not Available", Toast.LENGTH_SHORT)
					.show();
		} else {
			new GetStateList().execute();
		}
		if(!Apputils.isNetworkAvailable(MyProfile.this)) {
			Toast.makeText(MyProfile.this,
					"Internet Connection Not Available", Toast.LENGTH_SHORT)
					.show();
		} else {
			getUSerInfo();
		}
	}
	private void initComponent()
	{
		btn_submit=(TextView)findViewById(R.id.btn_submit);
		tv_refferal = (TextView)findViewById(R.id.tv_refferal);
		et_username=(TextInputEditText)findViewById(R.id.et_username);
		et_mob=(TextInputEditText)findViewById(R.id.et_mobile);
		et_companyname=(TextInputEditText)findViewById(R.id.et_companyname);
		et_refer = (TextInputEditText)findViewById(R.id.et_refer);
		et_email=(TextInputEditText)findViewById(R.id.et_email);
		et_AddharNo=(TextInputEditText)findViewById(R.id.et_AddharNo);
		et_PANNo=(TextInputEditText)findViewById(R.id.et_PANNo);
		et_GSTNo=(TextInputEditText)findViewById(R.id.et_GSTNo);
		backarrow=(ImageView)findViewById(R.id.backarrow);
		spinner_state=(Spinner)findViewById(R.id.spinner_state);
		
		backarrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		
		tv_refferal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() runs first, so this screen is removed and the referral list takes its
				// place with a right-to-left slide; going back from there does not return here.
				finish();
				Intent intent = new Intent(MyProfile.this, MyRefferalListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every field is trimmed before the checks, so leading or trailing spaces never
				// count toward a length.
				String username=et_username.getText().toString().trim();
				String mobile=et_mob.getText().toString().trim();
				String email=et_email.getText().toString().trim();
				String refer=et_refer.getText().toString().trim();
				String companyname=et_companyname.getText().toString().trim();
				// No selection exists when the state list could not be loaded
				Object selectedState = spinner_state.getSelectedItem();
				String StateName = selectedState == null ? "" : selectedState.toString().trim();
				String addharno=et_AddharNo.getText().toString().trim();
				String panno = et_PANNo.getText().toString().trim();
				String gstno = et_GSTNo.getText().toString().trim();
				// Checks run in this order and only the first failure is reported. For example
				// "ab" fails because length 2 is not above 2, "a b" fails for its space, and "abc"
				// passes. The user name is checked but never placed in the update URL.
				if(username.contains(" ") || username.length()<=2) {
					Toast.makeText(MyProfile.this, "Invalid User Name. User Name must not contain space and length must be more than 2.", Toast.LENGTH_LONG).show();
				} else if(mobile.length()!=10) {
					Toast.makeText(MyProfile.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else if(email.length()<=4){
					Toast.makeText(MyProfile.this, "Invalid Email ID.", Toast.LENGTH_LONG).show();
				}else if(companyname.length()<=0){
					Toast.makeText(MyProfile.this, "Invalid Company Name.", Toast.LENGTH_LONG).show();
				}
				else if(StateName.length()<=0){
					Toast.makeText(MyProfile.this, "Invalid State.", Toast.LENGTH_LONG).show();
				} else if(addharno.length()<=0){
					Toast.makeText(MyProfile.this, "Invalid Aadhar Number.", Toast.LENGTH_LONG).show();
				} else if(panno.length()<=0){
					Toast.makeText(MyProfile.this, "Invalid Pancard Number.", Toast.LENGTH_LONG).show();
				} else if(gstno.length()<=0){
					Toast.makeText(MyProfile.this, "Invalid GST Number.", Toast.LENGTH_LONG).show();
				} else {
					// Each placeholder token in the template is replaced with a URL-encoded value.
					// Address and city are always "NA" and source is always "GPRSAPP". The authkey
					// value from AppUtilsCommon.getIMEI is inserted without encoding.
					String urllogin=new String(Apputils.UPDATEPROFILE_Url).replaceAll("<mob>",URLEncoder.encode(
						PrefManager.getPref(MyProfile.this, PrefManager.PREF_USERNAME))).replaceAll("<pass>",URLEncoder.encode(
							PrefManager.getPref(MyProfile.this, PrefManager.PREF_PASSWORD))).replaceAll("<eml>",URLEncoder.encode(email)).replaceAll("<adr>",URLEncoder.encode("NA")).replaceAll("<comnm>",URLEncoder.encode(companyname)).replaceAll("<cty>",URLEncoder.encode("NA")).replaceAll("<stt>",URLEncoder.encode(StateName)).replaceAll("<adhr>",URLEncoder.encode(addharno)).replaceAll("<pan>",URLEncoder.encode(panno)).replaceAll("<gst>",URLEncoder.encode(gstno)).replaceAll("<source>",URLEncoder.encode("GPRSAPP")).replaceAll("<authkey>",AppUtilsCommon.getIMEI(MyProfile.this));
					// The dialog is shown before the thread starts and is dismissed only in the
					// handler, so it stays up for the whole request.
					progressDialog2 = AppUtilsCommon
							.showDialogProgressBarNew(MyProfile.this);
					new Thread() {

						// Built as a field initializer, so it is created while the Thread object
						// is constructed on the main thread and is bound to that thread's Looper;
						// handleMessage therefore runs on the UI thread and may touch views.
						private Handler grpmessageHandler2 = new Handler() {

							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// 2 is the only code run() ever sends, and it marks a finished
								// request whether it succeeded or not.
								if (msg.what == 2) {	        	
								
									progressDialog2.dismiss();

									String msg1 = msg.getData().getString("text")
											.trim();
									System.out.println("Response = " + msg1);

									// isSuccess stays empty when parsing fails, so a malformed
									// reply takes the failure branch and shows "Unable to fetch
									// data from server". A missing Message key also ends in that
									// branch, because Status is read first.
									String isSuccess ="";
									String astatus = "";
									if (msg1 != null && !msg1.equals("")) {
										try {
											JSONObject json2 = new JSONObject(msg1);
										isSuccess = json2.getString("Status");
											astatus = json2.getString("Message");
										} catch (JSONException e) {
											e.printStackTrace();
											astatus = "Unable to fetch data from server";
										}
										// Status is compared as text ignoring case, so "true" and
										// "True" both count as success; any other value shows the
										// server's Message.
										if(isSuccess.equalsIgnoreCase("true"))
										{
											Toast.makeText(MyProfile.this, astatus, Toast.LENGTH_SHORT).show();
											startActivity(new Intent(MyProfile.this,NewHomeActivity.class));
											MyProfile.this.finish();
										}
										else
											Toast.makeText(MyProfile.this, astatus, Toast.LENGTH_SHORT).show();
									} else
										Toast.makeText(MyProfile.this,
												"Sorry!! Error to connect.",
												Toast.LENGTH_SHORT).show();
								}
							}
						};
						String res = "";
						@Override
						public void run() {
							Message msg = Message.obtain();
							msg.what = 2;
							try {
								// Any exception from the post becomes an empty "text", so the
								// handler always receives a message and always dismisses the
								// dialog.
								res = CustomHttpClient.executeHttpPost(urllogin).toString();
								System.out.println("Response----"+res);
								Bundle b = new Bundle();
								b.putString("text", res);
								msg.setData(b);
							} catch (Exception e1) {

								res = "";

								Bundle b = new Bundle();
								b.putString("text", res);
								msg.setData(b);

								e1.printStackTrace();
							}
							// sendMessage queues the result on the Handler's Looper, which moves
							// handling from this background thread to the main thread.
							grpmessageHandler2.sendMessage(msg);
						}
					}.start();
				}
				
			} 
		});
	}
	private void getUSerInfo()
	{
		
		// Builds the lookup URL from the saved user name and password and the getIMEI value, each
		// URL-encoded into its placeholder.
		String urllogin=new String(Apputils.USer_Info_Url).replaceAll("<mob>",URLEncoder.encode(
				PrefManager.getPref(this, PrefManager.PREF_USERNAME))).replaceAll("<pass>",URLEncoder.encode(
						PrefManager.getPref(this, PrefManager.PREF_PASSWORD))).replaceAll("<imei>",URLEncoder.encode(
								AppUtilsCommon.getIMEI(this)));

		progressDialog1 = AppUtilsCommon
				.showDialogProgressBarNew(MyProfile.this);

		
		new Thread() {

			String res = "";

			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {	        	
						progressDialog1.dismiss();
						String msg1 = msg.getData().getString("text")
								.trim();
						System.out.println("Response = " + msg1);
						if (msg1 != null && !msg1.equals("")) {
							try {
								JSONObject json = new JSONObject(msg1);
								
								// getString throws if any key is missing. Every read happens
								// before the first setText, so a missing key shows one toast and
								// leaves all fields unchanged. Id is read but not used.
								String id = (json.getString("Id")).trim();
								String UserName = (json.getString("UserName")).trim();
								String MobileNo = (json.getString("MobileNo")).trim();
								String Email = (json.getString("Email")).trim();
								String Referral_By = (json.getString("Referral_By")).trim();
								String CompanyName = (json.getString("CompanyName")).trim();
								String AddharNo = (json.getString("AddharNo")).trim();
								String PANNo = (json.getString("PANNo")).trim();
								String GSTNo = (json.getString("GSTNo")).trim();
								
								et_username.setText(UserName);
								et_mob.setText(MobileNo);
								et_email.setText(Email);
								et_refer.setText(Referral_By);
								et_companyname.setText(CompanyName);
								et_AddharNo.setText(AddharNo);
								et_PANNo.setText(PANNo);
								et_GSTNo.setText(GSTNo);
								
								
							} catch (Exception e) {
								Toast.makeText(MyProfile.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
							}
						} else
							Toast.makeText(MyProfile.this,
									"Sorry!! Error to connect.",
									Toast.LENGTH_SHORT).show();
					}
				}
			};

			@Override
			public void run() {
				res = "";
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					// If the post throws, res keeps its empty starting value, and the handler
					// treats that as a connection error.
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
	/**
	 * Fetches the state list with a plain GET on a background thread and returns the body as text.
	 * It returns null on an I/O failure or an empty body, and onPostExecute parses the result on
	 * the main thread.
	 */
	public class GetStateList extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = AppUtilsCommon.showDialogProgressBarNew(MyProfile.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			// These two need to be declared outside the try/catch
			// so that they can be closed in the finally block.
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;

			// Will contain the raw JSON response as a string.
			String forecastJsonStr = null;

			try {
				// Construct the URL and make the connection
				URL url = new URL(Apputils.StateList_Url);
				
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();

				// Read the input stream into a String
				InputStream inputStream = urlConnection.getInputStream();
				StringBuilder buffer = new StringBuilder();
				if (inputStream == null) {
					// Nothing to do
					return null;
				}
				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				// Lines are rejoined with "\n", so the text keeps its line breaks; the JSON parser
				// ignores them between tokens.
				while ((line = reader.readLine()) != null) {
					buffer.append(line).append("\n");
				}

				if (buffer.length() == 0) {
					// Stream was empty. No point in parsing.
					return null;
				}
				forecastJsonStr = buffer.toString();
			} catch (java.io.IOException e) {
				// If the code didn't successfully get the data, there's no point in attempting
				// to parse it.
				return null;
			} finally {
				// The finally block runs on every return path in the try, including the early null
				// returns, so the connection is always disconnected.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (final IOException e) {
					}
				}
			}
			return forecastJsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(MyProfile.this,"Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Parsing stops at the first bad entry, but states already added stay, so a
					// partly valid array still gives a partial list.
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						statelist.add(json.getString("State"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The adapter is set only when at least one state was parsed; otherwise the
					// spinner stays empty and the submit check on StateName fails.
					if(statelist.size() <= 0) {
						Toast.makeText(MyProfile.this, "Data Not Found", Toast.LENGTH_SHORT).show();
					} else {
						stadapter = new StateAdapter(MyProfile.this, R.layout.spinner,
								statelist);
				    	spinner_state.setAdapter(stadapter);
					}
			   	} catch(Exception e) {
			   		e.printStackTrace();
			   		Toast.makeText(MyProfile.this, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			   	}
			}
		}
	}

	/**
	 * Spinner adapter over statelist. getView styles the text shown in the closed spinner using
	 * the row ArrayAdapter builds, while getDropDownView inflates R.layout.spinner for each open
	 * row and writes into its spinnerTarget view. Both trim the state name.
	 */
	public class StateAdapter extends ArrayAdapter<String> {

		// Your sent context
		private Context activity;
		// Your custom values for the spinner
		private List<String> data;
		LayoutInflater inflater;
		public StateAdapter(Context context, int textViewResourceId,
				List<String> values) {
			super(context, textViewResourceId, values);
			this.activity = context;
			this.data = values;
			this.inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			/*
			 * 
			 * Here I modify the View when is selected the spinner
			 */
			TextView companyName = (TextView) super.getView(position, convertView,
					parent);
			// Padding is in pixels, 5 above and below, and the text is forced to black. The cast
			// requires the root of R.layout.spinner to be a TextView, since ArrayAdapter was given
			// no field id.
			companyName.setPadding(0, 5, 0, 5);
			companyName.setTextColor(Color.parseColor("#000000"));

			companyName.setText(data.get(position).trim()
					+ "");

			return companyName;

		}

		// This funcition is called for each item in the Spinner
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			// First I get the custom view
			View mySpinner = inflater.inflate(R.layout.spinner, parent, false);

			// The description is taken from the array list that is associated with the Spinner
			String thisString = data.get(position);
			// convertView is not reused, so each drop-down row is inflated fresh on every call.
			TextView spinnerTarget = (TextView) mySpinner
					.findViewById(R.id.spinnerTarget);
			spinnerTarget.setText(thisString.trim());
			return mySpinner;
		}

	}
	
}
