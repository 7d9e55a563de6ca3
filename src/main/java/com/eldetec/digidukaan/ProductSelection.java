/*
 * A product-name entry screen that either opens AddProducts with the typed name or, when
 * suggestions are switched on, opens it with the fields of a related product returned by a server
 * lookup. Typing three or more characters shows the add buttons and, with suggestions on, cancels
 * any pending lookup and starts a new background POST. The background step fills the shared fields
 * json, jsonResponse and size, which onPostExecute then reads on the main thread to build the
 * suggestion list and its adapter. The Lock and Minimize flags are set by onTrimMemory and by each
 * in-app navigation, and together they decide whether onResume opens the lock screen. The stored
 * language is applied to the resources before the layout is inflated.
 */
package com.eldetec.digidukaan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.ProductSuggestionAdapter;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.interfaces.productSuggestion;
import com.eldetec.digidukaan.model.ProductSuggestionModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSelection extends AppCompatActivity {
    TextView txProduct_name, txOr;
    ShimmerFrameLayout shimmer_view_container;
    RelativeLayout rvAddFromCategory;
    TextInputEditText edProductName;
    Button addProduct1;
    Button addProductButton;
    RecyclerView rcvSugggestions;
    ImageButton back;
    /**
     * Mirrors the suggestions switch; the text watcher starts a lookup only while this is true.
     */
    boolean showSuggested = false;
    TextInputLayout InputLProductName;
    /**
     * Written by the background task and not read outside it.
     */
    JSONObject json;
    SwitchMaterial switchSuggestions;
    /**
     * Number of entries in the last response; set to 0 when the request or parsing throws, which
     * onPostExecute treats as "no suggestions".
     */
    int size;
    String catId;

    /**
     * True means the screen was left without in-app navigation; every in-app exit sets it false
     * before starting or finishing, so the next onResume does not treat the return as coming back
     * from the background.
     */
    private boolean Minimize = true;
    /**
     * Raised in onTrimMemory when passcode or fingerprint is enabled; cleared only in onResume
     * after the lock screen has been launched.
     */
    private boolean Lock = false;


    /**
     * Backing list for the suggestion adapter; text changes replace it with a new list, so an
     * adapter made earlier keeps the old instance until onPostExecute attaches a new adapter.
     */
    ArrayList<ProductSuggestionModel> productSuggestionModels = new ArrayList<>();
    JSONArray jsonResponse;
    /**
     * Most recent lookup, kept so that a newer query can cancel it.
     */
    ProductListFetch productListFetch;
    View vline;

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN, sent when the app's UI leaves the screen, is handled; all
        // other levels are ignored.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                // The passcode preference is stored as a string, so only the exact text "true"
                // counts as enabled.
                String checkPasscode = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
                boolean checkFingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
                if (checkPasscode.equals("true") || checkFingerprint) {
                    Lock = true;
                }

                break;

        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Trace: back from the background with lock enabled gives Lock true and Minimize true, so
        // the lock screen opens and both flags clear. When Lock is true but Minimize is false, the
        // return came from in-app navigation; Lock stays set and Minimize is re-armed, so the next
        // return from the background locks.
        if (Lock) {
            if (Minimize) {
                Intent intent = new Intent(ProductSelection.this, LockScreenActivty.class);
                Minimize = false;
                startActivity(intent);

                Lock = false;
            } else{

                Minimize = true;
                // goBack is an app-wide flag; this screen consumes it by resetting it before
                // closing, so only one screen acts on it.
                if (MyApplication.goBack) {
                    MyApplication.goBack = false;
                    finish();

                }
            }

        }else {
            Minimize = true;
            if (MyApplication.goBack) {
                MyApplication.goBack = false;
                finish();

            }
        }

    }

    @Override
    public void onBackPressed() {
        // Marked as an in-app exit, like the other ways out of this screen.
        Minimize = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            // A throwaway View gives the keyboard call a view to take a window token from when
            // nothing has focus.
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so that the inflated strings use the chosen locale.
        loadLanguage();

        setContentView(R.layout.activity_produc_selection);
        rvAddFromCategory = findViewById(R.id.rvAddFromCategory);
        txProduct_name = findViewById(R.id.product_name);
        InputLProductName = findViewById(R.id.InputLProductName);
        back = findViewById(R.id.back);
        addProduct1 = findViewById(R.id.addProduct1);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        // Shimmer starts once here; the rest of the code only changes its visibility.
        shimmer_view_container.startShimmer();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize =false;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = ProductSelection.this.getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(ProductSelection.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                finish();
            }
        });
        edProductName = findViewById(R.id.etProductName);
        Intent intent = getIntent();

        // Optional; it is forwarded to AddProducts only when non-empty.
        if (intent.hasExtra("catId")) {
           catId = intent.getStringExtra("catId");
        }
        switchSuggestions = findViewById(R.id.switchSuggestions);
        addProductButton = findViewById(R.id.addProduct);
        rcvSugggestions = findViewById(R.id.rcvSugggestions);

        switchSuggestions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    showSuggested = true;
                    String productName = edProductName.getText().toString().trim();
                    rcvSugggestions.setVisibility(View.VISIBLE);

                    // Uses the trimmed text: "ab " trims to "ab", length 2, so turning the switch
                    // on does not search.
                    if(productName.length()>2) {
                        searchRequest(productName);
                    }
               }else{
                    rcvSugggestions.setVisibility(View.GONE);
                    showSuggested = false;
                }
            }
        });
        edProductName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // This check uses the raw length, unlike the switch handler: "ab " has
                        // length 3, so it passes and "ab " is sent untrimmed.
                        if (s.length() > 2) {
                            addProductButton.setVisibility(View.VISIBLE);
                            addProduct1.setVisibility(View.VISIBLE);
                            shimmer_view_container.setVisibility(View.VISIBLE);
                            rcvSugggestions.setVisibility(showSuggested ? View.VISIBLE : View.GONE);

                            if(showSuggested){
                                // Old results are cleared and the current adapter notified so that
                                // stale suggestions disappear before the new lookup returns.
                                if(productSuggestionModels!=null){
                                    productSuggestionModels.clear();
                                    if (rcvSugggestions.getAdapter() != null) {
                                        rcvSugggestions.getAdapter().notifyDataSetChanged();
                                    }
                                    productSuggestionModels = new ArrayList<ProductSuggestionModel>();
                                }
                                searchRequest(s.toString());
                            }

                        } else {
                            rcvSugggestions.setVisibility(View.GONE);
                            // Short input drops the list reference and hides the buttons, shimmer
                            // and suggestions.
                            productSuggestionModels= new ArrayList<>();
                            addProduct1.setVisibility(View.GONE);
                            shimmer_view_container.setVisibility(View.GONE);
                            addProductButton.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }


                });




        vline = findViewById(R.id.vLine);
        txOr = findViewById(R.id.cen);

        txProduct_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        rvAddFromCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize =false;
                Intent intent2 = new Intent(ProductSelection.this, CatalogueChooseFromCategory.class);
                startActivity(intent2);
            }
        });

        // A non-empty hideReadyMade value hides the category route, focuses the name field and
        // forces the keyboard open.
        if (intent.hasExtra("hideReadyMade")) {
            String hideReadyMade = intent.getStringExtra("hideReadyMade");
            if (hideReadyMade != null && hideReadyMade.length() > 0) {
                txProduct_name.performLongClick();
                txProduct_name.setVisibility(View.GONE);
                txOr.setVisibility(View.GONE);
                rvAddFromCategory.setVisibility(View.GONE);
                InputLProductName.setVisibility(View.VISIBLE);
                vline.setVisibility(View.GONE);
                edProductName.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        }


        addProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = ProductSelection.this.getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(ProductSelection.this);
                }
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                Intent intent1 = new Intent(ProductSelection.this, AddProducts.class);
                intent1.putExtra("name", edProductName.getText().toString());
                // catId is passed on only when it is present and non-empty.
                if (catId != null) {
                    if (catId.length() > 0) {
                        intent1.putExtra("catId", catId);
                    }
                }
                Minimize =false;
                startActivity(intent1);
                // This screen closes after handing off, so back from AddProducts does not return
                // here.
                finish();
            }
        });



        // The same hiding is applied on every launch, so after onCreate the category row stays
        // hidden whatever the extras; no code here makes it visible again.
        txProduct_name.setVisibility(View.GONE);
        txOr.setVisibility(View.GONE);
        rvAddFromCategory.setVisibility(View.GONE);
        InputLProductName.setVisibility(View.VISIBLE);
        vline.setVisibility(View.GONE);
        edProductName.requestFocus();


        // Runs on the main thread 400 ms after onCreate, once the field already holds focus from
        // requestFocus above.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) edProductName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edProductName, InputMethodManager.SHOW_IMPLICIT);
                    }
                },
                400
        );

    }

    private void searchRequest(String productName) {
        // cancel(true) interrupts the older task, and a cancelled AsyncTask skips onPostExecute,
        // so its results never reach the list.
        if (productListFetch!=null){
            productListFetch.cancel(true);
        }
        productListFetch = new ProductListFetch(productName);
        productListFetch.execute();
    }

    private class ProductListFetch extends AsyncTask<Void, Void, Void> {

        String query;

        public ProductListFetch(String query) {
            this.query = query;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Lifts StrictMode restrictions for the worker thread this task runs on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
           // A new client is built for each lookup: 10 s to connect, up to 180 s for each write
           // and read.
           OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .build();
            // The query goes as a single form field called name.
            FormBody formBody = new FormBody.Builder()
                    .add("name", query)
                    .build();
            Request request = new Request.Builder()
                    .url(" https://shop.example/api/related_pro?")
                    .post(formBody)
                    .build();

            try {
                ArrayList<String> productDetails = new ArrayList<String>();
                // Runs the call synchronously on the worker thread while Firebase Performance
                // records it as a network trace.
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                String body = response.body().string();
                json = new JSONObject(body);
                // Expects a top-level object holding a "data" array; a network error, a non-JSON
                // body or a missing key all land in the catch below.
                jsonResponse = json.getJSONArray("data");
                size = jsonResponse.length();
            } catch (Exception e) {
                size=0;
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty or failed response clears the list and hides the suggestions.
            if(size==0){
                productSuggestionModels.clear();
                rcvSugggestions.setVisibility(View.GONE);

            }else{
            // Each entry is parsed on its own, so an entry missing a key is skipped and the loop
            // goes on. With size 3 and entry 1 failing, the adapter is still built at i = 2 and
            // shows 2 items.
            for(int i=0;i<size;i++){

                try {

                    String productImageUrl=jsonResponse.getJSONObject(i).getString("image");
                    String image=jsonResponse.getJSONObject(i).getString("image");
                    String productName=jsonResponse.getJSONObject(i).getString("name");
                    String productPrice=jsonResponse.getJSONObject(i).getString("price");
                    String description=jsonResponse.getJSONObject(i).getString("description");;
                    String category=jsonResponse.getJSONObject(i).getString("category");
                    String subcategory=jsonResponse.getJSONObject(i).getString("subcategory");

                    ProductSuggestionModel productSuggestionModel = new ProductSuggestionModel();
                    productSuggestionModel.setProductImageUrl(productImageUrl);
                    productSuggestionModel.setCategory(category);
                    productSuggestionModel.setDescription(description);
                    productSuggestionModel.setSubcategory(subcategory);
                    productSuggestionModel.setProductName(productName);
                    productSuggestionModel.setProductPrice(productPrice);
                    productSuggestionModels.add(productSuggestionModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    // The adapter is created only once, after the last index, so it gets the full
                    // list.
                    if(i==size-1){


                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductSelection.this,LinearLayoutManager.VERTICAL,false);
                        rcvSugggestions.setLayoutManager(linearLayoutManager);

                        ProductSuggestionAdapter productSuggestionAdapter = new ProductSuggestionAdapter(productSuggestionModels,ProductSelection.this, new productSuggestion() {
                            @Override
                            public void itemCLick(int position) {

                                // Guards against a position beyond the list, which could happen if
                                // the list changed after binding.
                                if(productSuggestionModels.size()>position) {

                                    Intent intent = new Intent(ProductSelection.this, AddProducts.class);
                                    intent.putExtra("name", productSuggestionModels.get(position).getProductName());
                                    intent.putExtra("price", productSuggestionModels.get(position).getProductPrice());
                                    intent.putExtra("category", productSuggestionModels.get(position).getCategory());
                                    // A non-empty catId goes on in place of the suggestion's
                                    // subcategory; a catId that is non-null but empty sends
                                    // neither.
                                    if(catId!=null){

                                        if(catId.length()>0){
                                            intent.putExtra("catId", catId);
                                        }
                                    }else {
                                        intent.putExtra("subcategory", productSuggestionModels.get(position).getSubcategory());
                                    }
                                    intent.putExtra("image", productSuggestionModels.get(position).getProductImageUrl());

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // Hides the keyboard using the name field's token, since the
                                    // tapped row may not hold focus.
                                    imm.hideSoftInputFromWindow(edProductName.getWindowToken(), 0);

                                   Minimize =false;
                                    startActivity(intent);
                                    // Closing here means back from AddProducts skips this screen.
                                    finish();
                                }

                            }
                        });

                        rcvSugggestions.setAdapter(productSuggestionAdapter);


                    }



            }}

        }
    }

    public String loadLanguage(){
        // The instance call sets up the preference store before the static getValue reads from it.
        SharedPreferenceClass.getInstance(getApplicationContext());
        // An unset language gives an empty string, which falls through to the plain English branch
        // in setLocale.
        String lang= SharedPreferenceClass.getValue("language", "");
        setLocale(lang);
        return lang;
    }

    private void setLocale(String language) {
        // Checks use contains and run in order, so a value such as "roman_ur" matches the first
        // branch and becomes en-PK, not Urdu.
        if(language.contains("roman")){
            Locale myLocale = new Locale("en", "PK");
            // setDefault changes the process-wide default locale; updateConfiguration applies it
            // to this activity's resources.
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }else if(language.contains("ur")){

            Locale myLocale = new Locale("ur", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());


        }else if(language.contains("sd")){
            Locale myLocale = new Locale("sd", "PK");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
        else{
            // Any value matching none of the checks above, including an empty one, falls back to
            // plain English with no country.
            Locale myLocale = new Locale("en");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }

    }
}
