/*
 * Registers a new member with the web service. Two radio groups record choices in
 * radioButtonSelected ("Left"/"Right") and radioButtonSelected1 ("Y"/"N"); the second group also
 * shows or hides the referral code field. A OneSignal callback stores the device's user id in
 * refreshedToken, and that id is sent with the registration. The button runs field checks and a
 * network check, then starts Registeruser. On success, Registeruser parses the returned "user"
 * array and shows a dialog with the issued customer code, name and password. Pressing Ok there
 * saves the user into Config and opens MainActivity. Separate links skip to MainActivity or switch
 * to the login screen.
 */
package com.Bridetix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity{
    EditText et_fname,et_lname,et_mobile,et_email,et_password,et_refcode;
    Button btn_login;
    Context mContext;
    LinearLayout signinlay;
    TextView skip;
    RadioGroup rg,rg1;

    /**
     * OneSignal user id. It stays empty until the idsAvailable callback runs, so that empty value
     * is what Registeruser sends if the button is pressed first.
     */
    String refreshedToken="";
    /**
     * Holds the last element of the "user" array read from a successful reply.
     */
    JSONObject jsonObjectuserq;
    /**
     * Value of the first radio group, "Left" or "Right"; it stays "Left" until the user picks.
     */
    String radioButtonSelected="Left";
    /**
     * Value of the referral radio group, "Y" or "N". Because it starts at "Y", a referral code is
     * required until radioButton4 is chosen.
     */
    String radioButtonSelected1="Y";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_signup);
        mContext=SignUp.this;

        signinlay=(LinearLayout)findViewById(R.id.signinlay);
        skip=(TextView)findViewById(R.id.skip);
        btn_login=(Button)findViewById(R.id.btn_login);
        et_fname=(EditText)findViewById(R.id.et_fname);
        et_lname=(EditText)findViewById(R.id.et_lname);
        et_mobile=(EditText)findViewById(R.id.et_mobile);
        et_email=(EditText)findViewById(R.id.et_email);
        et_password=(EditText)findViewById(R.id.et_password);
        et_refcode=(EditText)findViewById(R.id.et_refcode);
        rg=findViewById(R.id.radioGroup);
        rg1=findViewById(R.id.radioGroup1);




        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Reads the checked id from the group rather than from checkedId. Choosing "N"
                // hides the referral field so it is no longer required; choosing "Y" shows it
                // again.
                switch (rg1.getCheckedRadioButtonId()){
                    case R.id.radioButton3:
                        radioButtonSelected1="Y";
                        et_refcode.setVisibility(View.VISIBLE);
                        break;

                    case R.id.radioButton4:
                        radioButtonSelected1="N";
                        et_refcode.setVisibility(View.GONE);
                        break;
                }
            }});






        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any id other than the two known buttons leaves the previous value in place.
                switch (rg.getCheckedRadioButtonId()){
                    case R.id.radioButton:
                        radioButtonSelected="Left";
                        break;

                    case R.id.radioButton2:
                        radioButtonSelected="Right";
                        break;
                }
            }});






        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip goes straight to MainActivity without registering, and finish keeps this
                // screen off the back stack.
                Intent i=new Intent(SignUp.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        });




        signinlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the login screen, replacing this one.
                Intent intent =new Intent(SignUp.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });



        // The callback may arrive after onCreate returns. It stores the user id in refreshedToken;
        // registrationId is only logged.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("debug", "User:" + userId);
                if (registrationId != null)
                    Log.d("debug", "registrationId:" + registrationId);
                refreshedToken=userId;

            }
        });






        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks stop at the first failure, which gets focus and an inline error. Mobile
                // is checked only by length, so "12345678901" fails as invalid. With "Y" selected,
                // an empty referral code blocks submission; with "N", the code field is sent with
                // whatever text it holds.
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
                else if (radioButtonSelected1.equalsIgnoreCase("Y")){

                    if (et_refcode.getText().toString().length()==0){
                        et_refcode.requestFocus();
                        et_refcode.setError("Please enter referral code");
                    }
                    else {
                        // When Controller reports no network, submission is skipped and a toast
                        // says so.
                        if (Controller.isNetworkAvailable(SignUp.this)) {
                            new Registeruser().execute();
                        } else {
                            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }


                }

                else {
                    if (Controller.isNetworkAvailable(SignUp.this)) {
                        new Registeruser().execute();
                    } else {
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


    }


    /**
     * After the default back handling, MainActivity is started and finishAffinity closes this
     * activity and the activities below it in the task that share its affinity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this,MainActivity.class));
        finishAffinity();
    }




    /**
     * Posts the registration off the UI thread; onPostExecute dismisses the progress dialog on
     * every path.
     */
    class Registeruser extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            Controller.ShowDialogue("Please Wait...", mContext);

        }

        @Override
        protected String doInBackground(String... urls) {
            String response = null;
            // Arguments are positional: method name, first name, last name, mobile, email,
            // password, referral text, the OneSignal id twice, then the two radio values.
            response = new WebserviceCall().call(

                    "Register", et_fname.getText().toString(),et_lname.getText().toString(), et_mobile.getText().toString(),et_email.getText().toString(),et_password.getText().toString(),
                    et_refcode.getText().toString(),refreshedToken,refreshedToken,   radioButtonSelected,radioButtonSelected1);
            return response;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                Controller.dismissProgressdialog();

                try {

                        JSONObject json = new JSONObject(response);

                        // The match ignores case. A missing "Message" or "user" key throws
                        // JSONException, which ends in the catch with no dialog shown.
                        if (json.getString("Message").equalsIgnoreCase("Success")) {



                            JSONArray ja = json.getJSONArray("user");
                            // Each array element opens its own success dialog; an empty array
                            // shows nothing and leaves the form on screen.
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject obj = ja.getJSONObject(i);
                                jsonObjectuserq = obj;
                                // Values are copied into final locals so the Ok listener can still
                                // read them after the loop has moved on.
                                final String idR = obj.getString("Id");
                                final String MFMR = obj.getString("MemberFirstName");
                                final String MLMR = obj.getString("MemberLastName");
                                final String MNR = obj.getString("MemberName");
                                final String CNR = obj.getString("ContactNo");
                                final String EIDR = obj.getString("EmailId");
                                final String PassR = obj.getString("Password");
                                final String CUSR = obj.getString("CustCode");


                                final Dialog mDIalog=new Dialog(SignUp.this);
                                mDIalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                mDIalog.setContentView(R.layout.customdialogregsuccess);
                                mDIalog.show();
                                // Cancelling by touch and by back is turned off, so the account
                                // details stay on screen until Ok is pressed.
                                mDIalog.setCanceledOnTouchOutside(false);
                                mDIalog.setCancelable(false);
                                TextView title=(TextView)mDIalog.findViewById(R.id.texttitle);
                                TextView titletext=(TextView)mDIalog.findViewById(R.id.msgtext);
                                TextView userid=(TextView)mDIalog.findViewById(R.id.userid);
                                TextView password=(TextView)mDIalog.findViewById(R.id.password);
                                TextView name=(TextView)mDIalog.findViewById(R.id.name);
                                Button Ok=(Button)mDIalog.findViewById(R.id.Ok);

                                // Shows the server-issued customer code as the user ID, along with
                                // the returned name and password.
                                userid.setText("User ID: "+CUSR);
                                name.setText("Name: "+Controller.capitalize(MNR));
                                password.setText("Password: "+PassR);
                                Ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        mDIalog.dismiss();

                                        // Config is written only when Ok is pressed, so the member
                                        // counts as signed in from that point; MainActivity then
                                        // replaces this screen.
                                        Config.SetId(idR);
                                        Config.SetMemberFirstName(MFMR);
                                        Config.SetMemberLastName(MLMR);
                                        Config.SetMemberName(MNR);
                                        Config.SetContactNo(CNR);
                                        Config.SetEmailId(EIDR);
                                        Config.SetPassword(PassR);
                                        Config.SetCustCode(CUSR);
                                        Intent intent = new Intent(SignUp.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                });




                            }

                        }
                        else {
                            // A non-success message is shown and the form stays open for
                            // correction.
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
