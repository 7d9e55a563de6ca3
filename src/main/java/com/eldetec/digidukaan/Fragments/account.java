/*
 * Builds and runs the merchant account screen: onCreateView inflates the layout, fills it from
 * values stored through the Dashboard, NewOTPActivity and SharedPreferenceClass helpers, and wires
 * every row and button to an activity launch, a dialer or chat intent, a browser link or a bottom
 * sheet. Owner-only actions check the isSubuser flag and show a permission sheet when it is set.
 * Two switches push store status and online payment status to the server through Retrofit. The
 * payment switch is rolled back when the server rejects the change, and the revertingPayment flag
 * keeps that rollback from sending another request. Pickup addresses are fetched and a default is
 * set through Volley, and logout clears stored session values before handing control to the host
 * activity.
 */
package com.eldetec.digidukaan.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.AccessManagement.AccessManagmentDashboard;
import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Claims.ClaimsDashboard;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.DeleteAccount.DeleteAccount;
import com.eldetec.digidukaan.DeliveryCharges;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.DefaultPicupBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.PickupAddressesBottomSheet;
import com.eldetec.digidukaan.Marketing;
import com.eldetec.digidukaan.MyCustomers;
import com.eldetec.digidukaan.NewLogin.NewEnterPin;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.Notifications.NotificationHome;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.QrLogin.QrCode;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.UpdateWhatsappAPIModel;
import com.eldetec.digidukaan.Resellers.view.ResellerHome;
import com.eldetec.digidukaan.ShareDokaanApk;
import com.eldetec.digidukaan.Splash;
import com.eldetec.digidukaan.WalletNew.NewKyc;
import com.eldetec.digidukaan.applock.AppLockActivity;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.bottom.whatsappBottomSheetSupport;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.interfaces.ordersInterface;
import com.eldetec.digidukaan.interfaces.singleAction;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.payments.SeeBankDetails;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the account tab. The code casts its host activity to Dashboard for logout, to
 * ParentClass for error display and to AccountHost for the back button, so those features only
 * work when the host is all three types. Only the back button catches a failed cast. The other two
 * would throw from their callbacks.
 */
public class account extends Fragment implements WhatsappBottomSheet.BottomSheetListener, ComponentCallbacks2 , InterfaceName {
    /**
     * Bundle keys written by newInstance and read back in onCreate. The two values are kept in
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageView ivDigiKhata;
    /**
     * Store-status switch and online-payment switch. Their change listeners send the new state to
     * the server, so any programmatic setChecked that changes a switch after its listener is
     * registered also sends a request.
     */
    SwitchMaterial mrSwitchStatus, mrSwitchOnlinePayment;

    TextView statusTexts, txnumber, editBusiness1, number, tvSetting, tvAbout, tvHelp,merchantType;
    TextView txName, tvNumber;
    SwitchMaterial switchMaterial;
    /**
     * Becomes true once a store-online update has been queued from the store-status listener.
     */
    boolean status = false;
    TextView tvCsIn, tvBdmIn;
    boolean storeSt = false;
    /**
     * Mirrors the payment switch. The switch listener keeps it current, and the payment row reads
     * it to decide which way to flip the switch.
     */
    boolean isPaymentEnabled = false;
    /**
     * True only while updatePaymentStatus moves the switch back after a rejected response. The
     * switch listener then skips its server call, so the rollback does not start a second request
     * that could loop.
     */
    boolean revertingPayment = false;
    Button btnWhatsapp, btnCall, changeLang, btnShareApp, btnFollow, btnLock, btnPass, btnTerms, privacy1, logout,
            complain, btnHow, btnBank, deleteAccount, btnAccess, btnLinked;
    RelativeLayout delivery,deliveryR,claimRv, channelRv, statusRv, rv1, dl, payment, privacy, deleteRv, rlHelp, rlAbt, lrHelp, pickups, paymentGateway,paymentGatewayNew;
    ImageButton ibBack;
    RelativeLayout rvmycustomersR,rvResellers, rlSetting, rvCSNew,rvDelivery,rvMarketingR;
    LinearLayout supportRv, rlSettingDropDown, rvKamActions, rvMangerAction, lrBdm, lrCs, rlHelpDropDown,
            rlAboutUsDropDown, linearAboutus;
    /**
     * Host activity captured in onAttach and cleared in onDetach. Network and dialog callbacks
     * test it for null because they can arrive after the fragment has been detached.
     */
    private Activity mActivity;
    private SharedPreferences sharedPref;

    /**
     * Stores the host before onCreate runs. onCreate and onCreateView call methods on mActivity
     * without a null check, so they depend on this having happened first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Drops the host reference so late callbacks see null and skip their UI work.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Implementation of InterfaceName. Calling it on this fragment has no effect.
     */
    @Override
    public void methodName() {

    }

    /**
     * Values taken from the arguments bundle in onCreate. They stay null when the fragment was
     * created without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * The pickup-address sheet most recently opened by showAddPickupsListId. setSelectedCity
     * forwards to it, so it is null until that method has run once.
     */
    PickupAddressesBottomSheet bottomSheet;
    ImageView callKam, callCsr, whatsappCsr, whatsappKam, icKeySetting, icKeyHelp, icKeyAbout, image, infoIcon;
    View view;
    /**
     * Accordion state for the Settings, Help and About sections. After any header tap, at most one
     * of the three is true, and it matches the section that is visible.
     */
    boolean isHelpOpen, isAboutOpen, isSettingOpen;

    /**
     * Contact names and numbers loaded in onCreateView. The numbers go unformatted into the dial
     * and chat intents and are reformatted only for display.
     */
    String bdmNumber, bdmName, csName, csNumber;

    /**
     * No-argument constructor that the fragment framework uses when it recreates the fragment.
     */
    public account() {

    }
    /**
     * Standard factory. It stores both strings under ARG_PARAM1 and ARG_PARAM2, and onCreate reads
     * them back from the arguments bundle.
     */
    public static account newInstance(String param1, String param2) {
        account fragment = new account();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Reads default preferences through mActivity, which relies on onAttach having already set it.
     * Arguments are read only when a bundle is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Passes a layout id to the Fragment base class. onCreateView still inflates fragment_account
     * itself.
     */
    public account(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Applies the stored locale before inflating so that string resources resolve in the chosen
     * language. It then looks up the views, attaches every listener and restores switch and text
     * state from stored values before returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        loadLanguage();
        // attachToRoot is false because the framework adds the returned view to the container.
        view = inflater.inflate(R.layout.fragment_account, container, false);
        rvDelivery = view.findViewById(R.id.delivery);
        tvNumber = view.findViewById(R.id.tvNumber);
        channelRv = view.findViewById(R.id.channelRv);
        // Opens the channel link in whatever app handles ACTION_VIEW for that https URI.
        channelRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://whatsapp.com/channel/EXAMPLE_CHANNEL"));
                startActivity(browserIntent);
            }
        });
        infoIcon = view.findViewById(R.id.infoIcon);
        deleteRv = view.findViewById(R.id.delete);
        btnAccess = view.findViewById(R.id.btnAccess);
        // Access management is limited to account owners whose stored KYC status contains
        // "success". Sub-users get the permission sheet instead. This branch uses the isSubuser
        // field as it was set when the view was built and does not re-read it on click.
        btnAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
                if (!isSubuser) {
                    String kycStatus = SharedPreferenceClass.getValue("isKycInReview", "");
                    // Example: a KYC status of "" or "pending" leads to the toast and the KYC
                    // screen, "success" opens the access dashboard, and any other non-empty value
                    // such as "rejected" shows the incomplete-KYC sheet.
                    if (kycStatus != null && kycStatus.length() > 0 && !kycStatus.equalsIgnoreCase("pending")) {
                        if (kycStatus.contains("success")) {
                            Intent intent = new Intent(mActivity, AccessManagmentDashboard.class);
                            startActivity(intent);
                        } else {
                            // The sheet's primary action, delivered through retry, opens the KYC
                            // screen. Closing the sheet does nothing further.
                            GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity,
                                    "InComplete KYC", "Please complete your merchant KYC first", "Complete KYC"
                                    , "Close", true, new WrongOtpCallBacks() {
                                @Override
                                public void retry(int pos) {
                                    Intent intent = new Intent(mActivity, NewKyc.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void close(int pos) {

                                }
                            });
                            genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                        }
                    } else {
                        Toast.makeText(mActivity, "Please complete merchant KYC first", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(mActivity, NewKyc.class);
                        startActivity(intent);
                    }
                } else {
                    // Permission sheet with an empty primary label and the flag set to false. Only
                    // the Close action is offered, and both callbacks are no-ops.
                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity,
                            "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ",
                            "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int pos) {

                        }

                        @Override
                        public void close(int pos) {

                        }
                    });
                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                }


            }
        });
        callCsr = view.findViewById(R.id.callCsr);
        paymentGateway = view.findViewById(R.id.paymentGateway);
        // For owners this opens the KYC screen with the boolean extra "show" set to true.
        // Sub-users get the permission sheet.
        paymentGateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
                if (!isSubuser) {

                    Intent intent = new Intent(mActivity, NewKyc.class);
                    intent.putExtra("show",true);
                    startActivity(intent);

                } else {
                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity,
                            "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ",
                            "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int pos) {

                        }

                        @Override
                        public void close(int pos) {

                        }
                    });
                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                }


            }
        });
        claimRv = view.findViewById(R.id.claimRv);
        // Forwards to the claims button. complain is assigned further down in this method, which
        // always finishes before any click can arrive.
        claimRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complain.performClick();
            }
        });
        whatsappCsr = view.findViewById(R.id.whatsAppCsr);
        whatsappKam = view.findViewById(R.id.whatsAppKam);
        // Read once while building the view. Some handlers use this value, and others re-read the
        // preference at click time.
        isSubuser = SharedPreferenceClass.getBooleanValue("isSubUser", false);
        complain = view.findViewById(R.id.complain);
        // Claims are gated on the courier permission flag rather than on sub-user status. The
        // sub-user flag is refreshed here but not used in the decision.
        complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
                isSubuser = SharedPreferenceClass.getBooleanValue("isSubUser", false);
                if (isCourierAllowed) {
                    Intent intent = new Intent(mActivity, ClaimsDashboard.class);
                    startActivity(intent);
                } else {
                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity,
                            "In Sufficient Permission", "Sorry you dont have this module access permission, please ask account owner to provide you permission,Thanks you. ",
                            "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int pos) {

                        }

                        @Override
                        public void close(int pos) {

                        }
                    });
                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                }
            }
        });
        callKam = view.findViewById(R.id.callKam);
        rvMangerAction = view.findViewById(R.id.rvMangerAction);
        rvKamActions = view.findViewById(R.id.rvKamActions);
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, NotificationHome.class);
                startActivity(intent);
            }
        });
        deleteAccount = view.findViewById(R.id.deleteAccount);
        // Account deletion is offered only to owners, with sub-user status re-read at click time.
        // Sub-users see the permission sheet.
        deleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isDashboardAllowed = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
                boolean isSaleAllowes = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
                boolean isStockAllowes = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
                boolean isCourierAllowed = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
                boolean isPaymentsAllowed = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
                boolean isStoreManagmentAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
                boolean isAccountingAllowed = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);
                isSubuser = SharedPreferenceClass.getBooleanValue("isSubUser", false);
                if (!isSubuser) {
                    Intent intent = new Intent(mActivity, DeleteAccount.class);
                    startActivity(intent);
                } else {
                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity,
                            "In Sufficient Permission", "Sorry you dont have this module access permission, please ask account owner to provide you permission,Thanks you. ",
                            "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int pos) {

                        }

                        @Override
                        public void close(int pos) {

                        }
                    });
                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                }

            }
        });
        // When a deletion request is already stored, the button and its row are disabled and
        // dimmed. The listener above is still attached.
        boolean deletionPending = SharedPreferenceClass.getBooleanValue("accountDeletionRequest", false);
        if (deletionPending) {
            deleteAccount.setEnabled(false);
            deleteRv.setEnabled(false);
            deleteRv.setAlpha(0.5f);
        }
        mrSwitchOnlinePayment = view.findViewById(R.id.mrSwitchOnlinePayment);
        payment = view.findViewById(R.id.payment);
        // A leading "92" is shown as "0". For example, "923001234567" is displayed as
        // "03001234567". Other values are shown unchanged.
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        if (phoneNumber.startsWith("92")) {
            phoneNumber = "0" + phoneNumber.substring(2);
        }
        tvNumber.setText(phoneNumber);
        rvResellers = view.findViewById(R.id.rvResellers);
        delivery = view.findViewById(R.id.delivery);
        rlHelp = view.findViewById(R.id.lrHelp);
        rlAbt = view.findViewById(R.id.rlAbtDrop);
        tvSetting = view.findViewById(R.id.tvSetting);
        tvHelp = view.findViewById(R.id.tvHelp);
        tvAbout = view.findViewById(R.id.tvAbt);
        lrCs = view.findViewById(R.id.lrCs);
        lrBdm = view.findViewById(R.id.lrBdm);
        rvCSNew = view.findViewById(R.id.rv2);
        tvCsIn = view.findViewById(R.id.csIn);
        tvBdmIn = view.findViewById(R.id.kam);
        // Each lookup has its own try block, so a failure leaves only that one field null and the
        // others still load.
        try {
            bdmName = Dashboard.get_Pref_BdmName(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bdmNumber = Dashboard.get_Pref_BdmNumber(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            csName = Dashboard.get_Pref_csName(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            csNumber = Dashboard.get_Pref_csNumber(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Contact rows are shown according to which names exist. When a manager name is present,
        // its row and the container are shown, and the second contact row depends on csName. When
        // the manager name is empty, the else branch decides everything from csName.
        if (bdmName != null && bdmName.length() > 0) {
            lrBdm.setVisibility(View.VISIBLE);
            tvBdmIn.setVisibility(View.VISIBLE);
            rvCSNew.setVisibility(View.VISIBLE);
            whatsappCsr.setVisibility(View.VISIBLE);
            // The display number drops a leading "92" and the text adds " - 0". Both
            // "923001234567" and "3001234567" become "Name - 03001234567".
            String bdmDisplayNumber = bdmNumber;
            if (bdmDisplayNumber.startsWith("92")) {
                bdmDisplayNumber = bdmDisplayNumber.substring(2);
            }
            tvBdmIn.setText(bdmName + " - 0" + bdmDisplayNumber);
            callKam.setVisibility(View.VISIBLE);
            // Second contact inside the manager branch, formatted the same way. When csName is
            // empty, its call, chat and text views are hidden.
            if (csName != null && csName.length() > 0) {
                lrCs.setVisibility(View.VISIBLE);
                tvCsIn.setVisibility(View.VISIBLE);
                String csDisplayNumber = csNumber;
                if (csDisplayNumber.startsWith("92")) {
                    csDisplayNumber = csDisplayNumber.substring(2);
                }
                tvCsIn.setText(csName + " - 0" + csDisplayNumber);
                callCsr.setVisibility(View.VISIBLE);
                whatsappCsr.setVisibility(View.VISIBLE);
            } else {
                whatsappCsr.setVisibility(View.GONE);
                callCsr.setVisibility(View.GONE);
                lrCs.setVisibility(View.GONE);
                tvCsIn.setVisibility(View.GONE);
                whatsappCsr.setVisibility(View.GONE);

            }
        } else {
            // With no manager name, a non-empty csName shows the contact container and the second
            // contact's row and actions. Otherwise the whole container is hidden.
            if (csName != null && csName.length() > 0) {
                if (bdmName != null && bdmName.length() > 0) {
                    lrBdm.setVisibility(View.VISIBLE);
                    tvBdmIn.setVisibility(View.VISIBLE);
                    String bdmDisplayNumber = bdmNumber;
                    if (bdmDisplayNumber.startsWith("92")) {
                        bdmDisplayNumber = bdmDisplayNumber.substring(2);
                    }
                    tvBdmIn.setText(bdmName + " - 0" + bdmDisplayNumber);
                    whatsappKam.setVisibility(View.VISIBLE);
                    callKam.setVisibility(View.VISIBLE);
                } else {
                    lrBdm.setVisibility(View.GONE);
                    tvBdmIn.setVisibility(View.GONE);
                    callKam.setVisibility(View.GONE);
                    whatsappKam.setVisibility(View.GONE);
                }

                String csDisplayNumber = csNumber;
                if (csDisplayNumber.startsWith("92")) {
                    csDisplayNumber = csDisplayNumber.substring(2);
                }
                tvCsIn.setText(csName + " - 0" + csDisplayNumber);
                callCsr.setVisibility(View.VISIBLE);
                lrCs.setVisibility(View.VISIBLE);
                tvCsIn.setVisibility(View.VISIBLE);
                rvCSNew.setVisibility(View.VISIBLE);
                whatsappCsr.setVisibility(View.VISIBLE);
            } else {
                rvCSNew.setVisibility(View.GONE);
            }
        }
        // Dials "+" followed by the stored number. ACTION_DIAL only opens the dialer with the
        // number filled in, so no call permission is needed.
        callKam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+" + bdmNumber));
                startActivity(intent);
            }
        });
        callCsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+" + csNumber));
                startActivity(intent);
            }
        });
        // Chooses the chat app by installed packages. When both are installed the business variant
        // is used, otherwise whichever one exists, and if neither exists a toast is shown.
        whatsappKam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dashboard.Minimize = false;
                boolean isAppInstalled = account.this.appInstalledOrNot("com.whatsapp");
                boolean isAppInstalled4b = account.this.appInstalledOrNot("com.whatsapp.w4b");

                if (isAppInstalled && isAppInstalled4b) {
                    sendToWhatsAppNum("com.whatsapp.w4b", bdmNumber);
                } else if (isAppInstalled) {
                    sendToWhatsAppNum("com.whatsapp", bdmNumber);
                } else if (isAppInstalled4b) {
                    sendToWhatsAppNum("com.whatsapp.w4b", bdmNumber);
                } else {
                    Toast.makeText(getActivity(), "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        whatsappCsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dashboard.Minimize = false;
                boolean isAppInstalled = account.this.appInstalledOrNot("com.whatsapp");
                boolean isAppInstalled4b = account.this.appInstalledOrNot("com.whatsapp.w4b");

                if (isAppInstalled && isAppInstalled4b) {
                    sendToWhatsAppNum("com.whatsapp.w4b", csNumber);
                } else if (isAppInstalled) {
                    sendToWhatsAppNum("com.whatsapp", csNumber);
                } else if (isAppInstalled4b) {
                    sendToWhatsAppNum("com.whatsapp.w4b", csNumber);
                } else {
                    Toast.makeText(getActivity(), "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        rvResellers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(mActivity, ResellerHome.class);
                startActivity(intent);
            }
        });
        pickups = view.findViewById(R.id.pickups);
        // Registered before the stored payment state is applied further down. A stored "true"
        // therefore fires this listener when the switch is checked, which calls
        // updatePaymentStatus, whereas applying false to an already unchecked switch fires
        // nothing.
        mrSwitchOnlinePayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                account.this.isPaymentEnabled = b;
                if (!revertingPayment) {
                    account.this.updatePaymentStatus(b);
                }
            }
        });
        // A stored default pickup address means the server list is fetched and shown. Without one,
        // the add-address sheet opens as cancelable.
        pickups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity != null) {
                    String value = Dashboard.get_Pref_PickupAddress(mActivity);
                    if (value != null && value.length() > 0) {
                        showDefaultListOfPickups();
                    } else {
                        showAddPickupsListId(true);
                    }
                }
            }
        });
        icKeyAbout = view.findViewById(R.id.icKeyAbout);
        icKeySetting = view.findViewById(R.id.icKeySetting);
        icKeyHelp = view.findViewById(R.id.icKeyHelp);
        rvmycustomersR = view.findViewById(R.id.rvmycustomersR);
        rvMarketingR = view.findViewById(R.id.rvMarketingR);
        deliveryR = view.findViewById(R.id.deliveryR);

        rvMarketingR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize =  false;
                Intent intent = new Intent(getActivity(), Marketing.class);
                startActivity(intent);
            }
        });
        deliveryR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize =  false;
                Intent intent = new Intent(getActivity(), DeliveryCharges.class);
                startActivity(intent);
            }
        });
        rvmycustomersR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize =  false;
                Intent intent = new Intent(getActivity(), MyCustomers.class);
                startActivity(intent);
            }
        });
        rlHelpDropDown = view.findViewById(R.id.rlHelpDropDown);
        rlAboutUsDropDown = view.findViewById(R.id.linearAboutus);
        // Recolors the host window's status bar. The change stays on the activity window after
        // this fragment is gone.
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#d13a15"));
        btnLinked = view.findViewById(R.id.btnLinked);
        rlSetting = view.findViewById(R.id.rlSetting);
        // Opening Settings rotates only its arrow, closes Help and About, and highlights only its
        // title. Closing it resets all three titles to black and leaves the other sections as they
        // were.
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSettingOpen) {
                    icKeySetting.setRotation(0);
                    tvSetting.setTextColor(Color.parseColor("#000000"));
                    tvAbout.setTextColor(Color.parseColor("#000000"));
                    tvHelp.setTextColor(Color.parseColor("#000000"));
                    isSettingOpen = false;
                    rlSettingDropDown.setVisibility(View.GONE);
                } else {
                    icKeySetting.setRotation(90);
                    icKeyAbout.setRotation(0);
                    icKeyHelp.setRotation(0);
                    isSettingOpen = true;
                    isHelpOpen = false;
                    isAboutOpen = false;
                    rlAboutUsDropDown.setVisibility(View.GONE);
                    rlHelpDropDown.setVisibility(View.GONE);
                    rlSettingDropDown.setVisibility(View.VISIBLE);
                    tvSetting.setTextColor(Color.parseColor("#e74425"));
                    tvAbout.setTextColor(Color.parseColor("#000000"));
                    tvHelp.setTextColor(Color.parseColor("#000000"));
                }
            }
        });
        // Same accordion rule for About: opening it closes the other two sections and highlights
        // its title, and closing it resets all three titles.
        rlAbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAboutOpen) {
                    isAboutOpen = false;
                    rlAboutUsDropDown.setVisibility(View.GONE);
                    tvSetting.setTextColor(Color.parseColor("#000000"));
                    tvAbout.setTextColor(Color.parseColor("#000000"));
                    tvHelp.setTextColor(Color.parseColor("#000000"));
                    icKeyAbout.setRotation(0);
                } else {
                    icKeySetting.setRotation(0);
                    icKeyAbout.setRotation(90);
                    icKeyHelp.setRotation(0);
                    tvSetting.setTextColor(Color.parseColor("#000000"));
                    tvAbout.setTextColor(Color.parseColor("#e74425"));
                    tvHelp.setTextColor(Color.parseColor("#000000"));
                    isAboutOpen = true;
                    isHelpOpen = false;
                    isSettingOpen = false;
                    rlSettingDropDown.setVisibility(View.GONE);
                    rlHelpDropDown.setVisibility(View.GONE);
                    rlAboutUsDropDown.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same accordion rule for Help.
        rlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHelpOpen) {
                    icKeyHelp.setRotation(0);
                    isHelpOpen = false;
                    rlHelpDropDown.setVisibility(View.GONE);
                    tvSetting.setTextColor(Color.parseColor("#000000"));
                    tvAbout.setTextColor(Color.parseColor("#000000"));
                    tvHelp.setTextColor(Color.parseColor("#000000"));
                } else {
                    icKeySetting.setRotation(0);
                    icKeyAbout.setRotation(0);
                    icKeyHelp.setRotation(90);

                    isHelpOpen = true;
                    isAboutOpen = false;
                    isSettingOpen = false;
                    rlSettingDropDown.setVisibility(View.GONE);
                    rlHelpDropDown.setVisibility(View.VISIBLE);
                    rlAboutUsDropDown.setVisibility(View.GONE);
                    tvSetting.setTextColor(Color.parseColor("#000000"));
                    tvAbout.setTextColor(Color.parseColor("#000000"));
                    tvHelp.setTextColor(Color.parseColor("#e74425"));
                }
            }
        });
        // Re-reads sub-user status on each click. Only owners reach the QR screen.
        btnLinked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSubuser = SharedPreferenceClass.getBooleanValue("isSubUser", false);
                if (isSubuser) {
                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity,
                            "In Sufficient Permission", "Sorry you dont have this module access permission, please ask account owner to provide you permission,Thanks you. ",
                            "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int pos) {

                        }

                        @Override
                        public void close(int pos) {

                        }
                    });
                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                } else {
                    Dashboard.Minimize = false;
                    Intent intent = new Intent(mActivity, QrCode.class);
                    startActivity(intent);
                }
            }
        });
        image = view.findViewById(R.id.image);
        rlSettingDropDown = view.findViewById(R.id.rlSettingDropDown);
        lrHelp = view.findViewById(R.id.lrHelp);
        linearAboutus = view.findViewById(R.id.linearAboutus);
        btnCall = view.findViewById(R.id.btnCall);
        btnWhatsapp = view.findViewById(R.id.btnWhatsApp);
        changeLang = view.findViewById(R.id.changeLang);
        btnShareApp = view.findViewById(R.id.btnShareApp);
        btnPass = view.findViewById(R.id.btnPass);
        btnFollow = view.findViewById(R.id.btnFollow);
        btnBank = view.findViewById(R.id.btnBank);
        btnLock = view.findViewById(R.id.btnLock);
        ibBack = view.findViewById(R.id.ibBack);
        // Clearing Dashboard.Minimize before leaving the screen goes with onResume setting it back
        // to true. Nearly every handler that starts another screen clears it first.
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+923001234567"));
                startActivity(intent);
            }
        });
        // With both chat apps installed, the user picks one from a bottom sheet. With one
        // installed, the chat opens directly to the fixed support number.
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                boolean isAppInstalled = account.this.appInstalledOrNot("com.whatsapp");
                boolean isAppInstalled4b = account.this.appInstalledOrNot("com.whatsapp.w4b");

                if (isAppInstalled && isAppInstalled4b) {
                    new whatsappBottomSheetSupport(mActivity).show(getChildFragmentManager(), "whatsappBottomSheet");
                } else if (isAppInstalled) {

                    sendToWhatsApp("com.whatsapp");

                } else if (isAppInstalled4b) {

                    sendToWhatsApp("com.whatsapp.w4b");

                } else {
                    Toast.makeText(getActivity(), "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The back button asks the host to close this screen. A host that is not an AccountHost
        // makes the cast fail, and the exception is only printed.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((AccountHost) mActivity).close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Devices reporting biometric success or no enrolled biometrics go to the app-lock screen.
        // No hardware and every other result go to the passcode setup screen.
        btnLock.setOnClickListener(v -> {
            Dashboard.Minimize = false;
            BiometricManager biometricManager = BiometricManager.from(mActivity);
            switch (biometricManager.canAuthenticate()) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:

                    Intent intent = new Intent(mActivity, AppLockActivity.class);
                    startActivity(intent);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                default:
                    Intent intent1 = new Intent(mActivity, EnablePassCodeActivty.class);
                    startActivity(intent1);

            }
        });
        // The stored merchant type is matched by substring. A value containing "0" or "2" shows
        // normal, otherwise one containing "3" shows on-delivery, otherwise special. For example,
        // "13" shows on-delivery and "23" shows normal. An empty value leaves the layout's default
        // text.
        merchantType = view.findViewById(R.id.merchantTyp1e);
        if (mActivity != null) {
            String merchantType1 = Dashboard.get_Pref_MerchantType(mActivity);
            if (merchantType1 != null && merchantType1.length() > 0) {
                try {
                    if (merchantType1.contains("0") || merchantType1.contains("2")) {
                        merchantType.setText(R.string.normal);
                    } else if (merchantType1.contains("3")) {
                        merchantType.setText(R.string.on_delivery_);
                    } else {
                        merchantType.setText(R.string.special);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            try {
                merchantType.setText(R.string.normal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(mActivity, SeeBankDetails.class);
                startActivity(intent);
            }
        });
        // Opens the PIN screen with the string extra "updatePass" set to "true", not a boolean.
        btnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dashboard.Minimize = false;
                Intent intent = new Intent(mActivity, NewEnterPin.class);
                intent.putExtra("updatePass", "true");
                startActivity(intent);

            }
        });

        // Opens the page link in a browser or app. Any failure is only printed.
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Dashboard.Minimize = false;

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleshop")));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(getActivity(), ShareDokaanApk.class);
                startActivity(intent);


            }
        });

        changeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLang();
            }
        });

        ivDigiKhata = view.findViewById(R.id.ivDigiKhata);
        statusTexts = view.findViewById(R.id.statusTexts);
        // The image, the business row and the name label all forward to editBusiness1, which is
        // assigned later in this method but before any click can happen.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editBusiness1.performClick();
            }
        });
        rv1 = view.findViewById(R.id.rv1);
        rv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                editBusiness1.performClick();
            }
        });
        mrSwitchStatus = view.findViewById(R.id.mrSwitchStatus);
        supportRv = view.findViewById(R.id.supportRv);
        supportRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.this.showSupportDialogue(getActivity());
            }
        });
        // Launches the companion app when its package is installed. Otherwise it opens the store
        // page through the market: scheme and falls back to the https store URL when no app
        // handles market: links.
        ivDigiKhata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Dashboard.Minimize = false;
                    boolean isAppInstalled = account.this.appInstalledOrNot("com.eldetec.digikhata");
                    if (isAppInstalled) {
                        //This intent will help you to launch if the package is already installed
                        Intent LaunchIntent = requireActivity().getPackageManager().getLaunchIntentForPackage("com.eldetec.digikhata");
                        startActivity(LaunchIntent);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eldetec.digikhata")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.eldetec.digikhata")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // A stored store status containing "true" sets the online text and checks the switch. The
        // block further down that reads the support preference sets mrSwitchStatus again, so that
        // preference decides the switch's final state.
        if (mActivity != null) {

            String store = Dashboard.getPREF_StoreStatus(mActivity);
            if (store.contains("true")) {
                statusTexts.setText(getResources().getText(R.string.online));
                statusTexts.setTextColor(Color.parseColor("#008000"));
                mrSwitchStatus.setChecked(true);
            } else {
                mrSwitchStatus.setChecked(false);
            }
        }
        // Sets isPaymentEnabled and the switch from the stored payment status. Because the
        // listener is already attached, checking the switch here runs updatePaymentStatus(true).
        if (mActivity != null) {

            String store = Dashboard.getPREF_PaymentStatus(mActivity);
            if (store.contains("true")) {
                isPaymentEnabled = true;
                mrSwitchOnlinePayment.setChecked(true);
            } else {
                isPaymentEnabled = false;
                mrSwitchOnlinePayment.setChecked(false);
            }
        }
        // Tapping the row flips the switch, and the switch's listener then sends the change to the
        // server.
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPaymentEnabled) {
                    mrSwitchOnlinePayment.setChecked(false);
                } else {
                    mrSwitchOnlinePayment.setChecked(true);
                }
            }
        });
        statusRv = view.findViewById(R.id.status);
        txnumber = view.findViewById(R.id.txnumber);
        txnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+923001234567"));
                startActivity(intent);

            }
        });
        privacy1 = view.findViewById(R.id.privacy1);
        // A failure to open the policy page is shown as a toast with the exception message, but
        // only when the host is still attached.
        privacy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Dashboard.Minimize = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-portal.example/privacy-policy"));
                    startActivity(intent);
                } catch (Exception e) {
                    if (mActivity != null) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btnTerms = view.findViewById(R.id.btnTerms);
        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Dashboard.Minimize = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-portal.example/terms-of-services"));
                    startActivity(intent);
                } catch (Exception e) {
                    if (mActivity != null) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        privacy = view.findViewById(R.id.privacy);
        editBusiness1 = view.findViewById(R.id.editBusiness);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Dashboard.Minimize = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-portal.example/privacy-policy"));
                    startActivity(intent);
                } catch (Exception e) {
                    if (mActivity != null) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Uses the isSubuser value read when the view was built. Owners go to the business editor,
        // and sub-users see the permission sheet.
        editBusiness1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                if (!isSubuser) {
                    Intent intent = new Intent(getActivity(), editBusiness.class);
                    startActivity(intent);
                } else {
                    GenericBottomSheet genericBottomSheet = new GenericBottomSheet(mActivity,
                            "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ",
                            "", "Close", false, new WrongOtpCallBacks() {
                        @Override
                        public void retry(int pos) {

                        }

                        @Override
                        public void close(int pos) {

                        }
                    });
                    genericBottomSheet.show(getChildFragmentManager(), "genericBottomSheet");
                }
            }
        });

        number = view.findViewById(R.id.number);
        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+923001234567"));
                startActivity(intent);

            }
        });
        btnHow = view.findViewById(R.id.btnHow);
        // Tries the app-style URI first and falls back to the https link when no activity handles
        // it (ActivityNotFoundException).
        btnHow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard.Minimize = false;
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube.com/watch?v=EXAMPLE_VIDEO&feature=youtu.be"));
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=EXAMPLE_VIDEO&feature=youtu.be"));
                try {
                    startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(webIntent);
                }
            }
        });
        logout = view.findViewById(R.id.logout);
        // Shows the confirmation dialog. Only its delete button starts logout, and the close
        // button just dismisses it.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(mActivity);
                dialog.setContentView(R.layout.dialoglogout);
                dialog.setCancelable(true);
                Button closeButton = dialog.findViewById(R.id.close);
                Button verifyButton = dialog.findViewById(R.id.delete);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                verifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Non-cancelable progress dialog. If show fails, the exception is printed
                        // and logout continues.
                        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle(getResources().getString(R.string.please_wait));
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FirebaseFirestore db = FirebaseFirestore.getInstance();
                        // The phone number is read before the preferences below clear it, because
                        // the topic name is built from it.
                        String userPhone = NewOTPActivity.getPREF_PhoneNumber(mActivity);
                        Map<String, String> data = new HashMap<>();
                        data.put("fcm", "logout");
                        try {
                            // Unsubscribes from the per-user push topic. The completion result is
                            // not acted on, so logout does not wait for it.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/" + userPhone).addOnCompleteListener(task -> task.isSuccessful());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Blanks the session, bank, KYC and onboarding values held through the
                        // Dashboard helpers. A few flags are set to "false" rather than "".
                        Dashboard.setPREF_PaymentStatus(getActivity(), "");
                        Dashboard.setPREF_Url(getActivity(), "");
                        Dashboard.setPREF_shared(getActivity(), "");
                        NewOTPActivity.setPREF_PhoneNumber(getActivity(), "");
                        Dashboard.setPREF_FirstProduct(getActivity(), "");
                        Dashboard.setPREF_FirstHome(getActivity(), "");
                        Dashboard.setPREF_NAME(getActivity(), "");
                        Dashboard.setPREF_productAdded(getActivity(), "");
                        Dashboard.setPREF_FirstAccount(getActivity(), "");
                        Dashboard.setPREF_FirstStat(getActivity(), "");
                        Dashboard.setPREF_Address(getActivity(), "");
                        Dashboard.setPrefVerified(getActivity(), "");
                        Dashboard.setPREF_CnicInfoAdded(getActivity(), "false");
                        Dashboard.setPREF_BankInfoExists(getActivity(), "false");
                        Dashboard.setPREF_ACCOUNTNUMBER(getActivity(), "");
                        Dashboard.setPREF_ACCOUNTTITTLE(getActivity(), "");
                        Dashboard.setPREF_BankName(getActivity(), "");
                        Dashboard.setPREF_IbanNumber(getActivity(), "");
                        Dashboard.setPREF_BankId(getActivity(), "");
                        Dashboard.setPREF_CnicBack(getActivity(), "");
                        Dashboard.setPREF_CnicFront(getActivity(), "");
                        Dashboard.setPREF_BankReviews(getActivity(), "");
                        Dashboard.setPREF_DataExistsOnServer(getActivity(), "");
                        SharedPreferenceClass.setValue("phone", "");
                        MyApplication.phone_without_plus = "";
                        SharedPreferenceClass.setBooleanValue("serviceStarted", false);
                        SharedPreferenceClass.setValue("atUserId", "");
                        SharedPreferenceClass.setValue("digipinvalue", "");
                        SharedPreferenceClass.setBooleanValue("isChecked", false);
                        SharedPreferenceClass.setBooleanValue("useralready",false);
                        SharedPreferenceClass.setBooleanValue("digipin",false);
                        SharedPreferenceClass.setValue("atToken", "");
                        SharedPreferenceClass.setValue("atUserId", "");
                        SharedPreferenceClass.setBooleanValue("checkbtn", false);
                        // Passcode, fingerprint and lock state are reset before the bulk clear, so
                        // the lock screen starts unlocked with a zero lock time.
                        EnablePassCodeActivty.getPREF_PassCodeEnabled(getActivity());
                        SharedPreferenceClass.setBooleanValue("fingerprint", false);
                        EnablePassCodeActivty.setPREF_PassCodeEnabled(getActivity(), "false");
                        LockScreenActivty.setPREF_LockedTIME(getActivity(), "0");
                        LockScreenActivty.setPREF_Locked(getActivity(), "unlocked");
                        SharedPreferenceClass.setBooleanValue("fingerprint", false);
                        SharedPreferenceClass.setBooleanValue("otpchecks", false);
                        SharedPreferenceClass.setBooleanValue("quick_entry", false);
                        // Clears every SharedPreferenceClass value. The passcode, fingerprint and
                        // address-added writes after it are applied to the already cleared store.
                        SharedPreferenceClass.clearAll();
                        EnablePassCodeActivty.setPREF_PassCodeEnabled(getActivity(), "");
                        SharedPreferenceClass.setBooleanValue("fingerprint", false);
                        Dashboard.setPREF_AddressAdded(getActivity(), "");
                        // The progress dialog is closed before the final check. When
                        // deleteSharedPrefrence returns false, the confirmation dialog stays open
                        // and the host's logout is not called.
                        progressDialog.dismiss();
                        // On success the host, cast to Dashboard, performs the rest of logout.
                        if (Dashboard.deleteSharedPrefrence(getActivity())) {
                            dialog.dismiss();
                            ((Dashboard) mActivity).logout();
                        }

                    }
                });
                dialog.show();
            }
        });
        switchMaterial = view.findViewById(R.id.mrSwitch);
        if (mActivity != null) {

            // The support preference sets both switches. When it is not "true", the status text is
            // also set to offline in red, overriding what the store-status block set earlier.
            String store = Dashboard.getPREF_whatsappSupport(mActivity);
            if (store.contains("true")) {
                switchMaterial.setChecked(true);
                mrSwitchStatus.setChecked(true);
            } else {
                switchMaterial.setChecked(false);
                mrSwitchStatus.setChecked(false);
                statusTexts.setText(getResources().getText(R.string.offline));
                statusTexts.setTextColor(Color.parseColor("#b30000"));
            }
        }
        // Attached after the stored state is applied, so restoring the switches sends nothing. A
        // user toggle mirrors into mrSwitchStatus, whose listener then sends the update.
        switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mrSwitchStatus.setChecked(isChecked);
            }
        });
        // Updates the status text, stores "true" or "false" as the support preference and sends
        // "1" or "0" with the stored token. A failed request only shows an error, and the local
        // state is not rolled back.
        mrSwitchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mActivity != null) {
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    String userPhone = NewOTPActivity.getPREF_PhoneNumber(mActivity.getApplicationContext());
                    if (isChecked) {
                        statusTexts.setText(getResources().getText(R.string.online));
                        statusTexts.setTextColor(Color.parseColor("#008000"));
                        Dashboard.setPREF_whatsappSupport(mActivity, "true");
                        HashMap<String, Object> eventNotification = new HashMap<>();
                        eventNotification.put("isOnline", "1");
                        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                        Call<UpdateWhatsappAPIModel> call = apiService.updateWhatsAppSupport(SharedPreferenceClass.getValue("dokaanToken", ""), "1");
                        call.enqueue(new Callback<UpdateWhatsappAPIModel>() {
                            @Override
                            public void onResponse(Call<UpdateWhatsappAPIModel> call, Response<UpdateWhatsappAPIModel> response) {
                                // The response is logged but its body is not read. Only onFailure
                                // reports problems to the user.
                                Log.i("API Response", "Response Code: " + response.code());
                                Log.i("API Response", "Response Headers: " + response.headers().toString());
                                response.isSuccessful();
                            }

                            // Network or conversion failure. The host is cast to ParentClass to
                            // show a generic error.
                            @Override
                            public void onFailure(Call<UpdateWhatsappAPIModel> call, Throwable t) {
                                if (mActivity != null) {
                                    ((ParentClass) mActivity).showError(mActivity, "");
                                }
                            }
                        });
                        status = true;
                    } else {
                        statusTexts.setText(getResources().getText(R.string.offline));
                        statusTexts.setTextColor(Color.parseColor("#b30000"));
                        Dashboard.setPREF_whatsappSupport(mActivity, "false");
                        HashMap<String, Object> eventNotification = new HashMap<>();
                        eventNotification.put("isOnline", "0");
                        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                        Call<UpdateWhatsappAPIModel> call = apiService.updateWhatsAppSupport(SharedPreferenceClass.getValue("dokaanToken", ""), "0");
                        call.enqueue(new Callback<UpdateWhatsappAPIModel>() {
                            @Override
                            public void onResponse(Call<UpdateWhatsappAPIModel> call, Response<UpdateWhatsappAPIModel> response) {
                                Log.i("API Response", "Response Code: " + response.code());
                                Log.i("API Response", "Response Headers: " + response.headers().toString());
                                response.isSuccessful();
                            }

                            @Override
                            public void onFailure(Call<UpdateWhatsappAPIModel> call, Throwable t) {
                                if (mActivity != null) {
                                    ((ParentClass) mActivity).showError(mActivity, "");
                                }
                            }
                        });
                    }
                }
            }
        });
        txName = view.findViewById(R.id.txName);
        if (mActivity != null) {

            // The stored name replaces the layout text only when it is non-empty.
            String value = Dashboard.getPREF_NAME(mActivity);
            if (value != null && value.length() > 0) {
                txName.setText(value);
            }
        }
        txName.getText().length();
        txName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editBusiness1.performClick();
            }
        });
        return view;
    }

    private void sendToWhatsAppNum(String whatsappPackage, String phone) {
        Dashboard.Minimize = false;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(whatsappPackage, "com.whatsapp.Conversation"));
        intent.putExtra("jid", phone + "@s.whatsapp.net");
        startActivity(intent);
    }

    /**
     * Marks the screen as in front by setting Dashboard.Minimize to true. Click handlers clear it
     * before starting other screens. The store image is reloaded on every resume.
     */
    @Override
    public void onResume() {
        if (mActivity != null) {
            Dashboard.Minimize = true;
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            String userPhone = NewOTPActivity.getPREF_PhoneNumber(mActivity);
        }
        if (mActivity != null) {
            try {
                String storeImage = Dashboard.get_PREF_storeImage(mActivity);
                // Only URLs longer than five characters are loaded. Glide uses the application
                // context so the request is not tied to this fragment's lifecycle, and it shows a
                // placeholder while loading.
                if (storeImage != null && storeImage.length() > 5) {
                    Glide.with(mActivity.getApplicationContext()).load(storeImage).placeholder(R.drawable.load).centerCrop().into(image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onResume();
    }

    /**
     * Required by the bottom-sheet listener interface. Nothing happens here for either choice.
     */
    @Override
    public void onWhatsappClicked() {
    }

    @Override
    public void onWhatsapp4bClicked() {
    }

    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for an
     * unknown package, which maps to false. It calls getActivity(), so it must only run while the
     * fragment is attached.
     */
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Same explicit chat launch as sendToWhatsAppNum, but always to the fixed support number.
     */
    private void sendToWhatsApp(String whatsappPackage) {
        Dashboard.Minimize = false;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(whatsappPackage, "com.whatsapp.Conversation"));
        intent.putExtra("jid", "923001234567" + "@s.whatsapp.net");
        startActivity(intent);
    }

    /**
     * Pre-selects the current language from the stored value: "en" gives 0, "roman" gives 1,
     * "urdu" gives 2, any other non-empty value gives 0, and null or empty gives -1, which means
     * nothing is selected.
     */
    private void changeLang() {
        int checkedItem = -1;
        String state = Dashboard.getPREF_language(mActivity);

        if (state != null && state.length() > 0) {

            boolean english = state.contains("en");

            if(!english){
                if(state.contains("roman")){
                    checkedItem = 1;
                }else{
                    if(state.contains("urdu")){
                        checkedItem = 2;
                    }else{
                        checkedItem = 0;
                    }
                }
            }else{
                checkedItem = 0;
            }
        }
        // The order of this list must match the indices handled in the click listener below: 0 is
        // English, 1 is Roman Urdu, 2 is Urdu.
        final String[] listItems = new String[]{getResources().getString(R.string.English), getResources().getString(R.string.romanUrdu), getResources().getString(R.string.urdu)};
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setTitle(getResources().getString(R.string.chooseLanguge));
        // Any choice, including the current one, stores the language, sets the language-changed
        // flag and restarts at Splash in a new cleared task before finishing the host, so every
        // screen rebuilds in the new locale.
        mBuilder.setSingleChoiceItems(listItems, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (i == 0) {
                    if (mActivity != null) {
                        Dashboard.Minimize = false;
                        Dashboard.setPREF_languageChanged(mActivity, "true");
                        Dashboard.setPREF_language(mActivity, "en");
                        Intent intent = new Intent(mActivity, Splash.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        mActivity.finish();
                    }
                } else if (i == 1) {
                    if (mActivity != null) {
                        Dashboard.Minimize = false;
                        Dashboard.setPREF_languageChanged(mActivity, "true");
                        Dashboard.setPREF_language(mActivity, "roman");
                        Intent intent = new Intent(mActivity, Splash.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        mActivity.finish();
                    }
                } else if(i == 2){
                    if (mActivity != null) {
                        Dashboard.Minimize = false;
                        Dashboard.setPREF_languageChanged(mActivity, "true");
                        Dashboard.setPREF_language(mActivity, "urdu");
                        Intent intent = new Intent(mActivity, Splash.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        mActivity.finish();
                    }
                }
                dialogInterface.dismiss();

            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();

    }
    /**
     * Initializes SharedPreferenceClass with the application context before reading from it. The
     * "language" key it reads is separate from the Dashboard language helper that changeLang
     * writes.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
    }
    /**
     * Checks run in order. A value containing "roman" gives English with country PK, one
     * containing "ur" (such as "urdu") gives ur_PK, one containing "sd" gives sd_PK, and anything
     * else, including "", gives plain English. The choice is set as the JVM default locale and
     * applied to this fragment's resources.
     */
    private void setLocale(String newLocale) {

        if (newLocale.contains("roman")) {
            String lang = "en";
            String country = "PK";
            Locale locale = new Locale(lang, country);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else if (newLocale.contains("ur")) {
            String lang = "ur";
            String country = "PK";
            Locale locale = new Locale(lang, country);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else if (newLocale.contains("sd")) {
            String lang = "sd";

            String country = "PK";
            Locale locale = new Locale(lang, country);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else {
            String lang = "en";
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }
    /**
     * Passes the chosen city to the open pickup sheet. It relies on showAddPickupsListId having
     * created bottomSheet, which is otherwise null.
     */
    public void setSelectedCity(newCitiesModel cities) {
        bottomSheet.setSelectedCity(cities);
    }
    boolean isSubuser = false;
    /**
     * Pickup addresses from the last successful load. loadPickupsData replaces it, and the
     * default-pickup sheet receives this list.
     */
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    /**
     * The sheet can be closed only when a city or address is missing and the caller allows
     * closing. For example, city "X" with an empty address and isCancelable true gives a closable
     * sheet, while city and address both set give a non-closable one. The trailing 13 is passed
     * through to the sheet unchanged.
     */
    private void showAddPickupsListId(boolean isCancelable) {
        String city = Dashboard.getPREF_City(mActivity);
        String address = Dashboard.getPREF_Address(mActivity);
        String cityId = Dashboard.getPREF_CityId(mActivity);
        boolean isClosable = false;
        if (city != null && city.length() > 0) {
            if (address != null && address.length() > 0) {
                isClosable = false;
            } else {
                isClosable = isCancelable;
            }
        } else {
            isClosable = isCancelable;
        }
        bottomSheet = new PickupAddressesBottomSheet(mActivity, city, cityId, address
                , new singleAction() {
            @Override
            public void check(int position) {
            }
        }, 13, isClosable);
        bottomSheet.show(getChildFragmentManager(), "PickupAddressesBottomSheet");
    }
    private void showDefaultListOfPickups() {
        loadPickupsData();
    }
    /**
     * Posts the phone number and os=1 as query parameters with no body or headers while a
     * non-cancelable progress dialog is shown. On success it builds the address list and opens the
     * default-pickup sheet.
     */
    private void loadPickupsData() {
        overAllPickupListModelArrayList.clear();
        overAllPickupListModelArrayList = new ArrayList<>();
        ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle(getString(R.string.pleasewait));
        pDialog.setMessage(getString(R.string.loading));
        pDialog.setCancelable(false);
        pDialog.show();
        String url = " https://shop-portal.example/api/courier/get-pickup-address?" +
                "phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) +
                "&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject object = new JSONObject(response.toString());
                            int apiCode = object.getInt("code");

                            // Only code 200 with a "data" key and a non-empty array produces the
                            // list. The other outcomes show a toast.
                            if (apiCode == 200) {
                                if (response.contains("data")) {
                                    overAllPickupListModelArrayList = new ArrayList<>();

                                    JSONArray jsonArray = object.getJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        // Each field is turned into a string with String.valueOf,
                                        // so a JSON null arrives as the text "null".
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            OverAllPickupListModel model = new OverAllPickupListModel();
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            model.setPickup_address_id(String.valueOf(jsonObject.get("pickup_address_id")));
                                            model.setCity(String.valueOf(jsonObject.get("city")));
                                            model.setAddress(String.valueOf(jsonObject.get("address")));
                                            model.setStDefault(String.valueOf(jsonObject.get("default")));
                                            overAllPickupListModelArrayList.add(model);
                                            //this means this is the last one of the list so show screen now
                                            if (i == jsonArray.length() - 1) {

                                                // Created after the last element has been added, so
                                                // the sheet gets the complete list. Choosing to
                                                // change the pickup opens the add-address sheet, and
                                                // accepting an entry makes that id the default.
                                                DefaultPicupBottomSheet defaultPicupBottomSheet = new DefaultPicupBottomSheet(mActivity,
                                                        overAllPickupListModelArrayList, 0, new singleAction() {
                                                    @Override
                                                    public void check(int position) {
                                                        //update picup
                                                        showAddPickupsListId(true);
                                                    }
                                                }, new ordersInterface() {
                                                    @Override
                                                    public void acceptOrder(String id) {
                                                        makeDefault(id);

                                                    }

                                                    @Override
                                                    public void cancelOrder(int pos) {

                                                    }

                                                    @Override
                                                    public void details(int pos) {
                                                    }
                                                }, false);
                                                defaultPicupBottomSheet.show(getChildFragmentManager(), "defaultPicupBottomSheet");
                                            }

                                        }
                                    } else {
                                        Toast.makeText(mActivity, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(mActivity, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A code other than 200 shows the raw response text in the toast.
                                pDialog.dismiss();
                                Toast.makeText(mActivity, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A parse error or any other exception dismisses the dialog and is
                            // only printed.
                            try {
                                pDialog.dismiss();
                            } catch (Exception ex) {
                                throw new RuntimeException(ex);
                            }
                            e.printStackTrace();
                        }
                        pDialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    Toast.makeText(mActivity, "Network error!", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Uses the application-wide request queue.
        RequestQueue queue = MyApplication.getRequestQueue(mActivity);
        // 300000 ms is a five-minute socket timeout, and 0 means no retries, so a slow server
        // shows one error only after that wait.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        300000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so every open fetches the current list.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }
    /**
     * Marks the given pickup id as default with phone, pickup_id and os=1 in the query string,
     * then reports success or the raw response in a toast. It uses a 150000 ms timeout with no
     * retries.
     */
    private void makeDefault(String id) {
        final ProgressDialog pDialog = new ProgressDialog(mActivity);
        pDialog.setTitle(getString(R.string.pleasewait));
        pDialog.setMessage(getString(R.string.loading));
        pDialog.setCancelable(false);
        pDialog.show();
        String url = " https://shop-portal.example/api/courier/set-default-pickup-address?" +
                "phone=" + NewOTPActivity.getPREF_PhoneNumber(mActivity) +
                "&pickup_id=" + id +
                "&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject object = new JSONObject(response.toString());
                            int apiCode = object.getInt("code");

                            if (apiCode == 200) {
                                Toast.makeText(mActivity, "Default Pickup is updated!", Toast.LENGTH_LONG).show();
                                pDialog.dismiss();

                            } else {
                                pDialog.dismiss();
                                Toast.makeText(mActivity, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            try {
                                pDialog.dismiss();
                            } catch (Exception ex) {
                                throw new RuntimeException(ex);
                            }
                            e.printStackTrace();
                        }
                        pDialog.dismiss();

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    Toast.makeText(mActivity, "Network error!", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(mActivity);
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        150000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Shows the support dialog only while attached. The chat row uses the business app when both
     * apps are installed, the call row opens the dialer, and both rows close the dialog.
     */
    private void showSupportDialogue(Context context) {
        if (mActivity != null) {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_support_info);
            RelativeLayout whatsapp = dialog.findViewById(R.id.galleryRv);
            RelativeLayout cellphone = dialog.findViewById(R.id.cameraRv);
            ImageButton button = dialog.findViewById(R.id.cancel_btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isAppInstalled = account.this.appInstalledOrNot("com.whatsapp");
                    boolean isAppInstalled4b = account.this.appInstalledOrNot("com.whatsapp.w4b");

                    if (isAppInstalled && isAppInstalled4b) {
                        sendToWhatsApp("com.whatsapp.w4b");
                        whatsappBottomSheetSupport bottomSheetSupport = new whatsappBottomSheetSupport(context);
                    } else if (isAppInstalled) {
                        sendToWhatsApp("com.whatsapp");
                    } else if (isAppInstalled4b) {
                        sendToWhatsApp("com.whatsapp.w4b");
                    } else {
                        Toast.makeText(getActivity(), "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            cellphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dashboard.Minimize = false;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:+923001234567"));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Opens this app's notification settings. The package is sent under both the older app_package
     * and app_uid extras and the platform's EXTRA_APP_PACKAGE key, so different system versions
     * can read it.
     */
    public static void goToNotificationSettings(Context context) {
        Dashboard.Minimize = false;
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        context.startActivity(intent);
    }
    /**
     * Memory-trim callback from ComponentCallbacks2. No memory is released here.
     */
    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * Stores the new payment state first, then sends 1 or 0 with the stored token. For example,
     * checking the switch stores "true" and sends 1. If the server replies 500, the stored value
     * goes back to "false" and the switch is unchecked with revertingPayment set, so no second
     * request is sent.
     */
    private void updatePaymentStatus(boolean isChecked) {
        int status = 0;
        if (isChecked) {
            status = 1;
            Dashboard.setPREF_PaymentStatus(mActivity, "true");
        } else {
            status = 0;
            Dashboard.setPREF_PaymentStatus(mActivity, "false");
        }
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<ResponseBody> call = apiService.updatePaymentStatus(SharedPreferenceClass.getValue("dokaanToken", ""), status);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (!response.isSuccessful() && mActivity != null) {
                    Dashboard.setPREF_PaymentStatus(mActivity, isChecked ? "false" : "true");
                    revertingPayment = true;
                    mrSwitchOnlinePayment.setChecked(!isChecked);
                    revertingPayment = false;
                }
            }
            // Transport failures only show an error. The stored value and the switch keep the new
            // state.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mActivity != null) {
                    ((ParentClass) mActivity).showError(mActivity, "");
                }
            }
        });
    }
}
