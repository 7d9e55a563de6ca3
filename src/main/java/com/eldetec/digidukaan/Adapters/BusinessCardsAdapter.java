/*
 * Fills business card rows that all show the same name, phone and link, read once from stored
 * preferences in the constructor, each with an image loaded by Glide from its own model. When an
 * image arrives, that row's progress layout is hidden, its card layout shown, and showActions is
 * called on the hosting context, which must be a BusinessCads. The adapter field captureRv is
 * shared by every row: each new holder overwrites it. captureRv() re-targets it using the
 * RecyclerView saved on attach, then hands it to Screenshot.takeScreenshot.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.BusinessCads;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Screenshot;
import com.eldetec.digidukaan.model.BusinessCardModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class BusinessCardsAdapter extends RecyclerView.Adapter<BusinessCardsAdapter.ViewHolder> {

    private Context mContext;
    String phone;
    public RelativeLayout captureRv;
    String url;
    String name;
    ArrayList<BusinessCardModel> bcardArraylist = new ArrayList<>();
    /**
     * Saved in onAttachedToRecyclerView; while it is null, captureRv() skips the centre lookup and
     * captures the layout from the most recently created holder.
     */
    private RecyclerView mRecyclerView;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        Button cancel;
        TextView id, txName;
        RelativeLayout progressBar, main;
        TextView txUrl, txPhone;


        public ViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            cancel = itemView.findViewById(R.id.cancel);
            id = itemView.findViewById(R.id.id);
            txName = itemView.findViewById(R.id.name);
            // captureRv is an adapter field, so each new holder overwrites it. captureRv()
            // re-points it to the row shown at the centre of the list before capturing.
            captureRv = itemView.findViewById(R.id.capture);
            // main is found with the same id as captureRv, so it is this row's capture layout;
            // onResourceReady makes it visible.
            main = itemView.findViewById(R.id.capture);
            txPhone = itemView.findViewById(R.id.phoneNumber);
            txUrl = itemView.findViewById(R.id.url);
            progressBar = itemView.findViewById(R.id.rvProgressBar);
        }
    }

    public BusinessCardsAdapter(ArrayList<BusinessCardModel> bcardArraylist, Context mContext) {
        this.mContext = mContext;

        // Read only here, so rows keep showing these values even if the stored preferences change
        // while this adapter lives.
        name = Dashboard.getPREF_NAME(this.mContext);
        phone = NewOTPActivity.getPREF_PhoneNumber(mContext);
        url = Dashboard.getPREF_Url(mContext);

        // url must be non-null here. Each replace removes every occurrence of the scheme text, not
        // only a leading one, and both checks run in turn.
        if (url.contains("http://")) {
            url = url.replace("http://", "");
        }
        if (url.contains("https://")) {
            url = url.replace("https://", "");
        }
        this.bcardArraylist = bcardArraylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        int item = bcardArraylist.size();
        viewHolder.txName.setText(name);
        viewHolder.txUrl.setText(url);
        // A plus sign is prepended to the stored phone value without any check of its form.
        viewHolder.txPhone.setText("+" + phone);

        if (bcardArraylist != null) {
            String drawable = bcardArraylist.get(position).getDrawable();
            if (drawable != null && drawable.length() > 0) {
                if (drawable.contains("https://") || drawable.contains("http://")) {
                    Glide.with(mContext).load(drawable).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning false lets Glide handle the failure itself; the progress
                            // and card layouts keep their current visibility.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false below still lets Glide put the drawable into the
                            // image view. The cast throws ClassCastException if the adapter was
                            // built with a context that is not a BusinessCads.
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.main.setVisibility(View.VISIBLE);
                            ((BusinessCads) mContext).showActions();
                            return false;
                        }

                    }).into(viewHolder.image);

                }
            }

        }


    }

    @Override
    public int getItemCount() {
        return bcardArraylist.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }


    /**
     * Captures the layout of the row shown at the centre of the list, or whichever layout
     * captureRv last pointed to if none is found. It is null until a holder has been created.
     */
    public Bitmap captureRv() {
        if (mRecyclerView != null) {
            // Hit-tests the list's midpoint, e.g. (540, 960) for a 1080 by 1920 list; if no row
            // covers that point the result is null and the previous target is kept.
            View shown = mRecyclerView.findChildViewUnder(mRecyclerView.getWidth() / 2f, mRecyclerView.getHeight() / 2f);
            if (shown != null) {
                captureRv = shown.findViewById(R.id.capture);
            }
        }
        Bitmap bit = Screenshot.takeScreenshot(captureRv);
        return bit;
    }

}
