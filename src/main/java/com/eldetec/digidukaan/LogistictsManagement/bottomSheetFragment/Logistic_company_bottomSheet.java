/*
 * Shows a bottom sheet where the user picks a courier gateway, hands the chosen string ID to the
 * screen that opened it, and then closes. The constructor flags decide which rows are visible.
 * isFromBook and previousSelect 11 decide which host receives the choice: generic_book_a_packet,
 * Dashboard or OrderDetail. Some rows report their ID straight from a click handler, while others
 * check a radio button whose change listener does the reporting. All wiring happens in
 * onCreateView, where the preselection runs before the radio listeners are attached.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.citiesAdapter;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

/**
 * Bottom sheet that reports a gateway ID back through a cast of the Context passed in. That
 * context must be the host type the flags select, or the cast throws ClassCastException when a row
 * is chosen.
 */
public class Logistic_company_bottomSheet extends BottomSheetDialogFragment {
    RadioButton rdLep, rdTrx, rdMox, rdMan, rdSwyft, rdCall,rdTcs;
    RadioGroup rg;
    /**
     * Holds the last chosen ID and starts as "0", the same value the manual option sends. Each
     * handler overwrites it just before calling the host.
     */
    String gatewayId = "0";
    /**
     * Availability flags copied from the constructor; in onCreateView a false flag hides the
     * matching row, for example isTrax false hides rvTrx.
     */
    boolean isLep, isTrax, isMovex, isSwyft, isCall,isTcs;
    boolean isDaak,isDaewoo,isMnp;
    boolean isBluex;
    ImageButton cancel;
    /**
     * Checked before fromHome in the click handlers and in the per-button radio listeners, so when
     * both are true the choice goes to generic_book_a_packet.
     */
    boolean isFromBook;
    /**
     * The rvTcsMain, rvPostMain and rvMainDaak rows are only shown or hidden, while the click
     * handlers sit on rvTcs, rvPostEx and rvDaak.
     */
    RelativeLayout rvLep, rvTrx, rvMax,rvBluex,rvSwyft,rvTcs,rvPostEx,rvDaak,rvTcsMain,rvPostMain,rvMainDaak,rvMnp;
    Button saveOther;
    TextInputEditText tieName;
    NestedScrollView nestedScrollView;
    private final Context context;
    RelativeLayout rvOther,rvCall;
    String mId;
    /**
     * Serves two roles: 3, 5 or another non-zero value picks the button checked on open, and 11
     * marks the Dashboard host instead; 0 means nothing is preselected.
     */
    int previousSelect;
    TextView self;
    boolean setPrev,fromHome;
    private RecyclerView recyclerView;
    private citiesAdapter adapter;
    private ArrayList<String> arrayList;


    /**
     * Only stores its arguments; no view exists yet, so all UI work waits for onCreateView. For
     * example, previousSelect 11 sets fromHome, which skips the preselection and routes choices to
     * Dashboard.setSelectionGateway.
     */
    public Logistic_company_bottomSheet(Context context, boolean isLep, boolean isTrax, boolean isMovex, boolean isSwyft, boolean isCall, boolean isDaewoo, boolean isDaak, boolean isTcs, boolean isMnp, boolean isFromBook, int previousSelect) {
        this.isLep = isLep;
        this.isTrax = isTrax;
        this.isMovex = isMovex;
        this.isSwyft = isSwyft;
        this.isCall = isCall;
        this.isTcs = isTcs;
        this.isMnp = isMnp;
        this.isDaak = isDaak;
        this.isDaewoo = isDaewoo;

        this.isFromBook = isFromBook;
        this.context = context;
        this.previousSelect = previousSelect;
        if(previousSelect == 11)
        {
            fromHome = true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself;
        // attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.bottomsheet_company_select, container, false);
        ImageView ivClear = view.findViewById(R.id.ivClear);
        // Gets no click listener in this class; only the radioGroup listener changes it, making it
        // opaque and enabled just before the sheet is dismissed.
        Button btnAddNew = view.findViewById(R.id.btnConfirm);
        rdLep = view.findViewById(R.id.rdLep);
        rdTrx = view.findViewById(R.id.rdTrx);
        rdMox = view.findViewById(R.id.rdMvx);

        rdCall = view.findViewById(R.id.rdCall);
        rdMan = view.findViewById(R.id.manually);
        rvMnp = view.findViewById(R.id.rvMnp);
        rvPostMain = view.findViewById(R.id.rvPost);
        rvTcsMain = view.findViewById(R.id.rvTcs);
        rvMainDaak = view.findViewById(R.id.rvDak);
        rvTcsMain = view.findViewById(R.id.rvTcs);
        rvTcs = view.findViewById(R.id.rvtc);
        rdTcs = view.findViewById(R.id.rdTcs);
        rvPostEx = view.findViewById(R.id.rvPostEX);
        rvDaak = view.findViewById(R.id.rvDaak);
        self = view.findViewById(R.id.self);
        // The self label acts as a second target for rdMan: checking rdMan fires its change
        // listener, which reports "0" and closes the sheet.
        self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdMan.setChecked(true);
            }
        });

        rvLep = view.findViewById(R.id.rvLep);
        rvTrx = view.findViewById(R.id.rvTrx);
        rvMax = view.findViewById(R.id.rvMovex);
        rvBluex = view.findViewById(R.id.rvBlue);
        rvSwyft = view.findViewById(R.id.rvSwy);

        // Reports directly without touching any radio button: it sets gatewayId, then calls
        // generic_book_a_packet when isFromBook is set, Dashboard when fromHome is set, and
        // OrderDetail otherwise. For example, a tap on rvTcs in the booking host calls
        // setSelection("17").
        rvTcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatewayId = "17";

                if (isFromBook) {
                    ((generic_book_a_packet) context).setSelection(gatewayId);
                    dismiss();
                }
                else if(fromHome)
                {
                    ((Dashboard) context).setSelectionGateway(gatewayId);
                    dismiss();
                }

                else {
                    ((OrderDetail) context).setSelection(gatewayId);
                    dismiss();
                }


            }
        });

        // Same routing as rvTcs, with the ID "23".
        rvPostEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatewayId = "23";

                if (isFromBook) {
                    ((generic_book_a_packet) context).setSelection(gatewayId);
                    dismiss();
                }
                else if(fromHome)
                {
                    ((Dashboard) context).setSelectionGateway(gatewayId);
                    dismiss();
                }
                else {
                    ((OrderDetail) context).setSelection(gatewayId);
                    dismiss();
                }

            }
        });

        // Same routing as rvTcs, with the ID "19".
        rvDaak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatewayId = "19";

                if (isFromBook) {
                    ((generic_book_a_packet) context).setSelection(gatewayId);
                    dismiss();
                }
                else if(fromHome)
                {
                    ((Dashboard) context).setSelectionGateway(gatewayId);
                    dismiss();
                }
                else {
                    ((OrderDetail) context).setSelection(gatewayId);
                    dismiss();
                }

            }
        });

        // Same routing as rvTcs, with the ID "15".
        rvMnp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatewayId = "15";
                if (isFromBook) {
                    ((generic_book_a_packet) context).setSelection(gatewayId);
                    dismiss();
                }
                else if(fromHome)
                {
                    ((Dashboard) context).setSelectionGateway(gatewayId);
                    dismiss();
                }
                else {
                    ((OrderDetail) context).setSelection(gatewayId);
                    dismiss();
                }

            }
        });


        // Same routing as rvTcs, with the ID "9"; the rdSwyft branch of the radioGroup listener
        // sends that same ID.
        rvSwyft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatewayId = "9";
                if (isFromBook) {
                    ((generic_book_a_packet) context).setSelection(gatewayId);
                    dismiss();
                }
                else if(fromHome)
                {
                    ((Dashboard) context).setSelectionGateway(gatewayId);
                    dismiss();
                }
                else {
                    ((OrderDetail) context).setSelection(gatewayId);
                    dismiss();
                }

            }
        });

        // Same routing as rvTcs, with the ID "13".
        rvBluex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatewayId = "13";
                if (isFromBook) {
                    ((generic_book_a_packet) context).setSelection(gatewayId);
                    dismiss();
                }
                else if(fromHome)
                {
                    ((Dashboard) context).setSelectionGateway(gatewayId);
                    dismiss();
                }
                else {
                    ((OrderDetail) context).setSelection(gatewayId);
                    dismiss();
                }

            }
        });

        // setChecked only notifies listeners when the state actually changes. If rdLep was
        // preselected because previousSelect was 3, a bare setChecked(true) would do nothing.
        // Unchecking first, which the listener ignores through its isChecked guard, makes the
        // second call a real change, so "3" is reported and the sheet closes.
        rvLep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdLep.setChecked(false);
                rdLep.setChecked(true);
            }
        });

        // Same uncheck-then-check step as rvLep, so a preselected rdTrx (previousSelect 5) still
        // reports "5" when its row is tapped.
        rvTrx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdTrx.setChecked(false);
                rdTrx.setChecked(true);
            }
        });

        // Same uncheck-then-check step, so a preselected rdMox still reports "7" when its row is
        // tapped.
        rvMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdMox.setChecked(false);
                rdMox.setChecked(true);
            }
        });


        // This preselection must stay above the radio listeners, which are attached further down.
        // Checking a button here then fires no listener, so opening the sheet neither reports a
        // selection nor dismisses it. previousSelect 3 checks Lep, 5 checks Trax, and any other
        // non-zero value except the Dashboard marker 11 checks Movex.
        if (previousSelect != 0 && !fromHome) {
            if (previousSelect == 3) {
                rdLep.setChecked(true);

            } else if (previousSelect == 5) {
                rdTrx.setChecked(true);

            } else {
                rdMox.setChecked(true);

            }
        }

        // The cancel button closes the sheet without calling any host method, so the host receives
        // no selection.
        cancel = view.findViewById(R.id.cancel);
        rdSwyft = view.findViewById(R.id.rdSwyft);

        // Each false availability flag hides its row. A row hidden here can be shown again only by
        // the isLep and isTrax checks below.
        if(!isTcs)
        {
            rvTcsMain.setVisibility(View.GONE);
        }

        if(!isLep)
        {
            rvLep.setVisibility(View.GONE);
        }

        if(!isSwyft)
        {
            rvSwyft.setVisibility(View.GONE);
        }

        if(!isMnp)
        {
            rvMnp.setVisibility(View.GONE);
        }

        if (!isTrax) {
            rvTrx.setVisibility(View.GONE);
        }
        if (!isBluex){
            rvBluex.setVisibility(View.GONE);
        }

        if(!isDaewoo)
        {
            // The flag names do not match the row names here: isDaewoo controls rvPostMain and
            // isDaak controls rvMainDaak.
            rvPostMain.setVisibility(View.GONE);
        }

        if(!isDaak)
        {
            rvMainDaak.setVisibility(View.GONE);
        }

        if(!isMnp)
        {
            rvMnp.setVisibility(View.GONE);
        }


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rg = view.findViewById(R.id.radioGroup);

        // Runs after the hide step and only for rows whose flag is true, so with the same flags it
        // leaves the visibility computed above unchanged.
        if (isLep) {
            rvLep.setVisibility(View.VISIBLE);
        }

        if (isTrax) {
            rvTrx.setVisibility(View.VISIBLE);
        }


        // Both the booking host and the Dashboard host hide rdMan and self, so the manual choice
        // is visible only when the sheet opens for OrderDetail.
        if (isFromBook) {
            rdMan.setVisibility(View.GONE);
            self.setVisibility(View.GONE);
        }

        else if(fromHome)
        {
            self.setVisibility(View.GONE);
            rdMan.setVisibility(View.GONE);
        }

        // Checking one radio button unchecks the others by hand. The unchecked buttons' listeners
        // then run with isChecked false, and the if-guard makes them do nothing. Here the choice
        // is routed to whichever host opened the sheet.
        rdTcs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdLep.setChecked(false);
                    rdTrx.setChecked(false);
                    rdMox.setChecked(false);
                    gatewayId = "17";

                    if (isFromBook) {
                        ((generic_book_a_packet) context).setSelection(gatewayId);
                        dismiss();
                    }
                    else if(fromHome)
                    {
                        ((Dashboard) context).setSelectionGateway(gatewayId);
                        dismiss();
                    }

                    else {
                        ((OrderDetail) context).setSelection(gatewayId);
                        dismiss();
                    }

                }
            }
        });



        // Reports "0" and unchecks rdLep, rdTrx and rdMox. Routing is only generic_book_a_packet
        // or OrderDetail, with no Dashboard branch, which matches rdMan being hidden when fromHome
        // is set.
        rdMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdLep.setChecked(false);
                    rdTrx.setChecked(false);
                    rdMox.setChecked(false);
                    gatewayId = "0";

                    if (isFromBook) {
                        ((generic_book_a_packet) context).setSelection(gatewayId);
                        dismiss();
                    }

                    else {
                        ((OrderDetail) context).setSelection(gatewayId);
                        dismiss();
                    }

                }
            }
        });

        // Unchecks rdLep, rdMox and rdMan, whose listeners then see isChecked false and do
        // nothing, and reports "5" to the host chosen by the flags.
        rdTrx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdLep.setChecked(false);
                    rdMox.setChecked(false);
                    rdMan.setChecked(false);
                    gatewayId = "5";

                    if (isFromBook) {
                        ((generic_book_a_packet) context).setSelection(gatewayId);
                        dismiss();
                    }
                    else if(fromHome)
                    {
                        ((Dashboard) context).setSelectionGateway(gatewayId);
                        dismiss();
                    }
                    else {
                        ((OrderDetail) context).setSelection(gatewayId);
                        dismiss();
                    }
                    dismiss();

                }
            }
        });

        // Unchecks the other three buttons and reports "3". Unlike rdTrx, routing here calls no
        // dismiss inside the branches; a single dismiss follows them.
        rdLep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdTrx.setChecked(false);
                    rdMox.setChecked(false);
                    rdMan.setChecked(false);
                    gatewayId = "3";

                    if (isFromBook) {
                        ((generic_book_a_packet) context).setSelection(gatewayId);
                    }
                    else if(fromHome)
                    {
                        ((Dashboard) context).setSelectionGateway(gatewayId);
                    }
                    else {
                        ((OrderDetail) context).setSelection(gatewayId);
                    }
                    dismiss();

                }
            }
        });

        // Mirrors rdLep with the ID "7"; this is also the button preselected for any non-zero
        // previousSelect other than 3, 5 and 11.
        rdMox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdTrx.setChecked(false);
                    rdLep.setChecked(false);
                    rdMan.setChecked(false);
                    gatewayId = "7";
                    if (isFromBook) {
                        ((generic_book_a_packet) context).setSelection(gatewayId);
                    }
                    else if(fromHome)
                    {
                        ((Dashboard) context).setSelectionGateway(gatewayId);
                    }
                    else {
                        ((OrderDetail) context).setSelection(gatewayId);
                    }

                    dismiss();

                }
            }
        });

        // Fires when the checked child of radioGroup changes and matches on the view ID. Every
        // reporting branch casts context to OrderDetail, whatever isFromBook or fromHome say. An
        // ID not listed, such as the -1 RadioGroup passes when its selection is cleared, falls
        // through and does nothing.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rdLep:
                        btnAddNew.setAlpha(1f);
                        btnAddNew.setEnabled(true);
                        gatewayId = "3";
                        ((OrderDetail) context).setSelection(gatewayId);
                        dismiss();
                        break;

                    case R.id.rdTrx:
                        btnAddNew.setAlpha(1f);
                        btnAddNew.setEnabled(true);
                        gatewayId = "5";
                        ((OrderDetail) context).setSelection(gatewayId);
                        dismiss();
                        break;

                    case R.id.rdMvx:
                        btnAddNew.setAlpha(1f);
                        btnAddNew.setEnabled(true);
                        gatewayId = "7";
                        ((OrderDetail) context).setSelection(gatewayId);
                        dismiss();

                        break;

                    // Closes the sheet without setting gatewayId or calling any host.
                    case R.id.rdCall:
                        dismiss();
                        break;

                    case R.id.rdSwyft:
                        btnAddNew.setAlpha(1f);
                        btnAddNew.setEnabled(true);
                        gatewayId = "9";
                        ((OrderDetail) context).setSelection(gatewayId);
                        dismiss();
                        break;

                    // Manual option chosen
                    case R.id.manually:
                        btnAddNew.setAlpha(1f);
                        btnAddNew.setEnabled(true);
                        gatewayId = "0";
                        ((OrderDetail) context).setSelection(gatewayId);
                        dismiss();

                        break;

                }
            }
        });



        // The returned view becomes the sheet's content; the listeners set up above keep
        // references to the fields assigned from it.
        return view;
    }
}
