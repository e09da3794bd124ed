/*
 * Declares an activity that hosts Flutter content and inherits all behavior from
 * FlutterFragmentActivity.
 */
package hzh.lm566.com

import io.flutter.embedding.android.FlutterFragmentActivity

class MainActivity : FlutterFragmentActivity()
