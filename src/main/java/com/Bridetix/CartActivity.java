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

/**
 * Loading runs as a chain: CartShipping fetches the shipping charge, then CartData loads the lines
 * and totals, then CartWallet applies the wallet deduction. Each step reads what the previous one
 * stored, so the order must hold.
 */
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
    ArrayList<CartListModel> modelArrayList;
    String odno;
    RelativeLayout rel_emptyCart;
    double shippiamt;
    TextView tv_addProduct;
    TextView tv_grandTotal;
    TextView tv_orderTotal;
    TextView tv_shippingAmount;
    TextView tv_totalAmount;
    TextView tv_usewalletAmount;
    TextView tv_walletAmount;

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        // When offline no request runs, so shippiamt stays 0 and the list is never filled.
        if (Controller.isNetworkAvailable(this)) {
            new CartShipping().execute(new String[0]);
        } else {
            Toast.makeText(this.mContext, "No internet connection", 0).show();
        }
        TextView textView = (TextView) findViewById(R.id.tv_addProduct);
        this.tv_addProduct = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // MainActivity is started before finishAffinity closes this activity and those
                // beneath it in the task, so going back does not return to the cart.
                Intent intent = new Intent(CartActivity.this, MainActivity.class);
                CartActivity.this.startActivity(intent);
                CartActivity.this.finishAffinity();
            }
        });
        // Assigned after CartShipping starts, which still works: onPostExecute runs on the main
        // thread only after onCreate returns, so CartData always finds this set.
        this.cartCounterInterface = new CartCounterInterface() {
            @Override // com.Bridetix.CartCounterInterface
            public void cartcount() {
                // Repeats CartData's total logic over the current modelArrayList, so keep the two
                // in step. Qty and SalePrice must parse as numbers or this throws.
                double d = 0.0d;
                for (int i = 0; i < CartActivity.this.modelArrayList.size(); i++) {
                    d += Double.parseDouble(CartActivity.this.modelArrayList.get(i).getQty()) * Double.parseDouble(CartActivity.this.modelArrayList.get(i).getSalePrice());
                }
                if (CartActivity.this.modelArrayList.size() != 0) {
                    // Subtotals under 999 add the flat shippiamt; at 999 or more shipping shows 0.
                    // With shippiamt 40, 500 gives 540 and 1200 stays 1200.
                    if (d < 999.0d) {
                        // "##.##" keeps at most two decimals and drops trailing zeros, so 540.0
                        // shows as "540". CartWallet parses these labels back, so the "₹ " prefix
                        // and the plain number format must stay.
                        CartActivity.this.tv_totalAmount.setText("₹ " + new DecimalFormat("##.##").format(d));
                        CartActivity.this.tv_shippingAmount.setText("₹ " + new DecimalFormat("##.##").format(CartActivity.this.shippiamt));
                        double d2 = d + CartActivity.this.shippiamt;
                        CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(d2));
                        CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(d2));
                    } else {
                        CartActivity.this.tv_totalAmount.setText("₹ " + new DecimalFormat("##.##").format(d));
                        CartActivity.this.tv_shippingAmount.setText("₹ " + new DecimalFormat("##.##").format(0.0d));
                        CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(d));
                        CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(d));
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE; the empty-cart panel is always shown
                    // opposite the list panels.
                    CartActivity.this.mScrollViewDatalay.setVisibility(0);
                    CartActivity.this.rel_emptyCart.setVisibility(8);
                    CartActivity.this.lin_mainCart.setVisibility(0);
                } else {
                    CartActivity.this.mScrollViewDatalay.setVisibility(8);
                    CartActivity.this.rel_emptyCart.setVisibility(0);
                    CartActivity.this.lin_mainCart.setVisibility(8);
                }
                // Runs only after the labels are set, because CartWallet reads tv_totalAmount
                // back.
                new CartWallet().execute(new String[0]);
            }
        };
        this.backk.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                CartActivity.this.onBackPressed();
            }
        });
        this.btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Any line whose BalQty is below its Qty blocks checkout.
                boolean hasShortage = false;
                for (int i = 0; i < CartActivity.this.modelArrayList.size(); i++) {
                    if (Double.parseDouble(CartActivity.this.modelArrayList.get(i).getBalQty()) < Double.parseDouble(CartActivity.this.modelArrayList.get(i).getQty())) {
                        hasShortage = true;
                    }
                }
                if (!hasShortage) {
                    Intent intent = new Intent(CartActivity.this, ShippingDetails.class);
                    // odno holds the orderno of the last line CartData read; it is null if the
                    // cart never loaded.
                    intent.putExtra("odno", CartActivity.this.odno);
                    CartActivity.this.startActivity(intent);
                    return;
                }
                Toast.makeText(CartActivity.this.mContext, "Please remove some sold out products or reduce the quanity", 0).show();
            }
        });
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
    }

    class CartData extends AsyncTask<String, Void, String> {
        CartData() {
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            // CartShipping dismisses its own dialog before starting this task, so only one wait
            // dialog is open at a time.
            Controller.ShowDialogue("Please Wait...", CartActivity.this.mContext);
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... strArr) {
            return new WebserviceCall().getConvertedWeight("CartList");
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (str != null) {
                Controller.dismissProgressdialog();
                Log.d("response.::::", str);
                // The empty-cart reply is recognised by this text anywhere in the body, before any
                // JSON parsing.
                if (!str.contains("No Record(s) Found")) {
                    try {
                        // A fresh list replaces the old one; cartcount reads the field when
                        // called, so it follows this list.
                        CartActivity.this.modelArrayList = new ArrayList<>();
                        JSONArray jSONArray = new JSONArray(str);
                        double d = 0.0d;
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            CartListModel cartListModel = new CartListModel();
                            cartListModel.setItemEntryId(jSONObject.getString("ItemEntryId"));
                            cartListModel.setOrderno(jSONObject.getString("orderno"));
                            // Every line overwrites odno, so the orderno of the last line is the
                            // one kept.
                            CartActivity.this.odno = jSONObject.getString("orderno");
                            cartListModel.setBrandName(jSONObject.getString("BrandName"));
                            cartListModel.setTitle(jSONObject.getString("Title"));
                            cartListModel.setCollectionName(jSONObject.getString("CollectionName"));
                            cartListModel.setCategoryName(jSONObject.getString("CategoryName"));
                            cartListModel.setItemName(jSONObject.getString("ItemName"));
                            cartListModel.setImageName(jSONObject.getString("ImageName"));
                            cartListModel.setQty(jSONObject.getString("Qty"));
                            cartListModel.setProductSize(jSONObject.getString("ProductSize"));
                            cartListModel.setAmount(jSONObject.getString("Amount"));
                            cartListModel.setPacking(jSONObject.getString("Packing"));
                            cartListModel.setSalePrice(jSONObject.getString("SalePrice"));
                            cartListModel.setGrandTotal(jSONObject.getString("GrandTotal"));
                            cartListModel.setBalQty(jSONObject.getString("BalQty"));
                            // Subtotal is Qty times SalePrice summed over the lines, e.g. 2 × 45.5
                            // + 1 × 30 = 121.
                            d += Double.parseDouble(jSONObject.getString("Qty")) * Double.parseDouble(jSONObject.getString("SalePrice"));
                            CartActivity.this.modelArrayList.add(cartListModel);
                        }
                        if (CartActivity.this.modelArrayList.size() != 0) {
                            if (d < 999.0d) {
                                CartActivity.this.tv_totalAmount.setText("₹ " + new DecimalFormat("##.##").format(d));
                                CartActivity.this.tv_shippingAmount.setText("₹ " + new DecimalFormat("##.##").format(CartActivity.this.shippiamt));
                                double d2 = d + CartActivity.this.shippiamt;
                                CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(d2));
                                CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(d2));
                            } else {
                                CartActivity.this.tv_totalAmount.setText("₹ " + new DecimalFormat("##.##").format(d));
                                CartActivity.this.tv_shippingAmount.setText("₹ " + new DecimalFormat("##.##").format(0.0d));
                                CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(d));
                                CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(d));
                            }
                            CartActivity.this.mScrollViewDatalay.setVisibility(0);
                            CartActivity.this.rel_emptyCart.setVisibility(8);
                            CartActivity.this.cartAdapter = new CartAdapter(CartActivity.this, CartActivity.this.modelArrayList, CartActivity.this.cartCounterInterface);
                            CartActivity.this.listview1.setAdapter(CartActivity.this.cartAdapter);
                            CartActivity.this.lin_mainCart.setVisibility(0);
                        } else {
                            CartActivity.this.mScrollViewDatalay.setVisibility(8);
                            CartActivity.this.rel_emptyCart.setVisibility(0);
                            CartActivity.this.lin_mainCart.setVisibility(8);
                        }
                        // Also runs when the array is empty, in which case odno can still be null.
                        new CartWallet().execute(new String[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Controller.dismissProgressdialog();
                    }
                } else {
                    CartActivity.this.mScrollViewDatalay.setVisibility(8);
                    CartActivity.this.rel_emptyCart.setVisibility(0);
                    CartActivity.this.lin_mainCart.setVisibility(8);
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }

    class CartWallet extends AsyncTask<String, Void, String> {
        CartWallet() {
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... strArr) {
            // Keyed by odno, so this must run after CartData has set it.
            return new WebserviceCall().getConvertedWeight("BindWallet", CartActivity.this.odno);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (str != null) {
                Log.d("response.::::", str);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    CartActivity.this.tv_walletAmount.setText("₹ " + new DecimalFormat("##.##").format(Double.parseDouble(jSONObject.getString("WalletAmount"))));
                    CartActivity.this.tv_usewalletAmount.setText("- ₹ " + new DecimalFormat("##.##").format(Double.parseDouble(jSONObject.getString("UsableWalletAmt"))));
                    // Amounts are read back from the labels, skipping the currency prefix, with the
                    // same locale format that wrote them
                    double netAmount = new DecimalFormat("##.##").parse(CartActivity.this.tv_totalAmount.getText().toString().substring(2)).doubleValue() - new DecimalFormat("##.##").parse(CartActivity.this.tv_usewalletAmount.getText().toString().substring(4)).doubleValue();
                    // The threshold uses the subtotal as rounded in the label, not the raw sum.
                    // Subtotal 500, usable wallet 100, shipping 40 gives 440; subtotal 1200 with
                    // 100 usable gives 1100.
                    if (new DecimalFormat("##.##").parse(CartActivity.this.tv_totalAmount.getText().toString().substring(2)).doubleValue() < 999.0d) {
                        netAmount += CartActivity.this.shippiamt;
                        CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(netAmount));
                        CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(netAmount));
                    } else {
                        CartActivity.this.tv_grandTotal.setText("₹ " + new DecimalFormat("##.##").format(netAmount));
                        CartActivity.this.tv_orderTotal.setText("₹ " + new DecimalFormat("##.##").format(netAmount));
                    }
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    Controller.dismissProgressdialog();
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }

    class CartShipping extends AsyncTask<String, Void, String> {
        CartShipping() {
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            Controller.ShowDialogue("Please Wait...", CartActivity.this.mContext);
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... strArr) {
            return new WebserviceCall().getConvertedWeight("ShippIngChargeDetail");
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (str != null) {
                Controller.dismissProgressdialog();
                Log.d("response.::::", str);
                try {
                    JSONArray jSONArray = new JSONArray(str);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        // Each row overwrites shippiamt, so the last row's ShipAmt wins; an empty
                        // array leaves the earlier value, 0 on first load.
                        CartActivity.this.shippiamt = Double.parseDouble(jSONObject.getString("ShipAmt"));
                        Log.d("aaaaaaaaaaaaaaaa", CartActivity.this.shippiamt + "");
                    }
                    // CartData starts only after shippiamt is set, since its totals add it; a null
                    // reply or bad JSON stops the chain and the cart is never loaded.
                    new CartData().execute(new String[0]);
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
