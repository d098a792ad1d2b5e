// Stand-in for the JPush client SDK's message classes, holding what the stand-in reads.
package cn.jpush.android.api

class NotificationMessage(val title: String?, val content: String?)

class CmdMessage

class CustomMessage

class JPushMessage
