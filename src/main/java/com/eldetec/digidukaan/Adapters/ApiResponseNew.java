/*
 * Carries an API response: a code, a message, couriers nested in two maps keyed by strings, and an
 * untyped delivery list. It exposes these through getters only, with no setters or constructor.
 */
package com.eldetec.digidukaan.Adapters;

import java.util.List;
import java.util.Map;

public class ApiResponseNew {

    private String code;

    private String msg;

    private Map<String, Map<String, Courier>> data;

    private List<Object> digi_delivery_data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Map<String, Courier>> getData() {
        return data;
    }

    public List<Object> getDigi_delivery_data() {
        return digi_delivery_data;
    }

}
