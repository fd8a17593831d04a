/*
 * Stand-in for Amazon Device Messaging's receiver, which no registry serves. It passes each ADM
 * broadcast it receives on to the handler service it was built with.
 */
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver {

  private final Class<?> handlerClass;

  public ADMMessageReceiver(Class<?> handlerClass) {
    this.handlerClass = handlerClass;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    context.startService(new Intent(intent).setClass(context, handlerClass));
  }
}
