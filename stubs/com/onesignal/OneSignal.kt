// Stand-in for OneSignal's activity that opens a notification on Huawei devices.
package com.onesignal

import android.app.Activity

class NotificationOpenedActivityHMS : Activity()
