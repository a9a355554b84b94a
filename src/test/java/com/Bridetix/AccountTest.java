/*
 * Drives the account screens end to end against the stub shop server from AppTestBase: login, sign
 * up with and without a referral code, the profile hub, profile update and the contact form. Each
 * test types into fields and clicks. It then either reads an EditText error at once or waits for a
 * toast, a dialog or a Config value produced by the server's reply. The member data checked comes
 * from the server's seed, with Asha Verma as member 1 and code BTX1001.
 */
package com.Bridetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;

public class AccountTest extends AppTestBase {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The click handlers set field errors synchronously, so the error can be read straight after
     * the click.
     */
    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void loginChecksFieldsRefusesWrongPasswordAndStoresMember() {
        Config.SetPinCode("302001");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("Please enter mobile no", error(login, R.id.et_mobile).toString());
        // Five digits is not empty but fails the 10-character check.
        type(login, R.id.et_mobile, "98765");
        click(login, R.id.btn_login);
        assertEquals("Invalid mobile no", error(login, R.id.et_mobile).toString());
        type(login, R.id.et_mobile, "9876543210");
        click(login, R.id.btn_login);
        assertEquals("Please enter password", error(login, R.id.et_password).toString());

        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        // The wrong password reaches the server, and its refusal text comes back as the toast;
        // nothing is stored.
        waitFor("the refusal", () -> "Invalid mobile no or password".equals(toast()));
        assertNull(Config.GetId());

        type(login, R.id.et_password, "asha123");
        click(login, R.id.btn_login);
        waitFor("the login", () -> Config.GetId() != null);
        // The stored values come from the server's user record, not from what was typed.
        assertEquals("BTX1001", Config.GetCustCode());
        assertEquals("Asha Verma", Config.GetMemberName());
        follow(login, MainActivity.class);
    }

    private static SignUp filledSignUp(String mobile) {
        SignUp signUp = launch(SignUp.class);
        type(signUp, R.id.et_fname, "ravi");
        type(signUp, R.id.et_lname, "kumar");
        type(signUp, R.id.et_mobile, mobile);
        type(signUp, R.id.et_email, "ravi@example.com");
        type(signUp, R.id.et_password, "ravi123");
        return signUp;
    }

    @Test
    public void signUpNeedsReferralCodeWhenYesAndRegistersWithIt() {
        Config.SetPinCode("302001");
        SignUp signUp = filledSignUp("9000000001");
        // Only the first name is cleared, so the first-name check fires; refilling it then shows
        // that the referral field is required by default.
        type(signUp, R.id.et_fname, "");
        click(signUp, R.id.btn_login);
        assertEquals("Please enter frist name", error(signUp, R.id.et_fname).toString());
        type(signUp, R.id.et_fname, "ravi");
        click(signUp, R.id.btn_login);
        assertEquals("Please enter referral code", error(signUp, R.id.et_refcode).toString());

        type(signUp, R.id.et_refcode, "BTX9999");
        click(signUp, R.id.btn_login);
        // The unknown code is refused by the server, not by the form.
        waitFor("the refusal", () -> "Invalid referral code".equals(toast()));

        type(signUp, R.id.et_refcode, "BTX1001");
        click(signUp, R.id.btn_login);
        waitFor("the registration dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.userid) != null);
        Dialog done = latestDialog();
        // The new member gets the next code after the seed's BTX1001, and the lowercase names
        // typed are shown capitalized.
        assertEquals("User ID: BTX1002", ((android.widget.TextView) done.findViewById(R.id.userid)).getText().toString());
        assertEquals("Name: Ravi Kumar", ((android.widget.TextView) done.findViewById(R.id.name)).getText().toString());
        done.findViewById(R.id.Ok).performClick();
        // By the time Ok has been pressed, the new member is stored as Id 2.
        assertEquals("2", Config.GetId());
        follow(signUp, MainActivity.class);

        // The referrer's wallet earned the bonus.
        Config.SetId("1");
        Config.SetCustCode("BTX1001");
        assertEquals(true, new WebserviceCall().call("MyWallet").contains("\"WalletBalanceAmt\":\"250.0000\""));
    }

    @Test
    public void signUpWithoutReferralRefusesTakenMobile() {
        Config.SetPinCode("302001");
        SignUp signUp = filledSignUp("9876543210");
        ((android.widget.RadioButton) signUp.findViewById(R.id.radioButton4)).setChecked(true);
        // The other radio choice hides the referral field, so the form goes straight to the
        // server, which refuses the demo member's mobile.
        assertEquals(android.view.View.GONE, signUp.findViewById(R.id.et_refcode).getVisibility());
        click(signUp, R.id.btn_login);
        waitFor("the refusal", () -> "This mobile no is already registered".equals(toast()));
        assertNull(Config.GetId());
    }

    @Test
    public void profileHubOpensScreensAndLogsOut() {
        deliverTo302001AsDemoMember();
        MyProfileActivity profile = launch(MyProfileActivity.class);
        assertEquals("Asha Verma", text(profile, R.id.tv_name));
        assertEquals("My Code : BTX1001", text(profile, R.id.tv_code));
        // Each card is tapped on the same profile instance, and follow checks the next screen it
        // started.
        click(profile, R.id.card_myOrders);
        follow(profile, MyOrderList.class);
        click(profile, R.id.card_myTeam);
        follow(profile, MyWalletList.class);
        click(profile, R.id.card_profileDetails);
        follow(profile, UpdateProfile.class);
        click(profile, R.id.card_logOut);
        // Logout clears the member at once, before the login screen is opened.
        assertNull(Config.GetId());
        assertEquals("Successfully Logout", toast());
        follow(profile, LoginActivity.class);
    }

    @Test
    public void updateProfileSendsChangesAndStoresThem() {
        deliverTo302001AsDemoMember();
        UpdateProfile update = launch(UpdateProfile.class);
        assertEquals("asha@example.com", text(update, R.id.et_email));
        type(update, R.id.et_email, "");
        click(update, R.id.btn_login);
        assertEquals("Please enter email", error(update, R.id.et_email).toString());
        type(update, R.id.et_email, "asha.v@example.com");
        type(update, R.id.et_lname, "Sharma");
        type(update, R.id.et_mobile, "9876500000");
        click(update, R.id.btn_login);
        waitFor("the update", () -> "Sharma".equals(Config.GetMemberLastName()));
        // MemberName is rebuilt from the first and last names after the update.
        assertEquals("Asha Sharma", Config.GetMemberName());
        assertEquals("asha.v@example.com", Config.GetEmailId());
        assertEquals("9876500000", Config.GetContactNo());
        follow(update, MainActivity.class);
    }

    @Test
    public void contactUsPrefillsMemberChecksMessageAndThanks() {
        deliverTo302001AsDemoMember();
        ContactUs contact = launch(ContactUs.class);
        assertEquals("9876543210", text(contact, R.id.et_mobile));
        click(contact, R.id.btn_login);
        // The message is typed into the field whose id is et_refcode.
        assertEquals("Please enter message", error(contact, R.id.et_refcode).toString());
        type(contact, R.id.et_refcode, "Do you deliver on Sundays?");
        click(contact, R.id.btn_login);
        waitFor("the thanks", () -> "Thank you for contacting us.".equals(toast()));
        // After the thanks, the first-name field is emptied.
        assertEquals("", text(contact, R.id.et_fname));
    }
}
