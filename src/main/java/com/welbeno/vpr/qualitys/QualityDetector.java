/*
 * Grades a recording of 16-bit samples. SqEnergyVad first splits it into voiced segments, and each
 * segment is then tested for a quiet level, too many loud samples, a poor signal-to-noise ratio
 * against the silence around it, runs of frames that never cross zero, and flat high peaks. The
 * detectFlags bit mask chooses which tests run. Each failed test sets one bit (0x20, 0x40, 0x80, 8
 * or 0x10) in that segment's entry of a per-segment flag array. calcSamleResult then totals the
 * length of the flagged segments. It either returns 0 or 128 and copies the clean segments out as
 * byte ranges, or it returns the single flag bit that covers the most bad length.
 */
package com.welbeno.vpr.qualitys;

import com.welbeno.vpr.entity.Speech;
import com.welbeno.vpr.entity.SpeechSeg;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

public class QualityDetector extends BaseVAD {

    /**
     * Leaves every setting as BaseVAD initialises it.
     */
    public QualityDetector() {
    }

    public QualityDetector(int detectFlags, int samplingPrecision, int samplingRate, short lowAverageEnergyThreshold) {
        this.detectFlags = detectFlags;
        this.samplingPrecision = samplingPrecision;
        // samplingRate is static in BaseVAD, so this write changes it for every instance, not just
        // this one. Detect uses it for the noise-smoothing length.
        BaseVAD.samplingRate = samplingRate;
        this.lowAverageEnergyThreshold = lowAverageEnergyThreshold;
    }

    /**
     * Runs the full detection and discards the list of clean byte ranges, keeping only the status
     * code.
     */
    public int Detect(Speech speechIn) {
        Vector<SpeechSeg> voiceSegs = new Vector<SpeechSeg>();
        return Detect(speechIn, voiceSegs);
    }

    /**
     * Returns 2 for missing data or 8-bit precision, 4 when no speech is found, and -1 when a
     * segment is too short to frame. Otherwise it returns the code from calcSamleResult.
     * segmentSegs receives the clean segments only when that code is 0 or 128.
     */
    public int Detect(Speech speechIn, Vector<SpeechSeg> segmentSegs) {
        int ret = 0;

        // A null speechIn throws NullPointerException here. Only null data or 8-bit precision
        // yields code 2.
        if (null == speechIn.getData() || samplingPrecision == SAMPLING_PRECISION_8BITS) {
            // 参数无效
            return 2;
        }

        // An empty byte array converts to null and an odd trailing byte is dropped. performVAD
        // treats null as no speech, so empty input ends with code 4.
        short[] srcData = VADUtils.byteArray2ShortArray(speechIn.getData());

        // Segments are in sample units and ordered by start, because extractActive scans forward.
        Vector<SpeechSeg> tmpSegs = SqEnergyVad.performVAD(srcData);
        if (tmpSegs == null || tmpSegs.size() == 0) {
            // 没有说话
            return 4;
        }

        // 输入语音的质量标志
        int[] qualityFlags = new int[tmpSegs.size()];

        int prevGapLen = 0;// 上一个间隔段的时长，与本语音段之后的间隔段一起用于计算本语音段的信噪比
        int prevGapSum = 0;// 上一个间隔段的幅值之和
        // For segment 0, the silence before the first segment is the leading noise, so its
        // absolute sum and length are gathered once before the loop.
        if ((detectFlags & DETECTION_FLAG_SNR) == DETECTION_FLAG_SNR) {
            for (int i = 0; i < tmpSegs.get(0).getStart(); ++i) {
                prevGapSum += Math.abs(srcData[i]);// 计算第一段语音之前的能量
            }
            prevGapLen = tmpSegs.get(0).getStart();// 第一段语音之前的时长
        }
        for (int iTmpSeg = 0; iTmpSeg < tmpSegs.size(); ++iTmpSeg) {
            int nAmplitudeSum = 0;// 用于计算语音段的平均能量。单位：short
            int nLoudSample = 0;// 幅值超过高音阈值的采样点个数
            for (int i = tmpSegs.get(iTmpSeg).getStart(); i < tmpSegs.get(iTmpSeg).getStart() + tmpSegs.get(iTmpSeg).getLen(); ++i) {
                int sAmp = Math.abs(srcData[i]);
                nAmplitudeSum += sAmp;

                if (sAmp > loudEnergyThreshold) {
                    ++nLoudSample;// 为高音采样点
                }
            }

            // The test compares totals rather than means: the segment is low when its mean
            // absolute amplitude is below the threshold. For example, with a threshold of 100, a
            // 1600-sample segment is low when its sum is under 160000.
            if ((detectFlags & DETECTION_FLAG_LOW) == DETECTION_FLAG_LOW) {
                // 判断是否低音段
                if (nAmplitudeSum < lowAverageEnergyThreshold * tmpSegs.get(iTmpSeg).getLen()) {
                    qualityFlags[iTmpSeg] |= 0x20;// 语音段为低音段
                }
            }

            // A segment counts as loud when more than loudNumber samples exceed
            // loudEnergyThreshold, whatever the segment's length.
            if ((detectFlags & DETECTION_FLAG_LOUD) == DETECTION_FLAG_LOUD) {
                // 判断是否高音段，
                if (nLoudSample > loudNumber) {
                    qualityFlags[iTmpSeg] |= 0x40;// 语音段为高音段，
                }
            }

            if ((detectFlags & DETECTION_FLAG_SNR) == DETECTION_FLAG_SNR) {
                // 判断信噪比
                int nEndSeg = 0;
                // The gap after this segment runs to the next segment's start, or to the end of
                // the data for the last segment.
                if (iTmpSeg + 1 == tmpSegs.size()) {
                    nEndSeg = srcData.length;// 本句子的最后一个语音段，需要特殊处理
                } else {
                    nEndSeg = tmpSegs.get(iTmpSeg + 1).getStart();
                }
                int i = tmpSegs.get(iTmpSeg).getStart() + tmpSegs.get(iTmpSeg).getLen();
                int gapSum = 0;// 本语音段之后的间隔段的幅值之和
                for (; i < nEndSeg; ++i) {
                    gapSum += Math.abs(srcData[i]);
                }
                // Turns nEndSeg from an end index into the gap length in samples.
                nEndSeg -= (tmpSegs.get(iTmpSeg).getStart() + tmpSegs.get(iTmpSeg).getLen());
                if (iTmpSeg + 1 == tmpSegs.size() && nEndSeg < samplesNumPerFrame) {
                    // 本句子的最后一个语音段，语音结束后的静音很短，不参与计算
                    gapSum = 0;
                    nEndSeg = 0;
                }

                // Noise comes from the gaps on both sides, so each gap between two segments counts
                // toward the SNR of both.
                int noiseLen = nEndSeg + prevGapLen;// 前后两个间隔段的总时长
                // With no gap on either side, the SNR test is skipped and the segment is not
                // flagged for it.
                if (noiseLen != 0) {
                    // If both gaps are all zeros, noiseMean is 0. A positive segment mean then
                    // gives an infinite snr, which passes, while a zero segment mean gives NaN,
                    // which is flagged.
                    double noiseMean = (double) (prevGapSum + gapSum) / noiseLen;
                    // Short gaps are scaled down as if padded with silence to samplingRate/10
                    // samples. At 16000 Hz that is 1600 samples, so a mean of 50 over 800 samples
                    // becomes 25.
                    if (noiseLen < samplingRate / 10) {
                        // 语音前后间隔时长小于100ms，则按100ms的做平滑
                        noiseMean = noiseMean * noiseLen / (samplingRate / 10);
                    }

                    // Math.log is the natural log. When the segment mean does not exceed the
                    // noise, the result is NaN or negative infinity; both are flagged.
                    double snr = 20.0 * Math.log(((double) nAmplitudeSum / tmpSegs.get(iTmpSeg).getLen() - noiseMean) / noiseMean);
                    // 本语音段的信噪比小于signalNoiseRatio，认为该语音段的信噪比不好
                    if (!(snr >= signalNoiseRatio)) {
                        // For example, a segment mean of 1000 against a noise mean of 25 gives
                        // 20·ln(975/25) = 20·ln 39 ≈ 73.3. That segment escapes this flag only if
                        // signalNoiseRatio is at most 73.3.
                        qualityFlags[iTmpSeg] |= 0x80;
                    }
                }

                // 保存本语音段之后的间隔段信息，以便计算下一段的信噪比
                prevGapLen = nEndSeg;
                // Hands this gap on as the leading noise of the next segment.
                prevGapSum = gapSum;
            }

            // Copies only this segment's samples so that framing sees nothing outside it.
            short[] tmpVoice = new short[tmpSegs.get(iTmpSeg).getLen()];
            for (int i = 0; i < tmpSegs.get(iTmpSeg).getLen(); ++i) {
                tmpVoice[i] = srcData[tmpSegs.get(iTmpSeg).getStart() + i];
            }

            Vector<short[]> frameAmplitudes = null;
            short[] frameAmplitudesMax = null;
            short[] frameAmplitudesMin = null;
            // Per-frame peaks and troughs are needed only by the stranger and fake-truncation
            // tests, so framing happens only when one of them is enabled.
            if ((detectFlags & DETECTION_FLAG_STRANGE) == DETECTION_FLAG_STRANGE || (detectFlags & DETECTION_FLAT_FAKE_TRUNCATION) == DETECTION_FLAT_FAKE_TRUNCATION) {
                frameAmplitudes = framing(tmpVoice);
                // A segment that yields no frame aborts the whole call with -1, discarding the
                // flags already gathered for earlier segments.
                if (frameAmplitudes == null || frameAmplitudes.size() == 0) {
                    return -1;
                }
                frameAmplitudesMax = new short[frameAmplitudes.size()];
                frameAmplitudesMin = new short[frameAmplitudes.size()];

                for (int iFrame = 0; iFrame < frameAmplitudes.size(); ++iFrame) {
                    // Starting from the opposite extremes lets the first sample set both values.
                    // Max and min are checked separately, so even a one-sample frame gets both.
                    short maxAmplitudes = Short.MIN_VALUE;
                    short minAmplitudes = Short.MAX_VALUE;
                    for (int iPoint = 0; iPoint < frameAmplitudes.get(iFrame).length; ++iPoint) {
                        if (frameAmplitudes.get(iFrame)[iPoint] > maxAmplitudes) {
                            maxAmplitudes = frameAmplitudes.get(iFrame)[iPoint];
                        }
                        if (frameAmplitudes.get(iFrame)[iPoint] < minAmplitudes) {
                            minAmplitudes = frameAmplitudes.get(iFrame)[iPoint];
                        }
                    }
                    frameAmplitudesMax[iFrame] = maxAmplitudes;
                    frameAmplitudesMin[iFrame] = minAmplitudes;
                }
            }

            if ((detectFlags & DETECTION_FLAG_STRANGE) == DETECTION_FLAG_STRANGE) {
                // 检测陌生人
                if (CheckStrangeWavSeg(frameAmplitudesMax, frameAmplitudesMin)) {
                    qualityFlags[iTmpSeg] |= 8;
                }
            }

            if ((detectFlags & DETECTION_FLAT_FAKE_TRUNCATION) == DETECTION_FLAT_FAKE_TRUNCATION) {
                // 检测假截断
                if (checkFakeTruncationWavSeg(frameAmplitudesMax)) {
                    qualityFlags[iTmpSeg] |= 0x10;
                }
            }
        }

        // Reduces the per-segment flags to one status code and fills segmentSegs.
        ret = calcSamleResult(srcData, qualityFlags, tmpSegs, segmentSegs);

        return ret;
    }


    /**
     * 连续strangeDurframe帧的最大幅值与最小幅值同号时返回true
     */
    public boolean CheckStrangeWavSeg(short[] fmaxs, short[] fmins) {
        // With no frames, nothing can be strange.
        if (fmaxs == null || fmaxs.length == 0 || fmins == null || fmins.length == 0) {
            return false;
        }

        // x,y同号时 (x ^ y) > 0
        int nSameSignCount = 0;
        // fmins must be at least as long as fmaxs, since both are read at the same index.
        for (int iPos = 0; iPos < fmaxs.length; iPos++) {
            // The XOR of two ints is positive only when their sign bits match and the values
            // differ. Max 300 with min 20 counts, and so does max 5 with min 0. Max 300 with min
            // -20, or a max equal to the min, resets the run.
            if (((int) fmaxs[iPos] ^ (int) fmins[iPos]) > 0) {
                nSameSignCount++;
                if (nSameSignCount >= strangeDurframe) {
                    return true;
                }
            } else {
                // The count measures consecutive frames, so any frame that fails the test restarts
                // it.
                nSameSignCount = 0;
            }
        }

        return false;
    }


    /**
     * 按帧长和帧移分帧
     */
    private Vector<short[]> framing(short[] tmpVoice) {
        // The frame count uses integer division: with frame length F and shift S, F + 2S samples
        // give 3 frames starting at 0, S and 2S. A segment shorter than the frame by a whole shift
        // or more gives a count of zero or less and an empty list.
        int npointers = (tmpVoice.length - samplesNumPerFrame) / samplesNumPerShift + 1;
        Vector<short[]> frameVoice = new Vector<>();
        int index = 0;
        for (int i = 0; i < npointers; i++) {
            short[] tempF = new short[samplesNumPerFrame];
            // Copies the remaining samples from index and then keeps the first samplesNumPerFrame
            // of them, so each frame is a separate array exactly one frame long.
            short[] subInput = new short[tmpVoice.length - index];
            System.arraycopy(tmpVoice, index, subInput, 0, tmpVoice.length - index);
            System.arraycopy(subInput, 0, tempF, 0, samplesNumPerFrame);  //得到A的截取数组
            index += samplesNumPerShift;
            frameVoice.add(tempF);
        }
        return frameVoice;
    }


    // 返回各帧最大幅值中的最小值
    public int calcEnvelopeMin(short[] dat) {
        // Frames the whole recording exactly as Detect frames a segment. An empty frame list
        // returns 0.
        Vector<short[]> frames = framing(dat);
        if (frames == null || frames.size() == 0)
            return 0;
        short[] fmaxs = new short[frames.size()];
        short[] fmins = new short[frames.size()];
        for (int i = 0; i < frames.size(); i++) {
            short max = Short.MIN_VALUE;
            short min = Short.MAX_VALUE;
            for (int j = 0; j < frames.get(i).length; j++) {
                if (frames.get(i)[j] > max) {
                    max = frames.get(i)[j];
                } else if (frames.get(i)[j] < min) {
                    min = frames.get(i)[j];
                }
            }
            fmaxs[i] = max;
            fmins[i] = min;
        }
        // Taking the lowest per-frame peak means the result stays high only if no frame of the
        // recording is quiet. calcSamleResult compares it with 2000.
        short minPeak = fmaxs[0];
        for (int k = 1; k < fmaxs.length; k++) {
            if (minPeak > fmaxs[k]) minPeak = fmaxs[k];
        }
        return minPeak;
    }

    // 计算每帧幅值的上下包络，结果不返回
    public void calcEnvolopeData(short[] dat) {
        Vector<short[]> frames = framing(dat);
        if (frames == null || frames.size() == 0) return;
        short[] fmaxs = new short[frames.size()];
        short[] fmins = new short[frames.size()];
        for (int i = 0; i < frames.size(); i++) {
            short max = Short.MIN_VALUE;
            short min = Short.MAX_VALUE;
            for (int j = 0; j < frames.get(i).length; j++) {
                if (frames.get(i)[j] > max) {
                    max = frames.get(i)[j];
                } else if (frames.get(i)[j] < min) {
                    min = frames.get(i)[j];
                }
            }
            fmaxs[i] = max;
            fmins[i] = min;
        }
    }

    /**
     * The bits match those set in Detect: 0x20 low, 0x40 loud, 0x80 SNR, 0x10 fake truncation and
     * 8 stranger. A segment with several bits adds its length to each matching total, so the
     * totals can add up to more than badSegLen.
     */
    public int calcSamleResult(short[] srcData, int[] qualityFlags, Vector<SpeechSeg> tmpSegs, Vector<SpeechSeg> segmentSegs) {
        int ret = 0;

        // 计算该样本中的坏段(段属性为0表示不错，其他都认为是坏段)的时长，坏段达到badQualityRatio比例时，返回坏段属性最多的
        int badSegLen = 0;
        int lowSegLen = 0;
        int loudSegLen = 0;
        int snrSegLen = 0;
        int fakeSegLen = 0;
        int strangeSegLen = 0;
        Vector<SpeechSeg> tmpTrueSegs = new Vector<SpeechSeg>();
        for (int i = 0; i < tmpSegs.size(); ++i) {
            int iLen = tmpSegs.get(i).getLen();
            if (qualityFlags[i] == 0) {
                // 好的段
                tmpTrueSegs.add(tmpSegs.get(i));
            } else {
                // 坏段的情况
                badSegLen += iLen;
                if ((qualityFlags[i] & 0x20) != 0) {
                    lowSegLen += iLen;
                }
                if ((qualityFlags[i] & 0x40) != 0) {
                    loudSegLen += iLen;
                }
                if ((qualityFlags[i] & 0x80) != 0) {
                    snrSegLen += iLen;
                }
                if ((qualityFlags[i] & 0x10) != 0) {
                    fakeSegLen += iLen;
                }
                if ((qualityFlags[i] & 8) != 0) {
                    strangeSegLen += iLen;
                }
            }
        }

        // allLen runs from the first segment's start to the last segment's end, so the gaps
        // between segments enlarge it though they are never bad. tmpSegs must be non-empty, which
        // Detect ensures before calling.
        int allLen = tmpSegs.get(tmpSegs.size() - 1).getStart() + tmpSegs.get(tmpSegs.size() - 1).getLen() - tmpSegs.get(0).getStart();
        if (badSegLen < badQualityRatio * allLen) {
            // 坏段之和不足badQualityRatio比例
            for (int i = 0; i < tmpTrueSegs.size(); ++i) {
                SpeechSeg sSeg = new SpeechSeg();
                sSeg.setStart(tmpTrueSegs.get(i).getStart() * 2);// 采样点索引转换成字节索引
                sSeg.setLen(tmpTrueSegs.get(i).getLen() * 2);// 采样点个数转换成字节长度
                segmentSegs.add(sSeg);
            }

            // Even a mostly clean recording gets 128 when every frame of the whole recording peaks
            // above 2000. segmentSegs is already filled in that case.
            int envolopeMin = calcEnvelopeMin(srcData);
            if (envolopeMin > 2000) {
                // 全局没有静音段
                ret = 128;
            } else {
                ret = 0;
            }
        } else {
            // 坏段之和达到比例，找出属性最多的坏段属性，并且返回
            int tmpLen = lowSegLen;
            // Checks low, loud, SNR, fake and stranger in that order, and the strict < keeps the
            // earlier flag on a tie. For example, low 3200, SNR 3200 and fake 4800 return 16,
            // while low 3200 and SNR 3200 alone return 32.
            ret = 32;

            if (tmpLen < loudSegLen) {
                tmpLen = loudSegLen;
                ret = 64;
            }
            if (tmpLen < snrSegLen) {
                tmpLen = snrSegLen;
                ret = 128;
            }
            if (tmpLen < fakeSegLen) {
                tmpLen = fakeSegLen;
                ret = 16;
            }
            if (tmpLen < strangeSegLen) {
                tmpLen = strangeSegLen;
                ret = 8;
            }
        }
        return ret;
    }


    // 计算标准差
    public double calcVariance(LinkedList<Short> segment) {
        // Returns the population standard deviation: squared deviations divided by n, then the
        // square root. For example, 1 and 3 give mean 2, variance 1 and result 1. Null or empty
        // input gives 0.
        if (segment == null || segment.size() == 0) return 0;
        double sum = 0;
        for (int ix = 0; ix < segment.size(); ix++) {
            sum += segment.get(ix);
        }
        double avg = sum / segment.size();
        double tmp = 0;
        for (int ix = 0; ix < segment.size(); ix++) {
            tmp += Math.pow(segment.get(ix) - avg, 2);
        }
        tmp = tmp / (double) segment.size();
        return Math.sqrt(tmp);
    }

    /**
     * 假截断检测
     */
    public boolean checkFakeTruncationWavSeg(short[] indata) {
        if (indata == null || indata.length == 0) return false;
        double minf = Double.MAX_VALUE;
        // Fewer frame peaks than one window can never qualify.
        if (indata.length < fakeTruncationDurframe) return false;

        LinkedList<Double> variances = new LinkedList<Double>();
        int incount = 0;
        // Slides a window of fakeTruncationDurframe consecutive frame peaks forward one frame at a
        // time. incount always equals i, so each window covers indices i - fakeTruncationDurframe
        // up to i - 1.
        for (int i = fakeTruncationDurframe; i <= indata.length; i++) {
            LinkedList<Short> shortdata = new LinkedList<Short>();
            if (i == fakeTruncationDurframe) {
                incount = fakeTruncationDurframe;
            } else {
                incount++;
            }
            for (int j = i - fakeTruncationDurframe; j < incount; j++) {
                shortdata.add(indata[j]);
            }
            // Only windows whose mean peak exceeds 5000 are judged, so quiet stretches never
            // trigger this test.
            if (!isGreaterEnough(shortdata)) continue;
            variances.add(calcVariance(shortdata));
        }
        // Sorting only serves to take the smallest deviation. With no qualifying window, minf
        // stays Double.MAX_VALUE and the result is false.
        if (!variances.isEmpty()) {
            double[] sorted = new double[variances.size()];
            for (int ix = 0; ix < variances.size(); ix++) {
                sorted[ix] = variances.get(ix);
            }
            Arrays.sort(sorted);
            minf = sorted[0];
        }
        // True when some loud window has nearly constant peaks. For example, peaks of 8000 across
        // a whole window give a deviation of 0, which is flagged whenever fakeTruncationThreshold
        // is above 0.
        if (minf < fakeTruncationThreshold) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the mean exceeds 5000; null or empty input is false.
     */
    public boolean isGreaterEnough(LinkedList<Short> indata) {
        if (indata == null || indata.size() == 0) return false;
        double sum = 0;
        for (int ix = 0; ix < indata.size(); ix++) {
            sum += indata.get(ix);
        }
        if ((sum / (double) (indata.size())) > 5000) {
            return true;
        } else {
            return false;
        }
    }

}
