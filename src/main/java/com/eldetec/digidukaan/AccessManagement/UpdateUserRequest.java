/*
 * Pairs a sub-user id with a list of integer role ids, with plain getters and setters. The list is
 * stored by reference, so later changes made by the caller show through.
 */
package com.eldetec.digidukaan.AccessManagement;

import java.util.List;

public class UpdateUserRequest {
    private int sub_user_id;
    private List<Integer> roles;

    public UpdateUserRequest(int sub_user_id, List<Integer> roles) {
        this.sub_user_id = sub_user_id;
        this.roles = roles;
    }

    public int getSub_user_id() {
        return sub_user_id;
    }

    public void setSub_user_id(int sub_user_id) {
        this.sub_user_id = sub_user_id;
    }

    public List<Integer> getRoles() {
        return roles;
    }

    public void setRoles(List<Integer> roles) {
        this.roles = roles;
    }
}
