package com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment;

/**
 * Declares no fields or methods. It is an empty type.
 */
public class PendingRequestsActivity
{
}
