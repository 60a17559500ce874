// Stand-in for OneSignal's application service.
package com.onesignal.core.internal.application.impl

import android.content.Context

/** l the app's Context. */
class a_2(var l: Context?)
