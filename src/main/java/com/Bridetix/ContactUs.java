/*
 * Collects a contact enquiry from five text fields and sends it off the main thread. When
 * Config.GetId is non-null, the fields are prefilled from Config. The submit handler validates the
 * fields in a fixed order, checks connectivity through Controller, and then starts a new Contactss
 * task. Contactss passes the five field texts to WebserviceCall under the "Enquiry" name and reads
 * the "Message" key of the JSON reply. That value decides whether the form is cleared or the
 * message is shown.
 */
package com.Bridetix;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends AppCompatActivity
{
    Context mContext;
    LinearLayout back;
    EditText et_fname,et_lname,et_mobile,et_email,et_refcode;
    Button mButtonSumbit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus);
        back=(LinearLayout) findViewById(R.id.back);
        et_fname=(EditText) findViewById(R.id.et_fname);
        et_lname=(EditText) findViewById(R.id.et_lname);
        et_mobile=(EditText) findViewById(R.id.et_mobile);
        et_email=(EditText) findViewById(R.id.et_email);
        et_refcode=(EditText) findViewById(R.id.et_refcode);
        mButtonSumbit=(Button) findViewById(R.id.btn_login);
        mContext = this;
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            onBackPressed();
            }
        });
        // The name, mobile and email fields are prefilled only for a non-null id; the message
        // field (et_refcode) is never prefilled.
        if(Config.GetId()!=null)
        {
            et_fname.setText(Config.GetMemberFirstName());
            et_lname.setText(Config.GetMemberLastName());
            et_mobile.setText(Config.GetContactNo());


            et_email.setText(Config.GetEmailId());
        }
        mButtonSumbit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Checks stop at the first failing field, which gets focus and an error; later
                // fields are not examined. For example, with both names filled and mobile "98765",
                // the empty check passes but the length check fails with "Invalid mobile no".
                if (et_fname.getText().length()==0)
                {
                    et_fname.requestFocus();
                    et_fname.setError("Please enter firstname");
                }
                else if (et_lname.getText().length()==0)
                {
                    et_lname.requestFocus();
                    et_lname.setError("Please enter lastname");
                }
                else if (et_mobile.getText().length()==0)
                {
                    et_mobile.requestFocus();
                    et_mobile.setError("Please enter mobile no");
                }
                else if (et_mobile.getText().length()!=10)
                {
                    et_mobile.requestFocus();
                    et_mobile.setError("Invalid mobile no");
                }
                else if (et_email.getText().length() == 0)
                {

                    et_email.requestFocus();
                    et_email.setError("Please enter email");
                }
                else if (et_refcode.getText().length() == 0)
                {

                    et_refcode.requestFocus();
                    et_refcode.setError("Please enter message");
                }
                else
                {
                    // Nothing is sent unless every field passed and Controller.isNetworkAvailable
                    // returns true; otherwise only a short toast appears.
                    if(Controller.isNetworkAvailable(ContactUs.this))
                    {
                        new Contactss().execute();
                    }
                    else
                    {
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * As an inner class, it reads the activity's EditText fields and mContext directly; a new
     * instance is created per submit because an AsyncTask runs only once.
     */
    class Contactss extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Controller.ShowDialogue("Please Wait...",mContext);
        }

        @Override
        protected String doInBackground(String... params)
        {
            WebserviceCall mWebserviceCall =new WebserviceCall();

            // After "Enquiry", the arguments go in the order first name, last name, mobile, email,
            // message.
            String response = mWebserviceCall.call("Enquiry",et_fname.getText().toString(),et_lname.getText().toString(),et_mobile.getText().toString(),et_email.getText().toString(),et_refcode.getText().toString());
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {

            super.onPostExecute(result);
            // Each branch calls Controller.dismissProgressdialog, so the dialogue opened in
            // onPreExecute is closed for a null, a parsed or a malformed reply.
            if(result!=null)
            {

                Controller.dismissProgressdialog();
                Log.d("response.::::", result);
                try
                {
                    JSONObject mobjJsonObject = new JSONObject(result);
                    // The comparison ignores case, so "SUCCESS" also counts. getString throws
                    // JSONException when "Message" is absent, which lands in the catch.
                    if(mobjJsonObject.getString("Message").equalsIgnoreCase("Success"))
                    {
                        et_fname.setText("");
                        et_lname.setText("");
                        et_mobile.setText("");
                        et_email.setText("");
                        et_refcode.setText("");
                        Toast.makeText(mContext, "Thank you for contacting us.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Any other Message text is shown to the user unchanged.
                        Toast.makeText(mContext, mobjJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Controller.dismissProgressdialog();
                }
            }
            else
            {
                Controller.dismissProgressdialog();
            }
        }
    }

    /**
     * Keeps the default behaviour; the back layout's click handler routes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
