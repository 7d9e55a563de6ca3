/*
 * Empty request model with no fields; Gson serializes an instance as {}.
 */
package com.eldetec.digidukaan.Repository.Models;

public class UpdateRoleRequest {
}
