/*
 * Keeps at most one Visualizer and a redraw loop on the main thread. start creates the Visualizer
 * and posts the first frame, each frame reposts itself, and stop cancels the loop and frees the
 * Visualizer. Only the renderer at current holds buffers.
 */
package unnamed

import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.audiofx.Visualizer
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView

/**
 * Draws the output mix on a SurfaceView through the renderers. While started, a Visualizer on
 * session 0 gives the waveform or the FFT, as the current renderer's type asks, once a frame, paced
 * by a FrameTimer. A tap on the view moves to the next renderer.
 */
class VisualizerDriver(private val surfaceView: SurfaceView) {
    private val renderers = listOf(BarWaveRenderer(), CircleWaveRenderer(true), FftBarRenderer())
    /**
     * Index into renderers; the renderer at this index is the only one allocated.
     */
    private var current = 0
    private val timer = FrameTimer()
    private val handler = Handler(Looper.getMainLooper())
    private val frame = Runnable { drawFrame() }
    /**
     * One buffer reused on every frame, sized to match the capture size set on the Visualizer.
     */
    private val data = ByteArray(CAPTURE_SIZE)
    private val frameRect = Rect()
    private var visualizer: Visualizer? = null

    init {
        // Cleared pixels show the screen's background through the surface.
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.setFormat(PixelFormat.TRANSPARENT)
        surfaceView.setOnClickListener { nextRenderer() }
        renderers[current].allocate(CAPTURE_SIZE)
    }

    fun start() {
        // Calling start again while running keeps the existing Visualizer and loop.
        if (visualizer != null) return
        visualizer = Visualizer(0).apply {
            captureSize = CAPTURE_SIZE
            enabled = true
        }
        handler.post(frame)
    }

    /** Stops drawing and releases the Visualizer. */
    fun stop() {
        handler.removeCallbacks(frame)
        visualizer?.release()
        visualizer = null
    }

    private fun nextRenderer() {
        renderers[current].release()
        // Release comes before the next allocate, so two renderers never hold buffers at once.
        // With three renderers, index 2 wraps to 0.
        current = (current + 1) % renderers.size
        renderers[current].allocate(CAPTURE_SIZE)
    }

    private fun drawFrame() {
        // A frame that runs after stop finds null here and ends the loop.
        val visualizer = visualizer ?: return
        timer.syncFrame()
        val renderer = renderers[current]
        if (renderer.getType() == Renderer.Type.FFT) visualizer.getFft(data) else visualizer.getWaveForm(data)
        frameRect.set(0, 0, surfaceView.width, surfaceView.height)
        renderer.update(frameRect, data)
        // lockCanvas returns null while the surface is not ready; the frame is then skipped, but
        // the loop keeps going.
        val canvas = surfaceView.holder.lockCanvas()
        if (canvas != null) {
            canvas.clearCanvas()
            renderer.draw(canvas)
            surfaceView.holder.unlockCanvasAndPost(canvas)
        }
        timer.onFrame()
        // A negative budget, from a frame that overran, posts the next frame at once.
        handler.postDelayed(frame, timer.getFrameBudget().coerceAtLeast(0))
    }

    private companion object {
        /** Within the capture size range that devices report (128 to 1024). */
        const val CAPTURE_SIZE = 1024
    }
}
