/*
 * Draws an animated three-line wave whose height and color follow the loudness of incoming audio
 * bytes. start averages the absolute byte values and scales them to an amplitude; when enough time
 * has passed, it queues the value and posts message 1. WaveHandlerCallback then takes one
 * amplitude, and pushAmplitude rebuilds the renderer and the three series and replaces the chart
 * view. A negative amplitude, used by reset at construction and by message 0, draws flat gray
 * lines. frameInterval, measured between handled frames, throttles how fast start queues values.
 */
package com.welbeno.audiotools;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BezierWaveView extends LinearLayout {
    private Handler handler;
    private Double amplitude;
    private long lastFrameTime;
    private int[] seriesColors;
    private int phaseOffset = 0;
    private int colorGray = 0xFF888888;
    private int colorLight = 0xFFCD3333;
    private int colorDark = 0xFF43CD80;
    private int colorPale = 0xFFEEDC82;
    private int pointCount = 90;
    /**
     * 1080 / 90 = 12, so x spans 0 to 1080 and each point is 12 units, and 12 degrees of sine,
     * apart.
     */
    private int pointSpacing = 1080 / pointCount;
    XYMultipleSeriesRenderer renderer;
    GraphicalView chartView;
    XYMultipleSeriesDataset dataPoints = new XYMultipleSeriesDataset();
    long lastUpdateTime;
    long frameInterval = 100;
    /**
     * Holds at most 10 pending amplitudes; put blocks the caller of start while the queue is full.
     */
    BlockingQueue<Double> amplitudeQueue = new LinkedBlockingQueue<Double>(10);

    public BezierWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Handler(Callback) binds to the constructing thread's Looper, so chart updates run there
        // even when start is called from another thread.
        handler = new Handler(new WaveHandlerCallback(this));
        reset();
    }

    private XYMultipleSeriesRenderer createRenderer(int[] colors, PointStyle[] markerTypes) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        configureSeries(renderer, colors, markerTypes);
        return renderer;
    }

    final void reset() {
        pushAmplitude(-1d);
    }

    /**
     * Removes the current chart view and rebuilds the renderer, with all three series in one
     * color: scheme 0 is gray, 1 pale, 2 dark, 3 light. An unknown scheme keeps the previous
     * colors.
     */
    private void applyColorScheme(int scheme) {
        this.removeAllViews();
        switch (scheme) {
            case 0:
                seriesColors = new int[] {colorGray, colorGray, colorGray};
                break;
            case 1:
                seriesColors = new int[] {colorPale, colorPale, colorPale};
                break;
            case 2:
                seriesColors = new int[] {colorDark, colorDark, colorDark};
                break;
            case 3:
                seriesColors = new int[] {colorLight, colorLight, colorLight};
                break;
            default:
                break;
        }
        PointStyle[] markerTypes = new PointStyle[]{
                PointStyle.POINT,
                PointStyle.POINT,
                PointStyle.POINT,
        };
        renderer = createRenderer(seriesColors, markerTypes);

        configureAxis(renderer, 0, pointCount * pointSpacing, -1, 1);
        // Overrides the point size of 20 set earlier in configureSeries.
        renderer.setPointSize(4f);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setMarginsColor(0);
        renderer.setZoomButtonsVisible(false);
        renderer.setPanEnabled(false, false);
    }

    private void configureAxis(XYMultipleSeriesRenderer renderer,
                               double xAxisMin, double xAxisMax, double yAxisMin, double yAxisMax) {
        renderer.setXAxisMin(xAxisMin);
        renderer.setXAxisMax(xAxisMax);
        renderer.setYAxisMin(yAxisMin);
        renderer.setYAxisMax(yAxisMax);
        renderer.setShowLegend(false);
        renderer.setShowLabels(false);
        renderer.setShowAxes(false);
        renderer.setShowGrid(false);
    }

    private void configureSeries(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] markerTypes) {

        renderer.setAxisTitleTextSize(16f);
        renderer.setChartTitleTextSize(20f);
        renderer.setLabelsTextSize(15f);
        renderer.setLegendTextSize(15f);
        renderer.setPointSize(20f);
        renderer.setMargins(new int[] {0, 0, 0, 0});

        int size = colors.length;
        for (int i = 0; i < size; i++) {
            XYSeriesRenderer ser = new XYSeriesRenderer();
            ser.setColor(colors[i]);
            ser.setPointStyle(markerTypes[i]);
            // With three series the widths are 4, 2 and 1: index 0 gets 4, index 1 has 3-1=2 so it
            // gets 2, and index 2 has 1 so it gets 1.
            float w = (i == 0) ? 4f : ((size - i >= 2) ? 2f : 1f);
            ser.setLineWidth(w);
            renderer.addSeriesRenderer(ser);
        }
    }

    /**
     * Builds three series of pointCount points and adds a new chart view. dataPoints must be empty
     * beforehand: the negative branch clears it here, and the handler clears it before each call.
     */
    private void pushAmplitude(Double amp) {

        double[] series1Values = new double[pointCount];
        double[] series2Values = new double[pointCount];
        double[] series3Values = new double[pointCount];
        XYSeries series1 = new XYSeries("");
        XYSeries series2 = new XYSeries("");
        XYSeries series3 = new XYSeries("");

        if (amp < 0) {
            applyColorScheme(0);
            for (int i = 0; i < pointCount; i++) {
                double x = i * pointSpacing;
                series1.add(x, 0.0);
                series2.add(x, 0.0);
                series3.add(x, 0.0);
            }
            dataPoints.clear();
        } else {
            // Thresholds: below 0.1 is pale, below 0.3 is dark, otherwise light. For example,
            // 0.667 picks scheme 3.
            applyColorScheme( amp < 0.1 ? 1 : (amp < 0.3 ? 2 : 3) );
            // Each frame shifts the wave 30 units right, which produces the scrolling motion.
            phaseOffset += 30;
            for (int i = 0; i < pointCount; i++) {
                int wavelength = pointCount * pointSpacing;
                int angle = i * pointSpacing;
                double rangle = Math.toRadians(angle);
                // pos wraps the shifted x into 0..1079, and mx is a triangle envelope that is 0 at
                // pos 0 and 1 at pos 540. For example, i=45 with phaseOffset 30 gives angle 540,
                // pos 570 and mx = 1 - 30/540 ≈ 0.944; sin(540°) ≈ 0, so that point sits near the
                // axis.
                double pos = (angle + phaseOffset) % wavelength;
                double maxX = wavelength / 2;
                double mx = 1d - Math.abs((pos - maxX) / maxX);
                series1Values[i] = amp * Math.sin(rangle) * mx;
                // The second and third lines are 0.75 and 0.5 of the first, giving nested waves.
                series2Values[i] = amp * Math.sin(rangle) * 0.75 * mx;
                series3Values[i] = amp * Math.sin(rangle) * 0.5 * mx;
                // x is wrapped too, so points past 1080 reappear at the left. The envelope uses
                // the same wrapped position, so it stays fixed on screen while the sine scrolls
                // under it.
                series1.add((angle + phaseOffset) % wavelength, series1Values[i]);
                series2.add((angle + phaseOffset) % wavelength, series2Values[i]);
                series3.add((angle + phaseOffset) % wavelength, series3Values[i]);
            }
        }
        dataPoints.addSeries(series1);
        dataPoints.addSeries(series2);
        dataPoints.addSeries(series3);

        chartView = ChartFactory.getLineChartView(getContext(), dataPoints, this.renderer);
        addView(chartView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * maxVol is both the number of bytes averaged from data and the scale reference; a value below
     * 1 posts message 0, which resets the view to flat gray.
     */
    public void start(int maxVol, byte[] data) {
        int len = maxVol;
        if (len < 1) {
            handler.sendEmptyMessage(0);
            return;
        }
        int SMAPLE_COUNT = 1;
        // With SMAPLE_COUNT 1, sampleLen equals len and mut is 0, so the loop runs once over
        // data[0..len-1].
        int sampleLen = len/SMAPLE_COUNT;
        int mut = len % sampleLen;
        for (int i = 0; i < SMAPLE_COUNT; i++) {
            long sum = 0;
            int start = i * sampleLen;
            int end = (i + 1) * sampleLen + (i == 0 ? mut : 0);
            for (int j = start; j < end; j++) {
                sum += Math.abs(data[j]);
            }
            amplitude = 1.0 * sum / (end - start);
            // The average is divided by 15% of maxVol, then small values are reshaped: under 0.15
            // becomes 0.05, and 0.15 to 0.25 is halved. For example, maxVol 100 with an average of
            // 10 gives 10/15 ≈ 0.667, which is kept; an average of 2 gives 0.133, which becomes
            // 0.05.
            amplitude = amplitude/(maxVol * 0.15d);
            if (amplitude < 0.15d) {
                amplitude = 0.05d;
            } else if (amplitude < 0.25d) {
                amplitude *= 0.5d;
            }
            long times = System.currentTimeMillis();
            // Queues only if the gap since the previous call exceeds the queue size times
            // max(frameInterval, 100) ms. With an empty queue any positive gap passes; with 2
            // queued and frameInterval 80, the gap must exceed 200 ms. lastFrameTime updates on
            // every call, so rapid calls keep resetting the gap.
            if (times - lastFrameTime > amplitudeQueue.size() * Math.max(
                    frameInterval, 100)) {
                try {
                    amplitudeQueue.put(amplitude);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1);
            }
            lastFrameTime = times;
        }
    }

    static class WaveHandlerCallback implements Handler.Callback {
        final BezierWaveView waveView;
        WaveHandlerCallback(BezierWaveView waveView) {
            this.waveView = waveView;
        }
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    waveView.reset();
                    break;
                case 1:
                    // An empty queue leaves the chart as it is.
                    if (waveView.amplitudeQueue.size() > 0) {
                        waveView.dataPoints.clear();
                        long nowTimeMs = System.currentTimeMillis();
                        // Time between handled frames, fed back into start's throttle.
                        waveView.frameInterval = nowTimeMs - waveView.lastUpdateTime;
                        waveView.lastUpdateTime = nowTimeMs;
                        Double amplitude = 0.0d;
                        try {
                            amplitude = waveView.amplitudeQueue.take();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        waveView.pushAmplitude(amplitude);

                        // Returns true without repainting when chart data or renderer is absent;
                        // otherwise the new view is repainted and false is returned.
                        if (waveView.dataPoints == null ||waveView.renderer == null) {
                            return true;
                        }
                        if (waveView.dataPoints.getSeriesCount() == 0 ||
                                waveView.dataPoints.getSeriesAt(0) == null) {
                            return true;
                        }
                        waveView.chartView.repaint();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
