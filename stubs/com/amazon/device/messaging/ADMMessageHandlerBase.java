/*
 * Stand-in for Amazon Device Messaging's handler base class, which no registry serves. It is the
 * IntentService that ADM's intents reach and hands each one to the callback that it names.
 */
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {

  public ADMMessageHandlerBase(String name) {
    super(name);
  }

  @Override
  protected final void onHandleIntent(Intent intent) {
    if ("com.amazon.device.messaging.intent.RECEIVE".equals(intent.getAction())) {
      onMessage(intent);
    } else if (intent.getStringExtra("error") != null) {
      onRegistrationError(intent.getStringExtra("error"));
    } else if (intent.getStringExtra("unregistered") != null) {
      onUnregistered(intent.getStringExtra("unregistered"));
    } else {
      onRegistered(intent.getStringExtra("registration_id"));
    }
  }

  protected abstract void onMessage(Intent intent);

  protected abstract void onRegistrationError(String errorId);

  protected abstract void onRegistered(String registrationId);

  protected abstract void onUnregistered(String registrationId);
}
