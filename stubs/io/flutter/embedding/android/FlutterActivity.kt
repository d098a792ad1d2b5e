// Stand-in for Flutter's engine activity, a plain Activity: no engine or Dart UI is rebuilt.
package io.flutter.embedding.android

import android.app.Activity

open class FlutterActivity : Activity()
