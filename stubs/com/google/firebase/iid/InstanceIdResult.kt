// Stand-in for Firebase Instance ID (not served by any registry): the install's token.
package com.google.firebase.iid

class InstanceIdResult(val token: String)
