/*
 * Declares an empty type with no fields, constructor or methods.
 */
package com.eldetec.digidukaan.Repository.Models;

public class SaveBusinessAPIModel {
}
