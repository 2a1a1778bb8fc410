/*
 * Parses a JSON string either into an object of a given reflective Type through Gson or into an
 * org.json JSONObject. Any failure is logged and turned into null, so callers never see an
 * exception and must handle a null result.
 */
package com.tortador.emuifontmanager.util

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

object JsonConverter {

    private val TAG = "JsonToPojo"

    /**
     * typeOfT lets generic targets such as lists keep their element type. A null jsonString makes
     * Gson return null without throwing.
     */
    fun <T> fromJson(jsonString: String?, typeOfT: Type): T? {
        val gson = Gson()
        try {
            val jsonObj: T? = gson.fromJson<T>(jsonString, typeOfT)
            log(TAG, "try{}: target is extracted")
            return jsonObj
        } catch (ex: JsonSyntaxException) {
            log(TAG, "JsonSyntaxException: (fromJson) Json is not a valid representation for an object of type: $ex")
        } catch (ex: JsonParseException) {
            log(TAG, "JsonParseException: (fromJson) Json is not a valid representation for an object of type typeOfT: $ex")
        } catch (ex: Exception) {
            log(TAG, "Exception: (fromJson) $ex")
        }
        return null
    }
    
    fun toJsonObject(jsonString: String?): JSONObject? {
        try {
            // The catch-all below means any construction failure reaches the caller only as null.
            return JSONObject(jsonString)
        } catch (e: JSONException) {
            log(TAG, "JSONException: (toJSONObject) Json is not a valid representation: $e")
        } catch (e: Exception) {
            log(TAG, "Exception: (toJSONObject): $e")
        }
        return null
    }

}
