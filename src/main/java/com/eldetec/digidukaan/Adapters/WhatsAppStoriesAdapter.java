/*
 * Renders story cards, one per BusinessCardModel, each showing a remote picture with the shop
 * text, the shop URL and two optional lines over it. The URL and other profile values are read
 * once from stored preferences in the constructor, and every card shows the same texts. Pictures
 * load through Glide. When a picture is ready, the hosting WhatsappStories activity is told to
 * show its actions and the card's progress overlay is hidden. captureRv turns a bound card's
 * capture area into a Bitmap through Screenshot.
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
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Screenshot;
import com.eldetec.digidukaan.WhatsappStories;
import com.eldetec.digidukaan.model.BusinessCardModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class WhatsAppStoriesAdapter extends RecyclerView.Adapter<WhatsAppStoriesAdapter.ViewHolder> {
    ArrayList<BusinessCardModel> bcardArraylist = new ArrayList<>();
    private Context mContext;
    String name,phone, ShopText,url,line1,line2;
    /**
     * The context must be a WhatsappStories activity, because the image callback casts it to that
     * type. The stored URL, line1 and line2 must be non-null, because they are read with contains
     * and trim.
     */
    public WhatsAppStoriesAdapter(ArrayList<BusinessCardModel> businessCardModelArrayList, Context context,String shopText,String line1,String line2) {
        mContext = context;
        name = Dashboard.getPREF_NAME(mContext);
        phone = NewOTPActivity.getPREF_PhoneNumber(mContext);
        url = Dashboard.getPREF_Url(mContext);
        ShopText = shopText;
        this.line1 = line1;
        this.line2 = line2;
        bcardArraylist = businessCardModelArrayList;
        // show the shop URL without its scheme
        if (url.contains("http://"))
            url = url.replace("http://", "");
        // Each replace removes every occurrence of the scheme, not just a leading one.
        if (url.contains("https://"))
            url = url.replace("https://", "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsapp_stories_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WhatsAppStoriesAdapter.ViewHolder viewHolder, int position) {

            // A null or empty shop text falls back to "Shop online from".
            if (ShopText!=null && ShopText.length()>0){
                viewHolder.txShop.setText(ShopText);
            }else {
                viewHolder.txShop.setText("Shop online from");
            }

            int size = bcardArraylist.size();
            viewHolder.txUrl.setText(url);
            // Blank lines are skipped, so the view keeps its layout text or, in a recycled holder,
            // the text from its earlier bind.
            if (line1.trim().length()>0){
                viewHolder.txLine1.setText(line1);
            }
            if (line2.trim().length()>0){
                viewHolder.txLine2.setText(line2);
            }
                if (bcardArraylist != null) {
                    String pic = bcardArraylist.get(position).getDrawable();
                    // Clearing first cancels any load still running for this recycled ImageView,
                    // so an older picture can't land on the new row. The overlay then shows until
                    // the new picture arrives.
                    Glide.with(mContext).clear(viewHolder.image);
                    viewHolder.progressRv.setVisibility(View.VISIBLE);
                    if (pic!=null && pic.length()>0){
                        // Only values containing an http or https scheme are loaded. Others leave
                        // the image empty and the progress overlay shown.
                        if (pic.contains("https://") || pic.contains("http://")) {
                            Glide.with(mContext).load(pic).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure in its usual
                                    // way. The progress overlay stays visible, because only
                                    // onResourceReady hides it.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                   ((WhatsappStories)mContext).showActions();
                                    viewHolder.progressRv.setVisibility(View.GONE);
                                    // Returning false lets Glide put the drawable into the
                                    // ImageView itself after this callback.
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

    /**
     * Returns the Bitmap that Screenshot.takeScreenshot makes from this holder's captureRv layout.
     */
    public Bitmap captureRv(ViewHolder viewHolder){

       return Screenshot.takeScreenshot(viewHolder.captureRv);

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
         ImageView image;
         Button cancel;
         TextView txName,txShop,txUrl,txLine1,txLine2,id;
        RelativeLayout progressRv, captureRv;
        public ViewHolder(final View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            cancel = itemView.findViewById(R.id.cancel);
            id = itemView.findViewById(R.id.id);
            captureRv =itemView.findViewById(R.id.captureRv);
            txShop = itemView.findViewById(R.id.shopTxt);
            txUrl = itemView.findViewById(R.id.url);
            txLine1 = itemView.findViewById(R.id.txLine1);
            progressRv = itemView.findViewById(R.id.rvProgressBar);
            txLine2 = itemView.findViewById(R.id.txLine2);

        }
    }
}
