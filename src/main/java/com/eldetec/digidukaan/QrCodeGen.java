/*
 * Shows a card with the store name, its address minus the scheme and a QR code of that address,
 * and shares a screenshot of the card. One second after creation, the address from Dashboard
 * preferences is encoded with ZXing into a bitmap and the card is made visible. The share button
 * writes the card as a JPEG to external cache and keeps it in the file field. It then opens a
 * chooser with a FileProvider Uri, and the listener callbacks send that same file to a fixed
 * package. Lock and Minimize decide whether a resume opens the lock screen, and the paths that
 * leave on purpose clear Minimize first.
 */
package com.eldetec.digidukaan;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class QrCodeGen extends ParentClass  implements WhatsappBottomSheet.BottomSheetListener {
    String url;
    ImageButton back;
    TextView txStoreName, txStoreUrl;
    ImageView imgview;
    RelativeLayout captureRv;
    RelativeLayout btnShareQr;
    ProgressBar progressBar;
    Bitmap screenshot;
    /**
     * JPEG written by sendWhatsapp; shareImageToWhatsapp reads it, so it is null until
     * sendWhatsapp has run.
     */
    File file;
    ShimmerFrameLayout shimmerFrameLayout,shimmer_view_container;

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // We're in the Background
            String EnablePasscode = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerprint_enabled = SharedPreferenceClass.getBooleanValue("fingerprint", false);

            // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is out of view. Only the
            // exact text "true" or the fingerprint flag arms Lock; with neither, Lock keeps
            // whatever value it had.
            if (EnablePasscode.equals("true")||fingerprint_enabled ) {
               Lock=true;
            }
        }

    }

    /**
     * False marks a deliberate exit, so the next resume with Lock set does not open the lock
     * screen.
     */
    private boolean Minimize = true;
    /**
     * Armed by onTrimMemory and cleared only when the lock screen is opened.
     */
    private boolean Lock = false;
    @Override
    protected void onResume() {
        super.onResume();
        // With Lock set, a plain return from background (Minimize true) opens the lock screen and
        // clears Lock. After a deliberate exit (Minimize false), only Minimize is reset, and Lock
        // stays set for the next resume.
        if(Lock) {
            if (Minimize) {
                Intent i = new Intent(this, LockScreenActivty.class);
                Minimize = false;
                startActivity(i);
                Lock = false;
            } else {
                Minimize = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Minimize=false;
        super.onBackPressed();
    }

    Boolean sent=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_qr_code_gen);

        btnShareQr=findViewById(R.id.shareQr);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize=false;
                finish();
            }
        });
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);

        captureRv=findViewById(R.id.captureRv);
        txStoreName=findViewById(R.id.txStoreName);

        shimmer_view_container=findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        progressBar=findViewById(R.id.prOrders);
        txStoreUrl=findViewById(R.id.txStoreUrl);
        url= Dashboard.getPREF_Url(this);
        txStoreName.setText(Dashboard.getPREF_NAME(this).toString());

        imgview=findViewById(R.id.imgview);

        // A Handler built without a looper argument posts to the current thread's looper, here the
        // main thread, so StartQr runs on the UI thread about one second later and only then shows
        // the card.
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartQr();

            }
        }, 1000);

        btnShareQr.setVisibility(View.VISIBLE);
        btnShareQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the process-wide VM policy with one that has no checks enabled, before
                // the share runs.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                sendWhatsapp();
            }
        });

        // Every occurrence of the scheme is cut, not just a leading one. A value with neither
        // scheme leaves finalUrl empty, so the text view shows nothing.
        String finalUrl="";
        if(url.contains("https://")){
            finalUrl=url.replace("https://","");
        }else if(url.contains("http://")){
            finalUrl=url.replace("http://","");
        }

        txStoreUrl.setText(finalUrl);

    }

    /**
     * A WriterException is only logged and leaves captureRv and the progress bar as they were. A
     * null bitmap from an illegal argument shows the card with an empty image.
     */
    private void StartQr() {
        try {
            Bitmap bitmap = TextToImageEncode(url);
            imgview.setImageBitmap(bitmap);
            captureRv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes Value as a QR code and paints it into a bitmap, one pixel per matrix cell; returns
     * null when the writer rejects the input with IllegalArgumentException.
     */
    private Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(Value, BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        // Pixels are stored row by row: cell (x, y) goes to index y * width + x, so in a 500-wide
        // matrix cell (3, 2) lands at 1003.
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set cells are black, and unset cells take the colorWhite resource, looked up
                // again for each pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.parseColor("#000000") : getResources().getColor(R.color.colorWhite);
            }
        }
        // ARGB_4444 takes two bytes per pixel, so a 500 by 500 code needs 500,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        // The stride of 500 reads each row from the array 500 entries apart, matching the width
        // asked of the writer.
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }


    /**
     * Saves the card as a PNG in external cache and sends it, with a promotional text and a
     * Uri.fromFile Uri, to one fixed package. On any failure it shows the message and starts a new
     * QrCodeGen.
     */
    private void Share() {
        screenshot = Screenshot.takeScreenshot(captureRv);
        try {
            // This local file shadows the field, so shareImageToWhatsapp does not see this PNG.
            File file =new File(getExternalCacheDir(), "Buisness.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            file.setReadable(true, false);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, screenshot);
            intent.setType("image/png");


            Intent share1 = new Intent(android.content.Intent.ACTION_SEND);
            share1.setType("text/plain");
            sent=true;
            share1.setType("text/plain");
            share1.setPackage("com.whatsapp");
            share1.putExtra(Intent.EXTRA_TEXT, "Hello, This is my digital business card. Contact us for any enquiries.\n"+"\n"+"Create your own business card in just 1 min with Digi Khata - Pakistan's #1 business app.\n" +"\n"+ "Create Now! 👇👇👇👇👇👇\n" +
                    "\n" + "http://links.example/get-app");
            share1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            share1.setType("image/*");
            Minimize=false;
            share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(share1);




        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            Minimize=false;
            startActivity(new Intent(this,QrCodeGen.class));



        }
    }


    /**
     * Needs the file field already written by sendWhatsapp. The authority must match a
     * FileProvider declared for the app, or getUriForFile throws.
     */
    private void shareImageToWhatsapp(String packageName){
        Minimize=false;
        sent = true;
        Uri photoURI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan" + ".fileprovider", file);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setPackage(packageName);
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download DigiDokaan App \n" + "https://play.google.com/store/apps/details?id=com.eldetec.digidukaan");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(sharingIntent);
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
     * Scales by the screen's horizontal dpi over 160 rather than by the density bucket: with xdpi
     * 320, 10 dp gives 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }


    /**
     * Captures the card and overwrites the same JPEG in external cache on every share. If writing
     * fails, the error is shown and the chooser does not open.
     */
    private void sendWhatsapp() {
        Bitmap ss = Screenshot.takeScreenshot(captureRv);
        screenshot=ss;
        try {
            // The field is assigned before writing, so it points at this path even if the write
            // then fails.
            file =new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream outputStream = new FileOutputStream(file);
            ss.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            file.setReadable(true, false);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }


        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        intent.setType("image/*");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Minimize=false;
        Uri photoURI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan" + ".fileprovider", file);

        intent.putExtra(Intent.EXTRA_STREAM, photoURI);

        startActivity(Intent.createChooser(intent, "Share via"));
    }

}
