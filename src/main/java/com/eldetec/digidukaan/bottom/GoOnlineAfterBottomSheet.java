/*
 * Bottom sheet that lets the user pick when the store comes back online, then reports the pick to
 * the home object it was built with. Each radio option sets a numeric choice code (4, 3, 2, 5 or
 * 6). Timed options also store a reopening timestamp in formatedTime and show the reopening clock
 * time in tvBottom. Confirm passes choice and formatedTime to home.updateData, while the close
 * button calls home.bottomSheetClosed instead. Both buttons then dismiss the sheet, and both need
 * home, which only the two-argument constructor sets.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldetec.digidukaan.Fragments.home;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GoOnlineAfterBottomSheet extends BottomSheetDialogFragment {
    private Context context;
    /**
     * Sentinel until a radio button is checked; if Confirm is pressed before any pick, 100 is sent
     * with a null formatedTime.
     */
    int choice = 100;
    /**
     * Reopening moment in 24-hour yyyy-MM-dd HH:mm:ss form, or null for the myself option.
     */
    String formatedTime;
    home home;
    private String message;
    private File file;
    private String phone;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; a sheet
     * built this way has no home.
     */
    public GoOnlineAfterBottomSheet() {
    }

    /**
     * Used when showing the sheet; home receives the result and must be non-null for either button
     * to work.
     */
    public GoOnlineAfterBottomSheet(Context context, home home) {
        this.context = context;
        this.home = home;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet recreated by the framework has no home to report to, so it closes.
        if (home == null) {
            dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bottom_sheet_go_online, container, false);


        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        TextView tvBottom = view.findViewById(R.id.tvBottom);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home.updateData(choice, formatedTime);
                dismiss();

            }
        });
        ImageButton btnCancel = view.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home.bottomSheetClosed();
                dismiss();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Date currentTime = Calendar.getInstance().getTime();

                // Two formats of the same moment: the 24-hour full stamp goes to home, and the
                // 12-hour clock with AM/PM is what the user sees. Locale.US keeps the digits and
                // the AM/PM marker the same whatever the device language.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.US);


                // Every case enables and un-dims Confirm, so the first pick makes it usable; the
                // choice codes set here are what home.updateData receives.
                switch (i) {

                    case R.id.fourhours:
                        btnConfirm.setEnabled(true);
                        btnConfirm.setAlpha(1f);
                        choice = 4;

                        Date currentDate = new Date();
                        Calendar calendar = Calendar.getInstance();

                        // Calendar.add rolls over into the next day: at 22:30:00 the stored stamp
                        // becomes the next date at 22:30 plus four hours, 02:30:00, and the label
                        // reads 02:30:00 AM.
                        calendar.add(Calendar.HOUR, 4);
                        Date newTime = calendar.getTime();

                        formatedTime = dateFormat.format(newTime);

                        tvBottom.setVisibility(View.VISIBLE);
                        String newTime1 = timeFormat.format(newTime);
                        // The clock time is wrapped in <b> tags, which Html.fromHtml renders bold
                        // between the two string resources.
                        String text = getString(R.string.storeReOpen) + " <b>" + newTime1 + "</b> " + getString(R.string.urduPost);
                        tvBottom.setText(Html.fromHtml(text));
                        break;

                    case R.id.twoHour:
                        btnConfirm.setEnabled(true);
                        btnConfirm.setAlpha(1f);
                        choice = 3;

                        Date currentDate2 = new Date();
                        Calendar calendar2 = Calendar.getInstance();

                        calendar2.add(Calendar.HOUR, 2);
                        Date newTime3 = calendar2.getTime();
                        formatedTime = dateFormat.format(newTime3);

                        tvBottom.setVisibility(View.VISIBLE);
                        String newTime13 = timeFormat.format(newTime3);
                        String text3 = getString(R.string.storeReOpen) + " <b>" + newTime13 + "</b> " + getString(R.string.urduPost);
                        tvBottom.setText(Html.fromHtml(text3));
                        break;

                    case R.id.oneHour:
                        btnConfirm.setEnabled(true);
                        btnConfirm.setAlpha(1f);
                        choice = 2;


                        Date date1 = new Date();
                        String newTime11 = timeFormat.format(date1);

                        // This first value is replaced a few lines below, so the stamp sent is one
                        // hour ahead, e.g. 09:15:00 becomes 10:15:00.
                        formatedTime = dateFormat.format(date1);


                        tvBottom.setVisibility(View.VISIBLE);

                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.add(Calendar.HOUR, 1);
                        Date newTime2 = calendar1.getTime();

                        formatedTime = dateFormat.format(newTime2);


                        String newTime12 = timeFormat.format(newTime2);
                        String text2 = getString(R.string.storeReOpen) + " <b>" + newTime12 + "</b> " + getString(R.string.urduPost);

                        tvBottom.setText(Html.fromHtml(text2));


                        break;
                    case R.id.myself:
                        btnConfirm.setEnabled(true);
                        btnConfirm.setAlpha(1f);
                        // No time is attached: formatedTime is cleared and the label emptied,
                        // though the label's visibility is left as it was.
                        choice = 6;
                        formatedTime = null;
                        tvBottom.setText("");
                        break;
                    case R.id.tommorrow:
                        btnConfirm.setEnabled(true);
                        btnConfirm.setAlpha(1f);
                        choice = 5;

                        Date dateafter = new Date();
                        // Date normalizes an out-of-range day, so on the 31st of a month this
                        // gives the 1st of the next month at the same clock time.
                        dateafter.setDate(dateafter.getDate() + 1);

                        formatedTime = dateFormat.format(dateafter);

                        String newTime1after = timeFormat.format(dateafter);
                        tvBottom.setVisibility(View.VISIBLE);
                        // Only this option appends the extra urduPost1 string after the usual
                        // text.
                        String text1 = getString(R.string.storeReOpen) + " <b>" + newTime1after + "</b> " + getString(R.string.urduPost) +
                                getString(R.string.urduPost1);
                        tvBottom.setText(Html.fromHtml(text1));

                        break;

                }


            }
        });
        return view;
    }

}
