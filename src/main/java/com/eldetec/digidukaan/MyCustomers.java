/*
 * Shows the shop's customers. loadData fetches them through Retrofit with a stored token, merges
 * entries that share a phone, sorts them by order count and hands the list to a RecyclerView
 * adapter, with a shimmer placeholder shown until the reply arrives. The search box and its cancel
 * button swap in new adapters, either over filtered copies or over the full list. Adapter
 * callbacks open the customer's orders, the dialer or a messaging app, and they set Minimize false
 * first. onTrimMemory and onResume use Minimize and Lock to show the lock screen when the app
 * returns from the background.
 */
package com.eldetec.digidukaan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.MyCustomerAdapter;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CustomerResponseModel;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.model.MyCustomerModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCustomers extends ParentClass implements WhatsappBottomSheet.BottomSheetListener{
    RecyclerView rcvMyCustomer;
    /**
     * Empty-state view, shown when the fetch yields no customers or when a search matches no name.
     */
    RelativeLayout noCustomerRv;
    /**
     * Master list, filled by loadData, merged by phone and sorted. Search results are built from
     * copies of its entries, so filtering never changes this list.
     */
    ArrayList<MyCustomerModel> myCustomersArrayList = new ArrayList<>();
    /**
     * Stays null until loadData gets at least one customer. The search and cancel handlers test
     * it, so typing before the data arrives does nothing, and clearing the text only hides the
     * empty-state view.
     */
    MyCustomerAdapter adapter1 = null;
    TextView tvHead;
    EditText search;
    ImageButton back,cancel;
    ShimmerFrameLayout shimmerFrameLayout;
    Button shareOnWhatsapp;
    /**
     * Row holding the share button. The empty-data and unsuccessful-response branches show it, and
     * it is hidden once customers are listed.
     */
    RelativeLayout rlButton;
    /**
     * True while leaving the screen would mean going to the background. Actions that open another
     * screen or app set it false, so the resume that follows is not treated as a return from the
     * background.
     */
    private boolean Minimize = true;
    /**
     * Set by onTrimMemory when the UI is hidden and a passcode or fingerprint lock is on; onResume
     * reads and clears it.
     */
    private boolean Lock = false;
    /**
     * Phone of the customer whose message button was last tapped. The chooser sheet calls back
     * into onWhatsappClicked or onWhatsapp4bClicked, which read it, so it must be set before the
     * sheet is shown.
     */
    String phone;

    /**
     * Runs when the system reports that the app's UI is no longer visible. The passcode setting is
     * stored as the string "true" while the fingerprint setting is a boolean preference, and
     * either one arms the lock for the next resume.
     */
    @Override
    public void onTrimMemory(int level) {
        if(level == TRIM_MEMORY_UI_HIDDEN)
        {
            String PassCodeEnabled = EnablePassCodeActivty.getPREF_PassCodeEnabled(MyCustomers.this);
            boolean isFingerprintEnabled = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            if(PassCodeEnabled.equals("true") || isFingerprintEnabled){
                Lock = true;
            }
        }
    }

    /**
     * Lock and Minimize together decide the action. With Lock true and Minimize true, it starts
     * LockScreenActivty and sets both flags false. With Lock true and Minimize false, as after
     * opening the dialer or a chat, it only sets Minimize back to true and leaves Lock armed. With
     * Lock false it does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Lock) {
            if (Minimize){
                Intent intent = new Intent(MyCustomers.this, LockScreenActivty.class);
                // Minimize is cleared before the lock screen starts, because that start is itself
                // a move to another screen.
                Minimize = false;
                startActivity(intent);
                Lock = false;
            }
            else Minimize = true;
        }
    }
    /**
     * Treats leaving through the system back key as in-app navigation, the same as the header back
     * button.
     */
    @Override
    public void onBackPressed() {
        Minimize = false;
        super.onBackPressed();
    }

    /**
     * Firestore handle, used only when the share message is sent, to mark the business document as
     * shared.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_my_customers);
        rcvMyCustomer = findViewById(R.id.rcvMyCustomer);
        noCustomerRv = findViewById(R.id.noCategoryFound);
        tvHead = findViewById(R.id.tvHead);
        shareOnWhatsapp = findViewById(R.id.shareOnWhatsapp);
        rlButton = findViewById(R.id.rlButton);
        back = findViewById(R.id.back);
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        // The placeholder animates until a loadData callback or a search handler hides it.
        shimmerFrameLayout.startShimmer();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcvMyCustomer.setLayoutManager(linearLayoutManager);
        // search is looked up after this listener is set. This works because the listener reads
        // search only on click, after onCreate has finished.
        cancel = findViewById(R.id.cancel);

        // Leaving through the header arrow is in-app navigation, so Minimize is cleared before
        // finish.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;
                noCustomerRv.setVisibility(View.GONE);
                finish();
            }
        });
        // Shares the shop's ordering link through the system chooser; see the one-argument
        // sendToWhatsApp.
        shareOnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToWhatsApp("");
            }
        });

        // Resets the search. It does nothing before the first load; otherwise it empties the
        // field, hides the keyboard and the cancel button, and puts the full list back.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter1!=null) {
                    // Setting the text to null also fires onTextChanged with empty text, which
                    // runs the watcher's restore branch before this handler builds its own
                    // adapter.
                    search.setText(null);
                    search.clearFocus();
                    noCustomerRv.setVisibility(View.GONE);
                    // The keyboard is closed using the search field's window token.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    cancel.setVisibility(View.GONE);
                    // Positions reported by this adapter index myCustomersArrayList, so its
                    // callbacks read from that list.
                    adapter1 = new MyCustomerAdapter(myCustomersArrayList, MyCustomers.this, new callInterface() {
                        @Override
                        public void orders(int position) {
                            Minimize = false;
                            Intent intent = new Intent(MyCustomers.this, SingleCustomerOrders.class);
                            intent.putExtra("name", myCustomersArrayList.get(position).getName());
                            intent.putExtra("phone", myCustomersArrayList.get(position).getPhone());
                            intent.putExtra("id", myCustomersArrayList.get(position).getId());
                            startActivity(intent);
                        }

                        @Override
                        public void call(int position) {
                        }

                        // Chooses how to open a chat. If both WhatsApp and WhatsApp Business are
                        // installed, it shows a sheet that lets the user pick, storing phone first
                        // for the sheet's callback. If only one is installed, that app's chat
                        // opens directly. If neither is installed, a toast is shown.
                        @Override
                        public void whatsapp(int position) {
                            Minimize = false;
                            boolean isInstalledWhatsApp = appInstalledOrNot("com.whatsapp");
                            boolean isInstalledWhatsappBusiness = appInstalledOrNot("com.whatsapp.w4b");
                            phone = myCustomersArrayList.get(position).getPhone();
                            if (isInstalledWhatsApp && isInstalledWhatsappBusiness) {
                                WhatsappBottomSheet whatsappBottomSheet = new WhatsappBottomSheet();
                                whatsappBottomSheet.show(getSupportFragmentManager(), "whatsappBottomSheet");
                            } else {
                                if (isInstalledWhatsApp) {
                                    sendToWhatsApp("com.whatsapp", myCustomersArrayList.get(position).getPhone());
                                } else {
                                    if (isInstalledWhatsappBusiness) {
                                        sendToWhatsApp("com.whatsapp.w4b", myCustomersArrayList.get(position).getPhone());
                                    } else
                                        Toast.makeText(MyCustomers.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    // Setting the new adapter replaces whatever rows were shown, filtered or not.
                    rcvMyCustomer.setAdapter(adapter1);
                    shimmerFrameLayout.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                }
            }
        });
        search = findViewById(R.id.search);

        // Live filter: each text change rebuilds the adapter, either over copies of the matching
        // entries or over the full list.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty query is applied only after the data has loaded, since adapter1 is
                // null until then.
                if (s != null && s.length() > 0) {
                    if (adapter1 != null) {
                        cancel.setVisibility(View.VISIBLE);
                        // Matches are copied into a new list, and positions from the filtered
                        // adapter index this list, not the full one. Example: with a full list of
                        // "abc", "def" and "xabc" and the query "ABC", the result is "abc" and
                        // "xabc", and position 1 is "xabc".
                        ArrayList<MyCustomerModel> searchArrayList = new ArrayList<>();
                        for (int i = 0; i < myCustomersArrayList.size(); i++) {
                            // Case-insensitive substring test on the name only; phone and other
                            // fields are not searched.
                            if (myCustomersArrayList.get(i).getName().toLowerCase().contains(s.toString().toLowerCase()))
                            {
                                // Only name, count, phone and id are copied; address, city and
                                // amount stay unset on the copies.
                                MyCustomerModel myCustomerModel = new MyCustomerModel();
                                myCustomerModel.setName(myCustomersArrayList.get(i).getName());
                                myCustomerModel.setCount(myCustomersArrayList.get(i).getCount());
                                myCustomerModel.setPhone(myCustomersArrayList.get(i).getPhone());
                                myCustomerModel.setId(myCustomersArrayList.get(i).getId());
                                searchArrayList.add(myCustomerModel);
                            }
                        }
                        // Callbacks here must read searchArrayList, because positions refer to the
                        // filtered rows.
                        adapter1 = new MyCustomerAdapter(searchArrayList, MyCustomers.this, new callInterface() {
                            @Override
                            public void orders(int position) {
                                Minimize = false;
                                Intent intent = new Intent(MyCustomers.this, SingleCustomerOrders.class);
                                intent.putExtra("name", searchArrayList.get(position).getName());
                                intent.putExtra("phone", searchArrayList.get(position).getPhone());
                                intent.putExtra("id", searchArrayList.get(position).getId());
                                startActivity(intent);
                            }

                            @Override
                            public void call(int position) {
                            }

                            // Same installed-app choice as in the cancel handler, applied to the
                            // tapped search result.
                            @Override
                            public void whatsapp(int position) {
                                Minimize = false;
                                boolean isInstalledWhatsApp = appInstalledOrNot("com.whatsapp");
                                boolean isInstalledWhatsappBusiness = appInstalledOrNot("com.whatsapp.w4b");
                                phone = searchArrayList.get(position).getPhone();
                                if (isInstalledWhatsApp && isInstalledWhatsappBusiness) {
                                    WhatsappBottomSheet whatsappBottomSheet = new WhatsappBottomSheet();
                                    whatsappBottomSheet.show(getSupportFragmentManager(), "whatsappBottomSheet");
                                } else {
                                    if (isInstalledWhatsApp) {
                                        sendToWhatsApp("com.whatsapp", searchArrayList.get(position).getPhone());
                                    } else {
                                        if (isInstalledWhatsappBusiness) {
                                            sendToWhatsApp("com.whatsapp.w4b", searchArrayList.get(position).getPhone());
                                        } else
                                            Toast.makeText(MyCustomers.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        rcvMyCustomer.setAdapter(adapter1);
                        // When nothing matches, the empty-state view is shown over the empty list.
                        if (searchArrayList.size() == 0) {
                            noCustomerRv.setVisibility(View.VISIBLE);
                        } else {
                            noCustomerRv.setVisibility(View.GONE);
                        }
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmer();
                    }
                } else {
                    // Empty query: the empty-state view is hidden first and shown again below only
                    // if the full list itself is empty.
                    noCustomerRv.setVisibility(View.GONE);
                    if (adapter1 != null) {
                        // Restores the full sorted list, with the same callbacks as the cancel
                        // handler.
                        adapter1 = new MyCustomerAdapter(myCustomersArrayList, MyCustomers.this, new callInterface() {
                            @Override
                            public void orders(int position) {
                                Minimize = false;
                                Intent intent = new Intent(MyCustomers.this, SingleCustomerOrders.class);
                                intent.putExtra("name", myCustomersArrayList.get(position).getName());
                                intent.putExtra("phone", myCustomersArrayList.get(position).getPhone());
                                intent.putExtra("id", myCustomersArrayList.get(position).getId());
                                startActivity(intent);
                            }

                            @Override
                            public void call(int position) {
                            }

                            @Override
                            public void whatsapp(int position) {
                                Minimize = false;
                                boolean isInstalledWhatsApp = appInstalledOrNot("com.whatsapp");
                                boolean isInstalledWhatsappBusiness = appInstalledOrNot("com.whatsapp.w4b");
                                phone = myCustomersArrayList.get(position).getPhone();
                                if (isInstalledWhatsApp && isInstalledWhatsappBusiness) {
                                    WhatsappBottomSheet whatsappBottomSheet = new WhatsappBottomSheet();
                                    whatsappBottomSheet.show(getSupportFragmentManager(), "whatsappBottomSheet");
                                } else {
                                    if (isInstalledWhatsApp) {
                                        sendToWhatsApp("com.whatsapp", myCustomersArrayList.get(position).getPhone());
                                    } else {
                                        if (isInstalledWhatsappBusiness) {
                                            sendToWhatsApp("com.whatsapp.w4b", myCustomersArrayList.get(position).getPhone());
                                        } else
                                            Toast.makeText(MyCustomers.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        rcvMyCustomer.setAdapter(adapter1);
                        if (myCustomersArrayList.size() > 0) {
                            noCustomerRv.setVisibility(View.GONE);
                        } else {
                            noCustomerRv.setVisibility(View.VISIBLE);
                        }
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmer();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The fetch starts last, after every listener is in place.
        loadData();
    }

    /**
     * Match flag for the merge loop in loadData, reset before each incoming customer is checked.
     */
    boolean bFound = false;

    /**
     * Fetches the customers asynchronously. Retrofit delivers onResponse or onFailure on the main
     * thread, so the callbacks update views directly. Every outcome ends by stopping and hiding
     * the shimmer.
     */
    private void loadData(){
        NewOTPActivity.getPREF_PhoneNumber(MyCustomers.this);
        // The token is read from shared preferences under "dokaanToken" and passed to
        // getMyCustomers.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<CustomerResponseModel> call = apiService.getMyCustomers(token);

        call.enqueue(new Callback<CustomerResponseModel>() {
            @Override
            public void onResponse(Call<CustomerResponseModel> call, Response<CustomerResponseModel> response) {
                // Log the response code and headers
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // Non-2xx replies skip parsing and show the empty state together with the share
                // row.
                if (response.isSuccessful()) {
                    // Wrap response.body() in ApiResponse<CustomerResponseModel>
                    ApiResponse<CustomerResponseModel> apiResponse = new ApiResponse<>(response.body());
                    CustomerResponseModel data = apiResponse.getData();

                    // A null array and an empty array both end in the same empty state as a
                    // non-2xx reply.
                    if (data.getData() != null) {
                        if (data.getData().length > 0) {
                            int size = data.getData().length;
                            // Each server row becomes a MyCustomerModel, which is either added or
                            // merged into an existing entry that has the same phone.
                            for (int i = 0; i < size; i++) {
                                MyCustomerModel myCustomerModel = new MyCustomerModel();
                                myCustomerModel.setAddress(data.getData()[i].getCustomerName());
                                myCustomerModel.setName(data.getData()[i].getCustomerName());
                                myCustomerModel.setId(data.getData()[i].getCustomerId());
                                // If reading the phone throws, a fixed fallback string is stored
                                // instead, so all rows that fail here share one phone and merge
                                // together.
                                try {
                                    myCustomerModel.setPhone(data.getData()[i].getCustomerPhone());
                                } catch (Exception e) {
                                    myCustomerModel.setPhone("0300");
                                }

                                // City and amount are fixed strings for every row; the amount is
                                // the value the merge below sums.
                                myCustomerModel.setCity("lhr");
                                // The order total arrives as a string. A null or non-numeric value
                                // makes Integer.parseInt throw NumberFormatException, which is not
                                // caught here.
                                myCustomerModel.setCount(Integer.parseInt(data.getData()[i].getTotalOrders()));
                                myCustomerModel.setAmount("100");

                                // Check if the customer is already in the ArrayList
                                if (myCustomersArrayList.size() > 0) {
                                    // Iterate the ArrayList once to check if the customer is already there
                                    int arraySize = myCustomersArrayList.size();
                                    // Entries are merged by phone, and the first entry's name and
                                    // id are kept. A duplicate adds its own order total to count,
                                    // and adds its amount. Example: existing count 3 and amount
                                    // "100", then a duplicate with count 2 and amount "100", gives
                                    // count 5 and amount "200.0".
                                    bFound = false; // Flag to track if the customer is found
                                    // Phones in the list are unique, because a row is added only
                                    // when no entry matched. So at most one j matches, even though
                                    // the loop does not stop early.
                                    for (int j = 0; j < arraySize; j++) {
                                        // Exact string comparison: numbers written differently,
                                        // for example with spaces, count as different customers.
                                        if (myCustomersArrayList.get(j).getPhone().equals(myCustomerModel.getPhone())) {
                                            bFound = true; // Customer found
                                            // If customer is found, update the existing instance
                                            int count = myCustomersArrayList.get(j).getCount();
                                            String amount = myCustomersArrayList.get(j).getAmount();
                                            // An entry with no amount counts as zero.
                                            if (amount == null) {
                                                amount = "0";
                                            }
                                            count += myCustomerModel.getCount();
                                            amount = String.valueOf(((Double.parseDouble(amount)) + Double.parseDouble(myCustomerModel.getAmount() == null ? "0" : myCustomerModel.getAmount())));
                                            myCustomersArrayList.get(j).setAmount(amount);
                                            myCustomersArrayList.get(j).setCount(count);
                                        }
                                    }
                                    // If customer is not found, add it
                                    if (!bFound)
                                        myCustomersArrayList.add(myCustomerModel);
                                } else {
                                    // The first row is added without a scan.
                                    myCustomersArrayList.add(myCustomerModel);
                                }
                            }
                            if (myCustomersArrayList.size() == 0) {
                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);
                                noCustomerRv.setVisibility(View.VISIBLE);
                                rlButton.setVisibility(View.VISIBLE);
                            } else {
                                // Sorts by order count, highest first, by comparing model2 to
                                // model1. Example: counts 2, 7 and 5 become 7, 5 and 2.
                                // Collections.sort is stable, so ties keep their merge order.
                                Collections.sort(myCustomersArrayList, new Comparator<MyCustomerModel>() {
                                    @Override
                                    public int compare(MyCustomerModel model1, MyCustomerModel model2) {
                                        return Integer.compare(model2.getCount(), model1.getCount());
                                    }
                                });

                                // Positions index the sorted master list; the callbacks open the
                                // orders screen, the dialer or a chat.
                                adapter1 = new MyCustomerAdapter(myCustomersArrayList, MyCustomers.this, new callInterface() {
                                    @Override
                                    public void orders(int position) {
                                        Minimize = false;
                                        // SingleCustomerOrders receives name, phone and id as
                                        // extras under these keys.
                                        Intent intent = new Intent(MyCustomers.this, SingleCustomerOrders.class);
                                        intent.putExtra("name", myCustomersArrayList.get(position).getName());
                                        intent.putExtra("phone", myCustomersArrayList.get(position).getPhone());
                                        intent.putExtra("id", myCustomersArrayList.get(position).getId());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void call(int position) {
                                        Minimize = false;
                                        String phone = myCustomersArrayList.get(position).getPhone();
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user places the call.
                                        Intent Phone = new Intent(Intent.ACTION_DIAL);
                                        Phone.setData(Uri.parse("tel:" + phone));
                                        startActivity(Phone);
                                    }

                                    @Override
                                    public void whatsapp(int position) {
                                        Minimize = false;
                                        boolean isInstalledWhatsApp = appInstalledOrNot("com.whatsapp");
                                        boolean isInstalledWhatsappBusiness = appInstalledOrNot("com.whatsapp.w4b");
                                        phone = myCustomersArrayList.get(position).getPhone();
                                        if (isInstalledWhatsApp && isInstalledWhatsappBusiness) {
                                            WhatsappBottomSheet whatsappBottomSheet = new WhatsappBottomSheet();
                                            whatsappBottomSheet.show(getSupportFragmentManager(), "whatsappBottomSheet");
                                        } else {
                                            if (isInstalledWhatsApp) {
                                                sendToWhatsApp("com.whatsapp", myCustomersArrayList.get(position).getPhone());
                                            } else {
                                                if (isInstalledWhatsappBusiness) {
                                                    sendToWhatsApp("com.whatsapp.w4b", myCustomersArrayList.get(position).getPhone());
                                                } else
                                                    Toast.makeText(MyCustomers.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                                rcvMyCustomer.setAdapter(adapter1);
                                shimmerFrameLayout.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmer();
                                // Once customers are listed, the share row and the empty-state
                                // view are hidden.
                                rlButton.setVisibility(View.GONE);
                                noCustomerRv.setVisibility(View.GONE);
                            }
                        } else {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            rlButton.setVisibility(View.VISIBLE);
                            noCustomerRv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The views are changed inside a try that catches only
                        // Resources.NotFoundException; any other exception still propagates.
                        try {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            rlButton.setVisibility(View.VISIBLE);
                            noCustomerRv.setVisibility(View.VISIBLE);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        rlButton.setVisibility(View.VISIBLE);
                        noCustomerRv.setVisibility(View.VISIBLE);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Called on network errors or when the reply cannot be converted. It shows the empty
            // state and a network error toast and leaves rlButton as it was.
            @Override
            public void onFailure(Call<CustomerResponseModel> call, Throwable t) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                noCustomerRv.setVisibility(View.VISIBLE);
                Toast.makeText(MyCustomers.this, R.string.netErr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shares the shop's link as plain text through the system chooser, then records that the shop
     * was shared, both in preferences and in Firestore.
     */
    private void sendToWhatsApp(String app) {
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        // Drops the first two characters of the stored number and puts a 0 in front, so "ab123"
        // becomes "0123". A value shorter than two characters throws
        // StringIndexOutOfBoundsException.
        phoneNumber = "0" + phoneNumber.substring(2);
        String url = Dashboard.getPREF_Url(this);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The message joins the shop name and URL from Dashboard's preferences with the converted
        // number, and it is set as both the subject and the body.
        String msg = "Salam! You can now order online from " + Dashboard.getPREF_NAME(this) + " using this link: " + url + "\n" + "Contact us on " + phoneNumber + " if you need any help with ordering online. Thank you.";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        Minimize = false;
        // The chooser lists every app that accepts text/plain, not only messaging apps.
        startActivity(Intent.createChooser(sendIntent, "choose"));
        // The shared flag is set as soon as the chooser opens, whether or not the user completes a
        // share.
        Dashboard.setPREF_shared(this, "true");
        Map<String, Object> data = new HashMap<>();
        data.put("Shared", "true");
        // Updates the document Business/<converted number>. A Firestore update fails when the
        // document does not exist, and both listeners are empty, so success and failure pass
        // without any effect here.
        db.document("Business/" + phoneNumber + "/")
                .update(data).addOnCompleteListener(new OnCompleteListener <Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }

    /**
     * Opens a chat with phoneNumber in the given package, using an smsto: URI with ACTION_SENDTO
     * limited by setPackage. If no activity in that package resolves the intent, a toast is shown
     * instead of starting anything.
     */
    private void sendToWhatsApp(String app, String phoneNumber) {
        Minimize = false;
        Intent sendIntent23 = new Intent(Intent.ACTION_SENDTO);
        sendIntent23.setData(Uri.parse("smsto:" + phoneNumber));
        sendIntent23.setPackage(app);
        if (sendIntent23.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent23);
        } else {
            Toast.makeText(getApplicationContext(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sheet callback for the regular app; it uses the phone stored when the message button was
     * tapped.
     */
    @Override
    public void onWhatsappClicked() {
        sendToWhatsApp("com.whatsapp", phone);
    }

    /**
     * Sheet callback for the business app; like onWhatsappClicked, it relies on phone being set
     * before the sheet was shown.
     */
    @Override
    public void onWhatsapp4bClicked() {
        sendToWhatsApp("com.whatsapp.w4b", phone);
    }
}
