/*
 * Renders promotional banner rows: an image loaded from a URL, with the store URL, optional shop
 * text and two text lines laid over it. The constructor reads the shop name, phone number and
 * store URL from preferences and strips the scheme from the URL for display. When a row's image
 * finishes loading, the host PromoBanners Activity is told through showActions, so the context
 * passed in must be that Activity. captureRv() relies on onAttachedToRecyclerView having stored
 * the RecyclerView and on its layout manager being a LinearLayoutManager.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.PromoBanners;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Screenshot;
import com.eldetec.digidukaan.model.BusinessCardModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * Each row is a banner image with the store URL and two text lines on it. captureRv exposes the
 * capture area of the row shown for screenshots.
 */
public class PromoBannersAdapter extends RecyclerView.Adapter<PromoBannersAdapter.ViewHolder> {
    private Context mContext;

    String name;
    String phone;
    String url;
    String ShopText;
    String line1;
    String line2;

    ArrayList<BusinessCardModel> bcardArraylist = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * temp becomes the shop text. line1 and line2 must be non-null because onBindViewHolder trims
     * them.
     */
    public PromoBannersAdapter(ArrayList<BusinessCardModel> arraylist,Context context, String temp, String line1, String line2) {
        mContext = context;
        name = Dashboard.getPREF_NAME(context);
        phone = NewOTPActivity.getPREF_PhoneNumber(context);
        url = Dashboard.getPREF_Url(mContext);
        this.line1 = line1;
        this.line2 = line2;
        // replace removes every occurrence of the scheme, so the stored store URL is shown as bare
        // host and path. The stored URL must be non-null for contains to run.
        if (url.contains("http://")) {
            url = url.replace("http://","");
        }
        if (url.contains("https://")) {
            url = url.replace("https://","");
        }

        bcardArraylist =arraylist;
        ShopText = temp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.promo_banner_item, viewGroup, false);
        return  new ViewHolder(viewLayout);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final int totalChars= bcardArraylist.size();

        // These values are adapter-wide, so every row shows the same URL, shop text and lines;
        // only the image differs per row.
        viewHolder.txUrl.setText(url);

        // Each text is written only when non-empty, so blank values leave the layout's own text.
        // line1 and line2 are trimmed first, so whitespace-only lines count as empty.
        if (ShopText!=null)
        if (ShopText.length()>0)
            viewHolder.shopOnlineFrom.setText(ShopText);

        if (line1.trim().length()>0)
            viewHolder.txLine1.setText(line1);

        if (line2.trim().length()>0)
            viewHolder.txLine2.setText(line2);


        if (bcardArraylist != null) {
            final String imageUrl = bcardArraylist.get(i).getDrawable();

            // Only strings containing an http or https scheme are loaded. Anything else leaves the
            // image as laid out and the progress overlay showing.
            if (imageUrl!= null && imageUrl.length()>0)
                if (imageUrl.contains("https://") || imageUrl.contains("http://"))
                    Glide.with(mContext).load(imageUrl).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            // Returning false keeps Glide's default handling, so the error or
                            // loaded drawable is still applied to the image; the overlay is hidden
                            // in both cases.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            ((PromoBanners)mContext).showActions();
                            return false;
                        }
                    }).into(viewHolder.image);



        }



    }

    @Override
    public int getItemCount() {
        return bcardArraylist.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so captureRv() can ask the layout manager which row is on screen.
        mRecyclerView = recyclerView;
    }

    /**
     * This is reassigned in every holder's constructor, so it points at the most recently created
     * row, not necessarily the one on screen. captureRv() re-points it to the row shown in full
     * before capturing.
     */
    public RelativeLayout captureRv;

    public Bitmap captureRv(){
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // findFirstCompletelyVisibleItemPosition gives -1 when no row is fully visible, for
            // example mid-scroll. findViewByPosition then returns null and the field keeps its
            // last assigned view.
            View shown = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
            if (shown != null) {
                captureRv = shown.findViewById(R.id.captureRv);
            }
        }
        // Whichever view the field holds is passed to Screenshot.takeScreenshot, and its bitmap is
        // returned unchanged.
        Bitmap bitmap = Screenshot.takeScreenshot(captureRv);
        return bitmap;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView  image;
        Button cancel;

        TextView txName,txShop,txLine1,txLine2,id, txUrl,shopOnlineFrom;

        RelativeLayout progressBar;

        public ViewHolder(final View itemView) {
            super(itemView);

            captureRv = itemView.findViewById(R.id.captureRv);

            image = itemView.findViewById(R.id.image);
            cancel = itemView.findViewById(R.id.cancel);

            id = itemView.findViewById(R.id.id);
            txLine1 = itemView.findViewById(R.id.txLine1);
            txLine2= itemView.findViewById(R.id.txLine2);

            txShop= itemView.findViewById(R.id.shopTxt);

            progressBar=itemView.findViewById(R.id.progressBar);
            txUrl=itemView.findViewById(R.id.url);
            shopOnlineFrom=itemView.findViewById(R.id.shopOnlineFrom);

        }
    }
}
