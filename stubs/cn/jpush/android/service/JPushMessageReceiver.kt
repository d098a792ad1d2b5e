// Stand-in for the JPush client SDK's receiver: a broadcast's sender plays JPush's push server.
package cn.jpush.android.service

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

/** Ids shown and not yet dismissed. */
private val showing = mutableSetOf<String?>()

abstract class JPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getStringExtra("id")
        // Only the title and content extras reach this message, while JPush's own receiver hands
        // these callbacks a message the SDK fills with further fields, such as the message and
        // notification ids and extras.
        val msg = NotificationMessage(intent.getStringExtra("title"), intent.getStringExtra("content"))
        // Custom messages, command results and the tag, alias, property, mobile-number and in-app
        // pull results all get empty objects in this stub, whereas JPush fills them with the
        // pushed content or with the operation's result and error code.
        when (intent.getStringExtra("event")) {
            "notification" -> if (isNeedShowNotification(context, msg, id)) {
                post(context, id, msg)
                onNotifyMessageArrived(context, msg)
            } else onNotifyMessageUnShow(context, msg)
            "ssp" -> if (onSspNotificationWillShow(context, msg, id)) post(context, id, msg)
            "opened" -> onNotifyMessageOpened(context, msg)
            "dismissed" -> { showing.remove(id); onNotifyMessageDismiss(context, msg) }
            "action" -> onMultiActionClicked(context, intent)
            "message" -> onMessage(context, CustomMessage())
            "register" -> onRegister(context, id)
            "connected" -> onConnected(context, intent.getBooleanExtra("on", false))
            "settings" -> onNotificationSettingsCheck(context, intent.getBooleanExtra("on", false), intent.getIntExtra("changed", 0))
            "command" -> onCommandResult(context, CmdMessage())
            "tag" -> onTagOperatorResult(context, JPushMessage())
            "checkTag" -> onCheckTagOperatorResult(context, JPushMessage())
            "alias" -> onAliasOperatorResult(context, JPushMessage())
            "property" -> onPropertyOperatorResult(context, JPushMessage())
            "mobile" -> onMobileNumberOperatorResult(context, JPushMessage())
            "inApp" -> if (isNeedShowInAppMessage(context, msg, id)) {
                showing.add(id)
                onInAppMessageArrived(context, msg)
            } else onInAppMessageUnShow(context, msg)
            "inAppClick" -> onInAppMessageClick(context, msg)
            "inAppDismiss" -> { showing.remove(id); onInAppMessageDismiss(context, msg) }
            "pullInApp" -> onPullInAppResult(context, JPushMessage())
            "inAppState" -> resultCode = onCheckInAppMessageState(context, id).toInt()
            "sspState" -> resultCode = onCheckSspNotificationState(context, id).toInt()
            "region" -> onGeofenceRegion(context, id, intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lng", 0.0))
            "geofence" -> onGeofenceReceived(context, id)
        }
    }

    private fun manager(context: Context?) = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    private fun post(context: Context, id: String?, msg: NotificationMessage) {
        manager(context)?.notify(id, 0, getNotification(context, msg))
        showing.add(id)
    }

    private fun state(notificationId: String?): Byte = if (notificationId in showing) 1 else 0

    open fun getNotification(context: Context?, msg: NotificationMessage?): Notification =
        Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(msg?.title).setContentText(msg?.content).build()

    open fun isNeedShowNotification(context: Context?, message: NotificationMessage?, notificationId: String?) =
        manager(context)?.areNotificationsEnabled() == true

    open fun onSspNotificationWillShow(context: Context?, message: NotificationMessage?, notificationId: String?) =
        isNeedShowNotification(context, message, notificationId)

    open fun isNeedShowInAppMessage(context: Context?, message: NotificationMessage?, notificationId: String?) = true

    open fun onCheckInAppMessageState(context: Context?, notificationId: String?) = state(notificationId)

    open fun onCheckSspNotificationState(context: Context?, notificationId: String?) = state(notificationId)

    open fun onMessage(context: Context?, customMessage: CustomMessage?) {}
    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {}
    open fun onRegister(context: Context?, registrationId: String?) {}
    open fun onConnected(context: Context?, isConnected: Boolean) {}
    open fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {}
    open fun onMultiActionClicked(context: Context?, intent: Intent?) {}
    open fun onPropertyOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, changed: Int) {}
    open fun onInAppMessageArrived(context: Context?, message: NotificationMessage?) {}
    open fun onInAppMessageClick(context: Context?, message: NotificationMessage?) {}
    open fun onInAppMessageDismiss(context: Context?, message: NotificationMessage?) {}
    open fun onInAppMessageUnShow(context: Context?, message: NotificationMessage?) {}
    open fun onPullInAppResult(context: Context?, message: JPushMessage?) {}
    open fun onGeofenceRegion(context: Context?, regionId: String?, lat: Double, lng: Double) {}
    open fun onGeofenceReceived(context: Context?, geofenceId: String?) {}
}
