/*
 * A single constant, the log tag Visualizer.
 */
package unnamed

object VisualizerLog {
    const val TAG = "Visualizer"
}
