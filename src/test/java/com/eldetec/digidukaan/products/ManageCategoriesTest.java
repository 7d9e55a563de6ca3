package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.AddCategories;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Fragments.categories;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.ProductsApi;
import backend.S3Api;
import backend.StandInServer;
import backend.State;

/** Categories page with two categories: switch one off, rename the other with a new image (kept when the page reloads), delete the first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ManageCategoriesTest {
    private State.User merchant;

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        // The same phone number is used for sign-in and as the business id in the Firestore paths
        // below, so the app reads the categories written here.
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "03001234567");
        // Stock-related features are switched on through this shared preference before any screen
        // is built.
        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
        // Two categories, each with an empty image url and status "0", written to Firestore under
        // the merchant's business document and keyed by their names.
        for (String name : new String[]{"Bags", "Shoes"}) {
            Map<String, Object> cat = new HashMap<>();
            cat.put("name", name);
            cat.put("url", "");
            cat.put("status", "0");
            FirebaseFirestore.getInstance().document("Business/03001234567/categories/" + name).set(cat);
        }
        // Camera and storage permissions are granted up front so the image-picking flows go
        // straight on without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void switchesEditsWithAnImageAndDeletes() throws Exception {
        // The controller is kept so the Dashboard can be paused and resumed later to reload the
        // page.
        ActivityController<Dashboard> home = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = home.get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        // The categories fragment is created after the tab switch, so the test polls until it
        // exists and has a view.
        assertTrue(Harness.idleUntil(() -> page(dashboard) != null && page(dashboard).getView() != null));
        categories page = page(dashboard);
        RecyclerView rcv = page.getView().findViewById(R.id.rcv);
        // Both seeded categories must be listed before rows are used.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));

        ((CompoundButton) row(rcv, "Bags").findViewById(R.id.switchWidget)).setChecked(false);
        // Unchecking the Bags row's switch is expected to set that category's server status to "0"
        // while Shoes keeps "1".
        assertTrue(Harness.idleUntil(() -> "0".equals(category("Bags").get("status"))));
        assertEquals("1", category("Shoes").get("status"));

        // The edit menu item starts AddCategories; the started intent is taken from the
        // Dashboard's shadow and used to build that screen, so it arrives with the category's data
        // and the name field shows "Shoes".
        menu(row(rcv, "Shoes"), R.id.editCat);
        Intent toEdit = shadowOf(dashboard).getNextStartedActivity();
        AddCategories edit = Robolectric.buildActivity(AddCategories.class, toEdit).setup().get();
        EditText name = edit.findViewById(R.id.categories);
        assertEquals("Shoes", name.getText().toString());
        name.setText("Sports Shoes");
        // Clicking the image opens a chooser dialog; its gallery option starts an activity for a
        // result, which the test answers itself.
        edit.findViewById(R.id.images).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryRv).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A real 16x16 PNG is written to the cache dir and returned as a file URI, so the screen
        // has a decodable image to upload.
        File png = new File(edit.getCacheDir(), "shoes.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        edit.findViewById(R.id.create).performClick();
        // Saving renames the category and uploads the image, so the wait (with a longer limit)
        // ends only when the renamed category exists on the server and at least one object is in
        // S3.
        assertTrue(Harness.idleUntil(() -> category("Sports Shoes") != null && !S3Api.objects().isEmpty(), 30_000));
        String url = String.valueOf(category("Sports Shoes").get("image_url"));
        assertTrue(url, url.startsWith("https://example-bucket.s3.example/"));
        // The uploaded object's key is the bucket name, a slash, then the text after the last
        // slash of image_url, which ties the stored url to the uploaded file.
        assertNotNull(S3Api.objects().get("example-bucket/" + url.substring(url.lastIndexOf('/') + 1)));
        // Pausing and resuming the Dashboard makes the page reload; the count must still be 2,
        // which shows the edit renamed Shoes rather than adding a third category.
        home.pause().resume();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2 && hasRow(rcv, "Sports Shoes")));
        assertEquals(url, category("Sports Shoes").get("image_url"));

        // Deleting goes through a confirmation dialog whose own delete button does the work.
        menu(row(rcv, "Bags"), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        // The row leaves the list, but the server keeps Bags with status "2".
        assertEquals("2", category("Bags").get("status"));
    }

    /** A gallery photo (a content URI) that the camera stored sideways (EXIF: turn 90 degrees) shows upright. */
    @Test
    public void aSidewaysGalleryPhotoShowsUpright() throws Exception {
        // AddCategories is started with no intent extras, as for a new category.
        AddCategories add = Robolectric.buildActivity(AddCategories.class).setup().get();
        add.findViewById(R.id.images).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryRv).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        File jpeg = new File(add.getCacheDir(), "sideways.jpg");
        // The JPEG is stored 40 wide and 20 high, with an EXIF tag saying it must be turned 90
        // degrees to display.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Robolectric's bitmap decoding takes its size from these hints for the content URI.
        ShadowBitmapFactory.provideWidthAndHeightHints(picked, 40, 20);
        // A supplier rather than one stream, so each time the app opens the URI it gets a fresh
        // stream from the start of the file; IOException is wrapped because the supplier can't
        // throw checked exceptions.
        shadowOf(add.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(jpeg);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Turning 40x20 by 90 degrees swaps width and height, so the image view must hold a 20x40
        // bitmap.
        Bitmap shown = ((BitmapDrawable) ((ImageView) add.findViewById(R.id.images)).getDrawable()).getBitmap();
        assertEquals("20x40", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void deletingEveryCategorySaysThereIsNone() {
        // Same opening as the first test, but deletes both seeded categories one after the other.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> page(dashboard) != null && page(dashboard).getView() != null));
        View view = page(dashboard).getView();
        RecyclerView rcv = view.findViewById(R.id.rcv);
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 2));
        menu(row(rcv, "Bags"), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // Waiting for one row before the second delete makes sure the first delete has finished
        // and the Shoes row can be found again.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        menu(row(rcv, "Shoes"), R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // After the last delete the server status is "2" and the empty-state view is shown; the
        // loading shimmer must be hidden and no Shoes row left.
        assertTrue(Harness.idleUntil(() -> "2".equals(category("Shoes").get("status")) && view.findViewById(R.id.noCategoryFound).isShown()));
        assertFalse(view.findViewById(R.id.shimmerFrameLayout).isShown());
        assertFalse(hasRow(rcv, "Shoes"));
    }

    @Test
    public void aCancelledPhotoLeavesANewCategoryWithoutAnImage() {
        // A fake camera activity is registered whose filter matches an image-capture intent with
        // the default category, so the screen's capture intent resolves to something and is
        // started.
        Harness.freshFileProviderPaths();
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        AddCategories add = Robolectric.buildActivity(AddCategories.class).setup().get();
        ((EditText) add.findViewById(R.id.categories)).setText("Belts");
        add.findViewById(R.id.images).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraRv).performClick();
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        // The capture is cancelled with no data, which must leave the screen without a picked
        // image.
        shadowOf(add).receiveResult(capture, Activity.RESULT_CANCELED, null);
        add.findViewById(R.id.create).performClick();
        // With no image the category is still saved: Firestore gets a Belts document with an empty
        // url and nothing is uploaded to S3.
        assertTrue(Harness.idleUntil(() -> firestoreCategory("Belts") != null));
        assertEquals("", firestoreCategory("Belts").getString("url"));
        assertTrue(S3Api.objects().isEmpty());
    }

    /**
     * Scans the merchant's Firestore categories collection and returns the first document whose
     * name field matches, or null.
     */
    private static QueryDocumentSnapshot firestoreCategory(String name) {
        for (QueryDocumentSnapshot doc : FirebaseFirestore.getInstance().collection("Business/03001234567/categories").get().getResult()) {
            if (name.equals(doc.getString("name"))) {
                return doc;
            }
        }
        return null;
    }

    private Map<String, Object> category(String name) {
        synchronized (StandInServer.state()) {
            for (Map<String, Object> c : ProductsApi.catalogue(merchant).categories.values()) {
                if (name.equals(c.get("category_name"))) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * Turns row's AssertionError for a missing row into false.
     */
    private static boolean hasRow(RecyclerView rcv, String text) {
        try {
            return row(rcv, text) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Robolectric draws no frames, so the list is measured and laid out by hand; 4000 pixels of
     * height lets every row of these short lists become a child.
     */
    private static View row(RecyclerView rcv, String text) {
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 4000);
        // Only attached children are searched, and a match is by the exact text of the row's name
        // view.
        for (int i = 0; i < rcv.getChildCount(); i++) {
            if (text.equals(((TextView) rcv.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return rcv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Opens the row's overflow popup, then calls its click listener directly with the chosen item.
     */
    private static void menu(View row, int item) {
        row.findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // The condition is never true, so this only lets queued work run until the 200 limit
        // passes; its result is ignored.
        Harness.idleUntil(() -> false, 200);
    }

    /**
     * The categories fragment sits in the child fragment manager of one of the Dashboard's
     * fragments, so both levels are searched; null until it has been added.
     */
    static categories page(Dashboard dashboard) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof categories) {
                    return (categories) c;
                }
            }
        }
        return null;
    }
}
