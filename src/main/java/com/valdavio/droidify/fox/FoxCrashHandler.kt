/*
 * Records each uncaught exception in a timestamped text file under the app's crash folder, with
 * device and thread details. It then prunes that folder to the ten most recently modified files
 * and passes the exception on to the wrapped handler, if there is one.
 */
package com.valdavio.droidify.fox

import android.content.Context
import android.os.Build

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FoxCrashHandler(
    private val handler: Thread.UncaughtExceptionHandler?,
    private val context: Context,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        // Any failure while writing or pruning is swallowed, so the delegate call below still
        // runs.
        try {
            // The timestamp is to the second, so two crashes in the same second write to one file
            // name and the later one overwrites.
            val ts = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT).format(Date())
            val dir = File(context.filesDir, "crash").apply { mkdirs() }
            val file = File(dir, "crash-$ts.txt")
            val device = "Gerät: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
            val threadInfo = "Zeit: $ts, Thread: ${thread.name}"
            file.writeText("FOX Store 1.5.0 (1500)\n$device\n$threadInfo\n\n${e.stackTraceToString()}\n")
            // Nur die letzten 10 Crash-Logs behalten
            File(context.filesDir, "crash")
                .apply { mkdirs() }
                .listFiles()
                ?.sortedByDescending { it.lastModified() }
                ?.drop(10)
                ?.forEach { it.delete() }
        } catch (ignored: Throwable) {}
        handler?.uncaughtException(thread, e)
    }
}
