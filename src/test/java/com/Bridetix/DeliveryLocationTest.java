package com.Bridetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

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

        click(pin, R.id.submit);
        MainActivity home = follow(pin, MainActivity.class);
        waitFor("the banners", () -> home.viewPager.getAdapter() != null);
        assertEquals(3, home.viewPager.getAdapter().getCount());
        assertTrue(home.isFinishing() == false);
        assertFalse(pin.findViewById(R.id.submit).isEnabled() == false);
    }
}
