package com.eldetec.digidukaan.Resellers;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.model.NewCsvMainOrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for a reseller's orders. This part exports the orders matching the current filter to CSV,
 * using ResellerOrders.this as the context for dialogs and toasts.
 */
public class ResellerOrders extends ParentClass {


  
    ShimmerFrameLayout shimmerOrders;
    RecyclerView rcv;
  
    RelativeLayout noOrderFound;
    /**
     * Sent unchanged as the page argument of every export request. It starts at 0.
     */
    int currentPage=0;
   
    ProgressDialog progressDialog;
    /**
     * 0 asks the server for all statuses. Any other value is sent as a status, with 1 mapped to
     * "0" (see the else branch).
     */
    int selectedStatus=0;
    /**
     * The date range and id are passed to the request as they are, with no checks here.
     */
    String startDate,endDate,id;


    /**
     * Holds the rows for one export. It is filled inside the Retrofit callback, so it is only
     * complete once createCsv() has been reached.
     */
    ArrayList<NewCsvMainOrdersModel> newCsvMainOrdersModelList=new ArrayList<>();

    // Loads the reseller orders for the current filter, converts them into CSV rows and
    // starts the CSV creation once the last row has been added.
    private void loadExcelData() {


        // The dialog cannot be cancelled, so it stays until a branch below dismisses it. On the
        // path where rows are found, this method does not dismiss it and createCsv() is reached
        // instead.
        progressDialog=new ProgressDialog(ResellerOrders.this);
        progressDialog.setCancelable(false);

        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // The list is a field that is reused between exports. Clearing it first keeps a second
        // export from appending to the rows of the previous one.
        newCsvMainOrdersModelList.clear();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // The value stored under "dokaanToken" is sent as the shop id. If nothing is stored, an
        // empty string is sent.
        String shop_id= SharedPreferenceClass.getValue("dokaanToken","");

        // Both branches call the same endpoint with the same trailing arguments. They differ only
        // in the status argument and in which fields they copy into each row.
        if(selectedStatus==0){
            Call<CsvOrderResponse> call = apiService.filterOrdersExcelReseller(shop_id,"all"
                    ,startDate,endDate,currentPage,"0", id,"reseller_order","true");
            // The call is asynchronous, so this method returns before any rows exist. Nothing
            // should read the list right after calling loadExcelData().
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {
                    
                    // Log the response code and headers
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());

                    
                    try {
                        // Check if the response is successful
                        if (response.isSuccessful()) {
                            // The body is wrapped in ApiResponse, and the CsvOrderResponse is read
                            // back from it. Its own getData() then holds the order rows.
                            CsvOrderResponse ordersData = new ApiResponse<CsvOrderResponse>(response.body()).getData();
                            
                            // Rows are built only when the list exists and has at least one entry.
                            // An empty list and a missing list are handled separately in the else
                            // branch.
                            if(ordersData != null && ordersData.getData() != null && ordersData.getData() != null && ordersData.getData().size() > 0) {
                                
                                for(int i = 0; i < ordersData.getData().size(); i++) {
                                    
                                    CsvOrderResponse.OrderCsv orderCsv = ordersData.getData().get(i);

                                    NewCsvMainOrdersModel newCsvMainOrdersModel = new NewCsvMainOrdersModel();
                                    // Each setter has its own try. If one field throws, only that
                                    // field is left unset, and the row is still added with the
                                    // others.
                                    try { newCsvMainOrdersModel.setGateway_id(String.valueOf(orderCsv.getGatewayId())); } catch (Exception e) { e.printStackTrace(); e.printStackTrace(); }

                                    try{newCsvMainOrdersModel.setPrice(String.valueOf(orderCsv.getPrice()));} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());}  catch (Exception e) { e.printStackTrace(); }
                                    // Items is fixed at "1" for every row rather than read from
                                    // the response.
                                    try{newCsvMainOrdersModel.setItems("1");}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPayment_mode(orderCsv.getPaymentMode());} catch (Exception e) { e.printStackTrace(); }
                                    // The status id is stored as text. For example, 3 becomes "3".
                                    try{newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId())); } catch (Exception e) { e.printStackTrace(); }
                                    // Order status, courier status and tracking status (below) all
                                    // take the same getStatus() value.
                                    try{newCsvMainOrdersModel.setOrder_status(orderCsv.getStatus()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setBuyer_name(orderCsv.getBuyerName());} catch (Exception e) { e.printStackTrace(); }
                                    // These columns are always written as empty strings in this
                                    // branch.
                                    try{newCsvMainOrdersModel.setLabel_link("");}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setBuyer_number(orderCsv.getBuyerNumber()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setFilter_date("");} catch (Exception e) { e.printStackTrace(); }

                                    try{newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setShipper_advice_return_confirm("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setShipper_advice_remarks("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setWeight(orderCsv.getWeight());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setLoad_sheet_link("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setBulk_label_link("");} catch (Exception e) { e.printStackTrace(); }

                                    try{newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setDestination(orderCsv.getDestination()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCheque_no(orderCsv.getUpfrontCheque()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setInvoice_number(""); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setIs_settled("");} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setStatus_date("");} catch (Exception e) { e.printStackTrace(); }
                                    // Paid and upfront_paid both come from getUpfrontPaid().
                                    try{newCsvMainOrdersModel.setPaid(String.valueOf(orderCsv.getUpfrontPaid())); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setTracking_status(orderCsv.getStatus());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment()); } catch (Exception e) { e.printStackTrace(); }

                                    // Reserve and reverse payment come from two different getters
                                    // and are kept in separate fields.
                                    try{newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReverse_payment(orderCsv.getReversePayment()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());} catch (Exception e) { e.printStackTrace(); }

                                    try{newCsvMainOrdersModel.setUpfront_cheque(orderCsv.getUpfrontCheque());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setUpfront_paid(String.valueOf(orderCsv.getUpfrontPaid()));} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setSecond_upfront_cheque(orderCsv.getSecondUpfrontCheque()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReverse_cheque(orderCsv.getReverseCheque());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReserve_cheque(orderCsv.getReserveCheque());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPending_charges_cheque(orderCsv.getPendingChargesCheque()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPayment_terms(orderCsv.getPaymentTerms()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setGateway(orderCsv.getGateway()); } catch (Exception e) { e.printStackTrace(); }

                                    newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                    // createCsv() runs once, only after the last row has been
                                    // added. This is why the list is complete when the CSV is
                                    // built.
                                    if (i == ordersData.getData().size() - 1) { createCsv(); }

                                }
                                
                            } else {
                                
                                // The list is present but empty
                                if (ordersData != null && ordersData.getData() != null) {

                                    try {
                                        Toast.makeText(ResellerOrders.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }catch (Exception e){e.printStackTrace();}

                                } else {
                                    // ordersData or its list is missing

                                    if(ordersData.getCode()==401) {
                                       
                                        try {
                                            refreshToken(ResellerOrders.this);
                                        }catch (Exception e){e.printStackTrace();}

                                    }else if(ordersData.getCode()==404){

                                        try {
                                            Toast.makeText(ResellerOrders.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        }catch (Exception e){e.printStackTrace();}

                                    }

                                }
                                
                            }

                            

                        } else {


                            // A non-2xx HTTP reply replaces the list area with the "no orders"
                            // view.
                            Toast.makeText(ResellerOrders.this, "Something went wrong please try again later",Toast.LENGTH_LONG ).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);

                        }
                        
                    } catch (Exception e) {
                        // Any exception thrown while handling the reply is only printed. The list
                        // may then hold only the rows added before the exception.
                        e.printStackTrace();
                   
                    }
                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {


                    // On a network or conversion failure, the dialog is closed and a generic error
                    // is shown with an empty message.
                    progressDialog.dismiss();
                    showError(ResellerOrders.this,"");


                }
            });
        }else{
            // Status 1 is sent as "0", and any other value is sent as its decimal string. For
            // example, 1 gives "0" and 4 gives "4".
            Call<CsvOrderResponse> call = apiService.filterOrdersExcelReseller(shop_id,String.valueOf(selectedStatus).equals("1")?"0":String.valueOf(selectedStatus),startDate,
                    endDate,currentPage,"0", id,"reseller_order","true");
            call.enqueue(new Callback<CsvOrderResponse>() {
                @Override
                public void onResponse(Call<CsvOrderResponse> call, Response<CsvOrderResponse> response) {

                    // Log the response code and headers
                    Log.i("API Response", "Response Code: " + response.code());
                    Log.i("API Response", "Response Headers: " + response.headers().toString());


                    try {
                        // Check if the response is successful
                        if (response.isSuccessful()) {
                            // Same unwrapping as in the "all" branch.
                            CsvOrderResponse ordersData = new ApiResponse<CsvOrderResponse>(response.body()).getData();

                            if(ordersData != null && ordersData.getData() != null && ordersData.getData() != null && ordersData.getData().size() > 0) {

                                for(int i = 0; i < ordersData.getData().size(); i++) {

                                    CsvOrderResponse.OrderCsv orderCsv = ordersData.getData().get(i);

                                    // Here the model is created inside its own try. If
                                    // construction throws, every setter below fails inside its own
                                    // catch.
                                    NewCsvMainOrdersModel newCsvMainOrdersModel = null;
                                    try { newCsvMainOrdersModel = new NewCsvMainOrdersModel(); } catch (Exception e) { e.printStackTrace(); }

                                    // This branch copies a smaller set of fields than the "all"
                                    // branch. Fields that are not set keep whatever the model
                                    // holds by default.
                                    try{newCsvMainOrdersModel.setCheque_no(orderCsv.getOrderId()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setShipment_type(orderCsv.getShipmentType());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPrice(orderCsv.getPrice());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOther_charges(orderCsv.getOtherCharges());}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCourier_status(orderCsv.getStatus()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setStatus(String.valueOf(orderCsv.getStatusId())); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOrder_id(orderCsv.getOrderId()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setWeight(orderCsv.getWeight());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setCreated_at(orderCsv.getCreatedAt());}  catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setTracking_no(orderCsv.getTrackingNo());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setPending_charges(orderCsv.getPendingCharges());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setOrder_status(orderCsv.getOtherCharges()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setDelivery_charges(orderCsv.getDeliveryCharges());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReserve_payment(orderCsv.getReserve_payment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setReturn_payment(orderCsv.getReturnPayment());} catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setUpfront_payment(orderCsv.getUpfrontPayment()); } catch (Exception e) { e.printStackTrace(); }
                                    try{newCsvMainOrdersModel.setExternal_reference_no(orderCsv.getExternalReferenceNo());} catch (Exception e) { e.printStackTrace(); }

                                    newCsvMainOrdersModelList.add(newCsvMainOrdersModel);
                                    // As in the other branch, the CSV is started only once, after
                                    // the final row is added.
                                    if (i == ordersData.getData().size() - 1) { createCsv(); }

                                }

                            } else {

                                // The list is present but empty
                                if (ordersData != null && ordersData.getData() != null) {

                                    try {
                                        Toast.makeText(ResellerOrders.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }catch (Exception e){e.printStackTrace();}

                                } else {
                                    // ordersData or its list is missing

                                    if(ordersData.getCode()==401) {

                                        try {
                                            refreshToken(ResellerOrders.this);
                                        }catch (Exception e){e.printStackTrace();}
                                        progressDialog.dismiss();

                                    }else if(ordersData.getCode()==404){

                                        Toast.makeText(ResellerOrders.this, "No Data found to create csv", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();

                                    }

                                }

                            }



                        } else {


                            // Same handling as the "all" branch for a non-2xx reply.
                            Toast.makeText(ResellerOrders.this, "Something went wrong please try again later",Toast.LENGTH_LONG ).show();
                            shimmerOrders.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                            noOrderFound.setVisibility(View.VISIBLE);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<CsvOrderResponse> call, Throwable t) {


                    // Same failure handling as the "all" branch.
                    progressDialog.dismiss();
                    showError(ResellerOrders.this,"");


                }
            });
        }



    }

   
}
