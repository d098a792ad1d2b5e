// Stand-in for the JPush client SDK's user service: JPush's link to its server is not rebuilt.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder = Binder()
}
