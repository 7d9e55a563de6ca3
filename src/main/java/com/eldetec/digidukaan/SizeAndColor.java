/*
 * Lets the user build the list of product variants, each a size name with MRP, SRP, stock and
 * color, and hands the list back to AddProducts through its static fields. Each add or edit goes
 * through a SizeInputBottomSheet kept in bottomSheet. addNewSize and update take the entered
 * values, change the list, redraw the adapter, then dismiss the sheet and clear the field. A
 * picked color is forwarded into that same sheet. In edit mode the list starts as
 * AddProducts.Variantslist; otherwise the add sheet opens at once. Leaving through either back
 * path hands over the list, or null when it is empty, and sums the parsed quantities into
 * AddProducts.qty.
 */
package com.eldetec.digidukaan;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.VariantsAdapter;
import com.eldetec.digidukaan.bottom.SizeInputBottomSheet;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class SizeAndColor extends AppCompatActivity implements ColorPickerDialogListener {
    RecyclerView recyclerViewVariants;
    SizeInputBottomSheet bottomSheet;
    Button btnAdd,btnAddColor;
    Button btnSave;
    int colorPosition = 0;
    RelativeLayout rvAddVariant;
    /**
     * Price and stock extras from the launching intent, handed unchanged to every size sheet.
     * finalVariants uses mrp and srp as prices, with "0" for blank ones.
     */
    String mrp,srp,qty;
    private ArrayList<VariantsModel> list;
    /**
     * Bounds for each random half of a variant id; the span (max - min) + 1 is 999,999,991, which
     * still fits in an int.
     */
    final int min = 9;
    final int max = 999999999;
    private ArrayList<String> sizeList = new ArrayList<>();
    private ArrayList<String> colorList = new ArrayList<>();
    private ArrayList<String> mrpList = new ArrayList<>();
    private ArrayList<String> srpList = new ArrayList<>();
    private ArrayList<String> stockList = new ArrayList<>();
    private VariantsAdapter variantsAdapter;
    public static boolean isErrorExist;

    @Override
    public void onBackPressed() {
        // Cleared first so an empty list hands back null instead of an earlier list.
        AddProducts.Variantslist=null;
        int count=0;
        if(list.size()>0){
            // The same list object is handed over, not a copy, so later changes to it show in
            // AddProducts.
            AddProducts.Variantslist=list;
            for(int i=0;i<list.size();i++){
                String quantity = list.get(i).getQuantity();
                // A quantity that does not parse, including null, adds nothing: quantities "5",
                // "abc" and "7" give 12.
                try{
                    count+=Integer.parseInt(quantity);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        AddProducts.qty=count;

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the chosen locale's resources.
        loadLanguage();
        setContentView(R.layout.activity_size_and_color);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btnAdd = findViewById(R.id.add);

        Intent intent = getIntent();
         mrp=intent.getStringExtra("mrp");
         srp=intent.getStringExtra("srp");
         qty=intent.getStringExtra("qty");


        rvAddVariant=findViewById(R.id.addVar);
        rvAddVariant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tracked sheet makes this a toggle: a click with a sheet open dismisses and
                // forgets it instead of stacking a second one.
                if(bottomSheet==null) {
                    // Position 0, no list and false mark a new variant; the edit callback passes
                    // the row position, the list and true.
                    bottomSheet = new SizeInputBottomSheet(SizeAndColor.this,mrp,srp,qty,0,null,false);
                    bottomSheet.show(getSupportFragmentManager(), "SizeInputBottomSheet");
                }else{
                    bottomSheet.dismiss();
                    bottomSheet=null;
                }
            }
        });


        btnSave=findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save reuses the add-variant click, so it closes an open sheet or otherwise opens
                // a new one.
                rvAddVariant.performClick();
            }
        });



         btnAddColor = findViewById(R.id.addColor);
         recyclerViewVariants = findViewById(R.id.recyclerView);
        ImageButton back=findViewById(R.id.back);
        list = new ArrayList<>();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddProducts.Variantslist=null;
                int count=0;
                if(list.size()>0){
                    AddProducts.Variantslist=list;
                    for(int i=0;i<list.size();i++){
                        String quantity = list.get(i).getQuantity();
                        try{
                            count+=Integer.parseInt(quantity);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                AddProducts.qty=count;
                finish();
            }
        });

        btnAddColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.newBuilder().show(SizeAndColor.this);
            }
        });


         recyclerViewVariants.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Rows open an edit sheet at their position without checking for an open sheet, and delete
        // only after the confirm dialog.
        variantsAdapter = new VariantsAdapter(SizeAndColor.this, list, new oneActionInterFace() {
            @Override
            public void edit(int position) {
                bottomSheet = new SizeInputBottomSheet(SizeAndColor.this,mrp,srp,qty,position,list,true);
                bottomSheet.show(getSupportFragmentManager(), "SizeInputBottomSheet");
            }

            @Override
            public void delete(int position) {
                Dialog dialog=new Dialog(SizeAndColor.this);
                dialog.setContentView(R.layout.delete_variant);
                dialog.setCancelable(true);

                Button btnclose=dialog.findViewById(R.id.close);
                Button btndelte=dialog.findViewById(R.id.delete);

                btnclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btndelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one captured when the row asked to delete. Removal
                        // shifts later rows up, and the whole list is redrawn.
                        list.remove(position);
                        variantsAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }, null);
        recyclerViewVariants.setAdapter(variantsAdapter);


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizeInputDialog();
            }
        });

        // The isEdit extra must be present. In edit mode the list and adapter are replaced by
        // AddProducts.Variantslist, and delete there removes at once with no dialog.
        String isEdit = intent.getStringExtra("isEdit");
        if(isEdit.contains("true")){
            list=AddProducts.Variantslist;
            recyclerViewVariants.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            variantsAdapter = new VariantsAdapter(SizeAndColor.this, list, new oneActionInterFace() {
                @Override
                public void edit(int position) {
                    bottomSheet = new SizeInputBottomSheet(SizeAndColor.this,mrp,srp,qty,position,list,true);
                    bottomSheet.show(getSupportFragmentManager(), "SizeInputBottomSheet");
                }

                @Override
                public void delete(int position) {
                    list.remove(position);
                    variantsAdapter.notifyDataSetChanged();
                }
            }, null);
            recyclerViewVariants.setAdapter(variantsAdapter);
        }else{
            // A new product opens the add sheet straight away through the same toggle, which opens
            // since no sheet is tracked yet.
            rvAddVariant.performClick();
        }

    }

    private void sizeInputDialog() {


    }


    @Override
    public void onColorSelected(int dialogId, int color) {
        // Alpha is dropped and the rest printed as six hex digits: 0xFF3366CC becomes "#3366CC".
        int rgb = (color & 0x00FFFFFF);
        String hexColor = String.format("#%06X", (0xFFFFFF & rgb));

        // Needs an open sheet in bottomSheet; a color chosen with none tracked cannot be
        // delivered.
        bottomSheet.updateColor(hexColor);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Appends a new variant and closes the sheet. The id joins two random numbers, each from 9 to
     * 999,999,999, so 123 and 4567 give "1234567". The id is not checked against existing ids.
     */
    public void addNewSize(String size, String mrp, String srp, String stock,String colorCode) {

        Random r1 = new Random();
        int randomNumber1 = r1.nextInt((max - min) + 1) + min;
        Random r2 = new Random();
        int randomNumber2 = r2.nextInt((max - min) + 1) + min;

        String id = String.valueOf(randomNumber1) + String.valueOf(randomNumber2);

        VariantsModel variantsModel = new VariantsModel();
        variantsModel.setSrp(srp);
        variantsModel.setMrp(mrp);
        variantsModel.setName(size);
        variantsModel.setId(id);
        // Blank or null stock becomes "100" before it is stored.
        if (stock==null || stock.trim().length()==0){
            // The string is either empty or null.
            stock="100";
        }
        variantsModel.setQuantity(stock);
        variantsModel.setColor(colorCode);
        list.add(variantsModel);
        variantsAdapter.notifyDataSetChanged();


        // Requires the sheet that sent the values to still be tracked; clearing the field lets the
        // next add click open a fresh sheet.
        bottomSheet.dismiss();
        bottomSheet=null;

    }

    /**
     * Replaces the row at position with a new model that keeps only the old id. Unlike addNewSize,
     * a blank stock is stored as given and later adds nothing to the quantity total.
     */
    public void update(String size, String mrp, String srp, String stock, String colorCode, int position) {
        VariantsModel variantsModel = new VariantsModel();
        variantsModel.setSrp(srp);
        variantsModel.setMrp(mrp);
        variantsModel.setName(size);
        variantsModel.setQuantity(stock);
        variantsModel.setColor(colorCode);
        variantsModel.setId(list.get(position).getId());
        list.set(position, variantsModel);

        variantsAdapter.notifyDataSetChanged();
        bottomSheet.dismiss();
        bottomSheet=null;

    }

    /**
     * Removes the row directly, with no confirm dialog.
     */
    public void deleteItem(int position) {

        list.remove(position);

        variantsAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the full cross product of colors and sizes, replacing the list; for example, 2 colors
     * and 3 sizes give 6 variants. If either list is empty, the list is left as it is but still
     * redrawn.
     */
    private void finalVariants() {

        if (colorList.size() > 0 && sizeList.size() > 0) {
            list.clear();
            for (int i = 0; i < colorList.size(); i++) {

                String color = colorList.get(i);

                for (int j = 0; j < sizeList.size(); j++) {

                    String size = sizeList.get(j);
                    VariantsModel variantsModel = new VariantsModel();
                    variantsModel.setColor(color);
                    if (mrp != null && mrp.trim().length() > 0) {
                        variantsModel.setMrp(mrp);
                    } else {
                        variantsModel.setMrp("0");
                    }
                    if (srp != null && srp.trim().length() > 0) {
                        variantsModel.setSrp(srp);
                    } else {
                        variantsModel.setSrp("0");
                    }

                    list.add(variantsModel);
                }
            }

        }


        variantsAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the saved language, empty when none was saved, applies it to this activity's resources
     * and returns it.
     */
    public String loadLanguage(){

        SharedPreferenceClass.getInstance(getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");

        setLocale(language);
        return language;
    }
    private void setLocale(String lang) {

        // Checks run in order and match by substring, so "roman" wins over "ur" in a value holding
        // both, and an empty or unknown value falls to plain English. Locale.setDefault changes
        // the default for the whole process, not just this screen.
        if (lang.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else  if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else  if (lang.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        } else{
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }



    }
}
