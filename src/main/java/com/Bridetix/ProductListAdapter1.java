/*
 * Binds a list of ProductListModel rows to product cards and handles each card's buttons. Every
 * card shows the title, the pack name and an image loaded with Picasso. When the sale price is
 * below the MRP, the card also shows the MRP struck through and an optional "% off" label. Tapping
 * the card opens ProductDetail, and the footer link opens ProductList filtered by collection or
 * category. The share button downloads the image on a worker thread, then builds a send intent on
 * the UI thread. ADD runs AddcartData, which on success replaces the row's model with a copy
 * marked selected "1" and calls cartCounterInterface.cartcount().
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
import android.text.Html;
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

class ProductListAdapter1 extends BaseAdapter {
    /**
     * Notified through cartcount() only after the server accepts an add-to-cart request.
     */
    CartCounterInterface cartCounterInterface;
    Activity mContext;
    /**
     * Held by reference rather than copied, so AddcartData's replacement of a row is seen by
     * whoever else holds this list.
     */
    ArrayList<ProductListModel> mArrayList;


    /**
     * The Context is cast to Activity, so any other Context throws ClassCastException here.
     * Activity is needed for getLayoutInflater, runOnUiThread and finishAffinity.
     */
    public ProductListAdapter1(Context mContext, ArrayList<ProductListModel> mArrayList, CartCounterInterface cartCounterInterface) {
        this.mContext = (Activity) mContext;
        this.mArrayList = mArrayList;
        this.cartCounterInterface = cartCounterInterface;
    }

    @Override
    public int getCount() {
        // The row count is simply the list size; the adapter has no header or footer rows of its
        // own.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled, so each visibility, paint flag, text and enabled state set below
        // must be set in both branches of its condition. Otherwise a reused row would keep the
        // previous row's state.
        View rowView = convertView;

        final ViewHolder holder;

        // A new row is inflated and its child views are looked up once and cached in the holder. A
        // reused row gets them back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            rowView = mContext.getLayoutInflater().inflate(R.layout.item_product1, null);

            holder.img_productList = rowView.findViewById(R.id.img_productList);

            holder.tv_productName = rowView.findViewById(R.id.tv_productName);
            holder.tv_productQuantity = rowView.findViewById(R.id.tv_productQuantity);
            holder.tv_productOriginalPrice = rowView.findViewById(R.id.tv_productOriginalPrice);
            holder.tv_productMainPrice = rowView.findViewById(R.id.tv_productMainPrice);
            holder.tv_addProduct = rowView.findViewById(R.id.tv_addProduct);
            holder.mtitlecoll = rowView.findViewById(R.id.mtitlecoll);
            holder.img_share = rowView.findViewById(R.id.img_whatsapp);
            holder.tv_productNamedis = rowView.findViewById(R.id.tv_productNamedis);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mtitlecoll.setText("See All Products");
        // The footer text is wrapped in underline and colour tags so it reads as a link;
        // Html.fromHtml turns the tags into styled spans.
        holder.mtitlecoll.setText(Html.fromHtml("<u color='#2BA16D'><font color='#2BA16D'>" + mArrayList.get(position).getFooterText() + "</font></u>"));
        holder.tv_productName.setText(mArrayList.get(position).getTitle());

        holder.tv_productQuantity.setText(mArrayList.get(position).getPackName());

        // These are the defaults: the original field holds the MRP and the main field holds the
        // sale price. They are swapped further down when the MRP is higher.
        holder.tv_productOriginalPrice.setText("₹ " + mArrayList.get(position).getMRP());
        holder.tv_productMainPrice.setText("₹ " + mArrayList.get(position).getSalePrice());
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download the product image off the main thread, which may not touch the network,
                // and share it to WhatsApp together with the price details back on the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The row is read at click time through the captured final position,
                            // so the share uses whatever model sits at that index then.
                            URL url = new URL(mArrayList.get(position).getImagename());
                            HttpURLConnection connection;
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                            connection.disconnect();
                            // The decoded bitmap is stored in the device media store. The returned
                            // content URI string is later parsed and attached as the shared
                            // stream.
                            final String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), myBitmap, "title", null);
                            // An image that cannot be decoded or saved leaves no path, and nothing to share.
                            if (path == null) {
                                return;
                            }
                            // Everything after this point reads and writes views and starts an
                            // activity, so it is posted back to the UI thread.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Discounted case: the same swap as getView is applied again
                                    // so the texts read back from the views hold the right prices.
                                    // With MRP "100" and sale "80", the text is the title, pack,
                                    // "MRP: ₹ 100", "Sale price: ₹ 80" and the store link. A
                                    // discount line is added only when the discount label is
                                    // non-empty, and a referral line only when
                                    // Config.GetCustCode() is non-null.
                                    if (Double.parseDouble(mArrayList.get(position).getMRP()) > Double.parseDouble(mArrayList.get(position).getSalePrice())) {
                                        holder.tv_productOriginalPrice.setText("₹ " + mArrayList.get(position).getSalePrice());
                                        holder.tv_productMainPrice.setText("₹ " + mArrayList.get(position).getMRP());
                                        String prodprice = holder.tv_productOriginalPrice.getText().toString();
                                        holder.tv_productMainPrice.setPaintFlags(holder.tv_productMainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        Uri bmpUri = Uri.parse(path);
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Star App");

                                        if (Config.GetCustCode() != null) {
                                            if (holder.tv_productNamedis.getText().toString().length() == 0) {
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\nMRP: " + holder.tv_productMainPrice.getText().toString() + "\nSale price: " + prodprice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN" + " \nUse referal code: " + Config.GetCustCode());
                                            } else {
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\nMRP: " + holder.tv_productMainPrice.getText().toString() + "\nDiscount: " + holder.tv_productNamedis.getText().toString() + "\nSale price: " + prodprice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN" + " \nUse referal code: " + Config.GetCustCode());
                                            }
                                        } else {
                                            if (holder.tv_productNamedis.getText().toString().length() == 0) {

                                                shareIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\nMRP: " + holder.tv_productMainPrice.getText().toString() + "\nSale price: " + prodprice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
                                            } else {
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\nMRP: " + holder.tv_productMainPrice.getText().toString() + "\nDiscount: " + holder.tv_productNamedis.getText().toString() + "\nSale price: " + prodprice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
                                            }
                                        }
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                        // setPackage limits the send to the single app with this
                                        // package name.
                                        shareIntent.setPackage("com.whatsapp");
                                        mContext.startActivity(Intent.createChooser(shareIntent, "hello hello"));
                                    } else {
                                        // Non-discounted case: the main price field still holds
                                        // the sale price here, because getView swaps the fields
                                        // only when the MRP exceeds the sale price. The message
                                        // therefore carries only the sale price, with no MRP or
                                        // discount line.
                                        String prodprice = holder.tv_productMainPrice.getText().toString();
                                        Uri bmpUri = Uri.parse(path);
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Star App");
                                        if (Config.GetCustCode() != null) {

                                            shareIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\nSale price: " + prodprice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN" + "\nUse referal code: " + Config.GetCustCode());

                                        } else {
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, mArrayList.get(position).getTitle() + "\n" + mArrayList.get(position).getPackName() + "\nSale price: " + prodprice + "\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
                                        }
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                        shareIntent.setPackage("com.whatsapp");
                                        mContext.startActivity(Intent.createChooser(shareIntent, "hello hello"));
                                    }
                                }
                            });
                        } catch (IOException e) {
                        }
                    }
                }).start();

            }
        });
        // A non-empty footer collection takes precedence; otherwise the footer category is used.
        // Every other filter key is still sent as an empty string so ProductList receives the full
        // set. getFooterCollection() must not be null, since length() is called on it.
        holder.mtitlecoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ProductList.class);
                if (mArrayList.get(position).getFooterCollection().length() != 0) {
                    intent.putExtra("collections", mArrayList.get(position).getFooterCollection());
                    intent.putExtra("categories", "");
                    intent.putExtra("items", "");
                    intent.putExtra("brands", "");
                    intent.putExtra("sort", "");
                    intent.putExtra("search", "");

                    mContext.startActivity(intent);

                } else {
                    intent.putExtra("collections", "");
                    intent.putExtra("categories", mArrayList.get(position).getFooterCategory());
                    intent.putExtra("items", "");
                    intent.putExtra("brands", "");
                    intent.putExtra("sort", "");
                    intent.putExtra("search", "");

                    mContext.startActivity(intent);

                }
            }
        });
        // Prices are parsed with Double.parseDouble, so a null throws NullPointerException and
        // non-numeric text throws NumberFormatException. When both prices are equal, the second
        // price field is hidden.
        if (Double.parseDouble(mArrayList.get(position).getMRP()) == Double.parseDouble(mArrayList.get(position).getSalePrice())) {
            holder.tv_productMainPrice.setVisibility(View.GONE);
        } else {
            holder.tv_productMainPrice.setVisibility(View.VISIBLE);
        }
        // Example: MRP 100, sale 80, discount "20". The original field shows "₹ 80", the main
        // field shows "₹ 100" struck through, and "20 % off" is shown. A discount of "0" leaves
        // the label hidden and empty, and that empty text is what drops the discount line from the
        // shared message.
        if (Double.parseDouble(mArrayList.get(position).getMRP()) > Double.parseDouble(mArrayList.get(position).getSalePrice())) {
            holder.tv_productOriginalPrice.setText("₹ " + mArrayList.get(position).getSalePrice());
            holder.tv_productMainPrice.setText("₹ " + mArrayList.get(position).getMRP());
            holder.tv_productMainPrice.setPaintFlags(holder.tv_productMainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            double mrp = Double.parseDouble(mArrayList.get(position).getMRP());
            double salepric = Double.parseDouble(mArrayList.get(position).getSalePrice());
            holder.tv_productNamedis.setVisibility(View.GONE);
            holder.tv_productNamedis.setText("");
            if (Double.parseDouble(mArrayList.get(position).getDiscount()) != 0) {
                holder.tv_productNamedis.setText(mArrayList.get(position).getDiscount() + " % off");
                holder.tv_productNamedis.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_productNamedis.setVisibility(View.GONE);
            holder.tv_productNamedis.setText("");
            // The strike-through flag must be cleared here as well, or a recycled row that was
            // discounted would keep it.
            holder.tv_productMainPrice.setPaintFlags(holder.tv_productMainPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The image loads asynchronously, showing the same drawable while loading and on failure.
        // Loading into a reused ImageView replaces any earlier request for that view.
        Picasso.with(mContext)
                .load(mArrayList.get(position).getImagename())
                .placeholder(R.drawable.noimages)
                .error(R.drawable.noimages)
                .into(holder.img_productList);

        // Selected "0" means the item is not yet added, so ADD is enabled. Any other number
        // disables it with the alternate background; the label stays "ADD" in both states.
        if (Double.parseDouble(mArrayList.get(position).getSelected()) == 0) {
            holder.tv_addProduct.setBackgroundResource(R.drawable.bg_normal);
            holder.tv_addProduct.setEnabled(true);
            holder.tv_addProduct.setText("ADD");
        } else {
            holder.tv_addProduct.setBackgroundResource(R.drawable.bg_normal1);
            holder.tv_addProduct.setEnabled(false);
            holder.tv_addProduct.setText("ADD");
        }

        holder.tv_addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled right away so repeated taps cannot send a second request
                // before the response arrives. If the server refuses, the model keeps its selected
                // value, and the next bind of this row enables the button again.
                if (Config.GetId() != null) {

                    new AddcartData(mArrayList.get(position).getItementryid(), "1", mArrayList.get(position).getSalePrice(), position).execute();
                    holder.tv_addProduct.setBackgroundResource(R.drawable.bg_normal1);
                    holder.tv_addProduct.setEnabled(false);
                    holder.tv_addProduct.setText("ADD");

                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity, so going back does not return to the list.
                    mContext.finishAffinity();
                }

            }
        });

        // A tap anywhere else on the row opens the detail screen for this item's entry id.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetail.class);
                intent.putExtra("id", mArrayList.get(position).getItementryid());
                mContext.startActivity(intent);
            }
        });

        return rowView;

    }

    /**
     * Runs one add-to-cart request using the id, quantity and sale price captured at click time.
     * The position is kept so the same row can be marked as added once the response arrives.
     */
    class AddcartData extends AsyncTask<String, Void, String> {
        String itementryid, quantity, salePrice;
        int position;

        public AddcartData(String itementryid, String quantity, String salePrice, int position) {
            this.itementryid = itementryid;
            this.quantity = quantity;
            this.salePrice = salePrice;
            this.position = position;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog is shown before the request. Each branch of onPostExecute
            // dismisses it, including a null response and a JSON parse failure.
            Controller.ShowDialogue("Please Wait...", mContext);
        }

        @Override
        protected String doInBackground(String... strings) {
            // A null response is taken to mean no usable reply, and only dismisses the dialog.
            String response = new WebserviceCall().call("AddToCart", itementryid, quantity, salePrice);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                Controller.dismissProgressdialog();
                Log.d("response.::::",s);
                try {
                    // Any message but Success is the server refusing the add, and is shown as it
                    // is. Text that is not JSON lands in the catch with no toast and no list
                    // change.
                    JSONObject jsonObject=new JSONObject(s);
                    if (!jsonObject.getString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(mContext, "Product Added Successfully", Toast.LENGTH_SHORT).show();
                    // There is no copy constructor, so every one of the model's seventeen fields
                    // is copied by hand, with selected set to "1". A field added to
                    // ProductListModel must also be copied here, or it becomes null for added
                    // items.
                    ProductListModel productListModel=new ProductListModel();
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
                    productListModel.setDiscount(mArrayList.get(position).getDiscount());
                    productListModel.setBalQty(mArrayList.get(position).getBalQty());
                    productListModel.setFooterText(mArrayList.get(position).getFooterText());
                    productListModel.setFooterCollection(mArrayList.get(position).getFooterCollection());
                    productListModel.setFooterCategory(mArrayList.get(position).getFooterCategory());
                    // The row is replaced by index, so the list must keep the same order while the
                    // request runs.
                    mArrayList.set(position, productListModel);
                    // Lets the host refresh its cart count; the button itself was already disabled
                    // at click time.
                    cartCounterInterface.cartcount();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Controller.dismissProgressdialog();
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }

    /**
     * Caches a row's child views in its tag so findViewById runs only once for each inflated row.
     */
    static class ViewHolder {
        ImageView img_productList;
        TextView tv_productName, tv_productQuantity, tv_productOriginalPrice, tv_productMainPrice, tv_addProduct, tv_productNamedis, mtitlecoll;
        ImageView img_share;
    }
}
