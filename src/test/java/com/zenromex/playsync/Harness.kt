package com.zenromex.playsync

import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.picasso.PicassoProvider
import com.zenromex.playsync.repository.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Sandbox
import org.junit.runners.model.FrameworkMethod
import java.lang.reflect.Method
import java.net.InetAddress

/**
 * The host's part of a run, shared by the tests and the start command: the replacement server of
 * stubs/ in its own JVM, the content providers Robolectric doesn't run, and Koin's end per app.
 */
object Harness {
    private val http = OkHttpClient()

    /** Starts the server once per JVM, on the address the hosts file gives its names. */
    private val server: Unit by lazy {
        if (!answers()) {
            val process = ProcessBuilder(
                System.getProperty("java.home") + "/bin/java",
                "-Dstubs.address=" + InetAddress.getByName("control.stubs").hostAddress,
                "-cp", System.getProperty("stub.classpath"),
                "stubserver.ReplacementServer", "stubs/data.json"
            ).redirectErrorStream(true).start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val output = process.inputStream.bufferedReader()
            while (output.readLine()?.contains("ready") == false) Unit
            Thread { output.forEachLine {} }.apply { isDaemon = true }.start()
        }
    }

    private fun answers() = try {
        http.newCall(Request.Builder().url("https://control.stubs/state").build()).execute().use { it.isSuccessful }
    } catch (e: Exception) {
        false
    }

    /** Replaces the server's state with a data file of stubs/ or of the test resources. */
    fun load(dataFile: String) {
        server
        val json = java.io.File(dataFile).takeIf { it.exists() }?.readText()
            ?: javaClass.getResource("/$dataFile")!!.readText()
        http.newCall(Request.Builder().url("https://control.stubs/load").post(json.toRequestBody()).build())
            .execute().use { check(it.isSuccessful) }
    }

    /** What the server holds now. */
    fun state(): JsonObject = http.newCall(Request.Builder().url("https://control.stubs/state").build())
        .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** Runs the main looper until [done] holds: the app's work goes on on its own threads. */
    fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }
}

/** Names the replacement server's data file for a test, or for its class; stubs/data.json when absent. */
@Retention(AnnotationRetention.RUNTIME)
annotation class ServerData(val file: String)

/**
 * Loads the class's server data before Robolectric creates the app, as a device finds its services
 * holding their data when the app starts.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        Harness.load((method.getAnnotation(ServerData::class.java) ?: getTestClass().getJavaClass().getAnnotation(ServerData::class.java))
            ?.file ?: "stubs/data.json")
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/** A test on the app as Robolectric hosts it, with the replacement server holding its [ServerData]. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    @Before
    fun host() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Ends the app instance: Koin and FirebaseApp start anew with the next one, as in a new process. */
    @After
    fun endApp() {
        stopKoin()
        FirebaseApp.getInstance().delete()
    }
}

internal fun repo(): PlaylistRepository = GlobalContext.get().get()

/** Room refuses the main thread: the test's own calls to the app's storage run off it. */
internal fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
