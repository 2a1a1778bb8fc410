// Stand-in for Firebase Dynamic Links (not served by any registry): the short link made from a long one.
package com.google.firebase.dynamiclinks

import android.net.Uri

class ShortDynamicLink(val shortLink: Uri)
