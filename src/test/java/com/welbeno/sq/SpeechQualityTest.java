package com.welbeno.sq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbeno.vpr.qualitys.VADUtils;

import java.util.Random;

import org.junit.Test;

/** J25: speech quality and noise checks on 16 kHz 16-bit PCM made here. */
public class SpeechQualityTest {

    private static final int RATE = 16000;

    /** Quiet room, then a syllable-like tone burst at the given peak, then quiet room. */
    static byte[] pcm(int peak, boolean clip) {
        Random random = new Random(7);
        short[] s = new short[RATE * 2];
        for (int i = 0; i < s.length; i++) {
            double v = random.nextGaussian() * 10;
            if (i >= RATE / 2 && i < RATE * 3 / 2) {
                double t = (double) (i - RATE / 2) / RATE;
                double tone = Math.sin(2 * Math.PI * 220 * t) + 0.5 * Math.sin(2 * Math.PI * 440 * t);
                v += peak * Math.sin(Math.PI * t) * tone / 1.5;
                if (clip) {
                    v = Math.max(-32767, Math.min(32767, v * 20));
                }
            }
            s[i] = (short) Math.round(v);
        }
        byte[] b = new byte[s.length * 2];
        for (int i = 0; i < s.length; i++) {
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
        assertEquals(SqResult.INVALID_PARAMTER, detector.detect(null));
    }

    @Test
    public void secondImplementationAgrees() {
        assertEquals(0, VADUtils.checkVoiceQuality1(pcm(4000, false)));
        assertEquals(4, VADUtils.checkVoiceQuality1(pcm(0, false)));
        assertTrue((VADUtils.checkVoiceQuality1(pcm(4000, true)) & 0x40) != 0);
    }

    @Test
    public void noiseCheckPassesQuietRoomAndFlagsLoudSound() {
        NoiseDetector detector = new NoiseDetector();
        assertEquals(SqResult.OK, detector.detect(pcm(0, false)));
        assertEquals(SqResult.SPEECH_NOISE, detector.detect(pcm(4000, false)));
        assertEquals(SqResult.INVALID_PARAMTER, detector.detect(new byte[0]));
    }
}
