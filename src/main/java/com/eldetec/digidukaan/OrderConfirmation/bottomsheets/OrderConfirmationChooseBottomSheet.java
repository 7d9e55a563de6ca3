/*
 * Bottom sheet that asks the user to pick a delivery channel (WhatsApp, SMS or call) and reports
 * the choice to WrongOtpCallBacks.close as 0, 1 or 2 when Send is tapped, then closes. The three
 * flags start with WhatsApp selected. Only the WhatsApp card has a handler that changes them, and
 * that handler only ever clears the other two, so Send reports 0 as the code stands.
 */
package com.eldetec.digidukaan.OrderConfirmation.bottomsheets;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OrderConfirmationChooseBottomSheet extends BottomSheetDialogFragment implements WrongOtpCallBacks {

    TextView tvTryAgain,txteasyload1;
    String heading="",body="",actionS="",closeS="";
    TextView headingText,requestAgain,closeTv,tvTop;

    RelativeLayout cancel,retry,linearWhatsapp,linearSms,linearCall;
    RelativeLayout next;
    boolean showAction=false;

    CardView cardViewWhatsapp,cardViewSMS,cardViewCall;
    boolean isSmsSelected=false;
    /**
     * Holds the current channel; Send reads SMS first, then call, and treats anything else as
     * WhatsApp.
     */
    boolean isWhatsappSelected=true;
    boolean isCallSelected=false;

    String timer="5";

    CountDownTimer countDownTimer;

    private final Context context;
    private WrongOtpCallBacks wrongOtpCallBacks;



    /**
     * Used on re-creation by the framework; with no callback set, onCreate dismisses the sheet.
     */
    public OrderConfirmationChooseBottomSheet() {
        this.context=null;
    }

    public OrderConfirmationChooseBottomSheet(Context context, WrongOtpCallBacks wrongOtp) {
        this.context=context;
        this.wrongOtpCallBacks=wrongOtp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the framework has no callback to report to, so it closes itself.
        if(wrongOtpCallBacks==null){
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.orderc_new, container, false);
        cardViewWhatsapp=view.findViewById(R.id.cardWhatsapp);
        cardViewSMS=view.findViewById(R.id.cardSms);
        cardViewCall=view.findViewById(R.id.cardCall);

        linearWhatsapp=view.findViewById(R.id.linearWhatsapp);
        linearSms=view.findViewById(R.id.linearSMS);
        linearCall=view.findViewById(R.id.linearCall);

        // Row taps are forwarded to the matching card, so the whole row behaves like its card.
        linearSms.setOnClickListener(v -> {
            cardViewSMS.performClick();
        });

        linearWhatsapp.setOnClickListener(v -> {
            cardViewWhatsapp.performClick();
        });

        // Call option is disabled
        linearCall.setOnClickListener(v -> {
        });

        next=view.findViewById(R.id.send);


        linearWhatsapp.performClick();

        // Maps the flags to a code: SMS gives 1, call gives 2, otherwise 0. The sheet is dismissed
        // right after reporting.
        next.setOnClickListener(v -> {
            if(isSmsSelected){
                wrongOtpCallBacks.close(1);
                dismiss();
            }else if(isCallSelected){
                wrongOtpCallBacks.close(2);
                dismiss();
            }else{
                wrongOtpCallBacks.close(0);
                dismiss();
            }

        });

        // SMS selection is disabled
        cardViewSMS.setOnClickListener(v -> {
        });

        // Call selection is disabled
        cardViewCall.setOnClickListener(v -> {
        });

        cardViewWhatsapp.setOnClickListener(v -> {
            // Acts only when WhatsApp is not already chosen: it hides the other cards and makes
            // WhatsApp the only choice.
            if(!isWhatsappSelected){
                cardViewSMS.setVisibility(View.GONE);
                cardViewCall.setVisibility(View.GONE);
                cardViewWhatsapp.setVisibility(View.VISIBLE);
                isWhatsappSelected=true;
                isSmsSelected=false;
                isCallSelected=false;
            }
        });
        return view;
    }






    /**
     * Both callback methods are empty, so calls that reach this sheet through WrongOtpCallBacks
     * are ignored.
     */
    @Override
    public void close(int choice) {

    }

    @Override
    public void retry(int choice) {

    }
}
