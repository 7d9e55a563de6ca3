/*
 * Shows a horizontally paged list of card images fetched as JSON from a remote endpoint. The user
 * can overlay their stored name, phone and URL on the card in view, then share a screenshot of
 * that layout or save it to storage. ProductListFetch fills businessCardModelArrayList in the
 * background, and only on success attaches the adapter and reveals the share button. Share and
 * download both call setCaptureLayout first and wait briefly before capturing captureRv. The Lock
 * and Minimize flags together decide whether coming back to this screen opens the lock screen.
 */
package com.eldetec.digidukaan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import com.eldetec.digidukaan.Adapters.BusinessCardsAdapter;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the bottom sheet listener so each of the sheet's two choices calls
 * shareImageToWhatsapp with its own target package name.
 */
public class BusinessCads extends ParentClass implements WhatsappBottomSheet.BottomSheetListener {
    ImageButton back;
    RelativeLayout captureRv,downloadRv;
    RelativeLayout shareOnWhatsapp, shareOnWhatsapp1;
    RecyclerView rcv;
    private BusinessCardsAdapter adapter;
    ShimmerFrameLayout shimmerFrameLayout,shimmer_view_container;
    /**
     * Filled only by onPostExecute; setCaptureLayout indexes it by the visible position, so both
     * click handlers check that it is non-empty first.
     */
    ArrayList<BusinessCardModel> businessCardModelArrayList = new ArrayList<>();
    JSONObject json;
    LinearLayoutManager layoutManager;
    /**
     * Written on the background thread and read in onPostExecute, which runs after doInBackground
     * returns.
     */
    JSONArray jsonResponse;
    /**
     * Number of entries in the "data" array, or 0 when the request or parsing failed; 0 makes
     * onPostExecute leave the loading state in place.
     */
    int size;
    TextView name,txName,txPhone,txUrl,url,phoneNumber;
    /**
     * Holds the last capture made by sendWhatsapp, which compresses it to the file and then again
     * into a byte stream.
     */
    Bitmap screenshot;
    ImageView image;
    /**
     * Written by sendWhatsapp; shareImageToWhatsapp builds its content URI from this, so it relies
     * on a capture having been saved first.
     */
    File file;
    /**
     * True means the next onResume is treated as a return from outside the app; in-app navigation
     * sets it false to skip one lock check.
     */
    private boolean Minimize = true;
    /**
     * Set when the UI is hidden while a passcode or fingerprint lock is enabled, and cleared once
     * the lock screen has been started.
     */
    private boolean Lock = false;

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is delivered when the app's UI goes to the background, which is
        // when a lock should be armed.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            String lockPass = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerPrint = SharedPreferenceClass.getBooleanValue("fingerprint",false);
            // The passcode setting is stored as the string "true" while fingerprint is a boolean;
            // either one arms the lock.
            if (lockPass.equals("true") || fingerPrint) {
                Lock = true;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared before leaving so the flag pair does not request a lock for this in-app
        // navigation.
        Minimize = false;

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_business_cads);
        rcv = findViewById(R.id.rcv);
        txName = findViewById(R.id.name);
        shareOnWhatsapp1 = findViewById(R.id.shareOnWhatsapp1);
        // The action buttons and the second shimmer stay hidden until cards have loaded or
        // showActions reveals them.
        shareOnWhatsapp1.setVisibility(View.GONE);
        captureRv = findViewById(R.id.capture);
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        back = findViewById(R.id.back);
        txPhone = findViewById(R.id.phoneNumber);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container.setVisibility(View.GONE);
        txUrl = findViewById(R.id.url);
        image = findViewById(R.id.image);
        downloadRv = findViewById(R.id.downloadRv);
        downloadRv.setVisibility(View.GONE);

        // Installs a VM policy built with no detections or penalties, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Horizontal layout plus PagerSnapHelper makes each swipe settle on a single card, which
        // setCaptureLayout relies on when it picks the completely visible item.
        layoutManager = new LinearLayoutManager(BusinessCads.this, RecyclerView.HORIZONTAL, false);
        SnapHelper helper = new PagerSnapHelper();


        rcv.setLayoutManager(layoutManager);
        helper.attachToRecyclerView(rcv);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                finish();
            }
        });

        shareOnWhatsapp = findViewById(R.id.shareOnWhatsapp);
        shareOnWhatsapp.setVisibility(View.GONE);
        shareOnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing to capture until the fetch has added at least one card.
                if (businessCardModelArrayList.size()>0) {

                    setCaptureLayout();

                    // The 500 ms delay gives the text set by setCaptureLayout and Glide's
                    // asynchronous image load time to draw before captureRv is captured.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                           sendWhatsapp();
                        }
                    }, 500);
                }

            }
        });
        // downloadRv click listener
        downloadRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (businessCardModelArrayList.size()>0) {


                    setCaptureLayout();

                    Handler handler = new Handler();
                    // Same capture sequence as sharing, with a shorter 200 ms wait before the
                    // layout is captured and saved.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            downloadCard();
                        }
                    }, 200);
                }


            }
        });
        // Starts the card fetch; the list, adapter and share button are set up only in its
        // onPostExecute.
        new ProductListFetch(BusinessCads.this).execute();
    }


    // lock screen activity ============================================

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: Lock true and Minimize true start the lock screen and reset both flags; Lock true
        // and Minimize false skip this resume and re-arm Minimize, keeping Lock for the next one.
        if (Lock) {
            if (Minimize) {
                Intent intent = new Intent(this, LockScreenActivty.class);
                Minimize = false;
                startActivity(intent);
                Lock = false;
            } else {
                Minimize = true;
            }
        } else {
            Minimize = true;
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 2 is the request made by downloadCard; on grant it calls downloadCard again, which
        // now passes the permission check.
        if (requestCode == 2 && grantResults.length > 0){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                downloadCard();
            }  else {
                Toast.makeText(BusinessCads.this,"Permission required to download!",Toast.LENGTH_SHORT).show();


            }
        }
    }

    @Override
    public boolean appInstalledOrNot(String uri) {

        PackageManager pm = getPackageManager();

        // getPackageInfo throws NameNotFoundException for a package that is not installed, so the
        // exception itself is the false answer.
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

    }

    private void shareImageToWhatsapp(String packageName){
        // Sharing leaves the app on purpose, so the next onResume must not start the lock screen.
        Minimize = false;

        Uri uri1;
        // A FileProvider content URI for the saved capture lets another app read it without direct
        // file access.
        uri1 = FileProvider.getUriForFile(BusinessCads.this,
                "com.eldetec.digidukaan.fileprovider",
                file);


        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        // Setting the package sends the intent straight to that app instead of showing a chooser.
        whatsappIntent.setPackage(packageName);
        whatsappIntent.setType("image/jpeg");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri1);
        whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download ShopMate App \n" + "https://play.google.com/store/apps/details?id=com.eldetec.digidukaan");

        // Without this read grant the receiving app could not open the content URI.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(whatsappIntent);
    }

    @Override
    public void onWhatsappClicked() {
        String whatsapp = "com.whatsapp";
        shareImageToWhatsapp(whatsapp);


    }

    @Override
    public void onWhatsapp4bClicked() {
        String whatsapp4b = "com.whatsapp.w4b";
        shareImageToWhatsapp(whatsapp4b);
    }


    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the physical horizontal density xdpi rather than the logical density; for
        // example xdpi 320 gives 320/160 = 2, so 8 dp returns 16 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Posts an empty form to the card endpoint, stores the parsed "data" array and its length,
     * then on the main thread turns each entry into a BusinessCardModel.
     */
    private class ProductListFetch extends AsyncTask<Void, Void, Void> {

        Context context;

        public ProductListFetch(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Permits every thread-policy check on this worker thread while it runs the blocking
            // network call.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Connecting may take up to 10 seconds; reading and writing each allow up to 180
            // seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS).
                            build();//creates okhttpclient object
            RequestBody reqBody = new FormBody.Builder()
                    .build();//creates empty post body
            Request request = new Request.Builder().url(" https://shopmate.example/api/bus_card").post(reqBody).build();


            try {
                Response response;
                List fileList = new ArrayList();
                // FirebasePerfOkHttpClient.execute runs the call synchronously on this thread and
                // records it for network performance monitoring.
                response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                // Expects a top-level object with a "data" array; a network error, non-JSON body
                // or missing key all end in the catch with size 0.
                String responseBodyString = response.body().string();

                json = new JSONObject(responseBodyString);

                jsonResponse = json.getJSONArray("data");

                size = jsonResponse.length();
            } catch (Exception e) {

                size = 0;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With size 0 the shimmer keeps running and the share button stays hidden, so the
            // screen stays in its loading state.
            if (size != 0) {

                for (int i = 0; i < size; i++) {
                    try {
                        // Each entry must carry an "image" string; an entry without one is
                        // skipped, so the list can end up shorter than size.
                        String drawable = jsonResponse.getJSONObject(i).getString("image");
                        BusinessCardModel businessCardModel = new BusinessCardModel();
                        businessCardModel.setDrawable(drawable);
                        businessCardModelArrayList.add(businessCardModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            adapter = new BusinessCardsAdapter(businessCardModelArrayList, context);
            rcv.setAdapter(adapter);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            shareOnWhatsapp.setVisibility(View.VISIBLE);

            }
        }
    }

    private void sendWhatsapp(){

        // Captures captureRv as it currently looks, after the delay started by the click handler.
        screenshot = Screenshot.takeScreenshot(captureRv);

        try {

            // The same cache file name is reused, so each share overwrites the previous capture.
            file = new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream fOut = new FileOutputStream(file);
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Makes the file readable by every user, not only its owner.
            file.setReadable(true, false);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // A failed write stops here with a toast, so no share intent is sent without a file.
            Toast.makeText(BusinessCads.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }

        // Asks for write permission only when no rationale is to be shown, using request code 100;
        // sharing continues without waiting for the answer.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(BusinessCads.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(BusinessCads.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        share.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(BusinessCads.this, "com.eldetec.digidukaan.fileprovider", file));
        // The chooser leaves the app, so this return must not trigger the lock screen.
        Minimize = false;
        startActivity(Intent.createChooser(share, "Share via"));
    }


    private void setCaptureLayout(){
        String hName = Dashboard.getPREF_NAME(this);
        String hNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        String hUrl = Dashboard.getPREF_Url(this);

        if (hUrl.contains("http://")) {
            hUrl = hUrl.replace("http://", "");
        }
        if (hUrl.contains("https://")) {
            hUrl = hUrl.replace("https://", "");
        }

        txName.setText(hName);
        txUrl.setText(hUrl);
        // The stored phone number has no leading plus sign, so one is added here.
        txPhone.setText("+"+hNumber);

        // Mid-swipe no card may be completely visible and NO_POSITION comes back; the partly
        // visible first card is used instead.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        String drawable = businessCardModelArrayList.get(position).getDrawable();

        // Glide loads the image asynchronously, which is why callers wait before taking the
        // screenshot.
        Glide.with(this)
                .load(drawable)
                .into(image);

    }

    private void downloadCard(){
        // perm is true when the permission is missing, so the first branch asks for it and the
        // second does the work.
        boolean perm = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
        if (perm){
            // Request code 2 is matched in onRequestPermissionsResult, which calls downloadCard
            // again after a grant.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }
        else {
            try {

                Bitmap screenshot1 = Screenshot.takeScreenshot(captureRv);
                String imgPath = saveImageToGallery(screenshot1);

                // The preview opens only when saving returned a non-empty path.
                if (imgPath!=null && !imgPath.isEmpty()){
                    previewImage(BusinessCads.this,imgPath);
                }
            } catch (Exception e) {
                // Several error may come out with file handling or OOM
                Toast.makeText(BusinessCads.this,e.getMessage(),Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Reveals both action buttons and the second shimmer container and starts its animation.
     */
    public void showActions(){
        shareOnWhatsapp.setVisibility(View.VISIBLE);
        downloadRv.setVisibility(View.VISIBLE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        shareOnWhatsapp1.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();
    }

    //////////////////// Languages translation /////////////////////
    @Override
    public String loadLanguage(){
        String sharedPrefLanguage = "";
        return sharedPrefLanguage;

    }
    /**
     * Chooses a locale by substring match in this order: "roman" first, then "ur", then "sd", and
     * English otherwise; a value containing both "roman" and "ur" takes the first branch.
     */
    private void setLocale(String lang) {

        if (lang.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Changes both the process-wide default Locale and this activity's resource
            // configuration, so strings loaded afterwards follow the new locale.
            BusinessCads.this.getResources().updateConfiguration(config, BusinessCads.this.getResources().getDisplayMetrics());

        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            BusinessCads.this.getResources().updateConfiguration(config, BusinessCads.this.getResources().getDisplayMetrics());

        } else if (lang.contains("sd")) {

            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            BusinessCads.this.getResources().updateConfiguration(config, BusinessCads.this.getResources().getDisplayMetrics());

        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            BusinessCads.this.getResources().updateConfiguration(config, BusinessCads.this.getResources().getDisplayMetrics());

        }
    }

}
