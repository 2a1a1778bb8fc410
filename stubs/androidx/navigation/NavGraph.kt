// Stand-in for Jetpack Navigation 1.0 (not served by any registry): NavGraph, the destinations of a
// graph resource (res/xml, since aapt takes no res/navigation) and its start destination.
package androidx.navigation

import android.content.Context
import android.util.Xml
import org.xmlpull.v1.XmlPullParser

class NavGraph internal constructor(val startDestination: Int, val destinations: Map<Int, NavDestination>) {

    companion object {
        /** Reads <navigation>, its <fragment> destinations and their <action>s. */
        internal fun inflate(context: Context, graphResId: Int): NavGraph {
            val res = context.resources
            val parser = res.getXml(graphResId)
            val attrs = Xml.asAttributeSet(parser)
            val destinations = mutableMapOf<Int, NavDestination>()
            var startDestination = 0
            var destination: NavDestination? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                // Only these three tags are read. Unlike the library, nested graphs, arguments and
                // deep links are ignored, and an action is attached to the last fragment read,
                // failing if none came before it.
                when (parser.name) {
                    "navigation" -> {
                        val a = res.obtainAttributes(attrs, R.styleable.NavGraph)
                        startDestination = a.getResourceId(R.styleable.NavGraph_startDestination, 0)
                        a.recycle()
                    }
                    "fragment" -> {
                        val a = res.obtainAttributes(attrs, R.styleable.NavDestination)
                        destination = NavDestination(
                            a.getResourceId(R.styleable.NavDestination_android_id, 0),
                            a.getText(R.styleable.NavDestination_android_label),
                            a.getString(R.styleable.NavDestination_android_name)!!
                        )
                        destinations[destination.id] = destination
                        a.recycle()
                    }
                    "action" -> {
                        val a = res.obtainAttributes(attrs, R.styleable.NavAction)
                        destination!!.actions[a.getResourceId(R.styleable.NavAction_android_id, 0)] =
                            a.getResourceId(R.styleable.NavAction_destination, 0)
                        a.recycle()
                    }
                }
            }
            parser.close()
            return NavGraph(startDestination, destinations)
        }
    }
}
