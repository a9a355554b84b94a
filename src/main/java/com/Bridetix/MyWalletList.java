/*
 * A screen that shows the user's wallet: the current balance, the entries earned, the entries
 * used, and a total for each. onCreate binds the views and starts MenuOrderItems only when
 * Controller reports a network connection. The task fetches the "MyWallet" response in the
 * background and parses it on the UI thread into two Wallet lists. Each list then gets its own
 * WalletAdaptor, and its card and ListView are shown or hidden depending on whether the list is
 * empty. The earned and used amounts are summed as doubles and shown with a rupee sign.
 */
package com.Bridetix;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletList extends AppCompatActivity {

    /**
     * enquirydate shows the balance, tamt the total earned, and rtmt the total used.
     */
    TextView enquirydate,tamt,rtmt;
    LinearLayout backk;
    Context mContext;
    /**
     * Entries from each "WalletEarn" array, shown in mDrawerList and summed into tamt.
     */
    ArrayList<Wallet> listDataHeader;
    /**
     * Entries from each "WalletUsed" array, shown in listviewwarn1 and summed into rtmt.
     */
    ArrayList<Wallet> listheaderredeem;
    private ListView mDrawerList,listviewwarn1;
    /**
     * Holds the earned adapter first and is then overwritten with the used adapter, so it finally
     * refers to the used one.
     */
    WalletAdaptor walletAdaptor;
    CardView earcart,redeemcart;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallethistory);
        mContext = this;


        backk= (LinearLayout) findViewById(R.id.backk);
        enquirydate = (TextView)findViewById(R.id.enquirydate);
        mDrawerList = (ListView) findViewById(R.id.listviewwarn);
        tamt = (TextView)findViewById(R.id.tamt);
        rtmt = (TextView)findViewById(R.id.rtmt);
        listviewwarn1 = (ListView) findViewById(R.id.listviewwarn1);


        // Both lists are created before the task starts, because onPostExecute appends to them
        // without checking for null.
        listDataHeader = new ArrayList<Wallet>();
        listheaderredeem = new ArrayList<Wallet>();
        earcart=findViewById(R.id.earcart);
        redeemcart=findViewById(R.id.redeemcart);





        if (Controller.isNetworkAvailable(MyWalletList.this)) {
            new MenuOrderItems().execute();
        } else {
            Toast.makeText(mContext, "No internet connection",  Toast.LENGTH_SHORT).show();
        }

        backk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * It runs the same fetch-then-parse pattern as the order screen; only the request name and the
     * JSON shape differ.
     */
    class MenuOrderItems extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            WebserviceCall webService = new WebserviceCall();
            String parameters = "MyWallet";

            String json = webService.call(parameters);
            return json;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            // A null response skips everything, so the balance, totals and lists keep their layout
            // defaults.
            if (response != null) {

                try {
                    // The response must be a JSON array. Each element carries a balance and two
                    // entry arrays, and entries from all the elements are gathered into the same
                    // two lists.
                    JSONArray obj = new JSONArray(response);
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject jsonobject = obj.getJSONObject(i);
                        // The balance is overwritten on each pass, so with several elements the
                        // last one's value is what shows.
                        enquirydate.setText("₹ " +  jsonobject.getString("WalletBalanceAmt"));

                        // A missing "WalletEarn" or "WalletUsed" key throws JSONException and
                        // skips every adapter and total below.
                        JSONArray obj1 = jsonobject.getJSONArray("WalletEarn");
                        for (int j = 0; j < obj1.length(); j++) {
                            JSONObject jsonobject1 = obj1.getJSONObject(j);
                            Wallet wallet = new Wallet();
                            wallet.setDate(jsonobject1.getString("Date"));
                            wallet.setAmount(jsonobject1.getString("Amount"));
                            wallet.setBillNo(jsonobject1.getString("BillNo"));
                            listDataHeader.add(wallet);
                        }

                        JSONArray obj2 = jsonobject.getJSONArray("WalletUsed");
                        for (int j = 0; j < obj2.length(); j++) {
                            JSONObject jsonobject2 = obj2.getJSONObject(j);
                            Wallet wallet = new Wallet();
                            wallet.setDate(jsonobject2.getString("Date"));
                            wallet.setAmount(jsonobject2.getString("Amount"));
                            wallet.setBillNo(jsonobject2.getString("BillNo"));
                            listheaderredeem.add(wallet);
                        }

                    }

                    // The two adapters differ only in their list and in the third argument, "no"
                    // here and "yes" for the used list.
                    walletAdaptor = new WalletAdaptor(MyWalletList.this,listDataHeader,"no");
                    mDrawerList.setAdapter(walletAdaptor);
                    // The card and the list are hidden together when there are no earned entries.
                    if(listDataHeader.size() != 0){
                        earcart.setVisibility(View.VISIBLE);
                        mDrawerList.setVisibility(View.VISIBLE);
                    }else {
                        earcart.setVisibility(View.GONE);
                        mDrawerList.setVisibility(View.GONE);
                    }

                    // Each Amount must parse as a double, or Double.parseDouble throws
                    // NumberFormatException. For example, amounts "100" and "50.5" give 150.5 and
                    // the text "₹ 150.5"; no entries give "₹ 0.0".
                    double totalprice = 0;
                    for (int i = 0;i< listDataHeader.size();i++){
                        totalprice += Double.parseDouble(listDataHeader.get(i).getAmount());
                    }
                    tamt.setText("₹ "+totalprice);



                    // The used entries get a separate adapter built the same way.
                    walletAdaptor = new WalletAdaptor(MyWalletList.this,listheaderredeem,"yes");
                    listviewwarn1.setAdapter(walletAdaptor);
                    if(listheaderredeem.size() != 0){
                        listviewwarn1.setVisibility(View.VISIBLE);
                        redeemcart.setVisibility(View.VISIBLE);
                    }else {
                        redeemcart.setVisibility(View.GONE);
                        listviewwarn1.setVisibility(View.GONE);
                    }

                    // Summed the same way as the earned total, so amounts "20" and "5" display as
                    // "₹ 25.0".
                    double totalredeem = 0;
                    for (int i = 0;i< listheaderredeem.size();i++){
                        totalredeem += Double.parseDouble(listheaderredeem.get(i).getAmount());
                    }
                    rtmt.setText("₹ "+totalredeem);







                } catch (JSONException e1) {
                    // A parse failure is only printed, and any views set before it, such as the
                    // balance, keep those values.
                    e1.printStackTrace();
                    Controller.dismissProgressdialog();
                }
            } else {
                Controller.dismissProgressdialog();
            }

        }
    }
}
