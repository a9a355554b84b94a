/*
 * Builds an expandable order history. Each group row summarises one MyOrderHeader order: date,
 * number, amounts and delivery status. Each child row shows one MyOrderChild line item with its
 * image, title, packing, quantity and amount. Children are found by looking up the group's header
 * object in listDataChild. A "View Shipping Details" link on the group row opens a freshly built
 * dialog with that order's payment, delivery and address fields. Amounts are displayed as text
 * with a currency prefix, and no arithmetic is done here.
 */
package com.Bridetix;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

class MyOrderExpandableListAdapter extends BaseExpandableListAdapter 
{
	 
    private Context _context;
    ArrayList<MyOrderHeader> listDataHeader; // header titles
    // child data in format of header title, child title
    HashMap<MyOrderHeader, ArrayList<MyOrderChild>> listDataChild;
 
    public MyOrderExpandableListAdapter(Context context, ArrayList<MyOrderHeader> listDataHeader,
            HashMap<MyOrderHeader, ArrayList<MyOrderChild>> listChildData) {
        this._context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }
 
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }
 
    /**
     * Positions serve as ids, and hasStableIds returns false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
 
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
 
        ArrayList<MyOrderChild> childModel = (ArrayList<MyOrderChild>) this.listDataChild.get(this.listDataHeader.get(groupPosition));
 
     
        // Only a null convertView is inflated. A recycled view is fully rebound below, so every
        // field must be set on each call or stale text from another item would remain.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_cart1, null);
        }
        ImageView mimage= (ImageView) convertView.findViewById(R.id.img_productList);
        TextView mitemname = (TextView) convertView.findViewById(R.id.tv_productName);
        TextView mitemotherdetails = (TextView) convertView.findViewById(R.id.tv_packing);
        TextView mitemqty = (TextView) convertView.findViewById(R.id.tv_qty);
        TextView mitemprice = (TextView) convertView.findViewById(R.id.tv_price);
        // The image loads asynchronously, with noimages shown while loading and on error.
        Picasso.with(this._context).load(childModel.get(childPosition).getImageName()).placeholder(R.drawable.noimages).error(R.drawable.noimages).into(mimage);
        mitemname.setText(childModel.get(childPosition).getTitle());



        mitemotherdetails.setText(childModel.get(childPosition).getPacking());

        mitemqty.setText(childModel.get(childPosition).getQty());

        // The amount string follows the rupee sign verbatim; for example, "1250" shows as "₹
        // 1250", and a null amount prints "₹ null" through string concatenation.
        mitemprice.setText("₹ "+childModel.get(childPosition).getAmount());


        return convertView;
    }
 
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .size();
    }
 
    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }
 
    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }
 
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.myorderheader, null);
        }
        TextView menkname= (TextView) convertView.findViewById(R.id.enquirydate);
        TextView hardno= (TextView) convertView.findViewById(R.id.enquiryno);
        TextView mvieworder= (TextView) convertView.findViewById(R.id.trackOrder);
        TextView mvTotalAmount= (TextView)convertView.findViewById(R.id.Totalamount);
        TextView mvShippingAmount= (TextView)convertView.findViewById(R.id.Shippingamount);
        TextView mvRoundOfffAmount= (TextView)convertView.findViewById(R.id.roundoffamount);
        TextView mMOstatus= (TextView)convertView.findViewById(R.id.status);
        TextView disc= (TextView)convertView.findViewById(R.id.disamount1);
        TextView gtt= (TextView)convertView.findViewById(R.id.gtt);
        ImageView mimageView7= (ImageView)convertView.findViewById(R.id.imageView7);
        disc.setText("₹ "+listDataHeader.get(groupPosition).getDiscountAmt());
        // Html.fromHtml turns the markup into styled text, so the link appears underlined in a
        // fixed green.
        mvieworder.setText(Html.fromHtml("<html><u><font color='#2BA16D'>" + "View Shipping Details" + "</font></u></html>"));
        // The arrow is hidden for orders that have no line items to expand.
        if (listDataChild.get(this.listDataHeader.get(groupPosition)).isEmpty())
        {
            mimageView7.setVisibility(View.GONE);
        }
        else
        {
            mimageView7.setVisibility(View.VISIBLE);
        }

        menkname.setText(listDataHeader.get(groupPosition).getOrderDate());
        hardno.setText(listDataHeader.get(groupPosition).getOrderNo());
        mvShippingAmount.setText("₹ "+listDataHeader.get(groupPosition).getShippingAmt());
        mvRoundOfffAmount.setText("₹ "+listDataHeader.get(groupPosition).getRoundOff());
        mvTotalAmount.setText("₹ "+listDataHeader.get(groupPosition).getOrderTotal());
        gtt.setText("₹ "+listDataHeader.get(groupPosition).getGrandTotal());
        mMOstatus.setText(listDataHeader.get(groupPosition).getDeliveryStatus());
        // A rotation of 180 turns the arrow over when expanded. A rotation of 360 is a full turn
        // and looks the same as no rotation, so collapsing restores the original orientation.
        if (isExpanded)
        {
            mimageView7.setRotation(180);
        }
        else
        {
            mimageView7.setRotation(360);
        }
        // A new listener is attached on every bind and replaces any listener left on a recycled
        // view, so a click always uses the groupPosition of the row now shown.
        mvieworder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The dialog is created on each click with the CustomAlertDialog style, and nothing
              // is kept between clicks.
              final Dialog mdialog = new Dialog(_context, R.style.CustomAlertDialog);
                mdialog.setContentView(R.layout.shippingdetailspopup);
                // A touch outside does not close the dialog; the close icon's listener, attached
                // just after show, dismisses it.
                mdialog.setCanceledOnTouchOutside(false);
                ImageView mimageclose = (ImageView)mdialog.findViewById(R.id.closedicon);
                TextView mTVtransID = (TextView) mdialog.findViewById(R.id.titleo);
               TextView mTVAddress = (TextView) mdialog.findViewById(R.id.add);
                TextView mmTVAddress = (TextView) mdialog.findViewById(R.id.totalaa);
                TextView morderType = (TextView) mdialog.findViewById(R.id.ostatus);
                TextView mMOS = (TextView) mdialog.findViewById(R.id.ostatus1);
                TextView mTVPinCode = (TextView) mdialog.findViewById(R.id.tid);
                TextView mMPS = (TextView) mdialog.findViewById(R.id.pay);
                TextView mMDS = (TextView) mdialog.findViewById(R.id.dstatus1);
                TextView mPID= (TextView) mdialog.findViewById(R.id.pid);

                mPID.setText("Payment Id: "+listDataHeader.get(groupPosition).getPaymentID());
                mMDS.setText("Order Date: "+listDataHeader.get(groupPosition).getOrderDate());
                // This line uses "Rs. " rather than the rupee sign and puts the payment method on
                // a second line. For example, GrandTotal "1500" with PaymentBy "Card" gives "Rs.
                // 1500" and then "Card".
                mmTVAddress.setText("Rs. "+ listDataHeader.get(groupPosition).getGrandTotal()+"\n"+listDataHeader.get(groupPosition).getPaymentBy());
                mTVtransID.setText("Order# "+listDataHeader.get(groupPosition).getOrderNo());
                mMPS.setText("Payment Status: "+listDataHeader.get(groupPosition).getPaymentStatus());
                mMOS.setText("Delivery Status: "+listDataHeader.get(groupPosition).getDeliveryStatus());
                mTVPinCode.setText("Transaction Id: "+listDataHeader.get(groupPosition).getTransactionID());
                morderType.setText("Order Type: " + listDataHeader.get(groupPosition).getOrderType());

                // The parts are joined into five lines: first and last name with a comma; address
                // and city with a comma; state, country and pin code; email with a comma; and
                // contact number. Any null part prints as "null".
                mTVAddress.setText(listDataHeader.get(groupPosition).getShipFirstName()+" "+listDataHeader.get(groupPosition).getShipLastName()+ ","+"\n"+
                        listDataHeader.get(groupPosition).getShipAddress()+","+
                        listDataHeader.get(groupPosition).getShipCity()+","+ "\n"+
                        listDataHeader.get(groupPosition).getShipState()+","+
                        listDataHeader.get(groupPosition).getShipCountry()+","+
                        listDataHeader.get(groupPosition).getShipPinCode()+"\n"+
                        listDataHeader.get(groupPosition).getShipEmail()+ ","+"\n"+
                        listDataHeader.get(groupPosition).getShipContactNo());
                mdialog.show();
                mimageclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }
 
    @Override
    public boolean hasStableIds() {
        return false;
    }
 
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



}
