package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Paytm payment service (a billing service, not served here). It answers unpaid:
 * an order whose CHECKSUMHASH does not match its other parameters (by ChecksumServer's rule) gets
 * clientAuthenticationFailed, any other gets TXN_FAILURE. Only a test's own call to
 * answerPaidForTest makes it answer TXN_SUCCESS.
 */
public class PaytmPGService {
    private static PaytmPGService instance;

    private PaytmOrder order;
    private boolean paid;

    public static synchronized PaytmPGService getProductionService() {
        if (instance == null) {
            instance = new PaytmPGService();
        }
        return instance;
    }

    /** The certificate is unused, as PaymentMethod passes none. */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void answerPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder current = order;
        final boolean answerPaid = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String checksum = current.params.get("CHECKSUMHASH");
                if (checksum == null || !checksum.equals(ChecksumServer.checksum(current.params))) {
                    callback.clientAuthenticationFailed("Invalid checksum");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("STATUS", answerPaid ? "TXN_SUCCESS" : "TXN_FAILURE");
                bundle.putString("ORDERID", current.params.get("ORDER_ID"));
                bundle.putString("TXNAMOUNT", current.params.get("TXN_AMOUNT"));
                callback.onTransactionResponse(bundle);
            }
        });
    }
}
