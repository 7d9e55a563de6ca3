/*
 * Binds notification records into RecyclerView rows, each showing HTML in a WebView, an optional
 * image loaded with Glide and a relative day label. The adapter holds the caller's list and
 * fragment manager. Binding a row reads three fields of the record at that position. Tapping the
 * row opens a NotificationDialogFragment with that record's HTML and image. formatDate turns the
 * creation date into "today", "yesterday" or "N days ago", and binding falls back to the raw date
 * text when that fails.
 */
package com.eldetec.digidukaan.Notifications;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.NotificationData;
import com.bumptech.glide.Glide;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Needed only to show the detail dialog from a row tap.
     */
    FragmentManager fragmentManager;

    public interface OnClickButtons {
        void onDataChanged(List<String> data);
    }

    private Context mContext;
    private OnClickButtons monDateSet;

    List<NotificationData> list;
    Context context;

    /**
     * Stores the given list itself rather than a copy, so each bind reads whatever the caller's
     * list holds at that moment.
     */
    public NotificationAdapter(Context context, List<NotificationData> list, OnClickButtons monDateSet, FragmentManager fragmentManager) {
        this.list = list;
        this.context = context;
        this.monDateSet = monDateSet;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(v, monDateSet);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String htmlContent = list.get(position).getDescription();
        String imageUrl = list.get(position).getImagePath();
        String date = list.get(position).getCreatedAt();

        // HTML is loaded only when it is longer than 10 characters. Null or shorter content clears
        // the WebView.
        if (htmlContent != null && htmlContent.length() > 10) {
            holder.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            holder.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            holder.webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                }
            });
        } else {
            // Loading an empty page instead of leaving the view alone matters because holders are
            // reused, and a recycled row would otherwise keep the previous record's HTML.
            holder.webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        }

        // Paths of five characters or fewer, such as an empty string, count as no image. Clearing
        // then cancels any Glide load still pending for this recycled holder and removes its old
        // picture.
        if (imageUrl != null && imageUrl.length() > 5) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.load).into(holder.imv);
        } else {
            Glide.with(context).clear(holder.imv);
        }

        // formatDate throws for a null date or one that is not plain ISO yyyy-MM-dd, for example a
        // value with a time part, and the raw string is shown instead.
        try {
            holder.date.setText(formatDate(date));
        } catch (Exception e) {
            try {
                holder.date.setText(date);
            } catch (Exception k) {
                e.printStackTrace();
            }
            e.printStackTrace();
        }

        // The listener captures this bind's htmlContent and imageUrl, so a tap opens the record
        // this holder was last bound to. Any exception from creating or showing the dialog is only
        // logged.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NotificationDialogFragment notificationDialogFragment = new NotificationDialogFragment(htmlContent, imageUrl, context);
                    notificationDialogFragment.show(fragmentManager, "NotificationDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        WebView webView;
        ImageView imv;
        TextView date;
        RelativeLayout view;

        public ViewHolder(@NonNull View itemView, OnClickButtons onClickButtons) {
            super(itemView);

            name = itemView.findViewById(R.id.edText);
            webView = itemView.findViewById(R.id.webView);
            imv = itemView.findViewById(R.id.imv);
            view = itemView.findViewById(R.id.view);
            date = itemView.findViewById(R.id.date);
        }
    }

    /**
     * Counts whole calendar days from the parsed date to the device's current date, so a date two
     * days back gives 2 and returns "2 days ago". Below API 26 none of the java.time steps run,
     * daysDifference stays 0 and the result is "today".
     */
    public String formatDate(String date) {
        String datestamp = "";

        // Parse the date string
        LocalDate dateTime = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dateTime = LocalDate.parse(date, DateTimeFormatter.ISO_LOCAL_DATE);
        }

        // Get the current date and time
        LocalDate currentDateTime = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentDateTime = LocalDate.now();
        }

        // Calculate the number of days difference
        long daysDifference = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            daysDifference = ChronoUnit.DAYS.between(dateTime, currentDateTime);
        }

        // Determine the datestamp
        if (daysDifference == 0) {
            datestamp = "today";
        } else if (daysDifference == 1) {
            datestamp = "yesterday";
        } else {
            datestamp = daysDifference + " days ago";
        }
        return datestamp;
    }

}
