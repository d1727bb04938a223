/*
 * Finds speech regions in 16-bit PCM by signal energy. performVAD first removes the DC offset,
 * then takes the mean absolute amplitude of each overlapping frame and smooths those values with a
 * sliding window of frames. Windows louder than a threshold are grouped into runs, and runs long
 * enough become SpeechSeg sample ranges. Each stage clears and fills the output list passed in, so
 * an empty result from one stage leaves every later list empty. The constructors set the per-frame
 * and per-shift sample counts that every stage shares.
 */
package com.welbeno.sq.inner;

import com.welbeno.sq.SpeechSeg;

import java.util.ArrayList;
import java.util.List;

public class EnergyVAD {
    protected static final double DEFAULT_ACTIVE_THRESHOLD = 0.25;
    protected static final int DEFAULT_FRAME_SHIFT = 10;
    protected static final int DEFAULT_FRAME_SIZE = 20;
    protected static final int DEFAULT_MIN_ACTIVE_LEN = 100;
    protected static final double DEFAULT_NOISE_ENERGY = 200.0d;
    protected static final int DEFAULT_WINDOW_SHIFT = 1;
    protected static final int DEFAULT_WINDOW_SIZE = 7;
    /**
     * Fraction of the mean energy of the above-noise windows that a window must exceed to count as
     * active.
     */
    protected double mActiveThreshold;
    /**
     * Frame shift, frame size and minimum active length are in milliseconds; they become sample
     * counts through mSamplingRate / 1000.
     */
    protected int mFrameShift;
    protected int mFrameSize;
    protected int mMinActiveLen;
    /**
     * Windows whose energy is above this floor are the only ones averaged when extractActive sets
     * the threshold.
     */
    protected double mNoiseEnergy;
    /**
     * Derived sample counts. They are computed only in the constructors, so the setters do not
     * change them. At 16000 Hz the frame is 320 samples, the shift is 160 and the minimum is 1600.
     */
    private int mSamplesNumPerFrame;
    private int mSamplesNumPerShift;
    protected int mSamplingRate;
    protected int mWindowShift;
    protected int mWindowSize;
    private int mMinActiveSamplesNum;

    /**
     * The integer division sampling rate / 1000 drops any fraction. For example, 22050 Hz gives 22
     * samples per millisecond.
     */
    public EnergyVAD() {
        this.mSamplingRate = 16000;
        this.mNoiseEnergy = DEFAULT_NOISE_ENERGY;
        this.mActiveThreshold = 0.25d;
        this.mMinActiveLen = 100;
        this.mFrameSize = 20;
        this.mFrameShift = 10;
        this.mWindowSize = 7;
        this.mWindowShift = 1;
        this.mSamplesNumPerFrame = (this.mSamplingRate / 1000) * this.mFrameSize;
        this.mSamplesNumPerShift = (this.mSamplingRate / 1000) * this.mFrameShift;
        this.mMinActiveSamplesNum = (this.mSamplingRate / 1000) * this.mMinActiveLen;
    }

    /**
     * Each overloaded constructor first runs this() for the defaults, overrides some fields, and
     * then recomputes the derived sample counts, because this() computed them from 16000 Hz.
     */
    public EnergyVAD(int mSamplingRate) {
        this();
        this.mSamplingRate = mSamplingRate;
        this.mSamplesNumPerFrame = (this.mSamplingRate / 1000) * this.mFrameSize;
        this.mSamplesNumPerShift = (this.mSamplingRate / 1000) * this.mFrameShift;
        this.mMinActiveSamplesNum = (this.mSamplingRate / 1000) * this.mMinActiveLen;
    }

    public EnergyVAD(int mSamplingRate, double mNoiseEnergy) {
        this();
        this.mSamplingRate = mSamplingRate;
        this.mNoiseEnergy = mNoiseEnergy;
        this.mSamplesNumPerFrame = (this.mSamplingRate / 1000) * this.mFrameSize;
        this.mSamplesNumPerShift = (this.mSamplingRate / 1000) * this.mFrameShift;
        this.mMinActiveSamplesNum = (this.mSamplingRate / 1000) * this.mMinActiveLen;
    }

    public EnergyVAD(int mSamplingRate, double mNoiseEnergy, double mActiveThreshold) {
        this();
        this.mSamplingRate = mSamplingRate;
        this.mNoiseEnergy = mNoiseEnergy;
        this.mActiveThreshold = mActiveThreshold;
        this.mSamplesNumPerFrame = (this.mSamplingRate / 1000) * this.mFrameSize;
        this.mSamplesNumPerShift = (this.mSamplingRate / 1000) * this.mFrameShift;
        this.mMinActiveSamplesNum = (this.mSamplingRate / 1000) * this.mMinActiveLen;
    }

    public EnergyVAD(int mSamplingRate, double mNoiseEnergy, double mActiveThreshold, int mMinActiveLen) {
        this();
        this.mSamplingRate = mSamplingRate;
        this.mNoiseEnergy = mNoiseEnergy;
        this.mActiveThreshold = mActiveThreshold;
        this.mMinActiveLen = mMinActiveLen;
        this.mSamplesNumPerFrame = (this.mSamplingRate / 1000) * this.mFrameSize;
        this.mSamplesNumPerShift = (this.mSamplingRate / 1000) * this.mFrameShift;
        this.mMinActiveSamplesNum = (this.mSamplingRate / 1000) * this.mMinActiveLen;
    }

    /**
     * Fills pcmFrameMeans with the mean absolute amplitude of each frame. It returns false, with
     * the list empty, when the input is shorter than one frame or gives fewer frames than one
     * smoothing window.
     */
    protected boolean calcFrameEnergies(List<Double> pcm, List<Double> pcmFrameMeans) {
        //frame size = sr*ms/1000
        pcmFrameMeans.clear();
        if (pcm.isEmpty()) {
            return false;
        }
        int pcmLen = pcm.size();
        if (pcmLen < this.mSamplesNumPerFrame) {
            return false;
        }
        // Counts only the frames that fit completely, and leftover tail samples are dropped. For
        // example, 1600 samples give (1600-320)/160+1 = 9 frames, which is at least the window
        // size of 7.
        int nFrame = (pcmLen - this.mSamplesNumPerFrame) / this.mSamplesNumPerShift + 1;
        if (nFrame < this.mWindowSize) {
            return false;
        }
        for (int iFrame = 0; iFrame < nFrame; iFrame++) {
            double energySum = 0;
            int iFrameStart = iFrame * this.mSamplesNumPerShift;
            int iFrameEnd = iFrameStart + this.mSamplesNumPerFrame;
            for (int i = iFrameStart; i < iFrameEnd; i++) {
                energySum += Math.abs(pcm.get(i));
            }
            pcmFrameMeans.add(energySum / this.mSamplesNumPerFrame);
        }
        return true;
    }

    /**
     * Smooths the frame energies into one value per frame. Every sum is divided by the full
     * mWindowSize, even where fewer frames are available near the edges.
     */
    protected boolean calcWindowEnergies(List<Double> nFrameMeans, List<Double> windowMeans) {
        windowMeans.clear();
        if (nFrameMeans.isEmpty()) {
            return false;
        }
        int nFrame = nFrameMeans.size();
        // Counts the frames at each end whose window would run past the list. With size 7 and
        // shift 1 this is 7/2 = 3.
        int edges = this.mWindowSize / (this.mWindowShift * 2);
        for (int i = 0; i < edges; i++) {
            if (i >= nFrame) {
                break;
            }
            int start = i * this.mWindowShift;
            double energySum = 0;
            // leading windows sum from the first frame
            for (int j = 0; j <= start + (this.mWindowSize / 2); j++) {
                if (j >= nFrame) {
                    break;
                }
                energySum += nFrameMeans.get(j);
            }
            windowMeans.add(energySum / this.mWindowSize);
        }
        // Interior windows sum the mWindowSize/2 frames on each side of the frame. For example,
        // frame 5 sums frames 2 to 8 and divides by 7.
        for (int i = edges; i < nFrame - edges; i++) {
            if (i >= nFrame) {
                break;
            }
            int start = i * this.mWindowShift;
            double energySum = 0;
            for (int j = start - (this.mWindowSize / 2); j <= start + (this.mWindowSize / 2); j++) {
                if (j < 0) {
                    break;
                }
                energySum += nFrameMeans.get(j);
            }
            windowMeans.add(energySum / this.mWindowSize);
        }
        // Trailing windows sum from mWindowSize/2 frames back up to the last frame.
        for (int i = nFrame - edges; i < nFrame; i++) {
            if (i < 0) {
                break;
            }
            if (i >= nFrame) {
                break;
            }
            int start = i * this.mWindowShift;
            double energySum = 0;
            for (int j = start - (this.mWindowSize / 2); j < nFrame; j++) {
                if (j < 0) {
                    break;
                }
                energySum += nFrameMeans.get(j);
            }
            windowMeans.add(energySum / this.mWindowSize);

        }
        return true;
    }

    /**
     * Turns window energies into segments. The threshold is the average of the windows above
     * mNoiseEnergy, scaled by mActiveThreshold. It returns false with no segments when no window
     * clears the noise floor.
     */
    protected boolean extractActive(List<Double> windowMeans, List<SpeechSeg> activeSegs) {
        activeSegs.clear();
        int nWindow = 0;
        if (windowMeans.isEmpty()) {
            return false;
        }
        double noiseSum = 0;
        for (double windowEnergy : windowMeans) {
            if (windowEnergy > this.mNoiseEnergy) {
                noiseSum += windowEnergy;
                nWindow++;
            }
        }
        if (nWindow == 0) {
            return false;
        }
        // For example, windows of 300, 500 and 100 with a noise floor of 200 average (300+500)/2 =
        // 400, and 400*0.25 gives a threshold of 100.
        double threshold = noiseSum / nWindow * this.mActiveThreshold;
        // Computed here from the current fields, so setMinActiveLen and setSamplingRate do take
        // effect in this check. The default is 100*16 = 1600 samples.
        int tMinActive = this.mMinActiveLen * (this.mSamplingRate / 1000);
        int nFrame = windowMeans.size();
        int nActive = 0;
        int iActive = -1;
        for (int i = 0; i < nFrame; i++) {
            // iActive marks the first window of the current run and nActive counts its length. A
            // run ends at the first window at or below the threshold.
            if (windowMeans.get(i) > threshold) {
                if (iActive == -1) {
                    iActive = i;
                    nActive = 1;
                } else {
                    nActive++;
                }
            } else if (nActive > 0) {
                // activeLen is a span length in samples, not an energy. For example, 10 active
                // windows give 9*160+320 = 1760 samples, which clears the 1600 minimum.
                int activeLen = (nActive - 1) * this.mSamplesNumPerShift + this.mSamplesNumPerFrame;
                // Window index i maps to a sample offset through the frame shift. For example,
                // window 12 starts at sample 12*160 = 1920.
                int start = iActive * this.mSamplesNumPerShift;
                if (activeLen >= tMinActive) {
                    SpeechSeg speechSeg = new SpeechSeg(start, activeLen);
                    activeSegs.add(speechSeg);
                }
                nActive = 0;
                iActive = -1;
            }
        }
        // Closes a run that is still open when the input ends, so speech lasting to the last
        // window is kept.
        if (nActive > 0) {
            int activeLen = (nActive - 1) * this.mSamplesNumPerShift + this.mSamplesNumPerFrame;
            int start = iActive * this.mSamplesNumPerShift;
            if (activeLen >= tMinActive) {
                SpeechSeg speechSeg = new SpeechSeg(start, activeLen);
                activeSegs.add(speechSeg);
            }
        }

        return true;
    }

    public double getActiveThrehold() {
        return this.mActiveThreshold;
    }

    public int getFrameShift() {
        return this.mFrameShift;
    }

    public int getFrameSize() {
        return this.mFrameSize;
    }

    public int getMinActiveLen() {
        return this.mMinActiveLen;
    }

    public double getNoiseEnergy() {
        return this.mNoiseEnergy;
    }

    public int getSamlingRate() {
        return this.mSamplingRate;
    }

    public int getWindowShift() {
        return this.mWindowShift;
    }

    public int getWindowSize() {
        return this.mWindowSize;
    }

    /**
     * Runs the pipeline in order. The boolean results are not checked, but a failing stage leaves
     * empty lists behind it, so activeSegs ends up empty.
     */
    public void performVAD(List<Short> pcm, List<SpeechSeg> activeSegs) {
        activeSegs.clear();
        List<Double> pcmZeroMean = new ArrayList<>();
        zeroMean(pcm, pcmZeroMean);
        List<Double> frameEnergies = new ArrayList<>();
        calcFrameEnergies(pcmZeroMean, frameEnergies);
        List<Double> windowEnergies = new ArrayList<>();
        calcWindowEnergies(frameEnergies, windowEnergies);
        extractActive(windowEnergies, activeSegs);
    }

    public void setActiveThreshold(double activeThreshold) {
        this.mActiveThreshold = activeThreshold;
    }

    /**
     * Like the other setters, this stores the field only. The per-frame and per-shift sample
     * counts keep their constructed values.
     */
    public void setFramSize(int framSize) {
        this.mFrameSize = framSize;
    }

    public void setFrameShift(int frameshift) {
        this.mFrameShift = frameshift;
    }

    public void setMinActiveLen(int minActiveLen) {
        this.mMinActiveLen = minActiveLen;
    }

    public void setNoiseEnergy(double noiseEnergy) {
        this.mNoiseEnergy = noiseEnergy;
    }

    public void setSamplingRate(int samplingRate) {
        this.mSamplingRate = samplingRate;
    }

    public void setWindowShift(int windowShift) {
        this.mWindowShift = windowShift;
    }

    public void setWindowSize(int windowSize) {
        this.mWindowSize = windowSize;
    }

    /**
     * Subtracts the average sample so silence sits near zero before amplitudes are summed. For
     * example, samples 10, 20 and 30 have mean 20 and become -10, 0 and 10.
     */
    protected boolean zeroMean(List<Short> pcm, List<Double> pcmZeroMean) {
        pcmZeroMean.clear();
        if (pcm.isEmpty()) {
            return false;
        }
        double energySum = 0;
        for (short s : pcm) {
            energySum += s;
        }
        double mean = energySum / pcm.size();
        for (short s : pcm) {
            pcmZeroMean.add(s - mean);
        }
        return true;
    }
}
