/*
 * Renders the home screen with Robolectric's native graphics on a 411x820 dp xhdpi screen, so the
 * drawn bitmap follows real layout and fonts instead of empty shadows.
 */
package com.tortador.emuifontmanager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under its host (README): `mvn -B test -Dtest=StartApp`. Launches HomeActivity,
 * waits for the home screen's cards, saves target/screenshot.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val activity = AppHost.launch()
        val home = activity.findViewById<RecyclerView>(R.id.recyclerViewHome)
        // A null adapter counts as 0 items, and at least two cards must be bound before the
        // screenshot is drawn.
        AppHost.waitFor("the home cards") { (home.adapter?.itemCount ?: 0) > 1 }
        // Picasso fills the preview images in the background; give them a moment.
        runCatching { AppHost.waitWithClock("the preview images", 5000) { images(home).all { it.drawable != null } } }
        val root = activity.window.decorView
        // The bitmap has the size of the decor view as laid out by setup.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        // PNG is lossless, so Android ignores the quality argument of 100 for it.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        println("Screen shows: " + AppHost.texts(root).joinToString(" | "))
    }

    /**
     * Collects the ImageViews depth-first through every nested ViewGroup.
     */
    private fun images(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }
}
