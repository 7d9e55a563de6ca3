/*
 * Fragment that lists mobile bundle offers fetched from one authorised GET endpoint. The user
 * switches between the full list, frequently used bundles and card bundles through four chip-style
 * TextViews, and narrows the list with a search box or a category filter. getBundles,
 * getBundlesCards and getBundlesFu each send the same request and read a different array from the
 * response's data object. Each item becomes a Bundle_Model through a shared set of scratch string
 * fields. Depending on the method and the chosen chip, the rows land in the shared lists and a
 * freshly built Bundles_Adapter goes onto the main RecyclerView. filters rebuilds the shown list
 * from those lists by category, and onResume closes the hosting EasyloadActivity when no user id
 * is stored or the static backs flag is set.
 */
package com.eldetec.digidukaan.WalletNew.TelenorBunddels;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.BundleTypeAdapter;
import com.eldetec.digidukaan.WalletNew.Adapter.Bundles_Adapter;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.Models.BundleTypeModel;
import com.eldetec.digidukaan.WalletNew.Models.Bundle_Model;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the bundle screen: its views, the lists parsed from the server, and flags
 * recording which filter chip was last tapped.
 */
public class BundelsActivity extends Fragment {
    /**
     * Scratch values for one bundle's details while it is parsed. Every loader and filters reset
     * all of them except note to the text "null" before each item, so an item lacking a key never
     * inherits the previous item's value.
     */
    String gb,mb,offnet,onnet,sms,social_net,description,details,note,note1;

    RecyclerView recyclerView;
    RecyclerView typerecycelr;
    /**
     * Rows of the response's "all" array, or of its "card" array after getBundlesCards. Both
     * methods clear and refill this same list object, and filters reads from it.
     */
    public ArrayList<Bundle_Model> list;
    /**
     * Receives each frequently used item alongside freqlist, but getBundlesFu clears only
     * freqlist, so this list keeps the items of every successful call. It is read only by the
     * empty-state checks in getBundlesFu.
     */
    public ArrayList<Bundle_Model> FuList;
    /**
     * Items from the latest "frequently_used" response; filters copies them when the "frequently
     * used" category is chosen.
     */
    public ArrayList<Bundle_Model> freqlist;
    /**
     * Output of filters, cleared and rebuilt on each call and handed to a new adapter.
     */
    public ArrayList<Bundle_Model> filterlist;
    /**
     * Category labels: "All" and "Frequently used" first, then each bundleType string from the
     * last successful getBundles response, in server order.
     */
    public ArrayList<BundleTypeModel> typelist;
    ImageView search,ivClear;
    TextView tvAll,tvFu,tveasyCard,tvStay;
    /**
     * Which chip was last tapped. Each chip listener sets all four together, so exactly one is
     * true after any tap, and all are false until the first tap. Of these, the code here reads
     * only FreqUse.
     */
    boolean All  = false,FreqUse = false,easycard=false,Stay = false;
    /**
     * Static, so every instance shares it; onResume consumes it by finishing the activity and
     * resetting it to false.
     */
    public static boolean backs = false;
    EditText etSearch;
    ProgressDialog progressDialog;
    LinearLayout linearSearch,linearNO;
    TextView tvNO;
    /**
     * The adapter currently on recyclerView. Search text is filtered through it, and it stays null
     * until a load or filters first builds one.
     */
    Bundles_Adapter bundles_adapter;
    BundelsActivity bundelsActivity ;
    View view;

    public BundelsActivity() {
        // Required empty public constructor
    }
    /**
     * The context argument is not kept; the fragment reaches its activity through requireActivity
     * once attached.
     */
    public BundelsActivity(Context context)
    {

    }

    /**
     * Inflates the layout, binds views, creates the empty lists, starts the two initial loads and
     * wires the chips and search box. The lists must exist before getBundles and getBundlesFu run,
     * because both clear one at once and their callbacks later add to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bundels, container, false);

        progressDialog=new ProgressDialog(requireActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        tvAll = view.findViewById(R.id.tvAll);
        search = view.findViewById(R.id.search);
        tvFu = view.findViewById(R.id.tvFu);
        typerecycelr = view.findViewById(R.id.typerecycelr);
        tveasyCard = view.findViewById(R.id.tveasyCard);
        linearSearch = view.findViewById(R.id.linearSearch);
        etSearch = view.findViewById(R.id.etSearch);

        bundelsActivity=new BundelsActivity();

        ivClear = view.findViewById(R.id.ivClear);
        linearNO = view.findViewById(R.id.linearNO);
        tvNO = view.findViewById(R.id.tvNO);
        tvStay = view.findViewById(R.id.tvStay);
        // Starting managers are vertical for bundles and horizontal for the category strip.
        // getBundles swaps the bundle list's manager for a plain LinearLayoutManager each time it
        // runs.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        typerecycelr.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        // All five lists are created once per view. The loaders only clear and refill them, so
        // adapters built on them keep holding these same objects.
        list = new ArrayList<Bundle_Model>();
        FuList = new ArrayList<Bundle_Model>();

        filterlist = new ArrayList<>();
        typelist = new ArrayList<>();
        freqlist = new ArrayList<>();
        // Both requests go out together, and nothing orders their responses. Only getBundles
        // installs an adapter here, and sets the empty-state views for the "All" list shown.
        getBundles();
        getBundlesFu();
        // The initial styling shows "All" as picked, matching the list getBundles loads, though
        // the All flag itself stays false until tapped.
        tvAll.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
        tvAll.setTextColor(getResources().getColor(R.color.White));
        tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
        tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));
        tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
        tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));
        tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
        tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));

        // Each chip listener first empties the search box, which through the TextWatcher below
        // runs the current adapter's filter on an empty query. It then restyles all four chips so
        // only the tapped one is orange, sets the flags and, for every chip except tvStay, loads
        // that chip's list.
        tvAll.setOnClickListener(v -> {
            ivClear.setVisibility(View.GONE);
            etSearch.setText("");
            tvAll.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
            tvAll.setTextColor(getResources().getColor(R.color.White));
            tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));
            tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));
            tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));
            All = true;
            FreqUse = false;
            easycard = false;
            Stay = false;
            getBundles();
        });
        // Toggles the search row between visible and gone on each tap; the typed text is kept
        // while it is hidden.
        search.setOnClickListener(v->{
            if (linearSearch.getVisibility() == View.VISIBLE)
            {
                linearSearch.setVisibility(View.GONE);
            }
            else {
                linearSearch.setVisibility(View.VISIBLE);
            }
        });
        // Setting empty text also reaches onTextChanged, which hides the clear icon again and
        // passes an empty query to the adapter's filter.
        ivClear.setOnClickListener(v-> {
            etSearch.setText("");
            ivClear.setVisibility(View.GONE);
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The clear icon is visible exactly when the box holds text.
                if (!etSearch.getText().toString().isEmpty())
                    ivClear.setVisibility(View.VISIBLE);
                else
                    ivClear.setVisibility(View.GONE);

                // Until an adapter exists, typing leaves the list alone; after that the query goes
                // to whichever adapter was installed last.
                if (bundles_adapter!=null) {
                    bundles_adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Easy card chip: loads the response's "card" array into list through getBundlesCards.
        tveasyCard.setOnClickListener(v->{
            ivClear.setVisibility(View.GONE);
            etSearch.setText("");
            tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));
            tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));
            tveasyCard.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
            tveasyCard.setTextColor(getResources().getColor(R.color.White));
            tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));
            All = false;
            FreqUse = false;
            easycard = true;
            Stay = false;
            getBundlesCards();
        });
        // Frequently used chip. FreqUse must be set before getBundlesFu is called, because its
        // success callback installs an adapter only while that flag is true.
        tvFu.setOnClickListener(v->{
            ivClear.setVisibility(View.GONE);
            etSearch.setText("");
            tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));
            tvFu.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
            tvFu.setTextColor(getResources().getColor(R.color.White));
            tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));
            tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));
            All = false;
            FreqUse = true;
            easycard = false;
            Stay = false;
            getBundlesFu();
        });
        // Stay chip: restyles the chips and sets only the Stay flag. No request is sent, so the
        // list and adapter from the previous chip stay on screen.
        tvStay.setOnClickListener(v->{
            ivClear.setVisibility(View.GONE);
            etSearch.setText("");
            tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));
            tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));
            tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
            tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));
            tvStay.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
            tvStay.setTextColor(getResources().getColor(R.color.White));
            All = false;
            FreqUse = false;
            easycard = false;
            Stay = true;
        });

        return view;
    }
    /**
     * Loads the "all" array and the category names, then rebuilds typelist, list, the category
     * adapter and the bundle adapter and sets the empty-state views. list is emptied at call time,
     * before any response arrives, and the response fills it again.
     */
    public void getBundles() {
        // Replaces the layout manager on every call, so the wrap-content manager set in
        // onCreateView or getBundlesCards is not kept.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        list.clear();
        // The token is read when the call is made and captured by getHeaders. A token stored later
        // by getBundlesCards is therefore used only by requests started after that.
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = Urls.urls + "api/telenorBundles";

        // The listener branches on the body's code field: 200 fills the lists, 403 hands control
        // to the host activity, and any other code shows the server's message.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray;
                // A missing code or message key throws here, and the outer catch only logs it,
                // leaving the views as they were.
                int resultcode = jsonObject.getInt("code");
                String msg = jsonObject.getString("message");
                if (resultcode == 200) {
                    // Rebuilt only on code 200. Example: bundleType ["Daily","Weekly"] gives the
                    // chips All, Frequently used, Daily, Weekly, in that order.
                    typelist.clear();
                    typelist.add(new BundleTypeModel("All"));
                    typelist.add(new BundleTypeModel("Frequently used"));
                    JSONObject object = jsonObject.getJSONObject("data");

                    // Both arrays must be present; a missing one throws before any item is read,
                    // so list stays empty and no view changes.
                    jsonArray = object.getJSONArray("all");
                    JSONArray typejsonArray = object.getJSONArray("bundleType");

                    for (int i = 0; i < typejsonArray.length(); i++) {
                        String b = typejsonArray.get(i).toString();
                        Log.d("bundleva", b);
                        typelist.add(new BundleTypeModel(b));

                    }

                    // a failure while reading an item's fields stops the whole list
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Required per item: offer_key, name, operatorName, pkgType, bundleType
                        // and bundlesDetails as strings, and expireInDays, price and id as
                        // numbers.
                        JSONObject bundple = jsonArray.getJSONObject(i);
                        String offer_key = bundple.getString("offer_key");
                        String name = bundple.getString("name");
                        String oprtername = bundple.getString("operatorName");
                        String pkg = bundple.getString("pkgType");
                        // bundleType is the value filters later compares against the category
                        // labels.
                        String bundletype = bundple.getString("bundleType");
                        Log.d("fa", bundletype);
                        String bundledetails = bundple.getString("bundlesDetails");
                        int exp = bundple.getInt("expireInDays");
                        int price = bundple.getInt("price");
                        int id = bundple.getInt("id");
                        JSONObject jsonObject1 = null;
                        // Reset so that an item whose details lack a key, or fail to parse, gets
                        // "null" for it instead of the previous item's value.
                        gb = mb = offnet = onnet = sms = social_net = details = description = note1 = "null";
                        try {
                            // bundlesDetails is itself JSON text. If it does not parse as an
                            // object, the inner catch logs the error and the item is still added
                            // with every detail field "null".
                            jsonObject1 = new JSONObject(bundledetails);

                            // With org.json, a JSON null value reads back as the text "null", the
                            // same marker used for a missing key, so the normalising block below
                            // treats both cases alike.
                            if (jsonObject1.has("gb")) {
                                gb =jsonObject1.getString("gb");
                            } else {
                                gb = "null";
                            }

                            if (jsonObject1.has("mb")) {
                                mb = jsonObject1.getString("mb");
                            } else {
                                mb = "null";
                            }
                            if (jsonObject1.has("offnet")) {
                                offnet = jsonObject1.getString("offnet");
                            } else {
                                offnet = "null";
                            }
                            if (jsonObject1.has("onnet")) {
                                onnet = jsonObject1.getString("onnet");
                            } else {
                                onnet = "null";
                            }
                            // all_network is only logged; it is never stored on the model.
                            if (jsonObject1.has("all_network")) {
                                String net = jsonObject1.getString("all_network");
                                Log.d("all_networks", net);
                            }
                            if (jsonObject1.has("sms")) {
                                sms = jsonObject1.getString("sms");
                            } else {
                                sms = "null";
                            }
                            if (jsonObject1.has("social")) {
                                social_net = jsonObject1.getString("social");
                            } else {
                                social_net = "null";
                            }
                            if (jsonObject1.has("note")) {
                                details = jsonObject1.getString("note");
                            } else {
                                details = "null";
                            }
                            if (jsonObject1.has("description")) {
                                description = jsonObject1.getString("description");
                            } else {
                                description = "null";
                            }
                            // note is read as a JSON object keyed by number, and only its "1"
                            // entry is kept. Example: note {"1":"Valid for 3 days"} gives note1
                            // "Valid for 3 days", while {"2":"x"} fails the contains check and
                            // leaves note1 "null". Text that contains a 1 but has no "1" key
                            // throws, and the catch keeps the reset value; fields read earlier in
                            // the try keep their values.
                            if (jsonObject1.has("note")) {
                                note = jsonObject1.getString("note");
                                if (!note.equals("null")) {
                                    JSONObject noteJson = new JSONObject(note);
                                    if (note.contains("1")) {
                                        note1 = noteJson.getString("1");
                                    }
                                } else {
                                    note1 = "null";
                                }
                            } else {
                                note1 = "null";
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The model receives the item's top-level fields even when its details
                        // could not be parsed.
                        Bundle_Model bundle=new Bundle_Model();
                        bundle.setId(id);
                        bundle.setName(name);
                        bundle.setPrice(price);
                        bundle.setExpireInDays(exp);
                        bundle.setBundlesDetails(bundledetails);
                        bundle.setPkgType(pkg);
                        bundle.setBundleType(bundletype);
                        bundle.setOperatorName(oprtername);
                        bundle.setOffer_key(offer_key);

                        try {
                            // Normalises each detail to either its text or the marker "null". gb
                            // and mb are compared exactly and the rest by substring, so an sms
                            // value containing "null" anywhere is stored as "null".
                            if (gb != null && !gb.equals("null")) {
                                bundle.setGb(gb);
                            } else {
                                bundle.setGb("null");
                            }
                            if (mb != null && !mb.equals("null")) {
                                bundle.setMb(mb);
                            } else {
                                bundle.setMb("null");
                            }
                            if (offnet != null && !offnet.contains("null")) {
                                bundle.setOffnet(offnet);
                            } else {
                                bundle.setOffnet("null");
                            }
                            if (onnet != null && !onnet.contains("null")) {
                                bundle.setOnnet(onnet);
                            } else {
                                bundle.setOnnet("null");
                            }
                            if (sms != null && !sms.contains("null")) {
                                bundle.setSms(sms);
                            } else {
                                bundle.setSms("null");
                            }
                            if (description != null && !description.contains("null")) {
                                bundle.setDes(description);
                            } else {
                                bundle.setDes("null");
                            }
                            if (social_net != null && !social_net.contains("null")) {
                                bundle.setSocial(social_net);
                            } else {
                                bundle.setSocial("null");
                            }
                            if (note1 != null && !note1.contains("null")) {
                                bundle.setNote1(note1);
                            } else {
                                bundle.setNote1("null");
                            }
                        }
                        catch (Exception  e){
                            e.printStackTrace();
                        }
                        list.add(bundle);
                    }//for
                    // This block shows either the list or the no-data row, never both.
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        linearNO.setVisibility(View.VISIBLE);
                    }
                    else {
                        recyclerView.setVisibility(View.VISIBLE);
                        linearNO.setVisibility(View.GONE);
                    }

                    /*for category*/
                    BundleTypeAdapter Bdapter = new BundleTypeAdapter(requireActivity(), typelist,list);
                    // The category adapter receives typelist together with list, the same list
                    // object this method fills.
                    typerecycelr.setAdapter(Bdapter);
                    /*recyclerview*/
                    bundles_adapter = new Bundles_Adapter(requireActivity(), list, bundelsActivity);
                    // A new adapter is built on each success, and bundles_adapter then points to
                    // it, so later search text filters this list.
                    recyclerView.setAdapter(bundles_adapter);
                }
                else if (resultcode == 403) {
                    // On code 403 the host activity is cast to ParentClass, and otppin receives it
                    // together with a tag string. A host of another type makes the cast throw, and
                    // the outer catch logs that. getBundles passes a different tag from the other
                    // two loaders.
                    ParentClass parentClass=(ParentClass)requireActivity();
                    parentClass.otppin(requireActivity(),"TelenorBundels");
                }
                else {
                    // Any other code: list was cleared when the call started, so unless another
                    // load refilled it in the meantime the no-data row appears, followed by the
                    // server's message.
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        linearNO.setVisibility(View.VISIBLE);
                    }  else {
                        recyclerView.setVisibility(View.VISIBLE);
                        linearNO.setVisibility(View.GONE);
                    }
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        },
                error -> {
                    // Wrapped because requireActivity throws IllegalStateException once the
                    // fragment is detached, which can happen before a slow response or error
                    // arrives.
                    try {
                        Toast.makeText(requireActivity(), error.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", token);// Authorization Token
                return params;
            }
        };
        // All calls share the app's one request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(requireActivity());
        // The request uses a 150000 ms timeout with no retries, so a failed call reaches the error
        // listener once. Caching is off, so every tap asks the server again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
    /*for all cards*/
    public void getBundlesCards() {
        // Loads the "card" array into list for the easy card chip, shows it, and stores a
        // refreshed token. It shares list with getBundles and restores the wrap-content manager
        // that getBundles replaced.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        list.clear();
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = Urls.urls + "api/telenorBundles";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                ,response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int resultcode = jsonObject.getInt("code");
                String msg = jsonObject.getString("message");
                if (resultcode == 200) {
                    JSONObject object = jsonObject.getJSONObject("data");

                    // Only the card array is read; typelist and the category strip keep whatever
                    // getBundles last built.
                    JSONArray cardjsonArray = object.getJSONArray("card");


                    for (int i = 0; i < cardjsonArray.length(); i++) {
                        JSONObject bundple = cardjsonArray.getJSONObject(i);
                        String offer_key = bundple.getString("offer_key");
                        String name = bundple.getString("name");
                        String oprtername = bundple.getString("operatorName");
                        String pkg = bundple.getString("pkgType");
                        // Unlike getBundles, this method never reads bundleType and never calls
                        // setBundleType on these models. filters treats a null type as an empty
                        // string.
                        String bundledetails = bundple.getString("bundlesDetails");
                        int exp = bundple.getInt("expireInDays");
                        int price = bundple.getInt("price");
                        int id = bundple.getInt("id");
                        JSONObject jsonObject1 = null;
                        // Same per-item reset as in getBundles, for the same reason.
                        gb = mb = offnet = onnet = sms = social_net = details = description = note1 = "null";
                        try {
                            jsonObject1 = new JSONObject(bundledetails);

                            if (jsonObject1.has("gb")) {
                                gb = jsonObject1.getString("gb");
                            } else {
                                gb = "null";
                            }
                            if (jsonObject1.has("mb")) {
                                mb = jsonObject1.getString("mb");
                            } else {
                                mb = "null";
                            }
                            if (jsonObject1.has("offnet")) {
                                offnet = jsonObject1.getString("offnet");
                            } else {
                                offnet = "null";
                            }
                            if (jsonObject1.has("onnet")) {
                                onnet = jsonObject1.getString("onnet");
                            } else {
                                onnet = "null";
                            }
                            if (jsonObject1.has("sms")) {
                                sms = jsonObject1.getString("sms");
                            } else {
                                sms = "null";
                            }
                            if (jsonObject1.has("social")) {
                                social_net = jsonObject1.getString("social");
                            } else {
                                social_net = "null";
                            }
                            if (jsonObject1.has("note")) {
                                details = jsonObject1.getString("note");
                            } else {
                                details = "null";
                            }
                            if (jsonObject1.has("description")) {
                                description = jsonObject1.getString("description");
                            } else {
                                description = "null";
                            }
                            // A missing note sets note1 to "null". A note equal to "null" leaves
                            // the reset value, which is also "null".
                            if (jsonObject1.has("note")) {
                                note = jsonObject1.getString("note");
                                if (!note.equals("null")) {
                                    JSONObject noteJson = new JSONObject(note);
                                    if (note.contains("1"))
                                        note1 = noteJson.getString("1");
                                }
                            } else {
                                note1 = "null";
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Bundle_Model bundle=new Bundle_Model();
                        bundle.setId(id);
                        bundle.setName(name);
                        bundle.setPrice(price);
                        bundle.setExpireInDays(exp);
                        bundle.setBundlesDetails(bundledetails);
                        bundle.setPkgType(pkg);
                        bundle.setOperatorName(oprtername);
                        bundle.setOffer_key(offer_key);
                        try {
                            if (gb != null && !gb.equals("null")) {
                                bundle.setGb(gb);
                            } else {
                                bundle.setGb("null");
                            }
                            if (mb != null && !mb.equals("null")) {
                                bundle.setMb(mb);
                            } else {
                                bundle.setMb("null");
                            }
                            if (offnet != null && !offnet.contains("null")) {
                                bundle.setOffnet(offnet);
                            } else {
                                bundle.setOffnet("null");
                            }
                            if (onnet != null && !onnet.contains("null")) {
                                bundle.setOnnet(onnet);
                            } else {
                                bundle.setOnnet("null");
                            }
                            if (sms != null && !sms.contains("null")) {
                                bundle.setSms(sms);
                            } else {
                                bundle.setSms("null");
                            }
                            if (description != null && !description.contains("null")) {
                                bundle.setDes(description);
                            } else {
                                bundle.setDes("null");
                            }
                            if (social_net != null && !social_net.contains("null")) {
                                bundle.setSocial(social_net);
                            } else {
                                bundle.setSocial("null");
                            }

                            // Here setNote1 is called only when the note has usable text;
                            // otherwise the model keeps whatever note1 it starts with.
                            if (note1 != null && !note1.isEmpty() && !note1.contains("null")) {
                                bundle.setNote1(note1);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        list.add(bundle);
                    }//for
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        linearNO.setVisibility(View.VISIBLE);
                    }
                    else {
                        recyclerView.setVisibility(View.VISIBLE);
                        linearNO.setVisibility(View.GONE);
                    }
                    // The adapter is installed before the token is read below, so a response
                    // without a token still shows the cards. getString then throws, and the outer
                    // catch only logs it.
                    bundles_adapter = new Bundles_Adapter(requireActivity(), list, bundelsActivity);
                    recyclerView.setAdapter(bundles_adapter);

                    String refreshedToken = object.getString("token");
                    // A non-empty token replaces the stored one and is used by requests made after
                    // this; an empty one leaves the stored token untouched.
                    if (refreshedToken != null && refreshedToken.length() > 0) {
                        SharedPreferenceClass.setValue("atToken", refreshedToken);
                    }
                }else if (resultcode == 403) {
                    ParentClass parentClass=(ParentClass)requireActivity();
                    parentClass.otppin(requireActivity(),"Bundels");
                }
                else {
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        linearNO.setVisibility(View.VISIBLE);
                    }  else {
                        recyclerView.setVisibility(View.VISIBLE);
                        linearNO.setVisibility(View.GONE);
                    }
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        },
                error -> {
                    try {
                        Toast.makeText(requireActivity(), error.toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", token);// Authorization Token
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(requireActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /*Frequently use*/
    public void getBundlesFu() {

        // Loads the "frequently_used" array into freqlist and shows it only when the Frequently
        // used chip is picked. onCreateView calls this once while every flag is false, so that
        // first load fills the lists without touching the views.
        freqlist.clear();
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String url = Urls.urls + "api/telenorBundles";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int resultcode = jsonObject.getInt("code");
                String msg = jsonObject.getString("message");
                if (resultcode == 200) {
                    JSONObject object = jsonObject.getJSONObject("data");

                    // Only this array is read from the data object; no token or category names are
                    // taken from it here.
                    JSONArray FujsonArray = object.getJSONArray("frequently_used");

                    for (int i = 0; i < FujsonArray.length(); i++) {
                        JSONObject bundple = FujsonArray.getJSONObject(i);
                        String offer_key = bundple.getString("offer_key");
                        String name = bundple.getString("name");
                        String oprtername = bundple.getString("operatorName");
                        String pkg = bundple.getString("pkgType");
                        String bundledetails = bundple.getString("bundlesDetails");
                        int exp = bundple.getInt("expireInDays");
                        int price = bundple.getInt("price");
                        int id = bundple.getInt("id");
                        JSONObject jsonObject1 = null;
                        gb = mb = offnet = onnet = sms = social_net = details = description = note1 = "null";
                        try {
                            jsonObject1 = new JSONObject(bundledetails);
                            if (jsonObject1.has("gb")) {
                                gb =jsonObject1.getString("gb");
                            } else {
                                gb = "null";
                            }


                            if (jsonObject1.has("mb")) {
                                mb = jsonObject1.getString("mb");
                            } else {
                                mb = "null";
                            }
                            if (jsonObject1.has("offnet")) {
                                offnet = jsonObject1.getString("offnet");
                            } else {
                                offnet = "null";
                            }
                            if (jsonObject1.has("onnet")) {
                                onnet = jsonObject1.getString("onnet");
                            } else {
                                onnet = "null";
                            }
                            if (jsonObject1.has("sms")) {
                                sms = jsonObject1.getString("sms");
                            } else {
                                sms = "null";
                            }
                            if (jsonObject1.has("social")) {
                                social_net = jsonObject1.getString("social");
                            } else {
                                social_net = "null";
                            }
                            if (jsonObject1.has("note")) {
                                details = jsonObject1.getString("note");
                            } else {
                                details = "null";
                            }
                            if (jsonObject1.has("description")) {
                                description = jsonObject1.getString("description");
                            } else {
                                description = "null";
                            }
                            if (jsonObject1.has("note")) {
                                note = jsonObject1.getString("note");
                                if (!note.equals("null")) {
                                    JSONObject noteJson = new JSONObject(note);
                                    if (note.contains("1"))
                                        note1 = noteJson.getString("1");
                                }
                            } else {
                                note1 = "null";
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Bundle_Model bundle=new Bundle_Model();
                        bundle.setId(id);
                        bundle.setName(name);
                        bundle.setPrice(price);
                        bundle.setExpireInDays(exp);
                        bundle.setBundlesDetails(bundledetails);
                        bundle.setPkgType(pkg);
                        bundle.setOperatorName(oprtername);
                        bundle.setOffer_key(offer_key);

                        try {
                            if (gb != null && !gb.equals("null")) {
                                bundle.setGb(gb);
                            } else {
                                bundle.setGb("null");
                            }
                            if (mb != null && !mb.equals("null")) {
                                bundle.setMb(mb);
                            } else {
                                bundle.setMb("null");
                            }
                            if (offnet != null && !offnet.contains("null")) {
                                bundle.setOffnet(offnet);
                            } else {
                                bundle.setOffnet("null");
                            }
                            if (onnet != null && !onnet.contains("null")) {
                                bundle.setOnnet(onnet);
                            } else {
                                bundle.setOnnet("null");
                            }
                            if (sms != null && !sms.contains("null")) {
                                bundle.setSms(sms);
                            } else {
                                bundle.setSms("null");
                            }
                            if (description != null && !description.contains("null")) {
                                bundle.setDes(description);
                            } else {
                                bundle.setDes("null");
                            }
                            if (social_net != null && !social_net.contains("null")) {
                                bundle.setSocial(social_net);
                            } else {
                                bundle.setSocial("null");
                            }
                            if (note1 != null && !note1.isEmpty() && !note1.contains("null")) {
                                bundle.setNote1(note1);
                            }
                        }
                        catch (Exception  e){
                            e.printStackTrace();
                        }
                        // Each item goes into both lists; freqlist was cleared at call time, but
                        // FuList was not.
                        freqlist.add(bundle);
                        FuList.add(bundle);
                    }//for
                    // On success the empty-state decision uses FuList, and only while its chip is
                    // picked. Other server codes decide it using freqlist instead.
                    if (FreqUse) {
                        bundles_adapter = new Bundles_Adapter(requireActivity(), freqlist, bundelsActivity);
                        recyclerView.setAdapter(bundles_adapter);
                        if (FuList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            linearNO.setVisibility(View.VISIBLE);
                        }
                        else {
                            recyclerView.setVisibility(View.VISIBLE);
                            linearNO.setVisibility(View.GONE);
                        }
                    }
                } else if (resultcode == 403) {
                    ParentClass parentClass = (ParentClass) requireActivity();
                    parentClass.otppin(requireActivity(), "Bundels");
                } else {
                    // For codes other than 200 and 403, this check runs whichever chip is picked,
                    // and it looks at freqlist, which was cleared when this call started.
                    if (freqlist.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        linearNO.setVisibility(View.VISIBLE);
                    }
                    else {
                        recyclerView.setVisibility(View.VISIBLE);
                        linearNO.setVisibility(View.GONE);
                    }
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // A parse failure sets the empty state from FuList whichever chip is picked, and
                // FuList may still hold items from earlier successful calls.
                if (FuList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    linearNO.setVisibility(View.VISIBLE);
                }
                else {
                    recyclerView.setVisibility(View.VISIBLE);
                    linearNO.setVisibility(View.GONE);
                }
                e.printStackTrace();
            }
        },
                error -> {
                    try {
                        // This error toast shows a fixed text, not the Volley error.
                        Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", token);// Authorization Token
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(requireActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Rebuilds filterlist for a category label and installs a new adapter on it. "frequently used"
     * in any letter case copies freqlist, and "All" in any case takes every item of list. Any
     * other text keeps the items whose bundleType equals it, ignoring case. text must not be null,
     * because toLowerCase is called on it. Each item of list is re-parsed and its fields set again
     * in place, so filterlist holds the same objects as list.
     */
    public void filters(String text) {
        filterlist.clear();

        // The match is exact after lowercasing, so "Frequently Used" qualifies but a label with a
        // trailing space does not.
        if (text.toLowerCase().equals("frequently used")){
            filterlist.addAll(freqlist);
            bundles_adapter = new Bundles_Adapter(requireActivity(), filterlist, bundelsActivity);
            recyclerView.setAdapter(bundles_adapter);
        } else {

            // If list is empty the loop never runs, no adapter is set, and the adapter already on
            // screen stays.
            for (int i = 0; i < list.size(); i++)
            {
                Bundle_Model bundle = list.get(i);

                /*for fillter by using category*/
                String offerKey = bundle.getOffer_key();
                String name = bundle.getName();
                String operatorname = bundle.getOperatorName();
                String pkgtype = bundle.getPkgType();
                String detail = bundle.getBundlesDetails();
                int exp = bundle.getExpireInDays();
                String bundetype = bundle.getBundleType();
                // Expiry goes through a double and back to int, so its value is unchanged; price
                // is passed on as a double.
                double expire = exp;
                double price = bundle.getPrice();
                int id = bundle.getId();
                // Same per-item reset and detail parsing as the loaders, applied to the stored
                // bundlesDetails text.
                gb = mb = offnet = onnet = sms = social_net = details = description = note1 = "null";
                try {
                    JSONObject jsonObject1 = new JSONObject(detail);
                    if (jsonObject1.has("gb")) {
                        gb = jsonObject1.getString("gb");
                    } else {
                        gb = "null";
                    }
                    if (jsonObject1.has("mb")) {
                        mb = jsonObject1.getString("mb");
                    } else {
                        mb = "null";
                    }
                    if (jsonObject1.has("offnet")) {
                        offnet = jsonObject1.getString("offnet");
                    } else {
                        offnet = "null";
                    }
                    if (jsonObject1.has("onnet")) {
                        onnet = jsonObject1.getString("onnet");
                    } else {
                        onnet = "null";
                    }
                    if (jsonObject1.has("all_network")) {
                        String net = jsonObject1.getString("all_network");
                        Log.d("all_networks", net);
                    }
                    if (jsonObject1.has("sms")) {
                        sms = jsonObject1.getString("sms");
                    } else {
                        sms = "null";
                    }
                    if (jsonObject1.has("social")) {
                        social_net = jsonObject1.getString("social");
                    } else {
                        social_net = "null";
                    }
                    if (jsonObject1.has("note")) {
                        details = jsonObject1.getString("note");
                    } else {
                        details = "null";
                    }
                    if (jsonObject1.has("description")) {
                        description = jsonObject1.getString("description");
                    } else {
                        description = "null";
                    }
                    if (jsonObject1.has("note")) {
                        note = jsonObject1.getString("note");
                        if (!note.equals("null")) {
                            JSONObject noteJson = new JSONObject(note);
                            if (note.contains("1"))
                                note1 = noteJson.getString("1");
                        } else {
                            note1 = "null";
                        }
                    } else {
                        note1 = "null";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null type becomes "", so such an item matches only an empty label or "All".
                if (bundetype==null)
                {
                    bundetype = "";
                }

                // These setters write the values just read back onto the same object, and the
                // parsed details then overwrite its detail fields.
                bundle.setId(id);
                bundle.setName(name);
                bundle.setPrice(price);
                bundle.setExpireInDays((int) expire);
                bundle.setBundlesDetails(detail);
                bundle.setPkgType(pkgtype);
                bundle.setBundleType(bundetype);
                bundle.setOperatorName(operatorname);
                bundle.setOffer_key(offerKey);
                try {
                    if (gb != null && !gb.equals("null")) {
                        bundle.setGb(gb);
                    } else {
                        bundle.setGb("null");
                    }
                    if (mb != null && !mb.equals("null")) {
                        bundle.setMb(mb);
                    } else {
                        bundle.setMb("null");
                    }
                    if (offnet != null && !offnet.contains("null")) {
                        bundle.setOffnet(offnet);
                    } else {
                        bundle.setOffnet("null");
                    }
                    if (onnet != null && !onnet.contains("null")) {
                        bundle.setOnnet(onnet);
                    } else {
                        bundle.setOnnet("null");
                    }
                    if (sms != null && !sms.contains("null")) {
                        bundle.setSms(sms);
                    } else {
                        bundle.setSms("null");
                    }
                    if (description != null && !description.contains("null")) {
                        bundle.setDes(description);
                    } else {
                        bundle.setDes("null");
                    }
                    if (social_net != null && !social_net.contains("null")) {
                        bundle.setSocial(social_net);
                    } else {
                        bundle.setSocial("null");
                    }
                    if (note1 != null && !note1.contains("null")) {
                        bundle.setNote1(note1);
                    } else {
                        bundle.setNote1("null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: text "weekly" keeps an item of type "Weekly" and drops one of type
                // "Daily". With "All", both are kept: the type test runs first, and the All test
                // catches the rest.
                if (bundetype.equalsIgnoreCase(text)) {
                    filterlist.add(bundle);
                } else if (text.equalsIgnoreCase("All")) {
                    filterlist.add(bundle);
                }
                /*recyclerview*/
                    bundles_adapter = new Bundles_Adapter(requireActivity(), filterlist, bundelsActivity);
                    // This runs inside the loop, so a new adapter is installed once per item of
                    // list; the one left after the last pass holds the complete filterlist.
                    recyclerView.setAdapter(bundles_adapter);
            }
        }
    }


    /**
     * On each resume, finishes the hosting activity when no user id is stored or when backs was
     * set while the screen was away. The casts assume the host is an EasyloadActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        String uid = SharedPreferenceClass.getValue("atUserId", "");

        // A null or empty stored user id closes the screen, and execution still continues to the
        // backs check.
        if (uid == null || uid.isEmpty()) {
            ((EasyloadActivity)requireActivity()).finish();
        }

        // backs is cleared on both branches, so setting it once finishes the activity at most
        // once.
        if (backs) {
            backs = false;
            ((EasyloadActivity)requireActivity()).finish();
        } else {
            backs = false;
        }
    }
    /**
     * Shows the no-data row when val is 0 and hides it for any other value, negatives included,
     * leaving the RecyclerView's visibility unchanged. view is assigned only in onCreateView, so
     * this must run after it.
     */
    public void setNoData(int val){
        if (val==0)
            view.findViewById(R.id.linearNO).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.linearNO).setVisibility(View.GONE);
    }

}
