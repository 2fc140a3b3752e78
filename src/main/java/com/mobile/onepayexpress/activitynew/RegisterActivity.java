/*
 * Collects a sign-up form, checks it and registers the user in three server round trips that share
 * one Handler. onCreate requests the state list (what 1) to fill spinner_state. register() builds
 * the registration URL and posts it (what 2). On a True Status the handler opens the OTP dialog
 * from setOTP(), whose confirm button posts the verification (what 3); a True Status there closes
 * the dialog and returns to login. Every request goes through call(), and mobile and password are
 * kept in fields because the OTP request reuses them after register() returns.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

public class RegisterActivity extends Activity {
	private EditText et_username, et_mobile, et_password, et_email, et_companyname, et_city, et_address,
			et_AddharNo, et_PANNo, et_GSTNo, et_referral;
	private Spinner spinner_state, spinner_subtype;
	private Dialog progressDialog, viewDialog;
	private String mobile, password;
	/**
	 * Filled only from the what-1 reply and used as the state spinner's adapter data; entries are
	 * only appended, never cleared.
	 */
	ArrayList<String> statelist = new ArrayList<String>();

	// what: 1 State_List, 2 Registration / RegistrationBy_Referral, 3 Verify_Reg_OTP
	private Handler grpmessageHandler2 = new Handler() {
		// The Handler was created with no Looper argument while the activity was being built on
		// the main thread, so this always runs there and may touch views.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first so the progress dialog closes on every outcome: no reply, a reply
			// that fails to parse, or success.
			progressDialog.dismiss();
			// call() always puts a string, and it is empty when the POST threw, so an empty text
			// means no usable reply.
			String text = msg.getData().getString("text").trim();
			if (text.equals("")) {
				Toast.makeText(RegisterActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				try {
					JSONArray array = new JSONArray(text);
					for (int i = 0; i < array.length(); i++) {
						statelist.add(array.getJSONObject(i).getString("State"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				spinner_state.setAdapter(new ArrayAdapter<String>(RegisterActivity.this, R.layout.spinner, statelist));
			} else {
				// status starts as "" so a parse failure never counts as success, and message then
				// carries the exception text that the toast shows.
				String status = "", message;
				try {
					JSONObject json = new JSONObject(text);
					status = json.getString("Status");
					message = json.getString("Message");
				} catch (Exception e) {
					message = e.getMessage();
				}
				Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
				// Only a True Status moves forward: what 2 opens the OTP dialog, and what 3 closes
				// it and goes back to login. On False the toast is all the user sees, and the OTP
				// dialog stays open for another try.
				if (status.equalsIgnoreCase("True")) {
					if (msg.what == 2) {
						setOTP();
					} else {
						viewDialog.dismiss();
						backToLogin();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		et_username = (EditText) findViewById(R.id.et_username);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		et_email = (EditText) findViewById(R.id.et_email);
		et_companyname = (EditText) findViewById(R.id.et_companyname);
		et_city = (EditText) findViewById(R.id.et_city);
		et_address = (EditText) findViewById(R.id.et_address);
		et_AddharNo = (EditText) findViewById(R.id.et_AddharNo);
		et_PANNo = (EditText) findViewById(R.id.et_PANNo);
		et_GSTNo = (EditText) findViewById(R.id.et_GSTNo);
		et_referral = (EditText) findViewById(R.id.et_referral);
		spinner_state = (Spinner) findViewById(R.id.spinner_state);
		spinner_subtype = (Spinner) findViewById(R.id.spinner_subtype);
		// Two fixed choices, so a selection always exists; its text fills <user_subtype> in
		// register().
		spinner_subtype.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner, new String[]{"Retailer", "Distributor"}));

		findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToLogin();
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		// Without a network the state list is never requested, so spinner_state stays empty and
		// register() stops at "Invalid State".
		if (!Apputils.isNetworkAvailable(this)) {
			Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
		} else {
			call(Apputils.StateList_Url, 1);
		}
	}

	/**
	 * Reads and trims every field, checks them in form order and toasts the first rule that fails;
	 * it sends the request only when all of them pass.
	 */
	private void register() {
		String username = et_username.getText().toString().trim();
		mobile = et_mobile.getText().toString().trim();
		password = et_password.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String companyname = et_companyname.getText().toString().trim();
		String city = et_city.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		// No selection exists when the state list could not be loaded
		Object selectedState = spinner_state.getSelectedItem();
		String StateName = selectedState == null ? "" : selectedState.toString().trim();
		String addharno = et_AddharNo.getText().toString().trim();
		String panno = et_PANNo.getText().toString().trim();
		String gstno = et_GSTNo.getText().toString().trim();
		String referral = et_referral.getText().toString().trim();
		// Example: "ab" (length 2) and "a bc" are rejected, and "abc" passes. After this, mobile
		// must be exactly 10 characters and email at least 5, and every other field only needs to
		// be non-empty.
		if (username.contains(" ") || username.length() <= 2) {
			Toast.makeText(this, "Invalid User Name. User Name must not contain space and length must be more than 2.", Toast.LENGTH_LONG).show();
		} else if (mobile.length() != 10) {
			Toast.makeText(this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
		} else if (password.length() <= 0) {
			Toast.makeText(this, "Invalid Password.", Toast.LENGTH_LONG).show();
		} else if (email.length() <= 4) {
			Toast.makeText(this, "Invalid Email ID.", Toast.LENGTH_LONG).show();
		} else if (companyname.length() <= 0) {
			Toast.makeText(this, "Invalid Company Name.", Toast.LENGTH_LONG).show();
		} else if (city.length() <= 0) {
			Toast.makeText(this, "Invalid City.", Toast.LENGTH_LONG).show();
		} else if (address.length() <= 0) {
			Toast.makeText(this, "Invalid Address.", Toast.LENGTH_LONG).show();
		} else if (StateName.length() <= 0) {
			Toast.makeText(this, "Invalid State.", Toast.LENGTH_LONG).show();
		} else if (addharno.length() <= 0) {
			Toast.makeText(this, "Invalid Aadhar Number.", Toast.LENGTH_LONG).show();
		} else if (panno.length() <= 0) {
			Toast.makeText(this, "Invalid Pancard Number.", Toast.LENGTH_LONG).show();
		} else if (gstno.length() <= 0) {
			Toast.makeText(this, "Invalid GST Number.", Toast.LENGTH_LONG).show();
		} else {
			// A non-empty referral code picks the referral template, and both templates get the
			// same placeholders. replaceAll treats $ and \ in a replacement as special, but
			// URLEncoder output only holds letters, digits, . - * _ + and %, so the encoded values
			// go in as they are.
			String url = new String(referral.length() > 0 ? Apputils.REGISTRATIONBy_Referral : Apputils.REGISTRATION_Url)
					.replaceAll("<usrnm>", URLEncoder.encode(username)).replaceAll("<mob>", URLEncoder.encode(mobile))
					.replaceAll("<pass>", URLEncoder.encode(password)).replaceAll("<cty>", URLEncoder.encode(city))
					.replaceAll("<eml>", URLEncoder.encode(email)).replaceAll("<adr>", URLEncoder.encode(address))
					.replaceAll("<comnm>", URLEncoder.encode(companyname)).replaceAll("<adhr>", URLEncoder.encode(addharno))
					.replaceAll("<pan>", URLEncoder.encode(panno)).replaceAll("<gst>", URLEncoder.encode(gstno))
					.replaceAll("<stt>", URLEncoder.encode(StateName)).replaceAll("<source>", "GPRSAPP")
					.replaceAll("<user_subtype>", URLEncoder.encode(spinner_subtype.getSelectedItem().toString()))
					.replaceAll("<referral_code>", URLEncoder.encode(referral))
					.replaceAll("<authkey>", URLEncoder.encode(AppUtilsCommon.getIMEI(this)));
			// The reply comes back as what 2, which opens the OTP dialog on success.
			call(url, 2);
		}
	}

	// The OTP dialog of the login screen; Verify_Reg_OTP confirms this device's AuthKey for the new account
	private void setOTP() {
		viewDialog = new Dialog(this);
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		viewDialog.setContentView(R.layout.otp);
		// Not cancelable, so the dialog closes only through its cancel button or a verified OTP.
		viewDialog.setCancelable(false);
		viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		viewDialog.show();
		final EditText edtotp = (EditText) viewDialog.findViewById(R.id.edtotp);
		((Button) viewDialog.findViewById(R.id.btnotpsend)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String otp = edtotp.getText().toString().trim();
				// At least 6 characters are needed: "12345" is rejected and "123456" is sent.
				if (otp.length() <= 5) {
					Toast.makeText(RegisterActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
				} else {
					// Uses the mobile and password that register() stored, and the reply is
					// handled as what 3.
					call(new String(Apputils.OTP_MObileREG_Url).replaceAll("<mob>", URLEncoder.encode(mobile))
							.replaceAll("<pass>", URLEncoder.encode(password)).replaceAll("<otp>", URLEncoder.encode(otp))
							.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getIMEI(RegisterActivity.this))), 3);
				}
			}
		});
		((Button) viewDialog.findViewById(R.id.btnotpcancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing the dialog leaves the filled form in place, and submitting again
				// restarts registration.
				viewDialog.dismiss();
			}
		});
	}

	/**
	 * Shows a progress dialog, then posts the URL on a new thread. Any exception leaves the text
	 * empty, which the handler reports as a connection error. The reply travels in the Message's
	 * Bundle under "text", and what tells the handler how to read it.
	 */
	private void call(final String url, final int what) {
		progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
		new Thread() {
			@Override
			public void run() {
				String res = "";
				try {
					res = CustomHttpClient.executeHttpPost(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = what;
				Bundle b = new Bundle();
				b.putString("text", res);
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();
	}

	// The login screen finishes itself before opening this one
	private void backToLogin() {
		// finish() takes this screen off the back stack before a new login screen is started.
		finish();
		startActivity(new Intent(this, NewLoginActivity.class));
	}

	@Override
	public void onBackPressed() {
		// Back goes to the login screen through the same path as the back arrow.
		backToLogin();
	}
}
