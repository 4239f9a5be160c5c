/*
 * Drives VisualizerDriver on Robolectric's Visualizer with a fixed source, then reads each
 * renderer's output arrays through reflection and compares them with values worked from the bytes.
 * The renderers are also fed small buffers directly. FrameTimer and KeyframeAnimator run against
 * Robolectric's clock, where SystemClock.sleep advances time without waiting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.RectF;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.animation.LinearInterpolator;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

/** The visual face: the driver over Robolectric's Visualizer, the renderers' geometry, the timers. */
@RunWith(RobolectricTestRunner.class)
public class VisualizerTest {
    private static final float DELTA = 0.01f;

    /** A constant output: every waveform sample 192 (half way up), every FFT byte 10. */
    private static class Source implements ShadowVisualizer.VisualizerSource {
        @Override
        public int getWaveForm(byte[] waveform) {
            Arrays.fill(waveform, (byte) 192);
            return Visualizer.SUCCESS;
        }

        @Override
        public int getFft(byte[] fft) {
            Arrays.fill(fft, (byte) 10);
            return Visualizer.SUCCESS;
        }
    }

    @Test
    public void driverUpdatesTheCurrentRendererFromTheCaptureAndTapsSwitchIt() {
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());
        // A laid-out 400 × 300 view gives the renderers their bounds. start() creates the
        // visualizer, and its source is replaced afterwards, so every capture reads the fixed
        // bytes.
        view.layout(0, 0, 400, 300);
        VisualizerDriver driver = new VisualizerDriver(view);
        driver.start();
        Visualizer visualizer = ReflectionHelpers.getField(driver, "visualizer");
        shadowOf(visualizer).setSource(new Source());
        List<Renderer> renderers = ReflectionHelpers.getField(driver, "renderers");

        // 100 ms of idling lets the driver capture and update the current renderer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RectF[] columns = ReflectionHelpers.getField(renderers.get(0), "columns");
        // The bar-wave renderer is first. Sample 192 is 64 above the 128 midpoint, half of full
        // scale, so the column reaches half of a third of the height: 50 px.
        assertEquals(300 / 3f / 2, columns[0].bottom, DELTA);

        // Each tap moves to the next renderer. The circle wave keeps four floats per sample of a
        // 1024-byte capture and starts at the centre x, 200.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float[] points = ReflectionHelpers.getField(renderers.get(1), "points");
        assertEquals(1024 * 4, points.length);
        assertEquals(200, points[0], 1);

        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RectF[] bars = ReflectionHelpers.getField(renderers.get(2), "mRenderColumns");
        // The FFT bar renderer pairs the bytes as (10, 10), so re² + im² is 200 and the bar rises
        // 75 × log10(200).
        assertEquals(-75 * (float) Math.log10(200), bars[0].top, DELTA);

        // stop() drops the visualizer. A top reset by hand then stays put, so a stopped driver
        // updates no more frames.
        driver.stop();
        assertNull(ReflectionHelpers.getField(driver, "visualizer"));
        bars[0].top = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, bars[0].top, DELTA);
    }

    @Test
    public void barWaveRendererLaysOutColumnsAndSamplesWithAStride() {
        BarWaveRenderer renderer = new BarWaveRenderer();
        // 100 samples over 40 columns give a stride of 2, so column 1 reads data[2] (192) and
        // data[3] (255) is skipped.
        renderer.allocatePoints(100);
        byte[] data = new byte[100];
        Arrays.fill(data, (byte) 128);
        data[2] = (byte) 192;
        data[3] = (byte) 255;
        renderer.updatePoints(new Rect(0, 0, 690, 300), data);
        RectF[] columns = ReflectionHelpers.getField(renderer, "columns");
        assertEquals(40, columns.length);
        // 690 px over 40 columns of 1.7 units and one more gap: 10 px a unit.
        assertEquals(10, columns[0].left, DELTA);
        // Each column is 0.7 unit wide after a 1-unit gap, hence 10 to 17, with the next column
        // starting at 27.
        assertEquals(17, columns[0].right, DELTA);
        assertEquals(27, columns[1].left, DELTA);
        // The 128 midpoint still gives a 5 px column. Sample 192 gives 50, drawn equally above and
        // below the baseline.
        assertEquals(5, columns[0].bottom, DELTA);
        assertEquals(50, columns[1].bottom, DELTA);
        assertEquals(-50, columns[1].top, DELTA);
    }

    @Test
    public void circleWaveRendererMapsSamplesOntoACircle() {
        CircleWaveRenderer renderer = new CircleWaveRenderer(false);
        renderer.allocatePoints(2);
        renderer.updatePoints(new Rect(0, 0, 200, 200), new byte[]{0, 64});
        float[] points = ReflectionHelpers.getField(renderer, "points");
        // Radius (100 * 0.67 + 0.33 * y / 2) * 1.2 / 2.2, with y = 100 for sample 0, 150 for 64.
        float first = (float) ((100 * 0.67 + 0.33 * 100 / 2) * 1.2 / 2.2);
        float second = (float) ((100 * 0.67 + 0.33 * 150 / 2) * 1.2 / 2.2);
        // Both samples sit at the centre x, and each y is the centre plus its radius. The second
        // sample's pair starts at index 4, four floats after the first.
        assertEquals(100, points[0], DELTA);
        assertEquals(100 + first, points[1], DELTA);
        assertEquals(100, points[4], DELTA);
        assertEquals(100 + second, points[5], DELTA);
    }

    @Test
    public void fftBarRendererTakesMagnitudesOfComplexBinsAndClampsThem() {
        FftBarRenderer renderer = new FftBarRenderer();
        renderer.allocate(8);
        // Bytes pair into the bins (10,0), (0,0), (3,4) and (0,1), and heights are 75 × log10(re²
        // + im²). So 100 gives 150, and 25 gives 75 × log10(25).
        renderer.update(new Rect(0, 0, 100, 100), new byte[]{10, 0, 0, 0, 3, 4, 0, 1});
        RectF[] bars = ReflectionHelpers.getField(renderer, "mRenderColumns");
        assertEquals(-150, bars[0].top, DELTA);
        assertEquals(-5, bars[1].top, DELTA);
        assertEquals(-75 * (float) Math.log10(25), bars[2].top, DELTA);
        // Bins whose re² + im² is 0 or 1 fall below the floor and are held at 5.
        assertEquals(-5, bars[3].top, DELTA);
    }

    @Test
    public void frameTimerCarriesTheBudgetAndSkipsLateFrames() {
        FrameTimer timer = new FrameTimer();
        timer.syncFrame();
        SystemClock.sleep(10);
        timer.onFrame();
        // The 10 ms slept count as the frame's work against a 41 ms frame less 2, leaving 29.
        assertEquals(41 - 2 - 10, timer.getFrameBudget());

        timer.syncFrame();
        SystemClock.sleep(100);
        timer.onFrame();
        // 41 - 2 + the 29 not waited, less 100, gives -32: one frame skipped.
        assertEquals(-32 + 41, timer.getFrameBudget());
    }

    @Test
    public void keyframeAnimatorInterpolatesBetweenKeyframes() {
        // Three keyframes over 2000 ms make two 1000 ms segments. At 2500 ms the animation has
        // wrapped to 500 ms, half way from 0 to 10; at 3500 ms it is at 1500 ms, half way from 10
        // to 30.
        KeyframeAnimator animator = new KeyframeAnimator(new LinearInterpolator(), 2000, new float[]{0, 10, 30});
        animator.start();
        SystemClock.sleep(2500);
        assertEquals(5, animator.getValue(), DELTA);
        SystemClock.sleep(1000);
        assertEquals(20, animator.getValue(), DELTA);

        // The no-argument animator holds the value 1.
        KeyframeAnimator constant = new KeyframeAnimator();
        constant.start();
        assertEquals(1, constant.getValue(), DELTA);
    }
}
