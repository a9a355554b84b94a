/*
 * Shows each cart entry as a list row with its title, unit sale price, line total, packing, image,
 * a quantity counter with plus and minus, and a delete button. A plus or minus tap changes the
 * shown count at once and starts CartUpdateData, which sends "UpdateCartItem" on a background
 * thread. A delete tap starts CartDeleteData, which sends "DeleteCartItem". When a reply comes
 * back, each task finds its entry again by item entry id through indexOf, changes the shared list
 * in place, redraws the rows and calls the CartCounterInterface callback.
 */
package com.Bridetix;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends BaseAdapter
{

	/**
	 * The constructor casts the given Context to Activity, so the adapter must be built with an
	 * Activity or it throws ClassCastException; getView needs the Activity's layout inflater.
	 */
	Activity mContext;
	/**
	 * This is the caller's own list, since the constructor stores the reference it is given. The
	 * update and delete tasks replace and remove entries in it, so the caller sees those changes.
	 */
	ArrayList<CartListModel> mArrayList;

	/**
	 * Called after an update reply with Success. Also called after any delete reply that parses as
	 * JSON, including a refusal.
	 */
	CartCounterInterface cartCounterInterface;

	public CartAdapter(Context context, ArrayList<CartListModel> mArrayList,CartCounterInterface cartCounterInterface)
	{
		mContext = (Activity) context;
		this.mArrayList = mArrayList;
		this.cartCounterInterface = cartCounterInterface;
	}

	@Override
	public int getCount()
	{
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

	/**
	 * Holds the row's views, looked up once when the row is inflated and stored as its tag, so a
	 * recycled row is rebound without calling findViewById again.
	 */
	static class ViewHolder
	{

		ImageView img_productList;
		TextView tv_productName;
		TextView tv_productQuantity,tv_productOriginalPrice, tv_productMainPrice,tv_productOriginalPrice1;

		TextView tv_productSubtractV, tv_productPlusV, tv_productCountV;

		ImageView img_deletCart1,img_productList1;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder;
		View rowView;
		// A null convertView means no row can be reused, so a new one is inflated and its holder
		// attached. Otherwise the holder is read back from the recycled row's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			rowView = mContext.getLayoutInflater().inflate(R.layout.item_cart, null);
			viewHolder.img_productList = (ImageView) rowView.findViewById(R.id.img_productList);
			viewHolder.img_productList1 = (ImageView) rowView.findViewById(R.id.img_productList1);
			viewHolder.tv_productName = (TextView) rowView.findViewById(R.id.tv_productName);
			viewHolder.tv_productQuantity = (TextView) rowView.findViewById(R.id.tv_productQuantity);
			viewHolder.tv_productOriginalPrice = (TextView) rowView.findViewById(R.id.tv_productOriginalPrice);
			viewHolder.tv_productOriginalPrice1 = (TextView) rowView.findViewById(R.id.tv_productOriginalPrice1);
			viewHolder.tv_productMainPrice = (TextView) rowView.findViewById(R.id.tv_productMainPrice);
			viewHolder.img_deletCart1 = (ImageView) rowView.findViewById(R.id.img_deletCart);
			viewHolder.tv_productPlusV = (TextView) rowView.findViewById(R.id.tv_productPlusV);
			viewHolder.tv_productSubtractV= (TextView) rowView.findViewById(R.id.tv_productSubtractV);
			viewHolder.tv_productCountV = (TextView) rowView.findViewById(R.id.tv_productCountV);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}

		viewHolder.tv_productName.setText(mArrayList.get(position).getTitle());

		viewHolder.tv_productOriginalPrice.setText("\u20B9 "+ mArrayList.get(position).getSalePrice());

		// The line total is the sale price times the quantity, both parsed from strings. For
		// example, "2.5" × "3" gives 7.5, shown as "₹ 7.5", and "100" × "2" gives 200, shown as "₹
		// 200" because "##.##" drops trailing zero decimals. A null or non-numeric value makes
		// parseDouble throw here.
		double BT = (Double.parseDouble(mArrayList.get(position).getSalePrice()) * Double.parseDouble(mArrayList.get(position).getQty()));
		viewHolder.tv_productOriginalPrice1.setText("\u20B9 "+ new DecimalFormat("##.##").format(BT));

		viewHolder.tv_productMainPrice.setVisibility(View.GONE);
		viewHolder.tv_productQuantity.setText(mArrayList.get(position).getPacking());


		Picasso.with(mContext).load(mArrayList.get(position).getImageName()).placeholder(R.drawable.noimages).error(R.drawable.noimages).into(viewHolder.img_productList);
		// The counter starts from the model's Qty. Later taps read and write this TextView, not
		// the model, so the count and the model differ until an update reply arrives.
		viewHolder.tv_productCountV.setText(mArrayList.get(position).getQty());

		viewHolder.tv_productPlusV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					// A plus tap counts only while the available stock is greater than the shown
					// count. With BalQty "5", a count of "4" becomes 5 and a request is sent, but
					// a count of "5" stays unchanged. The count must be whole-number text because
					// it is parsed with Integer.parseInt.
					if (Double.parseDouble(mArrayList.get(position).getBalQty()) > Double.parseDouble(viewHolder.tv_productCountV.getText().toString())) {
						Integer updatedQq = Integer.parseInt(viewHolder.tv_productCountV.getText().toString()) + 1;
						viewHolder.tv_productCountV.setText(updatedQq + "");
						new CartUpdateData(mArrayList.get(position).getItemEntryId(), updatedQq + "", mArrayList.get(position).getOrderno(), position).execute();
					}

			}
		});
		viewHolder.tv_productSubtractV.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View v) {

					// A minus tap stops at 1: a count of "2" becomes 1, but at "1" nothing
					// happens. Removing the entry is done only through the delete button.
					if (Integer.parseInt(viewHolder.tv_productCountV.getText().toString()) > 1) {
						Integer updatedQq = Integer.parseInt(viewHolder.tv_productCountV.getText().toString()) - 1;
						viewHolder.tv_productCountV.setText(updatedQq + "");
						// Each tap starts its own request, so quick taps send several updates,
						// each carrying the count shown at that moment.
						new CartUpdateData(mArrayList.get(position).getItemEntryId(), updatedQq + "", mArrayList.get(position).getOrderno(), position).execute();
					}

			}
		});

		viewHolder.img_deletCart1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The delete request carries the entry id and the order number. The row stays on
				// screen until a Success reply removes it from the list.
				new CartDeleteData(mArrayList.get(position).getItemEntryId(), mArrayList.get(position).getOrderno(), position).execute();


			}
		});

		// Flag the item when the available stock is below the quantity in the cart
		if (Double.parseDouble(mArrayList.get(position).getBalQty()) > 0) {

			if ( Double.parseDouble(mArrayList.get(position).getBalQty()) >= Double.parseDouble(mArrayList.get(position).getQty())) {
				viewHolder.img_productList1.setVisibility(View.GONE);
			} else {
				viewHolder.img_productList1.setVisibility(View.VISIBLE);
			}
		} else {
			// Stock of zero or less always shows the flag, even when the cart quantity is also
			// zero and the inner comparison would hide it.
			viewHolder.img_productList1.setVisibility(View.VISIBLE);
		}


		return rowView;
	}

	/**
	 * The row that now holds the entry, or -1 once it is gone: rows shift when one above them is
	 * deleted while a reply is on its way.
	 */
	int indexOf(String itemEntryId)
	{
		for (int i = 0; i < mArrayList.size(); i++) {
			if (mArrayList.get(i).getItemEntryId().equals(itemEntryId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sends one quantity change for one entry. The position given to the constructor is replaced
	 * by an indexOf lookup once the reply arrives.
	 */
	class CartUpdateData extends AsyncTask<String, Void, String>
	{

		String itemEntryId, orderno,qq;
		int position;

		public CartUpdateData(String itemEntryId, String qq, String orderno, int position) {
			this.itemEntryId = itemEntryId;
			this.orderno = orderno;
			this.qq = qq;
			this.position = position;
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Controller.dismissProgressdialog();
			Controller.ShowDialogue("Please Wait...", mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall serviceCall = new WebserviceCall();
			// The service call takes the method name followed by the entry id, the new quantity
			// and the order number. A null result is handled in onPostExecute.
			String daa = serviceCall.call("UpdateCartItem", itemEntryId,qq+"",orderno);
			return daa;
		}

		@Override
		protected void onPostExecute(String aBoolean) {
			super.onPostExecute(aBoolean);
			// Every path through this method dismisses the progress dialog: a non-null reply, a
			// null reply and a JSON parse failure.
			if (aBoolean != null) {
				Controller.dismissProgressdialog();
				Log.d("response.::::", aBoolean);

				try {
					JSONObject jsonObject = new JSONObject(aBoolean);
					position = indexOf(itemEntryId);

					// The shown count already changed on tap. The model's Qty follows only on
					// Success, when the entry, if still listed, is replaced with a copy that holds
					// the new quantity.
					if (jsonObject.getString("Message").equalsIgnoreCase("Success") && position >= 0) {

						CartListModel cartListModel = new CartListModel();
						cartListModel.setItemEntryId(mArrayList.get(position).getItemEntryId());
						cartListModel.setOrderno(mArrayList.get(position).getOrderno());
						cartListModel.setTitle(mArrayList.get(position).getTitle());
						cartListModel.setCollectionName(mArrayList.get(position).getCollectionName());
						cartListModel.setCategoryName(mArrayList.get(position).getCategoryName());
						cartListModel.setItemName(mArrayList.get(position).getItemName());
						cartListModel.setImageName(mArrayList.get(position).getImageName());
						cartListModel.setQty(qq+"");
						cartListModel.setProductSize(mArrayList.get(position).getProductSize());
						cartListModel.setAmount(mArrayList.get(position).getAmount());
						cartListModel.setSalePrice(mArrayList.get(position).getSalePrice());
						cartListModel.setGrandTotal(mArrayList.get(position).getGrandTotal());
						cartListModel.setBalQty(mArrayList.get(position).getBalQty());
						cartListModel.setPacking(mArrayList.get(position).getPacking());

						mArrayList.set(position, cartListModel);
						// Redrawing recomputes the line total from the new Qty. For example, at a
						// sale price of 50, raising the count from 2 to 3 shows 3 at once, but the
						// total stays ₹ 100 until this reply, then shows ₹ 150.
						notifyDataSetChanged();
						cartCounterInterface.cartcount();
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

	/**
	 * Sends one delete for one entry, keyed by entry id and order number. As with updates, the row
	 * is found again by id when the reply arrives.
	 */
	class CartDeleteData extends AsyncTask<String, Void, String>
	{

		String itemEntryId, orderno;
		int position;

		public CartDeleteData(String itemEntryId, String orderno, int position) {
			this.itemEntryId = itemEntryId;
			this.orderno = orderno;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Controller.ShowDialogue("Please Wait...", mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			WebserviceCall serviceCall = new WebserviceCall();
			String daa = serviceCall.call("DeleteCartItem", itemEntryId,orderno);
			return daa;
		}

		@Override
		protected void onPostExecute(String aBoolean) {
			super.onPostExecute(aBoolean);
			if (aBoolean != null) {
				Controller.dismissProgressdialog();
				Log.d("response.::::", aBoolean);
				try {
					JSONObject jsonObject = new JSONObject(aBoolean);

						position = indexOf(itemEntryId);
						// The entry is removed only on Success, and only if it is still listed.
						// The list is still redrawn and the callback still fires for any reply
						// that parses.
						if (jsonObject.getString("Message").equalsIgnoreCase("Success") && position >= 0) {
							mArrayList.remove(position);
						}
						notifyDataSetChanged();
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

}
