/*
 * Builds and sends usage statistics. StatisticEvent collects fields in a JSONObject through
 * chained setters that each return the same instance. send then posts the JSON text to the
 * statistic/update URI on a background thread and logs the result.
 */
package com.tortador.emuifontmanager.uri

import android.net.Uri
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.NetworkClient
import com.tortador.emuifontmanager.util.ThreadRunner
import com.tortador.emuifontmanager.util.executeRequest
import okhttp3.RequestBody
import org.json.JSONObject

object StatisticUris {

    fun updateUri(): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("statistic")
            .appendPath("update")
            .build()
    }

    /**
     * Calling two setters for the same key keeps only the last value, since JSONObject.put
     * replaces it; likeEvent followed by shareEvent leaves itemType as fn_share.
     */
    class StatisticEvent() {
        private val json = JSONObject()

        fun setDirectionUp(): StatisticEvent {
            return putDirection("up")
        }

        fun setDirectionDown(): StatisticEvent {
            return putDirection("down")
        }

        fun withItemId(itemId: String): StatisticEvent {
            return putItemId(itemId)
        }

        fun downloadEvent(): StatisticEvent {
            return putItemType(downloadType)
        }

        fun likeEvent(): StatisticEvent {
            return putItemType(likeType)
        }

        fun shareEvent(): StatisticEvent {
            return putItemType(shareType)
        }

        private fun putItemId(value: String): StatisticEvent {
            return putField("itemID", value)
        }

        private fun putItemType(value: String): StatisticEvent {
            return putField("itemType", value)
        }

        private fun putDirection(value: String): StatisticEvent {
            return putField("direction", value)
        }

        /**
         * The body is the JSON text from toString, for example
         * {"itemID":"42","itemType":"fn_like"}, sent with NetworkClient.jsonMediaType.
         */
        fun toRequestBody(): RequestBody {
            return RequestBody.create(
                NetworkClient.jsonMediaType,
                toString()
            )
        }

        fun send() {
            // toRequestBody runs inside the background task, so the JSON is read when that task
            // runs, not when send is called; later changes to the event may still be sent.
            ThreadRunner.runInBackground { ->
                val result = updateUri().executeRequest(toRequestBody())
                Logger.log("Statistic", "Update result: $result")
            }
        }

        override fun toString(): String {
            return json.toString()
        }

        private fun putField(field: String, value: String): StatisticEvent {
            json.put(field, value)
            return this
        }

        /**
         * The itemType values that downloadEvent, likeEvent and shareEvent write into the JSON.
         */
        private val likeType = "fn_like"
        private val downloadType = "fn_download"
        private val shareType = "fn_share"
        private val shareOpenType = "fn_share_open"
    }
}
