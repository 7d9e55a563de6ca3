/*
 * Shows a sheet for a rejected ad with a refund request, a close button, a link to the ad policies
 * page and a contact option. The host context must be an adDetails activity. The refund button
 * calls its CashOut only when isOnline finds a connected network, otherwise a toast asks for
 * internet. The contact option calls its showSupportDialogue.
 */
package com.eldetec.digidukaan.facebookads.fragments.bottomSheet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.facebookads.adDetails;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class refundBottomSheet extends BottomSheetDialogFragment {

    View view;
    TextView tvSc, tvFamount, tvCharges;
    TextView termsand;
    Button btnRefund;
    ImageButton close;
    RelativeLayout rvFacebookTerms, rvContactUs;
    Context context;
    String refundId;
    String strtext;
    TextView tvStart, tvEnd;
    double longitude = 0.0, latitude = 0.0;

    /**
     * Stores the host context and the refund id; the callbacks and the connectivity check both
     * rely on this context.
     */
    public refundBottomSheet(Context context, String refundId) {
        super();
        this.context = context;
        this.refundId = refundId;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A missing "From" argument throws inside the try and is only printed, leaving strtext
            // null.
            strtext=getArguments().getString("From");
        } catch (Exception e) {
            e.printStackTrace();
        }


        view = inflater.inflate(R.layout.ad_rejected_b_sheet, container, false);

        btnRefund = view.findViewById(R.id.btnRequest);
        close = view.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline()) {
                    ((adDetails) context).CashOut();
                }
                else{
                    Toast.makeText(context, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }

            }
        });
        rvFacebookTerms = view.findViewById(R.id.rvTc);
        rvContactUs = view.findViewById(R.id.rvCallus);
        rvFacebookTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Opens the external ad policies page in whichever app handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/policies/ads/"));
                startActivity(intent);
            }
        });
        rvContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((adDetails) context).showSupportDialogue();
            }
        });
        return view;
    }
    /**
     * Returns true only when the connectivity service exists and reports an active, connected
     * network; any exception during the check yields false.
     */
    private boolean isOnline() {
        boolean isOnline = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    isOnline = true;
                }
            }
        } catch (Exception e) {
        }
        return isOnline;
    }

}
