/*
 * Tests the home screen, its navigation drawer, search and version check against the stub server.
 * openHome launches the main activity and waits until the banner pager, the featured product list
 * and the drawer all have adapters, since each is filled by its own server reply. The drawer
 * helpers read group names from the adapter and click groups or children by flat list position,
 * idling the main looper so the resulting intent is recorded before it is read. Most checks read
 * the intent the screen started through Robolectric's shadow of the activity; the version test
 * restarts the stub server on a new version and points a system property at it.
 */
package com.Bridetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    /**
     * The drawer is an expandable list whose groups are menu headers and whose children are
     * categories.
     */
    private static ExpandableListView drawer(MainActivity home) {
        return home.findViewById(R.id.list_slidermenu);
    }

    private MainActivity openHome() {
        MainActivity home = launch(MainActivity.class);
        waitFor("home data and menu", () -> home.viewPager.getAdapter() != null && home.listview1.getAdapter() != null
                && drawer(home).getAdapter() != null);
        return home;
    }

    @Test
    public void homeShowsBannersCollectionsProductsAndPopup() throws Exception {
        deliverTo302001AsDemoMember();
        // Puts a product in the cart before home loads, so the badge has a count of 1 on first
        // display.
        new WebserviceCall().call("AddToCart", "105", "1", "399.0000");
        MainActivity home = openHome();

        assertEquals(3, home.viewPager.getAdapter().getCount());
        // The indicator hands page changes on to the auto-swipe, which then goes on from that page.
        home.viewPager.setCurrentItem(2);
        java.lang.reflect.Field currentPage = MainActivity.class.getDeclaredField("currentPage");
        currentPage.setAccessible(true);
        assertEquals(2, currentPage.getInt(home));
        assertEquals(2, home.listview.getAdapter().getCount());
        assertEquals(5, home.listview1.getAdapter().getCount());
        assertEquals("1", text(home, R.id.tv_cartCount));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_cartCount).getVisibility());
        // A promotional popup dialog is expected on home, found among all shown dialogs by its
        // image view.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.imageView2) != null));

        RecyclerView grid = home.recyclerView;
        // A grid cell is created and bound by hand at position 1 so its click listener can be
        // fired without layout.
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, 1);
        cell.itemView.performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals("Jewellery", list.getStringExtra("collections"));
        assertEquals("", list.getStringExtra("categories"));

        // The featured product's footer link opens its whole collection.
        View row = home.listview1.getAdapter().getView(0, null, home.listview1);
        row.findViewById(R.id.mtitlecoll).performClick();
        assertEquals("Bridal Wear", shadowOf(home).getNextStartedActivity().getStringExtra("collections"));
        Intent share = share(home, row.findViewById(R.id.img_whatsapp));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Red Bridal Lehenga\n1 set\nMRP: ₹ 4999.0000\nDiscount: 10 % off\nSale price: ₹ 4499.0000"));
    }

    /**
     * java.util.Timer names its threads Timer-N, so counting live threads with that prefix counts
     * running timers in the process.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void leavingHomeStopsTheBannerAutoSwipe() {
        Config.SetPinCode("302001");
        long before = timers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the banners", () -> controller.get().viewPager.getAdapter() != null);
        // Setting up home must start exactly one extra timer for the banner auto-swipe.
        assertEquals(before + 1, timers());
        // Destroying the activity must end that timer thread; the wait covers the thread finishing
        // after cancellation.
        controller.pause().stop().destroy();
        waitFor("the auto-swipe to stop", () -> timers() == before);
    }

    @Test
    public void addingAFeaturedProductCountsTheBadgeUp() {
        deliverTo302001AsDemoMember();
        MainActivity home = openHome();
        assertEquals(View.GONE, home.findViewById(R.id.tv_cartCount).getVisibility());
        View row = home.listview1.getAdapter().getView(0, null, home.listview1);
        // The add button is disabled at once, before the server reply, and the badge appears only
        // after the reply.
        row.findViewById(R.id.tv_addProduct).performClick();
        assertFalse(row.findViewById(R.id.tv_addProduct).isEnabled());
        waitFor("the badge", () -> "1".equals(text(home, R.id.tv_cartCount)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_cartCount).getVisibility());
    }

    /**
     * Collects each group's main collection name in drawer order, for lookups by name.
     */
    private List<String> groups(MainActivity home) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer(home).getExpandableListAdapter().getGroupCount(); i++) {
            names.add(((MenuItemHeader) drawer(home).getExpandableListAdapter().getGroup(i)).getMainCollection());
        }
        return names;
    }

    private void tapChild(MainActivity home, int group, int child) {
        ExpandableListView drawer = drawer(home);
        // A child only has a flat list position while its group is expanded, so the group is
        // expanded first.
        drawer.expandGroup(group);
        // The click goes through performItemClick with a null view, which is enough to reach the
        // drawer's child listener.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The named group must be present; indexOf would give −1 for a missing name and no valid
     * position.
     */
    private void tapGroup(MainActivity home, String name) {
        ExpandableListView drawer = drawer(home);
        int group = groups(home).indexOf(name);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerForGuestOpensCollectionsCategoriesAndScreens() {
        Config.SetPinCode("302001");
        MainActivity home = openHome();
        assertEquals("Login / Sign Up", text(home, R.id.txtlogintext));
        List<String> names = groups(home);
        assertTrue(names.contains("Login") && names.contains("Register"));
        assertFalse(names.contains("Logout") || names.contains("My Account"));

        // Child 0 of a collection opens the whole collection with an empty category, and child 2
        // opens the Saree category.
        tapChild(home, 0, 0);
        Intent whole = shadowOf(home).getNextStartedActivity();
        assertEquals("Bridal Wear", whole.getStringExtra("collections"));
        assertEquals("", whole.getStringExtra("categories"));
        tapChild(home, 0, 2);
        assertEquals("Saree", shadowOf(home).getNextStartedActivity().getStringExtra("categories"));

        tapGroup(home, "Login");
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapGroup(home, "Register");
        assertEquals(SignUp.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapGroup(home, "Change Location");
        assertEquals(ChangePinCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapGroup(home, "Contact Us");
        assertEquals(ContactUs.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerForMemberGreetsAndLogsOut() {
        deliverTo302001AsDemoMember();
        MainActivity home = openHome();
        assertEquals("Hi, Asha Verma\nBTX1001", text(home, R.id.txtlogintext));
        List<String> names = groups(home);
        assertFalse(names.contains("Login") || names.contains("Register"));

        tapGroup(home, "My Account");
        assertEquals(MyProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logout must clear the stored id and customer code and send the member to the login
        // screen.
        tapGroup(home, "Logout");
        assertNull(Config.GetId());
        assertNull(Config.GetCustCode());
        follow(home, LoginActivity.class);
    }

    @Test
    public void searchListsMatchingTitlesAndOpensResults() {
        Config.SetPinCode("302001");
        MainActivity home = openHome();
        click(home, R.id.seachmrnu);
        // Typed quickly: the lookup for "e" is still on its way when "earrings" is typed.
        home.msearchview.setQuery("e", false);
        home.msearchview.setQuery("earrings", false);
        waitFor("suggestions", () -> home.mListViewsearch.getAdapter() != null && home.mListViewsearch.getAdapter().getCount() == 2);
        // Picking a suggestion opens the product list with that suggestion's full title as the
        // search.
        pickRow(home.mListViewsearch, 1);
        ProductList results = follow(home, ProductList.class);
        assertEquals("Gold Jhumka Earrings", results.search);

        click(home, R.id.seachmrnu);
        // Submitting the query instead passes the typed text unchanged as the search extra.
        home.msearchview.setQuery("saree", true);
        assertEquals("saree", shadowOf(home).getNextStartedActivity().getStringExtra("search"));
    }

    @Test
    public void versionCheckAsksForUpgradeOnlyWhenVersionsDiffer() throws Exception {
        Config.SetPinCode("302001");
        MainActivity home = openHome();
        // Advances the main looper 2 seconds in 100 ms steps with short real sleeps, giving the
        // background version check time to reply and post its result.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // ProgressDialog is itself an AlertDialog, so it is excluded to look only for a real
        // upgrade prompt.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)));

        server.stop();
        // A new stub server reporting version 1.23 replaces the old one, and the version URL
        // property points the app at it before updateapp runs again.
        server = shopstub.ShopServer.start(0, "1.23");
        System.setProperty("shop.version.url", server.versionUrl());
        home.updateapp();
        waitFor("the upgrade dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)));
        Dialog upgrade = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)).findFirst().get();
        assertEquals("Upgrade Now", ((AlertDialog) upgrade).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
