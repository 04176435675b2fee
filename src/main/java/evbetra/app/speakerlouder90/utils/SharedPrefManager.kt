/*
 * Wraps one SharedPreferences file as a process-wide singleton, with typed getters and setters and
 * a scheme for storing lists as a single string. Object lists become JSON strings through Gson and
 * are joined with a fixed separator string. Reading splits on that separator and parses each piece
 * into the given class. Writes use apply, so the in-memory values update at once while disk writes
 * happen asynchronously.
 */
package evbetra.app.speakerlouder90.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson

class SharedPrefManager private constructor(val context: Context, fileName: String) {

    companion object {
        private var instance: SharedPrefManager? = null

        /**
         * The first call fixes the context and file name. Later calls return that instance and
         * ignore their arguments.
         */
        fun getInstance(context: Context, fileName: String = "app_session"): SharedPrefManager {
            if (instance == null) {
                instance = SharedPrefManager(context, fileName)
            }
            return instance ?: SharedPrefManager(context, fileName)
        }
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun hasKey(key: String) = prefs.contains(key)

    fun getBoolean(key: String, default: Boolean = false) = prefs.getBoolean(key, default)

    fun getInt(key: String, default: Int = 0) = prefs.getInt(key, default)

    /**
     * Each stored piece is parsed as mClass. A missing key reads as an empty string, which
     * TextUtils.split turns into an empty array, giving an empty list.
     */
    fun getObjectList(key: String, mClass: Class<*>): ArrayList<Any> {
        val userModelGSON = Gson()
        val stringObjects = getStringList(key)
        val list = ArrayList<Any>()
        stringObjects.forEach { list.add(userModelGSON.fromJson(it, mClass)) }
        return list
    }

    fun getStringList(key: String): ArrayList<String> {
        val commaSeparatedString = prefs.getString(key, "")
        val splited = TextUtils.split(commaSeparatedString, "‚‗‚")
        return ArrayList(listOf(*splited))
    }

    /**
     * Returns an empty string rather than null when the key is missing and no default is given.
     * Callers therefore cannot tell a missing key from a stored empty value.
     */
    fun getString(key: String, default: String? = null) = prefs.getString(key, default) ?: ""

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putObjectList(key: String, objArray: ArrayList<Any>) {
        val userModelGSON = Gson()
        val stringArray = ArrayList<String>()
        objArray.forEach { stringArray.add(userModelGSON.toJson(it)) }
        putStringList(key, stringArray)
    }

    /**
     * Elements must not contain the separator, or reading them back splits them into extra pieces.
     */
    fun putStringList(key: String, stringList: ArrayList<String>) {
        val trimmedString = stringList.toTypedArray()
        prefs.edit().putString(key, TextUtils.join("‚‗‚", trimmedString)).apply()
    }

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

}
