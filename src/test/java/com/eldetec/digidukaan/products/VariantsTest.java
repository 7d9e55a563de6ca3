/*
 * Tests product variants: built from sizes and colours on the Variants screen, set out as rows on
 * VariantsEdit, and carried back to AddProducts. The end-to-end test opens the edit screen from
 * the products page, adds sizes S and M and one colour, and checks the two variants the server
 * stores after saving. The other tests start Variants or VariantsEdit straight from an Intent and
 * read the outcome from the static lists AddProducts.Variantslist and AddProducts.sizeList, so
 * they depend on the order in which the screens write those lists. One test draws a colour swatch
 * in native graphics mode to check the colour it shows.
 */
package com.eldetec.digidukaan.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Harness;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.variants.Variants;
import com.eldetec.digidukaan.model.sizeModel;
import com.eldetec.digidukaan.variants.VariantsEdit;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.ProductsApi;
import backend.Reply;
import backend.StandInServer;
import backend.State;

/**
 * Editing a product from the products page: sizes S and M and one colour make two variants
 * (Variants → VariantsEdit); the product screen shows them and saving sends them to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VariantsTest {
    /**
     * The seeded merchant whose catalogue holds the cap; product() reads it back.
     */
    private State.User merchant;
    /**
     * Id of the one seeded product, Cotton Cap, with list price 300 and stock 9.
     */
    private int cap;

    @Before
    public void setUp() {
        Harness.server();
        FirebaseFirestore.clearAll();
        merchant = StandInServer.state().seedMerchant("03001234567", "1234", "Ali Store");
        Harness.signIn(merchant.token, "03001234567");
        // The stock preference is on, so the edit and variant screens are started with stock
        // handling enabled.
        SharedPreferenceClass.setBooleanValue("isStockAllowes", true);
        synchronized (StandInServer.state()) {
            int caps = StandInServer.state().nextId();
            ProductsApi.catalogue(merchant).categories.put(caps, Reply.obj("category_name", "Caps", "image_url", "", "status", "1"));
            cap = StandInServer.state().nextId();
            // The cap starts with one picture and an empty variants list, so the saved variants
            // are all added by the test.
            List<Object> urls = new ArrayList<>(List.of("https://product-images.s3.example/" + cap + ".jpg"));
            ProductsApi.catalogue(merchant).products.put(cap, Reply.obj("product_id", cap, "status", "1", "cat_id", caps,
                    "product_name", "Cotton Cap", "mrp", "300", "srp", "300", "details", "", "opening_stock", "9", "stock", 9,
                    "keep_selling_without_stock", 0, "urls", urls, "variants", new ArrayList<>()));
        }
    }

    @Test
    public void addsSizeAndColourVariantsToAProduct() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_catalogue);
        assertTrue(Harness.idleUntil(() -> AddProductTest.productsPage(dashboard) != null && AddProductTest.productsPage(dashboard).getView() != null));
        RecyclerView rcv = AddProductTest.productsPage(dashboard).getView().findViewById(R.id.rcv);
        // The catalogue holds one product, so the products page must list exactly one row before
        // its menu is used.
        assertTrue(Harness.idleUntil(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == 1));
        // Edit is chosen from row 0's menu, which starts AddProducts; the intent is then taken
        // from the dashboard.
        ManageProductsTest.menu(rcv, 0, R.id.edit);
        ActivityController<AddProducts> edit = Robolectric.buildActivity(AddProducts.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        AddProducts add = edit.get();
        EditText mrp = add.findViewById(R.id.mrp);
        TextView category = add.findViewById(R.id.txInput);
        // The edit screen fills itself from the server, so both the price and the category name
        // are awaited.
        assertTrue(Harness.idleUntil(() -> mrp.getText().toString().startsWith("300") && "Caps".equals(category.getText().toString())));

        add.findViewById(R.id.tvAddVariants).performClick();
        Variants variants = Robolectric.buildActivity(Variants.class, shadowOf(add).getNextStartedActivity()).setup().get();
        variants.findViewById(R.id.rvAddSize).performClick();
        EditText name = variants.findViewById(R.id.tieName);
        // No name typed: refused.
        variants.findViewById(R.id.btnAddVariant).performClick();
        assertEquals("Please enter a name", String.valueOf(name.getError()));
        for (String size : new String[]{"S", "M"}) {
            name.setText(size);
            variants.findViewById(R.id.btnAddVariant).performClick();
        }
        // Two sizes typed and added give the count "(2)".
        assertEquals("(2)", ((TextView) variants.findViewById(R.id.tvVariantCount)).getText().toString());
        variants.findViewById(R.id.rvAddColor).performClick();
        variants.findViewById(R.id.btnAddColor).performClick();
        Harness.idleUntil(() -> false, 200);
        // The colour picker is taken as the activity's first fragment; accepting it unchanged adds
        // its opening colour.
        DialogFragment picker = (DialogFragment) variants.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleUntil(() -> false, 200);
        // One colour added gives "(1)".
        assertEquals("(1)", ((TextView) variants.findViewById(R.id.tvColorsCount)).getText().toString());
        variants.findViewById(R.id.btnCreate).performClick();

        Intent toEdit = shadowOf(variants).getNextStartedActivity();
        VariantsEdit variantsEdit = Robolectric.buildActivity(VariantsEdit.class, toEdit).setup().get();
        // Two sizes × one colour make the two rows on VariantsEdit.
        assertEquals(2, ((RecyclerView) variantsEdit.findViewById(R.id.rcv)).getAdapter().getItemCount());
        variantsEdit.findViewById(R.id.btnCreate).performClick();
        // Saving on VariantsEdit closes it and leaves the rows in AddProducts' shared variant
        // list.
        assertTrue(variantsEdit.isFinishing());

        // The pause and resume bring the edit screen back to the front, as after VariantsEdit
        // finishes, so it shows the count of the new variants.
        edit.pause().resume();
        assertEquals("2 Variants", ((TextView) add.findViewById(R.id.tvTotalVariants)).getText().toString());
        add.findViewById(R.id.addProduct).performClick();
        // The save is awaited by polling the server's stored product until it holds two variants.
        assertTrue(Harness.idleUntil(() -> ((List<?>) product().get("variants")).size() == 2));
        List<String> saved = new ArrayList<>();
        for (Object o : (List<?>) product().get("variants")) {
            Map<?, ?> v = (Map<?, ?>) o;
            saved.add(v.get("name") + " " + v.get("color") + " " + v.get("mrp"));
        }
        // The stored names come back lower case, with the picker's colour #000000 and the
        // product's list price 300.
        assertEquals(List.of("s #000000 300", "m #000000 300"), saved);
    }

    /** White, then the picker's black: taking the white swatch away leaves the black one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void removesAWhiteColourBeforeAnother() {
        // Variants is opened straight from an Intent, with list price, price, quantity and source
        // as extras.
        Variants variants = Robolectric.buildActivity(Variants.class, new Intent(RuntimeEnvironment.getApplication(), Variants.class)
                .putExtra("mrp", "300").putExtra("srp", "300").putExtra("from", "Addproduct").putExtra("qty", "9")
                .putExtra("isEdited", "false")).setup().get();
        variants.findViewById(R.id.rvAddColor).performClick();
        // White is typed in the hex field first, then the picker's opening colour is accepted,
        // giving the count "(2)".
        pickColour(variants, "FFFFFF");
        pickColour(variants, null);
        assertEquals("(2)", ((TextView) variants.findViewById(R.id.tvColorsCount)).getText().toString());
        RecyclerView swatches = variants.findViewById(R.id.rcvColor);
        // Deleting the swatch at position 0 removes white, so position 0 must then show the second
        // colour.
        swatches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete).performClick();
        Harness.idleUntil(() -> false, 200);
        assertEquals("(1)", ((TextView) variants.findViewById(R.id.tvColorsCount)).getText().toString());
        CardView left = swatches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView);
        // The card is drawn into a bitmap of its own size, so its shown colour can be read pixel
        // by pixel.
        Bitmap shown = Bitmap.createBitmap(left.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888);
        left.draw(new Canvas(shown));
        // The pixel sampled 4 pixels in from the right edge, halfway down, must be black, the
        // colour that remains.
        assertEquals(Color.BLACK, shown.getPixel(left.getWidth() - 4, left.getHeight() / 2));
    }

    /** Adds a colour with the picker: typed in its custom hex field, or the colour it opens with. */
    private static void pickColour(Variants variants, String hex) {
        // Each call opens a new picker; the pause lets the dialog fragment attach.
        variants.findViewById(R.id.btnAddColor).performClick();
        Harness.idleUntil(() -> false, 200);
        ColorPickerDialog picker = null;
        // The last ColorPickerDialog that is still added is kept, so a picker left over from an
        // earlier call is not used.
        for (Fragment f : variants.getSupportFragmentManager().getFragments()) {
            if (f instanceof ColorPickerDialog && f.isAdded()) {
                picker = (ColorPickerDialog) f;
            }
        }
        // picker stays null if no picker is found, and the next line then throws.
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        if (hex != null) {
            // The neutral button switches the picker to its custom view, where the hex field
            // lives.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            EditText field = dialog.findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_hex);
            // The field is focused before the text is set, so the typed hex is taken as user
            // input.
            field.requestFocus();
            field.setText(hex);
        }
        // Positive accepts the colour; with hex null, that is the colour the picker opened with.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleUntil(() -> false, 200);
    }

    @Test
    public void aPriceAboveTheMrpIsKeptOnceTheMrpIsRaised() {
        // One size, S, with id "1", is passed in the extra NamesList, so VariantsEdit starts with
        // a single row.
        sizeModel small = new sizeModel();
        small.setId("1");
        small.setName("S");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VariantsEdit.class)
                .putExtra("mrp", "300").putExtra("srp", "300").putExtra("qty", "5")
                .putExtra("NamesList", new ArrayList<>(List.of(small)));
        VariantsEdit variantsEdit = Robolectric.buildActivity(VariantsEdit.class, open).setup().get();
        RecyclerView rcv = variantsEdit.findViewById(R.id.rcv);
        // The list is laid out at 1000 by 2000 pixels so that row 0 is bound and its fields can be
        // reached.
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 2000);
        ((EditText) rcv.getChildAt(0).findViewById(R.id.etPrice)).setText("400");
        ((EditText) rcv.getChildAt(0).findViewById(R.id.etMrp)).setText("500");
        variantsEdit.findViewById(R.id.btnCreate).performClick();
        assertTrue(variantsEdit.isFinishing());
        // The saved row, first in the shared list, keeps the price 400.
        assertEquals("400", AddProducts.Variantslist.get(0).getSrp());
    }

    /** Sizes S and M: a row changed in its sheet keeps its size, so back from the sizes screen the same two rows show, once each. */
    @Test
    public void anEditedRowKeepsItsSizeBackFromTheSizesScreen() {
        ArrayList<sizeModel> sizes = new ArrayList<>();
        for (String name : new String[]{"S", "M"}) {
            sizeModel size = new sizeModel();
            // Ids are given from the list size at the time of adding: S gets "1" and M gets "2".
            size.setId(String.valueOf(sizes.size() + 1));
            size.setName(name);
            sizes.add(size);
        }
        VariantsEdit variantsEdit = Robolectric.buildActivity(VariantsEdit.class, new Intent(RuntimeEnvironment.getApplication(), VariantsEdit.class)
                .putExtra("mrp", "300").putExtra("srp", "300").putExtra("qty", "5").putExtra("NamesList", sizes)).setup().get();
        RecyclerView rcv = variantsEdit.findViewById(R.id.rcv);
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1000, 2000);
        // Row 1 is M; its edit button opens the SizeInputBottomSheet, where only its price is
        // changed.
        rcv.getChildAt(1).findViewById(R.id.edit).performClick();
        Harness.idleUntil(() -> false, 200);
        View sheet = variantsEdit.getSupportFragmentManager().findFragmentByTag("SizeInputBottomSheet").getView();
        ((EditText) sheet.findViewById(R.id.etPrice)).setText("250");
        sheet.findViewById(R.id.btnDone).performClick();

        // addVar leads to the sizes screen, and its back leads to a fresh VariantsEdit, built from
        // the intent that screen started.
        variantsEdit.findViewById(R.id.addVar).performClick();
        Variants variants = Robolectric.buildActivity(Variants.class, shadowOf(variantsEdit).getNextStartedActivity()).setup().get();
        variants.findViewById(R.id.back).performClick();
        VariantsEdit back = Robolectric.buildActivity(VariantsEdit.class, shadowOf(variants).getNextStartedActivity()).setup().get();
        back.findViewById(R.id.btnCreate).performClick();
        List<String> rows = new ArrayList<>();
        for (com.eldetec.digidukaan.model.VariantsModel row : AddProducts.Variantslist) {
            rows.add(row.getName() + " " + row.getSizeId());
        }
        // After the round trip, the rows are still S with size id 1 and M with id 2, each once.
        assertEquals(List.of("S 1", "M 2"), rows);
    }

    /** Sizes S and M: on the sizes screen M is taken away and L added, then back drops both changes, so the sizes and rows stay S and M. */
    @Test
    public void backFromTheSizesScreenKeepsTheSizesItWasGiven() {
        ArrayList<sizeModel> sizes = new ArrayList<>();
        for (String name : new String[]{"S", "M"}) {
            sizeModel size = new sizeModel();
            size.setId(String.valueOf(sizes.size() + 1));
            size.setName(name);
            sizes.add(size);
        }
        VariantsEdit variantsEdit = Robolectric.buildActivity(VariantsEdit.class, new Intent(RuntimeEnvironment.getApplication(), VariantsEdit.class)
                .putExtra("mrp", "300").putExtra("srp", "300").putExtra("qty", "5").putExtra("NamesList", sizes)).setup().get();
        variantsEdit.findViewById(R.id.addVar).performClick();
        Variants variants = Robolectric.buildActivity(Variants.class, shadowOf(variantsEdit).getNextStartedActivity()).setup().get();
        // rvAddSize opens the size list, where position 1 holds M.
        variants.findViewById(R.id.rvAddSize).performClick();
        RecyclerView names = variants.findViewById(R.id.rcv);
        names.measure(0, 0);
        names.layout(0, 0, 1000, 2000);
        names.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDelete).performClick();
        // The size rows reuse the name field's id, so the field is reached through its layout.
        ((com.google.android.material.textfield.TextInputLayout) variants.findViewById(R.id.til)).getEditText().setText("L");
        variants.findViewById(R.id.btnAddVariant).performClick();
        // S plus the new L make two sizes on the screen before back is pressed.
        assertEquals("(2)", ((TextView) variants.findViewById(R.id.tvVariantCount)).getText().toString());
        variants.findViewById(R.id.back).performClick();

        VariantsEdit back = Robolectric.buildActivity(VariantsEdit.class, shadowOf(variants).getNextStartedActivity()).setup().get();
        // Saving the VariantsEdit reached through back writes the static sizeList and
        // Variantslist, which are read below.
        back.findViewById(R.id.btnCreate).performClick();
        List<String> kept = new ArrayList<>();
        for (sizeModel size : AddProducts.sizeList) {
            kept.add(size.getName() + " " + size.getId());
        }
        // The sizes are the two the screen was given, not S and L.
        assertEquals(List.of("S 1", "M 2"), kept);
        List<String> rows = new ArrayList<>();
        for (com.eldetec.digidukaan.model.VariantsModel row : AddProducts.Variantslist) {
            rows.add(row.getName() + " " + row.getSizeId());
        }
        // The variant rows match the sizes, S 1 and M 2, not the changes made before back.
        assertEquals(List.of("S 1", "M 2"), rows);
    }

    private Map<String, Object> product() {
        // The cap's stored product is read under the state's lock, as the other reads of the
        // server's state are.
        synchronized (StandInServer.state()) {
            return ProductsApi.catalogue(merchant).products.get(cap);
        }
    }
}
