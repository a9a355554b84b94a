/*
 * Holds one wallet entry's bill number, amount and date as unconverted strings, which the list
 * adapter reads to fill each row.
 */
package com.Bridetix;

public class Wallet {
	
   String BillNo;
   String Amount;
   String Date;
	
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		this.Date = date;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		this.Amount = amount;
	}
	public String getBillNo() {
		return BillNo;
	}
	public void setBillNo(String billNo) {
		this.BillNo = billNo;
	}

	

}
