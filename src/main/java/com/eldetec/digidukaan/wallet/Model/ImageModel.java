/*
 * Mutable holder that pairs an in-memory Bitmap with five string values, two of which are path
 * strings. Each getter returns exactly what its setter last stored. Nothing is validated or
 * converted, and every field stays null until it is set.
 */
package com.eldetec.digidukaan.wallet.Model;

import android.graphics.Bitmap;

public class ImageModel {

    /**
     * These strings are independent of one another, so setting local_path does not fill
     * storage_path, and setting storage_path does not fill local_path.
     */
    private String id, trxId, local_path, storage_path, fb_id;
    /**
     * Keeps a reference to the Bitmap itself, so this instance holds that image's pixel memory
     * reachable for as long as the instance is reachable.
     */
    private Bitmap bitmap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrxId() {
        return trxId;
    }

    public void setTrxId(String trxId) {
        this.trxId = trxId;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getStorage_path() {
        return storage_path;
    }

    public void setStorage_path(String storage_path) {
        this.storage_path = storage_path;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


}
