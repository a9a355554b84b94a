/*
 * Binds each ProductListModel in a caller-supplied list to a row view showing the title, pack,
 * image and prices, and wires three actions per row. Tapping the row opens ProductDetail, the
 * share icon sends the image and a price text to WhatsApp, and ADD either opens LoginActivity or
 * runs AddcartData. AddcartData shows a progress dialog, sends AddToCart through WebserviceCall
 * and, on a Success message, replaces the list entry with a copy whose selected value is "1" and
 * calls cartCounterInterface.cartcount(). Binding, sharing and adding all read the list by
 * position, and a successful add changes it in place, so the caller's list and this adapter hold
 * the same items.
 */
package com.Bridetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ProductListAdapter extends BaseAdapter
{
    /**
     * Held as an Activity because the adapter calls getLayoutInflater, runOnUiThread,
     * startActivity and finishAffinity on it.
     */
    Activity mContext;
    /**
     * The same list object the caller passed in; AddcartData writes into it with set, so the
     * caller sees the updated entry.
     */
    ArrayList<ProductListModel> mArrayList;
    /**
     * Called once after each add the server accepts, so the host can refresh its cart count.
     */
    CartCounterInterface cartCounterInterface;

    /**
     * The Context must really be an Activity; any other Context makes the cast throw
     * ClassCastException here.
     */
    public ProductListAdapter(Context mContext, ArrayList<ProductListModel> mArrayList, CartCounterInterface cartCounterInterface)
    {
        this.mContext = (Activity) mContext;
        this.mArrayList = mArrayList;
        this.cartCounterInterface = cartCounterInterface;
    }

    @Override
    public int getCount()
    {
        // The row count always follows the current list size, so items the caller adds or removes
        // count on the next layout pass.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup)
    {
        // holder is assigned in both branches below; viewHolder is the final copy that the
        // anonymous listeners can capture.
        ViewHolder holder;
        final ViewHolder viewHolder;
        // A null view means there is no recycled row, so the layout is inflated once and its child
        // views are looked up and cached in a ViewHolder tag; recycled rows reuse that tag and
        // skip findViewById.
        if (view == null)
        {
            holder = new ViewHolder();
            view = mContext.getLayoutInflater().inflate(R.layout.item_product, null);
            holder.img_productList = (ImageView) view.findViewById(R.id.img_productList);
            holder.tv_productName = (TextView) view.findViewById(R.id.tv_productName);
            holder.tv_productQuantity = (TextView) view.findViewById(R.id.tv_productQuantity);
            holder.tv_productOriginalPrice = (TextView) view.findViewById(R.id.tv_productOriginalPrice);
            holder.tv_productMainPrice = (TextView) view.findViewById(R.id.tv_productMainPrice);
            holder.tv_addProduct = (TextView) view.findViewById(R.id.tv_addProduct);
            // The share icon is looked up under the id img_whatsapp.
            holder.img_share = (ImageView) view.findViewById(R.id.img_whatsapp);
            holder.tv_productNamedis = (TextView) view.findViewById(R.id.tv_productNamedis);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        viewHolder = holder;

        holder.tv_productName.setText(mArrayList.get(position).getTitle());
        holder.tv_productQuantity.setText(mArrayList.get(position).getPackName());

        // Drops the last two characters of each price. This trimmed text stays only when MRP is
        // not above the sale price, because the MRP > sale branch below overwrites both fields
        // with the full strings.
        holder.tv_productOriginalPrice.setText("₹ "+(mArrayList.get(position).getMRP().substring(0,mArrayList.get(position).getMRP().length()-2)));
        holder.tv_productMainPrice.setText("₹ "+(mArrayList.get(position).getSalePrice().substring(0,mArrayList.get(position).getSalePrice().length()-2)));

        holder.img_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // On tap, this downloads the product image and saves it to MediaStore off the
                // main thread, which may not touch the network, then shares it with a price
                // text back on the main thread. Any IOException, or an image that cannot be
                // decoded or saved, is ignored, so nothing is shared and the user sees no message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(mArrayList.get(position).getImagename());
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            connection.disconnect();
                            final String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), myBitmap, "title", null);
                            if (path == null) {
                                return;
                            }
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    double mrpValue=Double.parseDouble(mArrayList.get(position).getMRP());
                                    double salePriceValue=Double.parseDouble(mArrayList.get(position).getSalePrice());

                                    // The share text follows the row's own pricing. If MRP is
                                    // above the sale price, the fields are reset to the full
                                    // values, MRP is struck through, and both prices are listed.
                                    // Otherwise only one price is sent, read from the main price
                                    // field.
                                    if (mrpValue > salePriceValue) {

                                        viewHolder.tv_productOriginalPrice.setText("₹ " + mArrayList.get(position).getSalePrice());
                                        viewHolder.tv_productMainPrice.setText("₹ " + mArrayList.get(position).getMRP());
                                        // Prices are read back from the text views, so the shared
                                        // strings carry the same "₹ " prefix as the screen. For
                                        // example, MRP "120" and sale "100" give "MRP: ₹ 120" and
                                        // "Sale price: ₹ 100".
                                        String SalePrice = viewHolder.tv_productOriginalPrice.getText().toString();
                                        viewHolder.tv_productMainPrice.setPaintFlags(viewHolder.tv_productMainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        String MRP = viewHolder.tv_productMainPrice.getText().toString();
                                        Uri uri = Uri.parse(path);
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("image/*");
                                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Star App");
                                        // A non-null GetCustCode adds a referral line to the text,
                                        // and an empty discount view leaves the Discount line out.
                                        // Together these give the four message variants.
                                        if (Config.GetCustCode() != null) {

                                            // The discount view is empty whenever the bound item's
                                            // discount parses to 0, because binding clears it
                                            // before filling it.
                                            if (viewHolder.tv_productNamedis.getText().toString().length() == 0) {
                                                sharingIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\n" + "MRP: " + MRP + "\n" + "Sale price: " + SalePrice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN \n" + "Use referal code: " + Config.GetCustCode());
                                            } else {
                                                sharingIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\n" + "MRP: " + MRP + "\n" + "Discount: " + viewHolder.tv_productNamedis.getText().toString() + "\n" + "Sale price: " + SalePrice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN \n" + "Use referal code: " + Config.GetCustCode());
                                            }
                                        } else {
                                            if (viewHolder.tv_productNamedis.getText().toString().length() == 0) {
                                                sharingIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\n" + "MRP: " + MRP + "\n" + "Sale price: " + SalePrice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
                                            } else {
                                                sharingIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\n" + "MRP: " + MRP + "\n" + "Discount: " + viewHolder.tv_productNamedis.getText().toString() + "\n" + "Sale price: " + SalePrice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
                                            }
                                        }
                                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        // setPackage limits the send to the WhatsApp package, and
                                        // the chooser wraps that intent.
                                        sharingIntent.setPackage("com.whatsapp");
                                        mContext.startActivity(Intent.createChooser(sharingIntent, "hello hello"));
                                    }
                                    else{
                                        // In this branch the main price field holds the trimmed
                                        // text written during binding, and that text is sent as
                                        // the sale price.
                                        String MRP = viewHolder.tv_productMainPrice.getText().toString();
                                        Uri uri = Uri.parse(path);
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("image/*");
                                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Star App");
                                        if (Config.GetCustCode() != null) {
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\n" + "Sale price: " + MRP + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN" + "\nUse referal code: " + Config.GetCustCode());
                                        } else {
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\n" + "Sale price: " + MRP + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
                                        }
                                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        sharingIntent.setPackage("com.whatsapp");
                                        mContext.startActivity(Intent.createChooser(sharingIntent, "hello hello"));
                                    }
                                }
                            });
                        }
                        catch (IOException e)
                        {

                        }
                    }
                }).start();
            }
        });
        // With equal prices there is nothing to strike through, so the MRP field is hidden. For
        // example, "100" and "100.0" both parse to 100.0 and hide it.
        if(Double.parseDouble(mArrayList.get(position).getMRP()) == Double.parseDouble(mArrayList.get(position).getSalePrice()))
        {
            holder.tv_productMainPrice.setVisibility(View.GONE);
        }
        else
        {
            holder.tv_productMainPrice.setVisibility(View.VISIBLE);
        }

        // If MRP is above the sale price, the first price field shows the sale price and the
        // second shows MRP with strike-through. For example, MRP "120" and sale "100" show "₹ 100"
        // and a struck "₹ 120".
        if(Double.parseDouble(mArrayList.get(position).getMRP()) > Double.parseDouble(mArrayList.get(position).getSalePrice()))
        {
            holder.tv_productOriginalPrice.setText("₹ " + mArrayList.get(position).getSalePrice());
            holder.tv_productMainPrice.setText("₹ " + mArrayList.get(position).getMRP());

            Log.d("aaaaaaa",mArrayList.get(position).getMRP());
            Log.d("aaaaaaa11111", mArrayList.get(position).getSalePrice());

            double mrpValue=Double.parseDouble(mArrayList.get(position).getMRP());
            double salePriceValue=Double.parseDouble(mArrayList.get(position).getSalePrice());

            // A recycled row may still carry an earlier item's discount, so the discount view is
            // hidden and cleared before it can be filled. A discount of "17" then shows "17 %
            // off".
            holder.tv_productNamedis.setVisibility(View.GONE);
            holder.tv_productNamedis.setText("");
            if(Double.parseDouble(mArrayList.get(position).getDiscount())!=0)
            {
                holder.tv_productNamedis.setText(mArrayList.get(position).getDiscount() + " % off");
                holder.tv_productNamedis.setVisibility(View.VISIBLE);

            }
            holder.tv_productMainPrice.setPaintFlags(holder.tv_productMainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
        else{
            holder.tv_productNamedis.setVisibility(View.GONE);
            holder.tv_productNamedis.setText("");
            // The strike-through flag is cleared explicitly because a recycled view may still have
            // it from an earlier row where MRP was higher.
            holder.tv_productMainPrice.setPaintFlags(holder.tv_productMainPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // noimages is shown while the image loads and again if the load fails.
        Picasso.with(mContext).load(mArrayList.get(position)
                .getImagename()).placeholder(R.drawable.noimages).error(R.drawable.noimages).into(holder.img_productList);

        // A selected value that parses to 0 leaves ADD enabled; any other number shows it disabled
        // with bg_normal1. The label stays "ADD" in both cases.
        if (Double.parseDouble(mArrayList.get(position).getSelected()) == 0)
        {
            holder.tv_addProduct.setBackgroundResource(R.drawable.bg_normal);
            holder.tv_addProduct.setEnabled(true);
            holder.tv_addProduct.setText("ADD");
        }
        else
        {
            holder.tv_addProduct.setBackgroundResource(R.drawable.bg_normal1);
            holder.tv_addProduct.setEnabled(false);
            holder.tv_addProduct.setText("ADD");
        }

        holder.tv_addProduct.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A non-null GetId lets the add go to the server. Otherwise the user is sent to
                // LoginActivity, and finishAffinity closes this activity and the ones below it in
                // the task.
                if (Config.GetId() != null)
                {
                    // The button is disabled as soon as the request starts, before any reply, so
                    // repeated taps cannot send the same add twice. On a refusal the model keeps
                    // its old selected value, so the next bind turns ADD back on.
                    new AddcartData(mArrayList.get(position).getItementryid(), "1",mArrayList.get(position).getSalePrice(), position).execute();
                    viewHolder.tv_addProduct.setBackgroundResource(R.drawable.bg_normal1);
                    viewHolder.tv_addProduct.setEnabled(false);
                    viewHolder.tv_addProduct.setText("ADD");
                }
                else
                {
                    Intent intent=new Intent(mContext,LoginActivity.class);
                    mContext.startActivity(intent);
                    mContext.finishAffinity();
                }
            }
        });
        // Each bind sets a new listener on the row, so a recycled view opens the detail screen for
        // the position it was last bound to.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, ProductDetail.class);
                // ProductDetail receives the item entry id under the key "id".
                intent.putExtra("id", mArrayList.get(position).getItementryid());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Static so it holds no reference to the adapter. It only caches child views so a recycled row
     * skips the lookups.
     */
    static class ViewHolder
    {
        ImageView img_productList;
        TextView tv_productName;
        TextView tv_productQuantity;
        TextView tv_productOriginalPrice;
        TextView tv_productMainPrice;
        TextView tv_addProduct;
        ImageView img_share;
        TextView  tv_productNamedis;
    }

    /**
     * An inner class, so it reads mContext, mArrayList and cartCounterInterface from the adapter
     * that created it. The position it is given must still point at the same item when the reply
     * arrives.
     */
    class AddcartData extends AsyncTask<String, Void, String>
    {
        String itementryid, s, salePrice;
        int position;

        public AddcartData(String itementryid, String s, String salePrice, int position)
        {
            this.itementryid = itementryid;
            this.s = s;
            this.salePrice = salePrice;
            this.position = position;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog opened here is dismissed on every path through onPostExecute.
            Controller.ShowDialogue("Please Wait...",mContext);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            WebserviceCall webserviceCall = new WebserviceCall();
            // The constructor values are passed to call in the order they were given, after the
            // "AddToCart" method name.
            return webserviceCall.call("AddToCart", itementryid, s, salePrice);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result closes the dialog and shows nothing, so the user gets no message and
            // the button stays disabled until the row is bound again.
            if (result != null)
            {
                Controller.dismissProgressdialog();
                Log.d("response.::::", result);
                try {
                    // Any message but Success is the server refusing the add, and is shown as it
                    // is; the row, still unselected, offers ADD again when next bound.
                    JSONObject jsonobject = new JSONObject(result);
                    if (!jsonobject.getString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mContext, jsonobject.getString("Message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(mContext, "Product Added Successfully", Toast.LENGTH_SHORT).show();
                    // The entry is rebuilt field by field with selected set to "1" instead of
                    // changed in place, so every field the row needs must be copied here or it
                    // will be missing from the replacement.
                    ProductListModel productListModel = new ProductListModel();
                    productListModel.setItementryid(mArrayList.get(position).getItementryid());
                    productListModel.setTitle(mArrayList.get(position).getTitle());
                    productListModel.setMainCollection(mArrayList.get(position).getMainCollection());
                    productListModel.setCategory(mArrayList.get(position).getCategory());
                    productListModel.setItem(mArrayList.get(position).getItem());
                    productListModel.setBrand(mArrayList.get(position).getBrand());
                    productListModel.setPackName(mArrayList.get(position).getPackName());
                    productListModel.setProductSize(mArrayList.get(position).getProductSize());
                    productListModel.setImagename(mArrayList.get(position).getImagename());
                    productListModel.setSalePrice(mArrayList.get(position).getSalePrice());
                    productListModel.setMRP(mArrayList.get(position).getMRP());
                    productListModel.setSelected("1");
                    productListModel.setBalQty(mArrayList.get(position).getBalQty());
                    productListModel.setDiscount(mArrayList.get(position).getDiscount());
                    // Writing into the shared list makes later binds of this position, including
                    // recycled views, keep ADD disabled.
                    mArrayList.set(position,productListModel);
                    // This runs only after an accepted add, so a refused or unparsable reply never
                    // changes the cart count.
                    cartCounterInterface.cartcount();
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
}
