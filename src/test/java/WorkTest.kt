import android.content.Context

import androidx.lifecycle.E_2
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.workers.ConstraintTrackingWorker

import app.background.BackgroundTask

import G0.SettableFuture

import java.util.UUID
import java.util.concurrent.Executor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import v0.Success
import v0.k_2
import v0.l_2

import w0.WorkSpec
import w0.n_2

@RunWith(RobolectricTestRunner::class)
class WorkTest {
    class Done(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
        override fun d() = SettableFuture().apply { i(Success()) }
    }

    class Throws(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
        override fun d(): SettableFuture = throw IllegalStateException("startWork")
    }

    // Runs BackgroundTask 2 for a worker whose delegate is className and whose spec, if any, waits
    // for the network; returns the worker's result.
    private fun delegate(className: String?, spec: Boolean = true, network: Boolean = true, unmet: Boolean = false): Any? {
        val app = RuntimeEnvironment.getApplication()
        val id = UUID.randomUUID()
        val workManager = n_2.W(app)
        if (spec) workManager.c.t().specs[id.toString()] = WorkSpec(id.toString(), setOf("network"))
        if (network) workManager.j.add("network") else workManager.j.remove("network")
        val input = Data(listOfNotNull(className).associateBy { "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME" })
        val worker = ConstraintTrackingWorker(app, WorkerParameters(id, input, Executor { it.run() }))
        worker.n = unmet
        BackgroundTask(2, worker).run()
        return worker.o.h
    }

    @Test
    fun constraintTrackingWorkerGivesItsDelegatesResult() {
        assertTrue(delegate(Done::class.java.name) is Success)
    }

    @Test
    fun constraintTrackingWorkerFailsOrRetries() {
        assertTrue(delegate(null) is k_2)
        assertTrue(delegate("no.such.Worker") is k_2)
        assertTrue(delegate(Done::class.java.name, spec = false) is k_2)
        assertTrue(delegate(Done::class.java.name, network = false) is l_2)
        assertTrue(delegate(Throws::class.java.name, unmet = true) is l_2)
        assertTrue(delegate(Throws::class.java.name) is k_2)
    }

    @Test
    fun processLifecycleOwnerPausesThenStops() {
        val owner = E_2().apply { h = 1 }
        BackgroundTask(9, owner).run()
        assertEquals("STARTED", owner.m.state)
        assertFalse(owner.k)
        owner.h = 0
        BackgroundTask(9, owner).run()
        assertEquals("CREATED", owner.m.state)
        assertTrue(owner.k)
    }

    @Test
    fun coroutineWorkerCancelsItsJobOnceCancelled() {
        val worker = CoroutineWorker()
        BackgroundTask(15, worker).run()
        assertFalse(worker.l.cancelled)
        worker.m.i(G0.a_2())
        BackgroundTask(15, worker).run()
        assertTrue(worker.l.cancelled)
    }
}
