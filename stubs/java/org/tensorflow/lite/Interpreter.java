package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for TensorFlow Lite's Interpreter. The TFLite runtime cannot run on this host.
 * It takes one mono window of samples in [-1, 1) and fills 521 class scores (YAMNet's classes)
 * from the window itself: the loudness, and the pitch estimated from zero crossings. Classes 19
 * and 20 (crying, baby cry) score loud sound pitched like a cry (250..1000 Hz at 16 kHz), class 0
 * (speech) loud sound below that, class 494 (silence) quiet windows.
 */
public final class Interpreter {
    private static final int CLASSES = 521;
    private static final int RATE = 16000;

    /** The model bytes; not read, the scores come from the window alone. */
    private final ByteBuffer model;

    public Interpreter(ByteBuffer model) {
        this.model = model;
    }

    /** The output tensor. */
    public Tensor getOutputTensor() {
        return new Tensor(new int[]{1, CLASSES});
    }

    public static final class Tensor {
        private final int[] shape;

        Tensor(int[] shape) {
            this.shape = shape;
        }

        public int[] shape() {
            return shape.clone();
        }
    }

    /** Runs one window: in is float[n], out is float[1][521]. */
    public void run(Object in, Object out) {
        float[] win = (float[]) in;
        float[] scores = ((float[][]) out)[0];
        double sum = 0;
        int crossings = 0;
        for (int i = 0; i < win.length; i++) {
            sum += (double) win[i] * win[i];
            if (i > 0 && (win[i - 1] < 0) != (win[i] < 0)) crossings++;
        }
        double rms = win.length == 0 ? 0 : Math.sqrt(sum / win.length);
        // Loudness 0..1: full at an rms of 0.25 (-12 dBFS).
        float loud = (float) Math.min(1, rms * 4);
        double pitch = win.length == 0 ? 0 : crossings * (double) RATE / (2.0 * win.length);
        boolean cryBand = pitch >= 250 && pitch <= 1000;
        Arrays.fill(scores, 0f);
        scores[19] = cryBand ? loud : loud * 0.1f;
        scores[20] = cryBand ? loud * 0.9f : loud * 0.05f;
        scores[0] = cryBand ? loud * 0.2f : loud;
        scores[494] = 1 - loud;
    }
}
