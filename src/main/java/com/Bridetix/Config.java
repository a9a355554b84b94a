/*
 * Static fields hold each value for the life of the app process. Paired Get and Set methods read
 * and write them with no checks, so any screen sees at once what another screen stored. Nothing is
 * written to storage, so a new process starts with every value null.
 */
package com.Bridetix;

/**
 * The delivery location and the logged-in member, shared by every screen while the app runs.
 * A null Id means a guest; logout sets every member value back to null.
 */
public class Config {
	/**
	 * The location values are stored by the pincode screens; the tests set PinCode and ViewPinCode
	 * to the same code.
	 */
	private static String PinCode;
	private static String ViewPinCode;
	private static String AreaName;
	/**
	 * LoginActivity fills Id through CustCode together from one user record, and they are read
	 * back as strings exactly as the server sent them.
	 */
	private static String Id;
	private static String MemberFirstName;
	private static String MemberLastName;
	private static String MemberName;
	private static String ContactNo;
	private static String EmailId;
	private static String Password;
	private static String CustCode;

	public static String GetPinCode() {
		return PinCode;
	}

	public static void SetPinCode(String value) {
		PinCode = value;
	}

	public static String GetViewPinCode() {
		return ViewPinCode;
	}

	public static void SetViewPinCode(String value) {
		ViewPinCode = value;
	}

	public static String GetAreaName() {
		return AreaName;
	}

	public static void SetAreaName(String value) {
		AreaName = value;
	}

	public static String GetId() {
		return Id;
	}

	public static void SetId(String value) {
		Id = value;
	}

	public static String GetMemberFirstName() {
		return MemberFirstName;
	}

	public static void SetMemberFirstName(String value) {
		MemberFirstName = value;
	}

	public static String GetMemberLastName() {
		return MemberLastName;
	}

	public static void SetMemberLastName(String value) {
		MemberLastName = value;
	}

	public static String GetMemberName() {
		return MemberName;
	}

	public static void SetMemberName(String value) {
		MemberName = value;
	}

	public static String GetContactNo() {
		return ContactNo;
	}

	public static void SetContactNo(String value) {
		ContactNo = value;
	}

	public static String GetEmailId() {
		return EmailId;
	}

	public static void SetEmailId(String value) {
		EmailId = value;
	}

	public static String GetPassword() {
		return Password;
	}

	public static void SetPassword(String value) {
		Password = value;
	}

	public static String GetCustCode() {
		return CustCode;
	}

	public static void SetCustCode(String value) {
		CustCode = value;
	}
}
