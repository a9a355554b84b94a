/*
 * A screen that loads the user's orders from the "MyOrderList" web service call and shows them in
 * an expandable list, with one group per order and its items as the children. onCreate prepares
 * empty containers, then starts MenuOrderItems only when Controller reports a network connection.
 * The task fetches the JSON on a background thread and parses it on the UI thread. Each parsed
 * order produces a MyOrderHeader in listDataHeader and an item list in listDataChild, and both
 * collections are handed to MyOrderExpandableListAdapter. A group-expand listener keeps at most
 * one order open at a time.
 */
package com.Bridetix;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderList extends AppCompatActivity {

    LinearLayout backk;
    /**
     * Orders in the order they appear in the response; this sets the group order in the list.
     */
    ArrayList<MyOrderHeader> listDataHeader;
    /**
     * Maps each header instance to its items. It is keyed by object identity, because
     * MyOrderHeader keeps Object's equals and hashCode.
     */
    HashMap<MyOrderHeader, ArrayList<MyOrderChild>> listDataChild;
    /**
     * Holds the items of the order being parsed. It is replaced by a new list for every order.
     */
    ArrayList<MyOrderChild> listChild;
    /**
     * The activity itself, kept so the Toasts shown inside the inner task have a Context.
     */
    Context mContext;
    private ExpandableListView mDrawerList;


    /**
     * Binds the views and creates the containers before the task is started, because onPostExecute
     * adds to them without any null check.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorderlist);
        mContext = this;


        backk= (LinearLayout) findViewById(R.id.backk);
        mDrawerList = (ExpandableListView) findViewById(R.id.list_item);



        listDataHeader = new ArrayList<MyOrderHeader>();
        listDataChild = new HashMap<MyOrderHeader, ArrayList<MyOrderChild>>();

        // Without a connection, the task never runs, so the list stays without an adapter and only
        // the Toast appears.
        if (Controller.isNetworkAvailable(MyOrderList.this)) {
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
     * The only place orders are loaded. doInBackground runs off the UI thread and returns the raw
     * response text, and onPostExecute then parses it and touches the views on the UI thread.
     */
    class MenuOrderItems extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            WebserviceCall webService = new WebserviceCall();
            // The single argument WebserviceCall.call receives; it selects the order-list request.
            // The task's own params are not used.
            String parameters = "MyOrderList";

            String json = webService.call(parameters);
            return json;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            // A null response skips all parsing, so no adapter is set and no "No order found"
            // Toast appears.
            if (response != null) {

              try{
                  // The response must be a top-level JSON array with one object per order. Any
                  // other shape throws JSONException before a single order is added.
                  JSONArray obj = new JSONArray(response);
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject orderheader = obj.getJSONObject(i);
                    MyOrderHeader orderHeader = new MyOrderHeader();
                    // getString throws JSONException when a key is missing, which ends the whole
                    // loop. Orders parsed before the failing one stay in the lists, but the
                    // adapter below is never created.
                    orderHeader.setUserId(orderheader.getString("UserId"));
                    orderHeader.setOrderNo(orderheader.getString("OrderNo"));
                    orderHeader.setOrderTotal(orderheader.getString("OrderTotal"));
                    orderHeader.setOrderDate(orderheader.getString("OrderDate"));
                    orderHeader.setGrandTotal(orderheader.getString("GrandTotal"));
                    orderHeader.setShippingAmt(orderheader.getString("ShippingAmt"));
                    orderHeader.setRoundOff(orderheader.getString("RoundOff"));
                    orderHeader.setPaymentStatus(orderheader.getString("PaymentStatus"));
                    orderHeader.setShipFirstName(orderheader.getString("ShipFirstName"));
                    orderHeader.setShipLastName(orderheader.getString("ShipLastName"));
                    orderHeader.setShipAddress(orderheader.getString("ShipAddress"));
                    orderHeader.setShipCity(orderheader.getString("ShipCity"));
                    orderHeader.setShipState(orderheader.getString("ShipState"));
                    orderHeader.setShipCountry(orderheader.getString("ShipCountry"));
                    orderHeader.setShipPinCode(orderheader.getString("ShipPinCode"));
                    orderHeader.setOrderType(orderheader.getString("OrderType"));
                    orderHeader.setShipEmail(orderheader.getString("ShipEmail"));
                    orderHeader.setShipContactNo(orderheader.getString("ShipContactNo"));
                    orderHeader.setPaymentBy(orderheader.getString("PaymentBy"));
                    orderHeader.setDeliveryStatus(orderheader.getString("DeliveryStatus"));
                    orderHeader.setDiscountAmt(orderheader.getString("DiscountAmt"));
                    // The header is added before its items are read, so a failure inside OrderData
                    // leaves this header in the list without a map entry.
                    listDataHeader.add(orderHeader);

                    // Each order must carry an "OrderData" array. An empty array is allowed and
                    // gives the order no children.
                    JSONArray orderchild = orderheader.getJSONArray("OrderData");
                    // A fresh list per order is required. Reusing a single list would make every
                    // header point at the same combined items.
                    listChild = new ArrayList<MyOrderChild>();
                    for (int j = 0; j < orderchild.length(); j++) {
                        JSONObject cityobject = orderchild.getJSONObject(j);
                        MyOrderChild child = new MyOrderChild();

                        child.setItemEntryId(cityobject.getString("ItemEntryId"));
                        child.setTitle(cityobject.getString("Title"));
                        child.setCollectionName(cityobject.getString("CollectionName"));
                        child.setCategryName(cityobject.getString("CategryName"));
                        child.setItemName(cityobject.getString("ItemName"));
                        child.setPacking(cityobject.getString("Packing"));
                        child.setBrandName(cityobject.getString("BrandName"));
                        child.setImageName(cityobject.getString("ImageName"));
                        child.setQty(cityobject.getString("Qty"));
                        child.setAmount(cityobject.getString("Amount"));

                        listChild.add(child);
                    }
                    // Stores the items under this exact header instance, which is also the object
                    // placed in listDataHeader for the adapter.
                    listDataChild.put(orderHeader, listChild);
                }

                  // An empty response array, or one with zero elements, shows a Toast instead of
                  // building an adapter.
                  if (listDataHeader.size() == 0) {
                      Toast.makeText(mContext, "No order found",  Toast.LENGTH_SHORT).show();
                  } else {
                      MyOrderExpandableListAdapter mMenuAdapter = new MyOrderExpandableListAdapter(MyOrderList.this, listDataHeader, listDataChild);
                      mDrawerList.setAdapter(mMenuAdapter);

                      // Keeps only one group open at a time. For example, expanding group 2 and
                      // then group 5 collapses 2 and records 5 as previousGroup. The first
                      // expansion passes -1 to collapseGroup, since no group was open yet.
                      mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                          int previousGroup = -1;

                          @Override
                          public void onGroupExpand(int groupPosition) {
                              // If the user re-expands the same group that was last expanded, the
                              // positions are equal, so nothing is collapsed.
                              if (groupPosition != previousGroup)
                                  mDrawerList.collapseGroup(previousGroup);
                              previousGroup = groupPosition;
                          }
                      });

                  }

                } catch (JSONException e1) {
                  // A parse failure is only printed. The lists keep whatever had been parsed so
                  // far, and no adapter is attached.
                  e1.printStackTrace();
                  Controller.dismissProgressdialog();
              }
            }else {
                Controller.dismissProgressdialog();
            }
        }
    }
}
