/*
 * Lists CommonModel contacts with a name, created date and a coloured initials badge. Each tap
 * forwards the tapped contact's id, business id and fb id, together with the fields of the single
 * model given to the constructor, to goToNextScreen. That call goes to the hosting context, but
 * only when it is an AddAccountNumberActivity or a DebitCard. For any other context a tap does
 * nothing.
 */
package com.eldetec.digidukaan.WalletNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.DebitCredit.DebitCard;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.ViewHoolder> {
    private Context context;
    private ArrayList<CommonModel> list;
    /**
     * Shared by every row: its name, phone, amount, notes, date and id go out unchanged whichever
     * contact is tapped.
     */
    private CommonModel model;
    String status;
    String name,phone,detail,id;
    double amount;
    double longamount;
    String stat;
    double totalbalane;

    private String language = "";
    String modelid,modelfb,modelbid,modeldate,modeldetal;

    public SelectUserAdapter(Context context, ArrayList<CommonModel> list, CommonModel model, String status) {
        this.context = context;
        this.list = list;
        this.model=model;
        this.status=status;
    }

    @NonNull
    @Override
    public ViewHoolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHoolder holder = new ViewHoolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.all_user_layout, parent, false));

        // Read again each time a holder is created, not once per adapter.
        language = SharedPreferenceClass.getValue("language", "");

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoolder holder, int position) {
        try {
            CommonModel commonModel = list.get(position);
            holder.name.setText(" " + commonModel.getName() + " ");
            holder.mainDate.setText(" " + commonModel.getCreated_at() + " ");
            // Only the text colour depends on clientType: 1 gives green, anything else red, while
            // both cases use the same orange background.
            if (commonModel.getClientType() == 1) {
                holder.tvInitials.setBackgroundResource(R.drawable.bg_round_filled_orange);
                holder.tvInitials.setTextColor(context.getResources().getColor(R.color.colorGreen));

            } else {
                holder.tvInitials.setBackgroundResource(R.drawable.bg_round_filled_orange);
                holder.tvInitials.setTextColor(context.getResources().getColor(R.color.colorRed));
            }
            try {
                // Initials take the first character of the first and last words: "ali raza khan"
                // gives "AK" and "ali" gives "A". A double space splits into an empty word in the
                // middle, which is skipped because only the ends are used.
                String array[] = commonModel.getName().trim().split(" ");
                StringBuilder sb = new StringBuilder();
                if (array.length > 0) {
                    try {
                        // An empty name splits to [""], so this append throws and a space is used
                        // instead.
                        sb.append(array[0],0,1);
                    } catch (Exception e) {
                        sb.append(" ");
                    }
                }
                if (array.length > 1) {
                    try {
                        sb.append(array[array.length-1],0,1);
                    } catch (Exception e) {
                        sb.append(" ");
                    }
                }
                // The computed initials are stored on the model itself, so getFirst on the next
                // line reads this value.
                commonModel.setFirst(sb.toString().toUpperCase());
            } catch (Exception e) {
                // A null name fails at trim() and lands here, leaving a blank badge.
                commonModel.setFirst(" ");
            }
            holder.tvInitials.setText(commonModel.getFirst());
            holder.rlClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first argument is the tapped contact's id, while the seventh comes from
                    // the constructor model; the trailing 0.0 is a fixed amount.
                    if (context instanceof AddAccountNumberActivity)
                        ((AddAccountNumberActivity) context).goToNextScreen(commonModel.getId(), model.getName(),model.getPhone(),model.getLong_amount(),model.getNotes(),model.getDate(),model.getId(),commonModel.getBusiness_id(),commonModel.getFb_id(), status,0.0);
                    else if (context instanceof DebitCard)
                        ((DebitCard) context).goToNextScreen(commonModel.getId(), model.getName(),model.getPhone(),model.getLong_amount(),model.getNotes(),model.getDate(),model.getId(),commonModel.getBusiness_id(),commonModel.getFb_id(), status,0.0);
                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws here and is reported as zero rows.
        try {
            return this.list.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Holds the row views looked up once per inflated layout, so binding does no repeated
     * findViewById calls.
     */
    public static class ViewHoolder extends RecyclerView.ViewHolder {
        // <editor-fold defaultstate="collapsed" desc="Variables">
        CardView cvThumb;
        ImageView ivThumb;
        TextView name, tvInitials, mainDate,sub,givegot, txtDate, tvBusiness;
        RelativeLayout rlClick;
        // </editor-fold>
        TextView notfound;
        ImageView cross;
        public ViewHoolder(View view) {
            super(view);

            cvThumb = view.findViewById(R.id.cvThumb);
            ivThumb = view.findViewById(R.id.ivThumb);
            name = view.findViewById(R.id.name);
            tvInitials = view.findViewById(R.id.tvInitials);
            mainDate = view.findViewById(R.id.mainDate);
            sub=view.findViewById(R.id.sub);
            givegot=view.findViewById(R.id.givegot);
            rlClick = view.findViewById(R.id.click);
            txtDate = view.findViewById(R.id.txtDate);
            tvBusiness = view.findViewById(R.id.tvBusiness);
        }
    }

}
