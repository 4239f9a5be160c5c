/*
 * VisualizerDriver calls allocate when it switches to a renderer, update then draw on every frame,
 * and release when it switches away; getType decides which capture the renderer is fed.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Rect

/** Draws captured audio data: allocated for a capture size, then given a frame and data, then drawn. */
interface Renderer {
    /** Which capture the renderer draws: the waveform or the FFT. */
    enum class Type { WAVE, FFT }

    fun getType(): Type
    fun allocate(captureSize: Int)
    fun update(drawArea: Rect, data: ByteArray)
    fun draw(canvas: Canvas)
    fun release()
}
