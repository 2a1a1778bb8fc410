/*
 * Flips a font's favourite state for the signed-in user. It first posts the inverted value to the
 * LiveData, then sends a like statistic whose direction follows the old value, and then calls the
 * add or remove endpoint. Nothing happens without a user, a font id or a current value.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.uri.StatisticUris.StatisticEvent
import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.executeRequest
import android.net.Uri

class FavouriteToggler(val viewModel: FavouriteViewModel, val fontId: String?) : () -> Unit {

    override fun invoke() {
        toggle()
    }

    private fun toggle() {
        try {
            AuthUtils.currentUser?.let { user ->
                fontId?.let { id ->
                    val isFav = viewModel.favourite.value
                    isFav?.let {
                        viewModel.favourite.postValue(!it)
                        val favUrl: Uri

                        // True means the font was a favourite, so the statistic goes down and the
                        // favourite is removed. False goes up and adds it.
                        if (isFav){
                            // Send statics
                            StatisticEvent().apply {
                                withItemId(id)
                                likeEvent()
                                setDirectionDown()
                                send()
                            }

                            favUrl = ApiEndpoints.removeFavouriteUri(user.uid, id)
                        } else {
                            // Send statics
                            StatisticEvent().apply {
                                withItemId(id)
                                likeEvent()
                                setDirectionUp()
                                send()
                            }

                            favUrl = ApiEndpoints.addFavouriteUri(user.uid, id)

                        }
                        // An exception from this request is caught below and logged, and favourite
                        // keeps the value posted above.
                        favUrl.executeRequest()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.log(viewModel.tag, "Error changing like status for $fontId, cause: $e")
        }
    }
}
