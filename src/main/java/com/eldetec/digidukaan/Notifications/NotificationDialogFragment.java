/*
 * Shows one notification in a dialog: HTML in a WebView with a progress bar, and an optional image
 * revealed after a short delay. The content and Context arrive only through the three-argument
 * constructor and live in plain fields, so onCreate closes the dialog when they are absent.
 * onViewCreated wires the views using the same length thresholds as the list rows, and the close
 * button dismisses the dialog.
 */
package com.eldetec.digidukaan.Notifications;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.eldetec.digidukaan.R;
import com.bumptech.glide.Glide;

public class NotificationDialogFragment extends DialogFragment {
    private String htmlContent;
    private String imageUrl;
    private Context context;
    /**
     * Held as a field because the WebView clients and the delayed task created in onViewCreated
     * show or hide it after that method returns.
     */
    private ProgressBar progressBar;

    public NotificationDialogFragment(String htmlContent, String imageUrl, Context context) {
        this.htmlContent = htmlContent;
        this.imageUrl = imageUrl;
        this.context = context;
    }

    /**
     * Used when the system re-creates the fragment, and every field stays null in that case.
     */
    public NotificationDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_dialog, container);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.webView);
        ImageButton close = view.findViewById(R.id.closeButton);
        ImageView imageView = view.findViewById(R.id.imageView);
        progressBar = view.findViewById(R.id.progressBar);

        if (htmlContent != null && htmlContent.length() > 10) {
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hide the progress bar when the WebView page has finished loading
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);

                    // Progress reports below 100 show the bar again while loading continues, and
                    // onPageFinished is what hides it.
                    if (progress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (imageUrl != null && imageUrl.length() > 5) {
            // The image stays hidden while Glide starts the load and sets the placeholder. The
            // delayed task below reveals it after 500 ms whether or not the real image has arrived
            // by then.
            imageView.setVisibility(View.GONE);

            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.load)
                    .into(imageView);

            // Show the imageView after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        imageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500); // 500 milliseconds
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
