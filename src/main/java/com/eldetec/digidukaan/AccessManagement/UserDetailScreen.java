/*
 * Shows one sub-user's details and lets the owner change that user's roles or deactivate the user.
 * onCreate wires the views, reads the user id from the "user" intent extra and calls loadAllRoles.
 * Only after that request succeeds does loadSelectedRoles run, so the adapter is always built with
 * the full role catalogue already in the roles field. The update button turns the adapter's
 * current selection into role ids and posts them. The deactivate button asks for confirmation in a
 * bottom sheet before calling CallcancelApi. All three requests send the "dokaanToken" preference
 * value and share one ProgressDialog.
 */
package com.eldetec.digidukaan.AccessManagement;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.Repository.Models.Role;
import com.eldetec.digidukaan.Repository.Models.UserRole;
import com.eldetec.digidukaan.Repository.Models.UserRoleDeailResponaw;
import com.eldetec.digidukaan.Repository.Models.UserRoleResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailScreen extends AppCompatActivity {
    private RecyclerView recyclerView;
    ImageButton back;
    RelativeLayout deactivate, update;
    private UserRoleAdapter adapter;
    /**
     * Full role catalogue, replaced by the getRoles result; the adapter shows one row per entry in
     * this list.
     */
    private List<UserRole> roles = new ArrayList<>();
    /**
     * The user's current roles, rebuilt from the detail response and handed to the adapter, which
     * copies them into its own set.
     */
    private List<UserRole> selectedList = new ArrayList<>();
    /**
     * Role ids the user already holds. The adapter keeps this same list object and removes ids
     * from it when rows are unticked, so those changes also show here.
     */
    private List<Integer> integerList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Kept as a string from the intent; update and deactivate pass it through Integer.parseInt, so
     * a non-numeric or missing id throws there.
     */
    private  String id;
    TextInputEditText tieSubName,tieNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail_screen);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        tieSubName = findViewById(R.id.tieSubName);
        tieNumber = findViewById(R.id.tieNumber);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        deactivate = findViewById(R.id.deactivate);
        deactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation sheet whose message embeds the name currently in tieSubName; only
                // its retry callback starts the deactivation request.
                new GenericBottomSheet(UserDetailScreen.this, "Deactivate", tieSubName.getText().toString()+" will be deactivated immedietly and user will be logged out", "Deactivate","Close", true, new WrongOtpCallBacks() {
                    @Override
                    public void retry(int val) {
                        CallcancelApi();
                    }

                    @Override
                    public void close(int val) {

                    }
                }).show(getSupportFragmentManager(), "GenericBottomSheet");
            }
        });
        update = findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter exists only after loadSelectedRoles succeeds with non-null data;
                // until then the selection counts as empty and the "add at least one access" toast
                // is shown.
                List<UserRole> selectedItems = adapter != null ? adapter.getSelectedItems() : new ArrayList<>();
                if(selectedItems.size()>0){
                    // The stream mapping needs API level 24 or higher; on older devices the click
                    // sends no request and shows no message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        List<Integer> integers = selectedItems.stream()
                                .map(item -> item.getId())
                                .collect(Collectors.toList());
                        if(integers.size()>0){
                            // The body pairs the numeric user id with the ticked role ids. For
                            // example, ticking roles 3 and 7 for user "15" sends 15 with [3, 7].
                            UpdateUserRequest updateUserRequest = new UpdateUserRequest(Integer.parseInt(id), integers);
                            RetrofitClient.getClient().create(ApiService.class).updateRole(SharedPreferenceClass.getValue("dokaanToken", ""), updateUserRequest).enqueue(new Callback<GeneralRequest>() {
                                @Override
                                public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                                    // Success needs four checks to pass in turn: HTTP success, the
                                    // ApiResponse wrapper, code 200 in the body and a message
                                    // containing "success". Only then does the screen close.
                                    if(response.isSuccessful()){
                                        progressDialog.dismiss();
                                        GeneralRequest loginResponse = response.body();
                                        ApiResponse<GeneralRequest> apiResponse = new ApiResponse<>(loginResponse);
                                        if (apiResponse.isSuccessful()) {
                                            GeneralRequest response1 = apiResponse.getData();
                                            if (response1 != null && response1.getCode()==200) {
                                                String success = null;
                                                // Failures while reading the message are only
                                                // logged, leaving success null, so the flow falls
                                                // through to the error branch.
                                                try {
                                                    success = response1.getMessage();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The match ignores case. For example, "Role updated
                                                // SUCCESSFULLY" lowercases to contain "success" and
                                                // closes the screen.
                                                if(success!=null&& success.toLowerCase().contains("success")){
                                                    Toast.makeText(UserDetailScreen.this, "Data Updated Successfully,", Toast.LENGTH_LONG).show();
                                                    finish();
                                        }else{
                                            // The code is 200 but the message does not report
                                            // success. A generic toast is shown, followed by the
                                            // server's error text if any, otherwise its message.
                                            progressDialog.dismiss();
                                            Toast.makeText(UserDetailScreen.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                            try {
                                                if (response1.getError() != null && response1.getError().length() > 0) {
                                                    Toast.makeText(UserDetailScreen.this, "" + response1.getError(), Toast.LENGTH_LONG).show();
                                                } else if (response1.getMessage() != null && response1.getMessage().length() > 0) {
                                                    Toast.makeText(UserDetailScreen.this, "" + response1.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                            }else{
                                                // Reached when the body is null or its code is not
                                                // 200.
                                                Toast.makeText(UserDetailScreen.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }else{
                                        // Non-2xx HTTP status; the body is not read.
                                        Toast.makeText(UserDetailScreen.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                        try {
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<GeneralRequest> call, Throwable t) {
                                    // Network or conversion failure. Each step is wrapped
                                    // separately, so a failing toast does not stop the dialog from
                                    // being dismissed.
                                    t.printStackTrace();
                                    try {
                                        Toast.makeText(UserDetailScreen.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(UserDetailScreen.this, "Please add atleast one access", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Built before loadAllRoles shows it; with setCancelable(false) it blocks back-press
        // dismissal while the requests run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading");
        // The sub-user id comes from the "user" extra of the launching intent and is used by every
        // request on this screen.
        id = getIntent().getStringExtra("user");
        loadAllRoles();
    }

    /**
     * First of two chained loads: it fetches the role catalogue and, on code 200, stores it and
     * starts loadSelectedRoles. The dialog is dismissed before the response is inspected, so every
     * outcome hides it.
     */
    private void loadAllRoles() {
        progressDialog.show();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<UserRoleResponse> call = apiService.getRoles(SharedPreferenceClass.getValue("dokaanToken", ""));
        call.enqueue(new Callback<UserRoleResponse>() {
            @Override
            public void onResponse(Call<UserRoleResponse> call, Response<UserRoleResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    UserRoleResponse userRoleResponse = response.body();
                    ApiResponse<UserRoleResponse> apiResponse = new ApiResponse<>(userRoleResponse);
                    // Any other code stops the chain here, so no adapter is created and the list
                    // stays empty.
                    if (apiResponse.isSuccessful() && userRoleResponse.getCode() == 200) {
                        roles = userRoleResponse.getData();
                        loadSelectedRoles();
                    } else {
                        Toast.makeText(UserDetailScreen.this, "Failed to load roles", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserDetailScreen.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserRoleResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserDetailScreen.this, "Request failed", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Second load: it fetches the sub-user's name, phone and assigned roles, then builds the
     * adapter from the catalogue and those roles.
     */
    private void loadSelectedRoles() {
        progressDialog.show();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<UserRoleDeailResponaw> call = apiService.getSubUserDetails(SharedPreferenceClass.getValue("dokaanToken", ""),id);
        call.enqueue(new Callback<UserRoleDeailResponaw>() {
            @Override
            public void onResponse(Call<UserRoleDeailResponaw> call, Response<UserRoleDeailResponaw> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    UserRoleDeailResponaw selectedRolesResponse = response.body();
                    ApiResponse<UserRoleDeailResponaw> apiResponse = new ApiResponse<>(selectedRolesResponse);
                    if (apiResponse.isSuccessful() && selectedRolesResponse.getCode() == 200) {
                        // Failures while filling the name and phone fields are only logged, so the
                        // roles below are still processed.
                        try {
                            // For example, "925551234" is shown as "05551234". A number without
                            // the prefix is shown unchanged.
                            String phone = selectedRolesResponse.getSub_user_phone();
                            // Show numbers stored with the "92" country prefix in local "0" form
                            if(phone!=null&&phone.length()>0&&phone.startsWith("92"))
                                phone = "0"+phone.substring(2);
                            tieNumber.setText(phone);
                            tieSubName.setText(selectedRolesResponse.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List<Role> data = selectedRolesResponse.getData();
                        if (data != null) {
                            // Clearing avoids duplicate entries if this runs again. The id list is
                            // not cleared, so it accumulates across calls.
                            selectedList.clear();
                            // Each assigned Role is converted to a UserRole with the same id and
                            // name, and its id is recorded for the adapter's id-based tick check.
                            for (Role du : data) {
                                integerList.add(du.getRole_id());
                                UserRole userRole = new UserRole(du.getRole_id(), du.getRole_name());
                                selectedList.add(userRole);
                            }
                            // A new adapter is created on each successful load. The update button
                            // reads whichever adapter is current.
                            adapter = new UserRoleAdapter(roles, selectedList,integerList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(UserDetailScreen.this, "Failed to load selected roles", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserDetailScreen.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<UserRoleDeailResponaw> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserDetailScreen.this, "Request failed", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Deactivates the sub-user by numeric id. On code 200 it shows "User Deactivated" and closes
     * the screen; otherwise a toast is shown and the screen stays open.
     */
    private void CallcancelApi() {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<GeneralRequest> call = apiService.deactive(SharedPreferenceClass.getValue("dokaanToken", ""),Integer.parseInt(id));
        call.enqueue(new Callback<GeneralRequest>() {
            @Override
            public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    GeneralRequest selectedRolesResponse = response.body();
                    ApiResponse<GeneralRequest> apiResponse = new ApiResponse<>(selectedRolesResponse);
                    if (apiResponse.isSuccessful() && selectedRolesResponse.getCode() == 200) {
                        try {
                            // The contains result does not affect the flow. If the message is
                            // null, the thrown exception is caught and both the toast and finish
                            // are skipped.
                            selectedRolesResponse.getMessage().toLowerCase().contains("success");
                            Toast.makeText(UserDetailScreen.this, "User Deactivated", Toast.LENGTH_LONG).show();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(UserDetailScreen.this, "Failed to load selected roles", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserDetailScreen.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<GeneralRequest> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserDetailScreen.this, "Request failed", Toast.LENGTH_LONG).show();
            }
        });
    }
}
