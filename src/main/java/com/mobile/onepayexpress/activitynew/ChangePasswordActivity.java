/*
 * Lets a logged-in user change their pin. The submit handler checks the typed old pin against the
 * one saved in PrefManager, and checks the two new-pin fields against each other. It then fills a
 * URL template and posts it on a worker thread. The worker always hands the response text, or an
 * empty string on failure, to a Handler created on the UI thread, so parsing, toasts and
 * navigation happen there. A JSON reply whose Status is Success wipes the saved username, password
 * and login flag and opens NewLoginActivity.
 */
package com.mobile.onepayexpress.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.onepayexpress.R;
import com.mobile.onepayexpress.api.CustomHttpClient;
import com.mobile.onepayexpress.prefrence.PrefManager;
import com.mobile.onepayexpress.util.AppUtilsCommon;
import com.mobile.onepayexpress.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {
	
	private ImageView  backarrow;
	private Button btn_changepin;
	private EditText et_newpin,et_newpin1,et_oldpin;
	/**
	 * Progress dialog shown just before the worker starts; the response handler dismisses it, so
	 * it must be assigned before the thread is started.
	 */
	Dialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		initComponent();
	}
	
	private void initComponent() {
		
		backarrow = (ImageView) findViewById(R.id.backarrow);
		et_oldpin = (EditText) findViewById(R.id.et_oldpin);
		et_newpin = (EditText) findViewById(R.id.et_newpin);
		et_newpin1 = (EditText) findViewById(R.id.et_newpin1);
		btn_changepin= (Button) findViewById(R.id.btn_submit);
		
		backarrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		btn_changepin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String passw = PrefManager.getPref(ChangePasswordActivity.this,PrefManager.PREF_PASSWORD);
				String oldpin = et_oldpin.getText().toString();
				String newpin = et_newpin.getText().toString();
				String newpinc = et_newpin1.getText().toString();
				
				// Checks run in this order and only the first failure is reported; the old pin is
				// matched ignoring case, while the two new pins must match exactly.
				if(!oldpin.equalsIgnoreCase(passw) ) {
					et_oldpin.setError("Please Enter Correct Old Pin");
				}
				else if( newpin.length() <= 0) {
					et_newpin.setError("Please Enter New Pin");
				}
				
				else if( newpinc.length() <= 0) {
					et_newpin1.setError("Please Enter Confirm New Pin");
				}
				else if( !newpin.equals(newpinc) ) {
					Toast.makeText(
							ChangePasswordActivity.this,
							"New Password not matche, Please enter valid new password",
							Toast.LENGTH_SHORT).show();
				}
				
				else {
					
					String mob = PrefManager.getPref(ChangePasswordActivity.this,PrefManager.PREF_USERNAME);

					// Each value is URL-encoded before it replaces its placeholder, so the
					// replacement text holds no '$' or '\' that replaceAll would read as group
					// references.
					String urllogin = new String(Apputils.ChangePasseord_Url)
							.replaceAll("<mob>", URLEncoder.encode(mob))
							.replaceAll("<pass>", URLEncoder.encode(oldpin))
							.replaceAll("<NewPassword>", URLEncoder.encode(newpinc))
							.replaceAll("<authkey>", URLEncoder.encode(AppUtilsCommon.getIMEI(ChangePasswordActivity.this)));
					
					dialog = AppUtilsCommon.showDialogProgressBarNew(ChangePasswordActivity.this);
					
					new Thread() {

						public void run() {
							
							String response = "";
							// The message is sent even when the post throws; response then stays
							// empty and the handler shows the connection error toast.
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

						// Initialised while this Thread object is built inside onClick, that is on
						// the UI thread, so handleMessage runs on the main looper and may touch
						// views and start activities.
						private Handler grpmessageHandler2 = new Handler() {

							public void handleMessage(Message msg) {

								super.handleMessage(msg);

								switch (msg.what) {

								case 2:
									
									
									dialog.dismiss();
									

									String result = "";

									String response = msg.getData().getString(
											"text");
									response = response.trim();
									
									String statusMessage = "";
									
									if (response != null && !response.equals("")) {
										
										try {
											
											JSONObject jo = new JSONObject(response);
											// A reply lacking Status or Message lands in the
											// catch, which leaves result empty so the failure
											// branch below runs.
											result =jo.getString("Status");
											statusMessage = jo.getString("Message");

											
										} catch (JSONException e) {
											
											e.printStackTrace();
												
											statusMessage = "Error";
											
										} 
										
										Toast.makeText(ChangePasswordActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
										
										// On failure two toasts appear in turn: the server's
										// Message (or Error after a parse failure), then a generic
										// Error.
										if (result.equalsIgnoreCase("Success")) {
											
											// Clear stored credentials so the user logs in again with the new pin
											PrefManager.savePref(ChangePasswordActivity.this, PrefManager.PREF_USERNAME, "");
												PrefManager.savePref(ChangePasswordActivity.this, PrefManager.PREF_PASSWORD, "");
												PrefManager.savePref(ChangePasswordActivity.this, PrefManager.PREF_LOGIN, "");
												
												// finish() only marks this screen for closing, so
												// startActivity still runs and the login screen
												// takes its place instead of stacking above it.
												finish();
												Intent intent = new Intent(ChangePasswordActivity.this, NewLoginActivity.class);
												startActivity(intent);

										} else {
											
											Toast.makeText(ChangePasswordActivity.this, "Error",Toast.LENGTH_SHORT).show();	
										}	
																		
										
									} else {
										
										Toast.makeText(ChangePasswordActivity.this, "Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
									}

								default:
									break;
								}

							}

						};

					}.start();
					
				
				
				
				
			}
				}
		});

	}

	
	@Override
	public void onBackPressed() {
		finish();
	}
}
