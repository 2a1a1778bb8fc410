// Stand-in for Firebase Cloud Messaging (not served by any registry): a message and its data map.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
