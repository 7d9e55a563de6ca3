/*
 * Empty model with no fields or methods; a Gson parse ignores every JSON key.
 */
package com.eldetec.digidukaan.Repository.Models;

public class UpdateWhatsappAPIModel {
}
