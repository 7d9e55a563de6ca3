/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.eldetec.digidukaan.Repository.Models;

public class GeneralResponseModel {
}
