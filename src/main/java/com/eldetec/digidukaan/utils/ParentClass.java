/*
 * Gives every screen that extends it a shared toolkit: language switching, connectivity and
 * permission checks, date, phone and amount formatting, photo rotation and saving, HTML-to-PDF
 * rendering, and sharing by WhatsApp or SMS. Network calls go through the single Volley queue held
 * by MyApplication. Wallet calls carry the stored "atToken" or "authToken", and their results are
 * written into SharedPreferenceClass keys that other screens read. Session handling rests on
 * static flags: isBottomSheetOpens keeps parallel 401 handlers from opening the session screen
 * twice, and otppin raises MyApplication.isUnauth before opening the PIN screen. Several methods
 * are empty hooks for subclasses; for example, paymentInitiate's success path reaches a subclass's
 * accountSaved.
 */
package com.eldetec.digidukaan.utils;

import com.eldetec.digidukaan.NewLogin.NewEnterPin;
import com.eldetec.digidukaan.Authentications.SessionOut;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.WalletDetailModel;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Models.PayableModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.model.CurrencyModel;
import com.eldetec.digidukaan.model.PaymentModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldetec.digidukaan.Dashboard;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Base activity of the app's screens: language, network check, date and phone formatting,
 * sharing and previews, and the session helpers that the screens call when the server answers
 * 401 (shop session) or 403 (wallet session).
 */
public class ParentClass extends AppCompatActivity {

    // Set while a lock screen is up, so that a second one is not opened.
    public static boolean lockCheck = false;
    // Set while the session screen is open, so that parallel 401s open it once.
    public static boolean isBottomSheetOpens = false;

    /**
     * The activity itself, set in onCreate so that listeners and lambdas in subclasses can reach
     * the screen. It is null until onCreate has run.
     */
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Opens the preference store on the application context. Every static
        // SharedPreferenceClass read or write in this class depends on this, and subclasses get it
        // as soon as they call super.onCreate.
        SharedPreferenceClass.getInstance(getApplicationContext());
    }

    //////////////////// Languages translation /////////////////////

    /**
     * Applies the stored language ("en", "roman", "urdu", "sd") to this screen's resources and
     * returns it ("" when none was chosen).
     */
    public String loadLanguage() {
        // Opens the store again, so this method does not depend on onCreate's call having happened
        // first.
        SharedPreferenceClass.getInstance(getApplicationContext());
        String lang = SharedPreferenceClass.getValue("language", "");
        setLocale(lang);
        return lang;
    }

    private void setLocale(String lang) {
        Locale locale;
        // Matching is by substring: "roman" maps to English with the Pakistan region, "urdu" to
        // Urdu, "sd" to Sindhi, and "en", "" or anything else to plain English. Any other value
        // containing "ur" also lands in the Urdu branch.
        if (lang.contains("roman")) {
            locale = new Locale("en", "PK");
        } else if (lang.contains("ur")) {
            locale = new Locale("ur", "PK");
        } else if (lang.contains("sd")) {
            locale = new Locale("sd", "PK");
        } else {
            locale = new Locale("en");
        }
        // This also changes the process-wide default locale, so later default-locale formatting
        // anywhere in the app follows the chosen language, not only this screen's resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Only this activity's resources are updated. Text already placed on views is not re-read,
        // so the change shows only for strings fetched after this call.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Date pickers show English month names and digits whatever language the screen uses.
     */
    public void calenderLanguage() {
        // Same steps as setLocale with English forced. The screen's resources and the default
        // locale stay English until loadLanguage runs again.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    //////////////////// Network /////////////////////

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case is reported as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Connected means the active network reports isConnected; it does not show that the server
        // itself can be reached.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Same answer as isOnline.
     */
    public boolean internet_connection() {
        return isOnline();
    }

    //////////////////// Dates /////////////////////

    /**
     * Re-formats a date string from one pattern to another with English names. Text that does
     * not parse is returned unchanged.
     */
    public String dateFormat_month_eng(String inputFormat, String outputFormat, String inputString) {
        try {
            // Both formats are pinned to Locale.US, so month names stay English even after
            // setLocale has made Urdu or Sindhi the default. Example: input "yyyy-MM-dd", output
            // "dd MMM yyyy" and text "2024-03-05" give "05 Mar 2024".
            Date date = new SimpleDateFormat(inputFormat, Locale.US).parse(inputString);
            if (date != null) {
                return new SimpleDateFormat(outputFormat, Locale.US).format(date);
            }
        } catch (ParseException | NullPointerException e) {
            // A null input or pattern arrives here as a NullPointerException. Either failure falls
            // through to returning the input unchanged, so a null input gives null back.
            Log.e("tag", "ParseException - dateFormat");
        }
        return inputString;
    }

    public String dateFormat(String inputFormat, String outputFormat, String inputString) {
        // Delegates unchanged, so it shares the English output and the return-the-input-on-failure
        // rule.
        return dateFormat_month_eng(inputFormat, outputFormat, inputString);
    }

    // "yyyy-MM-dd HH:mm:ss", now.
    public String current_date_time() {
        // Pinned to Locale.US so the stored timestamp does not follow the default locale that
        // setLocale changes.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // Today for display, e.g. "05 Mar 2024".
    public String newcurrent_date_time() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    }

    // This month for display, e.g. "March 2024".
    public String current_Month() {
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date());
    }

    //////////////////// Phone numbers /////////////////////

    /**
     * Keeps the digits only and drops the country code or the leading 0, e.g. "+92 300-1234567"
     * and "03001234567" both become "3001234567".
     */
    public String remove92(String text) {
        // Null and empty input are returned as they are, not turned into "".
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Every non-digit is removed, so spaces, dashes, "+" and brackets vanish: "+92 (300)
        // 123-4567" becomes "923001234567".
        text = text.trim().replaceAll("[^0-9]", "");
        // Only numbers longer than three digits lose a leading 0 or 00, so a short value like "03"
        // stays as it is.
        if (text.length() > 3) {
            if (text.startsWith("03")) {
                // Drops the single leading 0: "03001234567" becomes "3001234567", which the 92
                // check below then leaves alone.
                text = text.substring(1);
            } else if (text.startsWith("00")) {
                // International dialling prefix: "00923001234567" becomes "923001234567", and the
                // 92 is then removed below.
                text = text.substring(2);
            }
        }
        // Runs after the 0/00 step and on any length. replaceFirst removes the leading "92"
        // because startsWith has just matched it, so "923001234567" becomes "3001234567".
        if (text.startsWith("92")) {
            text = text.replaceFirst("92", "");
        }
        return text;
    }

    /**
     * The number in international form with digits only, e.g. "03001234567" becomes
     * "923001234567".
     */
    public String formatPhone(String number) {
        if (number == null) {
            return "";
        }
        // remove92 gives the local part, e.g. "+92 300 1234567" gives "3001234567". Prefixing 92
        // then yields "923001234567", the form the WhatsApp links below use.
        String digits = remove92(number);
        // Input with no digits, like "abc", strips to empty and returns "" rather than a bare
        // "92".
        if (digits == null || digits.isEmpty()) {
            return "";
        }
        return "92" + digits;
    }

    //////////////////// Apps, files and sharing /////////////////////

    public boolean appInstalledOrNot(String uri) {
        try {
            // uri is a package name. getPackageInfo throws NameNotFoundException when no package
            // by that name is installed, which is the false case.
            getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null permissions array skips the loop and reports true. With no
        // permissions passed, the answer is also true.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                // Stops at the first permission not granted, so every one must be held for true.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Shrinks the image so that its longer side is at most maxImageSize; a smaller one is kept.
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        // The smaller of the two ratios makes both sides fit. Example: maxImageSize 1000 on a
        // 4000x3000 image gives min(0.25, 0.333) = 0.25, so the result is 1000x750.
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        // A ratio of 1 or more means the image already fits, and the same object is returned
        // without a copy.
        if (ratio >= 1) {
            return realImage;
        }
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    // As above, turned upright first by the EXIF orientation of the photo at uri.
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize, Uri uri, boolean filter) {
        try {
            // Content URIs, such as gallery picks, are read through the content resolver; other
            // URIs, such as a camera file, are read by path. Any failure, including an unreadable
            // EXIF block, is caught and the image is scaled without rotation.
            realImage = "content".equals(uri.getScheme()) ? rotateImageIfRequired(this, realImage, uri) : rotateImageIfRequired(realImage, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaleDown(realImage, maxImageSize, filter);
    }

    public static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        // Reads EXIF from the file at the URI's path. A URI with no path makes requireNonNull
        // throw NullPointerException, which scaleDown's catch absorbs.
        return rotateImageIfRequired(img, new ExifInterface(Objects.requireNonNull(selectedImage.getPath())));
    }

    // As above for a file or content URI (a gallery pick), read through the content resolver.
    public static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri uri) throws IOException {
        // try-with-resources closes the stream after the EXIF data is read. A null stream from
        // openInputStream becomes a NullPointerException through requireNonNull.
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            return rotateImageIfRequired(img, new ExifInterface(Objects.requireNonNull(in)));
        }
    }

    private static Bitmap rotateImageIfRequired(Bitmap img, ExifInterface ei) {
        // A photo with no orientation tag counts as normal.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three plain rotations are handled. Mirrored orientations and normal fall to
        // default and come back as the same bitmap.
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
        // Returns a new bitmap, with width and height swapped for 90 and 270 degrees; the true
        // flag smooths the result. The input bitmap is left as it is.
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }

    /**
     * Opens the PDF (or CSV) file in a viewer, through the app's FileProvider.
     */
    public void previewPdf(Context context, File pdfFile) {
        try {
            // The authority is the package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException when the file lies outside that provider's shared paths,
            // and the last catch shows this as a toast.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFile);
            // The type is chosen by extension, ignoring case: "Report.CSV" opens as text/csv, and
            // anything else as a PDF.
            String type = pdfFile.getName().toLowerCase(Locale.ROOT).endsWith(".csv") ? "text/csv" : "application/pdf";
            // The read grant lets the chosen viewer open the content URI without any storage
            // permission of its own.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setDataAndType(uri, type);
            startActivity(Intent.createChooser(intent, "Open Report"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the bitmap as a PNG in the app's pictures folder and returns its path ("" on failure).
     */
    public String saveImageToGallery(Bitmap bitmap) {
        try {
            // App-specific storage needs no storage permission. When external storage is
            // unavailable, getExternalFilesDir returns null and the internal files folder is used
            // instead.
            File dir = getExternalFilesDir("Pictures");
            if (dir == null) {
                dir = getFilesDir();
            }
            // The millisecond timestamp keeps names apart between saves, e.g.
            // image_1709600000000.png.
            File file = new File(dir, "image_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // A second copy goes to the shared gallery through MediaStore. Its failure is caught
            // on its own, so the app-folder path is still returned.
            try {
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                        if (out != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned path is the app-folder file, not the gallery entry.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Failure to write the first copy returns "", so callers can test for an empty path.
            return "";
        }
    }

    // Adds the bitmap to the shared pictures under title and returns its content URI.
    public Uri getImageUri(Context inContext, Bitmap inImage, String title) {
        // insertImage writes the bitmap into the shared image collection and returns its content
        // URI as a string, which is parsed here.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, title, null);
        return Uri.parse(path);
    }

    // Opens the saved image in a viewer.
    public void previewImage(Context context, String imagePath) {
        try {
            // Uses the same FileProvider authority as previewPdf. Any failure, including having no
            // image viewer, is shown as a toast with the exception message.
            Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", new File(imagePath));
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setDataAndType(uri, "image/*");
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //////////////////// Events /////////////////////

    public void logFirebaseEvent(String event, String number) {
        // Only writes to logcat under the tag "event".
        Log.d("event", event + " " + number);
    }

    public void logFirebaseValueEvent(String event, String number, double value) {
        Log.d("event", event + " " + number + " " + value);
    }

    //////////////////// Errors and sessions /////////////////////

    /**
     * The general failure message; a non-empty message is shown as it is.
     */
    public void showError(Context context, String message) {
        if (context == null) {
            return;
        }
        // A null or "" message falls back to the something_went_wrong string.
        String text = (message == null || message.isEmpty()) ? context.getString(R.string.something_went_wrong) : message;
        try {
            // The dialog needs a live activity context. When showing it throws, for example
            // because the screen is finishing, the same text is shown as a long toast instead.
            new AlertDialog.Builder(context)
                    .setMessage(text)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception e) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The shop session token was refused (401): the session screen asks for the PIN again and
     * stores a new "dokaanToken". It opens once while it is up.
     */
    public void refreshToken(Context context) {
        // A missing context and an already-open session screen both return silently, so a burst of
        // 401 replies opens only one SessionOut screen.
        if (context == null || isBottomSheetOpens) {
            return;
        }
        // Set before the activity starts. Nothing in this class sets it back to false.
        isBottomSheetOpens = true;
        Intent intent = new Intent(context, SessionOut.class);
        context.startActivity(intent);
    }

    /**
     * The wallet session ended (403): the PIN screen opens to renew it ("atToken"). from tells
     * which screen asked.
     */
    public void otppin(Context context, String from) {
        if (context == null) {
            return;
        }
        // Raises the wallet 403 flag in MyApplication before the PIN screen opens. It is set on
        // every call, including the sessionOut, airtime and checkUser routes below.
        MyApplication.isUnauth = true;
        Intent intent = new Intent(context, NewEnterPin.class);
        // Both extras are strings: the literal "true", and from. Within this class, from is
        // "sessionOut", "airtime" or "checkUser".
        intent.putExtra("isReauestFromPayments", "true");
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public void showLoginAgainSessionOutBottomSheet(Context context) {
        // Sends the session-out case to the wallet PIN screen with from set to "sessionOut".
        otppin(context, "sessionOut");
    }

    // Signs in to the airtime wallet again with the stored number and name.
    public void airtimeLoginagain(Context context, String number, String name) {
        // Marks the wallet user as existing before the PIN screen opens.
        SharedPreferenceClass.setBooleanValue("user_already", true);
        otppin(context, "airtime");
    }

    // The wallet user: its CNIC check, its order-confirmation message credits, its payment gateway and the
    // wallet's settings, kept for the screens that read them.
    public void airtimeUseralready(final Context context) {
        // The number comes from MyApplication.phone_without_plus, which is filled at process
        // start. It travels in the query string of a POST that has no body.
        String url = Urls.urls + "api/checkUserExistence?mobile=" + MyApplication.phone_without_plus;
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw JSONException when code or message is missing.
                    // That jumps to the outer catch with nothing stored, and CountDevices still
                    // runs afterwards.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        // These four strings are required inside data. A missing one aborts the
                        // whole success branch, including the count and settings writes below.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String cnicStatus = jsonObject1.getString("cnicStatus");
                        String cnicFrontPicUrl = jsonObject1.getString("frontPicUrl");
                        String profilePicUrl = jsonObject1.getString("profilePicUrl");
                        String cnicBackPicUrl = jsonObject1.getString("backPicUrl");
                        // The message counts are optional: a missing or non-numeric value leaves
                        // 0, and the 0 is still stored.
                        int whatsAppCount = 0;
                        try {
                            whatsAppCount = jsonObject1.getInt("WhatsAppCount");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int orderConfirmationSMS = 0;
                        try {
                            orderConfirmationSMS = jsonObject1.getInt("SMSCount");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        SharedPreferenceClass.setIntegerValue("orderConSms", orderConfirmationSMS);
                        int callCount = 0;
                        try {
                            callCount = jsonObject1.getInt("callCount");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SharedPreferenceClass.setIntegerValue("callCount", callCount);
                        String paymentGateway = "";
                        try {
                            // String.valueOf turns a JSON null into "null", and a missing key
                            // leaves "". Both mean disabled below, while any other value, like
                            // "active" or 1, enables the gateway.
                            paymentGateway = String.valueOf(jsonObject1.get("status"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (paymentGateway != null && paymentGateway.length() > 0 && !paymentGateway.contains("null")) {
                            SharedPreferenceClass.setBooleanValue("paymentGatewayEnabled", true);
                        } else {
                            SharedPreferenceClass.setBooleanValue("paymentGatewayEnabled", false);
                        }
                        SharedPreferenceClass.setIntegerValue("whatsappCount", whatsAppCount);
                        SharedPreferenceClass.setBooleanValue("user_already", true);
                        // The success branch always stores isVerified true and isBlocked false,
                        // whatever the data holds.
                        SharedPreferenceClass.setBooleanValue("isVerified", true);
                        SharedPreferenceClass.setBooleanValue("isBlocked", false);
                        SharedPreferenceClass.setValue("cnic_front", cnicFrontPicUrl);
                        SharedPreferenceClass.setValue("cnic_status", cnicStatus);
                        SharedPreferenceClass.setValue("cnic_back", cnicBackPicUrl);
                        SharedPreferenceClass.setValue("profile_pic", profilePicUrl);
                        SharedPreferenceClass.setValue("remening_attamp", "");
                        // Each wallet setting under the name the wallet screens read it by (airtime operators,
                        // the loan tile, add-money options, money out's limits, the account levels).
                        JSONObject settings = jsonObject1.optJSONObject("settings");
                        // Each key is stored under its own name: JSON booleans as preference
                        // booleans, everything else as its string form. A number 500 becomes
                        // "500", and a nested object becomes its JSON text.
                        if (settings != null) {
                            for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                Object value = settings.get(key);
                                if (value instanceof Boolean) SharedPreferenceClass.setBooleanValue(key, (Boolean) value);
                                else SharedPreferenceClass.setValue(key, String.valueOf(value));
                            }
                        }
                    } else {
                        // Any code other than 200 marks the user as not existing and clears the
                        // stored KYC fields, with cnic_status set to "n/a".
                        SharedPreferenceClass.setBooleanValue("user_already", false);
                        SharedPreferenceClass.setBooleanValue("otpchecks", false);
                        SharedPreferenceClass.setBooleanValue("user_already", false);
                        SharedPreferenceClass.setBooleanValue("isVerified", false);
                        SharedPreferenceClass.setBooleanValue("isBlocked", false);
                        SharedPreferenceClass.setValue("cnic_front", "");
                        SharedPreferenceClass.setValue("cnic_status", "n/a");
                        SharedPreferenceClass.setValue("cnic_back", "");
                        SharedPreferenceClass.setValue("profile_pic", "");
                        SharedPreferenceClass.setValue("remening_attamp", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the success path, the non-200 path and a parse failure, but not after
                // a network error. The dashboard's device count therefore follows every answer the
                // server gave.
                if (context instanceof Dashboard) {
                    ((Dashboard) context).CountDevices();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only toast the Volley message; a null message shows as "null".
                Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = MyApplication.getRequestQueue(getApplicationContext());
        // A 150-second timeout with 0 retries: the request is sent once and gives up only after
        // 150 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Caching is off, so each call returns the server's current state.
        jsonObjReq.setShouldCache(false);
        requestQueue.add(jsonObjReq);
    }

    // The wallet user exists when a wallet user id is stored; otherwise the PIN screen signs in.
    public void checkUserExis(Context context) {
        // A null or empty atUserId means no wallet user is stored, and the PIN screen opens with
        // from "checkUser". A stored id ends the check with no network call.
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        if (userId == null || userId.isEmpty()) {
            otppin(context, "checkUser");
        }
    }

    // Overridden by the wallet screens that show these.
    public void getRegisterBanks() {
    }

    /**
     * Empty in the base class; calling it on a subclass that does not override it has no effect.
     */
    public void CheckKYCs() {
    }

    public void Banks() {
    }

    public void sendToken() {
    }

    // Removes a saved bank account; the wallet screens that list accounts override it.
    public void deleteBank(int oId, bankModel item) {
    }

    // The country codes offered for a top-up number, Pakistan first; no flag art is shipped, so
    // every country gets the plain placeholder.
    public ArrayList<CurrencyModel> countryCodeList() {
        ArrayList<CurrencyModel> list = new ArrayList<>();
        list.add(new CurrencyModel("Pakistan", "+92", R.drawable.white));
        list.add(new CurrencyModel("United Arab Emirates", "+971", R.drawable.white));
        list.add(new CurrencyModel("Saudi Arabia", "+966", R.drawable.white));
        list.add(new CurrencyModel("United Kingdom", "+44", R.drawable.white));
        return list;
    }

    //////////////////// Wallet helpers /////////////////////

    public ProgressDialog progressBarDialog(Context context, String message, boolean cancelable, boolean show) {
        // With show false, the dialog comes back hidden for the caller to show later.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (show) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public void reportProgress(int done, int total, ProgressDialog progressDialog) {
        if (progressDialog == null || total <= 0) {
            return;
        }
        // done counts from 0, so the +1 makes the last item read 100%: done 4 of total 10 gives
        // 50, and done 9 gives 100. The long multiply keeps large counts from overflowing int, and
        // total 0 or less is turned away above, avoiding division by zero.
        int percent = (int) ((done + 1) * 100L / total);
        // Posted to the UI thread so that this can be called from a background thread; the dialog
        // must be touched on the main thread.
        runOnUiThread(() -> progressDialog.setMessage(getString(R.string.loading) + " " + percent + "%"));
    }

    // Remembers when the last wallet transaction completed.
    public void LastDigiTrx() {
        // Stored as epoch milliseconds under "LastDigiTrx".
        SharedPreferenceClass.setLongValue("LastDigiTrx", System.currentTimeMillis());
    }

    /**
     * Sends the transaction SMS: the body goes to the SMS service at the given path, e.g.
     * "sms/easyload".
     */
    public void SendMsg(JSONObject body, String path) {
        // The wallet token is read once, when the request is built.
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Urls.urls + "api/" + path, body,
                response -> Log.d("SendMsg", String.valueOf(response)),
                error -> Log.e("SendMsg", String.valueOf(error))) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // 60-second timeout and no retries, so the SMS request is sent once.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        MyApplication.getRequestQueue(this).add(request);
    }

    public void sendSms(String message, Context context, String number) {
        try {
            // The smsto: intent opens an SMS app with the number and sms_body filled in, leaving
            // the sending to the user.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", message);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                // Reached only when starting the intent throws. It sends directly, which needs the
                // SEND_SMS permission; a failure here ends as a toast.
                SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
            } catch (Exception ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the owner of number for the account details, by WhatsApp ("whatsapp") or SMS.
     */
    public void askAccountWhatsApp(Context context, String number, String type) {
        String message = getString(R.string.ask_account_details);
        // WhatsApp gets the international digits, e.g. "03001234567" becomes "923001234567". The
        // SMS branch below rebuilds the local form, "0" + "3001234567".
        String phone = formatPhone(number);
        // Any type other than "whatsapp", including null, takes the SMS route.
        if ("whatsapp".equals(type)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://api.whatsapp.com/send?phone=" + phone + "&text=" + Uri.encode(message)));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            sendSms(message, context, "0" + remove92(number));
        }
    }

    /**
     * Shares a money request's pay link (url) with the payer, model's contact, on WhatsApp.
     */
    public void requestMoney(Context context, PaymentModel model, String url) {
        // The sender's name comes from the stored username preference, and the pay link follows a
        // line break.
        String message = "Payment request of Rs " + model.getAmount() + " from "
                + SharedPreferenceClass.getValue("username", "") + ".\nClick here to pay: " + url;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://api.whatsapp.com/send?phone=" + formatPhone(model.getcPhone()) + "&text=" + Uri.encode(message)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a bank or Easypaisa payment, or (payment types ending in "_inquiry") the account check
     * that saves a contact's account. The server's message is shown; a saved account is reported
     * to accountSaved, a sent payment closes the screen.
     */
    public void paymentInitiate(Context context, PaymentModel model) {
        JSONObject body = new JSONObject();
        // A failing put is only logged, and the request still goes out with the fields added so
        // far.
        try {
            body.put("from", model.getFrom());
            body.put("to", model.getTo());
            body.put("amount", model.getAmount());
            body.put("accountNumber", model.getAccountNUmber());
            body.put("bankName", model.getBankName());
            body.put("bankShortName", model.getBankShortName());
            body.put("comment", model.getComment());
            body.put("paymentType", model.getPaymentType());
            body.put("reqId", model.getReqId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog cannot be cancelled, so the user stays on the wait; the success and error
        // callbacks both dismiss it.
        ProgressDialog progressDialog = progressBarDialog(context, getString(R.string.please_wait), false, true);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/easypaisa/payment", body,
                response -> {
                    progressDialog.dismiss();
                    String message = response.optString("message");
                    // Success means code 200 in the body. A missing code reads as 0 and leads to
                    // the error dialog with the server's message.
                    if (response.optInt("code") == 200) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        // An account check, e.g. paymentType "bank_inquiry", stays on the screen
                        // and calls the accountSaved hook. Any other type, or null, runs finish(),
                        // which closes this activity whatever context was passed.
                        if (model.getPaymentType() != null && model.getPaymentType().endsWith("_inquiry")) {
                            accountSaved();
                        } else {
                            finish();
                        }
                    } else {
                        showError(context, message);
                    }
                },
                error -> {
                    progressDialog.dismiss();
                    // A network or timeout error passes null, so the generic message is shown.
                    showError(context, null);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // This service reads the authToken preference from a "token" header, unlike
                // SendMsg's bearer atToken.
                headers.put("token", SharedPreferenceClass.getValue("authToken", ""));
                return headers;
            }
        };
        // 150-second timeout with no retries, so Volley never sends the payment twice.
        request.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));
        MyApplication.getRequestQueue(context).add(request);
    }

    // A contact's account was checked and saved; the screen that saves accounts overrides it.
    public void accountSaved() {
    }

    /**
     * Uploads the phone's contacts, named newName, to the wallet's contact list.
     */
    public void contactsUpload(Context context, String newName) {
        // Contacts are read here only to count them; the request carries the user id, the name and
        // that count in its query string.
        ArrayList<ContactsModel> contacts = getPhoneContacts(new ArrayList<>());
        // Uri.encode escapes the id and the name, so "My Shop" is sent as My%20Shop.
        String url = Urls.urls + "api/contacts/upload?userId=" + Uri.encode(SharedPreferenceClass.getValue("atUserId", ""))
                + "&name=" + Uri.encode(newName) + "&count=" + contacts.size();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> Log.d("contactsUpload", response),
                error -> Log.e("contactsUpload", String.valueOf(error)));
        RequestQueue queue = MyApplication.getRequestQueue(context);
        queue.add(request);
    }

    /**
     * The phone's contacts, added to list and returned (the list as it is without permission).
     */
    public ArrayList<ContactsModel> getPhoneContacts(ArrayList<ContactsModel> list) {
        // Without READ_CONTACTS, the passed list comes back unchanged, holding whatever it already
        // held.
        if (!hasPermissions(this, android.Manifest.permission.READ_CONTACTS)) {
            return list;
        }
        // There is one row per phone number, so a contact with two numbers adds two entries.
        // try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            // query may return null, and then the loop is skipped.
            while (cursor != null && cursor.moveToNext()) {
                ContactsModel model = new ContactsModel();
                // Column indexes follow the projection order: 0 is the display name and 1 the
                // number.
                model.setName(cursor.getString(0));
                model.setNumber(cursor.getString(1));
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // Logo of a bank; no bank art is shipped, so every bank gets the plain placeholder.
    public int getBankLogo(String bankName) {
        return R.drawable.white;
    }

    /**
     * Writes the report HTML to a PDF file named prefix + date and opens it.
     */
    public void makePDF(Context context, ProgressDialog progressDialog, String html, String prefix) {
        try {
            // Same storage choice as saveImageToGallery, under a Reports folder.
            File dir = getExternalFilesDir("Reports");
            if (dir == null) {
                dir = getFilesDir();
            }
            // The name is prefix plus epoch milliseconds, e.g. prefix "Sales_" gives
            // Sales_1709600000000.pdf.
            File file = new File(dir, prefix + System.currentTimeMillis() + ".pdf");
            android.graphics.pdf.PdfDocument document = new android.graphics.pdf.PdfDocument();
            // The WebView is built on the given context and never attached to a window; it exists
            // only to be drawn into the PDF.
            android.webkit.WebView webView = new android.webkit.WebView(context);
            // The page is drawn once it has loaded (drawn before, it comes out blank).
            webView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public void onPageFinished(android.webkit.WebView view, String url) {
                    try {
                        // 595x842 points is an A4 page. Only one page is made, so only the first
                        // 842 points of the laid-out HTML reach the file.
                        android.graphics.pdf.PdfDocument.PageInfo pageInfo = new android.graphics.pdf.PdfDocument.PageInfo.Builder(595, 842, 1).create();
                        android.graphics.pdf.PdfDocument.Page page = document.startPage(pageInfo);
                        view.draw(page.getCanvas());
                        document.finishPage(page);
                        try (OutputStream out = new FileOutputStream(file)) {
                            document.writeTo(out);
                        }
                        // The document is closed once written. Success and failure both dismiss
                        // the progress dialog before the preview or the toast.
                        document.close();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        previewPdf(context, file);
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // layout gives the unattached view the page's size, so the HTML is laid out to that
            // width and the view has an area to draw.
            webView.layout(0, 0, 595, 842);
            // Loading starts here, and the drawing waits for onPageFinished above.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //////////////////// Transaction details /////////////////////

    private void showDetails(Context context, String title, List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            // A line is dropped when it is null, blank or contains "null" anywhere, so "Ref: null"
            // is skipped just like a missing bundle name.
            if (line != null && !line.trim().isEmpty() && !line.contains("null")) {
                sb.append(line).append('\n');
            }
        }
        // trim removes the last line's trailing newline, and the title is the name passed in.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(sb.toString().trim())
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private static String amount(double value) {
        // Uses currencySymbol, grouping and up to two decimals: 1234.567 gives "Rs 1,234.57", and
        // 1200 gives "Rs 1,200".
        return MyApplication.currencySymbol + new DecimalFormat("#,##0.##").format(value);
    }

    /**
     * Lines run date, detail, bundle, number, amount, commission and balance; showDetails drops
     * the empty ones.
     */
    public void showDialogs(String date, String name, double currentBalance, String todaysBalance, double value,
                            String mobileNumber, Context context, double commission, double totalBalance, String detail,
                            String icon, int requestToPay, String bundleName, WalletDetailModel model) {
        List<String> lines = new ArrayList<>();
        lines.add(date);
        lines.add(detail);
        lines.add(bundleName);
        lines.add(mobileNumber);
        lines.add(getString(R.string.amount) + ": " + amount(value));
        // The commission line appears only when it is non-zero.
        if (commission != 0) {
            lines.add(getString(R.string.commission) + ": " + amount(commission));
        }
        lines.add(getString(R.string.balance) + ": " + amount(currentBalance));
        showDetails(context, name, lines);
    }

    /**
     * Same layout as showDialogs without the detail and commission lines.
     */
    public void showDialogswithoutcomiision(String date, String name, double currentBalance, String todaysBalance,
                                            double value, String mobileNumber, Context context, double commission,
                                            String icon, String bundleName) {
        List<String> lines = new ArrayList<>();
        lines.add(date);
        lines.add(bundleName);
        lines.add(mobileNumber);
        lines.add(getString(R.string.amount) + ": " + amount(value));
        lines.add(getString(R.string.balance) + ": " + amount(currentBalance));
        showDetails(context, name, lines);
    }

    public void showCashOutInvoice(String date, String name, double currentBalance, String todaysBalance, double value,
                                   String mobileNumber, Context context, double commission, String icon, String status,
                                   String refundReason, double charged, String extra, String requestId, String bundleName,
                                   WalletDetailModel model) {
        List<String> lines = new ArrayList<>();
        lines.add(date);
        lines.add(mobileNumber);
        lines.add(getString(R.string.amount) + ": " + amount(value));
        // Charges appear only when non-zero. The status, refund reason and request id lines drop
        // out when null, blank or containing "null".
        if (charged != 0) {
            lines.add(getString(R.string.charges) + ": " + amount(charged));
        }
        lines.add(status);
        lines.add(refundReason);
        lines.add(requestId);
        lines.add(getString(R.string.balance) + ": " + amount(currentBalance));
        showDetails(context, name, lines);
    }

    /**
     * Details of a completed money request; type "1" is one this user sent, "2" one they received.
     */
    public void showInvoice(Context context, PayableModel model, String number, String type) {
        List<String> lines = new ArrayList<>();
        lines.add(model.getRequested_Date());
        lines.add(number);
        lines.add(getString(R.string.amount) + ": " + amount(model.getRequestedAmount()));
        lines.add(model.getStatus());
        lines.add(model.getRequestID());
        // Type "1" titles the dialog with the recipient's name; any other type uses the
        // requester's name.
        String name = "1".equals(type) ? model.getReq_to_userName() : model.getReq_from_userName();
        showDetails(context, name, lines);
    }
}
