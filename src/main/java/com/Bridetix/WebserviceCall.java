/*
 * Sends one SOAP 1.1 request to a .NET-style web service and returns the reply as text. call takes
 * an operation name and positional arguments, copies them and session values from Config into
 * request properties chosen by that name, then has SetEnvelope wrap the request and build the HTTP
 * transport before invoking it. The request, envelope and transport live in instance fields that
 * each call overwrites, so one instance should not run two calls at once. Failures do not reach
 * the caller as exceptions: the exception's text is returned in place of a response.
 */
package com.Bridetix;

import android.util.Log;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WebserviceCall {

	/**
	 * Set at the start of each call to the namespace followed by the method name, and sent as the
	 * SOAPAction.
	 */
	String SOAP_ACTION;
	String namespace = "http://tempuri.org/";
	// The setting shop.service.url points the app at another server, such as the one in stubs/.
	private String url = System.getProperty("shop.service.url", "https://shop-service.example/webservice.asmx");

	/**
	 * Rebuilt by every call; SetEnvelope reads it, so it must be assigned before SetEnvelope runs.
	 */
	SoapObject request = null;
	SoapObject objMessages = null;
	SoapSerializationEnvelope envelope;
	AndroidHttpTransport androidHttpTransport;

	WebserviceCall() {
 
	}

	/**
	 * Wraps the current request in a SOAP 1.1 envelope using .NET encoding rules and creates a
	 * fresh transport to url. A failure here is only printed, leaving the transport as it was
	 * (null on a first call), so the later transport call fails and its exception text becomes the
	 * result.
	 */
	protected void SetEnvelope() {

		try {
			// 110 = SOAP 1.1
			envelope = new SoapSerializationEnvelope(110);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			androidHttpTransport = new AndroidHttpTransport(url);
			androidHttpTransport.debug = true;
		} catch (Exception e) {
			System.out.println("Soap Exception---->>>" + e.toString());

		}
	}

	/**
	 * Arguments are positional and their meaning depends on method; each block below reads its own
	 * indexes. A name that no block matches still goes out, with no properties. Too few arguments
	 * throw ArrayIndexOutOfBoundsException, which the outer catch turns into the returned text;
	 * for example call("Login", "x") reaches para[1] and returns that exception's string.
	 */
	public String call(String method, String... para) {
		String result = "";
		Log.d("calllllllll", method);
		try {
			Log.d("calllllllll", "dddddddddddd");
			SOAP_ACTION = namespace + method;
			request = new SoapObject(namespace, method);

			System.out.println(SOAP_ACTION + ":::SOAP_ACTION");

			// Each test is a separate if on a distinct, case-sensitive name, so at most one block
			// adds properties.
			if (method.equals("CheckPincode")) {
				request.addProperty("pincode", para[0]);
				

			}
			// ShippIngChargeDetail sends no properties at all.
			if (method.equals("ShippIngChargeDetail")) {
			
			}
			if (method.equals("SearchList")) {
				
				request.addProperty("Pincode", Config.GetPinCode());
				request.addProperty("Area", Config.GetAreaName());
				request.addProperty("Searchword", para[0]);

			}
			if (method.equals("MyWallet")) {

				request.addProperty("userid", Config.GetId());
				request.addProperty("CustCode", Config.GetCustCode());

			}
			if (method.equals("MenuItem")) {
				
				request.addProperty("pincode", para[0]);
				request.addProperty("area",Config.GetAreaName());

			}
			if (method.equals("HomeData")) {
				
				request.addProperty("pincode", Config.GetPinCode());
				request.addProperty("area", Config.GetAreaName());
				// Without a logged-in id, "0" is sent as userid; HomeData, ProductDetail,
				// ProductList, ChangePincode and Enquiry do this, while the other blocks send
				// Config.GetId() as returned.
				if(Config.GetId()!=null){
					request.addProperty("userid", Config.GetId());
					
				}else{
					request.addProperty("userid", "0");
				}

			}
			if (method.equals("ProductDetail")) {
				
				request.addProperty("itementryid", para[0]);
				if(Config.GetId()!=null){
					request.addProperty("userid", Config.GetId());
					
				}else{
					request.addProperty("userid", "0");
				}
				request.addProperty("pincode", Config.GetPinCode());
				request.addProperty("area", Config.GetAreaName());

			}
			if (method.equals("Login")) {
				
				request.addProperty("mobno", para[0]);
				request.addProperty("password",para[1]);
				
			}
			if (method.equals("UpdateProfile")) {

				request.addProperty("userid", Config.GetId());
				// The mobile number is para[4] although it is added first; names, email and
				// password are para[0] to para[3].
				request.addProperty("UserLoginMobileNo", para[4]);
				request.addProperty("FirstName", para[0]);
				request.addProperty("LastName", para[1]);
				request.addProperty("EmailId",para[2]);
				request.addProperty("password",para[3]);
				request.addProperty("Area", Config.GetAreaName());
				request.addProperty("Pincode", Config.GetPinCode());
				
			}
			if (method.equals("Register")) {
				
				// Register needs ten arguments, para[0] to para[9], in exactly this order.
				request.addProperty("FirstName", para[0]);
				request.addProperty("LastName", para[1]);
				request.addProperty("contactno", para[2]);
				request.addProperty("emailid", para[3]);
				request.addProperty("password",para[4]);
				request.addProperty("RefCode",para[5]);
				request.addProperty("deviceid",para[6]);
				request.addProperty("playerid",para[7]);
				request.addProperty("Position",para[8]);
				request.addProperty("haverefcode",para[9]);
				
			}
			if (method.equals("ProductList")) {
				// The contact number goes with the id: a guest sends an empty contact along with
				// userid "0".
				if(Config.GetId()!=null){
					 request.addProperty("userid", Config.GetId());
					 request.addProperty("usercontactno", Config.GetCustCode());
				}else{
					request.addProperty("userid","0");
					request.addProperty("usercontactno", "");
				}
				// ProductList needs six arguments, para[0] to para[5]; isoffer is always sent
				// empty.
				request.addProperty("collections", para[0]);
				request.addProperty("categories", para[1]);
				request.addProperty("items", para[2]);
				request.addProperty("brands", para[3]);
				request.addProperty("sort", para[4]);
				request.addProperty("pincode", Config.GetPinCode());
				request.addProperty("area", Config.GetAreaName());
				request.addProperty("search", para[5]);
				request.addProperty("isoffer", "");
			}
			if (method.equals("AddToCart")) {
				
				request.addProperty("userid", Config.GetId());
				request.addProperty("usercontactno", Config.GetCustCode());
				request.addProperty("itementryid", para[0]);
				request.addProperty("qty", para[1]);
				request.addProperty("saleprice", para[2]);
				request.addProperty("pincode", Config.GetPinCode());
				request.addProperty("area", Config.GetAreaName());

			}
			if (method.equals("CartList")) {
				request.addProperty("userid", Config.GetId());
				request.addProperty("usercontactno", Config.GetCustCode());
				request.addProperty("pincode", Config.GetPinCode());
				request.addProperty("area", Config.GetAreaName());
			}
			if (method.equals("BindWallet")) {
                 // The order number is the only argument; user, customer code, pincode and area
                 // come from Config.
                 request.addProperty("OrderNo", para[0]);
				
				request.addProperty("userid", Config.GetId());
				request.addProperty("CustCode", Config.GetCustCode());
				request.addProperty("Pincode", Config.GetPinCode());
				request.addProperty("Area", Config.GetAreaName());
			
			}
			if (method.equals("DeleteCartItem")) {
			
				request.addProperty("userid", Config.GetId());
				request.addProperty("usercontactno", Config.GetCustCode());
				request.addProperty("ItemEntryId", para[0]);
				request.addProperty("OrderNo", para[1]);
				request.addProperty("pincode", Config.GetPinCode());
				request.addProperty("area", Config.GetAreaName());
				

			}
			if (method.equals("UpdateCartItem")) {
				
				request.addProperty("userid", Config.GetId());
				request.addProperty("usercontactno", Config.GetCustCode());
				// UpdateCartItem expects item id, quantity and order number as para[0], para[1]
				// and para[2].
				request.addProperty("ItemEntryId", para[0]);
				request.addProperty("Qty", para[1]);
				request.addProperty("OrderNo", para[2]);
				request.addProperty("pincode", Config.GetPinCode());
				request.addProperty("area", Config.GetAreaName());
		

			}
			if (method.equals("PlaceOrder")) {
				 request.addProperty("userid", Config.GetId());
				 request.addProperty("UserPincode", Config.GetPinCode());
				 request.addProperty("UserArea", Config.GetAreaName());
				 request.addProperty("UserLoginContact", Config.GetCustCode());
				request.addProperty("OrderNo", para[0]);
				request.addProperty("ShipFirstName", para[1]);
				request.addProperty("ShipLastName", para[2]);
				request.addProperty("ShipContactno", para[3]);
				request.addProperty("ShipEmail", para[4]);
				request.addProperty("ShipAddress", para[5]);
				request.addProperty("ShipCity", para[6]);
				request.addProperty("ShipState", para[7]);
				request.addProperty("ShipCountry", para[8]);
				// Index 10 holds the ship pincode and index 9 the order type, so callers pass
				// eleven arguments with the type before the pincode.
				request.addProperty("ShipPincode", para[10]);
				request.addProperty("OrderType", para[9]);
				

			}
			if (method.equals("MyOrderList")) {
				
				request.addProperty("userid", Config.GetId());
				request.addProperty("UserLoginMobileNo",Config.GetCustCode());
				request.addProperty("Pincode",Config.GetPinCode());
				request.addProperty("Area", Config.GetAreaName());

			}
			if (method.equals("ChangePincode")) {
				if(Config.GetId()!=null){
					request.addProperty("userid", Config.GetId());
				}else{
					request.addProperty("userid", "0");
				}
				// The current pincode and area are sent as the old values; this block sends no new
				// ones.
				request.addProperty("Oldpincode",Config.GetPinCode());
				request.addProperty("OldArea",Config.GetAreaName());

			}
			if (method.equals("Enquiry")) {
				if(Config.GetId()!=null){
					request.addProperty("UserId", Config.GetId());
				}else{
					request.addProperty("UserId", "0");
				}
				request.addProperty("Area",Config.GetAreaName());
				request.addProperty("Pincode",Config.GetPinCode());
				request.addProperty("FirstName", para[0]);
				request.addProperty("LastName",para[1]);
				request.addProperty("contactno", para[2]);
				request.addProperty("emailid", para[3]);
				request.addProperty("message", para[4]);

			}
			
			
			// Must follow request construction, because SetEnvelope reads the request field.
			SetEnvelope();
			// The inner catch covers transport and response failures; both catches put the
			// exception's toString in result, so callers can tell failure from data only by its
			// content.
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// The response object is flattened to text with toString, leaving any structure
				// for the caller to parse.
				result = envelope.getResponse().toString();
				Log.d("result", ""+result);
			} catch (Exception e) {
				result = e.toString();

			}
		
		} catch (Exception e) {
			result = e.toString();

		}
		return result;
	}
}
