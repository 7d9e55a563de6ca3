/*
 * Bottom sheet for entering one product variant: name, MRP, selling price, quantity and an
 * optional colour. Given a non-empty list, it edits the entry at position and pre-fills the fields
 * from it; otherwise it starts from the main product's MRP, price and quantity. Two text watchers
 * flag a selling price above the MRP as the user types. Done checks that every field is filled,
 * then hands the values back through the context, which must be a VariantsEdit when editing and a
 * SizeAndColor when adding. The colour arrives through updateColor, which sets the value Done
 * sends.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.SizeAndColor;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.variants.VariantsEdit;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;

public class SizeInputBottomSheet extends BottomSheetDialogFragment implements ColorPickerDialogListener {
    /**
     * Defaults copied into the inputs as they are when adding a new variant.
     */
    String mainMrp;
    String mainSrp;
    String mainQty;
    private Context context;
    TextInputEditText etMrp, etSrp, etQty;
    ImageButton btnDelete;
    /**
     * Index into list of the variant being edited; it is read whenever list is non-empty, so it
     * must be in range then.
     */
    int position;
    /**
     * Set in onCreateView when list has entries; decides whether Done updates or adds.
     */
    boolean isEdited;
    ArrayList<VariantsModel> list;
    /**
     * Last colour from the picker callback as #RRGGBB; used only to tint the card.
     */
    String hexColor;
    TextView tvAddColor;
    CardView cardViewColor;
    /**
     * Colour sent on Done; set only by updateColor, and when editing it falls back to the stored
     * colour if still empty.
     */
    String color;
    boolean isEdit = false;


    public SizeInputBottomSheet() {
    }

    /**
     * context doubles as the callback target, so it must implement VariantsEdit for editing or
     * SizeAndColor for adding, or the cast on Done fails.
     */
    public SizeInputBottomSheet(Context context, String mainMrp, String mainSrp, String mainQty, int position, ArrayList<VariantsModel> list, boolean isEdit) {
        this.context = context;
        this.mainMrp = mainMrp;
        this.mainSrp = mainSrp;
        this.mainQty = mainQty;
        this.position = position;
        this.list = list;
        this.isEdit = isEdit;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.size_input_bottom_sheet, container, false);

        EditText etName = view.findViewById(R.id.etName);
        TextInputLayout layout_etOtherType = view.findViewById(R.id.layout_etOtherType);
        Button btnDone = view.findViewById(R.id.btnDone);
        ImageButton btnCancel = view.findViewById(R.id.btnCancel);
        etMrp = view.findViewById(R.id.etMrp);
        etSrp = view.findViewById(R.id.etPrice);
        etQty = view.findViewById(R.id.etQty);
        cardViewColor = view.findViewById(R.id.cardView);
        tvAddColor = view.findViewById(R.id.tvAddColor);
        tvAddColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = getActivity().getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(getActivity());
                }
                // Hide the keyboard before showing the color picker
                imm.hideSoftInputFromWindow(etQty.getWindowToken(), 0);

                // Opens the picker with default settings on the hosting activity.
                ColorPickerDialog.newBuilder().show(getActivity());


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // A null or empty list means adding; otherwise the item at position fills the form. These
        // setText calls run before the watchers below are attached, so pre-filled values are not
        // validated.
        if (list != null && list.size() > 0) {
            isEdited = true;
            etMrp.setText(list.get(position).getMrp());
            etSrp.setText(list.get(position).getSrp());
            etQty.setText(list.get(position).getQuantity());
            if (list.get(position).getColor() != null && list.get(position).getColor().length() > 0) {
                // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything else, so stored colours must use that form.
                cardViewColor.setCardBackgroundColor(Color.parseColor(list.get(position).getColor()));
            }
            etName.setText(list.get(position).getName());
            btnDone.setText(context.getResources().getString(R.string.updd));

        } else {
            etSrp.setText(mainSrp);
            etMrp.setText(mainMrp);
            etQty.setText(mainQty);
        }


        // Each watcher reads the other field's current text and compares whole-number values. A
        // valid pair clears the errors on both fields, so fixing either one removes a stale error
        // on the other. Example: a price of 120 against an MRP of 100 flags the field being
        // edited; changing the MRP to 150 then clears both.
        etMrp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String Srp = etSrp.getText().toString();
                String mrp = null;
                if (charSequence != null) {
                    mrp = charSequence.toString();
                }

                if (mrp != null && mrp.length() > 0 && Srp != null && Srp.length() > 0) {
                    try {
                        // Non-integer text such as 99.5 makes parseInt throw; the exception is
                        // caught and printed, and the error state stays as it was.
                        if (Integer.parseInt(Srp) > Integer.parseInt(mrp)) {
                            etMrp.setError("Mrp cannot be greater than discounted price ");

                        } else {
                            etMrp.setError(null);
                            etSrp.setError(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etSrp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String Srp = null;
                String mrp = etMrp.getText().toString();
                if (charSequence != null) {
                    Srp = charSequence.toString();
                }

                if (mrp != null && mrp.length() > 0 && Srp != null && Srp.length() > 0) {

                    try {
                        if (Integer.parseInt(Srp) > Integer.parseInt(mrp)) {
                            etSrp.setError("Srp cannot be greater than discounted price ");

                        } else {
                            etSrp.setError(null);
                            etMrp.setError(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etName.getText().toString();
                String mrp2 = etMrp.getText().toString();
                String quantity = etQty.getText().toString();

                String price = etSrp.getText().toString();

                // Checks stop at the first empty or blank field, in the order name, MRP, quantity,
                // price, and only that field gets an error.
                if (name == null || name.trim().length() <= 0) {
                    etName.setError("Required!");
                } else if (mrp2 == null || mrp2.trim().length() <= 0) {
                    etMrp.setError("Required!");
                } else if (quantity == null || quantity.trim().length() <= 0) {
                    etQty.setError("Required!");
                } else if (price == null || price.trim().length() <= 0) {
                    etSrp.setError("Required!");
                } else {
                    // The name is trimmed and upper-cased before the host is called; the other
                    // values are passed on as typed.
                    if (isEdited) {

                        // Keeps the variant's existing colour when none was set in this session.
                        if (color == null || color.length() == 0) {
                            color = list.get(position).getColor();
                        }

                        ((VariantsEdit) context).update(name.toUpperCase().trim(), mrp2, price, quantity, color, position);
                    } else {
                        ((SizeAndColor) context).addNewSize(name.toUpperCase().trim(), mrp2, price, quantity, color);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Drops the alpha byte and formats the remaining 24 bits as six hex digits: opaque green
        // 0xFF00FF00 becomes #00FF00.
        hexColor = String.format("#%06X", 0xFFFFFF & color);
        cardViewColor.setCardBackgroundColor(Color.parseColor(hexColor));
    }

    /**
     * Tints and shows the colour card and stores the value Done sends; color must be a string
     * Color.parseColor accepts.
     */
    public void updateColor(String color) {
        cardViewColor.setCardBackgroundColor(Color.parseColor(color));
        cardViewColor.setVisibility(View.VISIBLE);
        this.color = color;
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }
}
