/*
 * Covers the product list and product detail screens: sorting, the filter and search dialogs,
 * adding to the cart, sharing, and refused adds. openList and openDetail build the launch intents
 * directly and wait for the first load. Before any action that reloads the list, a test sets
 * collectionAdapter to null so that waitForProducts waits for the new load rather than passing on
 * the old adapter. Server replies can be overridden per test, as in the out-of-stock case, and
 * toasts are reset between screens so a wait does not match an earlier message.
 */
package com.Bridetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends AppTestBase {

    /**
     * Every extra the list screen reads is set, with empty strings for unused filters, so the
     * first request is built from the given collection and category only.
     */
    private static ProductList openList(String collections, String categories) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductList.class);
        intent.putExtra("collections", collections);
        intent.putExtra("categories", categories);
        intent.putExtra("items", "");
        intent.putExtra("brands", "");
        intent.putExtra("sort", "");
        intent.putExtra("search", "");
        ProductList list = Robolectric.buildActivity(ProductList.class, intent).setup().get();
        waitForProducts(list);
        return list;
    }

    private static ProductDetail openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class).putExtra("id", id);
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, intent).setup().get();
        waitFor("the product", () -> text(detail, R.id.textViewtitle).length() > 0);
        return detail;
    }

    /**
     * Both adapters must be set; after collectionAdapter is cleared, this wait passes only once a
     * fresh load has finished.
     */
    private static void waitForProducts(ProductList list) {
        waitFor("the products", () -> list.mListView.getAdapter() != null && list.collectionAdapter != null);
    }

    private static String titleOfRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_productName)).getText().toString();
    }

    /**
     * Assumes the brand adapter's rows follow mArrayListBrandname's order; the brand must be
     * present, since −1 is not a valid row.
     */
    private static CheckBox brandBox(ProductList list, ListView brands, String brand) {
        int row = -1;
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            if (list.mArrayListBrandname.get(i).getTitle().equals(brand)) {
                row = i;
            }
        }
        return brands.getAdapter().getView(row, null, brands).findViewById(R.id.checkBox);
    }

    @Test
    public void listFollowsIntentSortAndFilterDialog() {
        Config.SetPinCode("302001");
        ProductList list = openList("Jewellery", "");
        assertEquals("Jewellery", text(list, R.id.textView));
        assertEquals(3, list.mListView.getAdapter().getCount());

        click(list, R.id.sortbutton);
        list.collectionAdapter = null;
        // Price low to high must set sort to "L" and put the cheapest item first.
        ShadowDialog.getLatestDialog().findViewById(R.id.pricelowtohightitle).performClick();
        waitForProducts(list);
        assertEquals("L", list.sort);
        assertEquals("Pearl Drop Earrings", titleOfRow(list.mListView, 0));
        assertEquals("Kundan Necklace Set", titleOfRow(list.mListView, 2));

        // The filter dialog: every brand the search finds, and only the checked ones are sent.
        click(list, R.id.filterbutton);
        Dialog filter = ShadowDialog.getLatestDialog();
        // The metal tab shows the brand list and hides the collection list.
        filter.findViewById(R.id.metal).performClick();
        ListView brands = filter.findViewById(R.id.brandlistview);
        assertEquals(View.VISIBLE, brands.getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.collectionlistview).getVisibility());
        assertEquals(5, brands.getAdapter().getCount());
        // Only the checked brand is sent, so the reload keeps one product.
        brandBox(list, brands, "Meenakari").performClick();
        list.collectionAdapter = null;
        filter.findViewById(R.id.submit).performClick();
        waitForProducts(list);
        assertEquals("Meenakari", list.brands);
        assertEquals(1, list.mListView.getAdapter().getCount());
        assertEquals("Gold Jhumka Earrings", titleOfRow(list.mListView, 0));
        // Reopened after the reload, the dialog shows the filter in force.
        click(list, R.id.filterbutton);
        assertTrue(brandBox(list, ShadowDialog.getLatestDialog().findViewById(R.id.brandlistview), "Meenakari").isChecked());

        tapRow(list.mListView, 0);
        assertEquals("106", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void searchDialogOnTheListReloadsWithThePickedTitle() {
        Config.SetPinCode("302001");
        ProductList list = openList("Footwear", "");
        click(list, R.id.seachmrnu);
        // Typed quickly: the lookup for "e" is still on its way when "necklace" is typed.
        list.msearchview.setQuery("e", false);
        list.msearchview.setQuery("necklace", false);
        waitFor("suggestions", () -> list.mListViewsearch.getAdapter() != null && list.mListViewsearch.getAdapter().getCount() == 1);
        list.collectionAdapter = null;
        pickRow(list.mListViewsearch, 0);
        waitForProducts(list);
        assertEquals("Kundan Necklace Set", list.search);
        // The reload after picking the title must give an empty product list for this launch.
        assertEquals(0, list.mListView.getAdapter().getCount());
    }

    @Test
    public void addFromListDisablesButtonAndCountsBadgeUp() {
        deliverTo302001AsDemoMember();
        ProductList list = openList("", "Earrings");
        assertEquals(View.GONE, list.findViewById(R.id.tv_cartCount).getVisibility());
        View row = list.mListView.getAdapter().getView(0, null, list.mListView);
        TextView add = row.findViewById(R.id.tv_addProduct);
        assertTrue(add.isEnabled());
        // The button is disabled at once, before the reply; the badge and toast follow the reply.
        add.performClick();
        assertFalse(add.isEnabled());
        waitFor("the badge", () -> "1".equals(text(list, R.id.tv_cartCount)));
        assertEquals("Product Added Successfully", toast());

        // Reloaded from the server, the product now shows as already in the cart.
        list.collectionAdapter = null;
        // onStart is called directly to force a reload from the server, which must now mark the
        // product as already in the cart.
        list.onStart();
        waitForProducts(list);
        View reloaded = list.mListView.getAdapter().getView(0, null, list.mListView);
        assertFalse(reloaded.findViewById(R.id.tv_addProduct).isEnabled());
        assertEquals("1", text(list, R.id.tv_cartCount));
    }

    /**
     * A guest's add from the list or from the detail screen must send them to login instead.
     */
    @Test
    public void guestAddingIsSentToLogin() {
        Config.SetPinCode("302001");
        ProductList list = openList("Footwear", "");
        View row = list.mListView.getAdapter().getView(0, null, list.mListView);
        row.findViewById(R.id.tv_addProduct).performClick();
        follow(list, LoginActivity.class);

        ProductDetail detail = openDetail("107");
        click(detail, R.id.btn_login);
        follow(detail, LoginActivity.class);
    }

    @Test
    public void detailShowsPricesDiscountAndAddsToCart() {
        deliverTo302001AsDemoMember();
        ProductDetail detail = openDetail("101");
        assertEquals("Bridal Wear >> Lehenga >> Red Bridal Lehenga", text(detail, R.id.titlep));
        // The discount traces as (4999 − 4499) / 4999 ≈ 10 %, shown as "10 % off".
        assertEquals("₹ 4499.0000", text(detail, R.id.tv_productOriginalPrice));
        assertEquals("₹ 4999.0000", text(detail, R.id.tv_productMainPrice));
        assertEquals("10 % off", text(detail, R.id.tv_productNamedis));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_cartCount).getVisibility());

        click(detail, R.id.btn_login);
        // After a successful add the button reads SELECTED and stays disabled.
        waitFor("the add", () -> "SELECTED".equals(text(detail, R.id.btn_login)));
        assertFalse(detail.findViewById(R.id.btn_login).isEnabled());
        assertEquals("1", text(detail, R.id.tv_cartCount));
    }

    @Test
    public void shareSendsImageAndPriceText() {
        Config.SetPinCode("302001");
        ProductList list = openList("Bridal Wear", "");
        View row = list.mListView.getAdapter().getView(0, null, list.mListView);
        Intent share = share(list, row.findViewById(R.id.img_whatsapp));
        // The share intent targets one messaging app's package and carries both the price text and
        // an image stream.
        assertEquals("com.whatsapp", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Red Bridal Lehenga\n1 set\nMRP: ₹ 4999.0000\nDiscount: 10 % off\nSale price: ₹ 4499.0000"));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        ProductDetail detail = openDetail("101");
        Intent fromDetail = share(detail, detail.findViewById(R.id.share));
        assertTrue(fromDetail.getStringExtra(Intent.EXTRA_TEXT).contains("Sale price: ₹ 4499.0000"));
        assertTrue(fromDetail.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void refusedAddIsShownAndNotCounted() throws Exception {
        deliverTo302001AsDemoMember();
        // Every AddToCart reply now carries an out-of-stock message, so the button must come back
        // enabled and the badge stay hidden.
        answer("AddToCart", "{\"Message\":\"Out of stock\"}");
        ProductDetail detail = openDetail("101");
        click(detail, R.id.btn_login);
        waitFor("the refusal", () -> "Out of stock".equals(toast()));
        assertTrue(detail.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_cartCount).getVisibility());

        ProductList list = openList("", "Earrings");
        // Clears the earlier toast so the second wait only passes on the list screen's own
        // refusal.
        ShadowToast.reset();
        list.mListView.getAdapter().getView(0, null, list.mListView).findViewById(R.id.tv_addProduct).performClick();
        waitFor("the refusal", () -> "Out of stock".equals(toast()));
        assertEquals(View.GONE, list.findViewById(R.id.tv_cartCount).getVisibility());
    }
}
