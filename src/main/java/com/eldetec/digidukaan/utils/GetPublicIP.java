package com.eldetec.digidukaan.utils;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Looks up the device's public IP address in the background and keeps it in MyApplication.ipAddress,
 * which the payment calls send along. When the look-up fails the address stays unset.
 */
public class GetPublicIP extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... voids) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL("https://api.ipify.org").openStream()))) {
            String ip = reader.readLine();
            return ip;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        if (ip != null && !ip.isEmpty()) {
            MyApplication.ipAddress = ip.trim();
        }
    }
}
