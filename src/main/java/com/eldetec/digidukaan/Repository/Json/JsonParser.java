/*
 * Converts raw JSON strings into the app's response model classes, one method per model, each
 * building its own default Gson and mapping the text straight onto the target class. No state is
 * shared between calls, so the methods can be called in any order. Failure handling differs: only
 * the register parser catches a syntax error and returns null, while the rest pass Gson's
 * exceptions up to the caller.
 */
package com.eldetec.digidukaan.Repository.Json;

import com.eldetec.digidukaan.Repository.Models.ExtraChargesAPIModel;
import com.eldetec.digidukaan.Repository.Models.GetBusinessCategoriesApiModel;
import com.eldetec.digidukaan.Repository.Models.GetBusinessDetailsApiModel;
import com.eldetec.digidukaan.Repository.Models.LoginApiModel;
import com.eldetec.digidukaan.Repository.Models.PasswordDetailAPIModel;
import com.eldetec.digidukaan.Repository.Models.RefreshApiModel;
import com.eldetec.digidukaan.Repository.Models.RegisterApiModel;
import com.eldetec.digidukaan.Repository.Models.SaveBusinessAPIModel;
import com.eldetec.digidukaan.Repository.Models.UpdateBusinessAPIModel;
import com.eldetec.digidukaan.Repository.Models.UpdateStoreAPIModel;
import com.eldetec.digidukaan.Repository.Models.UpdateWhatsappAPIModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonParser {
    /**
     * A null input string makes Gson return null instead of throwing, so callers of any parser
     * here should be ready for a null model.
     */
    public GetBusinessCategoriesApiModel parseJsonToBusinessCategories(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, GetBusinessCategoriesApiModel.class);
    }
    public ExtraChargesAPIModel parseJsonToExtraCharges(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, ExtraChargesAPIModel.class);
    }

    public GetBusinessDetailsApiModel parseJsonToGetBusinessDetailsApiModel(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, GetBusinessDetailsApiModel.class);
    }

    /**
     * Malformed text here surfaces as a JsonSyntaxException thrown to the caller, as in every
     * parser but the register one.
     */
    public LoginApiModel parseJsonToLoginApiModel(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, LoginApiModel.class);
    }

    public PasswordDetailAPIModel parseJsonToPasswordDetailAPIModel(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, PasswordDetailAPIModel.class);
    }

    public RefreshApiModel parseJsonToRefreshApiModel(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, RefreshApiModel.class);
    }

    public RegisterApiModel parseJsonToRegisterApiModel(String jsonString) {
        Gson gson = new Gson();

        // Callers get null for both malformed and null input, so a null result cannot tell the two
        // apart; the stack trace is the only record of the syntax error.
        try {
            return gson.fromJson(jsonString, RegisterApiModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null; // Malformed JSON yields null
        }
    }

    public SaveBusinessAPIModel parseJsonToSaveBusinessAPIModel(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, SaveBusinessAPIModel.class);
    }

    public UpdateBusinessAPIModel parseJsonToUpdateBusinessAPIModel(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, UpdateBusinessAPIModel.class);
    }

    public UpdateStoreAPIModel parseJsonToUpdateStoreAPIModel(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, UpdateStoreAPIModel.class);
    }

    public UpdateWhatsappAPIModel parseJsonToUpdateWhatsappAPIModel(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, UpdateWhatsappAPIModel.class);
    }
}
