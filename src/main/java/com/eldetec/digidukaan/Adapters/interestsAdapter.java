/*
 * Lists CatModel names in interests_item rows, and a tap on a name sends that row's adapter
 * position to the callInterface passed to the constructor through its call method.
 */
package com.eldetec.digidukaan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.eldetec.digidukaan.model.CatModel;

import java.util.ArrayList;

public class interestsAdapter extends RecyclerView.Adapter<interestsAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list by reference; getItemCount and binding read its current contents, so
     * the caller must notify the adapter after changing it.
     */
    public ArrayList<CatModel> list;
    public int catCount = 0;
    public ArrayList<CatModel> _search;
    public callInterface mCallInterface;

    boolean cliked = false;

    public interestsAdapter(Context context, ArrayList<CatModel> list, callInterface
            mCallInterface) {
        this.mCallInterface = mCallInterface;
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.interests_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final CatModel ordersModel = list.get(position);
        holder.name.setText(ordersModel.getName());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements callInterface {

        TextView name;


        ViewHolder(final View view) {
            super(view);
            name = view.findViewById(R.id.name);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time and may be RecyclerView.NO_POSITION (-1) if
                    // the row is no longer bound; it is passed on unchecked.
                    mCallInterface.call(getAdapterPosition());
                }
            });
        }


        /**
         * The holder's own callInterface methods are empty; taps go to mCallInterface instead.
         */
        @Override
        public void call(int position) {

        }

        @Override
        public void orders(int position) {

        }

        @Override
        public void whatsapp(int position) {

        }
    }


}
