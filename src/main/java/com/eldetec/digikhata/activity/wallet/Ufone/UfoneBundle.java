/*
 * Shows a list of mobile bundles loaded from a server, with a row of type labels, filter chips
 * that narrow the list by bundle type, and a search box. onCreateView binds the views, queues the
 * load through getBundles and wires the chip, clear and search listeners. getBundles sends an
 * authorized GET and parses the response into list (all bundles), freq_used (frequently used ones)
 * and typelist (type labels), then installs a Bundles_Adapter over list. Each chip click clears
 * the search text and calls filters with a type label; filters rebuilds recyclerList from list or
 * freq_used and installs a new adapter over it. The search box always filters whichever adapter
 * was installed last, and a successful response replaces the stored access token used by the next
 * load.
 */
package com.eldetec.digikhata.activity.wallet.Ufone;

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
 * Fragment whose state lives in fields: the bundle lists, the adapter currently shown, and scratch
 * strings reused for each item while a response is parsed.
 */
public class UfoneBundle extends Fragment {


    View view;
    RecyclerView recyclerView;
    /**
     * Horizontal row of bundle-type labels, filled from typelist each time a load succeeds.
     */
    RecyclerView typerecycelr;
    /**
     * Filter chips. tvAll passes "All", tvFreq "Frequently used", tveasyCard "Hybrid", tvFu "Data"
     * and tvStay "Internet SIM" to filters. The chosen chip gets the orange drawable and white
     * text, and the others gray.
     */
    TextView tvAll , tvFu,tveasyCard,tvFreq,tvStay,tvNO;
    EditText etSearch;
    /**
     * Replaced on every successful load and on every chip click; the search box sends its query to
     * whichever instance is current.
     */
    Bundles_Adapter bundles_adapter;
    ProgressDialog progressDialog;
    /**
     * A separate UfoneBundle made with the no-argument constructor in onCreateView and passed to
     * every Bundles_Adapter; it is not this fragment instance.
     */
    UfoneBundle zongBundles;
    /**
     * A field rather than a local, and set only when an item has a bundleId key, so an item
     * without one gets the value from the item parsed before it.
     */
    int bundleId;
    boolean All=false,FreqUse=false,easycard=false,Stay = false;
    /**
     * list holds every bundle from "all" and freq_used those from "frequently_used". recyclerList
     * is the subset built by filters and holds the same model objects as those two lists, not
     * copies.
     */
    public ArrayList<Bundle_Model> list, filterlist,recyclerList, freq_used, FuList;
    /**
     * Type labels, with "All" and "Frequently used" first and then the server's bundleType entries
     * in their order.
     */
    public ArrayList<BundleTypeModel> typelist;
    /**
     * Empty-state panel, made visible whenever the list on screen has no items.
     */
    public LinearLayout linearNO;
    ImageView ivClear;

    public static boolean backs;

    /**
     * Scratch values for the item being parsed. Each is reset to "null" at the start of an item
     * and then copied onto that item's model.
     */
    String mb,description,details,gb,offnet,onnet,all_network,sms,social_net,note,note1;

    /**
     * Public no-argument constructor, which the Android framework needs in order to recreate a
     * fragment.
     */
    public UfoneBundle() {
    }

    /**
     * The context argument is not stored; this builds the same empty fragment as the no-argument
     * constructor.
     */
    public UfoneBundle(Context context) {
    }

    /**
     * Builds the view, queues the bundle load and attaches the listeners. getBundles only queues
     * its request, so the listeners are in place before any response is handled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_ufone_bundle, container, false);

        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setCancelable(false);
        zongBundles = new UfoneBundle();

        recyclerView = view.findViewById(R.id.recycler_view);
        tvAll = view.findViewById(R.id.tvAll);
        tvFu = view.findViewById(R.id.tvFu);
        typerecycelr = view.findViewById(R.id.typerecycelrr);
        tveasyCard = view.findViewById(R.id.tveasyCard);
        tvFreq = view.findViewById(R.id.tvFreq);
        etSearch = view.findViewById(R.id.etSearch);
        linearNO = view.findViewById(R.id.linearNO);
        tvNO = view.findViewById(R.id.tvNO);
        tvStay = view.findViewById(R.id.tvStay);
        ivClear = view.findViewById(R.id.ivClear);

        // Both lists start with WrapContentLinearLayoutManager; getBundles later swaps the
        // vertical one for a plain LinearLayoutManager.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), RecyclerView.VERTICAL,false));
        typerecycelr.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL,false));

        // The lists must exist before getBundles, which clears list and typelist, and before any
        // chip click reads them.
        list = new ArrayList<>();
        recyclerList = new ArrayList<>();
        FuList = new ArrayList<>();
        filterlist=new ArrayList<>();
        freq_used = new ArrayList<>();
        typelist = new ArrayList<>();

        // Until the response arrives, list stays empty, so a chip tapped in the meantime ends in
        // filters with nothing to show and the empty panel appears.
        getBundles();

        // The starting chip state marks "All" as selected, matching the unfiltered adapter that
        // getBundles installs over list.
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
        
        // Selects "All": recolors the chips and shows every loaded bundle through filters.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search first keeps the field in step with the new adapter.
                // setText("") also runs the TextWatcher, which hides ivClear and sends an empty
                // query to the old adapter.
                etSearch.setText("");
                ivClear.setVisibility(View.GONE);
                tvAll.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
                tvAll.setTextColor(getResources().getColor(R.color.White));
                tvFu.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFu.setTextColor(getResources().getColor(R.color.grayTextColor));
                tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFreq.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFreq.setTextColor(getResources().getColor(R.color.grayTextColor));
                tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));
                All = true;
                FreqUse = false;
                easycard = false;
                Stay = false;
                filters("All");
            }
        });

        // Selects the frequently used view. filters matches "frequently used" in any case and
        // takes its items from freq_used, not from list.
        tvFreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                ivClear.setVisibility(View.GONE);
                tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvFreq.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
                tvFreq.setTextColor(getResources().getColor((R.color.White)));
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
                filters("Frequently used");
            }
        });
        // Shows only bundles whose bundleType is exactly "Hybrid"; the match in filters is
        // case-sensitive.
        tveasyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                filters("Hybrid");
            }
        });
        // Shows only bundles whose bundleType is exactly "Data", e.g. a bundle typed "data" would
        // not appear.
        tvFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                ivClear.setVisibility(View.GONE);
                tvAll.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvAll.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvFu.setBackground(getResources().getDrawable(R.drawable.fillter_orange));
                tvFu.setTextColor(getResources().getColor(R.color.White));
                tveasyCard.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tveasyCard.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvStay.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvStay.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvFreq.setBackground(getResources().getDrawable(R.drawable.filter_gray));
                tvFreq.setTextColor(getResources().getColor(R.color.grayTextColor));
                All = false;
                FreqUse = true;
                easycard = false;
                Stay = false;
                filters("Data");
            }
        });

        // Clearing the text fires onTextChanged, which also hides the icon and sends an empty
        // query to the current adapter.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                ivClear.setVisibility(View.GONE);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon is visible only while the field holds text; deleting the last
                // character hides it again.
                if (!etSearch.getText().toString().isEmpty())
                    ivClear.setVisibility(View.VISIBLE);
                else
                    ivClear.setVisibility(View.GONE);

                // Before the first successful load there is no adapter, so typing only toggles the
                // icon. Afterwards the query goes to the adapter installed last, which wraps
                // either list or recyclerList.
                if (bundles_adapter != null)
                    bundles_adapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows only bundles whose bundleType is exactly "Internet SIM". It hides ivClear before
        // clearing the text rather than after, which ends in the same state because the
        // TextWatcher hides it too.
        tvStay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                filters("Internet SIM");
            }
        });

        return view;
    }

    /**
     * Shows the empty panel when count contains the character 0 anywhere, e.g. "0" shows it and
     * "4" hides it. Nothing else in this file calls it.
     */
    public void setNoData(String count) {
        if (count.contains("0")) {
            linearNO.setVisibility(View.VISIBLE);
        } else {
            linearNO.setVisibility(View.GONE);
        }
    }
    /**
     * Loads the bundles with an authorized GET. On code 200 it rebuilds typelist, list and
     * freq_used and installs a new adapter over list. On 403 it passes control to the host
     * activity, and on any other code it toasts the server's message. A parse failure part way
     * through is caught, leaving whatever was added before it.
     */
    public void getBundles() {
        // Replaces the WrapContentLinearLayoutManager set in onCreateView with a plain vertical
        // LinearLayoutManager.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(manager);
        // Cleared before the request is queued, so a repeat load does not stack a second copy of
        // the bundles and labels.
        list.clear();
        typelist.clear();

        // The token is read once, here, and captured by getHeaders, so a token saved while this
        // request is in flight is not used for it.
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");

        String url = Urls.urls + "api/ufone/ufoneBundles";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt and getString throw if code or message is missing; the outer
                            // catch then drops the whole response and shows no toast.
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code == 200) {

                                // Fixed labels come first. With bundleType ["Data","Hybrid"], the
                                // row reads All, Frequently used, Data, Hybrid.
                                typelist.add(new BundleTypeModel("All"));
                                typelist.add(new BundleTypeModel("Frequently used"));
                                JSONObject serverRes = jsonObject.getJSONObject("data");
                                // data, all and bundleType are required. If one is missing,
                                // getJSONArray throws and none of this response is shown, although
                                // typelist already holds the two fixed labels.
                                JSONArray all = serverRes.getJSONArray("all");
                                JSONArray bundleType = serverRes.getJSONArray("bundleType");
                                for (int k = 0; k < bundleType.length(); k++) {
                                    // toString keeps entries that are not strings usable, e.g. a
                                    // number 5 becomes the label "5".
                                    String bundleva = bundleType.get(k).toString();
                                    Log.d("bundleva",bundleva);
                                    typelist.add(new BundleTypeModel(bundleva));
                                }
                                // The type row gets a new adapter on each successful load, built
                                // over the typelist refilled above.
                                UfoneTypeAdapter typeAdapter = new UfoneTypeAdapter(requireActivity(), typelist);
                                typerecycelr.setAdapter(typeAdapter);
                                // Kept across items: an item without these keys reuses the previous values
                                String operatorName="";
                                String bundlesDetails = "";
                                String offer_key = "";

                                // Each entry in "all" becomes one Bundle_Model in list, in server
                                // order.
                                for (int i = 0; i < all.length(); i++) {
                                Bundle_Model model = new Bundle_Model();
                                // getJSONObject throws if an entry is not an object, which ends
                                // parsing for the whole response.
                                JSONObject subjectArray = all.getJSONObject(i);
                                if (subjectArray.has("offer_key")){
                                    offer_key = subjectArray.getString("offer_key");
                                }
                                // name, bundleType, validityDays, price and id are required. A
                                // missing one throws out of the loop, so list keeps the items
                                // built so far, no bundle adapter is installed and the token is
                                // not saved.
                                String name = subjectArray.getString("name");
                                if (subjectArray.has("operatorName")){
                                    operatorName = subjectArray.getString("operatorName");
                                }
                                // This bundleType is what filters compares against the chip
                                // labels.
                                String pkgType = subjectArray.getString("bundleType");

                                if (subjectArray.has("bundlesDetails")){
                                    bundlesDetails = subjectArray.getString("bundlesDetails");
                                }
                                int expireInDays = subjectArray.getInt("validityDays");
                                // Because bundleId is the field, an item without this key gets the
                                // previous item's id, or one from an earlier load.
                                if (subjectArray.has("bundleId"))
                                    bundleId = subjectArray.getInt("bundleId");
                                // org.json's getInt truncates a decimal, e.g. a price of 99.9 is
                                // stored as 99.
                                int price = subjectArray.getInt("price");

                                int id = subjectArray.getInt("id");
                                // If bundlesDetails is not a JSON object, the constructor throws
                                // and the catch below skips every assignment in this block. That
                                // includes the "" it starts as when the first item has no such
                                // key. gb, mb, offnet, onnet, all_network, sms, social_net,
                                // description and note1 then keep the "null" set here, which the
                                // checks below store on the model.
                                gb = mb = offnet = onnet = all_network = sms = social_net = details = description = note1 = "null";
                                try {
                                    JSONObject jsonObject1 = new JSONObject(bundlesDetails);

                                    // Every key is tested with has() on the parsed object, so a
                                    // word that appears in the text only inside another value is
                                    // not read as a key.
                                    if (jsonObject1.has("gb")) {
                                        // getString turns a numeric value into text, e.g. 2
                                        // becomes "2".
                                        gb = jsonObject1.getString("gb");
                                    }
                                    else{
                                        gb = "null";
                                    }

                                    if (jsonObject1.has("mb"))
                                        mb = jsonObject1.getString("mb");
                                    else
                                        mb = "null";

                                    if (jsonObject1.has("offnet"))
                                        offnet = jsonObject1.getString("offnet");
                                    else
                                        offnet = "null";

                                    if (jsonObject1.has("onnet"))
                                        onnet = jsonObject1.getString("onnet");
                                    else
                                        onnet = "null";

                                    if (jsonObject1.has("all_network")) {
                                        all_network = jsonObject1.getString("all_network");
                                        Log.d("dasfaf",all_network);
                                        Log.d("all_networks",all_network);
                                    }

                                    else
                                        all_network = "null";

                                    if (jsonObject1.has("sms"))
                                        sms = jsonObject1.getString("sms");
                                    else
                                        sms = "null";

                                    if (jsonObject1.has("social"))
                                        social_net = jsonObject1.getString("social");
                                    else
                                        social_net = "null";

                                    if (jsonObject1.has("note"))
                                        details = jsonObject1.getString("note");
                                    else
                                        details = "null";

                                    if (jsonObject1.has("description"))
                                        description = jsonObject1.getString("description");
                                    else
                                        description = "null";
                                    // note holds a second JSON object written as a string, and
                                    // note1 takes its "1" entry. If the note text has no "1"
                                    // character, note1 keeps the "null" set for this item.
                                    if (jsonObject1.has("note")) {
                                        // If new JSONObject(note) throws, every field above
                                        // already holds this item's value and only note1 stays
                                        // "null". For note {"1":"Night hours only"}, note1 becomes
                                        // "Night hours only".
                                        note = jsonObject1.getString("note");
                                        if (!note.equals("null")) {
                                            JSONObject js = new JSONObject(note);
                                            // The test looks at the raw text, not the keys. Text
                                            // with a 1 only inside a value and no "1" key makes
                                            // getString throw, and the catch leaves note1 as
                                            // "null".
                                            if (note.contains("1")) {
                                                note1 = js.getString("1");
                                            }
                                        }
                                        else{
                                            note1 = "null";
                                        }
                                    }
                                    else {
                                        note1 = "null";
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A top-level resources value takes precedence over whatever note1
                                // got from the note, e.g. resources "Unlimited WhatsApp" replaces
                                // a note-derived note1.
                                if (subjectArray.has("resources"))
                                    note1 = subjectArray.getString("resources");
                                // offer_key, operatorName and bundlesDetails may be the previous
                                // item's values when this item lacks those keys.
                                model.setId(id);
                                model.setName(name);
                                model.setBundleId(bundleId);
                                model.setPrice(price);
                                model.setExpireInDays(expireInDays);
                                // The raw details text is stored even when it did not parse as
                                // JSON.
                                model.setBundlesDetails(bundlesDetails);
                                model.setPkgType(pkgType);
                                model.setOperatorName(operatorName);
                                model.setOffer_key(offer_key);
                                // gb and mb are compared whole, so only the exact text "null" is
                                // stored as "null". The checks after them use contains, so any
                                // value with "null" inside it is stored as "null".
                                if (gb != null && !gb.equals("null")) {
                                    model.setGb(gb);
                                } else {
                                    model.setGb("null");
                                }
                                if (mb != null && !mb.equals("null")) {
                                    model.setMb(mb);
                                } else {
                                    model.setMb("null");
                                }
                                if (offnet != null && !offnet.contains("null")) {
                                    model.setOffnet(offnet);
                                } else {
                                    model.setOffnet("null");
                                }
                                if (onnet != null && !onnet.contains("null")) {
                                    model.setOnnet(onnet);
                                } else {
                                    model.setOnnet("null");
                                }

                                if (all_network != null && !all_network.contains("null")) {
                                    model.setAll_network(all_network);
                                    Log.d("values",all_network);
                                } else {
                                    model.setAll_network("null");
                                }

                                if (sms != null && !sms.contains("null")) {
                                    model.setSms(sms);
                                } else {
                                    model.setSms("null");
                                }
                                if (description != null && !description.contains("null")) {
                                    model.setDes(description);
                                } else {
                                    model.setDes("null");
                                }
                                if (social_net != null && !social_net.contains("null")) {
                                    model.setSocial(social_net);
                                } else {
                                    model.setSocial("null");
                                }
                                // note1 is either the resources value, the note's "1" entry, or
                                // "null", in that order of precedence.
                                if (note1 != null && !note1.contains("null")) {
                                    model.setNote1(note1);
                                } else {
                                    model.setNote1("null");
                                }

                                // Added even when its bundlesDetails did not parse; the model then
                                // carries "null" for each detail field.
                                list.add(model);
                                }
                                // frequently_used is optional; without it, this load adds nothing
                                // to freq_used.
                                if (serverRes.has("frequently_used")) {
                                JSONArray resentData = serverRes.getJSONArray("frequently_used");
                                // Same parsing as the loop over "all", but the models go to
                                // freq_used. offer_key, operatorName, bundlesDetails and bundleId
                                // carry on from the last "all" item, so a first frequently used
                                // item without those keys takes that item's values.
                                for (int i = 0; i < resentData.length(); i++) {

                                    JSONObject subjectArray = resentData.getJSONObject(i);
                                    Bundle_Model model = new Bundle_Model();
                                    if (subjectArray.has("offer_key")){
                                        offer_key = subjectArray.getString("offer_key");
                                    }
                                    String name = subjectArray.getString("name");
                                    if (subjectArray.has("operatorName")){
                                        operatorName = subjectArray.getString("operatorName");
                                    }
                                    String pkgType = subjectArray.getString("bundleType");

                                    if (subjectArray.has("bundlesDetails")){
                                        bundlesDetails = subjectArray.getString("bundlesDetails");
                                    }
                                    int expireInDays = subjectArray.getInt("validityDays");
                                    if (subjectArray.has("bundleId"))
                                        bundleId = subjectArray.getInt("bundleId");
                                    int price = subjectArray.getInt("price");

                                    int id = subjectArray.getInt("id");
                                    // Reset for each item, so when bundlesDetails does not parse
                                    // the detail fields read "null" instead of the previous item's
                                    // values.
                                    gb = mb = offnet = onnet = all_network = sms = social_net = details = description = note1 = "null";
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(bundlesDetails);

                                        // Every key branch assigns explicitly, so after a
                                        // successful parse each field holds this item's value or
                                        // "null".
                                        if (!jsonObject1.has("gb")) {
                                            gb = "null";
                                        }
                                        else{
                                            gb = jsonObject1.getString("gb");
                                        }
                                        if (!jsonObject1.has("mb")) {
                                            mb = "null";
                                        }
                                        else{
                                            mb = jsonObject1.getString("mb");
                                        }
                                        if (!jsonObject1.has("offnet")) {
                                            offnet = "null";
                                        }
                                        else{
                                            offnet = jsonObject1.getString("offnet");
                                        }
                                        if (!jsonObject1.has("onnet")){
                                            onnet = "null";
                                        }
                                        else{
                                            onnet = jsonObject1.getString("onnet");
                                        }
                                        if (!jsonObject1.has("all_network")){
                                            all_network = "null";
                                        }
                                        else{
                                            all_network = jsonObject1.getString("all_network");
                                            Log.d("all_networks",all_network);
                                        }
                                        if (!jsonObject1.has("sms")) {
                                            sms = "null";
                                        }
                                        else{
                                            sms = jsonObject1.getString("sms");
                                        }
                                        if (!jsonObject1.has("social")) {
                                            social_net = "null";
                                        }
                                        else{
                                            social_net = jsonObject1.getString("social");
                                        }

                                        if (!jsonObject1.has("note")) {
                                            details = "null";
                                        }
                                        else{
                                            details = jsonObject1.getString("note");
                                        }

                                        if (!jsonObject1.has("description")) {
                                            description = "null";
                                        }
                                        else{
                                            description = jsonObject1.getString("description");
                                        }
                                        // Same note handling as in the first loop: note1 comes
                                        // from the "1" key of the JSON object held as text in
                                        // note.
                                        if (jsonObject1.has("note")) {
                                            note = jsonObject1.getString("note");
                                            if (!note.equals("null")) {
                                                JSONObject js = new JSONObject(note);
                                                if (note.contains("1")) {
                                                    note1 = js.getString("1");
                                                }
                                            }
                                            else{
                                                note1 = "null";
                                            }
                                        }
                                        else {
                                            note1 = "null";
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // As in the first loop, resources takes precedence over any
                                    // note-derived note1.
                                    if (subjectArray.has("resources"))
                                        note1 = subjectArray.getString("resources");
                                    model.setId(id);
                                    model.setName(name);
                                    model.setBundleId(bundleId);
                                    model.setPrice(price);
                                    model.setExpireInDays(expireInDays);
                                    model.setBundlesDetails(bundlesDetails);
                                    model.setPkgType(pkgType);
                                    model.setOperatorName(operatorName);
                                    model.setOffer_key(offer_key);
                                    if (gb != null && !gb.equals("null")) {
                                        model.setGb(gb);
                                    } else {
                                        model.setGb("null");
                                    }
                                    if (mb != null && !mb.equals("null")) {
                                        model.setMb(mb);
                                    } else {
                                        model.setMb("null");
                                    }
                                    if (offnet != null && !offnet.contains("null")) {
                                        model.setOffnet(offnet);
                                    } else {
                                        model.setOffnet("null");
                                    }
                                    if (onnet != null && !onnet.contains("null")) {
                                        model.setOnnet(onnet);
                                    } else {
                                        model.setOnnet("null");
                                    }
                                    if (all_network != null && !all_network.contains("null")) {
                                        model.setAll_network(all_network);
                                        Log.d("values",all_network);
                                    } else {
                                        model.setAll_network("null");
                                    }

                                    if (sms != null && !sms.contains("null")) {
                                        model.setSms(sms);
                                    } else {
                                        model.setSms("null");
                                    }
                                    if (description != null && !description.contains("null")) {
                                        model.setDes(description);
                                    } else {
                                        model.setDes("null");
                                    }
                                    if (social_net != null && !social_net.contains("null")) {
                                        model.setSocial(social_net);
                                    } else {
                                        model.setSocial("null");
                                    }
                                    if (note1 != null && !note1.contains("null")) {
                                        model.setNote1(note1);
                                    } else {
                                        model.setNote1("null");
                                    }

                                    // Appended in server order; filters reads these when the
                                    // frequently used chip is chosen.
                                    freq_used.add(model);

                                }
                                }
                                // The panel depends only on "all"; an empty or missing
                                // frequently_used does not change it.
                                if (list.size() == 0){
                                    recyclerView.setVisibility(View.GONE);
                                    linearNO.setVisibility(View.VISIBLE);
                                }else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    linearNO.setVisibility(View.GONE);
                                }

                                // Passes list itself. A later chip click installs a different
                                // adapter over recyclerList.
                                bundles_adapter = new Bundles_Adapter(requireActivity(), list, zongBundles);
                                recyclerView.setAdapter(bundles_adapter);

                                // getString throws if token is absent. Since this runs after the
                                // adapter is set, such a response still shows the bundles but
                                // keeps the old stored token.
                                String atoken = serverRes.getString("token");
                                // Only a non-empty token replaces the stored one; the stored value
                                // is what the next getBundles sends.
                                if (atoken != null && atoken.length() > 0) {
                                    SharedPreferenceClass.setValue("atToken", atoken);
                                }
                            } else if (code == 403) {
                                ((ParentClass) requireActivity()).otppin(requireActivity(), "UfoneBundels");
                            } else {

                                // Any code other than 200 or 403. list was cleared when this
                                // request was queued and this branch adds nothing, so normally the
                                // empty panel shows.
                                if (list.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    linearNO.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    linearNO.setVisibility(View.GONE);
                                }
                                Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Catches JSON errors, a host activity that is not a ParentClass, and
                            // requireActivity failing once the fragment has detached; each is only
                            // logged.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // requireActivity throws once the fragment is detached; the catch keeps a late
                    // error callback from crashing.
                    Toast.makeText(requireActivity(), error.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the authorization header is set; its value was fixed when getBundles ran.
                Map<String, String> map = new HashMap<>();
                map.put("authorization", atToken);
                return map;
            }
        };
        // The app's one shared queue.
        RequestQueue requestQueue = MyApplication.getRequestQueue(requireActivity());
        // A 150000 ms timeout with 0 retries and backoff 1: a slow server gets up to two and a
        // half minutes, and a failed request is not resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1));
        // Responses are not cached, so each load goes to the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
    /**
     * Rebuilds recyclerList for a chip label and installs a new adapter over it. "frequently used"
     * in any case takes freq_used, "All" takes list, and any other label keeps the list items
     * whose bundleType equals it exactly.
     */
    public void filters(String type) {

        // recyclerList is reused across calls, so it is emptied first; without this, switching
        // chips would add each new result after the last.
        recyclerList.clear();
        if (type != null && type.toLowerCase().equals("frequently used")) {
            for (int i = 0; i < freq_used.size(); i++) {
                Bundle_Model bundle_model = freq_used.get(i);
                int id = bundle_model.getId();
                String bundleName = bundle_model.getName();
                // Each getter is followed by its setter with the same value, so the models stay as
                // parsed, and recyclerList holds the same objects as freq_used.
                double minute = bundle_model.getPrice();
                int expireInDays = bundle_model.getExpireInDays();
                String bundlesDetails = bundle_model.getBundlesDetails();
                String pkgType = bundle_model.getPkgType();
                int discountToADC = bundle_model.getDiscountToADC();
                int promoID = bundle_model.getPromoID();
                int promoID2 = bundle_model.getPromoID2();

                bundle_model.setId(id);
                bundle_model.setName(bundleName);
                bundle_model.setPrice(minute);
                bundle_model.setExpireInDays(expireInDays);
                bundle_model.setBundlesDetails(bundlesDetails);
                bundle_model.setPkgType(pkgType);
                bundle_model.setDiscountToADC(discountToADC);
                bundle_model.setPromoID(promoID);
                bundle_model.setPromoID2(promoID2);

                bundle_model.getPkgType();

                bundle_model.setId(id);
                bundle_model.setName(bundleName);
                bundle_model.setPrice(minute);
                bundle_model.setExpireInDays(expireInDays);
                bundle_model.setBundlesDetails(bundlesDetails);
                bundle_model.setPkgType(pkgType);
                bundle_model.setDiscountToADC(discountToADC);
                bundle_model.setPromoID(promoID);
                bundle_model.setPromoID2(promoID2);
                recyclerList.add(bundle_model);
            }
        }
        else {
            // Exact and case-sensitive: "all" would fall through to the per-type loop and keep
            // only bundles typed "all".
            if (type.equals("All")) {
                // Every loaded bundle, in server order.
                recyclerList.addAll(list);
            }
            else {
                for (int i = 0; i < list.size(); i++) {
                    Bundle_Model bundle_model = list.get(i);
                    int id = bundle_model.getId();
                    String bundleName = bundle_model.getName();
                    // Price goes through an int cast and back; getBundles parsed prices with
                    // getInt, so they come back unchanged.
                    int minute = (int) bundle_model.getPrice();
                    int expireInDays = bundle_model.getExpireInDays();
                    String bundlesDetails = bundle_model.getBundlesDetails();
                    String pkgType = bundle_model.getPkgType();
                    int discountToADC = bundle_model.getDiscountToADC();
                    int promoID = bundle_model.getPromoID();
                    int promoID2 = bundle_model.getPromoID2();

                    bundle_model.setId(id);
                    bundle_model.setName(bundleName);
                    bundle_model.setPrice(minute);
                    bundle_model.setExpireInDays(expireInDays);
                    bundle_model.setBundlesDetails(bundlesDetails);
                    bundle_model.setPkgType(pkgType);
                    bundle_model.setDiscountToADC(discountToADC);
                    bundle_model.setPromoID(promoID);
                    bundle_model.setPromoID2(promoID2);

                    bundle_model.getPkgType();

                    // A bundle is kept only when its bundleType equals the label exactly, e.g.
                    // "Data" keeps bundles typed "Data" but not "data" or "Data Bundle".
                    if (type != null && !type.isEmpty()) {
                        if (pkgType.equals(type)) {
                            recyclerList.add(bundle_model);
                        }
                    }
                }
            }
        }

        // An empty result shows the panel, e.g. a chip whose type the server never sent, or any
        // chip before the first load completes.
        if (recyclerList.size() == 0) {
            linearNO.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);


        } else {
            linearNO.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);


        }

        // A new adapter on every call, so the next search query filters this subset; the chip
        // click cleared the search text just before.
        bundles_adapter = new Bundles_Adapter(requireActivity(), recyclerList, zongBundles);
        recyclerView.setAdapter(bundles_adapter);
    }


}
