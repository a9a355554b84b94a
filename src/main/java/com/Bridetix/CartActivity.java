/*
 * Shows the user's cart and its money totals by chaining three background web calls. When the
 * network is up, the shipping-charge request runs first, its result starts the cart-list request,
 * and the cart list starts the wallet request. Each task's onPostExecute runs on the main thread
 * and writes shared activity fields (shippiamt, odno, modelArrayList) that later steps read. A
 * subtotal under 999 pays shippiamt, 999 or more ships free, and the wallet step subtracts the
 * usable wallet amount. The continue button opens shipping details only when no item asks for more
 * than its balance quantity.
 */
package com.Bridetix;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {
    LinearLayout backk;
    ButtonBold btn_continue;
    CartAdapter cartAdapter;
    CartCounterInterface cartCounterInterface;
    RelativeLayout datalay;
    LinearLayout lin_mainCart;
    NestedListView listview1;
    Context mContext;
    NestedScrollView mScrollViewDatalay;
    /**
     * CartData swaps in a new list and then builds a new CartAdapter on it, so the adapter and
     * cartcount read the same list.
     */
    ArrayList<CartListModel> modelArrayList;
    /**
     * Copied from the orderno of every cart row, so the last row's value is kept; it is sent with
     * the BindWallet call and passed to ShippingDetails as the odno extra, and stays null until
     * CartData parses a row.
     */
    String odno;
    RelativeLayout rel_emptyCart;
    /**
     * Keeps Java's default 0.0 if the shipping call returns an empty array, and is only charged
     * when the subtotal is under 999.
     */
    double shippiamt;
    TextView tv_addProduct;
    TextView tv_grandTotal;
    TextView tv_orderTotal;
    TextView tv_shippingAmount;
    TextView tv_totalAmount;
    TextView tv_usewalletAmount;
    TextView tv_walletAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartactivity);
        this.mContext = this;
        this.tv_shippingAmount = (TextView) findViewById(R.id.tv_shippingAmount);
        this.tv_walletAmount = (TextView) findViewById(R.id.tv_walletAmount);
        this.tv_usewalletAmount = (TextView) findViewById(R.id.tv_usewalletAmount);
        this.lin_mainCart = (LinearLayout) findViewById(R.id.lin_mainCart);
        this.backk = (LinearLayout) findViewById(R.id.backk);
        this.btn_continue = (ButtonBold) findViewById(R.id.btn_continue);
        this.tv_orderTotal = (TextView) findViewById(R.id.tv_orderTotal);
        this.tv_grandTotal = (TextView) findViewById(R.id.tv_grandTotal);
        this.tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
        this.mScrollViewDatalay = (NestedScrollView) findViewById(R.id.datalay);
        this.rel_emptyCart = (RelativeLayout) findViewById(R.id.rel_emptyCart);
        this.listview1 = (NestedListView) findViewById(R.id.recy_cartProductList);
        this.modelArrayList = new ArrayList<>();
        // CartShipping starts the whole load chain; with no network none of the three tasks runs
        // and only the toast appears.
        if (Controller.isNetworkAvailable(this)) {
            new CartShipping().execute();
        } else {
            Toast.makeText(this.mContext, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        this.tv_addProduct = (TextView) findViewById(R.id.tv_addProduct);
        this.tv_addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartActivity.this, MainActivity.class);
                CartActivity.this.startActivity(intent);
                // finishAffinity closes this activity and the ones below it in the task, so going
                // back from MainActivity does not return to the cart.
                CartActivity.this.finishAffinity();
            }
        });
        // Handed to CartAdapter in CartData; cartcount recomputes every total from modelArrayList,
        // so it reflects whatever Qty values the list holds at the moment of the call.
        this.cartCounterInterface = new CartCounterInterface() {
            @Override
            public void cartcount() {
                double subtotal = 0.0d;
                for (int i = 0; i < CartActivity.this.modelArrayList.size(); i++) {
                    // The subtotal sums Qty times SalePrice over all rows, both parsed from
                    // strings, e.g. rows (2, 450) and (1, 99.5) give 900 + 99.5 = 999.5.
                    subtotal += Double.parseDouble(CartActivity.this.modelArrayList.get(i).getQty()) * Double.parseDouble(CartActivity.this.modelArrayList.get(i).getSalePrice());
                }
                if (CartActivity.this.modelArrayList.size() != 0) {
                    // Free shipping starts at 999: a subtotal of 900 with shippiamt 50 shows 900,
                    // 50 and a total of 950, while 999.5 shows shipping 0 and total 999.5. The
                    // "##.##" pattern keeps at most two decimals and drops trailing zeros, so
                    // 950.0 prints as 950.
                    if (subtotal < 999.0d) {
                        CartActivity.this.tv_totalAmount.setText("₹ " + new DecimalFormat("##.##").format(subtotal));
                        CartActivity.this.tv_shippingAmount.setText("₹ " + new DecimalFormat("##.##").format(CartActivity.this.shippiamt));
                        double total = subtotal + CartActivity.this.shippiamt;
                        CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(total));
                        CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(total));
                    } else {
                        CartActivity.this.tv_totalAmount.setText("₹ " + new DecimalFormat("##.##").format(subtotal));
                        CartActivity.this.tv_shippingAmount.setText("₹ " + new DecimalFormat("##.##").format(0.0d));
                        CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(subtotal));
                        CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(subtotal));
                    }
                    // The empty-cart panel is always shown opposite the list panels.
                    CartActivity.this.mScrollViewDatalay.setVisibility(View.VISIBLE);
                    CartActivity.this.rel_emptyCart.setVisibility(View.GONE);
                    CartActivity.this.lin_mainCart.setVisibility(View.VISIBLE);
                } else {
                    CartActivity.this.mScrollViewDatalay.setVisibility(View.GONE);
                    CartActivity.this.rel_emptyCart.setVisibility(View.VISIBLE);
                    CartActivity.this.lin_mainCart.setVisibility(View.GONE);
                }
                // CartWallet reads tv_totalAmount back, so the subtotal label must be written
                // before this call; its reply then overwrites the grand and order totals just set
                // with wallet-adjusted values.
                new CartWallet().execute();
            }
        };
        this.backk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartActivity.this.onBackPressed();
            }
        });
        this.btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any row whose BalQty is below its Qty blocks checkout, e.g. BalQty 1 with Qty 2,
                // while equal values pass; the loop visits every row even after a shortage is
                // found, which does not change the result.
                boolean hasShortage = false;
                for (int i = 0; i < CartActivity.this.modelArrayList.size(); i++) {
                    if (Double.parseDouble(CartActivity.this.modelArrayList.get(i).getBalQty()) < Double.parseDouble(CartActivity.this.modelArrayList.get(i).getQty())) {
                        hasShortage = true;
                    }
                }
                if (!hasShortage) {
                    Intent intent = new Intent(CartActivity.this, ShippingDetails.class);
                    intent.putExtra("odno", CartActivity.this.odno);
                    CartActivity.this.startActivity(intent);
                    return;
                }
                Toast.makeText(CartActivity.this.mContext, "Please remove some sold out products or reduce the quanity", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the cart rows, fills the totals and the list, then starts CartWallet; it runs only
     * after CartShipping has handled its response.
     */
    class CartData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // CartShipping dismissed its dialog before starting this task, so a new one is shown
            // for the cart-list call.
            Controller.ShowDialogue("Please Wait...", CartActivity.this.mContext);
        }

        @Override
        protected String doInBackground(String... params) {
            return new WebserviceCall().call("CartList");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                // Dismissed before the content check, so the dialog also closes on the no-records
                // path; a null response dismisses it in the else branch instead.
                Controller.dismissProgressdialog();
                Log.d("response.::::", response);
                // A plain substring test: any response containing that text is treated as an empty
                // cart without being parsed.
                if (!response.contains("No Record(s) Found")) {
                    try {
                        // A fresh list on each load, so running the task again does not duplicate
                        // rows.
                        CartActivity.this.modelArrayList = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(response);
                        double subtotal = 0.0d;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            CartListModel cartListModel = new CartListModel();
                            cartListModel.setItemEntryId(jsonObject.getString("ItemEntryId"));
                            cartListModel.setOrderno(jsonObject.getString("orderno"));
                            CartActivity.this.odno = jsonObject.getString("orderno");
                            cartListModel.setBrandName(jsonObject.getString("BrandName"));
                            cartListModel.setTitle(jsonObject.getString("Title"));
                            cartListModel.setCollectionName(jsonObject.getString("CollectionName"));
                            cartListModel.setCategoryName(jsonObject.getString("CategoryName"));
                            cartListModel.setItemName(jsonObject.getString("ItemName"));
                            cartListModel.setImageName(jsonObject.getString("ImageName"));
                            cartListModel.setQty(jsonObject.getString("Qty"));
                            cartListModel.setProductSize(jsonObject.getString("ProductSize"));
                            cartListModel.setAmount(jsonObject.getString("Amount"));
                            cartListModel.setPacking(jsonObject.getString("Packing"));
                            cartListModel.setSalePrice(jsonObject.getString("SalePrice"));
                            cartListModel.setGrandTotal(jsonObject.getString("GrandTotal"));
                            cartListModel.setBalQty(jsonObject.getString("BalQty"));
                            // The same Qty × SalePrice sum that cartcount recomputes later; a row
                            // missing any of the read keys throws JSONException, which skips the
                            // label and list updates and the wallet call.
                            subtotal += Double.parseDouble(jsonObject.getString("Qty")) * Double.parseDouble(jsonObject.getString("SalePrice"));
                            CartActivity.this.modelArrayList.add(cartListModel);
                        }
                        if (CartActivity.this.modelArrayList.size() != 0) {
                            if (subtotal < 999.0d) {
                                CartActivity.this.tv_totalAmount.setText("₹ " + new DecimalFormat("##.##").format(subtotal));
                                CartActivity.this.tv_shippingAmount.setText("₹ " + new DecimalFormat("##.##").format(CartActivity.this.shippiamt));
                                double total = subtotal + CartActivity.this.shippiamt;
                                CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(total));
                                CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(total));
                            } else {
                                CartActivity.this.tv_totalAmount.setText("₹ " + new DecimalFormat("##.##").format(subtotal));
                                CartActivity.this.tv_shippingAmount.setText("₹ " + new DecimalFormat("##.##").format(0.0d));
                                CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(subtotal));
                                CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(subtotal));
                            }
                            CartActivity.this.mScrollViewDatalay.setVisibility(View.VISIBLE);
                            CartActivity.this.rel_emptyCart.setVisibility(View.GONE);
                            // The adapter receives the counter callback so it can trigger
                            // cartcount; it is only created for a non-empty list.
                            CartActivity.this.cartAdapter = new CartAdapter(CartActivity.this, CartActivity.this.modelArrayList, CartActivity.this.cartCounterInterface);
                            CartActivity.this.listview1.setAdapter(CartActivity.this.cartAdapter);
                            CartActivity.this.lin_mainCart.setVisibility(View.VISIBLE);
                        } else {
                            CartActivity.this.mScrollViewDatalay.setVisibility(View.GONE);
                            CartActivity.this.rel_emptyCart.setVisibility(View.VISIBLE);
                            CartActivity.this.lin_mainCart.setVisibility(View.GONE);
                        }
                        // Runs for any parsed array, including an empty one, so the wallet labels
                        // are filled even when the cart panels are hidden.
                        new CartWallet().execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Controller.dismissProgressdialog();
                    }
                } else {
                    CartActivity.this.mScrollViewDatalay.setVisibility(View.GONE);
                    CartActivity.this.rel_emptyCart.setVisibility(View.VISIBLE);
                    CartActivity.this.lin_mainCart.setVisibility(View.GONE);
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }

    /**
     * Fetches the wallet figures for odno and applies the usable part to the displayed totals; it
     * runs after every CartData load and every cartcount call, and shows no dialog of its own.
     */
    class CartWallet extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return new WebserviceCall().call("BindWallet", CartActivity.this.odno);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                Log.d("response.::::", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // WalletAmount is shown as it is, while UsableWalletAmt is shown with a
                    // leading minus sign and is the amount subtracted below.
                    CartActivity.this.tv_walletAmount.setText("₹ " + new DecimalFormat("##.##").format(Double.parseDouble(jsonObject.getString("WalletAmount"))));
                    CartActivity.this.tv_usewalletAmount.setText("- ₹ " + new DecimalFormat("##.##").format(Double.parseDouble(jsonObject.getString("UsableWalletAmt"))));
                    // Amounts are read back from the labels, skipping the currency prefix, with the
                    // same locale format that wrote them
                    double netAmount = new DecimalFormat("##.##").parse(CartActivity.this.tv_totalAmount.getText().toString().substring(2)).doubleValue() - new DecimalFormat("##.##").parse(CartActivity.this.tv_usewalletAmount.getText().toString().substring(4)).doubleValue();
                    // Shipping is judged on the subtotal parsed back from the label, not on the
                    // wallet-reduced amount: subtotal 900, usable wallet 100 and shippiamt 50 give
                    // 900 - 100 + 50 = 850, while 1200 with wallet 100 gives 1100 with no
                    // shipping.
                    if (new DecimalFormat("##.##").parse(CartActivity.this.tv_totalAmount.getText().toString().substring(2)).doubleValue() < 999.0d) {
                        netAmount += CartActivity.this.shippiamt;
                        CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(netAmount));
                        CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(netAmount));
                    } else {
                        CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(netAmount));
                        CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(netAmount));
                    }
                } catch (JSONException | ParseException e) {
                    // A malformed reply or a label that no longer parses leaves the totals from
                    // the previous step in place.
                    e.printStackTrace();
                    Controller.dismissProgressdialog();
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }

    /**
     * First task of the chain: reads the shipping charge, then starts CartData.
     */
    class CartShipping extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Controller.ShowDialogue("Please Wait...", CartActivity.this.mContext);
        }

        @Override
        protected String doInBackground(String... params) {
            return new WebserviceCall().call("ShippIngChargeDetail");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                Controller.dismissProgressdialog();
                Log.d("response.::::", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each element overwrites shippiamt, so with several entries the last
                        // ShipAmt wins.
                        CartActivity.this.shippiamt = Double.parseDouble(jsonObject.getString("ShipAmt"));
                        Log.d("aaaaaaaaaaaaaaaa", CartActivity.this.shippiamt + "");
                    }
                    // CartData starts only after a parsed shipping response, so a null or
                    // malformed reply here means the cart list is never requested.
                    new CartData().execute();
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
