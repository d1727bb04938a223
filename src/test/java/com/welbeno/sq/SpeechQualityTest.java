/*
 * Builds 16-bit PCM in memory and checks the codes QualityDetector, VADUtils.checkVoiceQuality1
 * and NoiseDetector return against SqResult. pcm makes two seconds of seeded Gaussian noise with a
 * one-second harmonic tone in the middle, optionally amplified and clamped. burst makes a constant
 * level with a square wave starting at one second. bytes packs the samples little-endian, the
 * layout every input uses.
 */
package com.welbeno.sq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbeno.vpr.qualitys.VADUtils;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** Speech quality and noise checks on 16 kHz 16-bit PCM made here. */
public class SpeechQualityTest {

    private static final int RATE = 16000;

    /** Quiet room, then a syllable-like tone burst at the given peak, then quiet room. */
    static byte[] pcm(int peak, boolean clip) {
        // The fixed seed makes every call produce the same noise, so results repeat and pcm(0,
        // false) is exactly the noise under every other input.
        Random random = new Random(7);
        short[] s = new short[RATE * 2];
        for (int i = 0; i < s.length; i++) {
            // Background noise with a standard deviation of 10.
            double v = random.nextGaussian() * 10;
            // Samples 8000 to 23999, from 0.5 s to 1.5 s, carry the tone.
            if (i >= RATE / 2 && i < RATE * 3 / 2) {
                double t = (double) (i - RATE / 2) / RATE;
                // 220 Hz plus 440 Hz at half amplitude; the sum peaks near 1.299, so after
                // dividing by 1.5 the tone reaches about 0.87 of peak, around 3464 for 4000.
                double tone = Math.sin(2 * Math.PI * 220 * t) + 0.5 * Math.sin(2 * Math.PI * 440 * t);
                // sin(PI * t) over t in 0..1 rises and falls once, full at t = 0.5, which is 1.0 s
                // into the clip.
                v += peak * Math.sin(Math.PI * t) * tone / 1.5;
                if (clip) {
                    // Multiplying by 20 pushes the tone far beyond 16 bits; the clamp to +-32767
                    // flattens the tops.
                    v = Math.max(-32767, Math.min(32767, v * 20));
                }
            }
            s[i] = (short) Math.round(v);
        }
        return bytes(s);
    }

    /** Three seconds at level base, with ms of a square wave (20 samples hi, 20 lo) after the first. */
    static byte[] burst(int rate, int ms, int base, int hi, int lo) {
        short[] s = new short[rate * 3];
        Arrays.fill(s, (short) base);
        // rate * ms / 1000 samples; burst(8000, 100, ...) gives 800 samples, 20 periods of 40
        // samples, a 200 Hz wave.
        for (int i = 0; i < rate * ms / 1000; i++) {
            // i / 20 % 2 alternates hi for 20 samples and lo for the next 20.
            s[rate + i] = (short) (i / 20 % 2 == 0 ? hi : lo);
        }
        return bytes(s);
    }

    static byte[] bytes(short[] s) {
        byte[] b = new byte[s.length * 2];
        for (int i = 0; i < s.length; i++) {
            // Low byte first: the cast keeps the low 8 bits, and the shift by 8 gives the high
            // byte with the sign.
            b[2 * i] = (byte) s[i];
            b[2 * i + 1] = (byte) (s[i] >> 8);
        }
        return b;
    }

    @Test
    public void speechIsGoodSilenceAndClippingAreFlagged() {
        QualityDetector detector = new QualityDetector();
        assertEquals(SqResult.OK, detector.detect(pcm(4000, false)));
        assertEquals(SqResult.SPEECH_SILENCE, detector.detect(pcm(0, false)));
        assertTrue((detector.detect(pcm(4000, true)) & SqResult.SPEECH_LOUD) != 0);
        // A null input gives INVALID_PARAMTER rather than an exception.
        assertEquals(SqResult.INVALID_PARAMTER, detector.detect(null));
    }

    @Test
    public void secondImplementationAgrees() {
        assertEquals(SqResult.OK, VADUtils.checkVoiceQuality1(pcm(4000, false)));
        assertEquals(SqResult.SPEECH_SILENCE, VADUtils.checkVoiceQuality1(pcm(0, false)));
        assertTrue((VADUtils.checkVoiceQuality1(pcm(4000, true)) & SqResult.SPEECH_LOUD) != 0);
    }

    @Test
    public void detectorFramesAtItsRateAndReadsEveryInput() {
        // 100 ms of clipped sound at 8 kHz: only frames sized for 8 kHz fill the fake-truncation window
        QualityDetector byRate = new QualityDetector(16, 0.3, 16, 8000);
        QualityDetector bySetter = new QualityDetector(16);
        bySetter.setSamplingRate(8000);
        assertEquals(SqResult.SPEECH_FAKE_TRUNCATION, byRate.detect(burst(8000, 100, 0, 20000, -20000)));
        assertEquals(SqResult.SPEECH_FAKE_TRUNCATION, bySetter.detect(burst(8000, 100, 0, 20000, -20000)));
        // Ordinary speech peaking under 5000 has no window to compare: no fake truncation
        assertEquals(SqResult.OK, new QualityDetector(16).detect(pcm(4000, false)));
        // Clipping down to -32768 is loud too
        assertEquals(SqResult.SPEECH_LOUD, new QualityDetector().detect(burst(16000, 500, 0, 20000, -32768)));
        byte[] speech = pcm(4000, false);
        // An odd length leaves half a sample at the end; the detector must still accept the input
        // and return OK.
        assertEquals(SqResult.OK, new QualityDetector().detect(Arrays.copyOf(speech, speech.length - 1)));
    }

    @Test
    public void segmentQuieterThanItsGapsHasBadSnr() {
        // The gaps sit at 3000 (an offset), the sound swings 2000 around zero
        byte[] input = burst(16000, 150, 3000, 2000, -2000);
        // 150 ms at 16 kHz is 2400 samples swinging +-2000 between gaps held at 3000.
        assertEquals(SqResult.SPEECH_NOISE, new QualityDetector().detect(input));
        assertEquals(SqResult.SPEECH_NOISE, VADUtils.checkVoiceQuality1(input));
    }

    @Test
    public void secondImplementationReadsShortAndClippedInput() {
        // VADUtils gives SPEECH_SILENCE for an empty input, while NoiseDetector returns
        // INVALID_PARAMTER for one.
        assertEquals(SqResult.SPEECH_SILENCE, VADUtils.checkVoiceQuality1(new byte[0]));
        // 600 zero bytes are 300 silent samples.
        assertEquals(SqResult.SPEECH_SILENCE, VADUtils.checkVoiceQuality1(new byte[600]));
        assertEquals(SqResult.SPEECH_LOUD, VADUtils.checkVoiceQuality1(burst(16000, 500, 0, 20000, -32768)));
    }

    @Test
    public void noiseCheckPassesQuietRoomAndSpeechAndFlagsFaintSound() {
        NoiseDetector detector = new NoiseDetector();
        // The quiet room passes the noise check, though QualityDetector reports it as
        // SPEECH_SILENCE.
        assertEquals(SqResult.OK, detector.detect(pcm(0, false)));
        byte[] speech = pcm(4000, false);
        assertEquals(SqResult.OK, detector.detect(Arrays.copyOf(speech, speech.length - 1)));
        // A tone peaking at 1200 is flagged as noise, while 4000 passes.
        assertEquals(SqResult.SPEECH_NOISE, detector.detect(pcm(1200, false)));
        assertEquals(SqResult.INVALID_PARAMTER, detector.detect(new byte[0]));
    }
}
