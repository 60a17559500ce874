import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result.Failure
import androidx.work.ListenableWorker.Result.Retry
import androidx.work.ListenableWorker.Result.Success
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkSpec
import androidx.work.impl.utils.futures.Cancellation
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker

import app.background.BackgroundTask

import java.util.UUID
import java.util.concurrent.Executor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WorkTest {
    class Done(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
        override fun startWork() = SettableFuture().apply { set(Success()) }
    }

    class Throws(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
        override fun startWork(): SettableFuture = throw IllegalStateException("startWork")
    }

    // Runs BackgroundTask 2 for a worker whose delegate is className and whose spec, if any, waits
    // for the network; returns the worker's result.
    private fun delegate(className: String?, spec: Boolean = true, network: Boolean = true, unmet: Boolean = false): Any? {
        val app = RuntimeEnvironment.getApplication()
        val id = UUID.randomUUID()
        val workManager = WorkManagerImpl.getInstance(app)
        if (spec) workManager.workDatabase.workSpecDao().specs[id.toString()] = WorkSpec(id.toString(), setOf("network"))
        if (network) workManager.trackers.add("network") else workManager.trackers.remove("network")
        val input = Data(listOfNotNull(className).associateBy { "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME" })
        val worker = ConstraintTrackingWorker(app, WorkerParameters(id, input, Executor { it.run() }))
        worker.areConstraintsUnmet = unmet
        BackgroundTask(2, worker).run()
        return worker.future.value
    }

    @Test
    fun constraintTrackingWorkerGivesItsDelegatesResult() {
        assertTrue(delegate(Done::class.java.name) is Success)
    }

    @Test
    fun constraintTrackingWorkerFailsOrRetries() {
        assertTrue(delegate(null) is Failure)
        assertTrue(delegate("no.such.Worker") is Failure)
        assertTrue(delegate(Done::class.java.name, spec = false) is Failure)
        assertTrue(delegate(Done::class.java.name, network = false) is Retry)
        assertTrue(delegate(Throws::class.java.name, unmet = true) is Retry)
        assertTrue(delegate(Throws::class.java.name) is Failure)
    }

    @Test
    fun processLifecycleOwnerPausesThenStops() {
        val owner = ProcessLifecycleOwner().apply { startedCounter = 1 }
        BackgroundTask(9, owner).run()
        assertEquals(Lifecycle.State.STARTED, owner.registry.state)
        assertFalse(owner.stopSent)
        owner.startedCounter = 0
        BackgroundTask(9, owner).run()
        assertEquals(Lifecycle.State.CREATED, owner.registry.state)
        assertTrue(owner.stopSent)
    }

    @Test
    fun coroutineWorkerCancelsItsJobOnceCancelled() {
        val worker = CoroutineWorker()
        BackgroundTask(15, worker).run()
        assertFalse(worker.job.cancelled)
        worker.future.set(Cancellation())
        BackgroundTask(15, worker).run()
        assertTrue(worker.job.cancelled)
    }
}
