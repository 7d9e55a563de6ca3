package com.eldetec.digidukaan.Repository.Models;

/**
 * Gson model named by ApiService. It holds the members that the screens in the build read; the
 * screens that read more of it bring those members in with them.
 */
public class NotificationResponseSingle {
}
