package com.eldetec.digidukaan.Repository.Json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Uses a plain Gson instead of context, so this adapter does not recurse into itself; other
 * registered adapters are bypassed too.
 */
public class CustomDeserializer<T> implements JsonDeserializer<T> {
    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // JsonSyntaxException extends JsonParseException, so it is caught and logged here as well.
        try {
            // Try to convert the JSON response to the specified type
            Gson gson = new Gson();
            return gson.fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            // Handle the parsing error
            String jsonString = json.toString(); // Get the JSON response
            // Log the JSON response and any relevant information
            System.err.println("JSON Parsing Error: " + e.getMessage());
            // The whole raw JSON goes to stderr before the exception is rethrown to the caller.
            System.err.println("Problematic JSON Response: " + jsonString);
            // Rethrow to propagate the error
            throw e;
        }
    }
}
