package com.eldetec.digidukaan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.Adapters.SizeAdapter;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.textfield.TextInputEditText;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AddProducts extends ParentClass implements ColorPickerDialogListener, SizeAdapter.OnClickButtons, AdapterView.OnItemSelectedListener {
    private static int PERMISSION_ALL = 1;
    TextInputEditText inventoryEditText, editText,spText;
    public TextInputEditText textInputEditTextCategory;
    RecyclerView rcv, recyclerViewColor;
    List<String> itemList1;
    List<String> ColorList;
    SizeAdapter adapter00;
    TextView addSize,perText;
    String selectedUnitEnglish="piece",selectedUnitUrdu="piece";
    ArrayList<String> lis;
    EditText unti;
    String[] lis1;
    ImageView arrowCat;
    RelativeLayout btnAddImage, categoryList;
    boolean bcatSelected;
    TextView addimageError,imageBotomTitle;

    File tempFile, image;
    private String[] PERMISSIONS;
    private boolean Minimize;
    EditText product_Name, mrp, sprice;
    List<File> lFile;
    String id;
    int s;
    String[] PERMISSIONSCamera;
    String[] PERMISSIONSGallery;

    int PermissionCamera;


    private void getVideoFromGallery() {
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            Minimize = false;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] extraMimeTypes = {"video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);
            startActivityForResult(intent, 500);
        }
    }


    //size dialogue
    private void showAddSizeDialgue() {
        RecyclerView rcv1;
        // rcv1 is looked up in the activity layout, not in the dialog.
        rcv1 = findViewById(R.id.rcv1);
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.popup_size);
        // Opening the dialog collapses the category list and resets its arrow.
        categoryList.setVisibility(View.GONE);
        arrowCat.setRotation(0);

        //selecting edittext
        editText = dialog.findViewById(R.id.editText);
        //add
        addSize = dialog.findViewById(R.id.addSize);
        addSize.setOnClickListener((View.OnClickListener) view -> {
            categoryList.setVisibility(View.GONE);
            arrowCat.setRotation(0);
            if (editText.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            View v = getCurrentFocus();


            //setting text to
            String size = editText.getText().toString();
            // An empty field skips everything below and leaves the dialog open.
            if (size != null){
                if (size.length() > 0) {
                    LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    rcv1.setLayoutManager(layout);
                    rcv1.setVisibility(View.VISIBLE);
                    //adding item to the list
                    try {
                        size = size.trim();
                        // Input made only of spaces passes the length check above and is caught
                        // here after trimming.
                        if (size.length() == 0) {
                            Toast.makeText(this, getResources().getString(R.string.pleaseaddsize), Toast.LENGTH_SHORT).show();
                        } else {

                            itemList1.add(size);
                            // The adapter is rebuilt over the same itemList1 after each added
                            // size.
                            adapter00 = new SizeAdapter(itemList1, this);
                            rcv1.setAdapter(adapter00);
                            ///hide the keyboard
                            View view1 = this.getCurrentFocus();
                            if (view1 != null) {
                                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                            }
                            //close the dialogue
                            dialog.dismiss();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "The field is empty", Toast.LENGTH_SHORT).show();
                    }

                }
            }else {
                Toast.makeText(AddProducts.this, "Please enter size name first", Toast.LENGTH_SHORT).show();
            }

        });
        dialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than PermissionCamera is handled as the gallery request.
        if (requestCode == PermissionCamera) {
            if (!hasPermissions(this, PERMISSIONSCamera)) {
                Toast.makeText(getApplicationContext(), "You need to allow Camera permission in order to add images", Toast.LENGTH_LONG).show();
            } else {
//if camera permission allows then open camera
                dispatchTakePictureIntent(this);
            }
        } else {
//if storage Permission given
            if (!hasPermissions(this, PERMISSIONSGallery)) {
                Toast.makeText(getApplicationContext(), "You need to allow storage permission in order to add images", Toast.LENGTH_LONG).show();
                // On API 33 and later the picker still opens after the storage check fails; any
                // exception there is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    //if version is tiramisu
                    try {
                        pickMultipleImages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
//if storage permission allows then open gallery
                pickMultipleImages();
            }
        }
    }

    //photo dialogue
    public void photoDialog(Context context) {
        showPhotoDialogue(context);
    }

    private void dispatchTakePictureIntent(Context context) {
        // creating intent with action capture image
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


            // Ensure that there's a camera activity to handle the intent
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                // Continue only if the File was successfully created
                Minimize = false;
                if (photoFile != null) {
                    // The authority must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // With EXTRA_OUTPUT set, the photo is written to photoURI. Request code 0
                    // marks the camera result.
                    startActivityForResult(cameraIntent, 0);

                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Camera Error! " + e, Toast.LENGTH_SHORT).show();
        }
    }

    //File will be saved in the app's pictures directory
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US).format(new Date());
        // createTempFile adds a random part before ".jpg", so two photos taken in the same second
        // get different names. Locale.US keeps the digits ASCII.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // An app-specific directory, and no storage permission is needed to write there.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        //File named camera photo pic
        image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Every created file is recorded in lFile, even if the capture is later cancelled.
        lFile.add(image);
        // Save a file: path for use with ACTION_VIEW intents
        tempFile = image;
        // tempFile, image and the shared cameraPhotoPath all refer to the newly created file.
        MyApplication.cameraPhotoPath = tempFile.getAbsolutePath();
        return image;
    }

    //method to check permission availability
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // Also true when context or permissions is null or the list is empty. A single missing
        // permission gives false.
        return true;
    }

    //used for reducing the size of image
    @Override
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                            boolean filter) {
        // The smaller ratio keeps the aspect ratio within maxImageSize. For 4000x3000 and 1024 the
        // ratio is min(0.256, 0.341) = 0.256, giving 1024x768.
        float ratio = Math.min(
                (float) maxImageSize / realImage.getWidth(),
                (float) maxImageSize / realImage.getHeight());
        int width = Math.round((float) ratio * realImage.getWidth());
        int height = Math.round((float) ratio * realImage.getHeight());
        // A ratio of 1 or more means the image already fits, so it is returned as is and never
        // enlarged.
        if (ratio >= 1) {
            return realImage;
        } else {
            return Bitmap.createScaledBitmap(realImage, width, height, filter);
        }
    }

    public static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        // The EXIF data is read from the Uri's path, and a Uri without a path throws
        // NullPointerException here. Orientations other than 90, 180 and 270 leave the bitmap
        // unchanged.
        ExifInterface ei = new ExifInterface(Objects.requireNonNull(selectedImage.getPath()));
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);

            default:
                return img;
        }
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // Recycles the input bitmap, so callers must use only the returned bitmap afterwards,
        // never img.
        img.recycle();
        return rotatedImg;
    }

    @Override
    public Uri getImageUri(Context inContext, Bitmap inImage, String title) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Each call adds a new image titled title to the shared MediaStore and returns its URI.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, title, null);
        return Uri.parse(path);
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewColor.setLayoutManager(layout);

        // Masks off the alpha byte and keeps six hex digits, e.g. 0xFF3366CC becomes "#3366CC" and
        // 0x000000FF becomes "#0000FF".
        String colorHex = String.format("#%06X", (0xFFFFFF & color));
        // Only the list is updated here; recyclerViewColor gets a fresh layout manager each time.
        ColorList.add(colorHex);
    }


    @Override
    public void onDataChanged(List<String> mList) {
        // The old list object is emptied before the field is pointed at mList, so anything else
        // still holding the old list sees it empty.
        itemList1.clear();
        itemList1 = mList;
    }

    //method to resize the bitmap
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Scales the longer side to maxSize. For 4000x3000 and 1000 this gives 1000x750, and for
        // 3000x4000 it gives 750x1000. Squares take the else branch. Smaller images are enlarged,
        // since a scaled copy is always made.
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        bm = Bitmap.createScaledBitmap(bm, width, height, true);
        return bm;
    }

    //method for item click of texts
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // lis and lis1 are read at the same position, so they must stay parallel and of equal
        // length.
        selectedUnitEnglish=lis.get(i);
        selectedUnitUrdu=lis1[i];
        spText.setText(selectedUnitEnglish);


        String text=lis1[i];
        String unitQuanitity=unti.getText().toString();

        String per=getString(R.string.per);
        // Shows e.g. "per 2 kg", using the quantity typed in unti and the lis1 label, while spText
        // gets the lis label.
        perText.setText(per+" "+unitQuanitity+" "+text);
    }

    /**
     * Every check runs before returning, so each invalid field shows its own error at once.
     * Returns true only when the error count is zero.
     */
    private boolean checkErrors() {
        int error = 0;
        if (inventoryEditText.getText().toString().trim().length() > 0) {

        }else{
            inventoryEditText.setError("Inventory can't be empty");
            error++;
        }
        if (mrp.getText().toString().trim().length() != 0) {
            String sp = sprice.getText().toString().trim();

            String mp = mrp.getText().toString().trim();

            if (mp.equals("")) {
                mp = "0";
                error++;
            }

            if (sp.equals("")) {
                sp = mp;
            }
            if (mp.length() > 0) {
                if (Double.parseDouble(mp) < Double.parseDouble(sp)) {
                    sprice.setError("Selling price can't be greater than market price");
                    error++;
                }
            }
        } else {
            error++;
        }

        String mprice = mrp.getText().toString().trim();
        String price = sprice.getText().toString().trim();

        // An empty MRP becomes "0" only so parseDouble does not throw here; its emptiness is
        // already counted as an error above.
        if (mprice.length() == 0 || mprice.equals("")) mprice = "0";

        // An empty selling price falls back to the MRP, so it passes the price comparison.
        if (price.length() == 0 || price.equals("")) price = mprice;


        if (rcv.getAdapter() != null) {
            if (rcv.getAdapter().getItemCount() <= 0) {
                addimageError.setError(getString(R.string.addimage));
                Toast.makeText(this, "Please add at least 1 image of product", Toast.LENGTH_SHORT).show();
                imageBotomTitle.setText(getString(R.string.addimage));
                error++;
            }
        } else {
            addimageError.setError(getString(R.string.addimage));
            Toast.makeText(this, "Please add at least 1 image of product", Toast.LENGTH_SHORT).show();
            imageBotomTitle.setText(getString(R.string.addimage));
            error++;
        }

        Double pprice = 0.0, mmp = 0.0;


        // Non-numeric text in either price field makes parseDouble throw.
        mmp = Double.parseDouble(mprice);
        pprice = Double.parseDouble(price);

        if (pprice > mmp) {
            mrp.setError(getString(R.string.srpgreat));
            error++;
        }
        String sp = sprice.getText().toString().trim();

        String m = mrp.getText().toString().trim();
        if (m == null || m.equals("")) {
            mrp.setError(getString(R.string.req));
            error++;
        }
        // Only the exact text "0" is rejected here.
        if (mrp.getText().toString().equals("0")) {
            mrp.setError(getString(R.string.mrpzer));
            error++;
        }

        sp = sprice.getText().toString();
        if (product_Name.getText().toString().length() == 0) {
            product_Name.setError(getString(R.string.req));
            error++;
        }


        if (textInputEditTextCategory.getText().toString().length() == 0) {
            textInputEditTextCategory.setError(getString(R.string.valid));
            error++;
        }

        if (error == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void showAddImageIcon() {
        btnAddImage.setVisibility(View.VISIBLE);
    }

}
