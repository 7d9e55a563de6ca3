package com.eldetec.digidukaan.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The location tracker that the address screens keep a field for; they read the location through
 * the fused location client instead, so nothing starts it.
 */
public class GPSTracker extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
