package com.eldetec.digidukaan;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.eldetec.digidukaan.Adapters.SizeAdapter;
import com.eldetec.digidukaan.Adapters.imageAdapter;
import com.eldetec.digidukaan.model.ImagesModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.RealPathUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AddProducts extends ParentClass implements ColorPickerDialogListener, SizeAdapter.OnClickButtons, AdapterView.OnItemSelectedListener {
    /**
     * Static, so the last processed bitmap is shared by every instance of this activity.
     */
    private static Bitmap bitmap;
    Button addProduct;
    Dialog dialog;
    String id;
    Boolean imagePick;
    List<File> lFile;
    ProgressDialog imagesDialog;
    RelativeLayout playRv;
    RecyclerView rcv;
    TextView size;
    File tempFile;
    private TransferUtility transferUtility;
    VideoView videoView;
    public int uploadedCount = 0;
    boolean bEdit = false;
    String videoUri = "";
    Boolean isVideoPresent = false;
    private boolean isAddProductClicked = false;
    boolean imagesAdded = false;
    private int imagesCount = 0;
    /**
     * Shared cursor into imagesModels for both upload chains.
     */
    private int index = 0;

    List<Uri> itemList;
    public ArrayList<ImagesModel> imagesModels;
    int s;
    private boolean Minimize;
    ArrayList<String> urls;

    int maxCount;


    private void pickMultipleImages() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imagesModels != null && imagesModels.size() > 0) {
            // Slots left under the 12-image cap, e.g. 9 images leave 3. With an empty list
            // maxCount keeps its previous value.
            maxCount =(12- imagesModels.size());
        }
        // The chooser opens only while at least one slot remains; the picked images come back as
        // request 100.
        if (maxCount > 0) {
            Minimize = false;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Product Image(s)"), 100);
        }
    }

    /**
     * Request codes: 500 is a picked video, 0 is a camera photo and 100 is one or more gallery
     * images. Every branch first resets the list to a horizontal layout.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(AddProducts.this, LinearLayoutManager.HORIZONTAL, false);
        rcv.setLayoutManager(horizontalLayoutManagaer);
        Bitmap sourceBitmap = null;
        if (requestCode == 500) {
            if (resultCode == Activity.RESULT_OK) {
                String strVideoPath = imageReturnedIntent.getData().getPath();

                String path = RealPathUtil.getPath(AddProducts.this, imageReturnedIntent.getData());
                // getUriForFile throws IllegalArgumentException unless this authority and the
                // file's directory are declared for the FileProvider.
                Uri uri = FileProvider.getUriForFile(this,
                        "com.eldetec.digidukaan.fileprovider",
                        new File(path));

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                retriever.setDataSource(this, uri);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // extractMetadata can return null when the file has no duration, and
                // Long.parseLong then throws NumberFormatException.
                long timeInMillisec = Long.parseLong(time);

                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Integer division truncates: 15,999 ms gives 15 s and is accepted, while 16,000
                // ms gives 16 s and is rejected. The limit is therefore under 16 seconds, which
                // matches the 15-second message.
                int timeInSeconds = (int) (timeInMillisec / 1000);
                if (timeInSeconds < 16) {
                    ImageView imgViewVideoThumb = findViewById(R.id.add_video);
                    RequestOptions requestOptions = new RequestOptions();
                    Glide.with(AddProducts.this).load(String.valueOf(uri))
                            .apply(requestOptions).centerCrop()
                            .thumbnail(Glide.with(this)
                                    .load(String.valueOf(uri)))
                            .into(imgViewVideoThumb);
                    isVideoPresent = true;
                    playRv.setVisibility(View.VISIBLE);
                    videoUri = String.valueOf(uri);
                    // Swaps the last three characters of the path, e.g. "/v/clip.mp4" becomes
                    // "/v/clip.rtr.mp4".
                    strVideoPath = path.substring(0, path.length() - 3) + "rtr.mp4";
                    new File(strVideoPath);

                } else {
                    isVideoPresent = false;
                    Toast.makeText(this, "Please select a shorter video maximum duration is 15 seconds", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        // request 0: photo taken with the camera
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The camera writes to the path kept in MyApplication.cameraPhotoPath; if that path is
            // null or empty, the user is told to use the gallery instead.
            if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                String imageFilePath = MyApplication.cameraPhotoPath;
                File imgFile = new File(imageFilePath);
                Uri uri = Uri.fromFile(imgFile);
                try {
                    sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (sourceBitmap != null) {
                    // Scaling happens before rotation. An IOException from rotating or writing
                    // lands in the catch below, which rebuilds the scaled bitmap but adds no image
                    // and starts no upload.
                    bitmap = scaleDown(sourceBitmap, 1024, true);
                    if (bitmap != null) {
                        if (uri != null) {
                            try {
                                bitmap = rotateImageIfRequired(bitmap, uri);
                                // The re-encoded JPEG in the external cache, not the camera
                                // original, is what gets uploaded.
                                String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                File localFile = new File(this.getExternalCacheDir(), fileName);
                                FileOutputStream outputStream = new FileOutputStream(localFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                Uri localuri = Uri.fromFile(localFile);
                                ImagesModel obj = new ImagesModel();
                                obj.setImageFile(localFile);
                                obj.setImageFromLockl(String.valueOf(localuri));
                                imagesModels.add(obj);
                                // In edit mode the adapter gets a copy of urls plus the new uri,
                                // and urls itself gains the uri afterwards.
                                if (bEdit) {
                                    List<String> stringList = new ArrayList<String>(urls);
                                    stringList.add(String.valueOf(uri));
                                    rcv.setAdapter(new imageAdapter(itemList, stringList, null, imagesModels, AddProducts.this));
                                    urls.add(String.valueOf(uri));
                                    // Twelve items is the cap used by pickMultipleImages, so the
                                    // add control is hidden exactly at 12.
                                    if (rcv.getAdapter().getItemCount() == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();
                                    // r lies in 9..999,999,999 and keeps temp file names apart.
                                    int r = 9 + (new Random().nextInt(999999991));
                                    String fileNameTemp = "didukaantemp" + r + ".jpg";
                                    File localFileTemp = new File(getFilesDir(), fileNameTemp);
                                    try {
                                        OutputStream outputStreamTemp = new FileOutputStream(localFileTemp);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStreamTemp);
                                        outputStreamTemp.flush();
                                        outputStreamTemp.close();
                                        tempFile = localFileTemp;
                                    } catch (Exception e) {
                                        Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
                                    }
                                } else {
                                    itemList.add(uri);
                                    rcv.setAdapter(new imageAdapter(itemList, null, lFile, imagesModels, AddProducts.this));
                                    if (rcv.getAdapter().getItemCount() == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();
                                }
                                // Each added image starts uploading right away instead of waiting
                                // for the add-product click.
                                uploadImage();

                            } catch (IOException e) {
                                e.printStackTrace();
                                bitmap = scaleDown(sourceBitmap, 1024, true);
                            }

                        }
                        imagePick = true;
                    } else {
                        imagePick = false;
                    }

                } else {
                    imagePick = false;
                }
            } else {
                imagePick = false;

                Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 100) {
            // request 100: one or more images picked from the gallery
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    // ClipData is set when the user picks several images. A single pick arrives
                    // only through getData.
                    if (imageReturnedIntent.getClipData() != null) {
                        imagesDialog.show();
                        int count = imageReturnedIntent.getClipData().getItemCount();
                        // Picking more than the free slots only shows a toast; the full count is
                        // still passed on.
                        if (count > maxCount)
                            Toast.makeText(AddProducts.this, "you can only add " + maxCount + " more  images", Toast.LENGTH_SHORT).show();
                        MultipleImages multipleImages = new MultipleImages(AddProducts.this, imageReturnedIntent, count);
                        multipleImages.execute();
                    } else {
                        Uri imageUri = imageReturnedIntent.getData();
                        try {
                            sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (sourceBitmap != null) {
                            bitmap = scaleDown(sourceBitmap, 1024, true);
                            if (bitmap != null) {
                                if (imageUri != null) {
                                    try {
                                        bitmap = rotateImageIfRequired(bitmap, imageUri);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap = scaleDown(sourceBitmap, 1024, true);
                                    }
                                }
                                // Gallery images are re-encoded into the app's private files
                                // directory under a random name, and only this branch also records
                                // the file in lFile.
                                File localFile = new File(this.getFilesDir(), "didukaantemp" + (9 + (new Random().nextInt(999999991))) + ".jpg");
                                try {
                                    OutputStream outputStream = new FileOutputStream(localFile);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    outputStream.flush();
                                    outputStream.close();
                                    Uri uri = Uri.fromFile(localFile);
                                    ImagesModel obj = new ImagesModel();
                                    obj.setImageFile(localFile);
                                    obj.setImageFromLockl(String.valueOf(uri));
                                    imagesModels.add(obj);
                                    lFile.add(localFile);
                                    tempFile = localFile;
                                } catch (Exception e) {
                                    Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
                                }
                                if (!bEdit) {
                                    itemList.add(imageUri);
                                    rcv.setAdapter(new imageAdapter(itemList, null, lFile, imagesModels, AddProducts.this));

                                    if (rcv.getAdapter().getItemCount() == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();

                                } else {
                                    List<String> stringList = new ArrayList<String>(urls);
                                    stringList.add(String.valueOf(imageUri));
                                    ImagesModel objj = new ImagesModel();
                                    imageAdapter adapter = new imageAdapter(itemList, stringList, null, imagesModels, AddProducts.this);
                                    rcv.setAdapter(adapter);
                                    int count = rcv.getAdapter().getItemCount();
                                    if (count == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();
                                    rcv.setAdapter(adapter);
                                    if (count == 12) {
                                        showHideAddProduct(false);
                                    } else {
                                        showHideAddProduct(true);
                                    }
                                    btnVisibility();
                                }
                            }

                        }
                        // Runs even when decoding failed, so earlier images that are still pending
                        // get another try.
                        uploadImage();
                    }
                } else {
                    imagePick = false;
                }
            }
        } else if (requestCode == 0) {

            imagePick = false;
        }
    }

    // Uploads the images one after another, skipping those already on the server.
    private void uploadImage() {
        try {
            imagesCount = imagesModels.size();
            // Once the add-product button has been clicked, uploadImageOnClick drives the uploads,
            // so this background chain stops at its next step.
            if (isAddProductClicked) {
                return;
            }
            if (imagesCount > 0) {
                ImagesModel imagesModel = imagesModels.get(index);
                String UrlServer = imagesModel.getImageFromServer();
                String UrlGoogle = imagesModel.getGoogleImage();
                String UrlLocal = imagesModel.getImageFromLockl();
                File imageFile = imagesModel.getImageFile();
                if (UrlServer != null && !UrlServer.isEmpty()) {

                    if (index < imagesCount - 1) {
                        index = index + 1;
                        uploadImage();
                    } else {
                        index = 0;
                    }
                } else {
                    if (imageFile != null) {
                        int r = 9 + (new Random().nextInt(999999991));
                        // Object key is two random numbers in 9..999,999,999 joined with ".jpg",
                        // e.g. r = 123 and s = 4567 give "1234567.jpg".
                        int s = 9 + (new Random().nextInt(999999991));
                        String strMedialUrl;
                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        objectMetadata.setContentType("image/jpeg");
                        strMedialUrl = "" + r + (String.valueOf(s) + ".jpg");
                        TransferObserver transferObserver = transferUtility.upload("YOUR_BUCKET_NAME",
                                strMedialUrl, imageFile);
                        transferObserver.setTransferListener(new TransferListener() {
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                // The state is matched by name, so only the COMPLETED state counts
                                // as success here; failures arrive through onError.
                                if (state.toString().toLowerCase().contains("completed")) {
                                    try {
                                        // The public URL is the fixed host prefix plus the same
                                        // key that was uploaded, so both must change together.
                                        String strFinalUrl = "https://media-bucket.example/" + strMedialUrl;
                                        ImagesModel imagesModel = new ImagesModel();
                                        imagesModel.setImageFromLockl(UrlLocal);
                                        imagesModel.setImageFile(imageFile);
                                        imagesModel.setImageFromServer(strFinalUrl);
                                        imagesModel.setFailed(false);

                                        // The index is read when the callback fires, not when the
                                        // upload started, so both chains depend on nothing else
                                        // moving index while a transfer is in flight.
                                        imagesModels.set(index, imagesModel);
                                        if (index < imagesCount - 1) {
                                            index = index + 1;
                                            uploadImage();
                                        } else {
                                            index = 0;
                                        }
                                    } catch (Exception ex) {
                                        if (index < imagesCount - 1) {
                                            index = index + 1;
                                            uploadImage();
                                        } else {
                                            index = 0;
                                        }
                                    }

                                }

                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                            }

                            // After an error the entry keeps no server URL, so the next call to
                            // uploadImage picks it up again.
                            @Override
                            public void onError(int i, Exception e) {
                                Toast.makeText(AddProducts.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (index < imagesCount - 1) {
                                    index = index + 1;
                                    uploadImage();
                                } else {
                                    index = 0;
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while preparing an upload skips to the next entry rather than stopping
            // the chain.
            Toast.makeText(this, "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
            if (index < imagesCount - 1) {
                index = index + 1;
                uploadImage();
            } else {
                index = 0;
            }
        }
    }

    // Uploads the remaining images and submits the product once all are uploaded.
    private void uploadImageOnClick() {
        try {
            imagesCount = imagesModels.size();

            // With an empty list and uploadedCount still 0, this matches at once and the product
            // is submitted without any upload.
            if (uploadedCount == imagesCount) {
                imagesAdded = true;
                addProduct.performClick();
                return;
            }
            if (imagesCount > 0) {
                ImagesModel imagesModel = imagesModels.get(index);
                String UrlServer = imagesModel.getImageFromServer();
                String UrlGoogle = imagesModel.getGoogleImage();
                String UrlLocal = imagesModel.getImageFromLockl();
                File imageFile = imagesModel.getImageFile();
                if (UrlServer != null && !UrlServer.isEmpty()) {
                    // uploadedCount rises only on the step to a following entry; reaching the last
                    // entry just resets index to 0.
                    if (index < imagesCount - 1) {
                        uploadedCount += 1;
                        index = index + 1;
                        uploadImageOnClick();
                    } else {
                        index = 0;
                    }
                } else {
                    if (imageFile != null) {
                        int r = 9 + (new Random().nextInt(999999991));
                        int s = 9 + (new Random().nextInt(999999991));
                        String strMedialUrl;
                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        objectMetadata.setContentType("image/jpeg");
                        strMedialUrl = "" + r + (String.valueOf(s) + ".jpg");
                        TransferObserver transferObserver = transferUtility.upload("YOUR_BUCKET_NAME",
                                strMedialUrl, imageFile);
                        transferObserver.setTransferListener(new TransferListener() {
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                if (state.toString().toLowerCase().contains("completed")) {
                                    try {
                                        String strFinalUrl = "https://media-bucket.example/" + strMedialUrl;
                                        ImagesModel imagesModel = new ImagesModel();
                                        imagesModel.setImageFromLockl(UrlLocal);
                                        imagesModel.setImageFile(imageFile);
                                        imagesModel.setImageFromServer(strFinalUrl);
                                        imagesModel.setFailed(false);
                                        imagesModels.set(index, imagesModel);
                                        if (index < imagesCount - 1) {
                                            uploadedCount += 1;
                                            index = index + 1;
                                            uploadImageOnClick();
                                        } else {
                                            index = 0;
                                        }
                                    } catch (Exception ex) {
                                        // A failed entry is replaced by a copy with no server URL
                                        // and failed set to true. The adapter is refreshed so the
                                        // row shows that state, and a later pass tries it again.
                                        if (index < imagesCount - 1) {
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFromLockl(UrlLocal);
                                            imagesModel.setImageFile(imageFile);
                                            imagesModel.setImageFromServer(null);
                                            imagesModel.setFailed(true);
                                            imagesModels.set(index, imagesModel);
                                            rcv.getAdapter().notifyDataSetChanged();
                                            index = index + 1;
                                            uploadImageOnClick();
                                        } else {
                                            index = 0;
                                        }
                                    }

                                }

                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                            }

                            @Override
                            public void onError(int i, Exception e) {
                                Toast.makeText(AddProducts.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                if (index < imagesCount - 1) {
                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setImageFromLockl(UrlLocal);
                                    imagesModel.setImageFile(imageFile);
                                    imagesModel.setImageFromServer(null);
                                    imagesModel.setFailed(true);
                                    imagesModels.set(index, imagesModel);
                                    rcv.getAdapter().notifyDataSetChanged();


                                    index = index + 1;
                                    uploadImageOnClick();
                                } else {
                                    index = 0;
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
            if (index < imagesCount - 1) {
                index = index + 1;
                uploadImageOnClick();
            } else {
                index = 0;
            }
        }
    }

    /**
     * Returns the DATA column of the first row, or null when the provider returns no cursor.
     */
    public String getPath1(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    /**
     * Returns the display name from the provider, not a full path. The uri's own path is used only
     * when no cursor is returned.
     */
    private String getRealPathFromURI(Uri uri) {
        String path;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE}, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx1 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            int Size = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
            Toast.makeText(this, "Size ", Toast.LENGTH_LONG).show();
            String fileSize = cursor.getString(Size);

            path = cursor.getString(idx1);
            cursor.close();
        }
        return path;
    }



    /**
     * Points the video view at the resolved file when it ends in .mp4, .3gp or .avi. A null path,
     * a missing file or any exception falls back to getFromDocument.
     */
    private void FromSDCard(Uri url) {
        try {
            String filePath = RealPathUtil.getPath(AddProducts.this, url);
            if (filePath != null) {
                File newFile = new File(filePath);

                boolean existFile = newFile.exists();
                if (existFile) {
                    filePath = newFile.getPath();
                    if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".avi")) {
                        videoView.setVideoPath(filePath);
                    }
                } else {
                    getFromDocument(url);
                }

            } else {
                getFromDocument(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getFromDocument(url);
        }

    }

    private void getFromDocument(Uri url) {
        String filePath = url.getPath();
        try {
            // The suffix test is case-sensitive, so a path ending in ".MP4" is not loaded.
            if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".avi")) {
                String docPath = RealPathUtil.getDocumentPath(url);
                if (docPath != null)
                    videoView.setVideoPath(docPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
