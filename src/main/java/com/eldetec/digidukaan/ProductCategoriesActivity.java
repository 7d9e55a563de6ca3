/*
 * Lets the user pick one business type or one business category from fixed rows of views, then
 * hands the choice back by writing it into static fields on editBusiness before finishing.
 * onCreate first applies the saved language. It then reads the current selections from the
 * launching Intent, wires one click listener per row, and calls showHide to highlight the incoming
 * selection and reveal only the section named by the "from" extra. The choice lives in four string
 * fields shared by every listener: each row click sets its code, clears that group's free text and
 * paints the sibling rows white, so only one row per group looks selected. The "other" row in each
 * group instead reveals a text field, and Save insists its trimmed contents are not empty.
 */
package com.eldetec.digidukaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;
import java.util.Objects;

/**
 * Selections are held as literal string codes, "1" to "6" for types and "101" to "110" for
 * categories, not as view references. The listeners, showHide, Save and both dialogs all compare
 * against the same literals, so a new row needs its code added in each of those places.
 */
public class ProductCategoriesActivity extends AppCompatActivity {

    /**
     * from chooses the visible section and the Save branch. selectedType/selectedValue carry the
     * type code and its free text, and selectedCat/selectedCategoryValue carry the category code
     * and its free text. Both pairs are always written back together on Save, so the section not
     * being edited passes through unchanged.
     */
    String from = "", selectedType = "", selectedValue = "", selectedCat = "", selectedCategoryValue = "";
    /**
     * Type rows; each one's listener writes a fixed code into selectedType, from "1" for
     * tvDistributor to "6" for tvOtherType.
     */
    private TextView tvRetail, tvWhole, tvDistributor, tvManufacturer, tvServices, tvOtherType;
    /**
     * Category label views; they are looked up, but the click listeners and highlighting act on
     * the linear* containers below.
     */
    private TextView tvKirana, tvApparel, tvMedical, tvElectronics, tvMobile, tvAuto, tvSports, tvKids, tvHardware, tvOther;
    /**
     * Category rows; each container's listener writes a fixed code into selectedCat, from "101"
     * for linearGrocery to "110" for linearOther.
     */
    private LinearLayout linearGrocery, linearApparel, linearMedical, linearElectronics, linearMobile, linearAuto, linearSports, linearKids, linearHardware, linearOther;
    /**
     * Wrappers for the two free-text fields; they are shown only while the matching "other" row is
     * selected, and Save sets their error text.
     */
    TextInputLayout businessTypeinputLayout, catInputLyout;
    /**
     * Section containers; showHide makes exactly one visible, depending on from.
     */
    RelativeLayout rlType, rlCat;
    ImageButton backMap;
    TextView heading;
    Button btnSave;
    /**
     * otherEdBtype holds the typed business type and catInput the typed category. Neither feeds
     * back into the selected*Value fields until Save copies its trimmed text straight to
     * editBusiness.
     */
    TextInputEditText otherEdBtype, catInput;

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, so a throwaway View is made just so
        // hideSoftInputFromWindow has something to ask for a token.
        if (view == null) view = new View(this);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, so that the inflated layout and every later getString
        // resolve against the saved locale rather than the device one.
        loadLanguage();
        setContentView(R.layout.activity_product_categories);

        Intent intent = getIntent();
        // Each extra is read as a string. getStringExtra returns null when the launcher did not
        // put that key.
        from = intent.getStringExtra("from");
        selectedType = intent.getStringExtra("selectedType");
        selectedValue = intent.getStringExtra("selectedTypeValue");
        selectedCat = intent.getStringExtra("selectedCat");
        selectedCategoryValue = intent.getStringExtra("selectedCategoryValue");

        // Nulls become empty strings, so the equals calls in showHide and Save and the length()
        // calls in setSelection cannot meet a null. An empty code matches no row, so nothing is
        // highlighted.
        if (selectedType == null) selectedType = "";
        if (selectedValue == null) selectedValue = "";
        if (selectedCat == null) selectedCat = "";
        if (selectedCategoryValue == null) selectedCategoryValue = "";

        backMap = findViewById(R.id.backMap);
        heading = findViewById(R.id.heading);
        btnSave = findViewById(R.id.btnSave);

        rlType = findViewById(R.id.rlType);
        rlCat = findViewById(R.id.rlCat);
        tvRetail = findViewById(R.id.tvRetail);
        tvWhole = findViewById(R.id.tvWhole);
        tvDistributor = findViewById(R.id.tvDistributor);
        tvManufacturer = findViewById(R.id.tvManufacturer);
        tvServices = findViewById(R.id.tvServices);
        tvOtherType = findViewById(R.id.tvOtherType);

        tvKirana = findViewById(R.id.tvKirana);
        tvApparel = findViewById(R.id.tvApparel);
        tvMedical = findViewById(R.id.tvMedical);
        tvElectronics = findViewById(R.id.tvElectronics);
        tvMobile = findViewById(R.id.tvMobile);
        tvAuto = findViewById(R.id.tvAuto);
        tvSports = findViewById(R.id.tvSports);
        tvKids = findViewById(R.id.tvKids);
        tvHardware = findViewById(R.id.tvHardware);
        tvOther = findViewById(R.id.tvOther);

        linearGrocery = findViewById(R.id.linearGrocery);
        linearApparel = findViewById(R.id.linearApparel);
        linearMedical = findViewById(R.id.linearMedical);
        linearElectronics = findViewById(R.id.linearElectronics);
        linearMobile = findViewById(R.id.linearMobile);
        linearAuto = findViewById(R.id.linearAuto);
        linearSports = findViewById(R.id.linearSports);
        linearKids = findViewById(R.id.linearKids);
        linearHardware = findViewById(R.id.linearHardware);
        linearOther = findViewById(R.id.linearOther);

        businessTypeinputLayout = findViewById(R.id.businessTypeinputLayout);
        catInput = findViewById(R.id.catInput);
        otherEdBtype = findViewById(R.id.otherEdBtype);
        catInputLyout = findViewById(R.id.catInputLyout);

        // Finishes without touching editBusiness, so leaving by this button keeps whatever values
        // the caller already had.
        backMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) view1 = new View(ProductCategoriesActivity.this);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                finish();
            }
        });

        // Type rows share one pattern: set the code, clear selectedValue so text typed for an
        // earlier "other" choice is dropped, hide the input, highlight this row and paint the
        // other five white. For example, picking Other, typing "Bakery" and then tapping Services
        // leaves selectedType "5" and selectedValue "". Save would then pass those two values and
        // not "Bakery".
        tvServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = "5";
                selectedValue = "";
                businessTypeinputLayout.setVisibility(View.GONE);
                // setBackground swaps in the checkable drawable, while the siblings get a plain
                // white fill. The painting, not any checked state, is what shows the single
                // selection.
                tvServices.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
                tvDistributor.setBackgroundColor(Color.parseColor("#ffffff"));
                tvRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                tvManufacturer.setBackgroundColor(Color.parseColor("#ffffff"));
                tvWhole.setBackgroundColor(Color.parseColor("#ffffff"));
                tvOtherType.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        tvDistributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = "1";
                selectedValue = "";
                businessTypeinputLayout.setVisibility(View.GONE);
                tvDistributor.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
                tvRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                tvManufacturer.setBackgroundColor(Color.parseColor("#ffffff"));
                tvWhole.setBackgroundColor(Color.parseColor("#ffffff"));
                tvServices.setBackgroundColor(Color.parseColor("#ffffff"));
                tvOtherType.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        tvRetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = "4";
                selectedValue = "";
                businessTypeinputLayout.setVisibility(View.GONE);
                tvServices.setBackgroundColor(Color.parseColor("#ffffff"));
                tvRetail.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
                tvDistributor.setBackgroundColor(Color.parseColor("#ffffff"));
                tvManufacturer.setBackgroundColor(Color.parseColor("#ffffff"));
                tvWhole.setBackgroundColor(Color.parseColor("#ffffff"));
                tvOtherType.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        tvWhole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = "3";
                selectedValue = "";
                businessTypeinputLayout.setVisibility(View.GONE);
                tvServices.setBackgroundColor(Color.parseColor("#ffffff"));
                tvWhole.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
                tvRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                tvManufacturer.setBackgroundColor(Color.parseColor("#ffffff"));
                tvDistributor.setBackgroundColor(Color.parseColor("#ffffff"));
                tvOtherType.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        tvManufacturer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = "2";
                selectedValue = "";
                businessTypeinputLayout.setVisibility(View.GONE);
                tvServices.setBackgroundColor(Color.parseColor("#ffffff"));
                tvManufacturer.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
                tvRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                tvDistributor.setBackgroundColor(Color.parseColor("#ffffff"));
                tvWhole.setBackgroundColor(Color.parseColor("#ffffff"));
                tvOtherType.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        // Unlike the other type rows, this one keeps selectedValue and refills the field from it,
        // and it does not hide the keyboard, because the user is expected to type next. If another
        // row was tapped first, selectedValue is already "", so the field comes back empty.
        tvOtherType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = "6";
                tvOtherType.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
                tvServices.setBackgroundColor(Color.parseColor("#ffffff"));
                tvRetail.setBackgroundColor(Color.parseColor("#ffffff"));
                tvDistributor.setBackgroundColor(Color.parseColor("#ffffff"));
                tvWhole.setBackgroundColor(Color.parseColor("#ffffff"));
                tvManufacturer.setBackgroundColor(Color.parseColor("#ffffff"));
                // Setting the text before showing the layout means the field never flashes stale
                // content. This field is the text Save validates when the code is "6".
                otherEdBtype.setText(selectedValue);
                businessTypeinputLayout.setVisibility(View.VISIBLE);
            }
        });
        // Category rows follow the same pattern as the type rows, using the codes "101" to "109".
        // Each one clears selectedCategoryValue and hides catInputLyout, so only linearOther keeps
        // free text.
        linearGrocery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "101";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                // The unqualified getResources() here resolves to the activity, the same as the
                // ProductCategoriesActivity.this form used in the type listeners.
                linearGrocery.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        linearApparel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "102";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                linearApparel.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        linearMedical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "103";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                linearMedical.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        linearElectronics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "104";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                linearElectronics.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        linearMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "105";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                linearMobile.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        linearAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "106";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                linearAuto.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        linearSports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "107";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                linearSports.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        linearKids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "108";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                linearKids.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        linearHardware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "109";
                selectedCategoryValue = "";
                catInputLyout.setVisibility(View.GONE);
                linearHardware.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearOther.setBackgroundColor(Color.parseColor("#ffffff"));
                hideKeyboard();
            }
        });
        // The free-text category row uses code "110". It keeps selectedCategoryValue and reloads
        // it into catInput so that an earlier entry can be edited rather than retyped.
        linearOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCat = "110";
                linearOther.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
                linearGrocery.setBackgroundColor(Color.parseColor("#ffffff"));
                linearApparel.setBackgroundColor(Color.parseColor("#ffffff"));
                linearElectronics.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMedical.setBackgroundColor(Color.parseColor("#ffffff"));
                linearMobile.setBackgroundColor(Color.parseColor("#ffffff"));
                linearAuto.setBackgroundColor(Color.parseColor("#ffffff"));
                linearSports.setBackgroundColor(Color.parseColor("#ffffff"));
                linearKids.setBackgroundColor(Color.parseColor("#ffffff"));
                linearHardware.setBackgroundColor(Color.parseColor("#ffffff"));
                // After a tap on any other category row, selectedCategoryValue has been cleared to
                // "", so this field reopens empty.
                catInput.setText(selectedCategoryValue);
                catInputLyout.setVisibility(View.VISIBLE);
            }
        });
        // Save validates and returns only the section named by from. For "type" with code "6", or
        // "cat" with code "110", it trims the typed text and keeps the screen open with a
        // "Required!" error when nothing is left. Every other case copies all four fields to
        // editBusiness and finishes. If from is neither "type" nor "cat", the click does nothing.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from.equals("type")) {
                    if (selectedType.equals("6")) {
                        // Only spaces count as empty. For example, "  Bakery " is stored as
                        // "Bakery", while "   " trims to "" and triggers the error.
                        String txt = otherEdBtype.getText().toString().trim();
                        if (txt.isEmpty()) {
                            // The error stays on the layout. Nothing clears it when the user types
                            // or picks another row, so it remains until the layout is hidden or
                            // the screen closes.
                            businessTypeinputLayout.setError("Required!");
                        } else {
                            editBusiness.selectedCat = selectedCat;
                            editBusiness.selectedCategoryValue = selectedCategoryValue;
                            editBusiness.selectedType = selectedType;
                            // The trimmed field text goes straight to editBusiness. selectedValue
                            // itself is not updated, so a later showHide would still see the old
                            // value.
                            editBusiness.selectedValue = txt;
                            ProductCategoriesActivity.this.finish();
                        }
                    } else {
                        editBusiness.selectedCat = selectedCat;
                        editBusiness.selectedCategoryValue = selectedCategoryValue;
                        editBusiness.selectedType = selectedType;
                        // For a non-"other" type, selectedValue is "" after any row tap. If no row
                        // was tapped, it is the value that arrived in the Intent.
                        editBusiness.selectedValue = selectedValue;
                        ProductCategoriesActivity.this.finish();
                    }
                } else if (from.equals("cat")) {
                    if (selectedCat.equals("110")) {
                        // For example, with code "110" and catInput " Toys ", editBusiness gets
                        // selectedCat "110" and selectedCategoryValue "Toys".
                        String txt = catInput.getText().toString().trim();
                        if (txt.isEmpty()) {
                            catInputLyout.setError("Required!");
                        } else {
                            editBusiness.selectedCat = selectedCat;
                            editBusiness.selectedCategoryValue = txt;
                            editBusiness.selectedType = selectedType;
                            editBusiness.selectedValue = selectedValue;
                            ProductCategoriesActivity.this.finish();
                        }
                    } else {
                        editBusiness.selectedCat = selectedCat;
                        editBusiness.selectedCategoryValue = selectedCategoryValue;
                        editBusiness.selectedType = selectedType;
                        editBusiness.selectedValue = selectedValue;
                        ProductCategoriesActivity.this.finish();
                    }
                }
            }
        });
        // Called last, after all views are found and listeners are set, so the restored selection
        // uses the same drawables the listeners use.
        showHide();
    }

    /**
     * Restores the incoming selection. It highlights the row whose code matches each pair, and
     * highlights nothing when a code is empty or unknown. It then retitles the screen and reveals
     * the section named by from. It only sets backgrounds; it never paints others white, since
     * nothing has been highlighted yet. The two sections' starting visibility comes from the
     * layout.
     */
    private void showHide() {
        if (selectedType.equals("1")) {
            tvDistributor.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedType.equals("2")) {
            tvManufacturer.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedType.equals("3")) {
            tvWhole.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedType.equals("4")) {
            tvRetail.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedType.equals("5")) {
            tvServices.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedType.equals("6")) {
            tvOtherType.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
            // Restores the typed type text for code "6" and moves the cursor to its end. For
            // example, "Bakery" puts the cursor at position 6, ready for appending.
            otherEdBtype.setText(selectedValue);
            businessTypeinputLayout.setVisibility(View.VISIBLE);
            // Safe to call with length() because the text was just set to that same string; for
            // "", this puts the cursor at 0.
            otherEdBtype.setSelection(selectedValue.length());
        }

        if (selectedCat.equals("101")) {
            linearGrocery.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("102")) {
            linearApparel.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("103")) {
            linearMedical.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("104")) {
            linearElectronics.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("105")) {
            linearMobile.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("106")) {
            linearAuto.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("107")) {
            linearSports.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("108")) {
            linearKids.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("109")) {
            linearHardware.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
        } else if (selectedCat.equals("110")) {
            linearOther.setBackground(getResources().getDrawable(R.drawable.selector_checkable));
            // Same restore for category code "110", using selectedCategoryValue and catInput.
            catInput.setText(selectedCategoryValue);
            catInputLyout.setVisibility(View.VISIBLE);
            catInput.setSelection(selectedCategoryValue.length());
        }

        // Only one section becomes visible. For any other from value, both stay as the layout
        // defines them and the heading keeps its layout text.
        if (from.equals("cat")) {
            heading.setText(getString(R.string.Select_business_category));
            rlCat.setVisibility(View.VISIBLE);
        } else if (from.equals("type")) {
            heading.setText(getString(R.string.select_business_type));
            rlType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a dialog from dialog_other that collects a free-text business type, prefilled with
     * selectedValue. Done rejects text that trims to empty; otherwise it stores code "6" and the
     * text in the fields and highlights tvOtherType. Sibling rows are not repainted and
     * otherEdBtype is not refilled, so Save in the "type" branch still reads otherEdBtype.
     */
    private void promptTypeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_other);
        final Button button = dialog.findViewById(R.id.btnDone);
        final EditText etOther = dialog.findViewById(R.id.etOther);
        final TextInputLayout layout_etOther = dialog.findViewById(R.id.layout_etOther);
        // The hint is a literal English string, so unlike the headings it is not localized by
        // setLocale.
        layout_etOther.setHint("Enter business type");
        etOther.setText(selectedValue);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = etOther.getText().toString().trim();
                if (txt.isEmpty()) {
                    layout_etOther.setError("Required!");
                } else {
                    selectedType = "6";
                    selectedValue = txt;
                    tvOtherType.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
                    dialog.dismiss();
                }
            }
        });
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame. requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Category counterpart of promptTypeDialog. It uses the same dialog_other layout with a
     * different hint, stores code "110" with the trimmed text, and highlights linearOther only.
     */
    private void promptCategoryDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_other);
        final Button button = dialog.findViewById(R.id.btnDone);
        final EditText etOther = dialog.findViewById(R.id.etOther);
        final TextInputLayout layout_etOther = dialog.findViewById(R.id.layout_etOther);
        layout_etOther.setHint("Enter business category");
        etOther.setText(selectedCategoryValue);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = etOther.getText().toString().trim();
                if (txt.isEmpty()) {
                    layout_etOther.setError("Required!");
                } else {
                    // Code and text are set together, so showHide and Save see a matching pair if
                    // this dialog path is used.
                    selectedCat = "110";
                    selectedCategoryValue = txt;
                    linearOther.setBackground(ProductCategoriesActivity.this.getResources().getDrawable(R.drawable.selector_checkable));
                    dialog.dismiss();
                }
            }
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Hides the keyboard using otherEdBtype's window token. Every view attached to this activity's
     * window shares that token, so this also closes a keyboard opened from catInput. Any exception
     * is printed and swallowed, so a row tap never fails because of the keyboard.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(otherEdBtype.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved language key and applies it. getInstance is called first, with the
     * application context, before the static getValue is used. onCreate ignores the returned code.
     */
    public String loadLanguage() {
        SharedPreferenceClass.getInstance(getApplicationContext());
        String lang = SharedPreferenceClass.getValue("language", "");
        setLocale(lang);
        return lang;
    }

    /**
     * Matches by substring in a fixed order, and the first match wins: "roman" gives English for
     * Pakistan (en-PK), then "ur" and "sd" give their Pakistan locales, and any other value gives
     * plain English. Each branch also calls Locale.setDefault, which changes the JVM-wide default
     * locale used by later formatting, not just this activity's resources.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            // A fresh Configuration carries only the locale. updateConfiguration replaces the
            // resources' configuration with it, and this must happen before views are inflated for
            // the strings to change.
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
