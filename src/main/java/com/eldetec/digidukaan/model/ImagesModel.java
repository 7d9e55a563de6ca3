/*
 * Holds up to four independent image references, one File and three strings, plus a failure flag.
 * Nothing chooses between them or checks that any is set, so a caller must test each for null.
 */
package com.eldetec.digidukaan.model;

import java.io.File;

public class ImagesModel {

    File ImageFile;
    String ImageFromServer;
    String ImageFromLockl;
    String googleImage;
    /**
     * The only private field here; it starts false, while the other fields have package access.
     */
    private boolean isFailed;

    public File getImageFile() {
        return ImageFile;
    }

    public void setImageFile(File imageFile) {
        ImageFile = imageFile;
    }

    public String getImageFromServer() {
        return ImageFromServer;
    }

    public void setImageFromServer(String imageFromServer) {
        ImageFromServer = imageFromServer;
    }

    public String getImageFromLockl() {
        return ImageFromLockl;
    }

    public void setImageFromLockl(String imageFromLockl) {
        ImageFromLockl = imageFromLockl;
    }

    public String getGoogleImage() {
        return googleImage;
    }

    public void setGoogleImage(String googleImage) {
        this.googleImage = googleImage;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }
}
