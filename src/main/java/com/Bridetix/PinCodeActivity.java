/*
 * Asks for a six-character pincode and, as soon as six characters are typed, checks it with the
 * server through PinCodeChecker. The reply enables or greys out the submit button, stores the
 * returned pincode values in Config and fills the area spinner, whose selection is also written to
 * Config. Submit re-checks the length and the network, then opens MainActivity and finishes this
 * screen. Back asks for confirmation before closing the app.
 */
package com.Bridetix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinCodeActivity extends AppCompatActivity {
	EditText mEdiTextPoncode;
	Context mContext;
	TextView mTextViewcity;
	ArrayList<String> mArrayListarea;
	Spinner spin_area;
	RelativeLayout mRelativy;
	LinearLayout back;
	Button submit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pincodeactivity);
		getSupportActionBar().hide();
		mContext = this;
		back = (LinearLayout) findViewById(R.id.back);
		mRelativy = (RelativeLayout) findViewById(R.id.spilay);
		mArrayListarea = new ArrayList<String>();
		spin_area = (Spinner) findViewById(R.id.spin_area);
		mEdiTextPoncode = (EditText) findViewById(R.id.editpincode);
		mTextViewcity = (TextView) findViewById(R.id.cityname);
		submit = (Button) findViewById(R.id.submit);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field is tested first so it gets its own message; any other length but
				// six, such as five or seven characters, is reported as invalid.
				if (mEdiTextPoncode.getText().length()==0)
				{
					mEdiTextPoncode.requestFocus();
					mEdiTextPoncode.setError("Please enter pincode");
				}
				else if (mEdiTextPoncode.getText().length()!=6)
				{
					mEdiTextPoncode.requestFocus();
					mEdiTextPoncode.setError("Invalid pincode");
				}
				else {
					// Only the format and the network are checked here; the server's verdict
					// reaches the user through whether PinCodeChecker left this button enabled.
					if (Controller.isNetworkAvailable(PinCodeActivity.this)) {
						Intent intent = new Intent(PinCodeActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		mEdiTextPoncode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so each time the text comes back to exactly six
				// characters another check is started. toggleSoftInput flips the keyboard, hiding
				// it when it is showing.
				if (mEdiTextPoncode.getText().length() == 6) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					new PinCodeChecker().execute();
				}
			}
		});

		spin_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes mArrayListarea, the same list the spinner's adapter was built
				// from in onPostExecute.
				Config.SetAreaName(mArrayListarea.get(i));

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog mDIalog = new Dialog(PinCodeActivity.this);
				mDIalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDIalog.setContentView(R.layout.customdialogforremovelogout);
				mDIalog.show();

				TextView texttitle = (TextView) mDIalog.findViewById(R.id.texttitle);
				TextView msgtext = (TextView) mDIalog.findViewById(R.id.msgtext);
				Button cancel = (Button) mDIalog.findViewById(R.id.Cancel);
				Button ok = (Button) mDIalog.findViewById(R.id.Ok);

				texttitle.setText("Exit Confirmation");
				msgtext.setText("Are you sure to close app ?");

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDIalog.dismiss();
					}
				});
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Finishes this activity and those below it in the task that share its
						// affinity, which closes the app's screens.
						finishAffinity();
					}
				});
			}
		});
	}

	class PinCodeChecker extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The pincode is read from the field when the task runs in the background, not when it
			// was started.
			return new WebserviceCall().call("CheckPincode", mEdiTextPoncode.getText().toString());
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// A null reply changes nothing: the button and the area list keep their previous
			// state.
			if (s!=null)
			{
				Log.d("response.::::",s);
				try {
					// Cleared before parsing so areas from an earlier pincode are not kept.
					mArrayListarea.clear();
					JSONObject jsonObject=new JSONObject(s);

					if (jsonObject.getString("Message").equalsIgnoreCase("Success"))
					{
						submit.setEnabled(true);
						submit.setBackgroundResource(R.drawable.bg_button);

						Config.SetPinCode(jsonObject.getString("Pincode"));
						Config.SetViewPinCode(jsonObject.getString("ViewPincode"));

						JSONArray jsonArray=jsonObject.getJSONArray("Area");
						for (int i = 0; i <jsonArray.length() ; i++) {
							JSONObject object=jsonArray.getJSONObject(i);
							mArrayListarea.add(object.getString("AreaName"));
						}

						AreaAdapter adapter=new AreaAdapter(mContext,mArrayListarea);
						spin_area.setAdapter(adapter);

						// With two or more areas the user must choose from the spinner; with a
						// single area the picker stays hidden and that area is saved directly,
						// e.g. ["X"] saves "X".
						if (mArrayListarea.size()>1)
						{
							mRelativy.setVisibility(View.VISIBLE);
						}
						else
						{
							mRelativy.setVisibility(View.GONE);
							// With no area listed there is none to select or save.
							if (!mArrayListarea.isEmpty()) {
								Config.SetAreaName(mArrayListarea.get(spin_area.getSelectedItemPosition()));
							}
						}

					}
					else
					{
						// Any Message other than Success counts as a refusal: submit is disabled
						// and greyed out.
						submit.setEnabled(false);
						submit.setBackgroundColor(Color.parseColor("#cccccc"));
						Toast.makeText(mContext, "Delivery not available at this pincode.", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A failed call's reply is the error's text, so the pincode is unverified and
					// the button is greyed out as for a refusal.
					e.printStackTrace();
					submit.setEnabled(false);
					submit.setBackgroundColor(Color.parseColor("#cccccc"));
				}
			}
		}
	}
}
