/*
 * Syncs repositories by downloading each one's index-v1.json and storing what IndexV1Parser reads
 * as its products in the Database. Tasks run one after another on the IO dispatcher. A task whose
 * repository id is unknown is skipped silently, and each failure is caught and returned rather
 * than stopping the rest. updates increments once per sync call, after all tasks, whether they
 * succeeded or failed.
 */
package com.valdavio.droidify.service

import com.valdavio.droidify.database.Database
import com.valdavio.droidify.filmverleih.PrivateRepo
import com.valdavio.droidify.fox.StoreDataLambda
import com.valdavio.droidify.index.IndexV1Parser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Syncs the repositories: each task fetches its repository's index-v1.json with the client that
 * carries the private repository's header, and puts its apps into the Database.
 */
object SyncService {

    /** Counts the finished syncs; the store's lists reload on each. */
    val updates = MutableStateFlow(0)

    /** A repository to sync; [manual] when the user asked for it rather than the app's start. */
    data class Task(val repositoryId: Long, val manual: Boolean)

    /** Runs the tasks one after the other; a failing repository keeps its old apps. Returns the failures. */
    suspend fun sync(tasks: List<Task>): List<Exception> = withContext(Dispatchers.IO) {
        val repositories = Database.repositories().associateBy { it.id }
        tasks.mapNotNull { task ->
            val repository = repositories[task.repositoryId] ?: return@mapNotNull null
            try {
                val request = Request.Builder().url("${repository.address}/index-v1.json")
                    .apply { if (repository.authentication.isNotEmpty()) header("Authorization", repository.authentication) }
                    .build()
                PrivateRepo.client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("${repository.name}: HTTP ${response.code}")
                    // The whole index is parsed before putProducts runs, so a parse error leaves
                    // the repository's stored products unchanged.
                    Database.putProducts(repository.id, IndexV1Parser.parse(repository.id, response.body.byteStream()))
                }
                null
            } catch (e: Exception) {
                e
            }
        }.also { updates.value++ }
    }

    /** The start's sync: every repository, as tasks not marked manual. */
    suspend fun syncAll(): List<Exception> =
        sync(Database.repositories().map { Task(it.id, manual = false) }.filter { StoreDataLambda(29)(it) as Boolean })
}
