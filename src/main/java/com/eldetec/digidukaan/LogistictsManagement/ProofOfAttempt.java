/*
 * Shows a list of proof-of-attempt records, received in the launching Intent under the "POA"
 * extra, as a vertical list. Tapping a row opens a dialog for that record with its date, status,
 * reason, explanation and an optional image. The dialog's map label opens the record's coordinates
 * in any app that can view them. The header back button closes the screen.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.PoaAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.POAModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProofOfAttempt extends AppCompatActivity {
    RecyclerView rcv;
    ImageButton back;
    /**
     * Starts empty, and onCreate replaces it with the extra, which can be null when the extra is
     * absent, so the check before building the adapter guards both cases.
     */
    ArrayList<POAModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_of_attempt);
        Intent i = getIntent();
        rcv = findViewById(R.id.rcv);
        // If the extra is not an ArrayList the cast throws, nothing is assigned, and the list
        // keeps its initial empty value; the element type is not checked here.
        try {
        list = (ArrayList<POAModel>) i.getSerializableExtra("POA");
        }catch (Exception e){
            e.printStackTrace();
        }
        back = findViewById(R.id.back1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(manager);

        // With a null or empty list no adapter is attached, so the list area stays blank.
        if(list!=null && list.size()>0) {
            // The adapter reports only the tapped index, and the dialog reads every field from
            // this same list at that index.
            PoaAdapter adapter = new PoaAdapter(list, new PoaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A fresh dialog is built on each tap, so each one binds only the chosen
                    // record.
                    Dialog dialog = new Dialog(ProofOfAttempt.this);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_poa_details);
                    // This is called after setContentView so the dialog spans the screen width
                    // while its height follows its content.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    TextView txtStatus = dialog.findViewById(R.id.status);
                    TextView date = dialog.findViewById(R.id.date);
                    TextView txtreason = dialog.findViewById(R.id.reason);
                    TextView explanation = dialog.findViewById(R.id.explain);
                    TextView map = dialog.findViewById(R.id.map);
                    ImageView imv = dialog.findViewById(R.id.imv);
                    ImageButton back2 = dialog.findViewById(R.id.close);
                    date.setText(list.get(position).getDate());
                    txtStatus.setText(list.get(position).getStatus());
                    explanation.setText(list.get(position).getExplanation());
                    txtreason.setText(list.get(position).getReason());
                    String image = list.get(position).getImage();
                    map.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String lat = list.get(position).getLat();
                            String lng = list.get(position).getLng();
                            // A missing or empty latitude or longitude makes the tap do nothing,
                            // with no message shown.
                            if (lat != null && lat.length() > 0 && lng != null && lng.length() > 0) {
                                // For example, latitude 24.86 and longitude 67.00 give the query
                                // loc:24.86,67.00 followed by an empty bracketed label.
                                String latLongStr = "http://maps.google.com/maps?q=loc:" + lat + "," + lng + " ()";
                                Intent intentmap = new Intent(Intent.ACTION_VIEW, Uri.parse(latLongStr));
                                // resolveActivity returns null when no installed app handles the
                                // view intent; without this check startActivity would throw
                                // instead of showing the toast.
                                if (intentmap.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intentmap);
                                } else {
                                    Toast.makeText(ProofOfAttempt.this, "Sorry No Location found", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                    // A null or empty image leaves the image view at its layout visibility.
                    // Otherwise Glide shows a loading drawable and swaps in a fallback icon if the
                    // load fails.
                    if (image != null) {
                        if (image.length() > 0) {
                            imv.setVisibility(View.VISIBLE);
                            Glide.with(ProofOfAttempt.this)
                                    .load(image)
                                    .placeholder(R.drawable.load)
                                    .error(R.drawable.ic_baseline_image_24)
                                    .into(imv);
                        }
                    }

                    back2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            rcv.setAdapter(adapter);
        }
    }
}
