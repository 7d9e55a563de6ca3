/*
 * Runs the product-adding flow under Robolectric from the dashboard through ProductSelection to
 * AddProducts, and checks what reaches the server state and the S3Api object map. setUp seeds a
 * merchant, writes two Firestore categories, grants storage permission and stores three small
 * JPEGs under a "ready" prefix. Robolectric does not start activities itself, so the main test
 * takes each started intent from the shadow activity and builds the next activity from it. Two
 * shorter tests check that typed stock survives a pause and resume, and that rotation drops the
 * image sheet. The helpers open the image sheet, read the catalogue under a lock on the server
 * state, and find the products page by fragment nesting.
 */
package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.products;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.ProductSelection;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.AddedCategoriesBottomSheet;
import com.eldetec.digidukaan.bottom.imagesBottomSheet;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ProductsApi;
import backend.S3Api;
import backend.StandInServer;
import backend.State;

/**
 * Catalogue tab, products page: add a product (name, price, stock, category, one gallery image that
 * goes to S3 through the AWS SDK, one picture from the image sheet's web search); without an image it
 * is refused first. The list then shows the product with its uploaded picture. The add screen's save
 * button reads Save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddProductTest {
    /**
     * Kept as a field because catalogue() needs the seeded user after setUp.
     */
    private State.User merchant;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        FirebaseFirestore.clearAll();
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "03001234567");
        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
        // Each category is written straight to Firestore at Business/<phone>/categories/<name>,
        // with the name as the document id, an empty url and status "0".
        for (String name : new String[]{"Shoes", "Bags"}) {
            Map<String, Object> cat = new HashMap<>();
            cat.put("name", name);
            cat.put("url", "");
            cat.put("status", "0");
            FirebaseFirestore.getInstance().document("Business/03001234567/categories/" + name).set(cat);
        }
        // The shadow application grants the permission, so checks for it made during the test
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pictures the stand-in holds, which the web search looks through by name.
        for (String name : new String[]{"leather-shoes-brown.jpg", "leather-shoes-black.jpg", "canvas-shoes.jpg"}) {
            // Each entry is a 20 by 20 bitmap compressed to JPEG at quality 90, stored under
            // product-images/ready/ with its file name; the names are what the search matches
            // against.
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            S3Api.objects().put("product-images/ready/" + name, jpeg.toByteArray());
        }
    }

    @Test
    public void addsAProductWithAnImageFromTheProductsPage() throws Exception {
        // The controller is kept so the dashboard can be paused and resumed at the end.
        ActivityController<Dashboard> home = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = home.get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> productsPage(dashboard) != null && productsPage(dashboard).getView() != null));
        productsPage(dashboard).getView().findViewById(R.id.addProduct).performClick();
        // The click only records the intent; it is read here and used to build ProductSelection,
        // and the same is done to reach AddProducts.
        Intent toSelection = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProductSelection.class.getName(), toSelection.getComponent().getClassName());

        ProductSelection selection = Robolectric.buildActivity(ProductSelection.class, toSelection).setup().get();
        ((EditText) selection.findViewById(R.id.etProductName)).setText("Leather Shoes");
        selection.findViewById(R.id.addProduct).performClick();
        Intent toAdd = shadowOf(selection).getNextStartedActivity();
        AddProducts add = Robolectric.buildActivity(AddProducts.class, toAdd).setup().get();
        // A condition that is never true makes idleUntil run for its whole limit of 300, so the
        // looper gets a fixed span of pending work before the checks.
        Harness.idleUntil(() -> false, 300);
        assertEquals("Leather Shoes", ((TextView) add.findViewById(R.id.p_name)).getText().toString());
        // Opened for adding, the save button reads Save (the code gives it a word only in edit mode).
        Button save = add.findViewById(R.id.addProduct);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals("Save", save.getText().toString());

        // Price typed, no image yet: nothing is sent.
        ((EditText) add.findViewById(R.id.mrp)).setText("1500");
        add.findViewById(R.id.addProduct).performClick();
        Harness.idleUntil(() -> false, 300);
        assertEquals("Please add at least 1 image of product", ShadowToast.getTextOfLatestToast());
        // A null last request for add_product shows the refused save sent nothing to the server.
        assertNull(StandInServer.last("seller/product/add_product"));

        ((EditText) add.findViewById(R.id.inventoryEditText)).setText("12");
        add.findViewById(R.id.categoryrv).performClick();
        assertTrue(Harness.idleUntil(() -> add.getSupportFragmentManager().findFragmentByTag("AddedCategoriesBottomSheet") != null));
        AddedCategoriesBottomSheet sheet = (AddedCategoriesBottomSheet) add.getSupportFragmentManager().findFragmentByTag("AddedCategoriesBottomSheet");
        Harness.idleUntil(() -> sheet.getView() != null);
        RecyclerView cats = sheet.getView().findViewById(R.id.recyclerView);
        cats.measure(0, 0);
        cats.layout(0, 0, 1000, 2000);
        // Both seeded categories must be listed; the layout before it creates the row views that
        // the loop clicks.
        assertEquals(2, cats.getAdapter().getItemCount());
        for (int i = 0; i < cats.getChildCount(); i++) {
            // Only the row whose name is exactly "Shoes" is clicked, and the add screen's txInput
            // should then show that name.
            if (((TextView) cats.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("Shoes")) {
                cats.getChildAt(i).performClick();
            }
        }
        assertEquals("Shoes", ((TextView) add.findViewById(R.id.txInput)).getText().toString());

        // The image sheet offers the two web pictures named after the product; its first tile, then
        // "gallery", then the picker's answer gives the first image, which uploads at once.
        imagesBottomSheet images = imageSheet(add, null);
        ImageView web1 = images.getView().findViewById(R.id.iv2);
        ImageView web2 = images.getView().findViewById(R.id.iv3);
        // Waits until both web tiles have loaded bitmaps; only then is the check on the visible
        // tile count meaningful.
        assertTrue(Harness.idleUntil(() -> web1.getDrawable() instanceof BitmapDrawable && web2.getDrawable() instanceof BitmapDrawable));
        // Two results, two tiles: the third shows nothing to tap.
        assertTrue(web2.isShown());
        assertFalse(images.getView().findViewById(R.id.iv4).isShown());
        images.getView().findViewById(R.id.iv1).performClick();
        // Clicking the first tile opens a chooser dialog, and its gallery entry starts the picker
        // for a result.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.galleryRv).performClick();
        // The intent captured here is passed back to receiveResult, so the activity gets RESULT_OK
        // for the same request it started, with a file Uri as data.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        // A 16 by 16 PNG written to the cache dir acts as the picked image.
        File png = new File(add.getCacheDir(), "shoe.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload runs asynchronously, so the test waits up to 30_000 for any stored key that
        // starts with the bucket prefix.
        assertTrue(Harness.idleUntil(() -> S3Api.objects().keySet().toString().contains("YOUR_BUCKET_NAME/"), 30_000));
        // The second image: the first web picture, saved from the sheet.
        imagesBottomSheet again = imageSheet(add, images);
        ImageView web = again.getView().findViewById(R.id.iv2);
        assertTrue(Harness.idleUntil(() -> web.getDrawable() instanceof BitmapDrawable));
        web.performClick();
        again.getView().findViewById(R.id.btnSave).performClick();

        add.findViewById(R.id.addProduct).performClick();
        // The save goes to the server asynchronously, so the test waits until the merchant's
        // catalogue holds exactly one product.
        assertTrue(Harness.idleUntil(() -> catalogue().products.size() == 1, 30_000));
        Map<String, Object> p = catalogue().products.values().iterator().next();
        assertEquals("Leather Shoes", p.get("product_name"));
        assertEquals("1500", p.get("mrp"));
        // Stock is compared with the Integer 12, so the typed "12" must be stored as a number; mrp
        // stays the string "1500".
        assertEquals(12, p.get("stock"));
        assertEquals(categoryId("Shoes"), p.get("cat_id"));
        List<?> urls = (List<?>) p.get("urls");
        assertEquals(2, urls.size());
        String key = String.valueOf(urls.get(0)).replace("https://media-bucket.example/", "");
        assertNotNull("uploaded to S3: " + urls, S3Api.objects().get("YOUR_BUCKET_NAME/" + key));
        // The second URL names leather-shoes-brown.jpg, the first of the seeded pictures, under
        // product-images/ready/.
        assertEquals("https://s3.ap-south-1.amazonaws.com/product-images/ready/leather-shoes-brown.jpg", urls.get(1));
        assertEquals("Product Added Successfully", ShadowToast.getTextOfLatestToast());
        // isFinishing shows the add screen closed itself after the success toast.
        assertTrue(add.isFinishing());

        // Back on the products page: the product shows its uploaded picture.
        home.pause().resume();
        RecyclerView rcv = productsPage(dashboard).getView().findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        rcv.measure(0, 0);
        // The layout makes row 0's view holder exist; findViewHolderForAdapterPosition returns
        // null for rows not laid out.
        rcv.layout(0, 0, 1000, 4000);
        View row = rcv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Leather Shoes", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertTrue(Harness.idleUntil(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void typedStockStaysWhenTheAddScreenComesBack() {
        ActivityController<AddProducts> add = Robolectric.buildActivity(AddProducts.class).setup();
        EditText stock = add.get().findViewById(R.id.inventoryEditText);
        // The add screen opens with 100 in the stock field before anything is typed.
        assertEquals("100", stock.getText().toString());
        stock.setText("12");
        // The same activity instance is paused and resumed, and the typed value must not be reset
        // to 100.
        add.pause().resume();
        assertEquals("12", stock.getText().toString());
    }

    /** The phone is turned while the image sheet is open: the add screen comes back, without the sheet. */
    @Test
    public void turningThePhoneWithTheImageSheetOpen() {
        ActivityController<AddProducts> add = Robolectric.buildActivity(AddProducts.class).setup();
        ((EditText) add.get().findViewById(R.id.p_name)).setText("Leather Shoes");
        imageSheet(add.get(), null);

        // The harness turns the phone with the sheet shown under this tag and checks that the add
        // screen comes back without it.
        Harness.turnPhoneClosesSheet(add, "imagesBottomSheet");
    }

    /** Opens the image sheet from the add screen (a new one, not the given earlier one). */
    private static imagesBottomSheet imageSheet(AddProducts add, imagesBottomSheet earlier) {
        add.findViewById(R.id.btnAddImage).performClick();
        // The tag alone could still match the previous sheet while it is being dismissed, so the
        // wait also requires a different instance.
        assertTrue(Harness.idleUntil(() -> add.getSupportFragmentManager().findFragmentByTag("imagesBottomSheet") instanceof imagesBottomSheet
                && add.getSupportFragmentManager().findFragmentByTag("imagesBottomSheet") != earlier));
        imagesBottomSheet sheet = (imagesBottomSheet) add.getSupportFragmentManager().findFragmentByTag("imagesBottomSheet");
        Harness.idleUntil(() -> sheet.getView() != null);
        return sheet;
    }

    /**
     * Locking the server state object keeps the read from overlapping with code that locks the
     * same object.
     */
    private ProductsApi.Catalogue catalogue() {
        synchronized (StandInServer.state()) {
            return ProductsApi.catalogue(merchant);
        }
    }

    /**
     * A linear search of categories by category_name that returns the Integer key, or null if no
     * name matches.
     */
    private Object categoryId(String name) {
        for (Map.Entry<Integer, Map<String, Object>> e : catalogue().categories.entrySet()) {
            if (name.equals(e.getValue().get("category_name"))) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * Package-private so other tests in the package can use it; it searches the same two fragment
     * levels and returns null until the page is attached.
     */
    static products productsPage(Dashboard dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof products) {
                    return (products) c;
                }
            }
        }
        return null;
    }
}
