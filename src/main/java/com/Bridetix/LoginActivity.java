/*
 * Checks the two fields in order, then runs the Login web service call on an AsyncTask. On a
 * success reply it copies the returned member record into Config before opening MainActivity.
 * Controller's shared wait dialog covers the call and is closed first when the call returns. Skip,
 * sign up and back each start their screen and finish this one; back also closes the rest of the
 * task.
 */
package com.Bridetix;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member login with mobile number and password. Callers close the screens below it, so it also
 * leads on to sign up, and on to the home screen for a guest (skip, and back).
 */
public class LoginActivity extends AppCompatActivity {
    EditText et_mobile, et_password;
    Button btn_login;
    Context mContext;
    LinearLayout signuplay;
    TextView skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        mContext = LoginActivity.this;

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        signuplay = (LinearLayout) findViewById(R.id.signuplay);
        skip = (TextView) findViewById(R.id.skip);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });

        signuplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUp.class));
                finish();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking stops at the first failure, which gets focus and the error text; only a
                // 10-character mobile passes, so "98765" gets Invalid mobile no.
                if (et_mobile.getText().length() == 0) {
                    et_mobile.requestFocus();
                    et_mobile.setError("Please enter mobile no");
                } else if (et_mobile.getText().length() != 10) {
                    et_mobile.requestFocus();
                    et_mobile.setError("Invalid mobile no");
                } else if (et_password.getText().length() == 0) {
                    et_password.requestFocus();
                    et_password.setError("Please enter password");
                } else if (Controller.isNetworkAvailable(LoginActivity.this)) {
                    new Loginuser().execute();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started and finishAffinity closes this
        // screen and the ones below it in the task, so back leads home rather than to whatever
        // opened login.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    class Loginuser extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            Controller.ShowDialogue("Please Wait...", mContext);
        }

        @Override
        protected String doInBackground(String... params) {
            // The mobile and password are read as typed, untrimmed, and passed as the two
            // arguments after the method name.
            return new WebserviceCall().call("Login", et_mobile.getText().toString(), et_password.getText().toString());
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Controller.dismissProgressdialog();
            // A null response ends here with no message, leaving the user on this screen with the
            // dialog closed.
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Message is compared ignoring case; any other value becomes the toast text,
                    // such as Invalid mobile no or password.
                    if (json.getString("Message").equalsIgnoreCase("Success")) {
                        JSONArray ja = json.getJSONArray("user");
                        // Each element overwrites the same Config values, so the last record wins;
                        // an empty array still opens MainActivity with Config unchanged.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject obj = ja.getJSONObject(i);
                            Config.SetId(obj.getString("Id"));
                            Config.SetMemberFirstName(obj.getString("MemberFirstName"));
                            Config.SetMemberLastName(obj.getString("MemberLastName"));
                            Config.SetMemberName(obj.getString("MemberName"));
                            Config.SetContactNo(obj.getString("ContactNo"));
                            Config.SetEmailId(obj.getString("EmailId"));
                            Config.SetPassword(obj.getString("Password"));
                            Config.SetCustCode(obj.getString("CustCode"));
                        }
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(mContext, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
