/*
 * Lists categories in a RecyclerView, one row per entry in list, with parallel lists giving each
 * row's id, image URL, product count and listed status at the same index. onBindViewHolder fills a
 * row. The ViewHolder routes taps on the image, row area, share area, switch and popup menu to the
 * categoryInterface passed in, with the adapter position and the row's id text. The shared
 * isFirstLoad flag is raised while binding sets the switch, so that only user toggles reach
 * changeStatus.
 */
package com.eldetec.digidukaan.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.categoryInterface;
import com.bumptech.glide.Glide;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.List;

public class categoryListAdapter extends
        RecyclerView.Adapter<categoryListAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Receives every user action from the rows; the ViewHolder's own categoryInterface methods are
     * empty and nothing here calls them.
     */
    categoryInterface mcategoryInterface;
    /**
     * Parallel lists indexed by row position: list holds the names and sets the row count, midList
     * the ids, imageList the image URLs and mStatusList the status strings, so each of these needs
     * at least list.size() entries. mCount is handled separately in onBindViewHolder.
     */
    List<String> list,imageList, midList, mCount, mStatusList;
    /**
     * Shared by all rows rather than kept per holder; it is true only during the programmatic
     * setChecked calls in onBindViewHolder.
     */
    Boolean isFirstLoad = false;

    public categoryListAdapter(List<String> MidList, List<String> list, Context mContext,
                               List<String> imageList, List<String> mCount, ArrayList<String> mStatusList,
                               categoryInterface mcategoryInterface) {
        this.list = list;
        this.mcategoryInterface = mcategoryInterface;
        this.mContext = mContext;
        this.midList = MidList;
        this.mStatusList = mStatusList;
        this.imageList = imageList;
        this.mCount = mCount;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cat_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.name.setText(list.get(position));
        // Placeholder text only; it is replaced with the midList id at the end of binding, and
        // that id text is what the click callbacks read.
        viewHolder.id.setText(String.valueOf(position));

        String itemCount="0";

        // mCount may be empty, may hold a single value used for every row, or may hold one value
        // per row; for example, with mCount ["7"] every row shows " 7 " followed by the plisted
        // string.
        if (mCount.size() != 0) {
            if (mCount.size() == 1){
                itemCount = mCount.get(0);
            }else {
                itemCount = mCount.get(position);
            }

            viewHolder.productListed.setText(" " + itemCount + " " + mContext.getResources().getString(R.string.plisted));
        } else {
            viewHolder.productListed.setText(" " + 0 + " " + mContext.getResources().getString(R.string.plisted));
        }


        // suppress the switch listener while the state is set programmatically
        isFirstLoad=true;
        // Any status string containing the character 1 counts as listed, so "1" and "10" both show
        // listed online with the switch on; anything else shows not listed.
        if(mStatusList.get(position).contains("1")){
            viewHolder.status.setText(R.string.listed_online);
            viewHolder.status.setTextColor(Color.parseColor("#008000"));
            // setChecked fires the switch listener, which does nothing because isFirstLoad is
            // true, so binding never calls changeStatus.
            viewHolder.switchWidget.setChecked(true);
        }else {
            viewHolder.status.setText(R.string.notListed);
            viewHolder.switchWidget.setChecked(false);
            viewHolder.status.setTextColor(Color.parseColor("#b30000"));
        }
        isFirstLoad=false;



        String x = imageList.get(position);
        // Values of two characters or fewer, such as "[]", are treated as no image; longer values
        // have their square brackets stripped, so "[img.jpg]" loads img.jpg.
        if (x != null && x.length() > 2) {

                String url = imageList.get(position).replace("[", "").replace("]", "");
                // Clearing any pending Glide request first keeps a recycled holder from showing an
                // image loaded for an earlier row.
                Glide.with(mContext).clear(viewHolder.image);
                Glide.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.load)
                        .centerCrop()
                        .placeholder(R.drawable.ic_baseline_image_24)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(viewHolder.image);
            } else {
                Glide.with(mContext).clear(viewHolder.image);
                viewHolder.image.setImageResource(R.drawable.ic_baseline_image_24);
            }

        viewHolder.id.setText(midList.get(position));

        if (position == list.size() - 1) {
            isFirstLoad=false;
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements categoryInterface{
        TextView name,status,productListed;
        ImageView image;
        TextView id;
        SwitchMaterial switchWidget;
        Button more;
        RelativeLayout rv,shareRv,rvClick;


        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            id = itemView.findViewById(R.id.id);
            status = itemView.findViewById(R.id.listed);
            more = itemView.findViewById(R.id.more);
            switchWidget = itemView.findViewById(R.id.switchWidget);
            // Runs both for user toggles and for setChecked during binding; the isFirstLoad check
            // means only the first case updates the status text and calls changeStatus.
            switchWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (!isFirstLoad) {
                        if (isChecked) {
                            status.setText(mContext.getResources().getString(R.string.listed_online));
                            status.setTextColor(Color.parseColor("#008000"));
                            // Status is reported as the string "1" for listed and "0" for not
                            // listed, which matches the contains("1") test used when binding.
                            mcategoryInterface.changeStatus(getAdapterPosition(), "1");
                        } else {
                            status.setText(R.string.notListed);
                            status.setTextColor(Color.parseColor("#b30000"));
                            mcategoryInterface.changeStatus(getAdapterPosition(), "0");
                        }
                    }
                }
            });

            productListed = itemView.findViewById(R.id.productListed);
            shareRv = itemView.findViewById(R.id.shareRv);
            shareRv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcategoryInterface.shareCategory(getAdapterPosition(),id.getText().toString());
                }
            });
            rv = itemView.findViewById(R.id.moreRv);

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    image.performClick();
                }
            });
            // Taps on the product count and on the row area are forwarded to the image, so they
            // end in the same itemClick call.
            productListed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    image.performClick();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcategoryInterface.itemClick(getAdapterPosition(), id.getText().toString());
                }
            });
            rvClick = itemView.findViewById(R.id.rv);
            rvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    image.performClick();
                }
            });
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The moreRv area forwards to the more button, which opens the popup menu.
                    more.performClick();
                }
            });


            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new PopupMenu is built on each tap, anchored to the more button.
                    PopupMenu popup = new PopupMenu(mContext, more);
                    popup.inflate(R.menu.category_list_menu);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.editCat:
                                    mcategoryInterface.editCategory(getAdapterPosition(), id.getText().toString());
                                    return true;
                                // Delete asks for confirmation in a dialog first; deleteCategory
                                // is called only from its yes button, using the position read when
                                // yes is tapped.
                                case R.id.delete:
                                    final Dialog d = new Dialog(mContext);
                                    d.setContentView(R.layout.dialogeu_delete_item);
                                    Button no = d.findViewById(R.id.close);
                                    Button yes = d.findViewById(R.id.delete);
                                    yes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mcategoryInterface.deleteCategory(getAdapterPosition(), id.getText().toString());
                                            d.dismiss();
                                        }
                                    });
                                    no.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });
                                    d.show();
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popup.show();
                }
            });


            // Replaces the listener set on name earlier in this constructor, so tapping the name
            // runs this empty handler and does not forward to the image.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }

        /**
         * These categoryInterface methods are empty; row actions go to the adapter's
         * mcategoryInterface instead.
         */
        @Override
        public void deleteCategory(int pos, String cat) {
        }

        @Override
        public void changeStatus(int pos, String cat) {
        }

        @Override
        public void itemClick(int pos, String cat) {
        }

        @Override
        public void editCategory(int pos, String cat) {
        }

        @Override
        public void shareCategory(int pos, String cat) {

        }
    }
}
