/*
 * Turns an ApiResponse into user feedback: a failed response shows a short toast whose wording
 * depends on whether its error is an IOException, while a successful one shows nothing.
 */
package com.eldetec.digidukaan.Repository.Helpers;

import android.content.Context;
import android.widget.Toast;

import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;

import java.io.IOException;

public class NetworkHelper {
    public static <T> void handleApiResponse(Context context, ApiResponse<T> apiResponse) {
        if (apiResponse.isSuccessful()) {
            // API call was successful
            T responseData = apiResponse.getData();
        } else {
            // API call failed or encountered an error
            Throwable error = apiResponse.getError();
            // Any other Throwable gets the generic message, and so does a null error, since
            // instanceof is false for null.
            if (error instanceof IOException) {
                // Handle network error
                showToast(context, "Network error");
            } else {
                // Handle other errors
                showToast(context, "An error occurred");
            }
        }
    }

    private static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
