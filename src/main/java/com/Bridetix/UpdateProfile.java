/*
 * Lets a signed-in member edit their first name, last name, mobile number, email and password.
 * onCreate fills the form from Config. The button runs field checks and a network check, then
 * starts Updateuser. Updateuser sends an "UpdateProfile" call on a background thread and parses
 * the JSON reply. On "Success" it copies the returned user back into Config and returns to
 * MainActivity; otherwise it toasts the server message.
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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfile extends AppCompatActivity{
    EditText et_fname,et_lname,et_mobile,et_email,et_password,et_refcode;
    Button btn_login;
    Context mContext;
     ImageView img_haderBack;
    String refreshedToken="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_updateprofile);
        mContext=UpdateProfile.this;

        img_haderBack=(ImageView)findViewById(R.id.img_haderBack);
        btn_login=(Button)findViewById(R.id.btn_login);
        et_fname=(EditText)findViewById(R.id.et_fname);
        et_lname=(EditText)findViewById(R.id.et_lname);
        et_mobile=(EditText)findViewById(R.id.et_mobile);
        et_email=(EditText)findViewById(R.id.et_email);
        et_password=(EditText)findViewById(R.id.et_password);





        img_haderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        img_haderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });




        // Fields start from Config, so the member edits the current stored values, password
        // included.
        et_fname.setText(Config.GetMemberFirstName());
        et_lname.setText(Config.GetMemberLastName());
        et_mobile.setText(Config.GetContactNo());
        et_email.setText(Config.GetEmailId());
        et_password.setText(Config.GetPassword());


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first failing check gets focus and an inline error. Mobile must be exactly
                // ten characters long, so "98765" is rejected.
                if (et_fname.getText().length() == 0) {
                    et_fname.requestFocus();
                    et_fname.setError("Please enter frist name");
                }

                else if (et_lname.getText().length() == 0) {
                    et_lname.requestFocus();
                    et_lname.setError("Please enter last name");
                }

                else if (et_mobile.getText().length() == 0) {
                    et_mobile.requestFocus();
                    et_mobile.setError("Please enter mobile no");
                }
                else if (et_mobile.getText().length() != 10) {
                    et_mobile.requestFocus();
                    et_mobile.setError("Invalid mobile no");
                }

                else if (et_email.getText().length() == 0) {
                    et_email.requestFocus();
                    et_email.setError("Please enter email");
                }
                else if (et_password.getText().length() == 0) {
                    et_password.requestFocus();
                    et_password.setError("Please enter password");
                }

                else {
                    // No request is started while offline; a toast reports it instead.
                    if (Controller.isNetworkAvailable(UpdateProfile.this)) {
                        new Updateuser().execute();
                    } else {
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }




    /**
     * Sends the update off the UI thread; the progress dialog from onPreExecute is dismissed on
     * each path of onPostExecute.
     */
    class Updateuser extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            Controller.ShowDialogue("Please Wait...", mContext);

        }

        @Override
        protected String doInBackground(String... urls) {
            String response = null;
            // Argument order differs from the form: method name, first name, last name, email,
            // password, then mobile.
            response = new WebserviceCall().call(

                    "UpdateProfile", et_fname.getText().toString(),et_lname.getText().toString(), et_email.getText().toString(),et_password.getText().toString(),et_mobile.getText().toString());
            return response;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                Controller.dismissProgressdialog();

                try {

                    JSONObject json = new JSONObject(response);

                    // The match ignores case; a missing key throws JSONException, which is caught
                    // below.
                    if (json.getString("Message").equalsIgnoreCase("Success")) {



                        JSONArray ja = json.getJSONArray("user");
                        // Each returned user overwrites Config. CustCode is not among the keys
                        // written, so the value stored at registration stays. An empty array
                        // changes nothing and keeps this screen open.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject obj = ja.getJSONObject(i);


                            Config.SetId(obj.getString("Id"));
                            Config.SetMemberFirstName(obj.getString("MemberFirstName"));
                            Config.SetMemberLastName(obj.getString("MemberLastName"));
                            Config.SetMemberName(obj.getString("MemberName"));
                            Config.SetContactNo(obj.getString("ContactNo"));
                            Config.SetEmailId(obj.getString("EmailId"));
                            Config.SetPassword(obj.getString("Password"));

                            // MainActivity replaces this screen, and the toast then shows the
                            // server's success message.
                            Intent intent = new Intent(UpdateProfile.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(mContext, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    else {
                        // On failure the server's message is shown, and the edited values stay in
                        // the form.
                        Toast.makeText(mContext, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }






                } catch (JSONException e) {
                    e.printStackTrace();
                    Controller.dismissProgressdialog();
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }



}
