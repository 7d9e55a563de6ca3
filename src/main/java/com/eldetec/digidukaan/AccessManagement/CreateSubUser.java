/*
 * Builds a sub-user invitation from a name, a phone number and a set of chosen roles, then sends
 * it to the server. onCreate binds the views and starts loadData, which fetches the role list and,
 * on a 200 reply, installs the UserRoleAdapter. The create button later asks that adapter for its
 * selected items. The create handler validates the inputs, converts the number, gathers role ids
 * and posts the request. A reply whose message contains success shows a confirmation sheet that
 * closes the screen. The adapter field is the only link between the two flows, so a tap before the
 * roles load sees no selection.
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
import com.eldetec.digidukaan.Repository.Models.SubUserRequest;
import com.eldetec.digidukaan.Repository.Models.UserRole;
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

public class CreateSubUser extends AppCompatActivity {

    RelativeLayout createSubUser;
    ImageButton back;
    /**
     * tieSubName is looked up only at the end of onCreate; the click handler runs after onCreate
     * returns, so it is set by then.
     */
    TextInputEditText tieNumber, tieSubName;
    /**
     * Both hold the values read on the latest tap; number is later rewritten in place to its
     * converted form, which the success message then shows.
     */
    String number = "";
    String name="";

    private RecyclerView recyclerView;
    /**
     * Stays null until the roles request returns code 200; until then the create handler treats
     * the selection as empty.
     */
    private UserRoleAdapter adapter;
    /**
     * loadData appends the integers 1 through 7 and hands this list to UserRoleAdapter as its
     * third argument; loadData runs once from onCreate, so the list holds seven entries.
     */
    List<Integer> rolesN =  new ArrayList<>();
    /**
     * Used only by the create request; loadData shows its own local dialog.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sub_user);

        createSubUser = findViewById(R.id.createSubUser);
        recyclerView=findViewById(R.id.recyclerView);
        tieNumber = findViewById(R.id.tieNumber);

        progressDialog = new ProgressDialog(CreateSubUser.this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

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
                // Values are read again on every tap, so correcting an error and tapping again
                // revalidates from scratch.
                number = tieNumber.getText().toString();
                name = tieSubName.getText().toString();

                // A name of only spaces fails here because trim leaves it empty; the check returns
                // before any dialog is shown.
                if(name==null||name.trim().length()<=0)//to check is the field is empty
                {
                    tieSubName.requestFocus();
                    tieSubName.setError("Required");
                    Toast.makeText(CreateSubUser.this, "Please enter User Name", Toast.LENGTH_LONG).show();
                    return;

                }
                else if(number==null && number.length()<=10)
                {
                    tieNumber.requestFocus();
                    tieNumber.setError("Required");
                    Toast.makeText(CreateSubUser.this, "Please enter User Number", Toast.LENGTH_LONG).show();
                    return;


                }
                else
                {// must start with 03 and contain 11 digits
                    // The number must be exactly 11 characters long and begin with 03. For
                    // example, 03001234567 passes, while 0300123456 (10 characters) and
                    // 04001234567 are rejected.
                    if(!(number.startsWith("03") && number.length()==11)){
                        tieNumber.setError("Invalid number");
                        Toast.makeText(CreateSubUser.this, "Please enter a valid user number (03xxxxxxxxx)", Toast.LENGTH_LONG).show();
                        return;

                    }
                    else {

                        // The dialog is not cancelable, so every branch below must dismiss it or
                        // the screen stays blocked.
                        progressDialog.setTitle("Please wait");
                        progressDialog.setMessage("Loading");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // Without a loaded adapter this is an empty list, which leads to the
                        // select-at-least-one-access toast.
                        List<UserRole> selectedItems = adapter != null ? adapter.getSelectedItems() : new ArrayList<UserRole>();
                        // Stream and Collectors need API level 24; on older devices the dialog is
                        // dismissed and nothing is sent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            List<Integer> selectedIds = selectedItems.stream()
                                    .map(UserRole::getId)
                                    .collect(Collectors.toList());

                            // An empty selection is caught here before any request is made.
                            if(selectedIds.size()>0) {
                                // Drop the leading 0 and prefix 92: 03001234567 becomes 3001234567
                                // and then 923001234567. UserAdapter reverses this when it shows a
                                // phone.
                                number = number.substring(1);
                                number = "92" + number;
                                SubUserRequest subUserReq = new SubUserRequest(number, name, selectedIds);
                                String tkn = SharedPreferenceClass.getValue("dokaanToken", "");
                                Call<GeneralRequest> call = RetrofitClient.getClient().create(ApiService.class).createSubUser(tkn, subUserReq);
                                call.enqueue(new Callback<GeneralRequest>() {
                                    @Override
                                    public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                                        // The dialog is dismissed as soon as a 2xx reply arrives,
                                        // before its body is examined.
                                        if (response.isSuccessful()) {
                                            progressDialog.dismiss();
                                            GeneralRequest generalRequest = response.body();
                                            ApiResponse<GeneralRequest> apiResponse = new ApiResponse<GeneralRequest>(generalRequest);
                                            // If the wrapper reports failure nothing more happens;
                                            // the dialog is already gone and no message is shown.
                                            if (apiResponse.isSuccessful()) {
                                                GeneralRequest note = apiResponse.getData();

                                                // Success needs both code 200 and a message that
                                                // contains success in any letter case. For example,
                                                // a message of User Created Successfully passes,
                                                // while a 200 reply saying Already exists goes to
                                                // the error toasts below.
                                                if (null != note && note.getCode() == 200) {


                                                        String message = null;
                                                        try {
                                                            // If reading the message throws, message is left
                                                            // null, so the check below falls through to the
                                                            // error branch.
                                                            message = note.getMessage();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            message = null;
                                                        }
                                                        if ( message !=null && message.toLowerCase().contains("success")) {

                                                            Toast.makeText(CreateSubUser.this, "User Created Successfully,",Toast.LENGTH_LONG).show();
                                                            // Both callbacks call finish, so the screen closes
                                                            // whichever button is pressed; the dashboard then
                                                            // reloads its list in onResume.
                                                            new GenericBottomSheet(CreateSubUser.this,
                                                                    "User Created",
                                                                    "An SMS with PIN is sent to " + number + ", " +
                                                                            "Please ask " + name + " to check SMS and login using that PIN " +
                                                                            "this PIN is only valid for next 72 hours",
                                                                    "Close", "Close", false, new WrongOtpCallBacks() {
                                                                @Override
                                                                public void retry(int type) {
                                                                    finish();
                                                                }

                                                                @Override
                                                                public void close(int type) {
                                                                    finish();
                                                                }
                                                            }).show(getSupportFragmentManager(), "GenericBottomSheet");


                                                        } else {
                                                            progressDialog.dismiss();

                                                            try {
                                                                // An error text is preferred over the message, and
                                                                // the generic text is shown only when both are null
                                                                // or empty.
                                                                if (null != note.getError() && note.getError().length() > 0) {
                                                                    Toast.makeText(CreateSubUser.this, "" + note.getError(), Toast.LENGTH_LONG).show();
                                                                } else if (null != note.getMessage() && note.getMessage().length() > 0) {
                                                                    Toast.makeText(CreateSubUser.this, "" + note.getMessage(), Toast.LENGTH_LONG).show();

                                                                } else {
                                                                    Toast.makeText(CreateSubUser.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    } else {
                                                        // This branch also covers a null note. The getter
                                                        // call then throws, the catch absorbs it and no
                                                        // toast appears, but the dismiss below still runs.
                                                        try {
                                                            if (note.getError() != null && note.getError().length() > 0) {
                                                                Toast.makeText(CreateSubUser.this, "" + note.getError(), Toast.LENGTH_LONG).show();
                                                            } else if (note.getMessage() != null && note.getMessage().length() > 0) {
                                                                Toast.makeText(CreateSubUser.this, "" + note.getMessage(), Toast.LENGTH_LONG).show();

                                                            } else {
                                                                Toast.makeText(CreateSubUser.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            progressDialog.dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                            }
                                        } else {
                                            // Non-2xx replies show the generic text without
                                            // reading the error body.
                                            Toast.makeText(CreateSubUser.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                                            try {
                                                progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GeneralRequest> call, Throwable t) {
                                        // Transport failures show the same generic text and always
                                        // release the dialog.
                                        t.printStackTrace();
                                        try {
                                            Toast.makeText(CreateSubUser.this, "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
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
                            else{
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(CreateSubUser.this,"Please Select Atleast One Access",Toast.LENGTH_LONG).show();

                            }
                        } else {
                            progressDialog.dismiss();
                        }




                    }



                }

            }
        });

        tieSubName = findViewById(R.id.tieSubName);

        loadData();
    }

    /**
     * Runs once from onCreate: fills rolesN, then requests the role list with the saved token and
     * installs the adapter from the reply.
     */
    private void loadData() {

        rolesN.add(1);
        rolesN.add(2);
        rolesN.add(3);
        rolesN.add(4);
        rolesN.add(5);
        rolesN.add(6);
        rolesN.add(7);

        // This local dialog shadows the field, so only the callbacks below can dismiss it; each
        // path through them does.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("loading");

        progressDialog.show();

        String tkn = SharedPreferenceClass.getValue("dokaanToken","");

        Call<UserRoleResponse> call = RetrofitClient.getClient().create(ApiService.class).getRoles(tkn);

        call.enqueue(new Callback<UserRoleResponse>() {
            @Override
            public void onResponse(Call<UserRoleResponse> call, Response<UserRoleResponse> response) {
                if (response.isSuccessful())
                {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UserRoleResponse body = response.body();
                    ApiResponse<UserRoleResponse> apiResponse = new ApiResponse<UserRoleResponse>(body);
                    if (apiResponse.isSuccessful())
                    {
                        UserRoleResponse userRoleResponse = apiResponse.getData();
                        // Only code 200 installs the adapter; any other code leaves the list empty
                        // and shows no message.
                        if (userRoleResponse.getCode() == 200)
                        {
                            //success
                            List<UserRole> userRoleList  = response.body().getData();
                            //pass it to adapter
                            adapter = new UserRoleAdapter(userRoleList, userRoleList,rolesN);
                            // From here on, the create handler reads the role selection through
                            // the adapter field.
                            recyclerView.setAdapter(adapter);

                        }
                    }
                    else
                    {
                        // Here the HTTP call succeeded but the wrapper did not; the dialog was
                        // already dismissed above.
                        Toast.makeText(CreateSubUser.this, "Something went wrong ", Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    // Non-2xx replies show a toast first and then release the dialog.
                    Toast.makeText(CreateSubUser.this, "Something went wrong", Toast.LENGTH_LONG).show();

                    int statusCode = response.code();
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


            @Override
            public void onFailure(Call<UserRoleResponse> call, Throwable t) {

                Toast.makeText(CreateSubUser.this, "Something went wrong", Toast.LENGTH_LONG).show();
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
