/*
 * Fills each subscription plan's card with its name, description, price, validity and expiry, and
 * wires up its button. Whether a plan counts as subscribed is read from the model twice: once when
 * binding and again when the button is tapped. What the tap does depends on whether the context is
 * a BuyActivity.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.BuyActivity;
import com.eldetec.digidukaan.WalletNew.Models.SubscriptionModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Subscription plans. Subscribed plans show their expiry line and hide the buy button; the others
 * show the button, which opens BuyActivity's confirmation dialog (in the low-balance sheet, buys
 * through the sheet's Buy).
 */
public class SubscriptionsAdapter extends RecyclerView.Adapter<SubscriptionsAdapter.ViewHolder> {

    private ArrayList<SubscriptionModel> list;
    private Context context;
    private String language;


    public SubscriptionsAdapter(Context context, ArrayList<SubscriptionModel> list) {
        this.context = context;
        this.list = list;
        this.language = SharedPreferenceClass.getValue("language", "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_subscriptions, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SubscriptionModel commonModel = list.get(position);

        holder.name.setText(commonModel.getName());
        holder.tvDesc.setText(commonModel.getDescription());
        // Price uses US grouping, so 2500 shows as "Rs.2,500".
        holder.tvPrice.setText("Rs." + NumberFormat.getNumberInstance(Locale.US).format(commonModel.getPrice()));
        // Validity is built by concatenation, so 30 gives "30 Days". tvExpires is filled for every
        // row but only shown for subscribed ones.
        holder.tvValidity.setText(commonModel.getExpireInDays() + " Days");
        holder.tvExpires.setText("Expires on " + commonModel.getEndDate() + ", " + commonModel.getRemainingDays() + " Days remaining");

        // Both branches set the button's enabled state, alpha and visibility, and the visibility
        // of the expiry line, so a recycled holder never keeps another plan's look. Alpha runs
        // from 0 to 255, so 50 dims the background.
        if (commonModel.isSubscribed()) {
            holder.btnSubscribe.setEnabled(false);
            holder.btnSubscribe.getBackground().setAlpha(50);
            holder.tvExpires.setVisibility(View.VISIBLE);
            holder.btnSubscribe.setVisibility(View.GONE);

        } else {
            holder.btnSubscribe.setEnabled(true);
            holder.btnSubscribe.getBackground().setAlpha(255);
            holder.tvExpires.setVisibility(View.GONE);
            holder.btnSubscribe.setVisibility(View.VISIBLE);
        }

        holder.btnSubscribe.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rechecked at click time on the same model. Outside BuyActivity (the
                        // low-balance sheet) the bundle is selected and the sheet's Buy pressed.
                        if (commonModel.isSubscribed()) {
                            // The button is hidden for plans that were subscribed at bind time, so
                            // this toast shows only when the model changed after binding.
                            Toast.makeText(context, "Already subscribed!", Toast.LENGTH_SHORT).show();
                        } else if (!(context instanceof BuyActivity)) {
                            // Comparing by identity leaves the tapped model as the only selected
                            // one in the list when Buy is clicked.
                            for (SubscriptionModel m : list) m.setSelected(m == commonModel);
                            // getRootView climbs to the top of the window's view tree, so btnBuy
                            // is found outside this row. performClick runs its listener as a real
                            // tap would.
                            view.getRootView().findViewById(R.id.btnBuy).performClick();
                        } else {
                            ((BuyActivity) context).confirmationDialog(commonModel.getId(), commonModel.getPrice());
                        }
                    }
                }
        );

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Static, so holders keep no reference to the adapter. Views are looked up once per inflated
     * cardlayout_subscriptions card.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, tvDesc, tvPrice, tvValidity, tvExpires;
        Button btnSubscribe;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvValidity = itemView.findViewById(R.id.tvValidity);
            btnSubscribe = itemView.findViewById(R.id.btnSubscribe);
            tvExpires = itemView.findViewById(R.id.tvExpires);
        }
    }
}
