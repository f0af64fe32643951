package com.valdavio.droidify.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParser
import com.valdavio.droidify.filmverleih.FoxApps
import com.valdavio.droidify.fox.StoreDataLambda
import com.valdavio.droidify.model.Product
import com.valdavio.droidify.model.Repository
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The store's repositories and their apps in SQLite. A repository row keeps its JSON in `data`;
 * the two FOX repositories are there from the start, under FoxApps' address.
 */
object Database {

    private lateinit var helper: SQLiteOpenHelper

    private val repoBase get() = FoxApps.repository

    fun init(context: Context) {
        helper = object : SQLiteOpenHelper(context, "store.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE repository (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, data BLOB NOT NULL)")
                db.execSQL("CREATE TABLE product (repository_id INTEGER NOT NULL, package_name TEXT NOT NULL, name TEXT NOT NULL, " +
                    "summary TEXT NOT NULL, icon TEXT NOT NULL, version TEXT NOT NULL, version_code INTEGER NOT NULL, " +
                    "PRIMARY KEY (repository_id, package_name))")
                listOf(Repository(1, "$repoBase/public", "FOX Apps", ""), Repository(2, "$repoBase/private", "FOX Apps privat", ""))
                    .forEach { db.insert("repository", null, ContentValues().apply {
                        put("_id", it.id); put("name", it.name); put("data", blob(it))
                    }) }
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
    }

    /** A repository row's JSON; the key handler of utility.serialization.repository() reads the id as a string. */
    private fun blob(repository: Repository) = buildJsonObject {
        put("id", repository.id.toString()); put("address", repository.address)
        put("name", repository.name); put("authentication", repository.authentication)
    }.toString().toByteArray()

    /** Parses [bytes] as JSON with [reader], the parser on the first token. */
    fun jsonParse(bytes: ByteArray, reader: (JsonParser) -> Any?): Any? =
        JsonFactory().createParser(bytes).use { it.nextToken(); reader(it) }

    fun repositories(): List<Repository> =
        helper.readableDatabase.rawQuery("SELECT data FROM repository ORDER BY _id", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) jsonParse(cursor.getBlob(0), StoreDataLambda(6)) as Repository else null }.toList()
        }

    /** Replaces the repository's apps with [products]. */
    fun putProducts(repositoryId: Long, products: List<Product>) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            db.delete("product", "repository_id = ?", arrayOf(repositoryId.toString()))
            products.forEach {
                db.insert("product", null, ContentValues().apply {
                    put("repository_id", it.repositoryId); put("package_name", it.packageName); put("name", it.name)
                    put("summary", it.summary); put("icon", it.icon); put("version", it.version); put("version_code", it.versionCode)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun products(): List<Product> =
        helper.readableDatabase.rawQuery(
            "SELECT repository_id, package_name, name, summary, icon, version, version_code FROM product ORDER BY name", null,
        ).use { c ->
            generateSequence {
                if (c.moveToNext()) Product(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getLong(6)) else null
            }.toList()
        }
}
