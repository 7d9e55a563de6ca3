/*
 * Lists the signed-in owner's sub-users and routes taps on them. onCreate only binds views and
 * click handlers. onResume does the loading, so the list is fetched again every time the screen
 * comes back into view, including after CreateSubUser finishes. The fetched list is wrapped in a
 * UserAdapter whose click callback chooses between opening UserDetailScreen and showing a
 * pending-invitation sheet. The progress bar, empty-state layout and RecyclerView found in
 * onCreate are shared with the request callbacks, so onCreate must run before onResume uses them.
 */
package com.eldetec.digidukaan.AccessManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.ApiResponseUserModel;
import com.eldetec.digidukaan.Repository.Models.UserNewModel;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccessManagmentDashboard extends AppCompatActivity {

    RelativeLayout createSubUser;
    ImageButton back;
    ProgressBar progressBar;
    RelativeLayout noRv;
    RecyclerView recyclerView;
    String id;
    /**
     * Replaced with a new adapter on each successful, non-empty load; never updated in place.
     */
    private UserAdapter userAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_managment_dashboard);
        createSubUser = findViewById(R.id.createSubUser);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        createSubUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(AccessManagmentDashboard.this, CreateSubUser.class);
                startActivity(i);
            }
        });


        progressBar=findViewById(R.id.progressBar);
        noRv=findViewById(R.id.noRv);


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {


        // Show the spinner and hide the empty view before each request, so an earlier empty result
        // does not linger while the list reloads.
        progressBar.setVisibility(View.VISIBLE);
        noRv.setVisibility(View.GONE);
        // The saved auth token is sent with the request; an absent key yields the empty-string
        // default.
        String tkn= SharedPreferenceClass.getValue("dokaanToken","");
        Call<ApiResponseUserModel> call= RetrofitClient.getClient().create(ApiService.class).getUserList(tkn);
        call.enqueue(new Callback<ApiResponseUserModel>() {
            @Override
            public void onResponse(Call<ApiResponseUserModel> call, Response<ApiResponseUserModel> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // There are three outcomes. HTTP success with wrapper success fills the list or
                // shows the empty view. HTTP success with wrapper failure leaves the list and the
                // empty view untouched. Any other HTTP status clears the list and shows the empty
                // view.
                if (response.isSuccessful()) {
                    ApiResponse<ApiResponseUserModel> apiResponse = new ApiResponse<>(response.body());
                    if (apiResponse.isSuccessful()) {
                        List<UserNewModel> userList = response.body().getData();
                        // Null and empty lists are treated alike: both drop the adapter and show
                        // the empty view.
                        if(userList!=null && userList.size()>0) {
                            userAdapter = new UserAdapter(userList, user1 -> {
                                // Only status 1 counts as active here; any other status shows the
                                // pending sheet instead of opening the detail screen.
                                if (user1.getStatus() == 1) {
                                    Intent i = new Intent(AccessManagmentDashboard.this, UserDetailScreen.class);
                                    // The id travels as a String extra under the key user, so the
                                    // receiving screen must read it as a string.
                                    i.putExtra("user", String.valueOf(user1.getSub_user_id()));
                                    startActivity(i);
                                } else {
                                    // Both callbacks are empty, so closing the sheet just
                                    // dismisses it and the user stays on this list.
                                    new GenericBottomSheet(AccessManagmentDashboard.this,
                                            "Invitation Pending",
                                            "You can only update active subusers. " +
                                                    user1.getName() + " have not logged in using your invitation, " +
                                                    "Please ask user to login first",
                                            "close", "Ok", false, new WrongOtpCallBacks() {
                                        @Override
                                        public void retry(int type) {
                                        }

                                        @Override
                                        public void close(int type) {
                                        }
                                    }).show(getSupportFragmentManager(), "genericBottomSheet");
                                }

                            });
                            recyclerView.setAdapter(userAdapter);
                        }
                        else{
                            recyclerView.setAdapter(null);
                            noRv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    int statuscode = response.code();
                    recyclerView.setAdapter(null);
                    noRv.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<ApiResponseUserModel> call, Throwable t) {
                // Network or parsing failures end the same way as an HTTP error: spinner hidden,
                // list cleared, empty view shown.
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                noRv.setVisibility(View.VISIBLE);
            }
        });

        super.onResume();
    }
}
