/*
 * Reads text handed over in the launching intent's "data" extra and pulls identity-card fields out
 * of it with regular expressions. onCreate passes that text to scanText, which fills labelled text
 * views when at least one field matches and otherwise shows a toast. Pressing back opens LiveFeed
 * rather than simply returning.
 */
package com.eldetec.digidukaan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CnicDetails extends AppCompatActivity {

    /**
     * Output text views; scanText writes one labelled field into each of the first six.
     */
    TextView one, one1, one2, one3, one4, one5, one6;

    @Override
    public void onBackPressed() {
        // LiveFeed is started before this screen closes, so back leads there even if something
        // else sits beneath this screen on the stack.
        Intent homeIntent = new Intent(CnicDetails.this, LiveFeed.class);

        startActivity(homeIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cnic_details);

        one = findViewById(R.id.one);
        one1 = findViewById(R.id.one1);
        one2 = findViewById(R.id.one2);
        one3 = findViewById(R.id.one3);
        one4 = findViewById(R.id.one4);
        one5 = findViewById(R.id.one5);
        one6 = findViewById(R.id.one6);


        // Null if the launching intent has no "data" extra.
        String scannedData = getIntent().getStringExtra("data");
        scanText(scannedData);

    }

    /**
     * Expects non-null text: Pattern.matcher reads the input's length and would throw on null.
     */
    private void scanText(String scannedData) {
        // Regex patterns to match the required fields
        Pattern namePattern = Pattern.compile("Name\\s*([\\w \\t]+)", Pattern.CASE_INSENSITIVE);
        // The name patterns are case-insensitive and capture only letters, digits, underscores,
        // spaces and tabs. Capture stops at the first line break, while the label's \s* may skip
        // line breaks, so a label and value on separate lines still match.
        Pattern fatherNamePattern = Pattern.compile("Father Name\\s*([\\w \\t]+)", Pattern.CASE_INSENSITIVE);
        // Date patterns are case-sensitive and need exactly dd.mm.yyyy; for example "Date of Birth
        // 01.02.1990" yields "01.02.1990", while "1.2.1990" yields nothing.
        Pattern dobPattern = Pattern.compile("Date of Birth\\s*(\\d{2}\\.\\d{2}\\.\\d{4})");
        // Needs the 5-7-1 digit grouping with hyphens, such as "12345-1234567-1".
        Pattern identityNumberPattern = Pattern.compile("Identity Number\\s*(\\d{5}-\\d{7}-\\d)");
        Pattern issuePattern = Pattern.compile("Date of Issue\\s*(\\d{2}\\.\\d{2}\\.\\d{4})");
        Pattern expiryPattern = Pattern.compile("Date of Expiry\\s*(\\d{2}\\.\\d{2}\\.\\d{4})");

        // Matchers to extract values
        Matcher nameMatcher = namePattern.matcher(scannedData);
        Matcher fatherNameMatcher = fatherNamePattern.matcher(scannedData);
        Matcher dobMatcher = dobPattern.matcher(scannedData);
        Matcher identityNumberMatcher = identityNumberPattern.matcher(scannedData);
        Matcher issueMatcher = issuePattern.matcher(scannedData);
        Matcher expiryMatcher = expiryPattern.matcher(scannedData);

        // Extracted values
        String name = nameMatcher.find() ? nameMatcher.group(1).trim() : "";
        String fatherName = fatherNameMatcher.find() ? fatherNameMatcher.group(1).trim() : "";
        // Date and number groups have a fixed shape with no whitespace, so no trim is needed.
        String dob = dobMatcher.find() ? dobMatcher.group(1) : "";
        String identityNumber = identityNumberMatcher.find() ? identityNumberMatcher.group(1) : "";
        String issueDate = issueMatcher.find() ? issueMatcher.group(1) : "";
        String expiryDate = expiryMatcher.find() ? expiryMatcher.group(1) : "";

        // Display the extracted data if any field is not empty
        if (!name.isEmpty() || !fatherName.isEmpty() || !dob.isEmpty() || !identityNumber.isEmpty() || !issueDate.isEmpty() || !expiryDate.isEmpty()) {
            one.setText("Name: " + name);
            one1.setText("Father's Name: " + fatherName);
            one2.setText("Date of Birth: " + dob);
            one3.setText("Identity Number: " + identityNumber);
            one4.setText("Date of Issue: " + issueDate);
            one5.setText("Date of Expiry: " + expiryDate);
        } else {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_LONG).show();
        }
    }
}
