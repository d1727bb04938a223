/*
 * Rates the quality of 16-bit little-endian PCM speech. detect turns the bytes into samples, has
 * EnergyVAD split them into segments, then tags each segment with bit flags for a low level, many
 * near-full-scale samples, a poor signal-to-noise ratio against the surrounding silence, runs of
 * all-negative frames, and flat high frame peaks; each test is switched on by one bit of
 * mDetectFlags. The two frame-based tests share framing and calcEnvolopeData, which use the
 * per-frame and per-shift sample counts derived from the frame times and the sampling rate.
 * calcSamleResult then folds the per-segment flags into one verdict and, on success, returns the
 * good segments as byte offsets.
 */
package com.welbeno.sq;

import com.welbeno.sq.inner.EnergyVAD;

import java.util.ArrayList;
import java.util.List;

public class QualityDetector {

    /**
     * The input is judged bad once flagged segments cover at least this fraction of the span from
     * the first segment's start to the last segment's end.
     */
    protected static final double DEFAULT_BAD_QUALITY_RATIO = 0.3;
    /**
     * Window length, in frames, over which frame maxima are tested for a flat high plateau.
     */
    protected static final int DEFAULT_FAKE_TRUNCATION_DURFRAME = 9;
    /**
     * A window qualifies when the standard deviation of its frame maxima is below this value.
     */
    protected static final double DEFAULT_FAKE_TRUNCATION_THRESHOLD = 69.1;
    // 帧移
    protected static final int DEFAULT_FRAME_SHIFT = 10;
    // 单帧时长
    protected static final int DEFAULT_FRAME_SIZE = 20;
    // 爆音能量阈值
    protected static final short DEFAULT_LOUD_ENERGY_THRESHOLD = 29500;
    /**
     * A segment is loud when strictly more than this many samples exceed the loud threshold.
     */
    protected static final int DEFAULT_LOUD_NUMBER = 30;
    /**
     * A segment is low when its mean absolute sample value is below this.
     */
    protected static final short DEFAULT_LOW_AVERAGE_ENERGY_THRESHOLD = 200;
    /**
     * Compared with 20 times the natural log of the ratio of segment level above noise to noise.
     */
    protected static final double DEFAULT_SIGNAL_NOISE_RATIO = 20.0;
    /**
     * Number of consecutive all-negative frames that marks a segment strange.
     */
    protected static final int DEFAULT_STRANGE_DURFRAME = 3;
    /**
     * Bit 1 enables the low test, 2 loud, 4 noise, 8 strange, 16 fake truncation; the default 7
     * enables the first three.
     */
    protected int mDetectFlags = 7;
    /**
     * Only the value 8 is checked, by detect; the byte conversion always reads two bytes per
     * sample.
     */
    protected int mSamplingPrecision = 16;
    protected int mSamplingRate = 16000;
    protected double mBadQualityRatio = DEFAULT_BAD_QUALITY_RATIO;
    protected short mLowAverageEnergyThreshold = DEFAULT_LOW_AVERAGE_ENERGY_THRESHOLD;
    protected short mLoudEnergyThreshold = DEFAULT_LOUD_ENERGY_THRESHOLD;
    protected int mLoudNumber = DEFAULT_LOUD_NUMBER;
    protected double mSignalNoiseRatio = DEFAULT_SIGNAL_NOISE_RATIO;
    protected int mStrangeDurFrame = DEFAULT_STRANGE_DURFRAME;
    protected int mFakeTruncationDurFrame = DEFAULT_FAKE_TRUNCATION_DURFRAME;
    protected double mFakeTruncationThreshold = DEFAULT_FAKE_TRUNCATION_THRESHOLD;

    protected int mFrameSize = DEFAULT_FRAME_SIZE;
    protected int mFrameShift = DEFAULT_FRAME_SHIFT;

    /**
     * Derived from the millisecond fields and the rate, e.g. 20 ms × (16000 / 1000) = 320 samples
     * per frame and 10 ms gives 160 per shift; the setters keep them in step.
     */
    private int mSamplesNumPerFrame = 0;
    private int mSamplesNumPerShift = 0;

    /**
     * Field initializers run before this body, so mFrameSize and mFrameShift already hold their
     * defaults here.
     */
    public QualityDetector() {
        this.mSamplesNumPerFrame = mFrameSize * (this.mSamplingRate / 1000);
        this.mSamplesNumPerShift = this.mFrameShift * (this.mSamplingRate / 1000);
    }

    public QualityDetector(int detcetFlags) {
        this.mSamplesNumPerFrame = this.mFrameSize * (this.mSamplingRate / 1000);
        this.mSamplesNumPerShift = this.mFrameShift * (this.mSamplingRate / 1000);
        this.mDetectFlags = detcetFlags;
    }

    public QualityDetector(int detcetFlags, double qualityRatio) {
        this.mSamplesNumPerFrame = this.mFrameSize * (this.mSamplingRate / 1000);
        this.mSamplesNumPerShift = this.mFrameShift * (this.mSamplingRate / 1000);
        this.mDetectFlags = detcetFlags;
        this.mBadQualityRatio = qualityRatio;
    }

    public QualityDetector(int detcetFlags, double qualityRatio, int samplingPrecision) {
        this.mSamplesNumPerFrame = this.mFrameSize * (this.mSamplingRate / 1000);
        this.mSamplesNumPerShift = this.mFrameShift * (this.mSamplingRate / 1000);
        this.mDetectFlags = detcetFlags;
        this.mBadQualityRatio = qualityRatio;
        this.mSamplingPrecision = samplingPrecision;
    }

    /**
     * Uses the samplingRate argument because the field is only assigned afterwards; integer
     * division truncates, so 44100 gives 44 samples per millisecond and 880 per 20 ms frame.
     */
    public QualityDetector(int detcetFlags, double qualityRatio, int samplingPrecision, int samplingRate) {
        this.mSamplesNumPerFrame = this.mFrameSize * (samplingRate / 1000);
        this.mSamplesNumPerShift = this.mFrameShift * (samplingRate / 1000);
        this.mDetectFlags = detcetFlags;
        this.mBadQualityRatio = qualityRatio;
        this.mSamplingPrecision = samplingPrecision;
        this.mSamplingRate = samplingRate;
    }

    /**
     * Records each frame's maximum and minimum. Starting at -1 and 0, the maximum stays -1 only
     * when every sample is negative and the minimum stays 0 unless some sample is negative, so
     * their product is positive only for an all-negative frame.
     */
    protected void calcEnvolopeData(List<Short> crtSegSamples, List<Short> envelopeMax, List<Short> enveopeMin) {
        envelopeMax.clear();
        enveopeMin.clear();
        if (crtSegSamples.isEmpty()) {
            return;
        }
        List<List<Short>> frames = new ArrayList();
        framing(crtSegSamples, frames);
        if (frames.isEmpty()) {
            return;
        }
        for (int i = 0; i < frames.size(); i++) {
            short crt_max = -1;
            short crt_min = 0;
            for (int j = 0; j < frames.get(i).size(); j++) {
                if (frames.get(i).get(j) > crt_max) {
                    crt_max = frames.get(i).get(j);
                } else {
                    if (frames.get(i).get(j) < crt_min) {
                        crt_min = frames.get(i).get(j);
                    }
                }
            }
            envelopeMax.add(crt_max);
            enveopeMin.add(crt_min);
        }
    }

    /**
     * isOkVec holds one result per segment, matched by index; sampleResult is cleared and filled
     * only when OK is returned.
     */
    public int calcSamleResult(List<Integer> isOkVec, List<SpeechSeg> segs, List<SpeechSeg> sampleResult) {
        sampleResult.clear();
        if (isOkVec.isEmpty() || segs.isEmpty()) {
            return SqResult.ERROR;
        }
        List<SpeechSeg> preMemory = new ArrayList();
        int otherCount = 0;
        int lowCount = 0;
        int loudCount = 0;
        int noiseCount = 0;
        int fakeCount = 0;
        int strangeCount = 0;
        for (int i = 0; i < segs.size(); i++) {
            int crtLen = segs.get(i).GetLen();
            // A segment with several flags adds its length to each matching count.
            if (isOkVec.get(i) != SqResult.OK) {
                otherCount += crtLen;
                if ((isOkVec.get(i) & SqResult.SPEECH_LOW) != 0) {
                    lowCount += crtLen;
                }
                if ((isOkVec.get(i) & SqResult.SPEECH_LOUD) != 0) {
                    loudCount += crtLen;
                }
                if ((isOkVec.get(i) & SqResult.SPEECH_NOISE) != 0) {
                    noiseCount += crtLen;
                }
                if ((isOkVec.get(i) & SqResult.SPEECH_FAKE_TRUNCATION) != 0) {
                    fakeCount += crtLen;
                }
                if ((isOkVec.get(i) & SqResult.SPEECH_STRANGE) != 0) {
                    strangeCount += crtLen;
                }
            } else {
                preMemory.add(segs.get(i));
            }
        }
        // The span includes the silences between segments: segments [0,1000) and [3000,4000) give
        // 4000.
        int preGroupSpeechFrameNum = segs.get(segs.size() - 1).GetStart() + segs.get(segs.size() - 1).GetLen() - segs.get(0).GetStart();
        // With that span and the default ratio the limit is 1200, so one bad 1000-sample segment
        // still yields OK.
        if (((double) otherCount) < ((double) preGroupSpeechFrameNum) * mBadQualityRatio) {
            for (int i = 0; i < preMemory.size(); i++) {
                // Doubling turns sample indices back into byte offsets in the PCM input, two bytes
                // per sample.
                sampleResult.add(new SpeechSeg(preMemory.get(i).GetStart() * 2, preMemory.get(i).GetLen() * 2));
            }
            return SqResult.OK;
        }
        // Comparisons are strict, so ties go to the earlier category in the order low, loud,
        // noise, fake truncation, strange; SPEECH_LOW is the starting result even when lowCount is
        // 0.
        int maxResult = SqResult.SPEECH_LOW;
        int maxCount = lowCount;
        if (loudCount > maxCount) {
            maxResult = SqResult.SPEECH_LOUD;
            maxCount = loudCount;
        }
        if (noiseCount > maxCount) {
            maxResult = SqResult.SPEECH_NOISE;
            maxCount = noiseCount;
        }
        if (fakeCount > maxCount) {
            maxResult = SqResult.SPEECH_FAKE_TRUNCATION;
            maxCount = fakeCount;
        }
        if (strangeCount > maxCount) {
            return SqResult.SPEECH_STRANGE;
        }
        return maxResult;
    }

    /**
     * Returns the population standard deviation, the square root of the mean squared deviation:
     * [1, 3] has mean 2 and gives 1.
     */
    public double calcVariance(List<Short> oneFrame) {
        if (oneFrame.isEmpty()) {
            return 0.0d;
        }
        double sum = 0.0d;
        for (int i = 0; i < oneFrame.size(); i++) {
            sum += (double) oneFrame.get(i).shortValue();
        }
        double avg_val = sum / ((double) oneFrame.size());
        double sub_sum = 0.0d;
        for (int i = 0; i < oneFrame.size(); i++) {
            sub_sum += Math.pow(((double) oneFrame.get(i).shortValue()) - avg_val, 2.0d);
        }
        return Math.sqrt(sub_sum / ((double) oneFrame.size()));
    }

    /**
     * Slides a window of mFakeTruncationDurFrame frame maxima; lists shorter than the window give
     * false. Only windows whose mean exceeds 5000 contribute; if none does, the result is false.
     */
    protected boolean checkFakeTruncationWavSeg(List<Short> enveopeMax) {
        if (enveopeMax.isEmpty() || enveopeMax.size() < this.mFakeTruncationDurFrame) {
            return false;
        }
        List<Double> variance = new ArrayList();
        // i is the exclusive end of each window, so there are size − window + 1 windows: 12 maxima
        // with a window of 9 give 4.
        for (int i = this.mFakeTruncationDurFrame; i <= enveopeMax.size(); i++) {
            List<Short> window = new ArrayList();
            for (int j = i - this.mFakeTruncationDurFrame; j < i; j++) {
                window.add(enveopeMax.get(j));
            }
            if (isGreaterEnough(window)) {
                variance.add(calcVariance(window));
            }
        }
        // Nine maxima all equal to 20000 have a mean above 5000 and a deviation of 0, which is
        // below 69.1, so the segment is flagged.
        double minCrt = Double.MAX_VALUE;
        if (!variance.isEmpty()) {
            double crtMin = variance.get(0).doubleValue();
            for (int i = 1; i < variance.size(); i++) {
                if (variance.get(i).doubleValue() < crtMin) {
                    crtMin = variance.get(i).doubleValue();
                }
            }
            minCrt = crtMin;
        }
        return minCrt < this.mFakeTruncationThreshold;
    }

    /**
     * Counts consecutive frames whose maximum and minimum have a positive product, which, given
     * calcEnvolopeData's start values, means all-negative frames; a mixed frame resets the run. At
     * the defaults three overlapping frames span 640 samples, 40 ms at 16 kHz. Both lists are read
     * at one index, so they must be the same length.
     */
    protected boolean checkStrangeWavSeg(List<Short> envolopeMax, List<Short> envolpe_min) {
        int continiousNum = 0;
        if (envolopeMax.isEmpty() || envolpe_min.isEmpty()) {
            return false;
        }
        for (int i = 0; i < envolopeMax.size(); i++) {
            if (envolopeMax.get(i).shortValue() * envolpe_min.get(i).shortValue() > 0) {
                continiousNum++;
                if (continiousNum >= this.mStrangeDurFrame) {
                    return true;
                }
            } else {
                continiousNum = 0;
            }
        }
        return false;
    }

    /**
     * Runs the full check and discards the returned segments.
     */
    public int detect(byte[] pcmData) {
        List<SpeechSeg> resultVecSegs = new ArrayList<>();
        return detect(pcmData, resultVecSegs);
    }

    /**
     * Expects little-endian 16-bit samples; an odd trailing byte is dropped. A null input or a
     * precision of 8 returns INVALID_PARAMTER. No VAD segment returns SPEECH_SILENCE.
     */
    public int detect(byte[] pcmData, List<SpeechSeg> resultVecSegs) {
        if (pcmData == null || this.mSamplingPrecision == 8) {
            return SqResult.INVALID_PARAMTER;
        }
        List<Short> samples = new ArrayList();
        // i advances twice per pass, low byte then high byte: 0x34, 0x12 gives 0x1234 and 0xFF,
        // 0xFF gives -1.
        for (int i = 0; i + 1 < pcmData.length; i++) {
            short val = (short) (pcmData[i] & 255);
            short hi = (short) (pcmData[i + 1] & 255);
            i++;
            samples.add((short) (val | ((short) (hi << 8 & 65280))));
        }
        // The segments it returns are used below as start and length indices into samples.
        EnergyVAD energyVAD = new EnergyVAD(this.mSamplingRate);
        List<SpeechSeg> vecSegs = new ArrayList();
        energyVAD.performVAD(samples, vecSegs);
        if (vecSegs.isEmpty()) {
            return SqResult.SPEECH_SILENCE;
        }
        // Every segment starts as OK, and each failed test ORs its flag in.
        List<Integer> resultInt = new ArrayList();
        for (int i = 0; i < vecSegs.size(); i++) {
            resultInt.add(SqResult.OK);
        }
        int gapSpeechEnergy = 0;
        int gapSpeechLen = 0;
        // Seeds the "previous gap" with the leading silence before the first segment.
        if ((this.mDetectFlags & 4) == 4) {
            gapSpeechEnergy = 0;
            for (int i = 0; i < vecSegs.get(0).GetStart(); i++) {
                gapSpeechEnergy += Math.abs(samples.get(i).shortValue());
            }
            gapSpeechLen = vecSegs.get(0).GetStart();
        }
        for (int i = 0; i < vecSegs.size(); i++) {
            int crtSegEnergy = 0;
            int loudNum = 0;
            // Absolute values are summed in an int; at full scale, where Math.abs of -32768
            // widened to int is 32768, the sum stays below 2^31 for up to 65535 samples.
            for (int j = vecSegs.get(i).GetStart(); j < vecSegs.get(i).GetStart() + vecSegs.get(i).GetLen(); j++) {
                int curSample = Math.abs(samples.get(j).shortValue());
                crtSegEnergy += curSample;
                if (curSample > this.mLoudEnergyThreshold) {
                    loudNum++;
                }
            }
            // Compares the mean without dividing: a 1000-sample segment with energy 150000 has a
            // mean of 150, below 200, so it is flagged low.
            if ((this.mDetectFlags & 1) == 1 && crtSegEnergy < vecSegs.get(i).GetLen() * this.mLowAverageEnergyThreshold) {
                resultInt.set(i, resultInt.get(i) | SqResult.SPEECH_LOW);
            }
            if ((this.mDetectFlags & 2) == 2 && loudNum > this.mLoudNumber) {
                resultInt.set(i, resultInt.get(i) | SqResult.SPEECH_LOUD);
            }
            if ((this.mDetectFlags & 4) == 4) {
                // 噪声能量取当前段前后两个静音间隔的平均能量
                int nextSegBoundary = i + 1 == vecSegs.size() ? samples.size() : vecSegs.get(i + 1).GetStart();
                // The next gap runs from this segment's end to the next segment's start, or to the
                // end of the samples for the last segment.
                int nextGapEnergy = 0;
                for (int j = vecSegs.get(i).GetStart() + vecSegs.get(i).GetLen(); j < nextSegBoundary; j++) {
                    nextGapEnergy += Math.abs(samples.get(j).shortValue());
                }
                int nextGapLen = nextSegBoundary - (vecSegs.get(i).GetStart() + vecSegs.get(i).GetLen());
                int gapTotalLen = nextGapLen + gapSpeechLen;
                // With no silence on either side there is no noise estimate, so the segment is
                // left unflagged.
                if (gapTotalLen == 0) {
                    gapSpeechLen = nextGapLen;
                    gapSpeechEnergy = nextGapEnergy;
                } else {
                    // Energies and lengths are pooled, so the longer gap weighs more: 10000 over
                    // 100 samples and 60000 over 300 give 70000 / 400 = 175. Gaps of all zeros
                    // give 0 here; a nonzero segment mean then yields an infinite SNR and no flag.
                    double noiseEnergy = ((double) (gapSpeechEnergy + nextGapEnergy)) / ((double) gapTotalLen);
                    // Math.log is the natural log. A segment mean of 1100 over noise 100 gives
                    // 20*ln(10) ≈ 46.1, which is not flagged at the default of 20. A mean below the
                    // noise gives NaN, which is flagged too.
                    double SNR = Math.log(((((double) crtSegEnergy) / ((double) vecSegs.get(i).GetLen())) - noiseEnergy) / noiseEnergy) * 20.0d;
                    if (!(SNR >= this.mSignalNoiseRatio)) {
                        resultInt.set(i, resultInt.get(i) | SqResult.SPEECH_NOISE);
                    }
                    // The next gap becomes the previous gap of the following segment, so each
                    // silence is summed only once.
                    gapSpeechLen = nextGapLen;
                    gapSpeechEnergy = nextGapEnergy;
                }
            }
            List<Short> curSegSamples = new ArrayList();
            int segPos = vecSegs.get(i).GetStart();
            int segEnd = segPos + vecSegs.get(i).GetLen();
            while (segPos < segEnd) {
                curSegSamples.add(samples.get(segPos));
                segPos++;
            }
            List<Short> envolopeMax = new ArrayList();
            List<Short> envolpe_min = new ArrayList();
            // Envelopes are built only when the strange or fake-truncation test is on; otherwise
            // both lists stay empty.
            if ((this.mDetectFlags & 8) == 8 || (this.mDetectFlags & 16) == 16) {
                calcEnvolopeData(curSegSamples, envolopeMax, envolpe_min);
            }
            // Checked only when assertions are enabled with -ea.
            assert envolopeMax.size() == envolpe_min.size();
            if ((this.mDetectFlags & 8) == 8 && checkStrangeWavSeg(envolopeMax, envolpe_min)) {
                resultInt.set(i, resultInt.get(i) | SqResult.SPEECH_STRANGE);
            }
            if ((this.mDetectFlags & 16) == 16 && checkFakeTruncationWavSeg(envolopeMax)) {
                resultInt.set(i, resultInt.get(i) | SqResult.SPEECH_FAKE_TRUNCATION);
            }
        }
        // The lists here are never empty, because vecSegs has at least one segment and resultInt
        // matches it in size.
        return calcSamleResult(resultInt, vecSegs, resultVecSegs);
    }

    /**
     * Cuts overlapping frames of mSamplesNumPerFrame samples at every mSamplesNumPerShift; 800
     * samples give 4 frames starting at 0, 160, 320 and 480, and 850 samples also give 4, dropping
     * the last 30.
     */
    protected void framing(List<Short> samples, List<List<Short>> frames) {
        frames.clear();
        if (samples.isEmpty()) {
            return;
        }
        // Integer division truncates toward zero: 100 samples give (100 − 320) / 160 = -1, plus 1,
        // so no frames.
        int totalFrames = ((samples.size() - this.mSamplesNumPerFrame) / this.mSamplesNumPerShift) + 1;
        for (int i = 0; i < totalFrames; i++) {
            frames.add(new ArrayList(this.mSamplesNumPerFrame));
        }
        int shift = 0;
        for (int i = 0; i < totalFrames; i++) {
            List<Short> crt_frame = frames.get(i);
            for (int j = 0; j < this.mSamplesNumPerFrame; j++) {
                crt_frame.add(samples.get(shift + j));
            }
            shift += this.mSamplesNumPerShift;
        }
    }

    public double getBadQualityRatio() {
        return this.mBadQualityRatio;
    }

    public int getDetectFlags() {
        return this.mDetectFlags;
    }

    public int getFakeTruncationDurframe() {
        return this.mFakeTruncationDurFrame;
    }

    public double getFakeTruncationThreshold() {
        return this.mFakeTruncationThreshold;
    }

    public int getFrameShift() {
        return this.mFrameShift;
    }

    public int getFrameSize() {
        return this.mFrameSize;
    }

    public short getLoudEnergyThreshold() {
        return this.mLoudEnergyThreshold;
    }

    public int getLoudNumber() {
        return this.mLoudNumber;
    }

    public short getLowAverageEnergyThreshold() {
        return this.mLowAverageEnergyThreshold;
    }

    public int getSamlingRate() {
        return this.mSamplingRate;
    }

    public int getSamplingPrecision() {
        return this.mSamplingPrecision;
    }

    public double getSignalNoiseRatio() {
        return this.mSignalNoiseRatio;
    }

    public int getStrangeDurframe() {
        return this.mStrangeDurFrame;
    }

    /**
     * Tests whether the mean of the signed values exceeds 5000; here it is applied to windows of
     * frame maxima, and an empty list gives false.
     */
    public boolean isGreaterEnough(List<Short> samples) {
        if (samples.isEmpty()) {
            return false;
        }
        double sum = 0.0d;
        for (int i = 0; i < samples.size(); i++) {
            sum += (double) samples.get(i).shortValue();
        }
        return sum / ((double) samples.size()) > 5000.0d;
    }

    /**
     * The fraction of the segment span that flagged segments must stay below for an OK verdict.
     */
    public void setBadQualityRatio(double badQualityRatio) {
        this.mBadQualityRatio = badQualityRatio;
    }

    /**
     * Uses the bit layout described on mDetectFlags.
     */
    public void setDetectFlags(int detectFlags) {
        this.mDetectFlags = detectFlags;
    }

    /**
     * Window length used by checkFakeTruncationWavSeg; lists shorter than it are never flagged.
     */
    public void setFakeTruncationDurframe(int mFakeTruncationDurframe) {
        this.mFakeTruncationDurFrame = mFakeTruncationDurframe;
    }

    public void setFakeTruncationThreshold(double fakeTruncationThreshold) {
        this.mFakeTruncationThreshold = fakeTruncationThreshold;
    }

    /**
     * Recomputes the sample count from the current rate, so this and the other frame setters may
     * be called in any order.
     */
    public void setFramSize(int crtFrameSize) {
        this.mFrameSize = crtFrameSize;
        this.mSamplesNumPerFrame = this.mFrameSize * (this.mSamplingRate / 1000);
    }

    public void setFrameShift(int crtFrameShift) {
        this.mFrameShift = crtFrameShift;
        this.mSamplesNumPerShift = this.mFrameShift * (this.mSamplingRate / 1000);
    }

    /**
     * The comparison is strictly greater on absolute values, so a -32768 sample, with absolute
     * value 32768, counts even at the short maximum of 32767.
     */
    public void setLoudEnergyThreshold(short loudEnergyThreshold) {
        this.mLoudEnergyThreshold = loudEnergyThreshold;
    }

    public void setLoudNumber(int loudNumber) {
        this.mLoudNumber = loudNumber;
    }

    /**
     * Compared with each segment's mean absolute sample value.
     */
    public void setLowAverageEnergyThreshold(short thresh) {
        this.mLowAverageEnergyThreshold = thresh;
    }

    /**
     * Only 8 makes detect refuse the input; other values change nothing else.
     */
    public void setSamplingPrecision(int samplingPrecision) {
        this.mSamplingPrecision = samplingPrecision;
    }

    /**
     * Recomputes both sample counts while keeping the frame size and shift in milliseconds.
     */
    public void setSamplingRate(int samplingRate) {
        this.mSamplingRate = samplingRate;
        this.mSamplesNumPerFrame = this.mFrameSize * (this.mSamplingRate / 1000);
        this.mSamplesNumPerShift = this.mFrameShift * (this.mSamplingRate / 1000);
    }

    /**
     * The threshold is in units of 20·ln, not 20·log10.
     */
    public void setSignalNoiseRatio(double signalNoiseRatio) {
        this.mSignalNoiseRatio = signalNoiseRatio;
    }

    /**
     * Any value of 1 or less flags a segment on a single all-negative frame.
     */
    public void setStrangeDurframe(int mStrangeDurframe) {
        this.mStrangeDurFrame = mStrangeDurframe;
    }
}
