/*
 * Shows Zong bundles fetched from the server in a list, with filter chips and a search box over
 * them. onCreateView builds the views and empty lists, calls getBundles, and wires each chip to
 * filters with a fixed type string. getBundles posts one request and parses the reply into list
 * (all bundles), freq_list (frequently used) and typelist (chip labels), then sets an adapter over
 * list. filters rebuilds recyclerList from list or freq_list and swaps in a new adapter, while
 * typing in the search box filters whichever adapter is current.
 */
package com.eldetec.digidukaan.WalletNew.Zong;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.Bundles_Adapter;
import com.eldetec.digidukaan.WalletNew.Adapter.UfoneTypeAdapter;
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
 * Fragment that owns the bundle lists and the views showing them. Every field is filled in
 * onCreateView or in getBundles' response, so the other methods rely on onCreateView having run
 * first.
 */
public class ZongBundles extends Fragment {
    View view;
    RecyclerView recyclerView;
    /**
     * Every bundle from the response's "zongBundleDetails" array, in server order; the "All"
     * filter shows it directly.
     */
    public ArrayList<Bundle_Model> list;
    TextView tvAll, tvFu, tvNO, tveasyCard, tvStay, tvFreq;
    /**
     * Rows shown after a chip is chosen. filters clears and refills this same list on each call,
     * and the new adapter is built over it.
     */
    public ArrayList<Bundle_Model> recyclerList;
    /**
     * Bundles from the response's optional "frequently_used" array; stays empty when the server
     * sends no such key.
     */
    public ArrayList<Bundle_Model> freq_list;
    public ArrayList<Bundle_Model> FuList;
    public ArrayList<Bundle_Model> filterlist;
    /**
     * Labels for the horizontal type strip: "All" and "Frequently used" first, then each entry of
     * the response's "bundleType" array.
     */
    public ArrayList<BundleTypeModel> typelist;
    RecyclerView typerecycelr;
    Bundles_Adapter bundles_adapter;
    /**
     * Each chip listener sets exactly one or two of these flags true and the rest false to mark
     * its selection.
     */
    boolean All = false;
    boolean FreqUse = false;
    boolean easycard = false;
    boolean Stay = false;
    public static boolean backs;
    /**
     * Created not cancelable in onCreateView; the error listener dismisses it if it is showing.
     */
    ProgressDialog progressDialog;
    /**
     * Empty-state view, made visible whenever the list on screen has no rows.
     */
    LinearLayout linearNO;
    /**
     * Scratch values for one bundle while its bundleDetails text is parsed. getBundles resets them
     * to the text "null" before each bundle, so one bundle's values do not leak into the next.
     */
    String gb, mb, offnet, onnet, sms, social_net, details, description, note, note1;


    EditText etSearch;
    ImageView ivClear;

    /**
     * A separately constructed ZongBundles, created in onCreateView and passed to every
     * Bundles_Adapter built in this class.
     */
    ZongBundles zongBundles;

    public ZongBundles() {
    }

    /**
     * The context argument is not stored or used; this behaves the same as the no-argument
     * constructor.
     */
    public ZongBundles(Context context) {
    }

    /**
     * Sets up views, starts the bundle request and attaches chip, clear and search listeners. The
     * request runs asynchronously, so the list shows nothing until getBundles' response arrives
     * and sets an adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_zong_bundles, container, false);

        // setCancelable(false) keeps a back press from closing the dialog while it is up.
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setCancelable(false);
        // This instance is not the fragment being shown; it is the object later handed to each
        // adapter.
        zongBundles = new ZongBundles();

        recyclerView = view.findViewById(R.id.recycler_view);
        tvAll = view.findViewById(R.id.tvAll);
        tvFu = view.findViewById(R.id.tvFu);
        typerecycelr = view.findViewById(R.id.typerecycelrr);
        tveasyCard = view.findViewById(R.id.tveasyCard);
        etSearch = view.findViewById(R.id.etSearch);
        linearNO = view.findViewById(R.id.linearNO);
        tvNO = view.findViewById(R.id.tvNO);
        tvStay = view.findViewById(R.id.tvStay);
        ivClear = view.findViewById(R.id.ivClear);
        tvFreq = view.findViewById(R.id.tvFreq);

        // Both recyclers use WrapContentLinearLayoutManager: bundles stack vertically, type labels
        // scroll horizontally.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        typerecycelr.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The lists must exist before getBundles runs, because getBundles calls list.clear() at
        // once and its response adds to typelist, list and freq_list.
        list = new ArrayList<>();
        recyclerList = new ArrayList<>();
        FuList = new ArrayList<>();
        filterlist = new ArrayList<>();
        freq_list = new ArrayList<>();
        typelist = new ArrayList<>();


        // Fires the network request; it returns immediately and the response fills the lists later
        // on the main thread.
        getBundles();

        // Initial chip styling marks "All" as selected, matching the full list the first response
        // shows.
        tvAll.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
        tvAll.setTextColor(getResources().getColor(R.color.White));

        tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
        tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));

        tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
        tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));

        tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
        tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));

        tvFreq.setBackground(getResources().getDrawable(R.drawable.filter_gray));
        tvFreq.setTextColor(getResources().getColor(R.color.grayTextColor));


        // Selecting a chip follows the same order in each listener: clear the search, restyle all
        // five chips so only this one is orange, set the flags, then call filters.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Clearing the text triggers onTextChanged, which filters the old adapter with an
                // empty string; filters then replaces that adapter, so the new list starts
                // unsearched.
                etSearch.setText("");
                ivClear.setVisibility(View.GONE);

                tvAll.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
                tvAll.setTextColor(getResources().getColor(R.color.White));

                tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));

                tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvFreq.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFreq.setTextColor(getResources().getColor(R.color.grayTextColor));

                All = true;
                FreqUse = false;
                easycard = false;
                Stay = false;

                // Lowercase "all" still reaches the full-list branch, because filters compares it
                // with equalsIgnoreCase.
                filters("all");

            }

        });

        // Shows only bundles whose bundleType is exactly "Hybrid".
        tveasyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                etSearch.setText("");
                ivClear.setVisibility(View.GONE);

                tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));

                tveasyCard.setBackground(getResources().getDrawable(R.drawable.fillter_orange));

                tveasyCard.setTextColor(getResources().getColor(R.color.White));

                tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvFreq.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFreq.setTextColor(getResources().getColor(R.color.grayTextColor));

                All = false;
                FreqUse = false;
                easycard = true;
                Stay = false;

                // filters matches pkgType with equals, so only the exact text "Hybrid", with that
                // capitalisation, is kept.
                filters("Hybrid");
            }
        });

        // This chip sets FreqUse and filters by the type "Data", so rows are those from list whose
        // pkgType equals "Data".
        tvFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                etSearch.setText("");
                ivClear.setVisibility(View.GONE);

                tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));

                tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvFu.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
                tvFu.setTextColor(getResources().getColor(R.color.White));

                tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvFreq.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFreq.setTextColor(getResources().getColor(R.color.grayTextColor));

                All = false;
                FreqUse = true;
                easycard = false;
                Stay = false;

                // Case-sensitive match: a bundle typed "data" or "DATA" would not appear under
                // this chip.
                filters("Data");

            }

        });

        // Shows freq_list rather than filtering list by type.
        tvFreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                etSearch.setText("");
                ivClear.setVisibility(View.GONE);

                tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));

                tvFreq.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
                tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvFreq.setTextColor(getResources().getColor(R.color.White));

                tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));

                All = false;
                FreqUse = true;
                easycard = false;
                Stay = false;

                // filters lowercases this text and compares it with "frequently used", which picks
                // the freq_list branch.
                filters("Frequently used");


            }
        });

        // Empties the search box and hides the clear icon; the text watcher then resets the
        // adapter's search filter to the empty string.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                etSearch.setText("");
                ivClear.setVisibility(View.GONE);


            }
        });

        // Live search: each edit toggles the clear icon and passes the whole current text to the
        // current adapter's filter.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The icon follows the field's content, so it appears on the first typed character
                // and hides when the field becomes empty.
                if (!etSearch.getText().toString().isEmpty()) {
                    ivClear.setVisibility(View.VISIBLE);

                } else {
                    ivClear.setVisibility(View.GONE);
                }


                // Until getBundles' response sets an adapter, bundles_adapter is null and typing
                // filters nothing.
                if (bundles_adapter != null) {
                    bundles_adapter.getFilter().filter(charSequence);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Here the search text is cleared after hiding the icon, the reverse of the other chips;
        // onTextChanged sets the icon to GONE for the empty text either way.
        tvStay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows only bundles whose type equals "Internet SIM".
                ivClear.setVisibility(View.GONE);
                etSearch.setText("");

                tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));

                tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvFreq.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFreq.setTextColor(getResources().getColor(R.color.grayTextColor));

                tvStay.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
                tvStay.setTextColor(getResources().getColor(R.color.White));

                All = false;
                FreqUse = false;
                easycard = false;
                Stay = true;

                // Exact, case-sensitive match against each bundle's pkgType in filters.
                filters("Internet SIM");


            }
        });


        return view;
    }


    /**
     * POSTs to api/zong/getZongBundles with a Bearer token header and, on code 200, fills
     * typelist, list and freq_list, then shows list. Code 403 hands off to the host activity's
     * otppin, and any other code shows the server message.
     */
    public void getBundles() {
        // Resets the layout manager before loading, as onCreateView does before calling this.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        // list is cleared here, when the request is sent, not when the reply comes, so any rows
        // already on screen still reference the emptied list until a new adapter is set.
        list.clear();

        // The stored access token is read with "" as the default, then prefixed with "Bearer " for
        // the authorization header.
        String atToken = SharedPreferenceClass.getValue("atToken", "");
        atToken = "Bearer " + atToken;

        // Urls.urls supplies the base address; the endpoint path is appended to it directly.
        String Url = Urls.urls + "api/zong/getZongBundles";
        final String finalAtToken = atToken;
        // Volley delivers both listeners on the main thread, so they can touch views and the lists
        // without locking.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String strResponse) {

                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // getInt and getString throw JSONException when the key is missing, which
                    // jumps to the outer catch, so a reply without "code" or "message" shows
                    // nothing and only logs.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Only code 200 fills the lists and sets an adapter; 403 and other codes leave
                    // list as cleared above.
                    if (code == 200) {
                        // These two fixed labels come before the server types and match the two
                        // strings filters treats specially.
                        typelist.add(new BundleTypeModel("All"));

                        typelist.add(new BundleTypeModel("Frequently used"));

                        JSONObject dataObj = jsonObject.getJSONObject("data");

                        // Each entry's toString text becomes a label, so a non-string entry such
                        // as a number is still shown, as its text.
                        JSONArray data = dataObj.getJSONArray("bundleType");
                        for (int i = 0; i < data.length(); i++) {
                            Object entry = data.get(i);
                            // Logged under the tag "bundleva" for each type added.
                            String bundleva = entry.toString();
                            Log.d("bundleva", bundleva);
                            typelist.add(new BundleTypeModel(bundleva));
                        }

                        // The type strip adapter gets typelist as built so far; server labels are
                        // appended after the two fixed ones.
                        UfoneTypeAdapter typeAdapter = new UfoneTypeAdapter(requireActivity(), typelist);
                        typerecycelr.setAdapter(typeAdapter);


                        // Main bundle loop. Each item must carry every key read below; one missing
                        // or non-numeric value throws to the outer catch and stops parsing, so no
                        // adapter is set and the token is not stored.
                        JSONArray jsonArray = dataObj.getJSONArray("zongBundleDetails");
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String bundleName = jsonObject1.getString("bundleName");
                            String bundleType = jsonObject1.getString("bundleType");
                            String bundleDetails = jsonObject1.getString("bundleDetails");
                            String resources = jsonObject1.getString("resources");
                            // Numbers are read with getInt, so a price sent as 99.5 would arrive
                            // as 99 under org.json's conversion.
                            int validityDays = jsonObject1.getInt("ValidityDays");
                            int price = jsonObject1.getInt("price");
                            int id = jsonObject1.getInt("id");
                            int discountToADC = jsonObject1.getInt("DiscountToADC");
                            int promoId = jsonObject1.getInt("promoID");
                            int promoId2 = jsonObject1.getInt("promoID2");


                            // Missing detail fields are kept as the text "null"
                            gb = mb = offnet = onnet = sms = social_net = details = description = note1 = "null";
                            try {

                                // Parsing the details text can fail, for example when it is not a
                                // JSON object. The catch then skips every assignment after the
                                // failing one. The skipped fields keep the "null" set just before
                                // this block.
                                JSONObject json = new JSONObject(bundleDetails);
                                // Each test looks up the key in the parsed object, so a word
                                // that only appears inside another value, as "gb" in
                                // {"description":"10gb pack"}, is not read as a key. A JSON null
                                // value comes back from getString as the text "null", the same as
                                // an absent field.
                                if (json.has("gb")) {
                                    gb = json.getString("gb");
                                } else {
                                    gb = "null";
                                }
                                if (json.has("mb")) {
                                    mb = json.getString("mb");
                                } else {
                                    mb = "null";
                                }
                                if (json.has("offnet")) {
                                    offnet = json.getString("offnet");
                                } else {
                                    offnet = "null";
                                }
                                if (json.has("onnet")) {
                                    onnet = json.getString("onnet");
                                } else {
                                    onnet = "null";
                                }
                                if (json.has("sms")) {
                                    sms = json.getString("sms");
                                } else {
                                    sms = "null";
                                }

                                if (json.has("social")) {
                                    social_net = json.getString("social");
                                } else {
                                    social_net = "null";
                                }
                                if (json.has("note")) {
                                    details = json.getString("note");
                                } else {
                                    details = "null";
                                }
                                if (json.has("description")) {
                                    description = json.getString("description");
                                } else {
                                    description = "null";
                                }
                                if (json.has("note")) {
                                    note = json.getString("note");


                                    // note is parsed again as a nested object, and only its key
                                    // "1" is kept. If the note text has no "1" in it, note1 is not
                                    // assigned here and stays "null".
                                    if (!note.equals("null")) {
                                        JSONObject jsonObject2 = new JSONObject(note);
                                        if (note.contains("1")) {
                                            note1 = jsonObject2.getString("1");
                                        }
                                    } else {
                                        note1 = "null";
                                    }
                                } else {
                                    note1 = "null";
                                }


                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }


                            // The model gets the raw fields from the item first, then the parsed
                            // detail values below.
                            Bundle_Model bundle_model = new Bundle_Model();
                            bundle_model.setId(id);
                            bundle_model.setName(bundleName);
                            bundle_model.setPrice(price);
                            bundle_model.setExpireInDays(validityDays);
                            // The raw bundleDetails text is stored as well, unparsed, alongside
                            // the fields picked out of it.
                            bundle_model.setBundlesDetails(bundleDetails);
                            bundle_model.setPkgType(bundleType);
                            bundle_model.setDiscountToADC(discountToADC);
                            bundle_model.setResources(resources);
                            bundle_model.setPromoID(promoId);
                            bundle_model.setPromoID2(promoId2);

                            // Normalises each detail value so an absent, null or failed value is
                            // stored as the text "null" on the model.
                            try {
                                // gb and mb use exact equals, so only the text "null" is replaced;
                                // "2" is kept as "2".
                                if (gb != null && !gb.equals("null")) {
                                    bundle_model.setGb(gb);
                                } else {
                                    bundle_model.setGb("null");
                                }
                                if (mb != null && !mb.equals("null")) {
                                    bundle_model.setMb(mb);
                                } else {
                                    bundle_model.setMb("null");
                                }
                                // The remaining fields use contains, so any value with "null"
                                // anywhere inside it, for example "nullified", is stored as just
                                // "null", unlike gb and mb.
                                if (offnet != null && !offnet.contains("null")) {
                                    bundle_model.setOffnet(offnet);
                                } else {
                                    bundle_model.setOffnet("null");
                                }
                                if (onnet != null && !onnet.contains("null")) {
                                    bundle_model.setOnnet(onnet);
                                } else {
                                    bundle_model.setOnnet("null");
                                }
                                if (sms != null && !sms.contains("null")) {
                                    bundle_model.setSms(sms);
                                } else {
                                    bundle_model.setSms("null");
                                }
                                if (description != null && !description.contains("null")) {
                                    bundle_model.setDes(description);
                                } else {
                                    bundle_model.setDes("null");
                                }
                                if (social_net != null && !social_net.contains("null")) {
                                    bundle_model.setSocial(social_net);
                                } else {
                                    bundle_model.setSocial("null");
                                }
                                // note1 holds the value under key "1" of the nested note object,
                                // or "null" when absent.
                                if (note1 != null && !note1.contains("null")) {
                                    bundle_model.setNote1(note1);
                                } else {
                                    bundle_model.setNote1("null");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Added in response order, which is also the order shown under "All".
                            list.add(bundle_model);

                        }


                        // Frequently used bundles are optional; without this key freq_list stays
                        // empty and the "Frequently used" chip shows the empty view.
                        if (dataObj.has("frequently_used")) {
                            JSONArray freqoneArray = dataObj.getJSONArray("frequently_used");

                            // Reads the same keys as the main loop; a missing key here throws to
                            // the outer catch after list is already filled, so no adapter is set.
                            for (int k = 0; k < freqoneArray.length(); k++) {
                                JSONObject jsonObject1 = freqoneArray.getJSONObject(k);
                                String bundleName = jsonObject1.getString("bundleName");
                                String bundleType = jsonObject1.getString("bundleType");
                                String bundleDetails = jsonObject1.getString("bundleDetails");
                                String resources = jsonObject1.getString("resources");
                                int validityDays = jsonObject1.getInt("ValidityDays");
                                int price = jsonObject1.getInt("price");
                                int id = jsonObject1.getInt("id");
                                int discountToADC = jsonObject1.getInt("DiscountToADC");
                                int promoId = jsonObject1.getInt("promoID");
                                int promoId2 = jsonObject1.getInt("promoID2");

                                // This runs the same parsing as the main list and writes the same
                                // fields, starting each bundle from "null".
                                gb = mb = offnet = onnet = sms = social_net = details = description = note1 = "null";
                                // A parse failure here leaves the remaining detail fields at
                                // "null", as in the main loop.
                                try {

                                    JSONObject json = new JSONObject(bundleDetails);
                                    if (json.has("gb")) {
                                        gb = json.getString("gb");
                                    } else {
                                        gb = "null";
                                    }
                                    if (json.has("mb")) {
                                        mb = json.getString("mb");
                                    } else {
                                        mb = "null";
                                    }
                                    if (json.has("offnet")) {
                                        offnet = json.getString("offnet");
                                    } else {
                                        offnet = "null";
                                    }
                                    if (json.has("onnet")) {
                                        onnet = json.getString("onnet");
                                    } else {
                                        onnet = "null";
                                    }
                                    if (json.has("sms")) {
                                        sms = json.getString("sms");
                                    } else {
                                        sms = "null";
                                    }

                                    if (json.has("social")) {
                                        social_net = json.getString("social");
                                    } else {
                                        social_net = "null";
                                    }
                                    if (json.has("note")) {
                                        details = json.getString("note");
                                    } else {
                                        details = "null";
                                    }
                                    if (json.has("description")) {
                                        description = json.getString("description");
                                    } else {
                                        description = "null";
                                    }
                                    if (json.has("note")) {
                                        note = json.getString("note");


                                        if (!note.equals("null")) {
                                            JSONObject jsonObject2 = new JSONObject(note);
                                            if (note.contains("1")) {
                                                note1 = jsonObject2.getString("1");
                                            }
                                        } else {
                                            note1 = "null";
                                        }
                                    } else {
                                        note1 = "null";
                                    }


                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }


                                // Built field for field like the main list's models, but stored
                                // only in freq_list.
                                Bundle_Model bundle_model = new Bundle_Model();
                                bundle_model.setId(id);
                                bundle_model.setName(bundleName);
                                bundle_model.setPrice(price);
                                bundle_model.setExpireInDays(validityDays);
                                bundle_model.setBundlesDetails(bundleDetails);
                                bundle_model.setPkgType(bundleType);
                                bundle_model.setDiscountToADC(discountToADC);
                                bundle_model.setResources(resources);
                                bundle_model.setPromoID(promoId);
                                bundle_model.setPromoID2(promoId2);

                                // Same normalisation as in the main loop: equals for gb and mb,
                                // contains for the rest.
                                try {
                                    if (gb != null && !gb.equals("null")) {
                                        bundle_model.setGb(gb);
                                    } else {
                                        bundle_model.setGb("null");
                                    }
                                    if (mb != null && !mb.equals("null")) {
                                        bundle_model.setMb(mb);
                                    } else {
                                        bundle_model.setMb("null");
                                    }
                                    if (offnet != null && !offnet.contains("null")) {
                                        bundle_model.setOffnet(offnet);
                                    } else {
                                        bundle_model.setOffnet("null");
                                    }
                                    if (onnet != null && !onnet.contains("null")) {
                                        bundle_model.setOnnet(onnet);
                                    } else {
                                        bundle_model.setOnnet("null");
                                    }
                                    if (sms != null && !sms.contains("null")) {
                                        bundle_model.setSms(sms);
                                    } else {
                                        bundle_model.setSms("null");
                                    }
                                    if (description != null && !description.contains("null")) {
                                        bundle_model.setDes(description);
                                    } else {
                                        bundle_model.setDes("null");
                                    }
                                    if (social_net != null && !social_net.contains("null")) {
                                        bundle_model.setSocial(social_net);
                                    } else {
                                        bundle_model.setSocial("null");
                                    }
                                    if (note1 != null && !note1.contains("null")) {
                                        bundle_model.setNote1(note1);
                                    } else {
                                        bundle_model.setNote1("null");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // freq_list keeps its own model objects, separate from those in
                                // list.
                                freq_list.add(bundle_model);

                            }


                        }

                        // The adapter is set before the token is read, so a reply without "token"
                        // still shows the bundles even though getString then throws to the outer
                        // catch.
                        bundles_adapter = new Bundles_Adapter(requireActivity(), list, zongBundles);
                        recyclerView.setAdapter(bundles_adapter);

                        // The server hands back a refreshed access token
                        String token = dataObj.getString("token");
                        // An empty token is not stored, so the previous token stays in
                        // preferences.
                        if (token != null && token.length() > 0) {
                            SharedPreferenceClass.setValue("atToken", token);
                        }


                    } else if (code == 403) {
                        ((ParentClass) requireActivity()).otppin(requireActivity(), "ZongBundles");

                    } else {
                        // For non-200, non-403 codes, the empty view shows when list is empty,
                        // which is always the case here since list was cleared when the request
                        // was sent.
                        if (list.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            linearNO.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            linearNO.setVisibility(View.GONE);
                        }
                        // Shows the server's own "message" text.
                        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // Matches on the error's text, which starts with its Volley class name, so
                    // ServerError and NoConnectionError get their own messages and every other
                    // error, a timeout included, gets the generic one.
                    if (error.toString().toLowerCase().contains("servererror")) {
                        Toast.makeText(requireActivity(), "Something went wrong..", Toast.LENGTH_LONG).show();
                    } else if (error.toString().toLowerCase().contains("noconnectionerror")) {
                        Toast.makeText(requireActivity(), "No internet!", Toast.LENGTH_LONG).show();
                    } else {
                        // Fallback message, differing from the server-error one only by the final
                        // dot.
                        Toast.makeText(requireActivity(), "Something went wrong.", Toast.LENGTH_LONG).show();
                    }
                    // Dismisses the progress dialog only if it is showing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the token under the header name "authorization"; no request body is built,
                // so the POST carries only this header.
                Map<String, String> header = new HashMap<>();

                header.put("authorization", finalAtToken);
                return header;
            }
        };

        // Uses the application's shared request queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(requireActivity());
        // A 150000 ms timeout with 0 retries: one attempt waits up to 150 seconds before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                150000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off, so each call goes to the server for fresh bundles.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }


    /**
     * Rebuilds recyclerList for the chosen chip and shows it through a new adapter. "frequently
     * used", matched in any case, takes freq_list; "All", in any case, takes all of list; any
     * other text keeps bundles from list whose pkgType equals it exactly.
     */
    public void filters(String text) {

        // Cleared first so each call starts from an empty result rather than adding to the
        // previous chip's rows.
        recyclerList.clear();

        // The text is lowercased before the comparison, so "Frequently used" from the chip and
        // "FREQUENTLY USED" both match.
        if (text != null && text.toLowerCase().equals("frequently used")) {

            // Each model's fields are read and set back with the same values before the model is
            // added, so every freq_list entry reaches recyclerList in its original order.
            for (int i = 0; i < freq_list.size(); i++) {
                Bundle_Model bundle_model = freq_list.get(i);

                int id = bundle_model.getId();
                String name = bundle_model.getName();
                double price = bundle_model.getPrice();
                int expireInDays = bundle_model.getExpireInDays();
                String bundlesDetails = bundle_model.getBundlesDetails();
                String pkgType = bundle_model.getPkgType();
                int discountToADC = bundle_model.getDiscountToADC();
                int promoID = bundle_model.getPromoID();
                int promoId2 = bundle_model.getPromoID2();
                bundle_model.setId(id);
                bundle_model.setName(name);
                bundle_model.setPrice(price);
                bundle_model.setExpireInDays(expireInDays);
                bundle_model.setBundlesDetails(bundlesDetails);
                bundle_model.setPkgType(pkgType);
                bundle_model.setDiscountToADC(discountToADC);
                bundle_model.setPromoID(promoID);
                bundle_model.setPromoID2(promoId2);


                bundle_model.getPkgType();
                bundle_model.setId(id);
                bundle_model.setName(name);
                bundle_model.setPrice(price);
                bundle_model.setExpireInDays(expireInDays);
                bundle_model.setBundlesDetails(bundlesDetails);
                bundle_model.setPkgType(pkgType);
                bundle_model.setDiscountToADC(discountToADC);
                bundle_model.setPromoID(promoID);
                bundle_model.setPromoID2(promoId2);

                recyclerList.add(bundle_model);
            }

        } else if (text.equalsIgnoreCase("All")) {
            // The same model objects as in list are added, not copies.
            recyclerList.addAll(list);
        } else {

            // Walks list in order and keeps each bundle whose pkgType matches the text, for
            // example text "Hybrid" keeps a bundle with pkgType "Hybrid" and drops one with
            // "Data".
            for (int i = 0; i < list.size(); i++) {
                Bundle_Model bundle_model = list.get(i);

                int id = bundle_model.getId();
                String name = bundle_model.getName();
                // The price is cast to int and set back; since getBundles read prices with getInt,
                // they are whole numbers and keep their value.
                int price1 = (int) bundle_model.getPrice();
                int expireInDays = bundle_model.getExpireInDays();
                String bundlesDetails = bundle_model.getBundlesDetails();
                String pkgType = bundle_model.getPkgType();
                int discountToADC = bundle_model.getDiscountToADC();
                int promoID = bundle_model.getPromoID();
                int promoId2 = bundle_model.getPromoID2();
                bundle_model.setId(id);
                bundle_model.setName(name);
                bundle_model.setPrice(price1);
                bundle_model.setExpireInDays(expireInDays);
                bundle_model.setBundlesDetails(bundlesDetails);
                bundle_model.setPkgType(pkgType);
                bundle_model.setDiscountToADC(discountToADC);
                bundle_model.setPromoID(promoID);
                bundle_model.setPromoID2(promoId2);


                bundle_model.getPkgType();


                // An empty text adds nothing, so every bundle is skipped and the empty view shows.
                if (text != null && !text.isEmpty()) {

                    // Plain equals is case-sensitive, so "Data" does not match a pkgType of
                    // "data".
                    if (pkgType.equals(text)) {
                        bundle_model.setId(id);
                        bundle_model.setName(name);
                        bundle_model.setPrice(price1);
                        bundle_model.setExpireInDays(expireInDays);
                        bundle_model.setBundlesDetails(bundlesDetails);
                        bundle_model.setPkgType(pkgType);
                        bundle_model.setDiscountToADC(discountToADC);
                        bundle_model.setPromoID(promoID);
                        bundle_model.setPromoID2(promoId2);
                        recyclerList.add(bundle_model);

                    }


                }

            }

        }
        // The empty view and the recycler swap visibility on the result size: 0 rows shows
        // linearNO and hides the list.
        if (recyclerList.size() == 0) {
            linearNO.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            linearNO.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built over recyclerList each time, which also drops any search filter
        // from the previous adapter.
        bundles_adapter = new Bundles_Adapter(requireActivity(), recyclerList, zongBundles);
        recyclerView.setAdapter(bundles_adapter);
    }


    /**
     * Toggles only the empty-state view from the given count: 0 shows it, any other value hides
     * it. The recycler's own visibility is not changed here.
     */
    public void setNoData(int size) {
        if (size == 0) {
            linearNO.setVisibility(View.VISIBLE);
        } else {
            linearNO.setVisibility(View.GONE);
        }
    }


}
