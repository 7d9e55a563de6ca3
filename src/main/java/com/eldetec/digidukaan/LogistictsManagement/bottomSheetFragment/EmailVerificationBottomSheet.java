/*
 * Checks the typed email against the platform email pattern and, only if it matches, posts it with
 * the saved token to the email verification call. A reply counts as success only when the HTTP
 * call succeeds, a body is present and its code is 200. Then the screen held as context gets the
 * email and a status of true when it is one of the six courier screens tested, a toast shows the
 * server's message and the sheet closes. Any other reply leaves the sheet open with the server's
 * error or a general message.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldetec.digidukaan.LogistictsManagement.CallcHome;
import com.eldetec.digidukaan.LogistictsManagement.LeopardHome;
import com.eldetec.digidukaan.LogistictsManagement.ManageBookedPacket;
import com.eldetec.digidukaan.LogistictsManagement.MovexHome;
import com.eldetec.digidukaan.LogistictsManagement.SwyftHome;
import com.eldetec.digidukaan.LogistictsManagement.TraxHome;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the merchant's email for courier activation and sends it a verification mail
 * (seller/email/send). On success the courier home that opened it shows the email and marks the
 * verification request as sent.
 */
public class EmailVerificationBottomSheet extends BottomSheetDialogFragment {

    /**
     * The opening screen: it shows the toasts, and it receives the result only if it is one of the
     * classes tested in onResponse.
     */
    Context context;
    boolean isBankDetailExists, isCnicDetailsExists;

    public EmailVerificationBottomSheet(Context context, boolean isBankDetailExists, boolean isCnicDetailsExists) {
        this.context = context;
        this.isBankDetailExists = isBankDetailExists;
        this.isCnicDetailsExists = isCnicDetailsExists;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_verification_bottomsheet, container, false);
        EditText etEmail = view.findViewById(R.id.etEmail);
        Button btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(v -> {
            String email = etEmail.getText().toString().trim();
            // Trimmed text that does not match, empty text included, puts an error on the field
            // and sends nothing.
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etEmail.setError(getString(R.string.invalid_email));
                return;
            }
            sendEmail(email);
        });
        return view;
    }

    private void sendEmail(String email) {
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        // The prefix is added only when the stored token lacks it, so a bare token and one already
        // prefixed both go out with a single "Bearer ".
        if (!token.contains("Bearer")) {
            token = "Bearer " + token;
        }
        apiService.sendEmail(token, "1", email).enqueue(new Callback<GeneralRequest>() {
            @Override
            public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                GeneralRequest result = response.body();
                // A 2xx HTTP status alone is not enough: the body must be present and its own code
                // must be 200.
                if (response.isSuccessful() && result != null && result.getCode() == 200) {
                    // The courier screens are tested in turn; a context of any other type still
                    // gets the toast and the dismissal, but no screen is updated.
                    if (context instanceof LeopardHome) {
                        ((LeopardHome) context).updateEmail(email);
                        ((LeopardHome) context).changeUpdateStatus(true);
                    } else if (context instanceof TraxHome) {
                        ((TraxHome) context).updateEmail(email);
                        ((TraxHome) context).changeUpdateStatus(true);
                    } else if (context instanceof MovexHome) {
                        ((MovexHome) context).updateEmail(email);
                        ((MovexHome) context).changeUpdateStatus(true);
                    } else if (context instanceof SwyftHome) {
                        ((SwyftHome) context).updateEmail(email);
                        ((SwyftHome) context).changeUpdateStatus(true);
                    } else if (context instanceof CallcHome) {
                        ((CallcHome) context).updateEmail(email);
                        ((CallcHome) context).changeUpdateStatus(true);
                    } else if (context instanceof ManageBookedPacket) {
                        ((ManageBookedPacket) context).updateEmail(email);
                        ((ManageBookedPacket) context).changeUpdateStatus(true);
                    }
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
                    dismiss();
                } else {
                    // An HTTP error gives a null body here, so the general message shows; a body
                    // with a non-200 code shows its error text when it has one.
                    Toast.makeText(context, result != null && result.getError() != null ? result.getError() : "Something went wrong please try again later!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GeneralRequest> call, Throwable t) {
                // Any failed call is reported as a connection problem, and the sheet stays open so
                // the merchant can send again.
                Toast.makeText(context, "Please connect to internet", Toast.LENGTH_LONG).show();
            }
        });
    }
}
