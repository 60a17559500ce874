// Stand-in for Play services' TaskCompletionSource: completes once, with trySetResult(result).
package com.google.android.gms.tasks

import java.util.concurrent.CompletableFuture

class TaskCompletionSource : CompletableFuture<Any?>() {
    fun trySetResult(result: Any?) = complete(result)
}
