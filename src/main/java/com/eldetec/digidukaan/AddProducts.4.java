package com.eldetec.digidukaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.eldetec.digidukaan.Adapters.RecyclerItemClickListener;
import com.eldetec.digidukaan.Adapters.SizeAdapter;
import com.eldetec.digidukaan.Adapters.itemsAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.interfaces.cat_select_interface;
import com.eldetec.digidukaan.model.ImagesModel;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Screen for adding a product. It offers a unit picker, a category popup and a full-size image
 * preview, and it uploads product images in sequence to the "product-images" bucket through
 * TransferUtility before submitting.
 */
public class AddProducts extends ParentClass implements ColorPickerDialogListener, SizeAdapter.OnClickButtons, AdapterView.OnItemSelectedListener {
    TextView txAddCategory;
    public TextView chooseCaT;
    RelativeLayout imageLayout;
    PhotoView photo_view;
    ImageButton cancelButton;
    TextInputEditText spText;
    EditText unti;
    Spinner sp;
    TextView perText;
    public String Selected_cat;
    public TextInputEditText textInputEditTextCategory;
    private FirebaseFirestore db;
    ArrayList<String> urls;
    ArrayList<String> urlsForUpload;
    TextView size;
    Button addProduct, btnAddImage1;
    public ArrayList<ImagesModel> imagesModels;
    RecyclerView rcv, rv;
    public int uploadedCount = 0;
    private ProgressDialog pDialog;
    /**
     * Set only once every image has a server URL, and cleared on any transfer error.
     */
    boolean imagesAdded = false;
    String SelectedUnit = "piece";
    List<String> categorylist;
    List<String> catlistId;
    /**
     * idList and nameList stay index-aligned: entry i of each describes the same category.
     */
    final ArrayList<String> idList;
    final ArrayList<String> nameList;
    RelativeLayout categoryList;
    ImageView arrowCat;
    String id;
    int s;
    private static Bitmap bitmap;
    /**
     * Index into imagesModels of the image the upload chain is currently handling.
     */
    private int imageIndex;
    private TransferUtility transferUtility;

    /**
     * Each button sets the spinner to a fixed index from 0 (piece) to 14 (year), so the spinner's
     * entries must stay in this order. SelectedUnit keeps the plain unit key, while spText shows
     * the localized label.
     */
    public void showdialogue() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.bottom_sheet_for_unit);
        Button piece, kg, gm, litre, ml, dozen, ft, meter, sqMeter, km, set, hour, day, month, year;
        piece = (Button) dialog.findViewById(R.id.piece);
        kg = (Button) dialog.findViewById(R.id.kg);
        gm = (Button) dialog.findViewById(R.id.gm);
        litre = (Button) dialog.findViewById(R.id.litre);
        ml = (Button) dialog.findViewById(R.id.ml);
        dozen = (Button) dialog.findViewById(R.id.dozen);
        ft = (Button) dialog.findViewById(R.id.ft);
        meter = (Button) dialog.findViewById(R.id.meter);
        sqMeter = (Button) dialog.findViewById(R.id.sq);
        km = (Button) dialog.findViewById(R.id.km);
        set = (Button) dialog.findViewById(R.id.set);
        hour = (Button) dialog.findViewById(R.id.hour);
        day = (Button) dialog.findViewById(R.id.day);
        month = (Button) dialog.findViewById(R.id.month);
        year = (Button) dialog.findViewById(R.id.year);
        piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the piece choice also collapses the category list and resets the arrow's
                // rotation.
                categoryList.setVisibility(View.GONE);
                arrowCat.setRotation(0);
                sp.setSelection(0);
                SelectedUnit = "piece";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                // Joins the "per" string, the quantity text and the unit with single spaces. For
                // example, quantity "2" with piece gives "<per> 2 piece". An empty quantity leaves
                // two spaces together.
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.piece1));

                dialog.dismiss();
            }
        });
        kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(1);
                SelectedUnit = "kg";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.kg));
                dialog.dismiss();
            }
        });
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(2);
                SelectedUnit = "gm";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.gm));
                dialog.dismiss();
            }
        });
        litre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(3);
                SelectedUnit = "litre";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.litre));
                dialog.dismiss();
            }
        });
        ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(4);
                SelectedUnit = "ml";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.ml));
                dialog.dismiss();
            }
        });
        dozen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(5);
                SelectedUnit = "dozen";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.dozen));
                dialog.dismiss();
            }
        });
        ft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(6);
                SelectedUnit = "ft";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.ft));
                dialog.dismiss();
            }
        });
        meter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(7);
                SelectedUnit = "meter";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.mt));
                dialog.dismiss();
            }
        });
        sqMeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(8);
                SelectedUnit = "sq.meter";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.sq));
                dialog.dismiss();
            }
        });
        km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(9);
                SelectedUnit = "km";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.km));
                dialog.dismiss();
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(10);
                SelectedUnit = "set";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.set));
                dialog.dismiss();
            }
        });
        hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(11);
                SelectedUnit = "hour";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.hour));
                dialog.dismiss();
            }
        });

        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(12);
                SelectedUnit = "day";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.day));
                dialog.dismiss();
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(13);
                SelectedUnit = "month";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.month));
                dialog.dismiss();
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.setSelection(14);
                SelectedUnit = "year";
                String quantity = unti.getText().toString();
                String text = getString(R.string.per);
                perText.setText(text + " " + quantity + " " + SelectedUnit);
                spText.setText(getResources().getString(R.string.yrar));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Passing true leaves the button as it is, so this method can only hide it.
     */
    public void showHideAddProduct(boolean show) {
        if (!show) {
            btnAddImage1.setVisibility(View.GONE);
        }
    }


    public void removeItemFromUrls(int position) {
        // Positions at or past the end of urls are ignored rather than thrown on.
        if (urls.size() > 0 && urls.size() > position) {
            urls.remove(position);
        }
    }

    private void showCategoryList() {
        Dialog dialog1 = new Dialog(AddProducts.this);
        dialog1.setContentView(R.layout.categories_pop_up);

        RecyclerView rcvCat = dialog1.findViewById(R.id.rcvPopUp);
        String phone1 = NewOTPActivity.getPREF_PhoneNumber(this);
        TextView txAddCategory = dialog1.findViewById(R.id.txAddCategory);
        // The local txAddCategory shadows the activity field. The tap closes this popup and then
        // fires the activity's own add-category view.
        txAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                AddProducts.this.txAddCategory.performClick();
            }
        });
        // The query reads from the local cache only, so categories not yet cached are not listed.
        // Firestore requires the first orderBy to be on the field used in the inequality, so
        // "status" must stay ahead of "created_at". The comparison with "1" is a string
        // comparison.
        db.collection("Business/" + phone1 + "/categories/").whereLessThan("status", "1").orderBy("status", Query.Direction.DESCENDING).orderBy("created_at", Query.Direction.DESCENDING).get(Source.CACHE).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> ids = new ArrayList<>();
                    // These lists are cleared before refilling so that opening the popup again
                    // does not append duplicates.
                    nameList.clear();
                    idList.clear();
                    catlistId.clear();
                    categorylist.clear();
                    HashMap<String, Object> intlist = new HashMap<>();
                    List<HashMap> list = new ArrayList<>();


                    for (QueryDocumentSnapshot document : task.getResult()) {
                        idList.add(document.getId());
                        list.add((HashMap) document.getData());
                    }
                    Log.d(AppSignatureHashHelper.TAG, ids.toString());
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String sta = (String) list.get(i).get("status");
                            String name1 = (String) list.get(i).get("name");
                            nameList.add(name1);
                            // categorylist and idList both hold document ids in the same order as
                            // nameList. A tapped row's position therefore indexes all three lists.
                            categorylist.add((String) idList.get(i));
                            ids.add(idList.get(i));
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddProducts.this, RecyclerView.VERTICAL, false);
                        rcvCat.setLayoutManager(linearLayoutManager);
                        cat_select_interface cat_select_interface1 = new cat_select_interface() {
                            @Override
                            public void selected(String selected_id) {
                                Selected_cat = selected_id;
                            }

                            @Override
                            public void adImage(String role) {

                            }
                        };
                        itemsAdapter itemsAdapter = new itemsAdapter(nameList, ids, cat_select_interface1);
                        rcvCat.setAdapter(itemsAdapter);
                        rcvCat.addOnItemTouchListener(new RecyclerItemClickListener(AddProducts.this, rv, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                String catName = nameList.get(position);
                                chooseCaT.setText(catName);
                                textInputEditTextCategory.setText(catName);
                                Selected_cat = categorylist.get(position).toString();
                                String cName = nameList.get(position);
                                dialog1.dismiss();
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {
                                dialog1.dismiss();
                            }
                        }));
                    }

                    // The popup is shown whenever the cached read succeeds, including when there
                    // are no categories and no adapter is set. On failure nothing is shown.
                    dialog1.show();
                }
            }

        });

    }

    public void ShowImageLarge(int position) {

        photo_view.setVisibility(View.VISIBLE);
        ImagesModel imagesModel = imagesModels.get(position);
        String url = imagesModel.getImageFromServer();
        if(url != null && url.length() > 0) {
            url = url.replace("[", "");
            url = url.replace("]", "");

            Glide.with(this).load(url).placeholder(R.drawable.load).into(photo_view);
        }
        String thumli = imagesModel.getImageFromLockl();

        if(thumli != null && thumli.length() > 0)
        {
            ContentResolver cr = this.getContentResolver();
            try
            {
                // The local content URI is decoded on the calling thread into the static bitmap
                // field, which outlives this activity instance. A failed decode is only logged,
                // and the view keeps its previous image.
                bitmap = MediaStore.Images.Media.getBitmap(cr, Uri.parse(thumli));
                photo_view.setImageBitmap(bitmap);

            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        cancelButton.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.VISIBLE);
    }

    // Uploads the images one after another, then either reports failures or submits the product
    private void createUrlsForUpload()
    {
        if(imagesModels != null) {
            // Every image has been visited. An image counts as uploaded only if its model now
            // holds a non-empty server URL, whatever urlsForUpload holds.
            if (imageIndex >= imagesModels.size())
            {
                boolean failed = false;
                int failedCount = 0;
                for (int i = 0; i < imagesModels.size(); i++) {
                    ImagesModel imagesModel = imagesModels.get(i);
                    String url = imagesModel.getImageFromServer();
                    if (url == null || url.isEmpty()) {
                        imagesModel.setFailed(true);
                        imagesModels.set(i, imagesModel);
                        failed = true;
                        failedCount++;
                    }
                }
                // Failed images are flagged on their models and the list is redrawn so the user
                // can see which ones did not upload. The product is not submitted in this case.
                if(failed == true)
                {
                    String str = failedCount + " of " + imagesModels.size() + " images failed to upload.";
                    showDeleteYesNo(str);
                    rcv.getAdapter().notifyDataSetChanged();
                    if(pDialog.isShowing())
                        pDialog.dismiss();
                }
                else {
                    imagesAdded = true;
                    // This runs the add-product button's own click handler again, now with
                    // imagesAdded set, so the product is submitted through the same path a user
                    // tap takes.
                    addProduct.performClick();
                }
            }
            else {
                ImagesModel imagesModel = imagesModels.get(imageIndex);
                String url = imagesModel.getImageFromServer();
                String thumli = imagesModel.getImageFromLockl();
                File file = imagesModel.getImageFile();
                if (url != null) {
                    if (url.length() > 0) {
                        urlsForUpload.add(url);
                        uploadedCount++;
                        if (imageIndex < imagesModels.size()) {
                            imageIndex = imageIndex + 1;
                            createUrlsForUpload();
                        } else {
                            imageIndex = 0;
                        }
                    }
                } else if (file != null) {
                    Random r = new Random();
                    // Each part falls in 9..999999999, so the object key is two decimal numbers
                    // joined with no separator. For example 123456789 and 42 give
                    // "12345678942.jpg". Keys are random rather than derived from the file, so
                    // re-uploading the same file makes a new object.
                    int num1=r.nextInt(999999991) + 9;
                    int num2=r.nextInt( 999999991)+9;
                    ObjectMetadata meta = new ObjectMetadata();
                    meta.setContentType("image/png");
                    final String mediaUrl = String.valueOf(num1)+String.valueOf(num2)+".jpg";
                    TransferObserver transferObserver = transferUtility.upload("product-images", mediaUrl, file);
                    transferObserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // This matches the state name without regard to case. Only the
                            // completed state moves the chain on. Waiting and in-progress states
                            // are ignored, and failures arrive through onError.
                            if (state.toString().toLowerCase().contains("completed")) {
                                try {
                                    String downloadUrl = "https://product-images.s3.example/" + mediaUrl;
                                    uploadedCount++;
                                    urlsForUpload.add(downloadUrl);
                                    // A new model replaces the old one at the same index. It keeps
                                    // the local URI and file and adds the public URL, so the final
                                    // scan counts this image as uploaded.
                                    ImagesModel imagesModel = new ImagesModel();
                                    imagesModel.setImageFromLockl(thumli);
                                    imagesModel.setImageFile(file);
                                    imagesModel.setImageFromServer(downloadUrl);
                                    imagesModel.setFailed(false);
                                    imagesModels.set(imageIndex, imagesModel);
                                    if (imageIndex < imagesModels.size()) {
                                        imageIndex = imageIndex + 1;
                                        createUrlsForUpload();
                                    } else {
                                        imageIndex = 0;
                                    }
                                } catch (Exception e) {
                                    if (imageIndex < imagesModels.size()) {
                                        imageIndex = imageIndex + 1;
                                        createUrlsForUpload();
                                    } else {
                                        imageIndex = 0;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // The list of collected URLs starts over, but models that already got
                            // a server URL keep it. This image's model gets no URL here, so the
                            // final scan reports it as failed.
                            imagesAdded = false;
                            urlsForUpload = null;
                            urlsForUpload = new ArrayList<>();
                            if (imageIndex < imagesModels.size()) {
                                imageIndex = imageIndex + 1;
                                createUrlsForUpload();
                            } else {
                                imageIndex = 0;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the file-system path stored in the media DATA column for uri, or null when the
     * resolver returns no cursor. The cursor is closed before returning.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }

}
