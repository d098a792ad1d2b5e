/*
 * Runs the app under Robolectric and plays the push side by broadcasting intents whose "event" and
 * "id" extras the receiver's base class dispatches to its callbacks. Each plain send idles the
 * main looper so the receiver has finished before anything is asserted. State queries go out as
 * ordered broadcasts, and a final receiver captures the result code the app's receiver set. Checks
 * read posted notifications from the NotificationManager shadow, started activities from the
 * application shadow, and the messages logged under the "ThinkerReceiver" tag.
 */
package com.example.thinker_project

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ThinkerProjectTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)!!

    /**
     * setPackage limits delivery to receivers in this app; the action string is what the app's
     * receiver must be registered for.
     */
    private fun push(event: String, id: String) = Intent("cn.jpush.android.intent.RECEIVER_MESSAGE")
        .setPackage(app.packageName).putExtra("event", event).putExtra("id", id)

    private fun send(event: String, id: String = "1") {
        app.sendBroadcast(push(event, id))
        // Broadcasts are delivered on the main looper, so without this idle the receiver would not
        // have run when the test reads its effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun state(event: String, id: String): Int {
        // Stays -1 only if the final receiver never runs; otherwise it takes whatever result code
        // the app's receiver left, starting from the initial 0 passed below.
        var code = -1
        app.sendOrderedBroadcast(push(event, id), null, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { code = resultCode }
        }, null, 0, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        return code
    }

    /**
     * Compared as an ordered list, so both the order and the number of callback log lines matter.
     */
    private fun logged() = ShadowLog.getLogsForTag("ThinkerReceiver").map { it.msg }

    /** Also the start: does the launcher's part. */
    @Test
    fun launcherOpensMainActivity() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class comes from the launcher intent's component, so the test follows the
        // manifest's launcher entry; setup() drives it through create, start and resume.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("On screen: ${activity.javaClass.simpleName}, title: ${activity.title}")
        assertTrue(activity is MainActivity && activity.isResumed)
        assertEquals("thinker_project", activity.title)
    }

    @Test
    fun notificationIsPostedOnlyWhileEnabled() {
        send("notification", "7")
        // single() fails on zero or several notifications; the tag equals the id because the base
        // receiver posts with the id as tag.
        assertEquals("7", notifications.activeNotifications.single().tag)
        shadowOf(notifications).setNotificationsEnabled(false)
        // With notifications disabled, the "notification" event logs an un-show callback, while a
        // refused "ssp" logs nothing, so only two log lines are expected.
        send("notification")
        send("ssp")
        assertEquals(1, notifications.activeNotifications.size)
        assertEquals(listOf("onNotifyMessageArrived: ", "onNotifyMessageUnShow: "), logged())
    }

    @Test
    fun tapOpensMainActivityInNewTask() {
        send("opened")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // A null context must make the receiver start nothing rather than throw.
        ThinkerReceiver().onNotifyMessageOpened(null, null)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun eventsReachTheirCallbacks() {
        val events = "dismissed action message register connected settings command tag checkTag alias property mobile inAppClick inAppDismiss pullInApp region geofence"
        // Each event is sent with the default id "1" and must produce the callback at the same
        // position in the list below.
        events.split(" ").forEach { send(it) }
        val callbacks = "onNotifyMessageDismiss onMultiActionClicked onMessage onRegister onConnected onNotificationSettingsCheck onCommandResult onTagOperatorResult onCheckTagOperatorResult onAliasOperatorResult onPropertyOperatorResult onMobileNumberOperatorResult onInAppMessageClick onInAppMessageDismiss onPullInAppResult onGeofenceRegion onGeofenceReceived"
        assertEquals(callbacks.split(" ").map { "$it: " }, logged())
    }

    @Test
    fun stateQueriesAnswerWhatIsShown() {
        // Id 5 reads 0 before it is shown, 1 after "inApp" adds it, and 0 again once
        // "inAppDismiss" removes it.
        assertEquals(0, state("inAppState", "5"))
        send("inApp", "5")
        assertEquals(listOf("onInAppMessageArrived: "), logged())
        assertEquals(1, state("inAppState", "5"))
        send("inAppDismiss", "5")
        assertEquals(0, state("inAppState", "5"))
        // Posting the ssp notification also marks id 9 as showing, which is why the ssp state
        // query then answers 1.
        send("ssp", "9")
        assertEquals("9", notifications.activeNotifications.single().tag)
        assertEquals(1, state("sspState", "9"))
    }

    @Test
    fun userServiceIsFoundByItsActionAndBinds() {
        val intent = Intent("cn.jiguang.user.service.action").setPackage(app.packageName)
        // The service must be found through its action in the manifest, not by class name, and
        // must return a binder.
        assertEquals(ThinkerService::class.java.name, app.packageManager.resolveService(intent, 0)!!.serviceInfo.name)
        assertNotNull(Robolectric.buildService(ThinkerService::class.java, intent).create().get().onBind(intent))
    }
}
