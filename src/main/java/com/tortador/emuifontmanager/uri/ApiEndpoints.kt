/*
 * Builds the request URIs for the font API. Every method starts from ApiConfig.newUriBuilder,
 * which holds only the scheme, then appends one or more path segments and any query parameters and
 * returns an immutable Uri. No state is shared, so the methods can be called in any order: each
 * call gets a fresh builder and nothing carries over between calls. List arguments are joined with
 * commas, so an empty list still sends its parameter, with an empty value.
 */
package com.tortador.emuifontmanager.uri

import android.net.Uri
import com.tortador.emuifontmanager.util.iso3Language

object ApiEndpoints {
    /**
     * language is read from iso3Language on each call that omits it; hwtVersion "10" with the
     * defaults gives path instruction with hwt=10, type=FONT and language set to that value.
     */
    fun instructionUri(
        hwtVersion: String,
        type: String = "FONT",
        language: String = iso3Language
    ): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("instruction")
            .appendQueryParameter("hwt", hwtVersion)
            .appendQueryParameter("type", type)
            .appendQueryParameter("language", language)
            .build()
    }

    fun loginUri(): Uri {
        // appendEncodedPath keeps the slashes, so this adds three segments, v1, auth and login,
        // where appendPath would encode the slashes into a single segment.
        return ApiConfig.newUriBuilder()
            .appendEncodedPath("v1/auth/login")
            .build()
    }

    fun trendingUri(): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("trending")
            .build()
    }

    /**
     * token and sku have no defaults and come after the defaulted lists, so a caller that passes
     * only them must name them; each list element is turned into text with toString, so
     * listOf("latin", "greek") sends latin,greek, percent-encoded by appendQueryParameter.
     */
    fun proFontsUri(
        subsets: List<Any> = emptyList(),
        category: List<Any> = emptyList(),
        token: String,
        sku: String
    ): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("proFonts")
            .appendQueryParameter("subsets", subsets.joinToString(","))
            .appendQueryParameter("categories", category.joinToString(","))
            .appendQueryParameter("token", token)
            .appendQueryParameter("sku", sku)
            .build()
    }

    fun fontUri(id: String): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("font")
            .appendQueryParameter("id", id)
            .build()
    }

    /**
     * No parameter has a default here; page is sent as its decimal text, so page 2 gives page=2.
     */
    fun fontsUri(
        page: Int,
        subsets: List<Any>,
        category: List<Any>
    ): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("fonts")
            .appendQueryParameter("page", page.toString())
            .appendQueryParameter("subsets", subsets.joinToString(","))
            .appendQueryParameter("categories", category.joinToString(","))
            .build()
    }

    /**
     * isFavouriteUri, addFavouriteUri and removeFavouriteUri send the same uid and id parameters
     * and differ only in the path segment.
     */
    fun isFavouriteUri(uid: String, id: String): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("isFavourite")
            .appendQueryParameter("uid", uid)
            .appendQueryParameter("id", id)
            .build()
    }

    fun favouritesUri(uid: String): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("favourites")
            .appendQueryParameter("uid", uid)
            .build()
    }

    fun addFavouriteUri(uid: String, id: String): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("addToFavourites")
            .appendQueryParameter("uid", uid)
            .appendQueryParameter("id", id)
            .build()
    }

    fun removeFavouriteUri(uid: String, id: String): Uri {
        return ApiConfig.newUriBuilder()
            .appendPath("removeFromFavourites")
            .appendQueryParameter("uid", uid)
            .appendQueryParameter("id", id)
            .build()
    }

    fun searchUri(
        subsets: List<Any> = emptyList(),
        category: List<Any> = emptyList(),
        query: String? = null
    ): Uri {
        // subsets and categories follow the same comma joining as proFontsUri, and empty lists
        // still send the parameter empty, as does a null query.
        return ApiConfig.newUriBuilder()
            .appendPath("search")
            .appendQueryParameter("query", query ?: "")
            .appendQueryParameter("subsets", subsets.joinToString(","))
            .appendQueryParameter("categories", category.joinToString(","))
            .build()
    }
}
