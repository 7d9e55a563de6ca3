/*
 * Lets the user build a list of variant names and a list of picked colours for an item, then
 * passes both to VariantsEdit along with the mrp, srp and qty strings it was launched with.
 * onCreate reads the incoming lists into the temp* fields and copies them into the working lists
 * mNamesList, mColorList and variantsModelArrayList. It also wires two collapsible panels, one for
 * names and one for colours, and at most one of them is open at a time. Names come from the text
 * field, colours arrive through onColorSelected, and each deletion records the removed id. The
 * create button forwards the working lists and the deleted ids, while back navigation forwards the
 * lists as received at launch.
 */
package com.eldetec.digidukaan.variants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.ColorAdapter;
import com.eldetec.digidukaan.Adapters.variantNameAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.model.colorModel;
import com.eldetec.digidukaan.model.sizeModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.Random;

public class Variants extends ParentClass implements ColorPickerDialogListener {

    public static boolean isLastVariantHasName;

    /**
     * Tracks which panel is expanded. Each panel's click handler closes the other panel before
     * opening its own, so the two flags are never true together.
     */
    boolean isSizeOpened,isColorOpened;
    RecyclerView rcv, rcvColor;

    Button btnAddVariant, btnAddColor;

    ColorAdapter colorAdapter;
    ImageButton back, IbDelete;
    variantNameAdapter variantNameAdapter;

    Button btnCreate;

    TextView tvVariantsCount, tvColorsCount;

    ImageView ivColor, ivSize;

    /**
     * rvAddSize and rvAddColor are the headers that toggle the two panels. rvBottomButtonSize and
     * rvBottomButton are shown and hidden together with their panel's list.
     */
    RelativeLayout rvAddSize, rvAddColor, rvBottomButton, rvBottomButtonSize;

    TextInputLayout tilName;

    TextInputEditText tieName;

    TextView tvDelete;

    TextView tvCount;

    /**
     * Working lists that this screen edits and the create button sends on. onCreate replaces the
     * first two with copies of the received lists when those lists are non-empty.
     */
    ArrayList<sizeModel> mNamesList = new ArrayList<>();
    ArrayList<colorModel> mColorList = new ArrayList<>();
    /**
     * Ids of colours and names deleted on this screen. The edited create path passes them on as
     * deletedColors and deletedSizes, and only when they are non-empty.
     */
    ArrayList<String> deletedColorsList = new ArrayList<>();
    ArrayList<String> deletedSizeList = new ArrayList<>();
    ArrayList<VariantsModel> variantsModelArrayList = new ArrayList<>();

    /**
     * These are passed through unchanged to VariantsEdit. from stays null unless the launching
     * intent has a from extra.
     */
    String mrp, srp, qty, from;

    /**
     * Set when the launching intent's isEdited extra contains "true". It selects the create path
     * that also forwards the variant rows and deleted ids, and it triggers the adapter setup at
     * the end of onCreate.
     */
    boolean isEdited;

    /**
     * The lists exactly as received in the launch extras. Back navigation sends these, so the
     * screen's own changes go only to the working copies.
     */
    ArrayList<sizeModel> tempNamesList = new ArrayList<>();
    ArrayList<colorModel> tempColorList = new ArrayList<>();
    ArrayList<VariantsModel> tempVariantsModelArrayList = new ArrayList<>();

    /**
     * Bounds for each half of a generated id. nextInt(max - min + 1) + min yields 9 to 999999999
     * inclusive, and the bound 999999991 fits in an int. Two such numbers are joined as decimal
     * strings, so 123 and 4567 give "1234567", and ids are 2 to 18 digits long.
     */
    final int min = 9;
    final int max = 999999999;



    @Override
    public void onBackPressed()
    {

        // Sends back the lists received at launch rather than the working ones, so this screen's
        // edits to names and colours are dropped. The variant rows go back unchanged.
        if (from != null && from.contains("VariantsEdit")) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("Variantslist", tempVariantsModelArrayList);
            Bundle bundlecolor = new Bundle();

            Intent i = new Intent(Variants.this,VariantsEdit.class);
            i.putExtra("mrp",mrp);
            i.putExtra("srp",srp);
            i.putExtra("qty",qty);
            Bundle bundleSize = new Bundle();
            bundleSize.putSerializable("NamesList", tempNamesList);
            bundlecolor.putSerializable("ColorList", tempColorList);
            i.putExtra("isEdited", "true");
            i.putExtras(bundlecolor);
            i.putExtras(bundle);
            i.putExtras(bundleSize);
            startActivity(i);
            // finish() removes this screen once the VariantsEdit screen has been started in its
            // place.
            finish();
        }
        else {
            finish();

        }
        // Runs on both paths, after finish() has already been requested.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_variants);

        rcv = findViewById(R.id.rcv);

        tvColorsCount = findViewById(R.id.tvColorsCount);
        tvVariantsCount = findViewById(R.id.tvVariantCount);
        tvCount = findViewById(R.id.tvCount);
        // tilName is shown only while the names panel is open.
        tilName = findViewById(R.id.til);

        IbDelete = findViewById(R.id.IbDelete);

        IbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setText(null) fires the text watcher synchronously with empty text, and the
                // watcher writes its own count. The count set below then replaces it with the
                // plain list size, since a cleared field no longer holds a pending name.
                tieName.setText(null);
                IbDelete.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);

                int count = 0;
                if (mNamesList != null && mNamesList.size() > 0) {
                    count = mNamesList.size();
                }
                tvVariantsCount.setText("(" + String.valueOf(count) + ")");


            }
        });

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same navigation as onBackPressed: it returns the launch-time lists to
                // VariantsEdit when the screen was opened from there, and otherwise just closes.
                if (from != null && from.contains("VariantsEdit")) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Variantslist", tempVariantsModelArrayList);
                    Bundle bundlecolor = new Bundle();

                    Intent i = new Intent(Variants.this, VariantsEdit.class);
                    i.putExtra("mrp", mrp);
                    i.putExtra("srp", srp);
                    i.putExtra("qty", qty);
                    Bundle bundleSize = new Bundle();
                    bundleSize.putSerializable("NamesList", tempNamesList);
                    bundlecolor.putSerializable("ColorList", tempColorList);
                    i.putExtra("isEdited", "true");
                    i.putExtras(bundlecolor);
                    i.putExtras(bundle);
                    i.putExtras(bundleSize);
                    startActivity(i);
                    finish();
                } else {
                    finish();

                }


            }
        });
        tieName = findViewById(R.id.tieName);

        Intent gi = getIntent();
        mrp = gi.getStringExtra("mrp");
        srp = gi.getStringExtra("srp");
        qty = gi.getStringExtra("qty");

        if (gi.hasExtra("from")) {
            from = gi.getStringExtra("from");
        }

        // Keeps the counters in step with the field by treating non-empty text as one more pending
        // name. With 2 saved names, typing makes tvCount show "3." and the total show "(3)".
        tieName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                if (charSequence.length() > 0) {

                    IbDelete.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(String.valueOf(mNamesList.size() + 1 + "."));

                    int count = 1;
                    if (mNamesList != null && mNamesList.size() > 0) {
                        count = mNamesList.size() + 1;
                    }
                    tvVariantsCount.setText("(" + String.valueOf(count) + ")");
                } else {

                    IbDelete.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);

                    int count = 0;
                    if (mNamesList != null && mNamesList.size() > 0) {
                        count = mNamesList.size() - 1;
                    }
                    tvVariantsCount.setText("(" + String.valueOf(count) + ")");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        
        // Unchecked casts of the serialized lists. A missing key gives null, and the size checks
        // below treat null the same as an empty list.
        Bundle args = getIntent().getExtras();
        tempNamesList = (ArrayList<sizeModel>) args.getSerializable("NamesList");
        tempColorList = (ArrayList<colorModel>) args.getSerializable("ColorList");
        tempVariantsModelArrayList = (ArrayList<VariantsModel>) args.getSerializable("Variantslist");

        // Any value containing "true" counts as edited. Without the extra, isEdited keeps its
        // default of false.
        if (gi.hasExtra("isEdited")) {

            String isEditedStr = gi.getStringExtra("isEdited");

            if (isEditedStr.contains("true")) {
                isEdited = true;
            } else {
                isEdited = false;
            }

        }

        // An empty or missing received list leaves the field's initial empty list in place.
        if (tempNamesList != null && tempNamesList.size() > 0) {

            // A copy, so adds and deletes made through mNamesList leave tempNamesList, which
            // onBackPressed sends back, as received. The same holds for colours below.
            mNamesList = new ArrayList<>(tempNamesList);
        }

        if (tempColorList != null && tempColorList.size() > 0) {

            mColorList = new ArrayList<>(tempColorList);
        }

        // addAll copies references, so variantsModelArrayList holds the same VariantsModel objects
        // as the launch list while being a separate list.
        if (tempVariantsModelArrayList != null && tempVariantsModelArrayList.size() > 0) {

            variantsModelArrayList.addAll(tempVariantsModelArrayList);
        }

        btnCreate = findViewById(R.id.btnCreate);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Create first saves any name still in the text field, then navigates. A name
                // equal to an existing one, ignoring case and surrounding spaces, sets an error on
                // the field and returns without leaving the screen.
                boolean isError = false;

                String nameStr = tieName.getText().toString();

                if (nameStr != null && nameStr.length() > 0) {
                    //put name in list
                    if (mNamesList != null && mNamesList.size()>0){
                        for (int i=0;i<mNamesList.size();i++){
                            // Normalising happens inside the loop, so when mNamesList is empty the
                            // name is stored exactly as typed. Otherwise it is stored trimmed and
                            // lower-cased, so " Large " becomes "large".
                            nameStr = nameStr.trim().toLowerCase();
                            if (nameStr.equals(mNamesList.get(i).getName().trim().toLowerCase())){
                                isError = true;
                                tieName.setError(getString(R.string.name_already_exists));
                            }
                        }
                    }

                    if (isError){
                        return;
                    }
                    sizeModel itemModel = new sizeModel();
                    // Uses the same id scheme as the other add paths: two random numbers from min
                    // to max, joined as text.
                    int randomNum = new Random().nextInt((max - min) + 1) + min;
                    int randomNum1 = new Random().nextInt((max - min) + 1) + min;

                    String id = randomNum + String.valueOf(randomNum1);

                    itemModel.setId(id);
                    itemModel.setName(nameStr);

                    mNamesList.add(itemModel);
                }

                // Edited path. It forwards names, colours, the variant rows and any deleted ids,
                // and sets isEdited to "true".
                if (isEdited) {

                    // This branch is taken when at least one name or colour is present.
                    if (mNamesList.size() > 0 || mColorList.size() > 0) {

                        // comes from Variants Edit

                        if (mNamesList != null && mNamesList.size() > 0) {
                            // Rebuilds the list with fresh sizeModel objects that keep the same id
                            // and name. Any entry whose name is null or empty is dropped, and the
                            // filtered list replaces mNamesList before it is bundled.
                            ArrayList<sizeModel> tempList = new ArrayList<>();
                            for (int i=0;i<mNamesList.size();i++){
                                sizeModel itemModel = new sizeModel();
                                String id = mNamesList.get(i).getId();
                                String itemName = mNamesList.get(i).getName();

                                if (itemName != null && itemName.length() > 0) {
                                    itemModel.setName(itemName);
                                    itemModel.setId(id);

                                    tempList.add(itemModel);
                                }

                            }

                            mNamesList = tempList;
                        }

                        Intent i = new Intent(Variants.this, VariantsEdit.class);
                        Bundle bundleSize = new Bundle();
                        bundleSize.putSerializable("NamesList", mNamesList);
                        Bundle bundlecolor = new Bundle();
                        bundlecolor.putSerializable("ColorList", mColorList);
                        Bundle bundleVar = new Bundle();
                        bundleVar.putSerializable("Variantslist", variantsModelArrayList);
                        i.putExtras(bundleVar);
                        i.putExtras(bundlecolor);
                        i.putExtras(bundleSize);
                        i.putExtra("mrp", mrp);
                        i.putExtra("srp", srp);
                        i.putExtra("isEdited", "true");
                        i.putExtra("qty", qty);
                        // The deleted-id lists are attached only when something was deleted.
                        // Otherwise the extras are absent rather than empty.
                        if (deletedColorsList.size() > 0) {
                            i.putStringArrayListExtra("deletedColors", deletedColorsList);
                        }
                        if (deletedSizeList.size() > 0) {
                            i.putStringArrayListExtra("deletedSizes", deletedSizeList);
                        }
                        startActivity(i);
                        finish();
                    }

                    else

                        {

                        // Reached when both working lists are empty. The name filter is skipped,
                        // and the empty lists are still sent along with the variant rows and
                        // isEdited.
                        if (mNamesList != null && mNamesList.size() > 0) {
                            ArrayList<sizeModel> tempList = new ArrayList<>();
                            for (int i=0;i<mNamesList.size();i++){
                                sizeModel itemModel = new sizeModel();
                                String id = mNamesList.get(i).getId();
                                String itemName = mNamesList.get(i).getName();

                                if (itemName != null && itemName.length() > 0) {
                                    itemModel.setName(itemName);
                                    itemModel.setId(id);
                                    tempList.add(itemModel);
                                }

                            }

                            mNamesList = tempList;
                        }

                        Intent i = new Intent(Variants.this, VariantsEdit.class);
                        Bundle bundleSize = new Bundle();
                        bundleSize.putSerializable("NamesList", mNamesList);
                        Bundle bundlecolor = new Bundle();
                        bundlecolor.putSerializable("ColorList", mColorList);
                        Bundle bundleVar = new Bundle();
                        bundleVar.putSerializable("Variantslist", variantsModelArrayList);
                        i.putExtras(bundleVar);
                        i.putExtras(bundlecolor);
                        i.putExtras(bundleSize);
                        i.putExtra("mrp", mrp);
                        i.putExtra("srp", srp);
                        i.putExtra("qty", qty);
                        i.putExtra("isEdited", "true");
                        if (deletedColorsList.size() > 0) {
                            i.putStringArrayListExtra("deletedColors", deletedColorsList);
                        }
                        if (deletedSizeList.size() > 0) {
                            i.putStringArrayListExtra("deletedSizes", deletedSizeList);
                        }
                        startActivity(i);
                        finish();
                    }

                } else {
                    // Non-edited path. It sends only the names and/or colours plus the three price
                    // strings; no variant rows, deleted ids or isEdited flag are included.
                    if (mColorList != null && mColorList.size() > 0) {
                        if(mNamesList!=null && mNamesList.size()>0) {
                            // The filtered copy is what gets sent, and mNamesList itself is left
                            // unchanged here.
                            ArrayList<sizeModel> tempList = new ArrayList<>();
                            for (int i=0;i<mNamesList.size();i++){
                                sizeModel itemModel = new sizeModel();
                                String id = mNamesList.get(i).getId();
                                String itemName = mNamesList.get(i).getName();

                                if (itemName != null && itemName.length() > 0) {
                                    itemModel.setName(itemName);
                                    itemModel.setId(id);
                                    tempList.add(itemModel);
                                }

                            }

                            Bundle bundleSize = new Bundle();
                            bundleSize.putSerializable("NamesList", tempList);
                            Bundle bundlecolor = new Bundle();
                            bundlecolor.putSerializable("ColorList", mColorList);
                            Intent i = new Intent(Variants.this, VariantsEdit.class);
                            i.putExtras(bundleSize);
                            i.putExtras(bundlecolor);
                            i.putExtra("mrp", mrp);
                            i.putExtra("srp", srp);
                            i.putExtra("qty", qty);
                            startActivity(i);
                            finish();
                        }else{

                            // Colours only, so no NamesList extra is attached.
                            Bundle bundlecolor = new Bundle();
                            bundlecolor.putSerializable("ColorList", mColorList);
                            Intent i = new Intent(Variants.this, VariantsEdit.class);
                            i.putExtras(bundlecolor);
                            i.putExtra("mrp", mrp);
                             i.putExtra("srp", srp);
                            i.putExtra("qty", qty);
                            startActivity(i);
                            finish();

                        }


                    }
                    else {
                        // Names only, so no ColorList extra is attached.
                        if(mNamesList != null && mNamesList.size() >0){
                            ArrayList<sizeModel> tempList = new ArrayList<>();
                            for (int i=0;i<mNamesList.size();i++){
                                sizeModel itemModel = new sizeModel();
                                String id = mNamesList.get(i).getId();
                                String itemName = mNamesList.get(i).getName();

                                if (itemName != null && itemName.length() > 0) {
                                    itemModel.setName(itemName);
                                    itemModel.setId(id);
                                    tempList.add(itemModel);
                                }

                            }

                            Bundle bundleSize = new Bundle();
                            bundleSize.putSerializable("NamesList", tempList);
                            Bundle bundlecolor = new Bundle();

                            Intent i = new Intent(Variants.this, VariantsEdit.class);
                            i.putExtras(bundleSize);
                            i.putExtra("mrp", mrp);
                            i.putExtra("srp", srp);
                            i.putExtra("qty", qty);
                            startActivity(i);
                            finish();
                        }
                        else {

                            // With nothing to send, the screen stays open and shows a hint instead
                            // of navigating.
                            Toast.makeText(Variants.this, "Please add variant first", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });

        ivColor = findViewById(R.id.ivColor);
        ivSize = findViewById(R.id.ivSize);

        rvBottomButton = findViewById(R.id.rvBottomButtonColor);

        btnAddVariant = findViewById(R.id.btnAddVariant);

        btnAddColor = findViewById(R.id.btnAddColor);

        btnAddVariant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is trimmed and lower-cased before both the empty check and the
                // duplicate check. So "Red" and " red " count as the same name, and either is
                // stored as "red".
                String nameStr = tieName.getText().toString().trim().toLowerCase();

                if (nameStr.trim().length() == 0) {
                    tieName.setError(getString(R.string.please_enter_name));
                } else {

                    // Compares against every saved name, using the same normalising.
                    if (mNamesList.size() > 0) {
                        //to check name already exists
                        boolean isSame = false;
                        for (int i=0;i<mNamesList.size();i++){
                            if (mNamesList.get(i).getName().trim().toLowerCase().equals(nameStr)){
                                isSame = true;
                            }
                        }
                        if (isSame) {
                            tieName.setError(getResources().getString(R.string.name_already_exists));
                        }else {
                            int randomNum = new Random().nextInt((max - min) + 1) + min;
                            int randomNum1 = new Random().nextInt((max - min) + 1) + min;

                            String id = randomNum + String.valueOf(randomNum1);


                            sizeModel itemModel = new sizeModel();

                            itemModel.setId(id);
                            itemModel.setName(nameStr);

                            // Clearing the field fires the text watcher, which hides the
                            // pending-name number. The total is then set from the list size.
                            mNamesList.add(itemModel);
                            tieName.setText(null);


                            if (mNamesList.size() > 0) {
                                int count = mNamesList.size();
                                tvVariantsCount.setText("(" + count + ")");
                            } else {
                                tvVariantsCount.setText("(0)");
                            }


                            // Requires variantNameAdapter to exist. It is created only when the
                            // names panel is opened or when the edit-mode setup at the end of
                            // onCreate builds it.
                            variantNameAdapter.notifyDataSetChanged();
                        }

                   

                    } else {
                        // For the first name there is nothing to compare against, so no duplicate
                        // check runs.
                        int randomNum = new Random().nextInt((max - min) + 1) + min;
                        int randomNum1 = new Random().nextInt((max - min) + 1) + min;

                        String id = randomNum + String.valueOf(randomNum1);


                        sizeModel itemModel = new sizeModel();

                        itemModel.setId(id);
                        itemModel.setName(nameStr);

                        mNamesList.add(itemModel);
                        tieName.setText(null);


                        if (mNamesList.size() > 0) {
                            int count = mNamesList.size();
                            tvVariantsCount.setText("(" + count + ")");
                        } else {
                            tvVariantsCount.setText("(0)");
                        }

                        variantNameAdapter.notifyDataSetChanged();

                    }

                }
            }
        });


        btnAddColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                //If no view currently has focus, create a new one, just so we can grab a window token from it
                if (view1 == null) {
                    view1 = new View(Variants.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                // Shows the picker with its default settings. The chosen colour is delivered to
                // onColorSelected, since this activity implements ColorPickerDialogListener.
                ColorPickerDialog.newBuilder()
                        .show(Variants.this);
            }
        });

        rvAddSize = findViewById(R.id.rvAddSize);
        rvAddColor = findViewById(R.id.rvAddColor);

        rcvColor = findViewById(R.id.rcvColor);


        rvBottomButtonSize = findViewById(R.id.rvBottomButton);
        rvAddColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Toggling colours first closes the names panel if it is open. The nested click
                // sees isColorOpened still false, so it takes the names handler's closing branch
                // and never clicks back here.
                if (isSizeOpened) {

                    rvAddSize.performClick();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view1 = getCurrentFocus();
                    //If no view currently has focus, create a new one, just so we can grab a window token from it
                    if (view1 == null) {
                        view1 = new View(Variants.this);
                    }
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                // Each opening builds a new ColorAdapter over mColorList, shown in a three-column
                // grid, and refreshes the colour count.
                if (!isColorOpened){

                    isColorOpened = true;

                    ivColor.setRotation(180);

                    LinearLayoutManager llm = new LinearLayoutManager(Variants.this, RecyclerView.VERTICAL, false);
                    GridLayoutManager glm = new GridLayoutManager(Variants.this, 3, RecyclerView.VERTICAL, false);
                    rcvColor.setLayoutManager(glm);
                    rcvColor.setVisibility(View.VISIBLE);
                    rvBottomButton.setVisibility(View.VISIBLE);

                    colorAdapter = new ColorAdapter(Variants.this, mColorList, new oneActionInterFace() {
                        @Override
                        public void delete(int position) {

                            colorModel colorModel = new colorModel();

                            // The id is read and recorded in deletedColorsList before the entry is
                            // removed, because remove shifts later entries into this position.
                            String id = mColorList.get(position).getId();
                            deletedColorsList.add(id);

                            mColorList.remove(position);

                            if (mColorList.size() > 0) {
                                int count = mColorList.size();
                                tvColorsCount.setText("(" + count + ")");
                            } else {
                                tvColorsCount.setText("(0)");
                            }


                            colorAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void edit(int position) {

                        }
                    });

                    if (mColorList.size() > 0) {
                        int count = mColorList.size();
                        tvColorsCount.setText("(" + count + ")");
                    } else {
                        tvColorsCount.setText("(0)");
                        }

                        // Attaching the adapter replaces any adapter left from an earlier opening
                        // of the panel.
                        rcvColor.setAdapter(colorAdapter);


                    }

                else
                    {
                        // Closing only hides the grid and its button; mColorList and colorAdapter
                        // are kept.
                        isColorOpened = false;

                        ivColor.setRotation(0);
                        rcvColor.setVisibility(View.GONE);
                        rvBottomButton.setVisibility(View.GONE);
                }

            }
        });


        rvAddSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the colour panel first so only one panel is open. That handler's own
                // isSizeOpened check is false at this point, so it does not click back.
                if (isColorOpened){

                    rvAddColor.performClick();
                }
                if (!isSizeOpened) {

                    ivSize.setRotation(180);

                    tilName.setVisibility(View.VISIBLE);
                    // Restores the clear button and the pending-name number when text was left in
                    // the field from before.
                    String value = tieName.getText().toString();
                    if (value.length() > 0) {
                        tvCount.setVisibility(View.VISIBLE);
                        IbDelete.setVisibility(View.VISIBLE);
                    }

                    LinearLayoutManager llm = new LinearLayoutManager(Variants.this, RecyclerView.VERTICAL, false);
                    rcv.setLayoutManager(llm);

                    // A new variantNameAdapter over mNamesList is built on every opening.
                    variantNameAdapter = new variantNameAdapter(mNamesList, new oneActionInterFace() {
                        @Override
                        public void delete(int position) {


                            // The id goes into deletedSizeList before the removal, in the same way
                            // as for colours.
                            String id = mNamesList.get(position).getId();
                            deletedSizeList.add(id);


                            mNamesList.remove(position);

                            if (mNamesList.size() > 0) {
                                int count = mNamesList.size();
                                tvVariantsCount.setText("(" + count + ")");
                            } else {
                                tvVariantsCount.setText("(0)");
                            }

                            variantNameAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void edit(int position) {

                        }
                    });

                    if (mNamesList.size() > 0) {
                        int count = mNamesList.size();
                        tvVariantsCount.setText("(" + count + ")");
                    } else {
                        tvVariantsCount.setText("(0)");
                    }

                    rcv.setAdapter(variantNameAdapter);

                    isSizeOpened = true;

                    rcv.setVisibility(View.VISIBLE);
                    rvBottomButtonSize.setVisibility(View.VISIBLE);

                } else {

                    // Closing hides the keyboard along with the field, list and buttons. Any text
                    // typed so far stays in tieName.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view1 = getCurrentFocus();
                    //If no view currently has focus, create a new one, just so we can grab a window token from it
                    if (view1 == null) {
                        view1 = new View(Variants.this);
                    }
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);



                    isSizeOpened = false;

                    tilName.setVisibility(View.GONE);
                    ivSize.setRotation(0);

                    rcv.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                    tilName.setVisibility(View.GONE);
                    IbDelete.setVisibility(View.GONE);

                    rvBottomButtonSize.setVisibility(View.GONE);


                }
            }
        });


        // In edit mode, adapters are attached up front for any non-empty received list, and the
        // counts are filled in. This also gives onColorSelected and btnAddVariant an adapter to
        // notify before any panel has been opened.
        if (isEdited) {
            if (mColorList != null && mColorList.size() > 0) {

                LinearLayoutManager llm = new LinearLayoutManager(Variants.this, RecyclerView.VERTICAL, false);
                GridLayoutManager glm = new GridLayoutManager(Variants.this, 3, RecyclerView.VERTICAL, false);
                rcvColor.setLayoutManager(glm);
                colorAdapter = new ColorAdapter(Variants.this, mColorList, new oneActionInterFace() {
                    @Override
                    public void delete(int position) {

                        colorModel colorModel = new colorModel();

                        String id = mColorList.get(position).getId();
                        deletedColorsList.add(id);


                        mColorList.remove(position);
                        colorAdapter.notifyDataSetChanged();

                        if (mColorList.size() > 0) {
                            int count = mColorList.size();
                            tvColorsCount.setText("(" + count + ")");
                        } else {
                            tvColorsCount.setText("(0)");
                        }

                    }

                    @Override
                    public void edit(int position) {

                    }
                });

                if (mColorList.size() > 0) {
                    int count = mColorList.size();
                    tvColorsCount.setText("(" + count + ")");
                } else {
                    tvColorsCount.setText("(0)");
                }

                rcvColor.setAdapter(colorAdapter);
            }

            if (mNamesList != null && mNamesList.size() > 0) {


                LinearLayoutManager llm = new LinearLayoutManager(Variants.this, RecyclerView.VERTICAL, false);
                rcv.setLayoutManager(llm);

                variantNameAdapter = new variantNameAdapter(mNamesList, new oneActionInterFace() {
                    @Override
                    public void delete(int position) {


                        String id = mNamesList.get(position).getId();
                        deletedSizeList.add(id);

                        mNamesList.remove(position);
                        variantNameAdapter.notifyDataSetChanged();

                        if (mNamesList.size() > 0) {
                            int count = mNamesList.size();
                            tvVariantsCount.setText("(" + count + ")");
                        } else {
                            tvVariantsCount.setText("(0)");
                        }

                    }

                    @Override
                    public void edit(int position) {

                    }
                });

                if (mNamesList.size() > 0) {
                    int count = mNamesList.size();
                    tvVariantsCount.setText("(" + count + ")");
                } else {
                    tvVariantsCount.setText("(0)");
                }

                rcv.setAdapter(variantNameAdapter);
            }
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {

        // Drops the alpha byte and formats the remaining 24 bits as six upper-case hex digits, so
        // 0xFF1E90FF gives "#1E90FF".
        String selectedColor = String.format("#%06X", (0xFFFFFF & color));

        int randomNum = new Random().nextInt((max - min) + 1) + min;
        int randomNum1 = new Random().nextInt((max - min) + 1) + min;

        String id = randomNum + String.valueOf(randomNum1);

        colorModel colorModel = new colorModel();
        colorModel.setColorCode(selectedColor);
        colorModel.setId(id);

        // The new colour is appended to mColorList. colorAdapter must already exist, which holds
        // once the colour panel has been opened or the edit-mode setup has built it.
        mColorList.add(colorModel);

        if (mColorList.size() > 0) {
            int count = mColorList.size();
            tvColorsCount.setText("(" + count + ")");
        } else {
            tvColorsCount.setText("(0)");
        }

        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Required by ColorPickerDialogListener. Dismissing the picker without a choice changes
     * nothing.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

}
