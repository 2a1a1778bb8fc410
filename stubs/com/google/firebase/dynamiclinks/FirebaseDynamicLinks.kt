// Stand-in for Firebase Dynamic Links (not served by any registry): hands out link builders.
package com.google.firebase.dynamiclinks

class FirebaseDynamicLinks private constructor() {

    fun createDynamicLink() = DynamicLink.Builder()

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance() = instance
    }
}
