/*
 * Collects a shipping address for an order and submits it to the web service as a "PlaceOrder"
 * call, paid either cash on delivery or online. onCreate fills the form from Config, fixes state
 * and city, and wires two buttons that run the same chain of checks. The buttons differ only in
 * the payment mode each stores in onlinetype before starting OrderProduct. OrderProduct shows a
 * progress dialog, sends the form on a background thread and parses the JSON reply. On "Success"
 * it opens a confirmation dialog whose Ok leads to MainActivity; otherwise it toasts the server
 * message. onlinetype must be set before execute() is called, because the background step reads
 * it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingDetails extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used as the context for the progress dialog and the
     * toasts shown from OrderProduct.
     */
    Context mContext;
    EditText  et_fname, et_lname, et_mobile, et_email, et_state, et_city, et_pincodd,et_address;
    Button btn_online,btn_cod;
    LinearLayout backk;
    /**
     * Payment mode sent to the server, "COD" or "ONLINE". Each button sets it just before starting
     * OrderProduct, which reads it on the background thread.
     */
    String onlinetype="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shippingdetails);

        mContext=ShippingDetails.this;
        backk = (LinearLayout) findViewById(R.id.backk);

        et_pincodd = (EditText) findViewById(R.id.et_pincodd);
        et_fname = (EditText) findViewById(R.id.et_fname);
        et_lname = (EditText) findViewById(R.id.et_lname);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_email = (EditText) findViewById(R.id.et_email);
        et_state = (EditText) findViewById(R.id.et_state);
        et_city = (EditText) findViewById(R.id.et_city);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_cod = (Button) findViewById(R.id.btn_cod);
        btn_online = (Button) findViewById(R.id.btn_online);

        // Contact fields start from the values held in Config, so a returning member sees them
        // filled in but can still edit them before submitting.
        et_fname.setText(Config.GetMemberFirstName());
        et_lname.setText(Config.GetMemberLastName());
        et_mobile.setText(Config.GetContactNo());
        et_pincodd.setText(Config.GetViewPinCode());
        et_email.setText(Config.GetEmailId());
        // State and city are fixed and disabled, so the user cannot clear them, and with these
        // values their empty checks in the click handlers do not trip.
        et_state.setText("Rajasthan");
        et_state.setEnabled(false);
        et_city.setText("Jaipur");
        et_city.setEnabled(false);
        backk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });





        btn_cod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure, which gets focus and an
                // inline error; nothing is sent until every check passes. The mobile check counts
                // characters only, so "98765" fails with "Invalid mobile no", while any ten
                // characters pass.
                if (et_fname.getText().length() == 0) {
                    et_fname.requestFocus();
                    et_fname.setError("Please enter frist name");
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
                else if (et_state.getText().length() == 0) {
                    et_state.requestFocus();
                    et_state.setError("Please enter state");
                }
                else if (et_city.getText().length() == 0) {
                    et_city.requestFocus();
                    et_city.setError("Please enter city");
                }
                else if (et_address.getText().length() == 0) {
                    et_address.requestFocus();
                    et_address.setError("Please enter address");
                }

                else {
                    onlinetype="COD";
                    new OrderProduct().execute();
                }

            }
        });

        // Runs the same checks as the cash-on-delivery button; only the payment mode stored in
        // onlinetype differs.
        btn_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_fname.getText().length() == 0) {
                    et_fname.requestFocus();
                    et_fname.setError("Please enter frist name");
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
                else if (et_state.getText().length() == 0) {
                    et_state.requestFocus();
                    et_state.setError("Please enter state");
                }
                else if (et_city.getText().length() == 0) {
                    et_city.requestFocus();
                    et_city.setError("Please enter city");
                }
                else if (et_address.getText().length() == 0) {
                    et_address.requestFocus();
                    et_address.setError("Please enter address");
                }

                else {
                    onlinetype="ONLINE";
                    new OrderProduct().execute();
                }

            }
        });

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Runs the PlaceOrder request off the UI thread. The progress dialog opened in onPreExecute is
     * dismissed on every path in onPostExecute, including a null reply and a JSON parse error.
     */
    class OrderProduct extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            Controller.ShowDialogue("Please Wait...", mContext);

        }

        @Override
        protected String doInBackground(String... urls) {
            String response = null;
            // Arguments are positional: method name, order number from the launching intent's
            // "odno" extra, first name, an empty string, mobile, email, address, city, state, the
            // fixed country "india", payment mode and pincode. A null result makes onPostExecute
            // only dismiss the dialog.
            response = new WebserviceCall().call(

                    "PlaceOrder",getIntent().getStringExtra("odno"),et_fname.getText().toString(),"",et_mobile.getText().toString(),et_email.getText().toString(),
                    et_address.getText().toString(),et_city.getText().toString(),et_state.getText().toString(),"india",
                    onlinetype,et_pincodd.getText().toString());
            return response;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                Controller.dismissProgressdialog();
                Log.d("response.::::", response);

                try {

                    JSONObject json = new JSONObject(response);

                    // getString throws JSONException when "Message" is absent, and the catch below
                    // handles it. The match ignores case, so "SUCCESS" also counts.
                    if (json.getString("Message").equalsIgnoreCase("Success")) {





                        final Dialog mDIalog=new Dialog(ShippingDetails.this);
                        mDIalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mDIalog.setContentView(R.layout.orderconfirmation);
                        mDIalog.show();
                        // With both cancel paths turned off, the dialog only closes through its Ok
                        // button.
                        mDIalog.setCanceledOnTouchOutside(false);
                        mDIalog.setCancelable(false);
                        Button Ok=(Button)mDIalog.findViewById(R.id.Ok);

                        Ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                 mDIalog.dismiss();
                                // Finishing after starting MainActivity takes this screen off the
                                // back stack, so pressing back from MainActivity does not return
                                // to the submitted form.
                                Intent i=new Intent(ShippingDetails.this,MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        });

                    } else {
                        // Any other server message is shown as it is, and the form stays open for
                        // another try.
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
