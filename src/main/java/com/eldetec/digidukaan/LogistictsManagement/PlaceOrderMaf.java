/*
 * Pickup-request screen for a courier service. On opening it plays a searching animation, which is
 * swapped for a no-rider image after three seconds. It offers a dialog that closes the screen when
 * the saved address contains neither of two city names. The weight field recomputes a fee as it is
 * edited. The pickup button posts a fixed JSON order to the courier's create-order endpoint and
 * shows the returned tracking number in a toast.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderMaf extends AppCompatActivity {
    ImageView imageView;
    TextInputEditText edWeight;
    TextView totaltxt;
    Button requestPickup;
    ImageView gifPlaceHolder;
    Button btnRetry;
    int attemptCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_maf);
        imageView=findViewById(R.id.img_view);
        edWeight=findViewById(R.id.edWeight);
        requestPickup=findViewById(R.id.requestPickup);
        gifPlaceHolder=findViewById(R.id.gifPlaceHolder);
        btnRetry=findViewById(R.id.btnRetry);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry only replays the three-second animation and counts the tap; no network
                // call is made.
                attemptCount++;
                Glide.with(PlaceOrderMaf.this).asGif().load(R.drawable.searching).into(gifPlaceHolder);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        gifPlaceHolder.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_found_rider));
                    }
                },3000);

            }
        });

        // An empty saved address skips the city check, so the screen stays open.
        String address = Dashboard.getPREF_Address(PlaceOrderMaf.this);
        if (address.length()>0) {
            // The address is lowercased so the city names match regardless of case. The sorry
            // dialog appears only when neither name occurs anywhere in the address, and its OK
            // button also finishes the activity.
            String adrss = address.toLowerCase();
            if (!adrss.contains("faisalabad")) {
                if (!adrss.contains("rawalpindi")) {

                    Dialog dialogSorry = new Dialog(PlaceOrderMaf.this);
                    dialogSorry.setContentView(R.layout.sorry_dialog);
                    Button ok = dialogSorry.findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogSorry.dismiss();
                            finish();
                        }
                    });
                    dialogSorry.show();
                }
            }
        }

        requestPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this thread's StrictMode policy with one that permits everything; the
                // new policy stays in force after the click returns.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // A new client is built on every tap.
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .build();
                // The body is JSON text but is sent as text/plain, matching the Content-Type
                // header set below.
                MediaType mediaType = MediaType.parse("text/plain");
                RequestBody body = RequestBody.create(mediaType, "{\n" +
                        "\"auth_key\":\"YOUR_AUTH_KEY\",\n" +
                        "\"service_type\":\"Cash On Delivery\",\n" +
                        "\"origin\":\"Gujranwala\",\n" +
                        "\"destination\":\"sahiwal\",\n" +
                        "\"receiver_name\":\"Sample Receiver\",\n" +
                        "\"receiver_phone\":\"03000000000\",\n" +
                        "\"receiver_email\":\"receiver@example.com\",\n" +
                        "\"receiver_address\":\"xyz\",\n" +
                        "\"pieces\":\"5\",\n" +
                        "\"weight\":\"2\",\n" +
                        "\"collection_amount\":\"1200\",\n" +
                        "\"product_description\":\"xyz\",\n" +
                        "\"special_instruction\":\"xyz\",\n" +
                        "\"client_code\":\"YOUR_CLIENT_CODE\",\n" +
                        "\"product_id\":\"123234\"\n" +
                        "}");
                Request request = new Request.Builder()
                        .url("https://www.mafexpress.com/portal/API/CreateOrder.php")
                        .method("POST", body)
                        .addHeader("auth_key", "YOUR_AUTH_KEY")
                        .addHeader("Content-Type", "text/plain")
                        .addHeader("Cookie", "PHPSESSID=YOUR_SESSION_ID")
                        .build();
                // The call runs off the main thread; its answer is read back on it.
                FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on OkHttp's background thread, because string()
                        // does blocking I/O and can consume the body only once. Only the resulting
                        // String is passed to the UI thread.
                        String teString= response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Success is detected by looking for this phrase in the raw
                                    // text before any parsing. Any other reply is ignored without
                                    // a message, and a JSON parse error is only logged.
                                    if (teString.contains("created successfully"))
                                    {
                                        JSONObject jsonObject=new JSONObject(teString);
                                        // Stays empty if the reply has no tracking_no key, so the
                                        // second toast then ends right after the colon.
                                        String tracking_no ="";
                                        if (jsonObject.has("tracking_no"))
                                        {
                                            tracking_no = jsonObject.getString("tracking_no");
                                        }
                                        Toast.makeText(PlaceOrderMaf.this, "Order Created Successfully", Toast.LENGTH_SHORT).show();

                                        Toast.makeText(PlaceOrderMaf.this, "Tracking number is :"+tracking_no, Toast.LENGTH_LONG).show();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });

        totaltxt=findViewById(R.id.totaltext);
        edWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Empty input leaves the last total on screen. For example, typing 2.5 gives 2.5 ×
                // 99 = 247.5, which Math.round turns into 248.
                if (s.length()>0)
                {
                    double wgt;
                    try {
                        wgt=Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        // Partial input such as "." is not a number yet
                        return;
                    }
                    double fee = wgt * 99.0;
                    totaltxt.setText(getString(R.string.total_fee) + String.valueOf(Math.round(fee)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Initial search animation: after three seconds the no-rider image replaces it, the same
        // sequence that Retry replays.
        Glide.with(PlaceOrderMaf.this).asGif().load(R.drawable.searching).into(gifPlaceHolder);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                gifPlaceHolder.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_found_rider));
            }
        },3000);

    }
}
