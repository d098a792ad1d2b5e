/*
 * Handles JPush callbacks arriving at this receiver for notifications, custom and in-app messages,
 * registration, connection, tag, alias and property results, and geofences, and passes each one to
 * the library's default handling. Every override calls its super method first. The void ones then
 * write a debug line tagged ThinkerReceiver that names only the callback, and the ones that return
 * a value hand back the super result unchanged. The only added behaviour is in the
 * notification-opened callback, which launches MainActivity, the Flutter host, in a new task after
 * the default handling has run. No state is kept between callbacks.
 */
package com.example.thinker_project

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

class ThinkerReceiver : JPushMessageReceiver() {

    /**
     * Returns the Notification the base receiver builds, unmodified.
     */
    override fun getNotification(context : Context?,  msg : NotificationMessage?) : Notification {
        return super.getNotification(context, msg)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        // The log line carries only the callback name, not the message's content.
        Log.d("ThinkerReceiver", "onMessage: ")
    }

    // 用户点击通知栏打开
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        // The base handler runs first, so the activity launch below happens only after it returns.
        super.onNotifyMessageOpened(context, message)
        Log.d("ThinkerReceiver", "onNotifyMessageOpened: ")
        // A tap always opens MainActivity, whatever the message holds; with a null context the
        // launch is skipped.
        val intent = Intent(context ?: return, MainActivity::class.java)
        // Needed because the start comes from a receiver's Context rather than an Activity;
        // Android refuses startActivity from such a Context without a new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // context is non-null here, because the elvis operator above returns from the method when
        // it is null.
        context.startActivity(intent)
    }

    // 通知栏消息到达回调
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        Log.d("ThinkerReceiver", "onNotifyMessageArrived: ")
    }

    override fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageUnShow(context, message)
        Log.d("ThinkerReceiver", "onNotifyMessageUnShow: ")
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageDismiss(context, message)
        Log.d("ThinkerReceiver", "onNotifyMessageDismiss: ")
    }

    /**
     * The registration id goes to the base class only; the log line holds just the callback name.
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        Log.d("ThinkerReceiver", "onRegister: ")
    }

    /**
     * Connected and disconnected states produce the same log line, since isConnected is not
     * written out.
     */
    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        Log.d("ThinkerReceiver", "onConnected: ")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        super.onCommandResult(context, cmdMessage)
        Log.d("ThinkerReceiver", "onCommandResult: ")
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        super.onMultiActionClicked(context, intent)
        Log.d("ThinkerReceiver", "onMultiActionClicked: ")
    }

    override fun onPropertyOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onPropertyOperatorResult(context, jPushMessage)
        Log.d("ThinkerReceiver", "onPropertyOperatorResult: ")
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
        Log.d("ThinkerReceiver", "onTagOperatorResult: ")
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
        Log.d("ThinkerReceiver", "onCheckTagOperatorResult: ")
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        Log.d("ThinkerReceiver", "onAliasOperatorResult: ")
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
        Log.d("ThinkerReceiver", "onMobileNumberOperatorResult: ")
    }

    /**
     * The log line looks the same whatever isOn and changed are.
     */
    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, changed: Int) {
        super.onNotificationSettingsCheck(context, isOn, changed)
        Log.d("ThinkerReceiver", "onNotificationSettingsCheck: ")
    }

    /**
     * Whether a notification is shown is left wholly to the base class's decision.
     */
    override fun isNeedShowNotification(
        context: Context?,
        message: NotificationMessage?,
        notificationId: String?
    ): Boolean {
        return super.isNeedShowNotification(context, message, notificationId)
    }

    override fun onInAppMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onInAppMessageArrived(context, message)
        Log.d("ThinkerReceiver", "onInAppMessageArrived: ")
    }

    override fun onInAppMessageClick(context: Context?, message: NotificationMessage?) {
        super.onInAppMessageClick(context, message)
        Log.d("ThinkerReceiver", "onInAppMessageClick: ")
    }

    override fun onInAppMessageDismiss(context: Context?, message: NotificationMessage?) {
        super.onInAppMessageDismiss(context, message)
        Log.d("ThinkerReceiver", "onInAppMessageDismiss: ")
    }

    override fun onInAppMessageUnShow(context: Context?, message: NotificationMessage?) {
        super.onInAppMessageUnShow(context, message)
        Log.d("ThinkerReceiver", "onInAppMessageUnShow: ")
    }

    /**
     * The in-app display decision is likewise taken straight from the base class.
     */
    override fun isNeedShowInAppMessage(
        context: Context?,
        message: NotificationMessage?,
        notificationId: String?
    ): Boolean {
        return super.isNeedShowInAppMessage(context, message, notificationId)
    }

    /**
     * The Byte state comes directly from the base class, with no mapping applied.
     */
    override fun onCheckInAppMessageState(context: Context?, notificationId: String?): Byte {
        return super.onCheckInAppMessageState(context, notificationId)
    }

    /**
     * The SSP show decision is the base class's result, returned as is.
     */
    override fun onSspNotificationWillShow(
        context: Context?,
        message: NotificationMessage?,
        notificationId: String?
    ): Boolean {
        return super.onSspNotificationWillShow(context, message, notificationId)
    }

    /**
     * As with the in-app check, the base class's Byte state is passed through unchanged.
     */
    override fun onCheckSspNotificationState(context: Context?, notificationId: String?): Byte {
        return super.onCheckSspNotificationState(context, notificationId)
    }

    override fun onPullInAppResult(context: Context?, message: JPushMessage?) {
        super.onPullInAppResult(context, message)
        Log.d("ThinkerReceiver", "onPullInAppResult: ")
    }

    /**
     * Region id and coordinates are forwarded to the base class only; the log line omits them.
     */
    override fun onGeofenceRegion(
        context: Context?,
        regionId: String?,
        lat: Double,
        lng: Double
    ) {
        super.onGeofenceRegion(context, regionId, lat, lng)
        Log.d("ThinkerReceiver", "onGeofenceRegion: ")
    }

    /**
     * The geofence id also goes only to the base class and is not logged.
     */
    override fun onGeofenceReceived(context: Context?, geofenceId: String?) {
        super.onGeofenceReceived(context, geofenceId)
        Log.d("ThinkerReceiver", "onGeofenceReceived: ")
    }
}
