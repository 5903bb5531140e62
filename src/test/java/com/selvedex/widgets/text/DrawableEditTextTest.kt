/*
 * Lays out DrawableEditText at a fixed 400 by 100 and checks how its text glyphs are drawn and
 * hit-tested. The first test draws onto a Canvas subclass that records the Paint colour used for
 * each drawText string. The other two send an ACTION_DOWN and ACTION_UP pair to onTouchEvent and
 * collect the strings passed to the click listener.
 */
package com.selvedex.widgets.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The glyphs are drawn in the colour the caller last set, not the one the view was built with. */
@RunWith(RobolectricTestRunner::class)
class DrawableEditTextTest {

    @Test
    fun aGlyphColourSetAfterConstructionIsTheOneDrawn() {
        val view = DrawableEditText(ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light))
        view.drawableRight = "r"
        view.drawableLeft = "l"
        view.setDrawableRightDisplayMode(DrawableEditText.DisplayMode.ALWAYS)
        view.setDrawableLeftDisplayMode(DrawableEditText.DisplayMode.ALWAYS)
        // Colours are set after the glyphs and display modes, so drawing must use these values
        // rather than any set at construction.
        view.setDrawableRightColor(Color.RED)
        view.setDrawableLeftColor(Color.BLUE)
        // EXACTLY specs force a 400 by 100 size whatever the content, which fixes the geometry
        // used for drawing and hit rects.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 100)

        val drawn = mutableMapOf<String, Int>()
        // The override records the paint colour per string and still calls super, so text is drawn
        // to the bitmap as normal.
        view.draw(object : Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn[text] = paint.color
                super.drawText(text, x, y, paint)
            }
        })

        // Comparing the whole map also fails if any other string reaches this drawText overload.
        assertEquals(mapOf("r" to Color.RED, "l" to Color.BLUE), drawn)
    }

    @Test
    fun aTapJustAboveTheGlyphWithinTheExpandSizeClicksIt() {
        val view = DrawableEditText(ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light))
        view.drawableRight = "r"
        view.setDrawableRightDisplayMode(DrawableEditText.DisplayMode.ALWAYS)
        // The tap below lands at r.top minus 10, which is 10 px above the returned rect and inside
        // the 20 px expansion.
        view.drawableRightHitRectExpandSize = 20
        val clicks = mutableListOf<String>()
        view.onDrawableClickListener = object : DrawableEditText.OnDrawableClickListener {
            override fun onDrawableClick(textView: DrawableEditText, drawableText: String) { clicks += drawableText }
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 100)

        // Read after layout, so the rect reflects the glyph's laid-out position.
        val r = view.getDrawableRightHitRect()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The DOWN and UP events share one point, and exactly one click is expected for the
            // pair.
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, r.exactCenterX(), r.top - 10f, 0))
        }

        assertEquals(listOf("r"), clicks)
    }

    @Test
    fun aTapWhereAnEmptyFieldsWhileEditingGlyphIsNotDrawnDoesNotClickIt() {
        val view = DrawableEditText(ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light))
        view.drawableRight = "r"
        view.setDrawableRightDisplayMode(DrawableEditText.DisplayMode.WHILE_EDITING)
        // The delegate covers the rightmost 100 px at full height, so the tap at (350, 50) falls
        // inside it.
        view.setDrawableRightHitRectDelegate(Rect(300, 0, 400, 100))
        val clicks = mutableListOf<String>()
        view.onDrawableClickListener = object : DrawableEditText.OnDrawableClickListener {
            override fun onDrawableClick(textView: DrawableEditText, drawableText: String) { clicks += drawableText }
        }

        // The field is empty and the test never gives it focus, so the WHILE_EDITING glyph is not
        // shown.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, 350f, 50f, 0))
        }

        // No click is recorded, even though the point lies inside the delegated rect.
        assertEquals(emptyList<String>(), clicks)
    }
}
