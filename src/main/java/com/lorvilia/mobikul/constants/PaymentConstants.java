/*
 * Holds payment method codes and a one-element live-mode list as implicitly public static final
 * string arrays.
 */
package com.lorvilia.mobikul.constants;

public interface PaymentConstants {
    String[] paymentMethods = new String[]{"paypal_standard", "cashondelivery", "banktransfer", "checkmo", "lorvilia_stripe","mpadaptivepayment","authorizenet", "payucheckout_shared", "payubiz"};
    String[] mobikulLive = new String[]{"mobikul_live"};
}
