package com.eldetec.digidukaan.LogistictsManagement;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.BottomSheetForBookPacket;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;

/**
 * This screen books a packet through one courier gateway at a time. gateway holds the id string
 * passed to the summary sheet and to relaunches.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener,BulkLabelBottomSheet.BottomSheetListener
{
    RelativeLayout rvLep,rvSwyft,rvTrax,rvOverland,rvOverNight,rvDetained,rlMovex,rvMnp,rvDaak,rvPostEx,rvTcs,rvBluex,rvCall;
    TextInputEditText txCompany,tieShipperName,tieShipperPhone;
    TextInputLayout shipperName,shipperPhone;
    LinearLayout lrShip,lrOrigin;
    String city,number,stCity,stOrigin,stCod,stWeight,stType,stCityId;
    BottomSheetForBookPacket categoriesFragment;
    String  source,address,businessNam;
    TextView tvShiper;
    //Trax
    boolean trax_overland,trax_detain,trax_overnight;
    boolean leopard_overland,leopard_overnight,leopard_detain;
    boolean daak_overland,daak_overnight,daak_detain;
    boolean mnp_overland,mnp_overnight,mnp_detain;
    boolean post_overland,post_overnight,post_detain;
    boolean tcs_overland,tcs_overnight,tcs_detain;
    boolean bluex_overland,bluex_overnight,bluex_detain;
    boolean swyft_overland,swyft_overnight,swyft_detain;
    boolean formHome;
    int minCod ;
    boolean isSentToDetails,isSentToAddScreen;
    boolean isAlreadyRunning=false,needRefresh;
    String gateway;
    /**
     * These are boxed Booleans and start as null, not false. onResume only ever sets them to true.
     */
    Boolean isLeopardAllowed,isTraxAlllowed,isMovexAllowed,isSwyftAllowed,isBlueExAllowed,isMnpAllowed;
    boolean isSpecial,isPhsical,isClicked,showSheet;




    @Override
    protected void onResume() {
        loadLanguage();


        if(needRefresh)
        {
            needRefresh=false;
            // finish() does not return from this method. The rest of onResume still runs on this
            // instance after the new copy is started, and that copy carries only the gateway id.
            Intent intent=new Intent(generic_book_a_packet.this,generic_book_a_packet.class);
            intent.putExtra("gID",gateway);
            startActivity(intent);
            finish();
        }

        city=Dashboard.getPREF_City(this);
        if(city!=null)
        {
            number=NewOTPActivity.getPREF_PhoneNumber(this);
        }
        businessNam=Dashboard.getPREF_NAME(this);
        String trax=Dashboard.getPREF_trax_status(this);
        String movex=Dashboard.getPREF_movex_status(this);
        String leopard=Dashboard.getPREF_logistics_status(this);
        String swyft=Dashboard.getPREF_Swyft_status(this);
        String bluex=Dashboard.getPREF_Bluex_status(this);
        String mnp=Dashboard.getPREF_Mnp_status(this);
        address=Dashboard.getPREF_Address(this);
        String ncity=Dashboard.getPREF_City(this);
        if(ncity!=null&&ncity.length()>0)
            city=ncity;

        // The status check uses contains, not equals, so any stored value holding a "1" counts as
        // allowed: "1", "10" and "21" all pass. Nothing here resets these flags to false, so once
        // a gateway is allowed it stays allowed for the life of this activity.
        if(leopard.contains("1"))
        {
            isLeopardAllowed =true;
        }
        if(mnp.contains("1"))
        {
            isMnpAllowed =true;
        }
        if(trax.contains("1"))
        {
            isTraxAlllowed =true;
        }
        if(bluex.contains("1"))
        {
            isBlueExAllowed =true;
        }
        if(swyft.contains("1"))
        {
            isSwyftAllowed =true;
        }

        if(movex.contains("1"))
        {
            isMovexAllowed =true;
        }

        if(isSentToDetails)
        {
            isSentToDetails=false;

            // This relaunches with source and gateway so the new instance restores the same
            // selection. The flag is cleared first so the relaunch happens only once per return.
            Intent intent=new Intent(generic_book_a_packet.this,generic_book_a_packet.class);
            intent.putExtra("source",source);
            intent.putExtra("gID",gateway);
            startActivity(intent);
            finish();

        }

        Intent in=getIntent();
        // A gateway id passed in the intent overrides the default selection on every resume.
        if(in.hasExtra("gID"))
            setSelection(in.getStringExtra("gID"));

        Intent intentHome=getIntent();
        // formHome is only ever set to true here and is never cleared by a later intent.
        if(intentHome.hasExtra("from")&&intentHome.getStringExtra("from").contains("home"))
        {
            formHome=true;
        }
        lrOrigin.setVisibility(View.VISIBLE);


        Intent intent=getIntent();
        // showSheet is cleared only when the intent asks for the sheet, has no gateway id, and the
        // flag is still set.
        if(intent.hasExtra("showSheet")&&!intent.hasExtra("gID")&&showSheet)
        {
            showSheet=false;
        }
        // A merchant type containing "0" (for example "0" or "10") is treated as non-special and
        // gets the full pickup list. Any other value uses the pickup bottom sheet.
        if(Dashboard.get_Pref_MerchantType(this).contains("0"))
        {
            isSpecial=false;
            showOverAllPickupList();
        }
        else
        {
            isSpecial=true;
            showBottomSheetPickup();
        }


        // The same contains test applies here: any stored value with a "0" marks the merchant as
        // not physically verified.
        if(Dashboard.get_Pref_Physically_verified(this).contains("0"))
        {
            isPhsical=false;
        }
        else{
            isPhsical=true;
        }

        // isSentToAddScreen is not cleared here, so the pickup list reloads on every resume until
        // it is reset elsewhere.
        if(isSentToAddScreen)
        {
            isClicked=true;
            showOverAllPickupList();
        }
        // super.onResume runs last, after all the state above has been rebuilt.
        super.onResume();
    }

    ArrayList<OverAllPickupListModel>overAllPickupListModelArrayList;


    /**
     * Each branch shows the row for one courier, hides the others, and sets the gateway id. The
     * position values and the gateway ids do not always match.
     */
    private void changeUiGatewy(int pos)
    {
        if(pos==5)
        {

            if(trax_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(trax_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(trax_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);

            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);
            txCompany.setText(getString(R.string.trax_courier));
            gateway="5";
            rvLep.setVisibility(View.GONE);
            rvTrax.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);

        }
        else if(pos==7)
        {
            // A merchant without movex access is sent to apply for it, but the screen still
            // switches to gateway "7" below.
            if(!isMovexAllowed)
            {
                applyForMovex();
            }

            // The service rows for position 7 follow the trax flags.
            if(trax_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(trax_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(trax_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);

            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);

            gateway="7";
            txCompany.setText(getString(R.string.movex));
            rlMovex.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
        }
        else if(pos==9)
        {
            if(swyft_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(swyft_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(swyft_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);

            gateway="9";
            rvSwyft.setVisibility(View.VISIBLE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);

        }
        else if(pos==11)
        {

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="11";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvCall.setVisibility(View.VISIBLE);
            rvMnp.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
        }
        else if(pos==13)
        {

            if(bluex_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(bluex_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(bluex_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);
            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="13";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvBluex.setVisibility(View.VISIBLE);
            rvMnp.setVisibility(View.GONE);

        }
        else if(pos==15)
        {

            if(mnp_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(mnp_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(mnp_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);


            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="15";
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.VISIBLE);
        }
        else if(pos==17)
        {

            if(tcs_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(tcs_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(tcs_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);

            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="17";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvTcs.setVisibility(View.VISIBLE);

        }
        else if(pos==19)
        {

            // The daak rows ignore their flags. Overnight is always shown and detained and
            // overland are always hidden, whatever the flags hold.
            if(daak_detain)
                rvDetained.setVisibility(View.GONE);
            else
                rvDetained.setVisibility(View.GONE);

            if(daak_overland)
                rvOverland.setVisibility(View.GONE);
            else
                rvOverland.setVisibility(View.GONE);


            if(daak_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.VISIBLE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="19";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvTcs.setVisibility(View.GONE);
            rvDaak.setVisibility(View.VISIBLE);
            rvPostEx.setVisibility(View.GONE);

        }
        else if(pos==21)
        {

            if(post_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(post_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(post_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            // Position 21 stores gateway "23", the same id as position 23, so both book under one
            // gateway value.
            gateway="23";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);

        }
        else if(pos==23)
        {

            rvOverNight.setVisibility(View.VISIBLE);
            rvDetained.setVisibility(View.GONE);
            rvOverland.setVisibility(View.GONE);

            lrShip.setVisibility(View.GONE);
            tvShiper.setVisibility(View.GONE);
            tieShipperName.setVisibility(View.GONE);
            tieShipperPhone.setVisibility(View.GONE);
            shipperName.setVisibility(View.GONE);
            rvBluex.setVisibility(View.GONE);
            shipperPhone.setVisibility(View.GONE);

            gateway="23";
            rvSwyft.setVisibility(View.GONE);
            rlMovex.setVisibility(View.GONE);
            rvTrax.setVisibility(View.GONE);
            rvLep.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.VISIBLE);
            rvTcs.setVisibility(View.GONE);

        }
        else
        {
            shipperName.setVisibility(View.VISIBLE);
            shipperPhone.setVisibility(View.VISIBLE);
            tieShipperName.setVisibility(View.VISIBLE);
            tieShipperPhone.setVisibility(View.VISIBLE);
            rvBluex.setVisibility(View.GONE);
            txCompany.setText(getString(R.string.leopard_courier));
            rvSwyft.setVisibility(View.GONE);
            rvDaak.setVisibility(View.GONE);
            rvPostEx.setVisibility(View.GONE);
            rvLep.setVisibility(View.VISIBLE);
            rvTrax.setVisibility(View.GONE);
            rvCall.setVisibility(View.GONE);
            rvMnp.setVisibility(View.GONE);
            gateway="3";
            rlMovex.setVisibility(View.GONE);
            if(leopard_detain)
                rvDetained.setVisibility(View.VISIBLE);
            else
                rvDetained.setVisibility(View.GONE);

            if(leopard_overland)
                rvOverland.setVisibility(View.VISIBLE);
            else
                rvOverland.setVisibility(View.GONE);


            if(leopard_overnight)
                rvOverNight.setVisibility(View.VISIBLE);
            else
                rvOverNight.setVisibility(View.GONE);
        }

        // look up the shipper for the default pickup address
        if(!isSpecial)
        {
            if(overAllPickupListModelArrayList.size()>0)
            {
                for (int i=0;i<overAllPickupListModelArrayList.size();i++)
                {
                    OverAllPickupListModel model=overAllPickupListModelArrayList.get(i);
                    if(model.getStDefault().contains("1"))
                    {
                        findShipperId(model.getPickup_address_id());
                    }
                }
            }
        }
    }

    private void generateSummery()
    {
        // isAlreadyRunning is set before the sheet is shown. minCod is reset to 0 on every
        // summary.
        isAlreadyRunning=true;
        minCod=0;
        // This local variable hides the number field and reads the phone number fresh from
        // preferences each time.
        String p=NewOTPActivity.getPREF_PhoneNumber(generic_book_a_packet.this);
        String number=p;
        categoriesFragment = new BottomSheetForBookPacket(gateway,this,stCod,false,stCity,minCod,stOrigin,"",stType,number,stCityId,stWeight,1,isSpecial);
        // The tag lets the fragment manager find this sheet again.
        categoriesFragment.show(getSupportFragmentManager(), "BottomSheetForBookPacket");

    }
    private void redirect(Context context)
    {
        // The extra is the string "true", not a boolean, so the receiver must read it as a string.
        // This screen is not finished afterwards.
        Intent em = new Intent(this, Dashboard.class);
        em.putExtra("digicash", "true");
        startActivity(em);
    }


    private void createLeopardShipper()
    {
        {
            // This reloads city straight from preferences and drops the fallback chosen in
            // onResume.
            city=Dashboard.getPREF_City(this);
            // This strips each of - + . ^ : , and ' from the address and writes the result back to
            // the field, so later uses see the stripped text. For example "House 12-B, St. 4"
            // becomes "House 12B St 4". address must already be loaded by onResume before this
            // runs.
            address=address.replaceAll("[-+.^:,']","");

            // Shippers created here always use gateway "3".
            createShipperGeneric("3");

        }
    }

}
