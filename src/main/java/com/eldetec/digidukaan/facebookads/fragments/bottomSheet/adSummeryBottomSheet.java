/*
 * Shows a confirmation sheet that summarises an ad before it runs: its title, body, start and end,
 * the selected products, the base ad price, the service charges with their total, and the
 * available balance. The constructor stores the caller's values and picks the base price.
 * onCreateView then fills the layout and adds the charges into AdCost, so the confirm button sends
 * the total to the host AdsMenu activity. The confirm button's enabled state follows the terms
 * checkbox, and tapping a product opens that product's URL.
 */
package com.eldetec.digidukaan.facebookads.fragments.bottomSheet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFormatException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.marketingitemAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.AdsMenu;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.model.productNewMarketinModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class adSummeryBottomSheet extends BottomSheetDialogFragment {

    View view;
    TextView tvTitle, tvBody, tvStart, tvEnd, tvAvailable, tvSc, tvFamount, tvCharges;
    ImageButton cancel;
    TextView termsand;
    CheckBox checkBox;
    LinearLayout textBody, linearjazz;
    Button btnAddYourBankAccount;
    RecyclerView rcv;
    RelativeLayout progressRv;
    /**
     * Holds the base ad price in rupees as set by the constructor; onCreateView adds the charges
     * to it, so once the view is built it holds the total that confirm sends.
     */
    int AdCost = 0;
    LinearLayout rLjazz, rleasypaisa;
    String strtext;
    /**
     * The host activity given by the caller, used for the product list, toasts and the confirm
     * callback; it is null when the sheet is built through the empty constructor.
     */
    Context context;
    String charges, start, end, title, body, cost, availableBalnce;
    ArrayList<productNewMarketinModel> selectedProducts = new ArrayList<>();

    public adSummeryBottomSheet() {
    }


    /**
     * Any adType containing "1", for example "1" or "12", chooses the 3,000 rupee plan, and every
     * other value chooses 5,000. charges must be a whole-number string, since onCreateView parses
     * it.
     */
    public adSummeryBottomSheet(Context context, String start, String end, String adType, String charges, String resach, String availableBalnce, ArrayList<productNewMarketinModel> selectedProducts, String title, String body) {
        super();
        this.context = context;
        this.charges = charges;
        this.start = start;
        this.selectedProducts = selectedProducts;
        this.end = end;
        this.availableBalnce = availableBalnce;
        this.title = title;
        this.body = body;

        if (adType.contains("1")) {
            this.cost = "Rs.3,000";
            AdCost = 3000;
        } else {
            this.cost = "Rs.5,000";
            AdCost = 5000;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Reads an optional "From" argument; with no arguments the exception is caught and
            // printed, and strtext stays null.
            strtext=getArguments().getString("From");
        } catch (Exception e) {
            e.printStackTrace();
        }
        view = inflater.inflate(R.layout.run_ad_bottom, container, false);
        tvStart = view.findViewById(R.id.tvStart);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvBody = view.findViewById(R.id.tvBody);
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        tvEnd = view.findViewById(R.id.tvEnd);
        textBody = view.findViewById(R.id.textBody);
        tvAvailable = view.findViewById(R.id.tvAvailable);
        tvTitle.setText(title);
        tvBody.setText(body);
        rcv = view.findViewById(R.id.rcv);
        progressRv = view.findViewById(R.id.progressRv);

        // Products scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rcv.setLayoutManager(layoutManager);

        marketingitemAdapter marketingitemAdapter = new marketingitemAdapter(context, selectedProducts, new cat_select_interface() {
            @Override
            public void selected(String position) {

                int index;
                try {
                    // The adapter reports the tapped row as a string, which is parsed here into an
                    // index into selectedProducts.
                    index = Integer.parseInt(position);
                    productNewMarketinModel productNewMarketinModel=new productNewMarketinModel();
                    String url =selectedProducts.get(index).getProductUrl();

                    try {
                        // If no app can open the product URL, the exception message is shown as a
                        // toast and the sheet stays open.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (ParcelFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void adImage(String url) {

            }
        }, false, true);
        rcv.setAdapter(marketingitemAdapter);
        // The products are already in memory, so the list is shown and the loading view hidden at
        // once.
        rcv.setVisibility(View.VISIBLE);
        progressRv.setVisibility(View.GONE);

        tvCharges = view.findViewById(R.id.tvAdCost);
        termsand = view.findViewById(R.id.termsand);
        tvFamount = view.findViewById(R.id.tvFamount);
        termsand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/policies/ads/"));
                startActivity(intent);
            }
        });
        tvSc = view.findViewById(R.id.tvSc);
        btnAddYourBankAccount = view.findViewById(R.id.btnAddYourBankAccount);


        btnAddYourBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Dismisses first, then hands the total (base price plus charges) as a string to
                // the host; context must be an AdsMenu or the cast throws.
                dismiss();
                ((AdsMenu) context).startAdOperation(String.valueOf(AdCost));

            }
        });
        tvStart.setText(start);
        tvEnd.setText(end);
        tvCharges.setText(cost);
        tvAvailable.setText(availableBalnce);
        // Charges are shown as passed, with only a rupee prefix and no digit grouping.
        tvSc.setText("Rs."+charges);

        // When the saved language setting contains "ur", the three amount fields read right to
        // left.
        if ((SharedPreferenceClass.getValue("language", "")).contains("ur")) {
            tvSc.setTextDirection(View.TEXT_DIRECTION_RTL);
            tvFamount.setTextDirection(View.TEXT_DIRECTION_RTL);
            tvCharges.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        // For example, a base of 3000 with charges "250" gives 3250; a non-numeric charges string
        // makes parseInt throw here.
        AdCost=AdCost+Integer.parseInt(charges);
        double fAdCost=Double.parseDouble(String.valueOf(AdCost));
        // The US locale forces comma grouping whatever the device language, so 3250.0 prints as
        // "3,250" and the label reads "Rs.3,250".
        String yourFormattedString = NumberFormat.getNumberInstance(Locale.US).format(fAdCost);
        tvFamount.setText("Rs."+yourFormattedString);
        checkBox = view.findViewById(R.id.checkbox);
        // Confirming depends on this box: checking it enables the button at full opacity, and
        // unchecking it disables the button at half opacity.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnAddYourBankAccount.setClickable(true);
                    btnAddYourBankAccount.setAlpha(1f);
                    btnAddYourBankAccount.setEnabled(true);

                } else {
                    btnAddYourBankAccount.setClickable(false);
                    btnAddYourBankAccount.setEnabled(false);
                    btnAddYourBankAccount.setAlpha((float) 0.5);
                }
            }
        });
        return view;
    }

}
