/*
 * Holds a JSON response whose data key is an array, which Gson maps to a List of DeviceData
 * entries, each with an id, a browser name and a creation time. The envelope has only getters,
 * while DeviceData also has setters so entries can be built by hand.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DevicesResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    /**
     * Null, not an empty list, when the response has no data key.
     */
    @SerializedName("data")
    private List<DeviceData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DeviceData> getData() {
        return data;
    }

    public static class DeviceData {
        /**
         * An int field, so a missing device_id key leaves it at 0.
         */
        @SerializedName("device_id")
        private int deviceId;

        @SerializedName("browser_name")
        private String browserName;

        /**
         * Kept as the response's text; nothing here parses it into a time value.
         */
        @SerializedName("created_at")
        private String createdAt;

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public void setBrowserName(String browserName) {
            this.browserName = browserName;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public String getBrowserName() {
            return browserName;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
