package com.tallavex.tallavex.utils.sonometer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Reads the microphone through AudioRecord (16-bit mono PCM) and gives the level of the latest
 * samples in dB relative to one unit of a 16-bit sample: a full-scale signal gives about 90 dB,
 * silence gives -Infinity (ActivaSoundMeter counts those as a microphone that gives nothing).
 */
public class Detect_noise {

    private static final int SAMPLE_RATE = 8000;

    private AudioRecord mRecorder = null;
    // A tenth of a second of samples, the time between two reads of ActivaSoundMeter.
    private short[] buffer = new short[SAMPLE_RATE / 10];

    public Detect_noise() {
    }

    /**
     * Starts recording. Returns false when the microphone can't be opened (no permission, busy or
     * absent).
     */
    public boolean start() {
        stop();
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minSize, SAMPLE_RATE * 2));
            if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                stop();
                return false;
            }
            mRecorder.startRecording();
            return mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (Exception e) {
            Log.e("Detect_noise", "microphone not available: " + e);
            stop();
            return false;
        }
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 20 * log10 of the root mean square of the samples read now; 0 when not recording or nothing
     * was read.
     */
    public double getAmplitude() {
        if (mRecorder == null) {
            return 0;
        }
        int read = mRecorder.read(buffer, 0, buffer.length);
        if (read <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < read; i++) {
            sum += (double) buffer[i] * buffer[i];
        }
        return 20 * Math.log10(Math.sqrt(sum / read));
    }
}
