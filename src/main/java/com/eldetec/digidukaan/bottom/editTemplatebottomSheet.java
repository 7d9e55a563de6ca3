/*
 * Lets the user edit three lines of banner text in a bottom sheet and mirrors every keystroke to
 * the host screen. The fields are filled from the constructor arguments. A watcher on each field
 * then sends all three current texts to the host's setText1 with the flag false, so the preview
 * follows any edit. The save button sends them once more with the flag true and closes the sheet.
 * The context passed in must be a PromoBanners, because every callback casts to it.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.PromoBanners;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.Images;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class editTemplatebottomSheet extends BottomSheetDialogFragment {

    private Context context;
    private Button btnSave;
    TextInputEditText editTextFirst;
    TextInputEditText editTextSecond;
    TextInputEditText editTextThird;
    /**
     * Text placed in the first field when the view is built; the watchers later overwrite it with
     * the third field's current text.
     */
    private String Shoptxt;
    /**
     * Starting text for the second field.
     */
    String txLine1;
    /**
     * Starting text for the third field.
     */
    String txLine2;
    private TextView tvCount, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11;
    private ImageView ivClear, iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12;
    private LinearLayout linearImages;
    ShimmerFrameLayout shimmer_view_container;
    private ArrayList<Images> imagesArrayList;

    /**
     * Only context, shoptxt, txLine1 and txLine2 are kept; the three texts fill the first, second
     * and third fields in that order.
     */
    public editTemplatebottomSheet(String text, Context context, String shoptxt, String txLine1, String txLine2){

        this.context = context;
        this.Shoptxt = shoptxt;
        this.txLine1 = txLine1;
        this.txLine2 = txLine2;

        }

    /**
     * Leaves context and all texts null, so onCreate dismisses a sheet made this way.
     */
    public editTemplatebottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Resizing the window for the soft keyboard keeps the fields and the save button above it
        // instead of behind it.
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.edit_template_bottomsheet, container, false);

        btnSave = view.findViewById(R.id.btnSave);
        editTextFirst = view.findViewById(R.id.edText);
        editTextSecond = view.findViewById(R.id.edText1);
        editTextThird = view.findViewById(R.id.edText2);

        // The fields are filled before any watcher is attached, so filling them does not call the
        // host's setText1.
        editTextFirst.setText(Shoptxt);
        editTextSecond.setText(txLine1);

        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();

        editTextThird.setText(txLine2);

        // Each watcher reads all three fields, not just the one that changed, and passes them as
        // (third, first, second, false). An empty first or second field is sent as a single space,
        // while an empty third is sent as is. For example, first "Sale" with the other two empty
        // gives setText1("", "Sale", " ", false).
        editTextFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt1 = " ";
                String txt2 = " ";
                String txt3 = " ";
                txt1 = editTextFirst.getText().toString();
                if (txt1 == null || txt1.length() == 0){
                    txt1 = " ";
                }
                txt2 = editTextSecond.getText().toString();

                if (txt2 == null || txt2.length() == 0) {
                    txt2 = " ";
                }
                txt3 = editTextThird.getText().toString();
                Shoptxt = txt3;

                if (Shoptxt.length() == 0) {
                    Shoptxt = "";
                }
                ((PromoBanners) context).setText1(txt3,txt1,txt2,false);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same reads, padding and argument order as the first field's watcher, so an edit here
        // also resends the other two texts.
        editTextSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt1 = " ";
                String txt2 = " ";
                String txt3 = " ";

                txt1 = editTextFirst.getText().toString();
                if (txt1 == null || txt1.length() == 0){
                    txt1 = " ";
                }
                txt2 = editTextSecond.getText().toString();

                if (txt2 == null || txt2.length() == 0) {
                    txt2 = " ";
                }
                txt3 = editTextThird.getText().toString();
                Shoptxt = txt3;

                if (Shoptxt.length() == 0) {
                    Shoptxt = "";
                }
                ((PromoBanners) context).setText1(txt3,txt1,txt2,false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same as the other two watchers, so the host always gets the full set whichever field
        // changed.
        editTextThird.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt1 = " ";
                String txt2 = " ";
                String txt3 = " ";

                txt1 = editTextFirst.getText().toString();
                if (txt1 == null || txt1.length() == 0){
                    txt1 = " ";
                }
                txt2 = editTextSecond.getText().toString();

                if (txt2 == null || txt2.length() == 0) {
                    txt2 = " ";
                }
                txt3 = editTextThird.getText().toString();
                Shoptxt = txt3;

                if (Shoptxt.length() == 0) {
                    Shoptxt = "";
                }
                ((PromoBanners) context).setText1(txt3,txt1,txt2,false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Saving sends the raw texts in the same (third, first, second) order with the flag true;
        // unlike the watchers, empty fields stay empty strings here. The sheet then closes.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String color1 = "";
                String color2 = "";
                String color3 = "";

                color1 = editTextFirst.getText().toString();
                color2 = editTextSecond.getText().toString();
                color3 = editTextThird.getText().toString();

                ((PromoBanners) context).setText1(color3,color1,color2,true);

                dismiss();
            }
        });

        return view;
    }

}
