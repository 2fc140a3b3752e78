/*
 * Asks the server to send the password for a 10-character mobile number. The request is a GET on
 * Apputils.Forgot_url with only <mob> filled, made on a worker thread, and the reply goes back to
 * a Handler on the UI thread. A Status of "True" returns to the login screen. Any other reply is
 * shown as a toast and leaves this screen open for another try.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import org.json.JSONObject;

import java.net.URLEncoder;

public class ForgotActivity extends Activity {
	private EditText et_mobile;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		findViewById(R.id.backarrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToLogin();
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = et_mobile.getText().toString().trim();
				// Only the length is checked, after trimming.
				if (mobile.length() != 10) {
					Toast.makeText(ForgotActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else {
					sendPassword(new String(Apputils.Forgot_url).replaceAll("<mob>", URLEncoder.encode(mobile)));
				}
			}
		});
	}

	private void sendPassword(final String url) {
		progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
		new Thread() {
			// Created while the Thread object is built on the UI thread, so the reply is handled
			// there.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					progressDialog.dismiss();
					String text = msg.getData().getString("text").trim();
					if (text.equals("")) {
						Toast.makeText(ForgotActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						return;
					}
					// status stays "" when the reply is not the expected JSON, so the screen stays
					// open and the exception's message is shown.
					String status = "", message;
					try {
						JSONObject json = new JSONObject(text);
						status = json.getString("Status");
						message = json.getString("Message");
					} catch (Exception e) {
						message = e.getMessage();
					}
					Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_LONG).show();
					if (status.equalsIgnoreCase("True")) {
						backToLogin();
					}
				}
			};

			@Override
			public void run() {
				String res = "";
				try {
					res = CustomHttpClient.executeHttpGet(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				Bundle b = new Bundle();
				b.putString("text", res);
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();
	}

	// The login screen finishes itself before opening this one
	private void backToLogin() {
		// Finishing first takes this screen off the stack, so Back from the login screen does not
		// return here; the login screen still opens, because finish() only marks the activity to
		// close.
		finish();
		startActivity(new Intent(this, NewLoginActivity.class));
	}

	@Override
	public void onBackPressed() {
		// Back opens the login screen, the same as the back arrow.
		backToLogin();
	}
}
