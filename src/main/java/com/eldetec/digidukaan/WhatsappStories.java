/*
 * Shows a horizontally paged gallery of story images fetched from a server, with shop texts
 * overlaid, and lets the user edit those texts, share a rendered card or save it to the gallery.
 * ProductListFetch posts to the server in the background and then, on the main thread, fills
 * businessCardModelArrayList and builds the adapter from saved preference texts. Until that
 * finishes, the shimmer runs and the action bar stays hidden. Sharing and downloading first copy
 * the texts and the current page image into a hidden capture layout, then screenshot it after a
 * short delay. Lock and Minimize decide in onResume whether to show the lock screen after the app
 * was hidden.
 */
package com.eldetec.digidukaan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.eldetec.digidukaan.Adapters.WhatsAppStoriesAdapter;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.bottom.editTemplateWhatsappStoriesBottomSheet;
import com.eldetec.digidukaan.model.BusinessCardModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the WhatsApp bottom sheet listener, so the sheet can report which WhatsApp package
 * the user picked.
 */
public class WhatsappStories extends ParentClass implements WhatsappBottomSheet.BottomSheetListener {
    RecyclerView rcv;
    /**
     * Filled only by ProductListFetch.onPostExecute; the share and download clicks do nothing
     * while it is empty, and setCaptureLayout indexes it by the visible page position.
     */
    ArrayList<BusinessCardModel> businessCardModelArrayList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    private WhatsAppStoriesAdapter adapter;
    RelativeLayout rlBottom;
    LinearLayout linearEdit, linearShare;
    ImageView image;
    TextView txLine1, txLine2, shopTxt, url;
    RelativeLayout captureRv, downloadRv;
    ImageButton back;
    /**
     * Written by sendWhatsapp and read by shareImageToWhatsapp, so a share to a WhatsApp package
     * needs sendWhatsapp to have written the file first.
     */
    Bitmap screenshot;
    File file;

    /**
     * Minimize is cleared before each navigation this screen starts itself (back, close, share,
     * lock screen), so the next onResume skips the lock screen; Lock is raised by onTrimMemory and
     * cleared once the lock screen is launched.
     */
    private boolean Minimize = true;
    private boolean Lock = false;
    ShimmerFrameLayout shimmerFrameLayout;

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen, for example
        // after pressing Home; only then is locking considered.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // The passcode preference is stored as the string "true", while the fingerprint
            // setting is a boolean; either one enables the lock.
            String pass = EnablePassCodeActivty.getPREF_PassCodeEnabled(WhatsappStories.this);
            boolean finger = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if (
                    (pass.equals("true") || finger)
            ) {
                Lock = true;
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three cases. If Lock and Minimize are both true, the lock screen is shown once and both
        // flags are cleared. If Lock is true but Minimize is false, the lock screen is skipped
        // this time and Minimize is re-armed, leaving Lock set for the next resume. If Lock is
        // false, Minimize is simply re-armed.
        if (Lock) {
            if (Minimize) {

                Intent intent = new Intent(WhatsappStories.this, LockScreenActivty.class);
                Minimize = false;
                startActivity(intent);

                Lock = false;
            } else {

                Minimize = true;

            }
        } else {
            Minimize = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back counts as in-app navigation, so it cannot arm the lock screen.
        Minimize = false;
        super.onBackPressed();
    }

    /**
     * Written by ProductListFetch.doInBackground and read by its onPostExecute; AsyncTask makes
     * the background writes visible there. ShopText stays empty until the fetch finishes or a
     * setText method runs.
     */
    JSONArray jsonResponse;
    JSONObject json;
    int size;
    String tx1, tx2;
    String ShopText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadLanguage runs before setContentView, so it takes effect before any view of this
        // screen is inflated.
        loadLanguage();
        setContentView(R.layout.activity_whatsapp_stories);
        rcv = findViewById(R.id.rcv);
        // The task starts before the remaining views are looked up. onPostExecute is delivered on
        // the main thread, so it runs only after onCreate has returned and the shimmer, layout
        // manager and bottom bar have been assigned.
        new ProductListFetch(WhatsappStories.this).execute();
        rlBottom = findViewById(R.id.rlBottom);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {      //finish the activity
                                        Minimize = false;
                                        finish();
                                    }
                                }
        );
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.startShimmer();

        linearEdit = findViewById(R.id.linearSave);
        linearShare = findViewById(R.id.linearShare);
        captureRv = findViewById(R.id.captureRv);
        image = findViewById(R.id.image);
        txLine1 = findViewById(R.id.txLine1);
        txLine2 = findViewById(R.id.txLine2);
        shopTxt = findViewById(R.id.shopTxt);
        url = findViewById(R.id.url);
        downloadRv = findViewById(R.id.downloadRv);
        // Both action areas start hidden; onPostExecute reveals rlBottom, and showActions reveals
        // both.
        downloadRv.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        // Installs a VM policy built with no checks enabled, replacing whatever VM policy was
        // active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // A horizontal list with PagerSnapHelper settles on one whole page after each swipe, which
        // lets setCaptureLayout pick that page with findFirstCompletelyVisibleItemPosition.
        layoutManager = new LinearLayoutManager(WhatsappStories.this, LinearLayoutManager.HORIZONTAL, false);
        SnapHelper snapHelper = new PagerSnapHelper();
        rcv.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(rcv);
        // Only the two line texts are read here; ShopText is loaded later, in onPostExecute.
        tx1 = Dashboard.getPREF_whatsappStoriesTx1(WhatsappStories.this);
        tx2 = Dashboard.getPREF_whatsappStoriesTx2(WhatsappStories.this);





        linearShare.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does nothing until at least one story has loaded.
                        if (businessCardModelArrayList.size() > 0) {
                            setCaptureLayout();
                            // The 500 ms wait lets the capture views redraw with the new texts and
                            // lets Glide, which loads asynchronously, set the image before
                            // sendWhatsapp takes the screenshot.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            sendWhatsapp();
                                        }
                                    }, 500);
                        }
                    }
                }
        );
        linearEdit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the current in-memory texts, not the saved preferences, to the
                        // edit sheet, along with this activity.
                        String c=ShopText;
                        String cc= tx1;
                        String ccc= tx2;
                        editTemplateWhatsappStoriesBottomSheet b = new editTemplateWhatsappStoriesBottomSheet("", WhatsappStories.this, c, cc, ccc);
                        b.show(getSupportFragmentManager(),
                                "editTemplateWhatsappStoriesBottomSheet ");
                    }
                }
        );
        downloadRv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (businessCardModelArrayList.size() > 0) {
                            setCaptureLayout();
                            // Same capture sequence as sharing, but downloadCard takes its own
                            // screenshot after a 200 ms wait.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            downloadCard();
                                        }
                                    }, 200);
                        }
                    }
                }
        );

    }


    /**
     * Stores the texts, saves them when yes is true (Text1 gets the shop text, Text2 gets tx1,
     * Text gets tx2), and rebuilds the adapter with the arguments in tx2, shop, tx1 order before
     * rotating the fields. Example: tx1 "A", tx2 "B", shop "S" gives the adapter ("B", "S", "A"),
     * and afterwards the fields hold tx1 "S", tx2 "A", ShopText "B".
     */
    public void setText1(String tx1, String tx2, String shopTxt2, boolean yes) {
        ShopText = shopTxt2;
        this.tx1 = tx1;
        this.tx2 = tx2;
        if (yes) {
            Dashboard.setPREF_WhatsappStoriesText1(WhatsappStories.this, ShopText);

            Dashboard.setPREF_WhatsappStoriesText2(WhatsappStories.this, this.tx1);
            Dashboard.setPREF_WhatsappStoriesText(WhatsappStories.this, this.tx2);
        }

        adapter = new WhatsAppStoriesAdapter(businessCardModelArrayList, WhatsappStories.this, tx2, ShopText, tx1);

        rcv.setAdapter(adapter);
        // rotate the texts: tx1 <- shop text, tx2 <- tx1, shop text <- tx2
        String x, y;
        x=ShopText;
        y=this.tx1;

        ShopText=y;
        this.tx1=x;

        x=this.tx2;
        this.tx2=ShopText;
        ShopText=x;

    }

    /**
     * Updates only the ShopText field and leaves the tx1 and tx2 fields as they were. When yes is
     * true, it saves shop to Text, tx1 to Text2 and tx2 to Text1, then builds a new adapter with
     * the arguments in shop, tx1, tx2 order.
     */
    public void setText2(String tx1, String tx2, String shopTxt, boolean yes) {
        ShopText = shopTxt;
        if (yes) {
            Dashboard.setPREF_WhatsappStoriesText(WhatsappStories.this, ShopText);
            Dashboard.setPREF_WhatsappStoriesText2(WhatsappStories.this, tx1);
            Dashboard.setPREF_WhatsappStoriesText1(WhatsappStories.this, tx2);
        }
        adapter = new WhatsAppStoriesAdapter(businessCardModelArrayList, WhatsappStories.this, ShopText, tx1, tx2);
        rcv.setAdapter(adapter);


    }

    /**
     * Saves under the same keys as setText2 but builds no adapter; it only asks the existing one
     * to rebind, so an adapter must already have been set by onPostExecute, setText1 or setText2.
     */
    public void setText3(String tx1, String tx2, String shopTxt, boolean yes) {
        ShopText = shopTxt;
        this.tx1 = tx1;
        this.tx2 = tx2;
        if (yes) {
            Dashboard.setPREF_WhatsappStoriesText(WhatsappStories.this, ShopText);

            Dashboard.setPREF_WhatsappStoriesText2(WhatsappStories.this, this.tx1);
            Dashboard.setPREF_WhatsappStoriesText1(WhatsappStories.this, this.tx2);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the one downloadCard uses, so a grant resumes the download straight
        // away.
        if (requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadCard();
                } else {
                    Toast.makeText(WhatsappStories.this, "Permission required to download!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
            e.printStackTrace();
        }
        return app_installed;
    }

    /**
     * Sends the last file written by sendWhatsapp to a single package through the app's
     * FileProvider authority. FLAG_GRANT_READ_URI_PERMISSION lets the receiver open the content
     * URI. If the package is absent, startActivity throws ActivityNotFoundException.
     */
    private void shareImageToWhatsapp(String packageName) {
        Minimize = false;
        Uri imageUri = FileProvider.getUriForFile(WhatsappStories.this, "com.eldetec.digidukaan.fileprovider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage(packageName);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download ShopPortal App \nhttps://play.google.com/store/apps/details?id=com.eldetec.digidukaan");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(shareIntent);
    }

    @Override
    public void onWhatsappClicked() {
        shareImageToWhatsapp("com.whatsapp");
    }

    @Override
    public void onWhatsapp4bClicked() {
        shareImageToWhatsapp("com.whatsapp.w4b");
    }


    /**
     * Scales by the physical horizontal dots per inch over the 160 dpi baseline. For example, an
     * xdpi of 320 gives a factor of 2, so 10 dp returns 20 px, rounded to the nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    private void sendWhatsapp() {
        // Screenshots the capture layout filled by setCaptureLayout and writes it as full-quality
        // JPEG under a fixed name in the external cache, so each share overwrites the previous
        // image.
        screenshot = Screenshot.takeScreenshot(captureRv);
        try {
            file = new File(getExternalCacheDir(), "logicchip.jpeg");
            final FileOutputStream fOut = new FileOutputStream(file);
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush(); // Not really required
            fOut.close(); // do not forget to close the stream
            // Makes the file readable by everyone on the file system, in addition to the content
            // URI grant.
            file.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            // On any write failure the share is abandoned after the toast, so the chooser never
            // opens.
            return;
        }


        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


        // The image goes out as a FileProvider content URI rather than a file path.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(WhatsappStories.this, "com.eldetec.digidukaan.fileprovider", file));

        Minimize = false;
        // The chooser lets the user pick any app that accepts images; Minimize was cleared just
        // before, so returning from that app does not trigger the lock screen.
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Fills the hidden capture layout from the saved preferences, not from the in-memory fields,
     * and loads the image of the page fully in view (mid-swipe, the first partly in view).
     */
    private void setCaptureLayout() {

        String Text1 = Dashboard.getPREF_WhatsappStoriesText(WhatsappStories.this);

        String Tx1 = Dashboard.getPREF_whatsappStoriesTx1(WhatsappStories.this);
        String Tx2 = Dashboard.getPREF_whatsappStoriesTx2(WhatsappStories.this);
        String Url = Dashboard.getPREF_Url(WhatsappStories.this);
        if (Url.contains("http://")) {
            Url = Url.replace("http://", "");
        }
        if (Url.contains("https://")) {
            Url = Url.replace("https://", "");
        }
        shopTxt.setText(Text1);

        txLine1.setText(Tx1);
        txLine2.setText(Tx2);
        url.setText(Url);
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        // With no laid-out items both lookups return NO_POSITION, and the method stops after
        // setting the texts, leaving the previous image in place.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String drawable = businessCardModelArrayList.get(position).getDrawable();
        // Glide finishes asynchronously, so the image appears some time after this returns; both
        // callers wait before taking the screenshot.
        Glide.with(WhatsappStories.this)
                .load(drawable)
                .into(image);

    }

    /**
     * Posts an empty form to the stories endpoint off the main thread, then, back on the main
     * thread, turns each "image" string in the response's data array into a BusinessCardModel.
     */
    private class ProductListFetch extends AsyncTask<Void, Void, Void> {
        Context context;

        public ProductListFetch(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Replaces the thread policy with one that permits all operations.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Connecting is abandoned after 10 seconds, while sending and reading the response may
            // each take up to 180 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .build();

            String url = " https://shopportal.example/api/wa_story";
            FormBody formBody = new FormBody.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {

                new ArrayList<String>();
                // Any failure here, such as a network error, a non-JSON body or a missing data
                // key, lands in the catch and leaves size at 0.
                String myResponse = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
                json = new JSONObject(myResponse);

                jsonResponse = json.getJSONArray("data");
                size = jsonResponse.length();

            } catch (Exception e) {
                // With size 0, onPostExecute does nothing: the shimmer keeps running and the
                // action bar stays hidden.
                size = 0;

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    // An entry whose image field cannot be read is skipped, so the list can end up
                    // shorter than size.
                    try {
                        String id = jsonResponse.getJSONObject(i).getString("image");
                        BusinessCardModel businessCardModel = new BusinessCardModel();
                        businessCardModel.setDrawable(id);
                        businessCardModelArrayList.add(businessCardModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The texts come from the saved preferences, and the adapter receives them in
                // ShopText, tx1, tx2 order.
                ShopText = Dashboard.getPREF_WhatsappStoriesText(WhatsappStories.this);

                tx1 = Dashboard.getPREF_whatsappStoriesTx1(WhatsappStories.this);
                tx2 = Dashboard.getPREF_whatsappStoriesTx2(WhatsappStories.this);
                adapter = new WhatsAppStoriesAdapter(businessCardModelArrayList, context, ShopText, tx1, tx2);
                rcv.setAdapter(adapter);
                rlBottom.setVisibility(View.VISIBLE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);

            }
        }
    }

    private void downloadCard() {
        // Without write permission this only asks for it; the download resumes from
        // onRequestPermissionsResult once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            try {
                // Takes a fresh screenshot of the capture layout. A null or empty path from
                // saveImageToGallery skips the preview, and any exception is shown as a toast with
                // its message.
                Bitmap bitmap = Screenshot.takeScreenshot(captureRv);
                String imagePath = saveImageToGallery(bitmap);
                if (imagePath != null && !imagePath.isEmpty()) {
                    previewImage(this, imagePath);
                }
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reveals the download button, which onCreate hides, together with the bottom bar.
     */
    public void showActions() {
        downloadRv.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);
    }
}
