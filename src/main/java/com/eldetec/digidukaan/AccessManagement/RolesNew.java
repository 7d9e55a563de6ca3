package com.eldetec.digidukaan.AccessManagement;

import com.google.gson.annotations.SerializedName;

/**
 * One role of a sub-user, an item of the "roles" array in the business details. The sign-in
 * screens map role_id 1..7 to dashboard, sale, stock, courier, payments, store management and
 * accounting.
 */
public class RolesNew {

    @SerializedName("role_id")
    private int role_id;

    public int getRole_id() {
        return role_id;
    }
}
