/*
 * Shows one product, whose id comes from the launching intent's "id" extra, reloading it from the
 * server through Productdata on every onStart. The loaded image URL, MRP, sale price and discount
 * are kept in fields that the share and add-to-cart actions read later. Adding to the cart and
 * opening the cart both need Config.GetId to be set; otherwise the user is sent to LoginActivity
 * and this task's screens are finished. Sharing downloads the product image, saves it to the media
 * store and sends it with a price summary to WhatsApp.
 */
package com.Bridetix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetail extends AppCompatActivity{
	TextView tv_productOriginalPrice,tv_productMainPrice,textViewtitle,titlep;
	ImageView mImageView;
	TextView description,packname,tv_productNamedis,tv_cartCount;
	LinearLayout backk;
	RelativeLayout rel_productCart;
	Context mContext;
	Button mBUttonAddtocart;
	ImageView share;
	/**
	 * cartCount starts at "0" so it parses as an integer before Table2 has been read; salespricee
	 * stays null until Productdata has run and is the price AddcartData sends.
	 */
	String cartCount="0",salespricee;
	/**
	 * Empty until Productdata fills them from the server reply; the share action builds its
	 * message from these values.
	 */
	String imageUrl="",mrp="",salePrice="",discount="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetailpage);
		mContext = this;

		tv_productNamedis = (TextView) findViewById(R.id.tv_productNamedis);
		rel_productCart = (RelativeLayout) findViewById(R.id.rel_productCart);
		description = (TextView) findViewById(R.id.description);
		textViewtitle = (TextView) findViewById(R.id.textViewtitle);
		titlep = (TextView) findViewById(R.id.titlep);
		backk = (LinearLayout) findViewById(R.id.backk);
		mImageView = (ImageView) findViewById(R.id.produtimg);
		packname = (TextView) findViewById(R.id.packname);
		tv_productOriginalPrice = (TextView) findViewById(R.id.tv_productOriginalPrice);
		tv_productMainPrice = (TextView) findViewById(R.id.tv_productMainPrice);
		tv_cartCount = (TextView) findViewById(R.id.tv_cartCount);
		mBUttonAddtocart = (Button) findViewById(R.id.btn_login);
		share = (ImageView) findViewById(R.id.share);

		backk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mBUttonAddtocart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A null id means nobody is logged in, so the add is not attempted.
				if (Config.GetId() != null) {
					new AddcartData().execute();
				}
				else
				{
					Intent intent=new Intent(mContext,LoginActivity.class);
					startActivity(intent);
					finishAffinity();
				}
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image is fetched and saved off the main thread, which may not touch the network;
				// the share is sent back on the main thread. An image that cannot be decoded or saved
				// leaves no path, and nothing is shared.
				new Thread(new Runnable() {
					@Override
					public void run() {
						URL url;
						HttpURLConnection connection;
						try {
							url = new URL(imageUrl);
							connection=(HttpURLConnection)url.openConnection();
							connection.setDoInput(true);
							connection.connect();
							Bitmap myBitmap = BitmapFactory.decodeStream(connection.getInputStream());
							connection.disconnect();
							String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), myBitmap, "title", null);
							if (path == null) {
								return;
							}
							final Uri imageUri = Uri.parse(path);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// When MRP is above the sale price the message lists MRP, the
									// discount when it is nonzero, and the sale price: MRP "500",
									// discount "10", sale "450" gives lines "MRP: ₹ 500",
									// "Discount: ₹ 10", "Sale price: ₹ 450". Otherwise only one
									// price is shown, taken from mrp and labelled as the sale
									// price.
									if (Double.parseDouble(mrp)> Double.parseDouble(salePrice)) {

									    // A referral line with the customer code is added only
									    // when Config holds one; the other text is the same as in
									    // the branch below.
									    if (Config.GetCustCode()!=null) {
				                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
				                            whatsappIntent.setType("image/*");
				                            whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Star App");
				                            if (Double.parseDouble(discount)!=0.0)
				                            {
				                                whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, titlep.getText().toString()+"\n"+packname.getText().toString()+"\n"+"MRP: ₹ "+mrp+"\nDiscount: ₹ "+discount+"\n"+"Sale price: ₹ "+salePrice+"\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN"+"\nUse referal code: "+Config.GetCustCode());
				                            }
				                            else
				                            {
				                                whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT,titlep.getText().toString()+"\n"+packname.getText().toString()+"\n"+"MRP: ₹ "+mrp+"\n"+"Sale price: ₹ "+salePrice+"\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN"+"\nUse referal code: "+Config.GetCustCode());
				                            }
				                            whatsappIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
				                            // Limits the share to the WhatsApp package, so the
				                            // chooser offers no other apps.
				                            whatsappIntent.setPackage("com.whatsapp");
				                            mContext.startActivity(Intent.createChooser(whatsappIntent, "hello hello"));
				                        }
				                        else
				                        {
				                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
				                            whatsappIntent.setType("image/*");
				                            whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Star App");
				                            if (Double.parseDouble(discount)!=0.0)
				                            {
				                                whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, titlep.getText().toString()+"\n"+packname.getText().toString()+"\n"+"MRP: ₹ "+mrp+"\nDiscount: ₹ "+discount+"\n"+"Sale price: ₹ "+salePrice+"\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
				                            }
				                            else
				                            {
				                                whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT,titlep.getText().toString()+"\n"+packname.getText().toString()+"\n"+"MRP: ₹ "+mrp+"\n"+"Sale price: ₹ "+salePrice+"\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
				                            }
				                            whatsappIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
				                            whatsappIntent.setPackage("com.whatsapp");
				                            mContext.startActivity(Intent.createChooser(whatsappIntent, "hello hello"));
				                        }
									}
									else
									{
									    if (Config.GetCustCode()!=null) {

				                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
				                            whatsappIntent.setType("image/*");
				                            whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Star App");
				                            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT,titlep.getText().toString()+"\n"+packname.getText().toString()+"\n"+"Sale price: ₹ "+mrp+"\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN"+"\nUse referal code: "+Config.GetCustCode());
				                            whatsappIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
				                            whatsappIntent.setPackage("com.whatsapp");
				                            mContext.startActivity(Intent.createChooser(whatsappIntent, "hello hello"));
				                        }
				                        else {
				                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
				                            whatsappIntent.setType("image/*");
				                            whatsappIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Star App");
				                            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT,titlep.getText().toString()+"\n"+packname.getText().toString()+"\n"+"Sale price: ₹ "+mrp+"\n https://play.google.com/store/apps/details?id=com.Bridetix&hl=en_IN");
				                            whatsappIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
				                            whatsappIntent.setPackage("com.whatsapp");
				                            mContext.startActivity(Intent.createChooser(whatsappIntent, "hello hello"));
				                        }
									}
								}
							});
						} catch (IOException e) {

						}
					}
				}).start();
			}
		});

		rel_productCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Config.GetId() != null) {
					Intent intent=new Intent(ProductDetail.this,CartActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent=new Intent(mContext,LoginActivity.class);
					startActivity(intent);
					finishAffinity();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, so returning from the cart
		// reloads the badge count and the button's selected state.
		if (Controller.isNetworkAvailable(ProductDetail.this)) {
			new Productdata().execute();
		} else {
			Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	class Productdata extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog shown here is dismissed in every outcome of onPostExecute.
			Controller.ShowDialogue("Please Wait...",mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			// Asks the server for the product named by the intent's "id" extra.
			return new WebserviceCall().call("ProductDetail",getIntent().getStringExtra("id"));
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (s != null) {
				Controller.dismissProgressdialog();
				Log.d("response.::::", s);
				try {
					JSONObject object = new JSONObject(s);
					JSONArray array = object.getJSONArray("Table1");
					// Each row of Table1 overwrites the same views and fields, so if there are
					// several rows the last one is what stays on screen.
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Picasso.with(mContext)
								.load(obj.getString("imagename"))
								.placeholder(R.drawable.noimages)
								.error(R.drawable.noimages)
								.into(mImageView);
                        imageUrl= obj.getString("imagename");
						textViewtitle.setText(obj.getString("Category"));
						titlep.setText(obj.getString("MainCollection") +" >> "+ obj.getString("Category") + " >> " + obj.getString("title"));
						packname.setText(obj.getString("PackName"));
						description.setText(obj.getString("Brand"));
						tv_productOriginalPrice.setText("₹ " + obj.getString("MRP"));
						tv_productMainPrice.setText("₹ " + obj.getString("SalePrice"));
						mrp=obj.getString("MRP");
						salePrice=obj.getString("SalePrice");
						discount=obj.getString("Discount");

						// Equal prices hide the main price view, leaving one price on screen.
						if (Double.parseDouble(obj.getString("MRP"))==Double.parseDouble(obj.getString("SalePrice")))
						{
							tv_productMainPrice.setVisibility(View.GONE);
						}
						// When MRP is above the sale price the two views swap roles: MRP 500 and
						// sale 450 put "₹ 450" in the original-price view and "₹ 500", struck
						// through, in the main-price view.
						if (Double.parseDouble(obj.getString("MRP"))> Double.parseDouble(obj.getString("SalePrice")))
						{
							tv_productOriginalPrice.setText("₹ " + obj.getString("SalePrice"));
							tv_productMainPrice.setText("₹ " + obj.getString("MRP"));
							tv_productNamedis.setVisibility(View.VISIBLE);
							tv_productMainPrice.setPaintFlags(tv_productMainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							if (Double.parseDouble(obj.getString("Discount"))!=0.0)
							{
								// The discount is shown as a percentage, e.g. "10 % off"; a zero
								// discount hides the label.
								tv_productNamedis.setText(obj.getString("Discount")+" % off");
								tv_productNamedis.setVisibility(View.VISIBLE);
							}
							else
							{
								tv_productNamedis.setVisibility(View.GONE);
							}
						}
						else
						{
							tv_productNamedis.setVisibility(View.GONE);
						}

						// A nonzero "selected" value disables the button and shows SELECTED, the
						// same state AddcartData sets after a successful add.
						if (Double.parseDouble(obj.getString("selected")) == 0) {
							mBUttonAddtocart.setBackgroundResource(R.drawable.bg_button);
							mBUttonAddtocart.setEnabled(true);
							mBUttonAddtocart.setText("ADD TO CART");
						} else {
							mBUttonAddtocart.setBackgroundColor(Color.parseColor("#cccccc"));
							mBUttonAddtocart.setEnabled(false);
							mBUttonAddtocart.setText("SELECTED");
						}
						salespricee=obj.getString("SalePrice");
					}

					// Only the last row's "cnt" is kept; if Table2 is empty, cartCount keeps its
					// earlier value.
					JSONArray array2=object.getJSONArray("Table2");
					for (int i = 0; i < array2.length(); i++) {
						JSONObject obj2 = array2.getJSONObject(i);
						cartCount =obj2.getString("cnt");
					}
					// A zero count hides the badge rather than showing 0.
					if(Integer.parseInt(cartCount) == 0) {
						tv_cartCount.setVisibility(View.GONE);
					}else {
						tv_cartCount.setVisibility(View.VISIBLE);
						tv_cartCount.setText(""+cartCount);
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


	class AddcartData extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Controller.ShowDialogue("Please Wait...",mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends the product id, a quantity of "1" and the sale price saved by Productdata.
			return new WebserviceCall().call("AddToCart",getIntent().getStringExtra("id"),"1",salespricee);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (s != null) {
				Controller.dismissProgressdialog();
				Log.d("response.::::", s);
				try {
					// Any message but Success is the server refusing the add, and is shown as it is
					JSONObject jsonObject = new JSONObject(s);
					if (!jsonObject.getString("Message").equalsIgnoreCase("Success")) {
						Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(mContext,"Product Added Successfully",Toast.LENGTH_SHORT).show();
					mBUttonAddtocart.setBackgroundColor(Color.parseColor("#cccccc"));
					mBUttonAddtocart.setEnabled(false);
					mBUttonAddtocart.setText("SELECTED");
					// The badge is bumped locally from the last loaded count, e.g. "3" shows 4;
					// cartCount itself is not changed, so the next onStart reload replaces this
					// value with the server's count.
					int pos = Integer.parseInt(cartCount) + 1;
					tv_cartCount.setVisibility(View.VISIBLE);
					tv_cartCount.setText(pos+"");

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
