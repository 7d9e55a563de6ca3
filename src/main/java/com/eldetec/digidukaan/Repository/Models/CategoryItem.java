package com.eldetec.digidukaan.Repository.Models;

/**
 * Gson model of a nested JSON object that no screen in the build reads field by field.
 */
public class CategoryItem {
}
