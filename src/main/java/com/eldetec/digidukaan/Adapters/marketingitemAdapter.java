/*
 * Binds a list of marketing product models into rows, in one of three modes fixed by the isEdit
 * and isPreview flags given to the constructor. Edit mode reads each model's image string and
 * loads it through Glide with a progress bar when it holds an http or https address, or decodes it
 * as a local Uri through MediaStore. Preview mode and the default mode decode the model's image
 * file instead. The default mode marks a row "Required" and shows an add-image area when no usable
 * file is set. Taps on a row, its add-image area or its change button send the row's adapter
 * position, as a string, to the cat_select_interface passed in.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.model.ImagesModel;
import com.eldetec.digidukaan.model.productNewMarketinModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class marketingitemAdapter extends RecyclerView.Adapter<marketingitemAdapter.ViewHolder> {
    /**
     * Kept as the caller's own list reference, so every bind and getItemCount read the caller's
     * current contents.
     */
    ArrayList<productNewMarketinModel> productNewMarketinModelsA;
    private Context mContext;

    /**
     * Chosen once in the constructor; onBindViewHolder tests isEdit first, so when both are true
     * the edit layout is used and isPreview is ignored.
     */
    boolean isPreview,isEdit;
    ArrayList<ImagesModel> imagesModels = new ArrayList<>();
    ArrayList<String> imagesUrl;
    ArrayList<String> tempImage ;
    List<Uri> list;
    List<File> file;
    /**
     * Receives row positions as strings from the click listeners set up in ViewHolder.
     */
    cat_select_interface cInerface;


    public marketingitemAdapter(Context context, ArrayList<productNewMarketinModel> productNewMarketinModelsA,cat_select_interface cInerface,boolean isEdit,boolean isPreview) {
        this.mContext = context;
        this.productNewMarketinModelsA = productNewMarketinModelsA;
        this.isEdit = isEdit;
        this.cInerface = cInerface;
        this.isPreview = isPreview;

    }




    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.marketing_new_product_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // The id view shows the zero-based row index, so the first row reads "0".
        holder.id.setText(String.valueOf(i));
        int imageCount = imagesModels.size();
        productNewMarketinModel itemm = new productNewMarketinModel();
        itemm = productNewMarketinModelsA.get(i);
        // Edit mode: rows take their image from getImageUrl, not from getImageFile.
        if(isEdit) {




        // The last row in edit mode hides its price and end button and never parses a price, so
        // its model may carry any price text. With 3 items, only row 2 takes this branch.
        if (i == productNewMarketinModelsA.size() -1 ) {
            holder.endButton.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.GONE);

            String name = itemm.getName().trim();


            holder.tvName.setText(name);
            // The error view is given the literal text "null" as its error and then hidden, so no
            // error shows on this row.
            holder.error.setError("null");
            holder.error.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.GONE);
            // getImageUrl must not return null here, or the replace calls below throw a
            // NullPointerException.
            String newImage = itemm.getImageUrl();

            // Every square bracket is removed, wherever it sits, so a value stored as "[abc]"
            // becomes "abc".
            newImage = newImage.replace("[", "");
            newImage = newImage.replace("]", "");

            // The checks run in order and the first contains match wins. The first two test for
            // fixed hosts, and the third catches any other http or https address, so a plain local
            // Uri falls through to the last branch.
            if (newImage.contains("https://cdn.pakistanistores.com/")) {
                holder.progress_Bar.setVisibility(View.VISIBLE);

                // The bar is shown before loading and hidden when the load succeeds or fails. Returning
                // false from both callbacks lets Glide go on to set the image or its error state
                // on the target.
                Glide.with(mContext).load(newImage)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progress_Bar.setVisibility(View.GONE);


                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                holder.progress_Bar.setVisibility(View.GONE);
                                return false;

                            }
                        })
                        .into(holder.image);
            } else if (newImage.contains("https://digidukaan.s3.ap-south-1.amazonaws.com")) {
                // The bar stays visible until one of the two callbacks below hides it.
                holder.progress_Bar.setVisibility(View.VISIBLE);


                // Strips the brackets from the raw value again, which gives the same string as
                // newImage above.
                String newImage1 = itemm.getImageUrl().replace("[", "");
                String newImage2 = newImage1.replace("]", "");

                Glide.with(mContext).load(newImage2)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progress_Bar.setVisibility(View.GONE);


                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                holder.progress_Bar.setVisibility(View.GONE);
                                return false;

                            }
                        })
                        .into(holder.image);
            } else if (newImage.contains("https://") || newImage.contains("http://")) {
                holder.progress_Bar.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(newImage)
                        .fitCenter()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progress_Bar.setVisibility(View.GONE);


                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                holder.progress_Bar.setVisibility(View.GONE);
                                return false;

                            }
                        })
                        .into(holder.image);

            } else {


                // A value with no http or https scheme is read as a local image Uri. A failed read
                // is only logged, so a recycled row keeps whatever bitmap it showed before. The
                // change button appears only after a successful read.
                try {
                    // getBitmap decodes the full image at once, on the thread that is binding the
                    // row.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(newImage));
                    holder.image.setImageBitmap(bitmap);
                    holder.changeButton.setVisibility(View.VISIBLE);
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }


        }
        else {
            // Rows other than the last in edit mode show both the price and the end button.
            holder.endButton.setVisibility(View.VISIBLE);
            holder.tvPrice.setVisibility(View.VISIBLE);
            // The price must be numeric text, or parseDouble throws NumberFormatException. US
            // grouping gives "1234567" as "Rs.1,234,567" and "1500.5" as "Rs.1,500.5".
            String price = itemm.getPrice().trim();
            holder.tvPrice.setText("Rs."+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(price)));
            String name = itemm.getName().trim();

            holder.tvName.setText(name);
            File file1 = productNewMarketinModelsA.get(i).getImageFile();
            holder.error.setError("null");
            holder.error.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.GONE);
            String newImage = itemm.getImageUrl();

            newImage = newImage.replace("[", "");
            newImage = newImage.replace("]", "");

            // Same three-way choice of loader as for the last row, in the same order.
            if (newImage.contains("https://cdn.pakistanistores.com/")) {
                holder.progress_Bar.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(newImage)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progress_Bar.setVisibility(View.GONE);


                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                holder.progress_Bar.setVisibility(View.GONE);
                                return false;

                            }
                        })
                        .into(holder.image);
            } else if (newImage.contains("https://digidukaan.s3.ap-south-1.amazonaws.com")) {
                holder.progress_Bar.setVisibility(View.VISIBLE);


                String newImage1 = itemm.getImageUrl().replace("[", "");
                String newImage2 = newImage1.replace("]", "");

                Glide.with(mContext).load(newImage2)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progress_Bar.setVisibility(View.GONE);


                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                holder.progress_Bar.setVisibility(View.GONE);
                                return false;

                            }
                        })
                        .into(holder.image);
            } else if (newImage.contains("https://") || newImage.contains("http://")) {
                holder.progress_Bar.setVisibility(View.VISIBLE);
                // Unlike the last-row branch, this load has no fitCenter, so the image keeps the
                // ImageView's own scale type.
                Glide.with(mContext).load(newImage)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.progress_Bar.setVisibility(View.GONE);


                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                holder.progress_Bar.setVisibility(View.GONE);
                                return false;

                            }
                        })
                        .into(holder.image);

            } else {


                try {
                    // Same local Uri fallback as for the last row. A failed read is only logged,
                    // and the change button is shown only when the read succeeds.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(newImage));
                    holder.image.setImageBitmap(bitmap);
                    holder.changeButton.setVisibility(View.VISIBLE);
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }

          }

        }
        else if(isPreview) {
            // Preview mode formats the price as in edit mode and needs the same numeric text. The
            // image comes only from getImageFile, and getImageUrl is never read.
            String price = itemm.getPrice().trim();
            holder.tvPrice.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(price)));
            String name = itemm.getName().trim();

            holder.tvName.setText(name);
            File file1 = productNewMarketinModelsA.get(i).getImageFile();
            holder.error.setError("null");
            holder.error.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.GONE);


            // The end button is hidden only when a file is set. With no file, it keeps whatever
            // visibility the view already had.
            if(file1!=null ){
                holder.endButton.setVisibility(View.GONE);

                // File.length() is 0 both for an empty file and for a path that does not exist, so
                // both cases skip decoding and leave the image view as it was.
                if (file1 != null && file1.length () > 0) {

                    Uri imageUri = Uri.fromFile(file1);
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                        holder.adImage.setVisibility(View.GONE);
                        holder.image.setImageBitmap(bitmap);
                        holder.error.setError("null");
                        holder.error.setVisibility(View.GONE);
                        holder.changeButton.setVisibility(View.VISIBLE);

                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }

                }

            }
            // Runs after the file branch whatever its outcome, so a preview row never shows the
            // change button, even after a successful decode.
            holder.changeButton.setVisibility(View.GONE);

        }
        else{
            // Default mode: price and name are shown as in preview, and the image must come from a
            // non-empty file.
            String price = itemm.getPrice().trim();
            holder.tvPrice.setText("Rs."+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(price)));
            String name = itemm.getName().trim();

            holder.tvName.setText(name);
            File file1 = productNewMarketinModelsA.get(i).getImageFile();
            holder.endButton.setVisibility(View.GONE);

            // A decoded file clears the required state. The add-image area and error are hidden,
            // and the change button appears so the image can be replaced.
            if (file1 != null && file1.length () > 0) {

                Uri imageUri = Uri.fromFile(file1);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                    holder.adImage.setVisibility(View.GONE);
                    holder.image.setImageBitmap(bitmap);
                    holder.error.setError("null");
                    holder.error.setVisibility(View.GONE);
                    holder.changeButton.setVisibility(View.VISIBLE);

                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            } else {

                // No file, or an empty one: the old bitmap is cleared so a recycled row shows
                // nothing. The add-image area and the "Required" error are then shown to prompt
                // for an image.
                holder.image.setImageBitmap(null);
                holder.changeButton.setVisibility(View.GONE);
                holder.adImage.setVisibility(View.VISIBLE);
                holder.error.setError("Required");
                holder.error.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every model in the list, including the last one that edit mode shows without a
        // price.
        return productNewMarketinModelsA.size();
    }

    /**
     * The holder's own cat_select_interface methods do nothing. Its listeners call the adapter's
     * cInerface instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements cat_select_interface {


        ImageView image;
        Button cancel;
        ProgressBar progress_Bar;
        TextView id;
        TextView tvName;

        TextView tvPrice;
        RelativeLayout rlRetry,adImage;

        TextView error,endButton;
        RelativeLayout rvClick;
        ImageButton changeButton;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            cancel = itemView.findViewById(R.id.cancel);
            id = itemView.findViewById(R.id.id);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.price);
            endButton = itemView.findViewById(R.id.endButton);
            error = itemView.findViewById(R.id.error);
            progress_Bar = itemView.findViewById(R.id.progress_Bar);
            changeButton = itemView.findViewById(R.id.changeButton);
            rvClick = itemView.findViewById(R.id.clickRv);
            adImage = itemView.findViewById(R.id.adImage);
            // Tapping the add-image area and tapping the change button both call adImage with the
            // same position.
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder
                    // has no bound position, so the callback then receives "-1".
                    String position = String.valueOf(getAdapterPosition());
                    cInerface.adImage(position);
                }
            });
            // A tap on the row's click area sends the position to selected, not to adImage.
            rvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String position = String.valueOf(getAdapterPosition());
                    cInerface.selected(position);
                }
            });
               changeButton.setOnClickListener(new View.OnClickListener() {

                   @Override

                   public void onClick(View view) {

                      String position = String.valueOf(getAdapterPosition());

                       cInerface.adImage(position);

                  }

               });

        }

        /**
         * Left empty; only the adapter's cInerface acts on clicks.
         */
        @Override
        public void selected(String position) {

        }

        @Override
        public void adImage(String position) {

        }
    }
}
