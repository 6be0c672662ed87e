package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Paytm SDK's order (the SDK is not served here): the order's parameters, as
 * PaymentMethod fills them.
 */
public class PaytmOrder {
    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }
}
