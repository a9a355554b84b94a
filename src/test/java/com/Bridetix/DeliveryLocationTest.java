/*
 * Checks how the app finds where to deliver: entering a pincode on the first-run and
 * change-location screens triggers a server check as soon as the text is set, and the outcome is
 * read from the stored pincode and area, the area spinner and the enabled state of the submit
 * button. Each test starts from a launched activity and waits on those results because the check
 * replies asynchronously. One test stops the stub server mid-test to make a check fail, and
 * another replaces the server's reply for a pincode with one listing no areas.
 */
package com.Bridetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class DeliveryLocationTest extends AppTestBase {

    @Test
    public void servedPincodeFillsAreasAndOpensHome() {
        PinCodeActivity pin = launch(PinCodeActivity.class);
        ((EditText) pin.findViewById(R.id.editpincode)).setText("302001");
        Spinner areas = pin.findViewById(R.id.spin_area);
        waitFor("the areas", () -> areas.getAdapter() != null);
        assertEquals(3, areas.getAdapter().getCount());
        assertEquals(View.VISIBLE, pin.findViewById(R.id.spilay).getVisibility());
        assertEquals("302001", Config.GetPinCode());

        // Submitting a served pincode opens home and finishes the pincode screen, so back does not
        // return to it.
        click(pin, R.id.submit);
        MainActivity home = follow(pin, MainActivity.class);
        assertTrue(pin.isFinishing());
        waitFor("the banners", () -> home.viewPager.getAdapter() != null);
        assertEquals(3, home.viewPager.getAdapter().getCount());
    }

    @Test
    public void pincodeChecksAndUnknownPincode() {
        PinCodeActivity pin = launch(PinCodeActivity.class);
        EditText pincode = pin.findViewById(R.id.editpincode);
        // Submit with an empty field and then with a four-digit value must each set a field error
        // and start no activity.
        click(pin, R.id.submit);
        assertEquals("Please enter pincode", pincode.getError().toString());
        pincode.setText("3020");
        click(pin, R.id.submit);
        assertEquals("Invalid pincode", pincode.getError().toString());
        assertNull(shadowOf(pin).getNextStartedActivity());

        // An unserved six-digit pincode disables submit, shows the server's refusal and leaves no
        // stored pincode.
        pincode.setText("110001");
        waitFor("the refusal", () -> !pin.findViewById(R.id.submit).isEnabled());
        assertEquals("Delivery not available at this pincode.", toast());
        assertNull(Config.GetPinCode());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        PinCodeActivity pin = launch(PinCodeActivity.class);
        click(pin, R.id.back);
        Dialog exit = latestDialog();
        assertEquals("Exit Confirmation", ((TextView) exit.findViewById(R.id.texttitle)).getText().toString());
        // Cancel must close the exit dialog and keep the activity running.
        exit.findViewById(R.id.Cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(pin.isFinishing());
    }

    /**
     * The stored area is replaced by the single area of the new pincode, and with one area the
     * spinner stays hidden.
     */
    @Test
    public void changeLocationWithOneAreaStoresItAndReturnsHome() {
        Config.SetPinCode("302001");
        Config.SetAreaName("C-Scheme");
        ChangePinCodeActivity change = launch(ChangePinCodeActivity.class);
        assertEquals("Update Pincode", text(change, R.id.textView));
        ((EditText) change.findViewById(R.id.editpincode)).setText("302017");
        waitFor("the area", () -> "Malviya Nagar".equals(Config.GetAreaName()));
        assertEquals("302017", Config.GetPinCode());
        assertEquals(View.GONE, change.findViewById(R.id.spilay).getVisibility());
        click(change, R.id.submit);
        follow(change, MainActivity.class);
    }

    /**
     * Once the server is stopped, the next check fails and must grey out submit, even though the
     * earlier pincode passed.
     */
    @Test
    public void failedCheckLeavesUpdateGreyedOut() {
        Config.SetPinCode("302001");
        ChangePinCodeActivity change = launch(ChangePinCodeActivity.class);
        ((EditText) change.findViewById(R.id.editpincode)).setText("302017");
        waitFor("the check", () -> "302017".equals(Config.GetPinCode()));
        assertTrue(change.findViewById(R.id.submit).isEnabled());
        server.stop();
        ((EditText) change.findViewById(R.id.editpincode)).setText("302001");
        waitFor("the failed check", () -> !change.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void servedPincodeWithoutAreasKeepsNoArea() throws Exception {
        // A success reply with an empty area array must store the pincode, keep the area name null
        // and still allow submit.
        answer("CheckPincode", "{\"Message\":\"Success\",\"Pincode\":\"302005\",\"ViewPincode\":\"302005\",\"Area\":[]}");
        PinCodeActivity pin = launch(PinCodeActivity.class);
        ((EditText) pin.findViewById(R.id.editpincode)).setText("302005");
        waitFor("the check", () -> "302005".equals(Config.GetPinCode()));
        assertNull(Config.GetAreaName());
        assertTrue(pin.findViewById(R.id.submit).isEnabled());
    }
}
