package com.eldetec.digidukaan.Repository.Models;

/**
 * One entry of BusinessCategoryResponse's "data" list; no caller reads its fields.
 */
public class BusinessCategoryData {
}
