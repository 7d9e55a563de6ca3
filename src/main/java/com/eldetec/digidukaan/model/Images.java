package com.eldetec.digidukaan.model;

/**
 * An image found for a product name: the full image link and its thumbnail.
 */
public class Images {
    String image;
    String thumb;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
