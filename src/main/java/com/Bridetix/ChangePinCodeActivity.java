/*
 * Screen for changing the delivery pincode. When the field reaches six characters, PinCodeChecker
 * sends it to "CheckPincode". On Success, the checker saves the returned pincode values through
 * Config, enables the submit button and fills the area spinner; on any other outcome it disables
 * the button. Picking an area saves that name through Config. Submit checks only the length and
 * the network before opening MainActivity and closing this screen, so the button's enabled state
 * is what keeps an unverified pincode from going through.
 */
package com.Bridetix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

public class ChangePinCodeActivity extends AppCompatActivity
{
    Context mContext;
    EditText mEdiTextPoncode;
    TextView mTextViewcity,textView;
    LinearLayout back;
    /**
     * Area names from the last successful check. Both the spinner adapter and the selection
     * listener use this list, and the listener indexes it by spinner position.
     */
    ArrayList<String> mArrayListarea;
    Spinner spin_area;

    RelativeLayout mRelativy;

    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pincodeactivity);

        mContext = this;

        back = (LinearLayout)findViewById(R.id.back);
        mRelativy = (RelativeLayout)findViewById(R.id.spilay);

        mArrayListarea = new ArrayList<>();

        spin_area = (Spinner) findViewById(R.id.spin_area);

        mEdiTextPoncode = (EditText) findViewById(R.id.editpincode);
        mTextViewcity = (TextView) findViewById(R.id.cityname);
        textView = (TextView) findViewById(R.id.textView);

        submit = (Button)findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order: empty text gets "Please enter pincode", and any length
                // other than six gets "Invalid pincode". For example, "4000" is rejected, while
                // "400001" goes on to the network check.
                if(mEdiTextPoncode.getText().length()==0) {
                    mEdiTextPoncode.requestFocus();
                    mEdiTextPoncode.setError("Please enter pincode");
                }else if(mEdiTextPoncode.getText().length()!=6){
                    mEdiTextPoncode.requestFocus();
                    mEdiTextPoncode.setError("Invalid pincode");
                }
                else{
                    // Nothing is saved here, because the pincode and area were already stored by
                    // the checker and the spinner. finish removes this screen so going back from
                    // MainActivity does not return to it.
                    if (Controller.isNetworkAvailable(ChangePinCodeActivity.this)) {
                        Intent intent = new Intent(ChangePinCodeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Toast.makeText(mContext, "No internet connection",Toast.LENGTH_SHORT).show();
                    }
                }



            }
        });

        // These labels are set in code, which replaces whatever texts the pincode layout holds.
        submit.setText("Update");
        textView.setText("Update Pincode");


        mEdiTextPoncode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that leaves exactly six characters starts a new check, so changing one
                // digit of a full pincode checks it again.
                if (mEdiTextPoncode.getText().length() == 6) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput switches the keyboard's state, hiding it if it is shown and
                    // showing it if it is hidden.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    new PinCodeChecker().execute();
                }
            }
        });

        spin_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen area is stored as soon as it is picked, using the same index into the
                // name list.
                Config.SetAreaName(mArrayListarea.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    /**
     * Checks the typed pincode with the server and updates the button, the spinner and the Config
     * values from the reply.
     */
    class PinCodeChecker extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Controller.ShowDialogue("Please Wait...", mContext);
        }


        @Override
        protected String doInBackground(String... params) {
            WebserviceCall serviceCall = new WebserviceCall();
            // The field's text is read on the worker thread when the task runs, so it is whatever
            // the field holds at that moment.
            String daa = serviceCall.call("CheckPincode", mEdiTextPoncode.getText().toString());

            return daa;
        }

        @Override
        protected void onPostExecute(String aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean != null) {
                Controller.dismissProgressdialog();

                Log.d("response.::::", aBoolean);

                try {
                    // Emptied before each reply is parsed, so areas from an earlier pincode never
                    // mix with the new ones.
                    mArrayListarea.clear();
                    JSONObject jsonObject = new JSONObject(aBoolean);
                    if (jsonObject.getString("Message").equalsIgnoreCase("Success")) {
                        submit.setEnabled(true);
                        // A Success restores the normal enabled button after an earlier refusal
                        // had greyed it out.
                        submit.setBackgroundResource(R.drawable.bg_button);
                        // Both pincode values are stored as the server returns them, before the
                        // area list is read.
                        Config.SetPinCode(jsonObject.getString("Pincode"));
                        Config.SetViewPinCode(jsonObject.getString("ViewPincode"));
                        JSONArray jsonArray = jsonObject.getJSONArray("Area");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            mArrayListarea.add(jsonObject1.getString("AreaName"));
                        }

                        // A fresh adapter is set on every Success, so the spinner shows only the
                        // new areas.
                        AreaAdapter cAreaAdapter = new AreaAdapter(mContext, mArrayListarea);
                        spin_area.setAdapter(cAreaAdapter);
                        // Only offer an area choice when the pincode covers more than one area
                        if (mArrayListarea.size() > 1) {
                            mRelativy.setVisibility(View.VISIBLE);
                        } else {

                            mRelativy.setVisibility(View.GONE);
                            // With a single area, the spinner sits at position 0 and that area is
                            // saved without showing the choice. With none, nothing is selected and
                            // there is no area to save.
                            if (!mArrayListarea.isEmpty()) {
                                Config.SetAreaName(mArrayListarea.get(spin_area.getSelectedItemPosition()));
                            }
                        }
                    } else {
                        // A refusal greys out and disables submit. Because the click handler does
                        // not itself check whether the pincode was verified, this disabled state
                        // is what stops the user from continuing.
                        submit.setEnabled(false);
                        submit.setBackgroundColor(Color.parseColor("#cccccc"));
                        Toast.makeText(mContext, "Delivery not available at this pincode.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing field in the reply ends up here, and the area list may be left
                    // empty. So does a failed call, whose reply is the error's text; the pincode
                    // is then unverified and the button is greyed out as for a refusal.
                    e.printStackTrace();
                    Controller.dismissProgressdialog();
                    submit.setEnabled(false);
                    submit.setBackgroundColor(Color.parseColor("#cccccc"));
                }
            } else {
                // A null reply is handled like a refusal, but without a message.
                Controller.dismissProgressdialog();
                submit.setEnabled(false);
                submit.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
    }
}
