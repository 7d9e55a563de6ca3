package com.eldetec.digidukaan.Repository.Models;

/**
 * Row type of the claim screens' list and CSV buffers. Those lists are only created and cleared, so
 * the class carries no members.
 */
public class ClaimResponse {
}
