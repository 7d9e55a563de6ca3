/*
 * Binds each sub-user from the list request to a row showing name, phone, request time and a
 * Pending or Active label. Rows forward taps to the OnItemClickListener given at construction,
 * which the dashboard uses to pick the next screen. The list is held by reference, not copied, and
 * the adapter never changes it.
 */
package com.eldetec.digidukaan.AccessManagement;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.UserNewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<UserNewModel> userList;
    private OnItemClickListener onItemClickListener;

    public UserAdapter(List<UserNewModel> userList, OnItemClickListener onItemClickListener) {
        this.userList = userList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserNewModel user = userList.get(position);
        holder.nameTextView.setText(user.getName());
        String number = "";

        try{
            number = user.getPhone();

        }catch (Exception e){
            e.printStackTrace();
        }
        // Reverses the conversion done at creation: 923001234567 becomes 0 plus 3001234567, giving
        // 03001234567. A null or empty phone skips the conversion.
        if(number!=null && number.length()>0) {
            number = "0" + number.substring(2);
        }
        holder.phoneTextView.setText(number);
        // Starts as the raw value so that, if formatting throws, the row shows the server text
        // unchanged.
        String modifiedDate = user.getRequested_time();
        try {
            // A null time makes parse throw, and the outer catch absorbs it. The input uses the
            // 24-hour clock and the output the 12-hour clock.
            modifiedDate = dateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm aaa", user.getRequested_time());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        holder.date.setText(modifiedDate);
        // Only 0 reads as Pending; every other value, not just 1, reads as Active.
        if(user.getStatus()==0 ){
            holder.status.setText("Pending");
        }
        else{
            holder.status.setText("Active");
        }

        // The listener is set on every bind with the current item, so a recycled row always
        // reports the user it now shows.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(user);
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(UserNewModel user);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public TextView phoneTextView;
        public TextView status;
        public TextView date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            phoneTextView = itemView.findViewById(R.id.phoneTextView);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);

        }
    }

    /**
     * Returns the input unchanged when it does not match from_format: parse throws ParseException,
     * which is logged and ignored. A match is reformatted. For example, a yyyy-MM-dd HH:mm:ss
     * value at 14:30:00 comes out in dd MMM, yyyy hh:mm aaa form as 02:30 with the afternoon
     * marker of the default locale.
     */
    private String dateFormat(String from_format, String to_format, String value) {
        SimpleDateFormat from = new SimpleDateFormat(from_format, Locale.getDefault());
        SimpleDateFormat to = new SimpleDateFormat(to_format, Locale.getDefault());
        String return_data = value;
        Date date;
        try {
            date = from.parse(value); // Parse it to convert from String to Date.

            if (date != null)
                return_data = to.format(date); // Format it to the desired output format.
        } catch (ParseException e) {
            Log.e("tag", "ParseException - dateFormat");
        }
        return return_data;
    }



}
