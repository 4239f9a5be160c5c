/*
 * Lets wave renderers implement Renderer under their own method names; only draw is left for them
 * to supply directly.
 */
package unnamed

import android.graphics.Rect

/** The wave renderers' names for a Renderer's members; each Renderer member hands on to its twin. */
interface WaveRenderer : Renderer {
    enum class Mode { WAVE }

    fun getMode(): Mode
    fun allocatePoints(n: Int)
    fun updatePoints(viewFrame: Rect, rawData: ByteArray)
    fun reset()

    /**
     * Maps Mode to Type by name, so each Mode needs a Type with the same name; WAVE maps to WAVE.
     */
    override fun getType() = Renderer.Type.valueOf(getMode().name)
    override fun allocate(captureSize: Int) = allocatePoints(captureSize)
    override fun update(drawArea: Rect, data: ByteArray) = updatePoints(drawArea, data)
    override fun release() = reset()
}
