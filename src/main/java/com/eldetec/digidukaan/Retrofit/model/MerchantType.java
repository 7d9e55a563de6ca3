package com.eldetec.digidukaan.Retrofit.model;

/**
 * One entry of the "data" list of the slab-rate reply (MerchantTypeResponse); the callers only
 * pass the list on.
 */
public class MerchantType {
}
