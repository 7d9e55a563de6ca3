/*
 * Each tile writes its position as text into id, shows the retry block when its ImagesModel is
 * flagged failed, and loads a picture from whichever of the model's server, local and Google
 * values are non-empty, applying each in that order to the same ImageView. Server values that are
 * web addresses load through Glide with a loading placeholder. Other server values are decoded
 * through MediaStore from imagesUrl at the same position. Removing a tile keeps imagesModels and
 * imagesUrl aligned by index and asks the hosting AddProducts activity to update its buttons.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ImagesModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows image tiles from imagesModels, which alone sets the item count. The cancel button
 * removes the tile from imagesModels and the matching entry from imagesUrl.
 */
public class imageAdapter extends RecyclerView.Adapter<imageAdapter.ViewHolder> {
    List<Uri> list;
    ArrayList<ImagesModel> imagesModels;
    ArrayList<String> tempImage = new ArrayList<>();
    ArrayList<String> imagesUrl;
    List<File> file;
    private Context mContext;

    /**
     * Stores the caller's lists by reference, so the removals made by the cancel button change the
     * caller's lists too.
     */
    public imageAdapter(List<Uri> mArrayUri, ArrayList<String> imagesUrl,
                        List<File> realPath, ArrayList<ImagesModel> imagesModels, Context mContext) {
        this.mContext = mContext;
        this.file = realPath;
        this.list = mArrayUri;
        this.imagesModels = imagesModels;
        this.imagesUrl = imagesUrl;

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView id;
        RelativeLayout rlRetry;
        ImageView image;
        Button cancel;

        public ViewHolder(final View view) {
            super(view);
            image = view.findViewById(R.id.image);
            cancel = view.findViewById(R.id.cancel);
            id = view.findViewById(R.id.id);
            rlRetry = view.findViewById(R.id.rlRetry);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id1 = Integer.parseInt(id.getText().toString());
                    // Removal uses the holder's current adapter position; imagesUrl loses the same
                    // index only when it exists and is long enough, so a shorter imagesUrl doesn't
                    // throw.
                    int removedPosition = getAdapterPosition();
                    imagesModels.remove(removedPosition);
                    if (imagesUrl != null && removedPosition < imagesUrl.size()) {
                        imagesUrl.remove(removedPosition);
                    }
                    ((AddProducts) mContext).btnVisibility();
                    // Rebinds every tile, so the positions written into each id view match the
                    // shortened list.
                    notifyDataSetChanged();
                }
            });

        }
    }

    public interface OnClickButtons {
        void onCallOnclick();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View
                listItem = layoutInflater.inflate(R.layout.image_view_tile, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(imageAdapter.ViewHolder holder, int position) {
        holder.id.setText(String.valueOf(position));
        int size = imagesModels.size();
        if (imagesModels != null) {
            ImagesModel imagesModel = imagesModels.get(position);
            String imageFromServer = imagesModel.getImageFromServer();
            String imageFromLockl = imagesModel.getImageFromLockl();
            String googleImage = imagesModel.getGoogleImage();
            boolean failed = imagesModel.isFailed();

            if (failed) {
                holder.rlRetry.setVisibility(View.VISIBLE);
            } else {
                holder.rlRetry.setVisibility(View.GONE);
            }

            if (imageFromServer != null && imageFromServer.length() > 0) {
                if (imageFromServer.contains("https://cdn.pakistanistores.com/")) {
                    Glide.with(mContext).load(imageFromServer).placeholder(R.drawable.load).into(holder.image);
                } else if (imageFromServer.contains("https://store-media.example")) {
                    imageFromServer = imageFromServer.replace("[", "");
                    imageFromServer = imageFromServer.replace("]", "");
                    Glide.with(mContext).load(imageFromServer).placeholder(R.drawable.load).into(holder.image);

                } else {
                    if (imageFromServer.contains("https://") || imageFromServer.contains("http://")) {
                        Glide.with(mContext).load(imageFromServer).placeholder(R.drawable.load).into(holder.image);
                    } else {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(imagesUrl.get(position)));
                            holder.image.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A local value is parsed as a URI and decoded to a bitmap synchronously; an
            // IOException only prints its trace and leaves the image as it was.
            if (imageFromLockl != null && imageFromLockl.length() > 0) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(imageFromLockl));
                    holder.image.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Google values load through Glide without a placeholder.
            if (googleImage != null && googleImage.length() > 0) {
                Glide.with(mContext).load(googleImage).into(holder.image);

            }
        }

        holder.rlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return imagesModels.size();
    }
}
