/*
 * Lets the user edit the three text lines of a story template while the hosting WhatsappStories
 * screen previews them live. The fields are prefilled from the constructor arguments. Each
 * keystroke in any field then sends all three current values to the host's setText1 with false,
 * and Save sends them with true and closes the sheet. The context must be a WhatsappStories
 * instance, since any other host makes the casts throw ClassCastException.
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

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WhatsappStories;
import com.eldetec.digidukaan.model.Images;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class editTemplateWhatsappStoriesBottomSheet extends  BottomSheetDialogFragment{

    TextInputEditText editTextFirst,editTextSecond,editTextThird;
    private Context context;
    private String Shoptxt;
    private Button btnSave;
    private ArrayList<Images> imagesArrayList;
    private TextView tvCount;
    private TextView tv8,tv9,tv10,tv11,tv6,tv7,tv4,tv5,tv3,tv2;
    private ImageView ivClear,iv8,iv9,iv10,iv11,iv6,iv7,iv4,iv5,iv3,iv2,iv1,iv12;
    private LinearLayout linearImages;

    String txLine1, txLine2;
    /**
     * The first field starts with shoptxt, the second with txLine2 and the third with txLine1. The
     * first String argument is not stored.
     */
    public editTemplateWhatsappStoriesBottomSheet(String s, Context context, String shoptxt, String txLine1,String txLine2) {
        this.context = context;
        this.Shoptxt = shoptxt;
        this.txLine1  =txLine1;
        this.txLine2  =txLine2;
    }

    public editTemplateWhatsappStoriesBottomSheet() {
    }

    /**
     * Covers the no-argument constructor, which leaves context null: the attached activity then
     * becomes the context. A context passed to the other constructor is kept.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }
    ShimmerFrameLayout shimmer_view_container;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Lets the dialog window resize when the keyboard opens, so the fields stay reachable
        // above it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.edit_template_bottomsheet, container, false);

        btnSave = view.findViewById(R.id.btnSave);

        editTextFirst=view.findViewById(R.id.edText);
        editTextSecond=view.findViewById(R.id.edText1);
        editTextThird=view.findViewById(R.id.edText2);

            // The fields are filled before any watcher is attached, so the prefill sends no
            // preview update to the host.
            editTextFirst.setText(Shoptxt);

                editTextSecond.setText(txLine2);
                editTextThird.setText(txLine1);

        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        // Starts the shimmer animation as soon as the view is built; nothing in this sheet stops
        // it.
        shimmer_view_container.startShimmer();

        // All three watchers run the same steps, so editing any one field refreshes the whole
        // preview from the current text of every field.
        editTextFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field is replaced by a single space before it reaches the host. For
                // example, clearing the second field sends " " as setText1's first argument.
                String name2 = editTextFirst.getText().toString();
                if (name2 == null || name2.length() == 0) {
                    name2 = " ";
                }

                String name3 = editTextSecond.getText().toString();
                if (name3 == null || name3.length() == 0) {
                    name3 = " ";
                }
                String name = editTextThird.getText().toString();
                if (name.length() == 0) {
                    name = " ";
                }


              String  Shoptxt1 = name;


                String  titletx = name2;


                String  subtxt1 = name3;


                // From the first edit on, Shoptxt holds the third field's text. The host receives
                // the second field, then the first, then the third, with false marking a live
                // preview update.
                Shoptxt=Shoptxt1;
                ((WhatsappStories) context).setText1(subtxt1, titletx, Shoptxt, false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String name2 = editTextFirst.getText().toString();
                if (name2 == null || name2.length() == 0) {
                    name2 = " ";
                }

                String name3 = editTextSecond.getText().toString();
                if (name3 == null || name3.length() == 0) {
                    name3 = " ";
                }
                String name = editTextThird.getText().toString();
                if (name.length() == 0) {
                    name = " ";
                }


                String  Shoptxt1 = name;


                String  titletx = name2;


                String  subtxt1 = name3;


                Shoptxt=Shoptxt1;
                ((WhatsappStories) context).setText1(subtxt1, titletx, Shoptxt, false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextThird.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                String name2 = editTextFirst.getText().toString();
                if (name2 == null || name2.length() == 0) {
                    name2 = " ";
                }

                String name3 = editTextSecond.getText().toString();
                if (name3 == null || name3.length() == 0) {
                    name3 = " ";
                }
                String name = editTextThird.getText().toString();
                if (name.length() == 0) {
                    name = " ";
                }


                String  Shoptxt1 = name;


                String  titletx = name2;


                String  subtxt1 = name3;


                Shoptxt=Shoptxt1;
                ((WhatsappStories) context).setText1(subtxt1, titletx, Shoptxt, false);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Save passes the raw text with true as the last argument, in the same order: second,
        // first, third. Unlike the watchers, it lets empty fields reach the host as empty strings
        // rather than spaces.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String first = editTextFirst.getText().toString();
                String second = editTextSecond.getText().toString();
                String  third = editTextThird.getText().toString();

                ((WhatsappStories)context).setText1(second, first, third, true);
                dismiss();

            }
        });

        return view;
    }

}
