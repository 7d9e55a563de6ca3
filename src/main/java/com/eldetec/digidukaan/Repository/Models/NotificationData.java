package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One notification of the inbox: its HTML text, an image link and its creation date (yyyy-MM-dd).
 */
public class NotificationData {
    @SerializedName("description")
    private String description;
    @SerializedName("image_path")
    private String imagePath;
    @SerializedName("created_at")
    private String createdAt;

    public String getDescription() { return description; }
    public String getImagePath() { return imagePath; }
    public String getCreatedAt() { return createdAt; }
}
