/*
 * Shows a bottom sheet of image search results for a product query and lets the user pick some of
 * them, up to twelve images in total. onCreateView binds the views, sizes the grid and calls
 * callAPI, which fetches results on a background task. When that task finishes, setImages loads up
 * to ten thumbnails into tiles iv2 to iv11 and swaps the loading placeholder for the grid. Tapping
 * a tile toggles its full-size link in selectedUrl, after which the badges and the count message
 * are redrawn. Saving hands the picks to the host, which must be an AddProducts.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.Images;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class imagesBottomSheet extends BottomSheetDialogFragment {

    private Context context;
    private Button btnSave;
    private String query;
    private TextView tvCount, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11;
    private ImageView ivClear, iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12;
    private LinearLayout linearImages;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * Search results in response order: result 0 shows in iv2 and result 9 in iv11. The list is
     * created in callAPI, filled on the worker thread, and read on the main thread after the task
     * ends.
     */
    private ArrayList<Images> imagesArrayList;
    /**
     * Images the host already has; badge numbers for new picks continue after it.
     */
    private int count = 0;
    /**
     * Slots still free out of twelve: it starts at 12 - count, drops by one per pick and rises by
     * one per un-pick.
     */
    private int remainingCount = 0;
    private int pos = 0;
    /**
     * Height in pixels for the grid and its placeholder, applied only when above 100.
     */
    private int layoutHeight = 0;
    /**
     * Full-size links of the picked results in the order they were picked; a link's index sets its
     * badge number.
     */
    private ArrayList<String> selectedUrl;
    private ArrayList<String> selectedImages;
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<Bitmap> selectedBitmaps;
    /**
     * The running search task, kept so a newer search can cancel it.
     */
    private fetchGoogleImages fetchGoogleImages;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Example: count 4 gives remainingCount 8, so eight more can be picked. The context must be an
     * AddProducts, since the save and camera tiles cast it.
     */
    public imagesBottomSheet(String query, Context context, int count, int layoutHeight){

        this.query = query;
        this.context = context;
        this.count = count;
        this.layoutHeight = layoutHeight;
        this.remainingCount = 12 - count;

        selectedUrl = new ArrayList<>();
        selectedImages = new ArrayList<>();
        bitmaps = new ArrayList<>();
        selectedBitmaps = new ArrayList<>();

    }

    public imagesBottomSheet() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_images_bottom, container, false);

        linearImages = view.findViewById(R.id.linearImages);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        iv1 = view.findViewById(R.id.iv1);
        iv2 = view.findViewById(R.id.iv2);
        iv3 = view.findViewById(R.id.iv3);
        iv4 = view.findViewById(R.id.iv4);
        iv5 = view.findViewById(R.id.iv5);
        iv6 = view.findViewById(R.id.iv6);
        iv7 = view.findViewById(R.id.iv7);
        iv8 = view.findViewById(R.id.iv8);
        iv9 = view.findViewById(R.id.iv9);
        iv10 = view.findViewById(R.id.iv10);
        iv11 = view.findViewById(R.id.iv11);
        iv12 = view.findViewById(R.id.iv12);
        ivClear = view.findViewById(R.id.ivClear);

        tvCount = view.findViewById(R.id.tvCount);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        tv5 = view.findViewById(R.id.tv5);
        tv6 = view.findViewById(R.id.tv6);
        tv7 = view.findViewById(R.id.tv7);
        tv8 = view.findViewById(R.id.tv8);
        tv9 = view.findViewById(R.id.tv9);
        tv10 = view.findViewById(R.id.tv10);
        tv11 = view.findViewById(R.id.tv11);

        btnSave = view.findViewById(R.id.btnSave);

        // Heights of 100 or less, including the default 0, leave the layout's own heights in
        // place.
        if (layoutHeight > 100){
            linearImages.getLayoutParams().height = layoutHeight;
            shimmerFrameLayout.getLayoutParams().height = layoutHeight;
        }

        // The search starts here; its results arrive later through onPostExecute.
        callAPI();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked, the button does nothing and the sheet stays open. Otherwise
                // the host gets the picked links plus the full result list.
                if (selectedUrl.size() > 0){
                    ((AddProducts) context).addImages(selectedUrl, imagesArrayList);
                    dismiss();
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The first tile is not a result: it opens the host's photo dialog and closes this sheet.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddProducts) context).photoDialog(context);
                dismiss();
            }
        });

        // Tiles iv2 to iv11 map to results 0 to 9. Each passes the full-size link, not the
        // thumbnail it shows, so selection and badges are keyed by that link.
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(0).getImage(), iv2);
            }
        });

        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(1).getImage(), iv3);
            }
        });

        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(2).getImage(), iv4);
            }
        });

        iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(3).getImage(), iv5);
            }
        });

        iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(4).getImage(), iv6);
            }
        });

        iv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(5).getImage(), iv7);
            }
        });

        iv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(6).getImage(), iv8);
            }
        });

        iv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(7).getImage(), iv9);
            }
        });

        iv10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(8).getImage(), iv10);
            }
        });

        iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelection(imagesArrayList.get(9).getImage(), iv11);
            }
        });

        // Shows the starting message before any result arrives; for example, count 0 gives the
        // add12more text.
        countOfImages();

        return view;
    }

    /**
     * An empty query skips the network and goes straight to setImages. No list has been made at
     * that point, so no thumbnails load and only the grid is revealed.
     */
    private void callAPI(){
        if (query.isEmpty()){
            setImages();
        }
        else {
            // Strips + . # : ) , ; ( before encoding. For example, "Shirt (XL), red." becomes
            // "Shirt XL red", which Uri.encode turns into "Shirt%20XL%20red".
            query = query.replaceAll("[+.#:),;(]","");
            // A fresh list per search, so an earlier query's results do not mix in.
            imagesArrayList = new ArrayList<Images>();
            // Image search limited to large photos with safe search active; only the query part
            // varies.
            String url = "https://www.googleapis.com/customsearch/v1?key=YOUR_API_KEY&cx=YOUR_SEARCH_ENGINE_ID&q=" + Uri.encode(query) + "&safe=active&searchType=image&imgType=photo&imgSize=large";
            if (fetchGoogleImages != null){
                fetchGoogleImages.cancel(true);
            }
            fetchGoogleImages = new fetchGoogleImages(url);
            fetchGoogleImages.execute();
        }
    }

    /**
     * Fetches and parses the search response off the main thread, then returns control to
     * setImages on the main thread.
     */
    private class fetchGoogleImages extends AsyncTask<Void,Void,Void> {

        String url;
        public fetchGoogleImages(String url){
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Connecting gives up after 10 seconds; reading and writing each allow up to 180.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(180, TimeUnit.SECONDS)
                        .readTimeout(180, TimeUnit.SECONDS)
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();

                // Runs the call synchronously on this worker thread through Firebase Performance
                // Monitoring's OkHttp wrapper, which records it.
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                String data = response.body().string();
                JSONObject jsonObject = new JSONObject(data);
                // A response without an items array, or any network or parse error, jumps to the
                // catch below; results added before the error stay in the list.
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int p = 0; p < jsonArray.length(); p++) {

                    // Each item supplies the full image link and, from its image object, the
                    // thumbnail link shown in the grid.
                    String link = jsonArray.getJSONObject(p).getString("link");
                    String thumbnail = jsonArray.getJSONObject(p).getJSONObject("image").getString("thumbnailLink");
                    Images imagesi = new Images();
                    imagesi.setImage(link);
                    imagesi.setThumb(thumbnail);
                    imagesArrayList.add(imagesi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread, so views can be touched here; a cancelled task does not
            // reach this point.
            setImages();
        }
    }

    /**
     * Only the first ten results are shown, since indexes past 9 match no branch, and tiles become
     * visible only for results that exist. Any error here, such as requireActivity on a detached
     * fragment, is caught. The grid is still revealed and the placeholder hidden afterwards.
     */
    private void setImages() {
        try {
            if (imagesArrayList.size() > 0) {
                for (int i = 0; i < imagesArrayList.size(); i++) {
                    if (i == 0) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(0).getThumb()).into(iv2);
                        iv2.setVisibility(View.VISIBLE);
                    }
                    else if (i == 1) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(1).getThumb()).into(iv3);
                        iv3.setVisibility(View.VISIBLE);
                    }
                    else if (i == 2) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(2).getThumb()).into(iv4);
                        iv4.setVisibility(View.VISIBLE);
                    }
                    else if (i == 3) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(3).getThumb()).into(iv5);
                        iv5.setVisibility(View.VISIBLE);
                    }
                    else if (i == 4) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(4).getThumb()).into(iv6);
                        iv6.setVisibility(View.VISIBLE);
                    }
                    else if (i == 5) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(5).getThumb()).into(iv7);
                        iv7.setVisibility(View.VISIBLE);
                    }
                    else if (i == 6) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(6).getThumb()).into(iv8);
                        iv8.setVisibility(View.VISIBLE);
                    }
                    else if (i == 7) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(7).getThumb()).into(iv9);
                        iv9.setVisibility(View.VISIBLE);
                    }
                    else if (i == 8) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(8).getThumb()).into(iv10);
                        iv10.setVisibility(View.VISIBLE);
                    }
                    else if (i == 9) {
                        Glide.with(requireActivity()).load(imagesArrayList.get(9).getThumb()).into(iv11);
                        iv11.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        linearImages.setVisibility(View.VISIBLE);
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmer();
    }

    /**
     * Toggles a link. A picked link is removed, its border is cleared and a slot is freed. An
     * unpicked link is added with a blue border only while a slot is free; otherwise the tap
     * changes nothing. Example: count 10 leaves 2 slots. Picking A and B leaves 0, and tapping C
     * is then ignored. Un-picking A frees a slot and moves B to index 0. Two results with the same
     * link share one entry.
     */
    private void imageSelection(String url, ImageView iv) {

        if (selectedUrl.contains(url)){
            selectedUrl.remove(url);
            iv.setForeground(null);
            remainingCount++;
        }else if (remainingCount > 0){
            selectedUrl.add(url);
            iv.setForeground(context.getResources().getDrawable(R.drawable.image_border_blue));
            remainingCount--;
        }


        // Badges and the message are redrawn after every tap, even an ignored one.
        numberOfSelected();
        countOfImages();
    }

    /**
     * Chooses the message by the number of slots left: 0, 1 and 12 have fixed strings. Any other
     * value is built around the number; for example, 5 gives the youcanstilladd text, then 5, then
     * the moreImages text.
     */
    private void countOfImages() {

        if (remainingCount == 0){
            tvCount.setText(R.string.cannotadd);
        }
        else if (remainingCount == 1){
            tvCount.setText(R.string.onemoreimage);
        }else if (remainingCount == 12){
            tvCount.setText(R.string.add12more);
        }else {
            tvCount.setText(getString(R.string.youcanstilladd) + " " +  remainingCount + " " + getString(R.string.moreImages));
        }
    }

    /**
     * Recomputes every badge from scratch. A picked result's badge is count + its index in
     * selectedUrl + 1, so with count 3 the second pick shows 5. Unpicked results get an empty
     * invisible badge that keeps its space. As in setImages, only results 0 to 9 are covered,
     * labelled tv2 to tv11.
     */
    private void numberOfSelected() {

        for (int i = 0; i < imagesArrayList.size(); i++){
            String url = imagesArrayList.get(i).getImage();
            if (selectedUrl.contains(url)){
                int pos = selectedUrl.indexOf(url);
                if (i == 0){
                    tv2.setText(String.valueOf(count + pos + 1));
                    tv2.setVisibility(View.VISIBLE);
                } else if (i == 1){
                    tv3.setText(String.valueOf(count + pos + 1));
                    tv3.setVisibility(View.VISIBLE);
                }else if (i == 2){
                    tv4.setText(String.valueOf(count + pos + 1));
                    tv4.setVisibility(View.VISIBLE);
                }else if (i == 3){
                    tv5.setText(String.valueOf(count + pos + 1));
                    tv5.setVisibility(View.VISIBLE);
                }else if (i == 4){
                    tv6.setText(String.valueOf(count + pos + 1));
                    tv6.setVisibility(View.VISIBLE);
                }else if (i == 5){
                    tv7.setText(String.valueOf(count + pos + 1));
                    tv7.setVisibility(View.VISIBLE);
                }else if (i == 6){
                    tv8.setText(String.valueOf(count + pos + 1));
                    tv8.setVisibility(View.VISIBLE);
                }else if (i == 7){
                    tv9.setText(String.valueOf(count + pos + 1));
                    tv9.setVisibility(View.VISIBLE);
                }else if (i == 8){
                    tv10.setText(String.valueOf(count + pos + 1));
                    tv10.setVisibility(View.VISIBLE);
                }else if (i == 9){
                    tv11.setText(String.valueOf(count + pos + 1));
                    tv11.setVisibility(View.VISIBLE);
                }

            }else {
                if (i == 0){
                    tv2.setText("");
                    tv2.setVisibility(View.INVISIBLE);
                } else if (i == 1){
                    tv3.setText("");
                    tv3.setVisibility(View.INVISIBLE);
                }else if (i == 2){
                    tv4.setText("");
                    tv4.setVisibility(View.INVISIBLE);
                }else if (i == 3){
                    tv5.setText("");
                    tv5.setVisibility(View.INVISIBLE);
                }else if (i == 4){
                    tv6.setText("");
                    tv6.setVisibility(View.INVISIBLE);
                }else if (i == 5){
                    tv7.setText("");
                    tv7.setVisibility(View.INVISIBLE);
                }else if (i == 6){
                    tv8.setText("");
                    tv8.setVisibility(View.INVISIBLE);
                }else if (i == 7){
                    tv9.setText("");
                    tv9.setVisibility(View.INVISIBLE);
                }else if (i == 8){
                    tv10.setText("");
                    tv10.setVisibility(View.INVISIBLE);
                }else if (i == 9){
                    tv11.setText("");
                    tv11.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
