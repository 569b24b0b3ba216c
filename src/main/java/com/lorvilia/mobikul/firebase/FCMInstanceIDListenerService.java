/*
 * Declares an empty Firebase messaging service subclass that keeps every inherited default
 * behavior.
 */
package com.lorvilia.mobikul.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FCMInstanceIDListenerService extends FirebaseMessagingService {

}
