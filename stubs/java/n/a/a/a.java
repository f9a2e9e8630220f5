/* Stand-in for the audio recorder library (not served): records with AudioRecord and writes a WAV file. */
package n.a.a;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class a {
    /** The recording's format: audio source, sample rate, channel mask and encoding. */
    public static class i {
        final int audioSource, sampleRate, channelConfig, audioFormat;

        public i(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }
    }

    private static a instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private i config = new i(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private long maxTimeMs = Long.MAX_VALUE;
    private b listener = new b();
    private volatile boolean recording;

    public static void l(Context context) {
        instance = new a();
    }

    public static a k() {
        if (instance == null) instance = new a();
        return instance;
    }

    public a s(String path) {
        this.path = path;
        return this;
    }

    public a r(i config) {
        this.config = config;
        return this;
    }

    public a q(long maxTimeMs) {
        this.maxTimeMs = maxTimeMs;
        return this;
    }

    /** How often volume is reported; data is reported as it is read. */
    public a u(long intervalMs) {
        return this;
    }

    public a t(b listener) {
        this.listener = listener;
        return this;
    }

    /** Starts recording; false when the microphone can't be opened or a recording runs. */
    public boolean v() {
        if (recording) return false;
        int size = Math.max(AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat), 2048);
        AudioRecord record;
        try {
            record = new AudioRecord(config.audioSource, config.sampleRate, config.channelConfig, config.audioFormat, size);
            record.startRecording();
        } catch (RuntimeException e) {
            return false;
        }
        recording = true;
        main.post(listener::f);
        new Thread(() -> record(record, size), "recorder").start();
        return true;
    }

    /** Reads until stopped, then saves the WAV and reports the saved file, or its failure. */
    private void record(AudioRecord record, int size) {
        boolean saved;
        try {
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            short[] buffer = new short[size / 2];
            long start = System.currentTimeMillis();
            long samples = 0;
            while (recording && System.currentTimeMillis() - start < maxTimeMs) {
                // A microphone gives samples only as time passes; reading ahead of it waits.
                if (samples > (System.currentTimeMillis() - start) * config.sampleRate / 1000) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) continue;
                ByteBuffer bytes = ByteBuffer.allocate(read * 2).order(ByteOrder.LITTLE_ENDIAN);
                for (int n = 0; n < read; n++) bytes.putShort(buffer[n]);
                pcm.write(bytes.array(), 0, read * 2);
                samples += read;
                short[] copy = buffer.clone();
                int count = read;
                main.post(() -> listener.c(copy, count));
            }
            record.stop();
            saved = save(pcm.toByteArray());
        } catch (RuntimeException e) {
            e.printStackTrace();
            saved = false;
        }
        recording = false;
        record.release();
        main.post(listener::g);
        boolean done = saved;
        main.post(() -> {
            if (done) listener.b(path); else listener.a(path);
        });
    }

    public void w() {
        recording = false;
    }

    private boolean save(byte[] pcm) {
        int channels = config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int byteRate = config.sampleRate * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(config.sampleRate).putInt(byteRate)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header.array());
            out.write(pcm);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
