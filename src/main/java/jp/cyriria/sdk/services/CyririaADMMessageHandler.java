/*
 * Handles ADM push events as a singleton bean. A new registration ID is passed to PushService for
 * asynchronous registration, a registration error is reported to the GCMService's registerHandler
 * when one is set, and each incoming message becomes a status-bar notification. A message's
 * payload extra is parsed as JSON, and its sound extra picks between a custom raw-resource sound
 * and the default sound. Tapping the notification opens the app's launch activity with the message
 * and payload as extras.
 */
package jp.cyriria.sdk.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

import jp.cyriria.sdk.models.internal.ApplicationError;
import jp.cyriria.sdk.services.push.GCMService;
import jp.cyriria.sdk.services.push.GCMService_;
import jp.cyriria.sdk.utilities.DynR;
import jp.cyriria.sdk.utilities.Tools;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@EBean(scope = EBean.Scope.Singleton)
public class CyririaADMMessageHandler extends ADMMessageHandlerBase {

  public CyririaADMMessageHandler() {
    super(CyririaADMMessageHandler.class.getName());
  }

  /**
   * Names this handler class so that ADM broadcasts are delivered to it.
   */
  public static class Receiver extends ADMMessageReceiver {
    public Receiver() {
      super(CyririaADMMessageHandler.class);
    }
  }

  private static final String TAG = "CyririaADMMessageHandler";

  @RootContext
  protected Context context;

  @Override
  public void onCreate() {
    super.onCreate();
    // The service itself becomes the context for the PushService_ and GCMService_ lookups in the
    // callbacks below.
    context = this;
  }

  @Override
  protected void onRegistered(final String newRegistrationId) {
    Log.i(TAG, "Device registered: regId = " + newRegistrationId);
    /*
     * Register the registration ID asynchronously
     */
    PushService service = PushService_.getInstance_(context);
    service.asyncRegister(newRegistrationId);
  }

  @Override
  protected void onUnregistered(final String registrationId) {
    Log.i(TAG, "Device unregistered");
  }

  @Override
  protected void onRegistrationError(final String errorId) {
    Log.i(TAG, "Received error: " + errorId);
    GCMService service = GCMService_.getInstance_(context);
    // A failure is reported only when a caller has set a register handler; otherwise the error is
    // just logged.
    if(service.registerHandler != null){
      service.registerHandler.onFailure(ApplicationError.pushOnReceiveError("an error is received. errorId is" + errorId));
    }
  }
  
  @Override
  protected void onMessage(final Intent intent) {
    
    Log.i(TAG, "CyririaADMMessageHandler:onMessage");
    
    Log.v(TAG, "message:" + intent.getStringExtra("message")); 
    Log.v(TAG, "payload:" + intent.getStringExtra("payload")); 
    Log.v(TAG, "type:" + intent.getStringExtra("type")); 
    Log.v(TAG, "sound:" + intent.getStringExtra("sound")); 
    JSONObject payload = new JSONObject();
    Bundle extras = intent.getExtras();
    if(extras.getString("payload") != null ) {
      // Malformed payload JSON is printed and replaced by an empty object, so a notification is
      // still shown.
      try {
        payload = new JSONObject(extras.getString("payload"));
      } catch (JSONException e) {
        e.printStackTrace();
        payload = new JSONObject();
      }
    }
    String sound = intent.getStringExtra("sound");
    if(sound != null){
      // The sound name goes through Tools.getPreffix before it is used as a raw resource name.
      generateNotification(extras.getString("message"), payload, Tools.getPreffix(sound));
    }else{
      generateNotification(extras.getString("message"), payload);
    }
  }

  /**
   * カスタムサウンドをつけて、バイブさせる
   */
  public void generateNotification(String message, JSONObject payload, String sound) {

      NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      
      Notification notification = createNotification(message, payload);
      
      // カスタムサウンドのセット
      Context context = getApplicationContext();
      String packageNameStr = context.getPackageName();
      String path = "android.resource://" + packageNameStr + "/raw/" + sound;
      notification.sound = Uri.parse(path);
      // バイブON
      notification.defaults|=Notification.DEFAULT_VIBRATE;      

      
      // Only vibration is taken from the defaults, so the custom sound URI is not overridden. Id 0
      // is used every time, so a new message replaces the previous notification instead of adding
      // another.
      mNotificationManager.notify(0, notification);
  }
  
  /**
   * デフォルトサウンドを鳴らして、バイブさせる
   */
  public void generateNotification(String message, JSONObject payload) {

      NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      
      Notification notification = createNotification(message, payload);
      // 通知の状態を指定する
      // サウンドON
      notification.defaults|=Notification.DEFAULT_SOUND;
      // バイブON
      notification.defaults|=Notification.DEFAULT_VIBRATE;
      
      // Uses the same fixed id 0 as the custom-sound path, so either variant replaces the last
      // notification shown.
      mNotificationManager.notify(0, notification);
  }
  
  private Notification createNotification(String message, JSONObject payload) {
      /*
       * Notificationをタップしてアプリを起動する時に、アプリ側で値を取り出せるように Extraとしてセット
       */
      Context context = getApplicationContext();

      Notification.Builder notificationBuilder = new Notification.Builder(context);
      
      String packageNameStr = context.getPackageName();
      Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(
              packageNameStr);
      // CLEAR_TOP with SINGLE_TOP reuses the launch activity if it is already on top, delivering
      // the extras through onNewIntent instead of creating a new instance.
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 

      notificationIntent.putExtra("message", message);
      // The payload travels as a JSON string, so the app must parse it back.
      notificationIntent.putExtra("payload", payload.toString());

      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
      // extras, so a tap delivers the newest message's data.
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      
      // 通知バナー上のアイコン
      int notifyIcon = DynR.drawable(context, "ic_launcher");
      
      Notification notification = notificationBuilder
              .setSmallIcon(notifyIcon)
              .setContentTitle("Message Received!").setContentText(message)
              .setContentIntent(pendingIntent).setAutoCancel(true).build();
      
      return notification;
  }

}
