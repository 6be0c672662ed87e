package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * Stand-in for the Paytm SDK's transaction callback (see PaytmPGService).
 */
public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle bundle);

    void networkNotAvailable();

    void clientAuthenticationFailed(String s);

    void someUIErrorOccurred(String s);

    void onErrorLoadingWebPage(int i, String s, String s1);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String s, Bundle bundle);
}
