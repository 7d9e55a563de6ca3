/*
 * Shows a list of pickup addresses in a RecyclerView. The row whose default flag is "1" gets an
 * orange outline and a "Default" label. Every other row gets a "Make Default" label and a delete
 * button. Tapping a row hands its model to the caller's callback. Delete asks for confirmation,
 * then POSTs the phone number and pickup id to the server. On a response code of 200 it removes
 * that row from the shared list and redraws.
 */
package com.eldetec.digidukaan.Adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.OverAllPickupListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DefaultPickupAdapter extends RecyclerView.Adapter<DefaultPickupAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * Held by reference from the caller, so removing a row after a delete also changes the
     * caller's list.
     */
    public ArrayList<OverAllPickupListModel> list;
    public int catCount = 0;
    /**
     * Overwritten during binding with the pickup id of whichever default row was bound most
     * recently.
     */
    String mId;
    /**
     * Receives row taps; only myCallback is invoked from this adapter.
     */
    OnClickRecyclerChild onClickRecyclerChild;
    public ArrayList<OverAllPickupListModel> _search;

    RelativeLayout endRv;

    public DefaultPickupAdapter(Context context, ArrayList<OverAllPickupListModel> list, OnClickRecyclerChild onClickRecyclerChild, String mId) {
        this.context = context;
        this.list = list;
        this.mId = mId;
        this.onClickRecyclerChild = onClickRecyclerChild;
    }

    @Override
    public DefaultPickupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.default_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DefaultPickupAdapter.ViewHolder holder, int position) {
        final OverAllPickupListModel cat = list.get(position);
        String address = cat.getAddress();
        String exId = cat.getPickup_address_id();

        // The flag is compared as a string, so only exactly "1" counts as default; a null flag
        // would throw here.
        if(cat.getStDefault().equals("1")){
            mId = exId;
            holder.tvEnd.setBackground(null);
            holder.tvEnd.setText("Default");
            holder.tvEnd.setTextColor(Color.parseColor("#000000"));

            holder.rv.setBackground(context.getDrawable(R.drawable.outlined_orange_new));
            holder.name.setTextColor(Color.parseColor("#000000"));

            // Hiding the delete button and divider means the default address cannot be deleted
            // from this list.
            holder.ivDel.setVisibility(View.GONE);
            holder.v1.setVisibility(View.GONE);
        }
        else{
            // Every view property set in the default branch is reset here, because recycled
            // holders keep whatever a previous row left on them.
            holder.tvEnd.setText("Make Default");
            holder.tvEnd.setBackground(context.getDrawable(R.drawable.outlined));
            holder.rv.setBackground(null);
            holder.tvEnd.setTextColor(Color.parseColor("#000000"));
            holder.name.setTextColor(Color.parseColor("#000000"));
            holder.v1.setVisibility(View.VISIBLE);
            holder.ivDel.setVisibility(View.VISIBLE);
        }



        String number = cat.getNumber();
        holder.number.setText(number);

        holder.name.setText(cat.getAddress());

        // The whole row is clickable and passes its model unchanged to the caller.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRecyclerChild.myCallback(cat);
            }
        });

        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.delete_pickup);
                dialog.setCancelable(true);
                Button cancel = dialog.findViewById(R.id.close);
                Button deletePick = dialog.findViewById(R.id.delete);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

          // The position and pickup id captured at bind time are the ones sent to the delete
          // request.
          deletePick.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  deletePickupAddress(exId,context,position);
                  dialog.dismiss();
              }
          });
                dialog.show();
            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog, then queues one POST whose listeners dismiss it on
     * every path through the response and error handlers.
     */
    private void deletePickupAddress(String pick_id, Context context, int pos) {
        final ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Deleting Pickup Address....");
        progressDialog.show();
        // The phone number comes from the value NewOTPActivity keeps in preferences for this
        // context, and the pickup id is appended unencoded.
        String url = " https://shop-api.example/api/courier/delete-pickup-address?phone="+NewOTPActivity.getPREF_PhoneNumber(context)+"&pickup_id="+pick_id+"&os=1";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    // Only code 200 counts as success; any other code just closes the dialog,
                    // without a message or a change to the list.
                    if (code == 200) {


                        try {
                            // Removal happens only when the position is still inside the list, so
                            // an index past the end is skipped instead of throwing.
                            if (list.size() > pos) {
                                list.remove(pos);
                                // Rebinding every row also refreshes the positions captured by the
                                // remaining delete buttons.
                                notifyDataSetChanged();

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        Toast.makeText(context, "Pickup Address Deleted", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Something Went wrong, Please try again later!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // No headers are added, so the request is sent with none of its own.
                HashMap<String, String> allParam = new HashMap<>();

                return allParam;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        // A 350000 ms (350 s) timeout with 0 retries means exactly one attempt, which can wait
        // almost six minutes before the error listener runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(350000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so a delete response is never served from the cache.
        strReq.setShouldCache(false);
        requestQueue.add(strReq);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The caller implements this to react to row taps; edit is declared but never called from this
     * adapter.
     */
    public interface OnClickRecyclerChild {
        void myCallback(OverAllPickupListModel cat);
        void edit(OverAllPickupListModel cat);

    }

    @Override
    public Filter getFilter() {
        return null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,number,tvEnd;
        ImageView imageView;
        ImageView checkedMark;
        RelativeLayout rv;
        View v1;
        ImageButton ivDel;

        /**
         * Views are looked up once per inflated row and reused across bindings.
         */
        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            v1 = itemView.findViewById(R.id.v1);
            tvEnd = itemView.findViewById(R.id.tvEnd);
            rv = itemView.findViewById(R.id.parentLyout);
            number = itemView.findViewById(R.id.number);
            ivDel = itemView.findViewById(R.id.ivDel);
        }
    }

}
