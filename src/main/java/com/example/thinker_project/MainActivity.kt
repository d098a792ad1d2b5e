/*
 * Hosts the Flutter UI; FlutterActivity supplies all behaviour, nothing is overridden.
 */
package com.example.thinker_project

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {}
