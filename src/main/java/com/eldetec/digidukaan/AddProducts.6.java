package com.eldetec.digidukaan;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.eldetec.digidukaan.Adapters.SizeAdapter;
import com.eldetec.digidukaan.Adapters.imageAdapter;
import com.eldetec.digidukaan.model.Images;
import com.eldetec.digidukaan.model.ImagesModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AddProducts extends ParentClass implements ColorPickerDialogListener, SizeAdapter.OnClickButtons, AdapterView.OnItemSelectedListener {
    File tempFile;
    ArrayList<String> googleImages;
    private TransferUtility transferUtility;
    Button addProduct;
    Button btnAddImage1;
    /**
     * Holds at most 12 images; every visibility check compares against that count.
     */
    public ArrayList<ImagesModel> imagesModels;
    ProgressDialog imagesDialog;
    private int imagesCount = 0;
    private int index = 0;
    List<Uri> itemList;
    private static Bitmap bitmap;
    String id;
    RelativeLayout btnAddImage,playRv,rvProgressBar;
    Dialog dialog;
    List<File> lFile;
    TextView size;
    TextView textPercentage;
    View v;
    int count;
    boolean imagesAdded = false;
    RecyclerView rcv;

    String[] PERMISSIONSCamera;

    String[] PERMISSIONSGallery;
    int PermissionStorage;
    int PermissionCamera;




    private void uploadVideoToServer(File videoFile) {
        // nextInt(999999991) + 9 yields 9 to 999999999 inclusive; two such numbers make up the
        // object key.
        int number = new Random().nextInt(999999991) +9;
        int number2 = new Random().nextInt(999999991) +9;

        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/jpeg");

        String randomFileName = "VideoTEst"+number+String.valueOf(number2)+".mp4";
        TransferObserver transferObserver = transferUtility.upload("digidukaan",randomFileName,videoFile);

        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // The state is matched by its text, ignoring case, so only a state whose name
                // contains "completed" shows the toast.
                if(state.toString().toLowerCase().contains("completed")){
                    Toast.makeText(AddProducts.this, "Success", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                textPercentage.setText("null");
                playRv.setVisibility(View.GONE);
                rvProgressBar.setVisibility(View.VISIBLE);
                // Double division, so 512 of 2048 bytes gives 25.0 and shows "25.0%"; Math.round
                // returns a long that is widened back to double, which keeps the ".0". With 0 of 0
                // bytes the result is NaN, which rounds to 0.
                double totalP =  (double)bytesCurrent/bytesTotal*100;

                totalP = Math.round(totalP);

                textPercentage.setText(String.valueOf(totalP +"%"));


            }

            @Override
            public void onError(int id, Exception ex) {
                rvProgressBar.setVisibility(View.GONE);
                Toast.makeText(AddProducts.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                // Advances to the next image and calls uploadImage again while index is below
                // imagesCount - 1; otherwise index resets to 0. With imagesCount 3, index goes 0,
                // 1, 2 and then back to 0.
                if (index < (imagesCount -1)) {

                    index += 1;
                    uploadImage();
                }else{
                    index = 0;

                }
            }
        });

    }


    /**
     * Server URLs are appended after any existing entries; the adapter is rebuilt each time, and
     * uploading starts afterwards.
     */
    public void addImages(ArrayList<String> urls,ArrayList<Images> google){

        for(int i =0;i<urls.size();i++){
            ImagesModel imagesModel = new ImagesModel();
            imagesModel.setImageFromServer(urls.get(i));
            imagesModels.add(imagesModel);

        }
        // A search result's full image is kept only when its thumbnail URL is among the chosen
        // urls.
        for(int i =0;i<google.size();i++){
            if (urls.contains(google.get(i).getThumb())){
                googleImages.add(google.get(i).getImage());
            }

        }

        LinearLayoutManager llm1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcv.setLayoutManager(llm1);
        imageAdapter adapter = new imageAdapter(itemList,null,lFile,imagesModels,this);
        rcv.setAdapter(adapter);

        // Exactly 12 items is the cap used throughout; at 12, showHideAddProduct gets false.
        if(rcv.getAdapter().getItemCount() ==12) {

            showHideAddProduct(false);
        }else{
            showHideAddProduct(true);
        }
        btnVisibility();

        uploadImage();
    }



    private void showPhotoDialogue(final Context context) {
        dialog = new Dialog(AddProducts.this);
        dialog.setContentView(R.layout.camera_gallery_permission);
        RelativeLayout gallery = dialog.findViewById(R.id.galleryRv);
        RelativeLayout camera = dialog.findViewById(R.id.cameraRv);
        ImageButton cancelBtn = dialog.findViewById(R.id.cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] permissionStorage = new String[1];
                permissionStorage[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

                // The chooser closes whether permission is requested or the camera starts.
                if (!hasPermissions(AddProducts.this, PERMISSIONSCamera)) {
                    ActivityCompat.requestPermissions(
                            AddProducts.this,
                            PERMISSIONSCamera,
                            PermissionCamera
                    );
                } else {

                    dispatchTakePictureIntent(context);
                }
                dialog.dismiss();

            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Unlike the camera branch, the chooser stays open while permission is requested
                // and closes only once images are being picked.
                if (!hasPermissions(AddProducts.this, PERMISSIONSGallery)) {
                    ActivityCompat.requestPermissions(
                            AddProducts.this,
                            PERMISSIONSGallery,
                            PermissionStorage
                    );
                } else {

                    pickMultipleImages();
                    dialog.dismiss();

                }

            }
        });



        dialog.show();

    }






    /**
     * Loads the picked images off the main thread, then refreshes the list and starts uploading in
     * onPostExecute on the main thread.
     */
    private class MultipleImages extends AsyncTask<Void, Void, Void>{

        Context context;
        Intent intent;
        Uri selectedImage;
        int count;

        public MultipleImages(Context context,Intent data,int count1){
            this.context = context;
            this.intent = data;
            this.count = count1;
        }


        @Override
        protected Void doInBackground(Void... voids) {

            // Items are read from the clip data by position, so count must not exceed its item
            // count. Once imagesModels holds 12 entries, the remaining picks are skipped.
            for (int i = 0; i < count; i++) {
                if (imagesModels.size()<12) {
                        selectedImage = intent.getClipData().getItemAt(i).getUri();
                        Bitmap bitmapBi = null;



                    try {
                        bitmapBi = MediaStore.Images.Media.getBitmap(
                                context.getContentResolver(), selectedImage);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (bitmapBi != null) {
                        bitmap = scaleDown(bitmapBi, 1024, true);
                        if (bitmap != null) {


                                if (selectedImage != null) {


                                    // If rotation throws, the image falls back to the unrotated
                                    // scaled copy of the original bitmap.
                                    try {
                                        bitmap = rotateImageIfRequired(bitmap, selectedImage);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap = scaleDown(bitmapBi, 1024, true);

                                    }

                                }

                                // Each pick is written as a full-quality JPEG to the app's files
                                // directory under a random name. It is then registered in
                                // imagesModels and lFile together; if writing fails, neither list
                                // gets the entry.
                                File storageDir = getFilesDir();
                                int number = new Random().nextInt(999999991) + 9;
                                File file = new File(storageDir, "didukaantemp" + number + ".jpg");


                                try {
                                    OutputStream fOut = new FileOutputStream(file);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                                    fOut.flush();

                                    fOut.close(); // do not forget to close the stream
                                    Uri uri = Uri.fromFile(file);

                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setImageFile(file);
                                    imagesModel.setImageFromLockl(String.valueOf(uri));


                                    imagesModels.add(imagesModel);
                                    lFile.add(file);
                                    tempFile = file;

                                } catch (Exception e) {
                                    Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                                }


                        }
                    }
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            if (imagesModels.size()>0){
                if(imagesModels.size()>12){
                    btnAddImage1.setVisibility(View.GONE);
                }
                LinearLayoutManager llm1 = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.HORIZONTAL, false);
                rcv.setLayoutManager(llm1);
                imageAdapter adapter = new imageAdapter(null,null,null,imagesModels,AddProducts.this);
                rcv.setAdapter(adapter);
                btnVisibility();
            }

            // The progress dialog is dismissed only if still showing. uploadImage runs even when
            // no image was added.
            if(imagesDialog.isShowing()) {
                imagesDialog.dismiss();
            }

            uploadImage();

        }
    }

    /**
     * Hides the add-image control at exactly 12 items. If no adapter is set yet, the exception is
     * printed and the visibility is left unchanged.
     */
    public void btnVisibility(){
        try {
            int count = rcv.getAdapter().getItemCount();
            if (count == 12) {
                btnAddImage.setVisibility(View.GONE);

            } else {
                btnAddImage.setVisibility(View.VISIBLE);

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void showImageIcon(){
    }

    /**
     * Both buttons re-trigger addProduct; only imagesAdded differs, true for Continue and false
     * for Retry. The dialog cannot be cancelled, so one of the two always runs.
     */
    public void showDeleteYesNo(String message){

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        imagesAdded = true;
                        addProduct.performClick();
                    }})
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        imagesAdded = false;
                        addProduct.performClick();

                    }
                }).setCancelable(false).create().show();
    }



    private void updateInventoryApi(String stockStatus){
        if (stockStatus.equals("accepted")){

        }
    }


    @Override
    public void onDialogDismissed(int dialogId) {

    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Matching uses contains and runs in order, so "roman" is tested before "ur" and "sd". Any
     * other value falls back to plain English with no country.
     */
    private void setLocale(String lan) {

        if (lan.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }else if(lan.contains("ur")){
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }else if(lan.contains("sd")){
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }



}
