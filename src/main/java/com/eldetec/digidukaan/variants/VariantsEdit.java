/*
 * Lets the user review and edit product variants, where each row pairs an optional size with an
 * optional color and carries MRP, SRP and quantity strings. onCreate reads the size, color and
 * variant lists and the price defaults from the launching intent. With the edit flag set, it drops
 * rows of deleted colors or sizes and then checkForNewVariant fills in missing size-color pairs;
 * otherwise it shows the incoming rows or generates them in createVariantList.
 * variantsModelArrayList and errorList are shared with every VariantsAdapter built here, and the
 * create button copies the lists and a summed quantity into AddProducts static fields.
 */
package com.eldetec.digidukaan.variants;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.VariantsAdapter;
import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.SizeInputBottomSheet;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.model.colorModel;
import com.eldetec.digidukaan.model.sizeModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class VariantsEdit extends ParentClass implements ColorPickerDialogListener {
    ImageButton back;
    RecyclerView rcv;
    private VariantsAdapter variantsAdapter;
    Button btnCreate;
    RelativeLayout addVar;
    /**
     * Bounds for the random halves of generated variant ids: nextInt(max - min + 1) + min yields a
     * value from 9 to 999999999 inclusive.
     */
    final int min = 9;
    final int max = 999999999;
    /**
     * Rows shown in the list. The same list object is handed to every adapter, to each
     * SizeInputBottomSheet and, on create, to AddProducts, so in-place changes reach all of them;
     * the reconcile methods clear and refill it, and only deleteColors reassigns the field.
     */
    ArrayList<VariantsModel> variantsModelArrayList = new ArrayList<>();
    /**
     * Scratch list for the reconcile methods: each clears it on entry and gathers into it the rows
     * to keep, so its contents mean something only during one call.
     */
    ArrayList<VariantsModel> variantsModelArrayListTemp = new ArrayList<>();
    /**
     * One flag per row, passed to every adapter; the create button refuses to finish while any
     * entry is true, and each rebuild fills it with one false entry per row.
     */
    ArrayList<Boolean> errorList = new ArrayList<>();
    ArrayList<colorModel> colorList = new ArrayList<>();
    /**
     * Ids of removed colors and sizes, read from the deletedColors and deletedSizes extras and
     * matched against each row's colorId or sizeId.
     */
    ArrayList<String> deletedColorList = new ArrayList<>();
    ArrayList<String> deletedSizeList = new ArrayList<>();
    ArrayList<sizeModel> namesList = new ArrayList<>();
    /**
     * Sheet opened by the latest edit callback; update dismisses it and sets it back to null, so
     * update needs an edit to have opened a sheet first.
     */
    SizeInputBottomSheet bottomSheet;
    /**
     * Screen-wide defaults written into newly generated rows and passed to the edit sheet;
     * onCreate turns blank values into "0", "0" and "100" only when the isEdited extra is present.
     */
    String mrp, srp;
    String qty;


    /**
     * Set to true by AddNewColor and AddNewSize when more than one color or size exists; nothing
     * in this class sets them back to false.
     */
    boolean hasMultipleColors;
    boolean hasMultipleSizes;
    /**
     * Per-pair flag in checkForNewVariant, reset before the rows are scanned for each size or
     * size-color pair.
     */
    boolean variantExist = false;
    /**
     * Chooses the onCreate path: true means the incoming rows are reconciled against deletions and
     * the current size and color lists instead of being shown as they are.
     */
    boolean isEdited;

    /**
     * Indexes of rows that match one deleted color in deleteColorsTest, collected in ascending
     * order and cleared after each color.
     */
    ArrayList<Integer> positions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_variants_edit);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rcv = findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(VariantsEdit.this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);

        // Runs on every scroll state change, including the start of a drag and the return to idle,
        // not only when scrolling stops.
        rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // The keyboard is hidden when a view holds focus, using that view's window token.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        addVar = findViewById(R.id.addVar);
        addVar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current lists and price defaults to the Variants screen with isEdited
                // "true" and from "VariantsEdit", then finishes, so this screen is not left
                // beneath it. The three bundles use distinct keys, so merging them into the intent
                // extras with putExtras loses no entry.
                Intent intent = new Intent(VariantsEdit.this, Variants.class);
                Bundle args = new Bundle();

                // The cast only changes the static type; ArrayList itself implements Serializable.
                args.putSerializable("Variantslist", (Serializable) variantsModelArrayList);

                Bundle bundle = new Bundle();

                intent.putExtra("isEdited", "true");
                intent.putExtra("mrp", mrp);
                intent.putExtra("srp", srp);
                intent.putExtra("qty", qty);
                intent.putExtra("from", "VariantsEdit");

                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("NamesList", (Serializable) namesList);

                bundle.putSerializable("ColorList", (Serializable) colorList);
                intent.putExtras(bundle);
                intent.putExtras(args);
                intent.putExtras(bundle2);

                startActivity(intent);
                finish();
            }
        });

        // getExtras returns null when the launching intent has no extras, so the caller must
        // supply at least one extra or the getSerializable calls below throw.
        Bundle bundle = getIntent().getExtras();

        namesList = (ArrayList<sizeModel>) bundle.getSerializable("NamesList");
        colorList = (ArrayList<colorModel>) bundle.getSerializable("ColorList");
        variantsModelArrayList = (ArrayList<VariantsModel>) bundle.getSerializable("Variantslist");

        // Absent lists become empty lists, so the size checks below and in the reconcile methods
        // can run on them.
        if (namesList == null) {
            namesList = new ArrayList<>();
        }
        if (colorList == null) {
            colorList = new ArrayList<>();
        }
        if (variantsModelArrayList == null) {
            variantsModelArrayList = new ArrayList<>();
        }

        Intent intent = getIntent();
        mrp = intent.getStringExtra("mrp");
        srp = intent.getStringExtra("srp");
        qty = intent.getStringExtra("qty");
        // The flag is true whenever the extra contains "true", such as "true"; any other text
        // gives false. A blank value means empty after trim, so mrp " " has trimmed length 0 and
        // becomes "0". Without the isEdited extra these defaults are skipped, and null prices pass
        // into new rows.
        if (intent.hasExtra("isEdited")) {
            if (intent.getStringExtra("isEdited").contains("true")) {
                isEdited = true;
            } else {
                isEdited = false;
            }

            if (mrp == null || mrp.trim().length() == 0 || mrp.equals("")) {
                mrp = "0";
            }
            if (srp == null || srp.trim().length() == 0 || srp.equals("")) {
                srp = "0";
            }
            if (qty == null || qty.trim().length() == 0 || qty.equals("")) {
                qty = "100";
            }
        }

        // When present, these replace the empty lists created at the field declarations;
        // getStringArrayListExtra can return null, which the checks later in onCreate allow for.
        if (intent.hasExtra("deletedColors")) {
            deletedColorList = intent.getStringArrayListExtra("deletedColors");
        }

        if (intent.hasExtra("deletedSizes")) {
            deletedSizeList = intent.getStringArrayListExtra("deletedSizes");
        }

        btnCreate = findViewById(R.id.btnCreate);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any true flag stops the save with a toast and leaves the screen open with
                // nothing written to AddProducts.
                for (int i = 0; i < errorList.size(); i++) {
                    if (errorList.get(i)) {
                        Toast.makeText(VariantsEdit.this, "Please resolve all errors first! ", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The static fields receive these same list objects, not copies, so later changes
                // to these lists show through AddProducts.
                AddProducts.colorsList = colorList;
                AddProducts.sizeList = namesList;
                AddProducts.Variantslist = variantsModelArrayList;

                // The total is the sum of each row's quantity parsed as an int, with unparsable or
                // null quantities counted as 0: rows "5", "abc" and "10" give 15. With no rows the
                // total is set to 100.
                if (variantsModelArrayList.size() > 0) {
                    int temp = 0;
                    for (int i = 0; i < variantsModelArrayList.size(); i++) {
                        String quantity = variantsModelArrayList.get(i).getQuantity();
                        int value;
                        try {
                            value = Integer.parseInt(quantity);
                        } catch (Exception e) {
                            value = 0;
                        }
                        temp = temp + value;
                    }
                    AddProducts.qty = temp;
                } else {
                    AddProducts.qty = 100;
                }

                finish();
            }
        });

        Calendar calForDate = Calendar.getInstance();
        calForDate.getTime();
        SimpleDateFormat currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Random random = new java.util.Random();
        int rand1 = random.nextInt(max - min + 1) + min;
        java.util.Random random2 = new java.util.Random();
        int rand2 = random2.nextInt(max - min + 1);

        // On the edit path deleteColorsTest runs when colors were deleted and itself calls
        // deleteSize when sizes were deleted too, so deleteSize is called directly only when no
        // colors were deleted. checkForNewVariant then runs in every edited case and attaches the
        // adapter that stays. Otherwise incoming rows are shown unchanged, or generated when there
        // are none.
        if (isEdited) {
            if (deletedColorList != null && deletedColorList.size() > 0) {
                deleteColorsTest();
            } else {
                if (deletedSizeList != null && deletedSizeList.size() > 0) {
                    deleteSize();
                }
            }
            checkForNewVariant();
        } else {
            if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
                setVariantsAdapter();
            } else {
                createVariantList();
            }
        }
    }

    /**
     * Builds rows from scratch. With both lists it makes one row per size-color pair in size-major
     * order: sizes S, M and colors red, blue give S-red, S-blue, M-red, M-blue. With only colors
     * or only sizes it makes one row each. Every row gets a random id, the screen defaults for
     * mrp, srp and qty, and a false error flag. With both lists empty nothing is added and no
     * adapter is attached.
     */
    private void createVariantList() {
        if (colorList != null && colorList.size() > 0) {
            if (namesList != null && namesList.size() > 0) {
                for (int i = 0; i < namesList.size(); i++) {
                    String size = namesList.get(i).getName();
                    String sizeId = namesList.get(i).getId();
                    for (int j = 0; j < colorList.size(); j++) {
                        java.util.Random ran1 = new java.util.Random();
                        int r1 = ran1.nextInt(max - min + 1) + min;
                        java.util.Random ran2 = new java.util.Random();
                        int r2 = ran2.nextInt(max - min + 1) + min;
                        String colorId = colorList.get(j).getId();
                        String colorCode = colorList.get(j).getColorCode();
                        errorList.add(false);
                        // The id is two random ints joined as decimal text: r1 4821 and r2 77 give
                        // "482177", so an id has 2 to 18 digits.
                        String id = String.valueOf(r1) + String.valueOf(r2);
                        VariantsModel variantsModel = new VariantsModel();
                        variantsModel.setColor(colorCode);
                        variantsModel.setColorId(colorId);
                        variantsModel.setName(size);
                        variantsModel.setId(id);
                        variantsModel.setSizeId(sizeId);
                        variantsModel.setSrp(srp);
                        variantsModel.setQuantity(qty);
                        variantsModel.setMrp(mrp);
                        variantsModelArrayList.add(variantsModel);

                        // A new adapter over the same list is built and attached after every added
                        // row; the one from the last iteration is the one left on the
                        // RecyclerView.
                        variantsAdapter = new VariantsAdapter(VariantsEdit.this, variantsModelArrayList, new oneActionInterFace() {
                            // The row's own mrp, srp and quantity are read into locals, but the
                            // sheet receives the activity-wide defaults along with the row
                            // position and the shared list. update, which replaces a row and
                            // dismisses the sheet, relies on bottomSheet being set here.
                            public void edit(int position) {
                                VariantsModel variantsModel = new VariantsModel();
                                variantsModel = variantsModelArrayList.get(position);
                                String mrp = variantsModel.getMrp();
                                String srp = variantsModel.getSrp();
                                String qty = variantsModel.getQuantity();
                                bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                                bottomSheet.show(getSupportFragmentManager(),
                                        "SizeInputBottomSheet");

                            }

                            @Override
                            public void delete(int position) {
                                final Dialog dialog = new Dialog(VariantsEdit.this);
                                dialog.setContentView(R.layout.delete_variant);
                                dialog.setCancelable(true);
                                Button close = dialog.findViewById(R.id.close);
                                Button delete = dialog.findViewById(R.id.delete);
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        variantsModelArrayList.remove(position);
                                        variantsAdapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }, errorList);
                        rcv.setAdapter(variantsAdapter);
                    }
                }
            } else {
                // Colors only: one row per color, with no size name or size id.
                for (int x = 0; x < colorList.size(); x++) {
                    java.util.Random ran1 = new java.util.Random();
                    int r1 = ran1.nextInt(max - min + 1) + min;
                    java.util.Random ran2 = new java.util.Random();
                    int r2 = ran2.nextInt(max - min + 1) + min;
                    String colorId = colorList.get(x).getId();
                    String colorCode = colorList.get(x).getColorCode();
                    errorList.add(false);
                    String id = String.valueOf(r1) + String.valueOf(r2);
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel.setColor(colorCode);
                    variantsModel.setColorId(colorId);
                    variantsModel.setId(id);
                    variantsModel.setSrp(srp);
                    variantsModel.setQuantity(qty);
                    variantsModel.setMrp(mrp);
                    variantsModelArrayList.add(variantsModel);


                    variantsAdapter = new VariantsAdapter(VariantsEdit.this, variantsModelArrayList, new oneActionInterFace() {
                        public void edit(int position) {
                            VariantsModel variantsModel = new VariantsModel();
                            variantsModel = variantsModelArrayList.get(position);
                            String mrp = variantsModel.getMrp();
                            String srp = variantsModel.getSrp();
                            String qty = variantsModel.getQuantity();
                            bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                            bottomSheet.show(getSupportFragmentManager(),
                                    "SizeInputBottomSheet");

                        }

                        @Override
                        public void delete(int position) {
                            final Dialog dialog = new Dialog(VariantsEdit.this);
                            dialog.setContentView(R.layout.delete_variant);
                            dialog.setCancelable(true);
                            Button close = dialog.findViewById(R.id.close);
                            Button delete = dialog.findViewById(R.id.delete);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    variantsModelArrayList.remove(position);
                                    variantsAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }, errorList);
                    rcv.setAdapter(variantsAdapter);
                }
            }
        } else {
            // Sizes only: one row per size, with no color code or color id.
            if (namesList != null && namesList.size() > 0) {
                for (int y = 0; y < namesList.size(); y++) {
                    String size = namesList.get(y).getName();
                    String sizeId = namesList.get(y).getId();

                    java.util.Random ran1 = new java.util.Random();
                    int r1 = ran1.nextInt(max - min + 1) + min;
                    java.util.Random ran2 = new java.util.Random();
                    int r2 = ran2.nextInt(max - min + 1) + min;
                    errorList.add(false);
                    String id = String.valueOf(r1) + String.valueOf(r2);
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel.setName(size);
                    variantsModel.setId(id);
                    variantsModel.setSizeId(sizeId);
                    variantsModel.setSrp(srp);
                    variantsModel.setQuantity(qty);
                    variantsModel.setMrp(mrp);
                    variantsModelArrayList.add(variantsModel);

                    variantsAdapter = new VariantsAdapter(VariantsEdit.this, variantsModelArrayList, new oneActionInterFace() {
                        public void edit(int position) {
                            VariantsModel variantsModel = new VariantsModel();
                            variantsModel = variantsModelArrayList.get(position);
                            String mrp = variantsModel.getMrp();
                            String srp = variantsModel.getSrp();
                            String qty = variantsModel.getQuantity();
                            bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                            bottomSheet.show(getSupportFragmentManager(),
                                    "SizeInputBottomSheet");

                        }

                        @Override
                        public void delete(int position) {
                            final Dialog dialog = new Dialog(VariantsEdit.this);
                            dialog.setContentView(R.layout.delete_variant);
                            dialog.setCancelable(true);
                            Button close = dialog.findViewById(R.id.close);
                            Button delete = dialog.findViewById(R.id.delete);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    variantsModelArrayList.remove(position);
                                    variantsAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }, errorList);
                    rcv.setAdapter(variantsAdapter);
                }
            }
        }
    }

    /**
     * Shows the incoming rows unchanged. Flags are appended without clearing errorList; onCreate
     * calls this once while that list is still empty, so it ends with one flag per row.
     */
    private void setVariantsAdapter() {
        if (variantsModelArrayList.size() > 0) {
            for (int i = 0; i < variantsModelArrayList.size(); i++) {
                errorList.add(false);
            }
        }

        variantsAdapter = new VariantsAdapter(this, variantsModelArrayList, new oneActionInterFace() {
            public void edit(int position) {
                VariantsModel variantsModel = new VariantsModel();
                variantsModel = variantsModelArrayList.get(position);
                String mrp = variantsModel.getMrp();
                String srp = variantsModel.getSrp();
                String qty = variantsModel.getQuantity();
                bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                bottomSheet.show(getSupportFragmentManager(),
                        "SizeInputBottomSheet");

            }

            @Override
            public void delete(int position) {
                final Dialog dialog = new Dialog(VariantsEdit.this);
                dialog.setContentView(R.layout.delete_variant);
                dialog.setCancelable(true);
                Button close = dialog.findViewById(R.id.close);
                Button delete = dialog.findViewById(R.id.delete);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        variantsModelArrayList.remove(position);
                        variantsAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }, errorList);
        rcv.setAdapter(variantsAdapter);
    }

    /**
     * Both ColorPickerDialogListener callbacks have empty bodies, so a color picker reporting to
     * this activity changes nothing.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {

    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Replaces the row at position with a fresh model that keeps the old id, size id and color
     * id. Other fields not passed in are unset on the new row. bottomSheet must
     * still be set, because it is dismissed and cleared here.
     */
    public void update(String name, String mrp, String srp, String quantity, String color, int position) {
        VariantsModel variantsModel = new VariantsModel();
        variantsModel.setSrp(srp);
        variantsModel.setMrp(mrp);
        variantsModel.setName(name);
        variantsModel.setQuantity(quantity);
        variantsModel.setColor(color);
        // The ids are read from the old row before set replaces it; position must be a valid index
        // or get throws IndexOutOfBoundsException.
        variantsModel.setId(variantsModelArrayList.get(position).getId());
        variantsModel.setSizeId(variantsModelArrayList.get(position).getSizeId());
        variantsModel.setColorId(variantsModelArrayList.get(position).getColorId());
        variantsModelArrayList.set(position, variantsModel);
        variantsAdapter.notifyDataSetChanged();
        bottomSheet.dismiss();
        bottomSheet = null;
    }

    /**
     * Removes rows that belong to deleted sizes, then rebuilds errorList and attaches a new
     * adapter. If no sizes remain, it collapses the list to one row per current color. Otherwise
     * it removes only the rows whose sizeId is in deletedSizeList.
     */
    private void deleteSize() {
        ArrayList<Integer> list = new ArrayList<>();
        variantsModelArrayListTemp.clear();

        Boolean error = false;
        int sizeSize = namesList.size();
        int deletedSizeSize = deletedSizeList.size();

        // All sizes are gone. For each color, the first row with that color id is kept with its
        // size id and name cleared. Later rows for that color are dropped, and so are rows that
        // match no current color. Rows S-red, M-red and S-blue with colors red and blue become
        // S-red and S-blue without sizes, changed in place. With no colors left the list ends
        // empty.
        if (sizeSize == 0) {
            if (deletedSizeSize > 0 && colorList.size() > 0) {
                VariantsModel variantsModel = new VariantsModel();
                for (int j = 0; j < colorList.size(); j++) {
                    String colorId = colorList.get(j).getId();
                    int count = 0;
                    for (int i = 0; i < variantsModelArrayList.size(); i++) {
                        String colorId1 = variantsModelArrayList.get(i).getColorId();
                        if (colorId1 == null || !colorId1.equals(colorId)) continue;
                        if (count == 0) {
                            variantsModel = variantsModelArrayList.get(i);
                            variantsModel.setSizeId(null);
                            variantsModel.setName(null);
                            variantsModelArrayListTemp.add(variantsModel);
                            count += 1;
                        }
                    }
                }
            }
            // Clearing and then copying keeps variantsModelArrayList a separate object from the
            // scratch list, which the next reconcile call clears on entry.
            variantsModelArrayList.clear();
            if (variantsModelArrayListTemp.size() > 0) {
                variantsModelArrayList.addAll(variantsModelArrayListTemp);
            }

            errorList.clear();
            if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
                for (int i = 0; i < variantsModelArrayList.size(); i++) {
                    errorList.add(error);
                }
            }

            // Same edit and delete handlers as in createVariantList, bound to the collapsed list.
            variantsAdapter = new VariantsAdapter(this, variantsModelArrayList, new oneActionInterFace() {
                public void edit(int position) {
                    VariantsModel variantsModel = new VariantsModel();

                    variantsModel = variantsModelArrayList.get(position);
                    String mrp = variantsModel.getMrp();
                    String srp = variantsModel.getSrp();
                    String qty = variantsModel.getQuantity();
                    bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                    bottomSheet.show(getSupportFragmentManager(),
                            "SizeInputBottomSheet");
                }

                @Override
                public void delete(int position) {
                    final Dialog dialog = new Dialog(VariantsEdit.this);
                    dialog.setContentView(R.layout.delete_variant);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            variantsModelArrayList.remove(position);
                            variantsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }, errorList);
        } else {
            variantsModelArrayListTemp.clear();
            // Each deleted size id is handled in turn: matching row indexes are gathered in
            // ascending order and then removed. Deleting s2 from s1-red, s2-red, s1-blue, s2-blue
            // gathers 1 and 3, removes 3 then 1, and leaves s1-red, s1-blue. Rows with a null or
            // empty sizeId are never removed here.
            for (int i = 0; i < deletedSizeList.size(); i++) {
                String currentSize = deletedSizeList.get(i);
                for (int j = 0; j < variantsModelArrayList.size(); j++) {
                    VariantsModel variantsModel = new VariantsModel();
                    String sizeId = variantsModelArrayList.get(j).getSizeId();

                    if (sizeId == null || sizeId.length() <= 0) continue;
                    if (!sizeId.equals(currentSize)) {
                        variantsModel = variantsModelArrayList.get(j);
                        variantsModelArrayListTemp.add(variantsModel);
                    } else {
                        list.add(j);
                    }
                }
                if (list.size() > 0) {
                    // remove from the end so the remaining positions stay valid
                    for (int x = list.size() - 1; x >= 0; x--) {
                        // The cast makes this call remove(int index); passing the Integer itself
                        // would call remove(Object), which looks for an equal element and removes
                        // no row.
                        variantsModelArrayList.remove((int) list.get(x));
                    }
                }
                list.clear();
            }
            // Every remaining row gets a false flag, so errorList again has one entry per row.
            errorList.clear();
            if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
                for (int i = 0; i < variantsModelArrayList.size(); i++) {
                    errorList.add(error);
                }
            }

            variantsAdapter = new VariantsAdapter(VariantsEdit.this, variantsModelArrayList, new oneActionInterFace() {
                public void edit(int position) {
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel = variantsModelArrayList.get(position);
                    String mrp = variantsModel.getMrp();
                    String srp = variantsModel.getSrp();
                    String qty = variantsModel.getQuantity();
                    bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                    bottomSheet.show(getSupportFragmentManager(),
                            "SizeInputBottomSheet");

                }

                @Override
                public void delete(int position) {
                    final Dialog dialog = new Dialog(VariantsEdit.this);
                    dialog.setContentView(R.layout.delete_variant);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            variantsModelArrayList.remove(position);
                            variantsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }, errorList);
        }
        // Shared by both branches: whichever adapter was built above is attached here.
        rcv.setAdapter(variantsAdapter);
    }

    /**
     * Removes rows of deleted colors, like deleteSize with colors and sizes swapped, then attaches
     * a new adapter. When sizes were deleted too, it goes on into deleteSize, so one call from
     * onCreate applies both deletions.
     */
    private void deleteColorsTest() {
        variantsModelArrayListTemp.clear();

        int colorSize = colorList.size();

        Boolean error = false;
        // All colors are gone. For each current size only the first row with that size id is kept,
        // with its color code and color id cleared; all other rows are dropped. With no sizes
        // listed the list ends empty.
        if (colorSize == 0) {

            if (deletedColorList.size() > 0 && namesList.size() > 0) {
                for (int j = 0; j < namesList.size(); j++) {
                    String sizeId = namesList.get(j).getId();
                    int iscolorCounted = 0;
                    for (int i = 0; i < variantsModelArrayList.size(); i++) {
                        String sizeId1 = variantsModelArrayList.get(i).getSizeId();
                        if (sizeId1 != null && sizeId1.equals(sizeId)) {
                            if (iscolorCounted == 0) {
                                variantsModelArrayList.get(i).setColor(null);
                                variantsModelArrayList.get(i).setColorId(null);
                                variantsModelArrayListTemp.add(variantsModelArrayList.get(i));
                                iscolorCounted = 1;
                            }
                        }
                    }
                }
            }
            // Copied back rather than assigned, for the same reason as in deleteSize.
            variantsModelArrayList.clear();
            if (variantsModelArrayListTemp.size() > 0) {
                variantsModelArrayList.addAll(variantsModelArrayListTemp);
            }
            errorList.clear();
            if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
                for (int i = 0; i < variantsModelArrayList.size(); i++) {
                    errorList.add(error);
                }
            }

            // Same edit and delete handlers as in createVariantList, bound to the collapsed list.
            variantsAdapter = new VariantsAdapter(this, variantsModelArrayList, new oneActionInterFace() {
                public void edit(int position) {
                    VariantsModel variantsModel = new VariantsModel();

                    variantsModel = variantsModelArrayList.get(position);
                    String mrp = variantsModel.getMrp();
                    String srp = variantsModel.getSrp();
                    String qty = variantsModel.getQuantity();
                    bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                    bottomSheet.show(getSupportFragmentManager(),
                            "SizeInputBottomSheet");
                }

                @Override
                public void delete(int position) {
                    final Dialog dialog = new Dialog(VariantsEdit.this);
                    dialog.setContentView(R.layout.delete_variant);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            variantsModelArrayList.remove(position);
                            variantsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }, errorList);
            rcv.setAdapter(variantsAdapter);

            // If the sizes list is empty as well, deleteSize then finds no colors either and
            // leaves no rows.
            if (deletedSizeList.size() > 0) {
                deleteSize();
            }
        } else {
            variantsModelArrayListTemp.clear();
            // For each deleted color id, the indexes of matching rows are gathered into positions
            // and removed from the highest down. Rows with a null or empty colorId stay where they
            // are.
            for (int i = 0; i < deletedColorList.size(); i++) {
                String currentColor = deletedColorList.get(i);
                for (int j = 0; j < variantsModelArrayList.size(); j++) {
                    colorModel colorModel = new colorModel();
                    String colorId = variantsModelArrayList.get(j).getColorId();
                    if (colorId != null && colorId.length() > 0) {
                        if (colorId.equals(currentColor)) {
                            positions.add(j);
                        }
                    }
                }

                // remove from the end so the remaining positions stay valid
                for (int k = positions.size() - 1; k >= 0; k--) {
                    int pos = positions.get(k);
                    // pos is a primitive int, so this is the index overload of remove.
                    variantsModelArrayList.remove(pos);
                }
                positions.clear();
            }
            // Rows left after the color removal each get a false flag before the adapter is
            // rebuilt.
            errorList.clear();
            if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
                for (int i = 0; i < variantsModelArrayList.size(); i++) {
                    errorList.add(error);
                }
            }

            variantsAdapter = new VariantsAdapter(VariantsEdit.this, variantsModelArrayList, new oneActionInterFace() {
                public void edit(int position) {
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel = variantsModelArrayList.get(position);
                    String mrp = variantsModel.getMrp();
                    String srp = variantsModel.getSrp();
                    String qty = variantsModel.getQuantity();
                    bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                    bottomSheet.show(getSupportFragmentManager(),
                            "SizeInputBottomSheet");

                }

                @Override
                public void delete(int position) {
                    final Dialog dialog = new Dialog(VariantsEdit.this);
                    dialog.setContentView(R.layout.delete_variant);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            variantsModelArrayList.remove(position);
                            variantsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }, errorList);
            rcv.setAdapter(variantsAdapter);

            if (deletedSizeList.size() > 0) {
                deleteSize();
            }
        }
    }

    /**
     * Another way to remove colors. With no colors left, each size's first row is kept with its
     * color cleared, the field is pointed at the scratch list object itself, and the existing
     * adapter is notified, so variantsAdapter must already be set. With colors left, visited rows
     * with a deleted color id are removed in place and rows with other non-empty color ids are
     * gathered into the scratch list. The field then points at that list and a new adapter is
     * attached.
     */
    private void deleteColors() {
        int colorSize = colorList.size();
        int deletedColorSize = deletedColorList.size();
        variantsModelArrayListTemp.clear();
        if (colorSize == 0) {
            if (namesList.size() > 0) {
                for (int j = 0; j < namesList.size(); j++) {
                    String sizeId = namesList.get(j).getId();
                    int iscolorCounted = 0;
                    for (int i = 0; i < variantsModelArrayList.size(); i++) {
                        String sizeId2 = variantsModelArrayList.get(i).getSizeId();
                        if (sizeId2 == null || sizeId2.length() <= 0 || !sizeId.equals(sizeId2)) {
                            continue;
                        }
                        if (iscolorCounted != 0) {
                            variantsModelArrayList.remove(i);
                        } else {
                            variantsModelArrayList.get(i).setColorId(null);
                            variantsModelArrayList.get(i).setColor(null);
                            variantsModelArrayListTemp.add(variantsModelArrayList.get(i));
                            iscolorCounted = 1;
                        }
                    }
                }
            }
            variantsModelArrayList = variantsModelArrayListTemp;
            variantsAdapter.notifyDataSetChanged();
        } else {
            variantsModelArrayListTemp.clear();
            for (int i = 0; i < deletedColorList.size(); i++) {
                String currentColor = deletedColorList.get(i);
                for (int j = 0; j < variantsModelArrayList.size(); j++) {
                    colorModel colorModel = new colorModel();
                    String colorId = variantsModelArrayList.get(j).getColorId();
                    if (colorId != null && colorId.length() > 0) {
                        if (colorId.equals(currentColor)) {
                            variantsModelArrayList.remove(j);
                        } else {
                            variantsModelArrayListTemp.add(variantsModelArrayList.get(j));
                        }
                    }
                }
            }
            variantsModelArrayList = variantsModelArrayListTemp;
            errorList.clear();
            if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
                for (int i = 0; i < variantsModelArrayList.size(); i++) {
                    errorList.add(false);
                }
            }
            variantsAdapter = new VariantsAdapter(VariantsEdit.this, variantsModelArrayList, new oneActionInterFace() {
                public void edit(int position) {
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel = variantsModelArrayList.get(position);
                    String mrp = variantsModel.getMrp();
                    String srp = variantsModel.getSrp();
                    String qty = variantsModel.getQuantity();
                    bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                    bottomSheet.show(getSupportFragmentManager(),
                            "SizeInputBottomSheet");

                }

                @Override
                public void delete(int position) {
                    final Dialog dialog = new Dialog(VariantsEdit.this);
                    dialog.setContentView(R.layout.delete_variant);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            variantsModelArrayList.remove(position);
                            variantsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }, errorList);
            rcv.setAdapter(variantsAdapter);
        }
    }

    /**
     * Gives colorless rows a color by writing the first color's code and id into every row in
     * place. When there is a second color and at least one row, control passes to
     * checkForNewVariant, which now sees colored rows and adds the remaining pairs; this method
     * then returns without its own rebuild. Rows S and M with colors red and blue become S-red and
     * M-red here, and checkForNewVariant adds S-blue and M-blue.
     */
    private void AddNewColor() {
        if (colorList.size() > 1) {
            hasMultipleColors = true;
        }

        for (int i = 0; i < colorList.size(); i++) {
            colorModel colorModel = new colorModel();
            colorModel = colorList.get(i);

            for (int j = 0; j < variantsModelArrayList.size(); j++) {
                if (i == 0) {
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel = variantsModelArrayList.get(j);
                    variantsModel.setColor(colorModel.getColorCode());
                    variantsModel.setColorId(colorModel.getId());
                    variantsModelArrayList.set(j, variantsModel);
                } else {
                    checkForNewVariant();
                    return;
                }

            }
        }

        // Reached with a single color or with no rows: flags are reset to one false per row and a
        // new adapter is attached.
        errorList.clear();
        if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
            for (int i = 0; i < variantsModelArrayList.size(); i++) {
                errorList.add(false);
            }
        }
        variantsAdapter = new VariantsAdapter(this, variantsModelArrayList, new oneActionInterFace() {
            public void edit(int position) {
                VariantsModel variantsModel = new VariantsModel();
                variantsModel = variantsModelArrayList.get(position);
                String mrp = variantsModel.getMrp();
                String srp = variantsModel.getSrp();
                String qty = variantsModel.getQuantity();
                bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                bottomSheet.show(getSupportFragmentManager(),
                        "SizeInputBottomSheet");

            }

            @Override
            public void delete(int position) {
                final Dialog dialog = new Dialog(VariantsEdit.this);
                dialog.setContentView(R.layout.delete_variant);
                dialog.setCancelable(true);
                Button close = dialog.findViewById(R.id.close);
                Button delete = dialog.findViewById(R.id.delete);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        variantsModelArrayList.remove(position);
                        variantsAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }, errorList);
        rcv.setAdapter(variantsAdapter);
    }

    /**
     * Same as AddNewColor for sizes: the first size's name and id are written into every row, and
     * a second size hands over to checkForNewVariant. Red and blue rows with sizes S and M become
     * S-red and S-blue, then M-red and M-blue are added.
     */
    private void AddNewSize() {
        if (namesList.size() > 1) {
            hasMultipleSizes = true;
        }

        for (int i = 0; i < namesList.size(); i++) {
            sizeModel sizeModel = new sizeModel();
            sizeModel = namesList.get(i);
            for (int j = 0; j < variantsModelArrayList.size(); j++) {
                if (i == 0) {
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel = variantsModelArrayList.get(j);
                    variantsModel.setName(sizeModel.getName());
                    variantsModel.setSizeId(sizeModel.getId());
                    variantsModelArrayList.set(j, variantsModel);
                } else {
                    checkForNewVariant();
                    return;
                }
            }
        }

        // Reached with a single size or with no rows, the only case where this method rebuilds the
        // flags and adapter itself.
        errorList.clear();
        if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
            for (int i = 0; i < variantsModelArrayList.size(); i++) {
                errorList.add(false);
            }
        }
        variantsAdapter = new VariantsAdapter(this, variantsModelArrayList, new oneActionInterFace() {
            public void edit(int position) {
                VariantsModel variantsModel = new VariantsModel();
                variantsModel = variantsModelArrayList.get(position);
                String mrp = variantsModel.getMrp();
                String srp = variantsModel.getSrp();
                String qty = variantsModel.getQuantity();
                bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                bottomSheet.show(getSupportFragmentManager(),
                        "SizeInputBottomSheet");
            }

            @Override
            public void delete(int position) {
                final Dialog dialog = new Dialog(VariantsEdit.this);
                dialog.setContentView(R.layout.delete_variant);
                dialog.setCancelable(true);
                Button close = dialog.findViewById(R.id.close);
                Button delete = dialog.findViewById(R.id.delete);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        variantsModelArrayList.remove(position);
                        variantsAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }, errorList);
        rcv.setAdapter(variantsAdapter);
    }

    /**
     * Reconciles the rows with the current size and color lists and attaches a new adapter. With
     * both lists it rebuilds the rows in size-major, color-minor order, keeps rows that match a
     * current pair and creates one for each missing pair. With only sizes it keeps all rows and
     * appends the missing sizes. With only colors it rebuilds in color order. Rows without the id
     * being matched divert to AddNewSize or AddNewColor, which call back here.
     */
    private void checkForNewVariant() {
        variantsModelArrayListTemp.clear();

        int variantModelSize = variantsModelArrayList.size();

        if (namesList != null && namesList.size() > 0) {
            if (colorList != null && colorList.size() > 0) {
                for (int i = 0; i < namesList.size(); i++) {
                    sizeModel sizeModel = new sizeModel();
                    sizeModel = namesList.get(i);

                    String sizeId = sizeModel.getId();
                    String sizeName = sizeModel.getName();
                    for (int j = 0; j < colorList.size(); j++) {
                        colorModel colorModel = new colorModel();
                        colorModel = colorList.get(j);

                        String colorId = colorModel.getId();
                        String colorCode = colorModel.getColorCode();

                        variantExist = false;
                        // Every row is scanned for every pair, so the work grows with sizes times
                        // colors times rows.
                        for (int k = 0; k < variantsModelArrayList.size(); k++) {
                            VariantsModel variantsModel = new VariantsModel();
                            variantsModel = variantsModelArrayList.get(k);

                            String variantColorId = variantsModel.getColorId();
                            String variantSizeId = variantsModel.getSizeId();

                            // A row without a size id, such as one from the colors-only branch of
                            // createVariantList, or a size without an id, sends the whole call to
                            // AddNewSize, which stamps the first size onto every row.
                            if (variantSizeId == null || sizeId == null) {
                                AddNewSize();
                                return;
                            }

                            if (variantSizeId.equals(sizeId)) {
                                // A row of this size with no color id, such as one from the
                                // sizes-only branch of createVariantList, diverts to AddNewColor
                                // in the same way.
                                if (variantColorId == null || colorId == null) {
                                    AddNewColor();
                                    return;
                                }

                                // Every row matching the pair is carried into the new list in scan
                                // order, so each existing row keeps its quantity and prices.
                                if (variantColorId.equals(colorId)) {
                                    variantExist = true;
                                    variantsModelArrayListTemp.add(variantsModel);
                                }
                            }

                        }

                        // Missing pair: a new row with quantity "100", the screen mrp and srp, and
                        // a random id built as in createVariantList.
                        if (!variantExist) {
                            java.util.Random random = new java.util.Random();
                            int rand1 = random.nextInt(max - min + 1) + min;
                            java.util.Random random2 = new java.util.Random();
                            int rand2 = random2.nextInt(max - min + 1) + min;

                            String variantId = String.valueOf(rand1) + String.valueOf(rand2);
                            VariantsModel variantsModel = new VariantsModel();
                            variantsModel.setQuantity("100");
                            variantsModel.setMrp(mrp);
                            variantsModel.setSrp(srp);
                            variantsModel.setSizeId(sizeId);
                            variantsModel.setColorId(colorId);
                            variantsModel.setColor(colorCode);
                            variantsModel.setName(sizeName);
                            variantsModel.setId(variantId);
                            variantsModelArrayListTemp.add(variantsModel);
                        }
                    }
                }
                // Sizes S and M, color red, and rows S-red with quantity 7 and L-red give S-red
                // (7) then a new M-red with "100"; L-red matches no pair and is gone. Clearing and
                // copying keeps the shown list and the scratch list as separate objects.
                variantsModelArrayList.clear();
                if (variantsModelArrayListTemp.size() > 0) {
                    for (int i = 0; i < variantsModelArrayListTemp.size(); i++) {
                        variantsModelArrayList.add(variantsModelArrayListTemp.get(i));
                    }
                }
            } else {
                // Sizes only: nothing is removed or reordered, rows whose size id is no longer
                // listed stay, and a new row is appended for each size that no row has.
                for (int i = 0; i < namesList.size(); i++) {
                    sizeModel sizeModel = new sizeModel();
                    sizeModel = namesList.get(i);

                    String sizeId = sizeModel.getId();
                    String sizeName = sizeModel.getName();
                    variantExist = false;
                    for (int k = 0; k < variantsModelArrayList.size(); k++) {
                        VariantsModel variantsModel = new VariantsModel();
                        variantsModel = variantsModelArrayList.get(k);

                        String variantSizeId = variantsModel.getSizeId();
                        if (variantSizeId != null && variantSizeId.equals(sizeId)) {
                            variantExist = true;
                        }
                    }

                    if (!variantExist) {
                        java.util.Random random = new java.util.Random();
                        int rand1 = random.nextInt(max - min + 1) + min;
                        java.util.Random random2 = new java.util.Random();
                        int rand2 = random2.nextInt(max - min + 1) + min;

                        String variantId = String.valueOf(rand1) + String.valueOf(rand2);
                        VariantsModel variantsModel = new VariantsModel();
                        variantsModel.setQuantity("100");
                        variantsModel.setMrp(mrp);
                        variantsModel.setSrp(srp);
                        variantsModel.setSizeId(sizeId);
                        variantsModel.setName(sizeName);
                        variantsModel.setId(variantId);
                        variantsModelArrayList.add(variantsModel);
                    }
                }
            }

            // After either sizes branch the flags are reset to one false per row.
            errorList.clear();
            if (variantsModelArrayList != null && variantsModelArrayList.size() > 0) {
                for (int i = 0; i < variantsModelArrayList.size(); i++) {
                    errorList.add(false);
                }
            }

            // Same edit and delete handlers as in createVariantList, bound to the reconciled list.
            variantsAdapter = new VariantsAdapter(this, variantsModelArrayList, new oneActionInterFace() {
                public void edit(int position) {
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel = variantsModelArrayList.get(position);
                    String mrp = variantsModel.getMrp();
                    String srp = variantsModel.getSrp();
                    String qty = variantsModel.getQuantity();
                    bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                    bottomSheet.show(getSupportFragmentManager(),
                            "SizeInputBottomSheet");
                }

                @Override
                public void delete(int position) {
                    final Dialog dialog = new Dialog(VariantsEdit.this);
                    dialog.setContentView(R.layout.delete_variant);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            variantsModelArrayList.remove(position);
                            variantsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }, errorList);
            rcv.setAdapter(variantsAdapter);
        } else {
            // Colors only: rows are rebuilt in colorList order as in the two-list case but matched
            // on color id alone; new rows take the screen qty instead of "100".
            if (colorList != null && colorList.size() > 0) {

                for (int j = 0; j < colorList.size(); j++) {
                    colorModel colorModel = new colorModel();
                    colorModel = colorList.get(j);

                    String colorId = colorModel.getId();
                    String colorCode = colorModel.getColorCode();

                    variantExist = false;
                    for (int k = 0; k < variantsModelArrayList.size(); k++) {
                        VariantsModel variantsModel = new VariantsModel();
                        variantsModel = variantsModelArrayList.get(k);

                        String variantColorId = variantsModel.getColorId();

                        // Any row without a color id, or a color without an id, diverts to
                        // AddNewColor, which stamps the first color onto every row.
                        if (variantColorId == null || colorId == null) {
                            AddNewColor();
                            return;
                        }

                        if (variantColorId.equals(colorId)) {
                            variantExist = true;
                            variantsModelArrayListTemp.add(variantsModel);
                        }
                    }

                    if (!variantExist) {
                        java.util.Random random = new java.util.Random();
                        int rand1 = random.nextInt(max - min + 1) + min;
                        java.util.Random random2 = new java.util.Random();
                        int rand2 = random2.nextInt(max - min + 1) + min;

                        String variantId = String.valueOf(rand1) + String.valueOf(rand2);
                        VariantsModel variantsModel = new VariantsModel();
                        variantsModel.setQuantity(qty);
                        variantsModel.setMrp(mrp);
                        variantsModel.setSrp(srp);
                        variantsModel.setColorId(colorId);
                        variantsModel.setColor(colorCode);
                        variantsModel.setId(variantId);
                        variantsModelArrayListTemp.add(variantsModel);
                    }
                }
                // Matching rows and new rows replace the old contents, so a row whose color is no
                // longer listed is dropped.
                variantsModelArrayList.clear();
                if (variantsModelArrayListTemp.size() > 0) {
                    for (int i = 0; i < variantsModelArrayListTemp.size(); i++) {
                        variantsModelArrayList.add(variantsModelArrayListTemp.get(i));
                    }
                }
            }
            // With neither list set the rows are left unchanged, and only a new adapter over them
            // is attached.
            variantsAdapter = new VariantsAdapter(this, variantsModelArrayList, new oneActionInterFace() {
                public void edit(int position) {
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel = variantsModelArrayList.get(position);
                    String mrp = variantsModel.getMrp();
                    String srp = variantsModel.getSrp();
                    String qty = variantsModel.getQuantity();
                    bottomSheet = new SizeInputBottomSheet(VariantsEdit.this, VariantsEdit.this.mrp, VariantsEdit.this.srp, VariantsEdit.this.qty, position, variantsModelArrayList, true);
                    bottomSheet.show(getSupportFragmentManager(),
                            "SizeInputBottomSheet");
                }

                @Override
                public void delete(int position) {
                    final Dialog dialog = new Dialog(VariantsEdit.this);
                    dialog.setContentView(R.layout.delete_variant);
                    dialog.setCancelable(true);
                    Button close = dialog.findViewById(R.id.close);
                    Button delete = dialog.findViewById(R.id.delete);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            variantsModelArrayList.remove(position);
                            variantsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }, errorList);
            rcv.setAdapter(variantsAdapter);
        }
    }
}
