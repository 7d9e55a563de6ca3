/*
 * Shows the signed-in business's referrals, split into pending and earned tabs, with the total
 * earned amount. Each time the screen resumes, loadData reads the business's referrals from
 * Firestore in created_at order and sorts each one into one of two shared lists by its status.
 * Referrals without a final status are resolved by further async lookups of the referred business
 * and its products. Every result that arrives calls setData, which redraws totals, switches
 * between the empty view and the tabs, and passes the lists to the two fragments. A generation
 * counter makes callbacks from an older load stop early, so they don't add to lists a newer load
 * has cleared.
 */
package com.eldetec.digidukaan.referrals;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Adapters.TrashViewPagerAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ReferModel;
import com.eldetec.digidukaan.payments.BankDetails;
import com.eldetec.digidukaan.payments.SeeBankDetails;
import com.eldetec.digidukaan.referrals.fragments.EarnedFragment;
import com.eldetec.digidukaan.referrals.fragments.PendingInvitesFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReferEarnActivity extends AppCompatActivity {

    private ImageButton ibBack, ibInfo, ibBank;
    private TextView txtAmount;
    private RelativeLayout rlEarnings, rlEarning2;
    private LinearLayout earningRV, linearNO;
    private LinearLayout btnInvite;
    private LinearLayout linearTabs;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView ivAnimation;
    private LinearLayout linearAnimation;
    private Animation anim_left_to_right ;
    private NoInternetBottomSheet bottomSheet;
    private ProgressDialog progressDialog;

    /**
     * Created once per activity and used as the pager's pages; setData passes its lists into these
     * same instances.
     */
    private PendingInvitesFragment pendingInvitesFragment = new PendingInvitesFragment();
    private EarnedFragment earnedFragment = new EarnedFragment();

    private ArrayList<ReferModel> pendingList;
    private ArrayList<ReferModel> earnedList;

    private boolean Minimize = true;
    private boolean Lock = false;
    private int index=0;
    /**
     * Each navigation button sets this flag, as does the first setData call that has any referral,
     * so the one-time dialog block in setData is skipped after that.
     */
    private boolean checking = false;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Working lists filled by loadData and read by setData: the first holds pending entries
     * (statuses 1, 2, 3 and 6), the second holds earned entries (status 4). The same list objects
     * are passed to the fragments.
     */
    ArrayList<ReferModel> referModelArrayList = new ArrayList<>();
    ArrayList<ReferModel> earnedModelArrayList = new ArrayList<>();
    /**
     * Document ids from the last query, added in result order so that index i matches the i-th
     * data map in loadData.
     */
    ArrayList<String> idLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);

        ibBack = findViewById(R.id.ibBack);
        ibInfo = findViewById(R.id.ibInfo);
        ibBank = findViewById(R.id.ibBank);
        rlEarnings = findViewById(R.id.rlEarnings);
        earningRV = findViewById(R.id.earningRV);
        rlEarning2 = findViewById(R.id.rlEarnings2);
        linearNO = findViewById(R.id.linearNO);
        linearAnimation= findViewById(R.id.linearAnimation);
        ivAnimation = findViewById(R.id.ivAnimation);
        btnInvite = findViewById(R.id.btnInvite);
        txtAmount = findViewById(R.id.txtAmount);
        linearTabs = findViewById(R.id.linearTabs);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Tab titles, in the same order as fList: pending first, earned second.
        ArrayList<String> hList = new ArrayList<>();
        hList.add(getString(R.string.pending));
        hList.add(getString(R.string.earned));

        ArrayList<Fragment> fList = new ArrayList<>();

        fList.add(pendingInvitesFragment);
        fList.add(earnedFragment);

        // The adapter pairs titles with fragments by position; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
        TrashViewPagerAdapter trashViewPagerAdapter = new TrashViewPagerAdapter(
                getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, hList, fList);

        viewPager.setAdapter(trashViewPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while swiping, so setData
        // can fill either one at any time.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        pendingList = new ArrayList<>();
        earnedList = new ArrayList<>();

        progressDialog = new ProgressDialog(ReferEarnActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload on return is done by onResume, not here; this only marks that the
                // user navigated away.
                Minimize = false;
                checking = true;
                    Intent intent = new Intent(ReferEarnActivity.this, InvitesActivity.class);
                    startActivity(intent);
            }
        });

        ibBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                checking = true;

                // Both values are strings matched with contains, so any value containing "true"
                // counts. If either one matches, the saved-details screen opens, and only when
                // neither does the entry form open.
                String bool = Dashboard.getPREF_BankInfoExists(ReferEarnActivity.this);
                String dataExistsOnServer = Dashboard.getPREF_DataExistsOnServer(ReferEarnActivity.this);

                if (bool.contains("true")){
                    Intent intent = new Intent(ReferEarnActivity.this, SeeBankDetails.class);
                    startActivity(intent);
                } else if (dataExistsOnServer.contains("true")) {
                    Intent intent = new Intent(ReferEarnActivity.this, SeeBankDetails.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ReferEarnActivity.this, BankDetails.class);
                    startActivity(intent);
                }
            }
        });

        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                checking = true;
                Intent intent = new Intent(ReferEarnActivity.this, ReferEarnTermsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new dialog is made on every resume, because loadData calls show() on it and needs it
        // to exist before the first load.
        loadingProgressDialog = new ProgressDialog(ReferEarnActivity.this);

        loadingProgressDialog.setTitle(getString(R.string.please_wait));
        loadingProgressDialog.setMessage(getString(R.string.load));
        loadingProgressDialog.setCancelable(false);
        loadingProgressDialog.show();

        referModelArrayList.clear();
        earnedModelArrayList.clear();

        // Every return to this screen, such as from the invite, terms or bank screens, reloads the
        // whole list.
        loadData();
    }

    public boolean isOnline() {
        return true;
    }

    /**
     * Shown for the whole load; setData dismisses it itself only when the lists are empty, and
     * otherwise hideProgresBar does.
     */
    ProgressDialog loadingProgressDialog;
    /**
     * Raised by one on each loadData call; callbacks compare it with the value they captured.
     */
    private int loadGeneration = 0;

    public void loadData()
    {
        // Capturing the generation lets every nested callback tell whether a newer load has
        // cleared the lists since it started. Example: load 1 starts, a resume starts load 2, and
        // load 1's late results see 1 != 2 and return instead of adding entries.
        final int generation = ++loadGeneration;
        loadingProgressDialog.show();
        referModelArrayList.clear();
        earnedModelArrayList.clear();
        idLists.clear();

        // The stored phone number identifies the signed-in business and forms the path
        // Business/<number>/referrals.
        String number = NewOTPActivity.getPREF_PhoneNumber(ReferEarnActivity.this);
        db.collection("Business/"+ number +"/referrals/")
                .orderBy("created_at" , Query.Direction.ASCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (generation != loadGeneration) return;
                        if (task.isSuccessful()){

                            List<String> mList = new ArrayList<>();
                            Map<String, String> mMap = new HashMap<>();
                            List<Map<String, String>> hList = new ArrayList<>();

                            // Ids and data maps are added in the same loop, so idLists and hList
                            // stay aligned by index for the loop below.
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()){
                                mList.add(documentSnapshot.getId());
                                idLists.add(documentSnapshot.getId());
                                mMap = (Map) documentSnapshot.getData();
                                hList.add(mMap);
                            }

                            if (hList.size()>0){

                                for (int i = 0; i<hList.size(); i++ )
                                {
                                    ReferModel referModel = new ReferModel();

                                    referModel.setName(hList.get(i).get("name"));
                                    referModel.setPhone(hList.get(i).get("phone"));
                                    referModel.setFb_id(idLists.get(i));

                                    String number1 = hList.get(i).get("phone");
                                    // The status field must hold an integer string; a missing or
                                    // non-numeric value makes parseInt throw.
                                    int status = Integer.parseInt(hList.get(i).get("status"));

                                    // Statuses 4 and 6 need no lookup: 4 goes to the earned list
                                    // and 6 to the pending list, each keeping its own status.
                                    if (status==4 || status==6)
                                    {
                                        if (status==6)
                                        {
                                            referModel.setBalanceStatus(status);
                                            referModelArrayList.add(referModel);
                                            setData();
                                        }else
                                        {
                                            referModel.setBalanceStatus(status);
                                            earnedModelArrayList.add(referModel);
                                            setData();
                                        }
                                    }else
                                    {
                                        // Other statuses are worked out live, unless the record
                                        // has a "deleted" key, in which case it goes into neither
                                        // list.
                                        if (!hList.get(i).containsKey("deleted")){

                                            // Looks up the referred business by its phone number.
                                            // No document gives status 1; a document with at least
                                            // one product gives 3; no products, or a failed
                                            // product query, gives 2.
                                            db.document("Business/" + number1)
                                                    .get()
                                                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                                        @Override
                                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                                            if (generation != loadGeneration) return;
                                                            if (documentSnapshot.exists())
                                                            {
                                                                db.collection("Business/" + number1 + "/products/")
                                                                        .get()
                                                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                                            @Override
                                                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                                                if (generation != loadGeneration) return;
                                                                                if (task.isSuccessful()){

                                                                                    List<String> mList = new ArrayList<>();
                                                                                    Map<String, String> mMap = new HashMap<>();
                                                                                    List<Map<String, String>> nList = new ArrayList<>();

                                                                                    for (QueryDocumentSnapshot documentSnapshot1 : task.getResult()){
                                                                                        mMap = (Map) documentSnapshot1.getData();
                                                                                        nList.add(mMap);
                                                                                    }

                                                                                    // Only the count of product documents matters here;
                                                                                    // their contents are not read.
                                                                                    if (nList.size()>0)
                                                                                    {
                                                                                        referModel.setBalanceStatus(3);
                                                                                        referModelArrayList.add(referModel);
                                                                                        setData();
                                                                                    }else
                                                                                    {
                                                                                        referModel.setBalanceStatus(2);
                                                                                        referModelArrayList.add(referModel);
                                                                                        setData();
                                                                                    }
                                                                                }else
                                                                                {
                                                                                    // A failed product query is handled like an empty
                                                                                    // product list.
                                                                                    referModel.setBalanceStatus(2);
                                                                                    referModelArrayList.add(referModel);
                                                                                    setData();
                                                                                }
                                                                            }
                                                                        });
                                                            }else{
                                                                referModel.setBalanceStatus(1);
                                                                referModelArrayList.add(referModel);
                                                                setData();
                                                            }
                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(@NonNull Exception e) {
                                                            // If the business lookup fails, the referral is
                                                            // added to neither list; setData just redraws what
                                                            // has arrived so far.
                                                            String localizedMessage = e.getMessage();
                                                            if (generation != loadGeneration) return;
                                                            setData();
                                                        }
                                                    });
                                        }
                                    }

                                    // Nested lookups finish later and in any order, so pending
                                    // entries can appear out of created_at order; this call only
                                    // draws the entries collected so far.
                                    if (earnedModelArrayList.size()>0 || referModelArrayList.size()>0)
                                    {
                                        setData();
                                    }
                                }

                                if (earnedModelArrayList.size()>0 || referModelArrayList.size()>0)
                                {
                                    setData();
                                }
                            }else
                            {
                                // An empty collection reaches setData with empty lists, which
                                // shows the empty view and dismisses the loading dialog.
                                setData();
                            }
                        }else
                        {
                            // A failed referrals query is shown the same way as an empty one.
                            setData();
                        }
                    }
                });
    }

    /**
     * Draws whatever the two lists hold right now. loadData calls it after every entry and every
     * async result, so it runs many times per load, and each call reflects only what has arrived
     * so far.
     */
    private void setData(){

        // Hides the invite button only when exactly 5000 earned entries are listed; any other
        // count leaves the button as it is.
        if (earnedModelArrayList.size()==5000){
            btnInvite.setVisibility(View.INVISIBLE);
        }

        if (earnedModelArrayList.size()>0 || referModelArrayList.size()>0)
        {
            linearNO.setVisibility(View.GONE);
            linearAnimation.setVisibility(View.GONE);

            rlEarnings.setVisibility(View.VISIBLE);
            earningRV.setVisibility(View.VISIBLE);
            rlEarning2.setVisibility(View.VISIBLE);
            linearTabs.setVisibility(View.VISIBLE);

            // Each earned referral counts as 10. For example, 3 earned gives 30, shown as the
            // rupee sign plus ".30"; 1234 earned gives 12340, shown as ".12,340" after the sign
            // because of US digit grouping.
            int amount = earnedModelArrayList.size() * 10;

            String up = "\u20A8.";

            String priceText = up + NumberFormat.getNumberInstance(Locale.US).format(amount);
            txtAmount.setText(priceText);

            // Each call posts its own delayed update, so several calls in a row queue several
            // refreshes. Each refresh uses the lists as they are when it runs, 250 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingInvitesFragment.setPendingAdapter(referModelArrayList, pendingInvitesFragment);
                    earnedFragment.setEarnedAdapter(earnedModelArrayList, earnedFragment);
                }
            },250);

        }else{
            // The animation is loaded and started only the first time the empty view appears in
            // this activity's life.
            if (anim_left_to_right == null) {
                anim_left_to_right = AnimationUtils.loadAnimation(ReferEarnActivity.this, R.anim.left_to_right);
                ivAnimation.startAnimation(anim_left_to_right);
            }

            rlEarnings.setVisibility(View.GONE);
            rlEarning2.setVisibility(View.GONE);
            earningRV.setVisibility(View.GONE);
            linearTabs.setVisibility(View.GONE);

            linearNO.setVisibility(View.VISIBLE);
            linearAnimation.setVisibility(View.VISIBLE);

            // Only the empty branch dismisses the loading dialog directly.
            loadingProgressDialog.dismiss();
        }

        // While checking is false, the first call that finds any referral sets it and shows
        // progressDialog. It then dismisses the dialog at once when pendingList and earnedList are
        // both empty.
        if (!checking)
        {
            if (referModelArrayList.size()>0 || earnedModelArrayList.size()>0)
            {
                checking = true;
                progressDialog.show();
                if (earnedList.size()>0 || pendingList.size()>0) {
                }else{
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Reloads through loadData when isOnline reports true; otherwise it shows the no-internet
     * sheet. loadingProgressDialog must already exist, because loadData shows it.
     */
    public void retry(){
        if (isOnline()) {
            loadData();
        } else {
            bottomSheet = new NoInternetBottomSheet(ReferEarnActivity.this);
            bottomSheet.show(getSupportFragmentManager(), "NoInternetBottomSheet");
        }
    }

    /**
     * Dismisses the loading dialog after a 500 ms delay, if it has been created.
     */
    public void hideProgresBar() {
        if (loadingProgressDialog != null) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    loadingProgressDialog.dismiss();
                }
            }, 500);
        }
    }

    /**
     * Takes a package name and asks PackageManager for it; NameNotFoundException is printed and
     * mapped to false.
     */
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed ;
    }
}
