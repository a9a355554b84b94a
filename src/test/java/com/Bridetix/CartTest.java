/*
 * Drives the cart screen end to end against the stub shop server: products are put in the cart
 * through the same web-service call the app uses, the cart screen is launched and awaited, and its
 * totals, line buttons, checkout and empty state are then checked. The tests after openCart share
 * one rule: a tap that goes to the server is followed by a wait on a visible result, usually the
 * grand total, because replies land asynchronously. The last test follows a placed order on into
 * the order history and wallet screens, so it relies on the server keeping the cart, order and
 * wallet state between calls.
 */
package com.Bridetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;

public class CartTest extends AppTestBase {

    /**
     * Puts one unit of a product into the member's cart directly on the server, so the cart screen
     * finds it already there when it loads.
     */
    private static void addToCart(String itemEntryId) {
        new WebserviceCall().call("AddToCart", itemEntryId, "1", "0");
    }

    /**
     * The cart is only usable once the adapter exists and the wallet line has text, since the
     * totals and the wallet reply arrive separately; asserting earlier would read empty views.
     */
    private static CartActivity openCart() {
        CartActivity cart = launch(CartActivity.class);
        waitFor("the cart and wallet", () -> cart.cartAdapter != null && text(cart, R.id.tv_usewalletAmount).length() > 0);
        return cart;
    }

    /** Taps a control of cart line `position`, then waits until the grand total reads `grandTotal`. */
    private static void tapLine(CartActivity cart, int position, int control, String grandTotal) {
        // Builds a fresh row view from the adapter, so the click uses that row's own listeners and
        // position.
        View row = cart.listview1.getAdapter().getView(position, null, cart.listview1);
        row.findViewById(control).performClick();
        waitFor("grand total " + grandTotal, () -> grandTotal.equals(text(cart, R.id.tv_grandTotal)));
    }

    /**
     * Expected totals trace as 399 item + 40 shipping − 39 usable wallet = 400 grand total.
     */
    @Test
    public void totalsAddShippingBelow999AndTakeWallet() {
        deliverTo302001AsDemoMember();
        addToCart("105");
        CartActivity cart = openCart();
        assertEquals(1, cart.listview1.getAdapter().getCount());
        assertEquals("₹ 399", text(cart, R.id.tv_totalAmount));
        assertEquals("₹ 40", text(cart, R.id.tv_shippingAmount));
        assertEquals("₹ 150", text(cart, R.id.tv_walletAmount));
        assertEquals("- ₹ 39", text(cart, R.id.tv_usewalletAmount));
        assertEquals("₹ 400", text(cart, R.id.tv_grandTotal));

        // Quantity changes go to the server, so the test waits for the new grand total before
        // reading the model.
        tapLine(cart, 0, R.id.tv_productPlusV, "₹ 759");
        assertEquals("2", cart.modelArrayList.get(0).getQty());
        tapLine(cart, 0, R.id.tv_productSubtractV, "₹ 400");
        // A second minus on a line already at quantity 1 must leave it at 1; the count is read
        // straight after the click, with no wait.
        View row = cart.listview1.getAdapter().getView(0, null, cart.listview1);
        row.findViewById(R.id.tv_productSubtractV).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_productCountV)).getText().toString());
    }

    /**
     * With 150.5 in the wallet and 39.5 usable, the grand total traces as 399 + 40 − 39.5 = 399.5,
     * shown with a comma decimal and no trailing zeros under the German locale.
     */
    @Test
    public void walletWithDecimalsUnderACommaLocale() throws Exception {
        deliverTo302001AsDemoMember();
        addToCart("105");
        answer("BindWallet", "{\"WalletAmount\":\"150.5000\",\"UsableWalletAmt\":\"39.5000\"}");
        // The default locale is process-wide, so it is saved here and restored in the finally
        // block; otherwise later tests would format numbers with commas.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            CartActivity cart = openCart();
            assertEquals("- ₹ 39,5", text(cart, R.id.tv_usewalletAmount));
            assertEquals("₹ 399,5", text(cart, R.id.tv_grandTotal));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * The three rows are built before any tap, so each row keeps the position it had at that
     * moment even after an earlier delete shifts the list.
     */
    @Test
    public void repliesLandingAfterTheListShiftsTouchTheirOwnLines() {
        deliverTo302001AsDemoMember();
        addToCart("105");
        addToCart("107");
        addToCart("104");
        CartActivity cart = openCart();
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = cart.listview1.getAdapter().getView(i, null, cart.listview1);
        }
        // Quick taps: each reply lands only after the taps before it changed the list.
        rows[0].findViewById(R.id.img_deletCart).performClick();
        rows[1].findViewById(R.id.tv_productPlusV).performClick();
        rows[2].findViewById(R.id.img_deletCart).performClick();
        waitFor("one line left", () -> cart.modelArrayList.size() == 1 && "2".equals(cart.modelArrayList.get(0).getQty()));
        assertEquals("Embroidered Juttis", cart.modelArrayList.get(0).getTitle());
    }

    @Test
    public void stockCapsQuantitySoldOutBlocksCheckoutAndEmptyCartShowsPanel() {
        deliverTo302001AsDemoMember();
        addToCart("103");
        addToCart("106");
        CartActivity cart = openCart();
        assertEquals("₹ 2949", text(cart, R.id.tv_totalAmount));
        assertEquals("₹ 0", text(cart, R.id.tv_shippingAmount));
        View soldOut = cart.listview1.getAdapter().getView(1, null, cart.listview1);
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.img_productList1).getVisibility());

        tapLine(cart, 0, R.id.tv_productPlusV, "₹ 5098");
        // After the first plus the saree line is at the stock limit, so a further plus on a fresh
        // row must leave its count at 2.
        View saree = cart.listview1.getAdapter().getView(0, null, cart.listview1);
        saree.findViewById(R.id.tv_productPlusV).performClick();
        assertEquals("2", ((TextView) saree.findViewById(R.id.tv_productCountV)).getText().toString());

        // Checkout is refused while a sold-out line is in the cart: a toast appears and no
        // activity is started.
        click(cart, R.id.btn_continue);
        assertEquals("Please remove some sold out products or reduce the quanity", toast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());

        // Removing the sold-out line lets checkout go on to the order number returned by the
        // server.
        tapLine(cart, 1, R.id.img_deletCart, "₹ 4448");
        assertEquals(1, cart.modelArrayList.size());
        click(cart, R.id.btn_continue);
        assertEquals("ORD5001", shadowOf(cart).getNextStartedActivity().getStringExtra("odno"));

        // Deleting the last line must swap the main cart layout for the empty-cart panel.
        cart.listview1.getAdapter().getView(0, null, cart.listview1).findViewById(R.id.img_deletCart).performClick();
        waitFor("the empty cart", () -> cart.findViewById(R.id.rel_emptyCart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.lin_mainCart).getVisibility());
    }

    @Test
    public void checkoutPlacesOrderThatShowsInHistoryAndWallet() {
        deliverTo302001AsDemoMember();
        addToCart("105");
        CartActivity cart = openCart();
        click(cart, R.id.btn_continue);
        // The shipping form is pre-filled from the member's profile, but the address is empty, so
        // the first COD tap must fail with a field error.
        ShippingDetails shipping = follow(cart, ShippingDetails.class);
        assertEquals("Asha", text(shipping, R.id.et_fname));
        assertEquals("Jaipur", text(shipping, R.id.et_city));
        click(shipping, R.id.btn_cod);
        assertEquals("Please enter address", ((EditText) shipping.findViewById(R.id.et_address)).getError().toString());
        ((EditText) shipping.findViewById(R.id.et_address)).setText("12 MI Road");
        click(shipping, R.id.btn_cod);
        // The confirmation dialog is awaited until it is built and showing, because the order
        // reply arrives asynchronously.
        waitFor("the confirmation", () -> latestDialog() != null && latestDialog().findViewById(R.id.Ok) != null && latestDialog().isShowing());
        latestDialog().findViewById(R.id.Ok).performClick();
        follow(shipping, MainActivity.class);
        // Sent again, the order finds the cart empty, and the refusal is shown.
        ShippingDetails again = launch(ShippingDetails.class);
        ((EditText) again.findViewById(R.id.et_address)).setText("12 MI Road");
        click(again, R.id.btn_cod);
        waitFor("the refusal", () -> "No items in cart".equals(toast()));

        MyOrderList orders = launch(MyOrderList.class);
        android.widget.ExpandableListView list = orders.findViewById(R.id.list_item);
        waitFor("the orders", () -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        View header = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("ORD5001", ((TextView) header.findViewById(R.id.enquiryno)).getText().toString());
        // The order total matches the cart's grand total of 400, in the server's four-decimal
        // form.
        assertEquals("₹ 400.0000", ((TextView) header.findViewById(R.id.gtt)).getText().toString());
        header.findViewById(R.id.trackOrder).performClick();
        Dialog popup = latestDialog();
        assertEquals("Order# ORD5001", ((TextView) popup.findViewById(R.id.titleo)).getText().toString());
        assertEquals("Order Type: COD", ((TextView) popup.findViewById(R.id.ostatus)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.add)).getText().toString().contains("12 MI Road"));

        MyWalletList wallet = launch(MyWalletList.class);
        waitFor("the wallet", () -> text(wallet, R.id.rtmt).length() > 0);
        // The wallet balance traces as 150 − 39 used at checkout = 111.
        assertEquals("₹ 111.0000", text(wallet, R.id.enquirydate));
        assertEquals("₹ 150.0", text(wallet, R.id.tamt));
        assertEquals("₹ 39.0", text(wallet, R.id.rtmt));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.redeemcart).getVisibility());
    }
}
