/*
 * Finds voiced stretches in 16-bit samples by their energy. performVAD removes the DC offset,
 * takes the mean absolute amplitude of each overlapping frame, and smooths those frame energies
 * over a window of frames. It then turns runs of smoothed values above an adaptive threshold into
 * segments in sample units. All sizes and thresholds are static BaseVAD fields, which every method
 * here reads.
 */
package com.welbeno.vpr.qualitys;

import com.welbeno.vpr.entity.SpeechSeg;

import java.util.Vector;

public class SqEnergyVad extends BaseVAD {
    public static double[] calcFrameEnergies(double[] amplitudes) {
        // Frame i starts at sample i*samplesNumPerShift, and the count fits every frame inside the
        // array. performVAD's length check keeps the count at least windowSize.
        int nFrameEnergies = (amplitudes.length - samplesNumPerFrame) / samplesNumPerShift + 1;

        double[] energies = new double[nFrameEnergies];
        for (int i = 0; i != nFrameEnergies; ++i) {
            int nIndex = i * samplesNumPerShift;
            double avg = 0;
            for (int j = nIndex; j < nIndex + samplesNumPerFrame; ++j) {
                avg += Math.abs(amplitudes[j]);
            }
            avg /= (double) samplesNumPerFrame;
            energies[i] = avg;
        }
        return energies;
    }

    public static double[] calcWindowEnergies(double[] frameEnergies) {
        int nWindowEnergies = frameEnergies.length;
        double[] energies = new double[nWindowEnergies];

        // The first and last nTestFirstWindow positions get edge handling, because a centred
        // window there would reach past the array.
        int nTestFirstWindow = windowSize / (windowShift * 2);//取窗口前半段进行能量均值的判断。

        int i = 0;
        int j = 0;
        for (i = 0; i < nTestFirstWindow; ++i) {
            double Sum = 0;
            int nWindowStart = i * windowShift;

            for (j = 0; j <= nWindowStart + windowSize / 2; ++j) {
                Sum += frameEnergies[j];
            }
            // Edge sums may cover fewer frames but are still divided by the full windowSize, so
            // values near the start and end read lower than a full window of equal energy.
            Sum /= (double) windowSize;
            energies[i] = Sum;
        }

        for (i = nTestFirstWindow; i < nWindowEnergies - nTestFirstWindow; ++i) {
            double Sum = 0;
            int center = i * windowShift;

            for (j = center - windowSize / 2; j <= center + windowSize / 2; ++j) {
                Sum += frameEnergies[j];
            }

            energies[i] = Sum / (double) windowSize;
        }

        for (i = nWindowEnergies - nTestFirstWindow; i < nWindowEnergies; ++i) {
            double Sum = 0;
            int center = i * windowShift;
            for (j = center - windowSize / 2; j < nWindowEnergies; ++j) {
                Sum += frameEnergies[j];
            }

            energies[i] = Sum / (double) windowSize;
        }

        return energies;

    }

    public static Vector<SpeechSeg> extractActive(double[] frameEnergies) {
        Vector<SpeechSeg> segments = new Vector<SpeechSeg>();

        // 根据超过噪声能量的帧的平均能量来确定阈值
        double energy = 0.0;
        int count = 0;
        for (int i = 0; i != frameEnergies.length; ++i) {
            if (frameEnergies[i] > noiseEnergy) {
                energy += frameEnergies[i];
                count++;
            }
        }

        double threshold = 0;
        // If no frame exceeds noiseEnergy, count is 0 and 0.0/0 gives NaN. No comparison against
        // NaN passes, so the list comes back empty, which Detect reports as 4.
        threshold = energy / (double) count * activeThreshold;

        int startFrame = -1;
        int activeFrames = 0;
        for (int i = 0; i < frameEnergies.length; ++i) {
            if (frameEnergies[i] > threshold) {
                if (-1 == startFrame) {
                    startFrame = i;
                    activeFrames = 1;
                } else {
                    activeFrames++;
                }
            } else {
                // A run ends at the first frame at or below the threshold. The decrement makes the
                // duration (frames - 1) shifts plus one frame length, which is the span the run's
                // frames cover. For example, a 5-frame run starting at frame 10 starts at sample
                // 10*shift and lasts 4*shift plus one frame length.
                if (activeFrames > 0) {
                    activeFrames--;
                    int duration = activeFrames * samplesNumPerShift + samplesNumPerFrame;
                    int startSample = startFrame * samplesNumPerShift;
                    SpeechSeg segTmp = new SpeechSeg();
                    segTmp.setStart(startSample);
                    segTmp.setLen(duration);
                    segments.add(segTmp);
                    startFrame = -1;
                    activeFrames = 0;
                }
            }
        }
        //避免最后一段未结束
        if (activeFrames > 0) {
            // A run still open at the last frame is closed the same way, so speech reaching the
            // end is kept.
            activeFrames--;
            int duration = activeFrames * samplesNumPerShift + samplesNumPerFrame;
            int startSample = startFrame * samplesNumPerShift;
            SpeechSeg segTmp = new SpeechSeg();
            segTmp.setStart(startSample);
            segTmp.setLen(duration);
            segments.add(segTmp);
        }
        return segments;
    }

    public static Vector<SpeechSeg> performVAD(short[] source) {
        Vector<SpeechSeg> segments = new Vector<SpeechSeg>();
        // 不足一个平滑窗口的帧数（含空录音）时没有语音段
        if (source == null || source.length < samplesNumPerFrame + (windowSize - 1) * samplesNumPerShift) {
            return segments;
        }
        // 零均值化预处理
        double[] values = zeroMean(source);
        double[] frameEnergies = calcFrameEnergies(values);
        double[] windowEnergies = calcWindowEnergies(frameEnergies);

        segments = extractActive(windowEnergies);
        return segments;
    }

    /**
     * Subtracting the mean removes a constant offset before absolute values are taken; for
     * example, 10, 20, 30 become -10, 0, 10. An empty array would give a NaN mean, and
     * performVAD's length check rules that out.
     */
    public static double[] zeroMean(short[] source) {
        double sum = 0;
        for (int i = 0; i < source.length; ++i) {
            sum += source[i];
        }
        double mean = sum / source.length;

        double[] amplitudes = new double[source.length];
        int sn = 0;
        for (int i = 0; i < source.length; ++i, ++sn) {
            amplitudes[sn] = source[i] - mean;
        }
        return amplitudes;
    }
}
