/*
 * Loads the user's notifications from the server once, when the screen is created, and shows them
 * in a vertical list through NotificationAdapter. loadData sends the stored token asynchronously,
 * and the response is checked in three layers: the HTTP status, the ApiResponse wrapper and the
 * code field inside the body. Only a body code of 200 fills the list and attaches an adapter.
 * Every other outcome hides the progress bar and shows the empty-state layout, with a toast on
 * each of them except body codes 400 and 404 and transport failures.
 */
package com.eldetec.digidukaan.Notifications;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.NotificationData;
import com.eldetec.digidukaan.Repository.Models.NotificationResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NotificationHome extends AppCompatActivity {
    ImageButton back;
    ProgressBar progressBar;
    RecyclerView rcv;
    /**
     * Filled with addAll on success, and since loadData runs only from onCreate it is filled at
     * most once per activity instance.
     */
    ArrayList<NotificationData> notificationDataArrayList = new ArrayList<>();
    NotificationAdapter notificationAdapter;
    RelativeLayout noRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_home);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progress);
        rcv = findViewById(R.id.rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(layoutManager);

        noRv = findViewById(R.id.noRV);

        loadData();
    }

    private void loadData() {
        // A fresh ApiService is built on each call. The token stored under "dokaanToken" is sent,
        // or an empty string when none is stored.
        Retrofit retrofit = RetrofitClient.getClient();
        ApiService apiService = retrofit.create(ApiService.class);

        Call<NotificationResponse> call = apiService.getNotification(SharedPreferenceClass.getValue("dokaanToken", ""));

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views directly.
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (!response.isSuccessful()) {
                    noRv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NotificationHome.this
                            , "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    return;
                }
                // Handle the successful response
                NotificationResponse mainData = response.body();

                ApiResponse<NotificationResponse> apiResponse = new ApiResponse<>(mainData);

                if (apiResponse.isSuccessful()) {
                    NotificationResponse appdata = apiResponse.getData();

                    // Past the HTTP and wrapper checks, the body's own code decides: 200 shows the
                    // data, 400 or 404 means nothing to show and is handled without a toast, and
                    // anything else is an error.
                    if (appdata.getCode() == 200) {
                        progressBar.setVisibility(View.GONE);
                        // addAll needs getData() to be non-null. An empty result still gets an
                        // adapter but also shows the empty-state layout.
                        notificationDataArrayList.addAll(appdata.getData());
                        if (notificationDataArrayList.isEmpty()) {
                            noRv.setVisibility(View.VISIBLE);
                        }
                        notificationAdapter = new NotificationAdapter(NotificationHome.this
                                , notificationDataArrayList, new NotificationAdapter.OnClickButtons() {
                            @Override
                            public void onDataChanged(List<String> data) {

                            }
                        },getSupportFragmentManager());

                        rcv.setAdapter(notificationAdapter);
                    } else if (appdata.getCode() == 404 || appdata.getCode() == 400) {
                        noRv.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        noRv.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(NotificationHome.this
                                , "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                    }
                } else {
                    noRv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NotificationHome.this
                            , "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                }
            }

            // Transport failures are logged, the progress bar is hidden and the empty view is shown.
            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // Handle the failure
                t.printStackTrace();
                noRv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
