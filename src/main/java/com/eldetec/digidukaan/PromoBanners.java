/*
 * Loads a list of promo banner image URLs from a server, shows them as a one-per-swipe horizontal
 * pager with editable overlay text, and lets the user share or save the current banner as an
 * image. onCreate wires the views and starts ProductListFetch, whose worker thread fills the json,
 * jsonResponse and size fields that onPostExecute turns into models and an adapter. Share and
 * download first copy the visible page's image and the current text into the captureRv layout,
 * then wait briefly so the image can load before captureRv is screenshotted. The Lock and Minimize
 * flags link onTrimMemory, onResume and every in-app navigation, so a lock screen appears only
 * after the app was really sent to the background.
 */
package com.eldetec.digidukaan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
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

import com.eldetec.digidukaan.Adapters.PromoBannersAdapter;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.bottom.editTemplatebottomSheet;
import com.eldetec.digidukaan.model.BusinessCardModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoBanners extends ParentClass implements WhatsappBottomSheet.BottomSheetListener {
    RecyclerView rcv;
    private PromoBannersAdapter adapter;
    RelativeLayout BottomSheet;
    RelativeLayout parentLayout;
    LinearLayout linearEdit;
    RelativeLayout rlBottom;
    ShimmerFrameLayout shimmerFrameLayout;
    ImageButton back;
    String ShopText = " ";
    LinearLayout linearShare;
    ArrayList<BusinessCardModel> businessCardModelArrayList = new ArrayList<>();
    RelativeLayout captureRv;
    ImageView image;
    TextView txLine1, txLine2, txUrl;
    TextView shopOnlineFrom;
    Bitmap screenshot;
    RelativeLayout downloadRv;
    /**
     * Lock is armed when the UI is hidden while an app lock is enabled. Minimize is set false
     * before leaving for an in-app screen (back, share, lock screen), so the next onResume treats
     * the return as internal and does not lock.
     */
    private boolean Minimize = true, Lock = false;

    /**
     * Written on the ProductListFetch worker thread and read in onPostExecute; size 0 stands for
     * both a failed request and an empty "data" array.
     */
    JSONObject json;
    int size;
    JSONArray jsonResponse;
    /**
     * Holds the JPEG written by the latest sendWhatsapp; shareImageToWhatsapp reuses this file
     * rather than taking a new screenshot.
     */
    File file;
    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is delivered when the app's UI leaves the screen, so only leaving
        // the app arms the lock, not other memory pressure levels.
        if (level == TRIM_MEMORY_UI_HIDDEN) {

            String PassCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean isFingerprintEnabled = SharedPreferenceClass.getBooleanValue("fingerprint", false);

            // The passcode setting is stored as a string, so only the exact value "true" counts;
            // either lock method is enough.
            if (PassCodeEnabled.equals("true") || isFingerprintEnabled) {
                Lock = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Lock with Minimize true opens the lock screen once and clears Lock. Lock with Minimize
        // false only resets Minimize, so the lock stays armed for the next resume. Without Lock,
        // Minimize is simply reset for the next departure.
        if (Lock) {
            if (Minimize) {
                Intent intent = new Intent(PromoBanners.this, LockScreenActivty.class);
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
        Minimize = false;
        super.onBackPressed();
    }

    LinearLayoutManager layoutManager;
    String tx2, tx1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_promo_banners);
        rcv = findViewById(R.id.rcv);
        parentLayout = findViewById(R.id.parentLayout);
        linearEdit = findViewById(R.id.linearSave);
        rlBottom = findViewById(R.id.rlBottom);
        rlBottom.setVisibility(View.GONE);
        linearShare = findViewById(R.id.linearShare);
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.startShimmer();

        back = findViewById(R.id.back);
        captureRv = findViewById(R.id.captureRv);
        image = findViewById(R.id.image);
        txLine1 = findViewById(R.id.txLine1);
        txLine2 = findViewById(R.id.txLine2);
        txUrl = findViewById(R.id.url);
        shopOnlineFrom = findViewById(R.id.shopOnlineFrom);

        downloadRv = findViewById(R.id.downloadRv);
        downloadRv.setVisibility(View.GONE);


        // Installs a VM policy built with no options, so no VM-wide StrictMode checks are active
        // from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // layoutManager is kept in a field because setCaptureLayout asks it which page is visible;
        // the PagerSnapHelper makes each swipe settle on exactly one banner.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rcv.setLayoutManager(layoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rcv);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                finish();
            }
        });

        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list (fetch still running or failed) the tap does nothing, so the
                // capture code never indexes an empty list.
                if (businessCardModelArrayList.size() > 0) {
                    setCaptureLayout();
                    Handler handler = new Handler();
                    // The 500 ms delay gives Glide time to load the banner into the capture view
                    // and the new text time to lay out before the screenshot; the download path
                    // waits 200 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendWhatsapp();
                        }
                    }, 500);
                }
            }
        });

        // Initial overlay text comes from stored preferences; setText1 later replaces all three
        // fields, while setText replaces only ShopText.
        ShopText = Dashboard.getPREF_PromoCardText(this);
        tx1 = Dashboard.getPREF_PromoBannerTx1s(this);
        tx2 = Dashboard.getPREF_PromoBannertx2(this);
        linearEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int main_text_length = 0, sub_text_length = 0;
                if (tx1 != null) {
                    main_text_length = tx1.length();
                }
                if (tx2 != null) {
                    sub_text_length = tx2.length();
                }
                String shop_online_text = ShopText;
                String main_text = tx1;
                String sub_text = tx2;

                editTemplatebottomSheet bottomSheet = new editTemplatebottomSheet("", PromoBanners.this, shop_online_text, main_text, sub_text);
                bottomSheet.show(getSupportFragmentManager(), "editTemplatebottomSheet");
            }
        });

        downloadRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (businessCardModelArrayList.size() > 0) {
                    setCaptureLayout();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadCard();
                        }
                    }, 200);
                }
            }
        });
        ProductListFetch fetch = new ProductListFetch(this, parentLayout);
        fetch.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the request made in downloadCard, so a grant retries the download at
        // once. A cancelled request yields empty arrays and is ignored.
        if (requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadCard();
                } else {
                    Toast.makeText(PromoBanners.this, "Permission required to download!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * The download button stays hidden after loading, because onPostExecute only reveals rlBottom;
     * this method shows both.
     */
    public void showActions() {
        rlBottom.setVisibility(View.VISIBLE);
        downloadRv.setVisibility(View.VISIBLE);
    }

    /**
     * designation becomes ShopText and the stored card text, cardInfo and name go to the two
     * stored lines when s is true. tx1 and tx2 are left as they were, so the capture layout keeps
     * the earlier lines. The adapter is rebuilt over the same list so every page redraws with the
     * new text.
     */
    public void setText(String cardInfo, String name, String designation, boolean s) {
        ShopText = designation;
        if (s) {
            Dashboard.setPREF_PromoCardText(this, designation);
            Dashboard.setPREF_PromoBannerTx1(this, cardInfo);
            Dashboard.setPREF_PromoBannertx2(this, name);
        }
        adapter = new PromoBannersAdapter(businessCardModelArrayList, this, ShopText, cardInfo, name);
        rcv.setAdapter(adapter);
    }

    /**
     * Acompany maps to ShopText, cardInfo to tx1 and Xplace to tx2. The fields change even when
     * save_data is false, so later captures use the new text for the rest of this screen's life.
     */
    public void setText1(String Xplace, String Acompany, String cardInfo, boolean save_data) {

        ShopText = Acompany;
        tx1 = cardInfo;
        tx2 = Xplace;


        if (save_data) {
            Dashboard.setPREF_PromoCardText(this, Acompany);
            Dashboard.setPREF_PromoBannerTx1(this, tx1);
            Dashboard.setPREF_PromoBannertx2(this, tx2);
        }
        adapter = new PromoBannersAdapter(businessCardModelArrayList, this, ShopText, tx1, tx2);
        rcv.setAdapter(adapter);
    }

    /**
     * Runs the banner request off the main thread; only onPostExecute touches views.
     */
    private class ProductListFetch extends AsyncTask<Void, Void, Void> {


        Context context;
        View v;

        public ProductListFetch(Context context, View v) {
            this.context = context;
            this.v = v;
        }

        @Override
        protected Void doInBackground(Void... strings) {
            // Allows every operation on this worker thread's StrictMode thread policy.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Connect gives up after 10 seconds, while reads and writes may each take up to 180
            // seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .build();
            // The request is a POST with an empty form body.
            FormBody formBody = new FormBody.Builder()
                    .build();
            Request request = new Request.Builder()
                    .url(" https://shop.example/api/promo_banner")
                    .post(formBody)
                    .build();
            try {

                ArrayList<String> prcode = new ArrayList<>();
                // Any exception here (network error, no body, non-JSON text, missing "data") sets
                // size to 0, so onPostExecute changes nothing and the shimmer keeps running.
                Response response = client.newCall(request).execute();
                String t = response.body().string();
                json = new JSONObject(t);

                jsonResponse = json.getJSONArray("data");
                size = jsonResponse.length();
            } catch (Exception e) {
                size = 0;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // When size is 0 the shimmer stays visible and the action bar stays hidden.
            if (size != 0) {

                for (int i = 0; i < size; i++) {
                    try {
                        // Each entry needs an "image" string; an entry without one is logged and
                        // skipped, so the list can end up shorter than size.
                        String string = jsonResponse.getJSONObject(i).getString("image");
                        BusinessCardModel businessCardModel = new BusinessCardModel();
                        businessCardModel.setDrawable(string);
                        businessCardModelArrayList.add(businessCardModel);

                        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                        int winWidth = displayMetrics.widthPixels;
                        float horizontSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // These local tx1 and tx2 shadow the fields, so the field values set in onCreate
                // are not changed here.
                ShopText = Dashboard.getPREF_PromoCardText(PromoBanners.this);
                String tx1 = Dashboard.getPREF_PromoBannerTx1s(PromoBanners.this);
                String tx2 = Dashboard.getPREF_PromoBannertx2(PromoBanners.this);
                adapter = new PromoBannersAdapter(businessCardModelArrayList, context, ShopText, tx1, tx2);
                rcv.setAdapter(adapter);

                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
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
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }


    private void sendWhatsapp() {


        // The JPEG is written at quality 100 to the external cache under a fixed name, so each
        // share overwrites the previous file. It is then made readable by all.
        screenshot = Screenshot.takeScreenshot(captureRv);
        try {
            File saveFile = new File(getExternalCacheDir(), "logicchip.jpeg");
            file = saveFile;
            FileOutputStream fos = new FileOutputStream(saveFile);
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saveFile.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The authority string must match the FileProvider declared for this app, or getUriForFile
        // throws. The file is the screenshot just written above; a failed write stops the share.
        Uri imageUri = FileProvider.getUriForFile(PromoBanners.this, "com.eldetec.digidukaan.fileprovider", file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Cleared so coming back from the chooser does not show the lock screen.
        Minimize = false;
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    private void shareImageToWhatsapp(String whatsappPackageName) {


        // setPackage limits the intent to the given package, and FLAG_GRANT_READ_URI_PERMISSION
        // lets that app read the content URI.
        Uri contentUri = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setPackage(whatsappPackageName);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download DigiDokaan App " + "\n" + "https://play.google.com/store/apps/details?id=com.eldetec.digidukaan");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Minimize = false;
        startActivity(shareIntent);

    }

    @Override
    public void onWhatsappClicked() {
        // Bottom sheet callbacks; each passes its own package name to shareImageToWhatsapp.
        String whatsappPackage = "com.whatsapp";
        shareImageToWhatsapp(whatsappPackage);
    }

    @Override
    public void onWhatsapp4bClicked() {
        String whatsappPackage = "com.whatsapp.w4b";
        shareImageToWhatsapp(whatsappPackage);
    }

    public int dpToPx(int dp) {
        // Uses horizontal dpi over the 160 dpi baseline instead of the density scale. Example:
        // xdpi 320 gives 2.0, so 8 dp returns 16 px.
        float density = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        int pixels = (int) Math.round(dp * density);
        return pixels;
    }


    private void setCaptureLayout() {
        String shopText = ShopText;
        String line1 = tx1;
        String line2 = tx2;
        String URL = Dashboard.getPREF_Url(this);
        if (URL.contains("http://")) {
            URL = URL.replace("http://", "");
        }
        if (URL.contains("https://")) {
            URL = URL.replace("https://", "");
        }
        shopOnlineFrom.setText(shopText);
        txLine1.setText(line1);
        txLine2.setText(line2);
        txUrl.setText(URL);

        // Prefers the fully visible page, falling back to the first partly visible one mid-swipe.
        // The PagerSnapHelper settles on one page per swipe, so after snapping this is the page
        // the user sees.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        if (position == RecyclerView.NO_POSITION) {
            // With no visible page the text is still updated, but the capture image keeps whatever
            // was loaded before.
            return;
        }
        String drawable = businessCardModelArrayList.get(position).getDrawable();

        // Glide loads asynchronously, which is why both callers post their screenshot after a
        // delay.
        Glide.with(PromoBanners.this)
                .load(drawable)
                .into(image);

    }


    //DOWNLOAD BUSINESSCARD
    private void downloadCard() {
        // Without storage permission it asks with request code 2 and returns;
        // onRequestPermissionsResult calls this method again after a grant.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            try {
                Bitmap bitmap = Screenshot.takeScreenshot(captureRv);
                String filePath = saveImageToGallery(bitmap);
                // A preview opens only for a non-empty path; any exception is shown to the user as
                // its message in a long toast.
                if (filePath != null && !filePath.isEmpty()) {
                    previewImage(PromoBanners.this, filePath);
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


}
