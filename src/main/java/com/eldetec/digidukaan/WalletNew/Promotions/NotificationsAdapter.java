/*
 * Binds notification rows (CommonModel) into RecyclerView cards that take one of two shapes. Rows
 * whose type is "1" show the marketing section: a day header, a time stamp, a title and a seen
 * marker. Every other row shows a ledger entry with name, phone, initials, note, a signed amount
 * and buttons. Taps go to the hosting NotificationsActivity, or open WebLedger for an entry's
 * link. The filter scans the rows held in _search and swaps the result into list, which drives
 * counting, getItem and binding, while date text passes through one reformatting helper.
 */
package com.eldetec.digidukaan.WalletNew.Promotions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.WebLedger;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> implements Filterable {
    /**
     * Used to reach resources and start screens; the click handlers cast it to
     * NotificationsActivity or ParentClass, so taps work only when the adapter is built with an
     * activity of those types.
     */
    private Context context;
    /**
     * Rows currently displayed; publishResults replaces this reference with each filter result.
     */
    private ArrayList<CommonModel> list;
    /**
     * Rows the filter searches. It starts as the same list object passed to the constructor and is
     * not reassigned in this class, so an empty query brings back every row given at construction.
     */
    private ArrayList<CommonModel> _search;
    private String language;

    public NotificationsAdapter(Context context, ArrayList<CommonModel> list) {
        this.context = context;
        this.list = list;
        this._search = list;

        // Read once when the adapter is built, falling back to an empty string when nothing was
        // saved under "language".
        language = SharedPreferenceClass.getValue("language", "");
    }

    /**
     * Caches the view lookups of one cardlayout_notifications card, so binding does not search the
     * view tree again for each row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvInitials, tvName, tvAmount, tvStatus, tvDate, tvPhone, tvNote, txtEdit, txtDetail, texthead, tvDate3, tvDate2;
        LinearLayout linearNote, linearEdit, linearClick, linearSeeDet, linearMain, linearDlt, linearEntry, linearNote2, linearClick2, linearEdit2, linearMarketing;
        RelativeLayout rlClick, rlClick2;
        ImageView imgdlt, imgnot;

        ViewHolder(View view) {
            super(view);

            rlClick = view.findViewById(R.id.rlClick);
            tvInitials = view.findViewById(R.id.tvInitials);
            tvName = view.findViewById(R.id.tvName);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvDate = view.findViewById(R.id.tvDate);
            tvPhone = view.findViewById(R.id.tvPhone);
            linearNote = view.findViewById(R.id.linearNote);
            tvNote = view.findViewById(R.id.tvNote);
            linearMarketing = view.findViewById(R.id.linearMarketing);
            linearEntry = view.findViewById(R.id.linearEntry);
            txtEdit = view.findViewById(R.id.txtEdit);
            linearEdit = view.findViewById(R.id.linearEdit);
            linearClick = view.findViewById(R.id.linearClick);
            linearSeeDet = view.findViewById(R.id.linearSeeDet);
            txtDetail = view.findViewById(R.id.txtDetail);
            texthead = view.findViewById(R.id.texthead);
            tvDate3 = view.findViewById(R.id.tvDate3);
            tvDate2 = view.findViewById(R.id.tvDate2);
            imgdlt = view.findViewById(R.id.imgdlt);
            imgnot = view.findViewById(R.id.imgnot);
            linearMain = view.findViewById(R.id.linearMain);
            linearDlt = view.findViewById(R.id.linearDlt);
            linearClick2 = view.findViewById(R.id.linearClick);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself; the parent is still
        // passed so the card's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardlayout_notifications, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position indexes the current, possibly filtered, list and not _search.
        final CommonModel commonModel = list.get(position);

        if (commonModel.getType().equals("1")) {

            try {
                // Both sections live in one card layout, so each branch sets both visibilities; a
                // recycled holder would otherwise keep the section of the row it showed before.
                holder.linearMarketing.setVisibility(View.VISIBLE);
                holder.linearEntry.setVisibility(View.GONE);

                final String created_at = commonModel.getCreated_at();

                String formattedDate = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss",
                        "dd MMM yyyy", created_at);

                // An empty created_at hides the day header. A non-empty one is shown as weekday
                // and date, or as the raw string when it does not parse with the yyyy-MM-dd
                // HH:mm:ss pattern.
                if (commonModel.getCreated_at().isEmpty()) {
                    holder.tvDate.setVisibility(View.GONE);
                } else {
                    // convert date string data to "EEEE, dd MMM yyyy" format
                    holder.tvDate.setText(dateFormat_month_eng("yyyy-MM-dd HH:mm:ss",
                            "EEEE, dd MMM yyyy", created_at));

                    holder.tvDate.setVisibility(View.VISIBLE);
                }

                if (created_at.isEmpty()) {
                    holder.tvDate2.setVisibility(View.GONE);
                } else {
                    // convert date string data to "EEEE, dd MMM yyyy" format
                    if (!commonModel.getBankName().isEmpty() && commonModel.getBankName().contains(created_at)) {
                        holder.tvDate2.setText("Today");
                    } else {
                        holder.tvDate2.setText(dateFormat_month_eng("yyyy-MM-dd HH:mm:ss",
                                "EEEE, dd MMM yyyy", created_at));
                    }
                    holder.tvDate2.setVisibility(View.VISIBLE);
                }

                // convert time string data to "hh:mm aa" or "dd MMM yyyy hh:mm aa" format
                if (!commonModel.getBankName().isEmpty() && commonModel.getBankName().contains(created_at)) {
                    holder.tvDate2.setText(dateFormat_month_eng(
                            "yyyy-MM-dd HH:mm:ss", "hh:mm aa",
                            commonModel.getBankName()));
                } else {
                    holder.tvDate2.setText(dateFormat_month_eng(
                            "yyyy-MM-dd HH:mm:ss",
                            "dd MMM yyyy hh:mm aa",
                            commonModel.getBankName()));
                }

                holder.tvDate2.setVisibility(View.VISIBLE);

                holder.texthead.setText(commonModel.getNotes());
                // An isSeen of 1 shows the imgnot icon on a gray card, and any other value hides
                // it on a white card. Both cases set the background, so a recycled card never
                // keeps the previous colour.
                if (commonModel.getIsSeen() == 1) {
                    holder.imgnot.setVisibility(View.VISIBLE);
                    holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.gray_rounded));
                } else {
                    holder.imgnot.setVisibility(View.GONE);
                    holder.linearMain.setBackground(context.getResources().getDrawable(R.drawable.white_rounded));
                }


                holder.imgdlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // when click on notification item
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    // Passes the row's name as the campaign string, plus its id, to the host
                    // activity, which picks the screen to open.
                    @Override
                    public void onClick(View v) {
                        ((NotificationsActivity) context).nextIntent(commonModel.getName(),
                                commonModel.getId());
                    }
                });

            } catch (Exception e) {
                // A failure while binding is only logged; the rest of this card keeps whatever its
                // recycled views already showed.
                e.printStackTrace();
            }
        } else {
            try {
                holder.linearMarketing.setVisibility(View.GONE);
                holder.linearEntry.setVisibility(View.VISIBLE);
                // Entry rows are not clickable as a whole. Clearing the listener stops a holder
                // that last showed a marketing row from still calling nextIntent.
                holder.itemView.setOnClickListener(null);

                final String created_at = commonModel.getCreated_at();

                if (created_at.isEmpty()) {
                    holder.tvDate.setVisibility(View.GONE);
                } else {
                    // convert date string data to "EEEE, dd MMM yyyy" format
                    holder.tvDate.setText(dateFormat_month_eng("yyyy-MM-dd HH:mm:ss",
                            "EEEE, dd MMM yyyy", created_at));

                    holder.tvDate.setVisibility(View.VISIBLE);
                }

                holder.tvName.setText(commonModel.getName());
                holder.tvPhone.setText(commonModel.getPhone());
                holder.tvInitials.setText(commonModel.getFirst());

                String note = commonModel.getNotes();
                if (note != null && !note.isEmpty()) {
                    // Parentheses are removed anywhere in the note before trimming, so "(rent
                    // paid) " displays as "rent paid".
                    holder.tvNote.setText(note.replace("(", "").replace(")",
                            "").trim());
                    holder.linearNote.setVisibility(View.VISIBLE);
                } else {
                    holder.linearNote.setVisibility(View.GONE);
                }

                final String link = commonModel.getStorage_path();

                // See details appears only when the row has a non-empty storage path to open.
                if (link != null && !link.isEmpty()) {
                    holder.linearSeeDet.setVisibility(View.VISIBLE);
                } else {
                    holder.linearSeeDet.setVisibility(View.GONE);
                }

                // The sign picks the style. A positive amount is green with the you_got_small
                // label, while zero or a negative amount is red with you_gave_small and shown
                // without its sign. With currency "Rs" and -1500.5, the US number format with
                // grouping gives "Rs1,500.5", with no space between currency and amount.
                double long_amount = commonModel.getLong_amount();

                if (long_amount > 0.0) {
                    holder.tvAmount.setTextColor(Color.parseColor("#009900"));
                    String am = NumberFormat.getNumberInstance(Locale.US).format(long_amount);
                    holder.tvAmount.setText(commonModel.getCurrency() + am);
                    holder.tvStatus.setText(context.getString(R.string.you_got_small));
                } else {
                    holder.tvAmount.setTextColor(Color.parseColor("#F00000"));
                    String am = NumberFormat.getNumberInstance(Locale.US).format(Math.abs(long_amount));
                    holder.tvAmount.setText(commonModel.getCurrency() + am);
                    holder.tvStatus.setText(context.getString(R.string.you_gave_small));
                }

                // The edit area hands the whole row to the host activity's bottom sheet.
                holder.linearEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((NotificationsActivity) context).showBottomSheet(commonModel);
                    }
                });

                holder.linearSeeDet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is checked again at tap time; when ParentClass.isOnline reports
                        // no connection, only a toast is shown.
                        if (link != null && !link.isEmpty()) {
                            if (((ParentClass) context).isOnline()) {
                                // WebLedger receives the page address as the "url" extra and its
                                // heading as "title".
                                Intent intent = new Intent(context, WebLedger.class);
                                intent.putExtra("title", "Ledger");
                                intent.putExtra("url", link);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "No internet!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // Tapping the click area opens this row's details in the host activity.
                holder.linearClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((NotificationsActivity) context).showDetails(commonModel);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts the current list, so after filtering the RecyclerView shows only the matches.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so only publishResults replaces list and notifies the view.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and trimmed, so " Rent " becomes "rent". Name and notes
                // are lowercased before matching, while phone is matched as stored. An empty query
                // returns _search itself rather than a copy.
                String charString = charSequence.toString().toLowerCase().trim();
                ArrayList<CommonModel> result;
                if (charString.isEmpty()) {
                    result = _search;
                } else {
                    ArrayList<CommonModel> filteredList = new ArrayList<>();
                    // Notes may be null and are then skipped. Name and phone are read without a
                    // null check, so each row needs both to be non-null.
                    for (CommonModel row : _search) {

                        // match name, phone number or notes
                        if (row.getName().toLowerCase().contains(charString)
                                || row.getPhone().contains(charString)
                                || (row.getNotes() != null && row.getNotes().toLowerCase().contains(charString))) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // _search is left unchanged, so every new query filters the full set rather than
                // the previous result.
                list = (ArrayList<CommonModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    // will provide list data object
    public CommonModel getItem (int position) {
        // The position refers to the current filtered list, matching what the RecyclerView shows.
        return list.get(position);
    }

    // convert date string from input format to output format, returns the value unchanged if it can't be parsed
    private String dateFormat_month_eng(String inputFormat, String outputFormat, String value) {
        // Fresh formatters are built on every call, so no formatter state is shared between calls.
        // Locale.US keeps month and day names in English whatever the device language is.
        final SimpleDateFormat sdfFrom =
                new SimpleDateFormat(inputFormat, Locale.US);
        final SimpleDateFormat sdfTo = new SimpleDateFormat(outputFormat, Locale.US);

        try {
            // Every caller here passes the yyyy-MM-dd HH:mm:ss pattern. Text that does not match
            // it, including an empty string, ends in the catch below.
            final Date date = sdfFrom.parse(value);

            if (date != null) {
                String output = sdfTo.format(date);
                return output;
            } else {
                return value;
            }
        } catch (ParseException exception) {
            Log.e("tag", "ParseException - dateFormat");
            return value;
        }
    }
}
