/*
 * Shows a bottom sheet where the user picks one of four order filters, and reports the pick
 * through the callback passed to the constructor. The constructor's selection string ("all", "1",
 * "2" or "3") decides which option starts highlighted when `onCreateView` builds the layout. The
 * highlighted option gets white text on the `buttonprofile` drawable, and the other three get
 * #e74425 text on `outlined_orange_new`. Each option's click listener applies the same highlight,
 * calls `close` on the stored callback with an index from 0 to 3, and then dismisses the sheet.
 * The sheet also implements the callback interface itself, but those methods have empty bodies.
 */
package com.eldetec.digidukaan.OrderConfirmation.bottomsheets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class OrderConfirmationFilter extends BottomSheetDialogFragment implements WrongOtpCallBacks {

    /**
     * Holds "all", "1", "2" or "3". Any other value, including null or empty, skips the initial
     * highlight and leaves all four options as the layout draws them.
     */
    String Selection;
    RelativeLayout all,accepted,pending,reject,retry,cancel;
    TextView allTv,acceptedTv,pendingTv,rejectTv,requestAgain,tvTryAgain,txteasyload1;
    private final Context context;
    private WrongOtpCallBacks wrongOtpCallBacks;
boolean showAction;

    /**
     * Stores the callback that each option click reports to, and the selection to highlight when
     * the view is built.
     */
    public OrderConfirmationFilter(Context context,String selection,  WrongOtpCallBacks wrongOtpCallBacks){
        this.context = context;
        this.wrongOtpCallBacks=  wrongOtpCallBacks;
        this.Selection = selection;
        showAction = false;

    }

    /**
     * Public no-argument constructor for when the framework recreates the fragment. It leaves the
     * callback null, which `onCreate` handles.
     */
    public OrderConfirmationFilter(){
        this.context = null;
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
        View view = inflater.inflate(R.layout.order_confirmation_filter, container, false);
        allTv= view.findViewById(R.id.allTv);
        pendingTv= view.findViewById(R.id.pendingTv);
        acceptedTv= view.findViewById(R.id.acceptedTv);
        rejectTv= view.findViewById(R.id.rejectTv);
        all = view.findViewById(R.id.all);
        pending = view.findViewById(R.id.pending);
        accepted = view.findViewById(R.id.accpted);
        reject = view.findViewById(R.id.reject);

        // Highlights the current selection. For example, with Selection "2" the accepted row gets
        // white text on `buttonprofile`, and the all, pending and reject rows get #e74425 text on
        // `outlined_orange_new`.
        if(Selection != null && Selection.length() > 0){
            if (Selection.equals("all")) {
                allTv.setTextColor(Color.parseColor("#ffffff"));
                pendingTv.setTextColor(Color.parseColor("#e74425"));
                acceptedTv.setTextColor(Color.parseColor("#e74425"));
                rejectTv.setTextColor(Color.parseColor("#e74425"));

                all.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                pending.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                accepted.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                reject.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
            } else if (Selection.equals("1")) {
                pendingTv.setTextColor(Color.parseColor("#ffffff"));
                allTv.setTextColor(Color.parseColor("#e74425"));
                acceptedTv.setTextColor(Color.parseColor("#e74425"));
                rejectTv.setTextColor(Color.parseColor("#e74425"));
                pending.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                all.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                accepted.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                reject.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
            } else if (Selection.equals("2")) {
                acceptedTv.setTextColor(Color.parseColor("#ffffff"));
                pendingTv.setTextColor(Color.parseColor("#e74425"));
                allTv.setTextColor(Color.parseColor("#e74425"));
                rejectTv.setTextColor(Color.parseColor("#e74425"));
                accepted.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                pending.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                all.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                reject.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
            } else if (Selection.equals("3")) {
                rejectTv.setTextColor(Color.parseColor("#ffffff"));
                pendingTv.setTextColor(Color.parseColor("#e74425"));
                acceptedTv.setTextColor(Color.parseColor("#e74425"));
                allTv.setTextColor(Color.parseColor("#e74425"));
                reject.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                pending.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                accepted.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                all.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
            }
        }


        // Each of the four listeners restyles the rows exactly as the matching initial branch
        // above does, updates Selection, then reports an index. The index matches the selection
        // string: "all" sends 0, and "1" to "3" send 1 to 3.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selection ="all";
                allTv.setTextColor(Color.parseColor("#ffffff"));
                pendingTv.setTextColor(Color.parseColor("#e74425"));
                acceptedTv.setTextColor(Color.parseColor("#e74425"));
                rejectTv.setTextColor(Color.parseColor("#e74425"));

                all.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                pending.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                accepted.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                reject.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                // The callback runs before `dismiss`, so the receiver gets the choice while this
                // sheet is still shown.
                wrongOtpCallBacks.close(0);
                dismiss();
            }
        });

        // Pending is filter "1" and reports index 1.
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selection="1";
                pendingTv.setTextColor(Color.parseColor("#ffffff"));
                allTv.setTextColor(Color.parseColor("#e74425"));
                acceptedTv.setTextColor(Color.parseColor("#e74425"));
               rejectTv.setTextColor(Color.parseColor("#e74425"));

                pending.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                all.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                accepted.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                reject.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                wrongOtpCallBacks.close(1);
                dismiss();
            }
        });

        // Accepted is filter "2" and reports index 2. Its row is looked up under the id `accpted`.
        accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selection="2";
                acceptedTv.setTextColor(Color.parseColor("#ffffff"));
                pendingTv.setTextColor(Color.parseColor("#e74425"));
                allTv.setTextColor(Color.parseColor("#e74425"));
                rejectTv.setTextColor(Color.parseColor("#e74425"));

                accepted.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                pending.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                all.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                reject.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                wrongOtpCallBacks.close(2);
                dismiss();
            }
        });

        // Reject is filter "3" and reports index 3.
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selection="3";
                rejectTv.setTextColor(Color.parseColor("#ffffff"));
                pendingTv.setTextColor(Color.parseColor("#e74425"));
                acceptedTv.setTextColor(Color.parseColor("#e74425"));
                allTv.setTextColor(Color.parseColor("#e74425"));

                reject.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                pending.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                accepted.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                all.setBackground(getResources().getDrawable(R.drawable.outlined_orange_new));
                wrongOtpCallBacks.close(3);
                dismiss();
            }
        });


        return view;
    }

    /**
     * Clicks on the options are sent to the callback stored in `wrongOtpCallBacks`, not to this
     * method, so this empty body plays no part in reporting a choice.
     */
    @Override
    public void close(int i) {

    }

    @Override
    public void retry(int i) {

    }

    private void logout() {


    }
}
