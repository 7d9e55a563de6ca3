package com.eldetec.digidukaan.WalletNew.items;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The body of a transaction SMS: its data object.
 */
public class SendMsgItem {

    private JsonObject data;

    public SendMsgItem() {
    }

    public void setData(org.json.JSONObject data) {
        this.data = JsonParser.parseString(data.toString()).getAsJsonObject();
    }

    public JsonObject getData() {
        return data;
    }
}
