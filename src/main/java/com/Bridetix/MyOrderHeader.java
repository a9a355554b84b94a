/*
 * A plain data holder for one order's summary: order number, date, the money amounts, payment and
 * delivery status, and the shipping contact and address. Every field is a String, kept exactly as
 * received, so an amount must be parsed before any arithmetic is done on it. MyOrderList fills one
 * instance per order through the setters and uses it as a HashMap key. The class does not override
 * equals or hashCode, so a map lookup finds the children only when given the very same instance
 * that was stored.
 */
package com.Bridetix;

public class MyOrderHeader {

    /**
     * The fields have no access modifier, so other classes in com.Bridetix can read and write them
     * directly as well as through the accessors. Every field stays null until its setter runs.
     */
    String UserId, OrderNo, OrderDate, GrandTotal, PaymentStatus, ShipFirstName, ShipLastName,
            ShipAddress, ShipCity, ShipState, ShipCountry, ShipPinCode, OrderType,
            OrderTotal, TransactionID, PaymentBy, PaymentID, RoundOff,ShippingAmt,ShipContactNo,ShipEmail,DiscountAmt,DeliveryStatus;


    public String getShippingAmt() {
        return ShippingAmt;
    }

    public void setShippingAmt(String shippingAmt) {
        this.ShippingAmt = shippingAmt;
    }

    /**
     * Builds an empty header whose fields are all null. Callers fill it one setter at a time, as
     * MyOrderList does with each JSON order object.
     */
    public MyOrderHeader() {

    }


    public String getRoundOff() {
        return RoundOff;
    }

    public void setRoundOff(String roundOff) {
        this.RoundOff = roundOff;
    }

    public String getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.OrderTotal = orderTotal;
    }


    public String getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(String paymentID) {
        this.PaymentID = paymentID;
    }

    public String getTransactionID() {
        return TransactionID;
    }


	public void setTransactionID(String transactionID)
 {
        this.TransactionID = transactionID;
    }


    public String getPaymentBy() {
        return PaymentBy;
    }

	public String getDeliveryStatus() {
		return DeliveryStatus;
	}

	public void setDeliveryStatus(String deliveryStatus) {
		// The field and the parameter differ only in letter case, so this plain assignment reaches
		// the field even without "this.".
		DeliveryStatus = deliveryStatus;
	}

	public void setPaymentBy(String paymentBy) {
        this.PaymentBy = paymentBy;
    }


    public String getShipContactNo() {
        return ShipContactNo;
    }

    /**
     * The parameter has exactly the same name as the field and hides it, so "this." is required
     * here. Without it, the parameter would be assigned to itself and the field would stay null.
     */
    public void setShipContactNo(String ShipContactNo) {
        this.ShipContactNo = ShipContactNo;
    }

    public String getShipEmail() {
        return ShipEmail;
    }

    public void setShipEmail(String ShipEmail) {
        // Same shadowing as in setShipContactNo: the parameter name matches the field, so the
        // field is only reached through "this.".
        this.ShipEmail = ShipEmail;
    }

    public String getDiscountAmt() {
        return DiscountAmt;
    }

    public void setDiscountAmt(String DiscountAmt) {
        // Same shadowing again: without "this.", the field DiscountAmt would never change.
        this.DiscountAmt = DiscountAmt;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.OrderNo = orderNo;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        this.OrderDate = orderDate;
    }

    public String getGrandTotal() {
        return GrandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.GrandTotal = grandTotal;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.PaymentStatus = paymentStatus;
    }

    public String getShipFirstName() {
        return ShipFirstName;
    }

    public void setShipFirstName(String shipFirstName) {
        this.ShipFirstName = shipFirstName;
    }

    public String getShipLastName() {
        return ShipLastName;
    }

    public void setShipLastName(String shipLastName) {
        this.ShipLastName = shipLastName;
    }

    public String getShipAddress() {
        return ShipAddress;
    }

    public void setShipAddress(String shipAddress) {
        this.ShipAddress = shipAddress;
    }

    public String getShipCity() {
        return ShipCity;
    }

    public void setShipCity(String shipCity) {
        this.ShipCity = shipCity;
    }

    public String getShipState() {
        return ShipState;
    }

    public void setShipState(String shipState) {
        this.ShipState = shipState;
    }

    public String getShipCountry() {
        return ShipCountry;
    }

    public void setShipCountry(String shipCountry) {
        this.ShipCountry = shipCountry;
    }

    public String getShipPinCode() {
        return ShipPinCode;
    }

    public void setShipPinCode(String shipPinCode) {
        this.ShipPinCode = shipPinCode;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        this.OrderType = orderType;
    }
}
