package app.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * An MP3 file read as its list of MPEG audio frames (plain Java, no decoding), so a range of
 * frames can be written out as a new, playable MP3.
 */
public class SoundFile {

    public interface ProgressListener {
        /**
         * Told the fraction read so far (0 to 1); returning false stops the reading.
         */
        boolean onProgress(double fraction);
    }

    /**
     * kbps by header index. Index 0 (free format) and 15 are rejected in frameLength.
     */
    private static final int[] BITRATES_V1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * MPEG 1 rates. sampleRate halves them for MPEG 2 and quarters them for MPEG 2.5.
     */
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};

    private byte[] data;
    private final List<Integer> frameOffsets = new ArrayList<>();
    private final List<Integer> frameLengths = new ArrayList<>();
    private int sampleRate;
    private int samplesPerFrame;

    /**
     * Reads the frames of the MP3 at path. Returns null when the listener stops the reading;
     * throws IOException when the file holds no MP3 frames.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile();
        // readFile returns false only when the listener stops the reading.
        if (!soundFile.readFile(new File(path), listener)) {
            return null;
        }
        return soundFile;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    private boolean readFile(File file, ProgressListener listener) throws IOException {
        data = Files.readAllBytes(file.toPath());
        // Scanning starts after any leading ID3v2 tag.
        int pos = id3v2Size();
        int lastReport = 0;
        // A header needs 4 bytes, and isInfoFrame reads the fourth.
        while (pos + 4 <= data.length) {
            int length = frameLength(pos);
            if (length <= 0 || pos + length > data.length) {
                // not a frame header: look for the next sync word
                pos++;
                continue;
            }
            // The first accepted frame fixes sampleRate and samplesPerFrame. After that,
            // frameLength rejects frames at another rate.
            if (frameOffsets.isEmpty() && sampleRate == 0) {
                // A candidate at the very end of the file, with no room for a following header, is
                // accepted.
                if (pos + length + 4 <= data.length && frameLength(pos + length) <= 0) {
                    // a sync word in other data: the first frame must be followed by another
                    pos++;
                    continue;
                }
                sampleRate = sampleRate(pos);
                // Layer III frames hold 1152 samples in MPEG 1 and 576 in MPEG 2 and 2.5.
                samplesPerFrame = version(pos) == 3 ? 1152 : 576;
                if (isInfoFrame(pos)) {
                    // a Xing / Info / VBRI frame carries the old length and no sound
                    pos += length;
                    continue;
                }
            }
            frameOffsets.add(pos);
            frameLengths.add(length);
            pos += length;
            // Reports at most once per 64 KiB of advance.
            if (listener != null && pos - lastReport >= 64 * 1024) {
                lastReport = pos;
                if (!listener.onProgress((double) pos / data.length)) {
                    return false;
                }
            }
        }
        if (frameOffsets.isEmpty()) {
            throw new IOException("No MP3 frames in " + file);
        }
        if (listener != null) {
            // A false answer here still makes create return null, although every frame was read.
            return listener.onProgress(1.0);
        }
        return true;
    }

    /**
     * Writes numFrames frames from startFrame (both clipped to the file's frames) to outputFile.
     */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // For example, with 100 frames, start 90 and count 20 write frames 90 to 99. A start past
        // the end writes an empty file.
        int start = Math.max(0, Math.min(startFrame, frameOffsets.size()));
        int end = Math.max(start, Math.min(startFrame + numFrames, frameOffsets.size()));
        try (OutputStream out = new FileOutputStream(outputFile)) {
            for (int i = start; i < end; i++) {
                out.write(data, frameOffsets.get(i), frameLengths.get(i));
            }
        }
    }

    // Size of a leading ID3v2 tag ("ID3", version, flags, 4 syncsafe size bytes), or 0.
    private int id3v2Size() {
        if (data.length < 10 || data[0] != 'I' || data[1] != 'D' || data[2] != '3') {
            return 0;
        }
        // Each size byte carries 7 bits. For example, 00 00 02 01 gives 2*128+1 = 257, so the tag
        // spans 267 bytes.
        int size = ((data[6] & 0x7f) << 21) | ((data[7] & 0x7f) << 14) | ((data[8] & 0x7f) << 7) | (data[9] & 0x7f);
        // The footer flag adds a 10-byte footer after the tag.
        boolean footer = (data[5] & 0x10) != 0;
        return 10 + size + (footer ? 10 : 0);
    }

    // 3 = MPEG 1, 2 = MPEG 2, 0 = MPEG 2.5
    private int version(int pos) {
        return (data[pos + 1] >> 3) & 3;
    }

    private int sampleRate(int pos) {
        int rate = SAMPLE_RATES_V1[(data[pos + 2] >> 2) & 3];
        int version = version(pos);
        // For example, index 0 gives 44100 for MPEG 1, 22050 for MPEG 2 and 11025 for MPEG 2.5.
        return version == 3 ? rate : version == 2 ? rate / 2 : rate / 4;
    }

    /**
     * Length in bytes of the Layer III frame whose header starts at pos, or 0 when there is none,
     * or when it does not match the stream's first frame.
     */
    private int frameLength(int pos) {
        int b1 = data[pos + 1] & 0xff;
        int b2 = data[pos + 2] & 0xff;
        // An 11-bit sync word: 0xFF, then the top three bits of the next byte set.
        if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int bitrateIndex = b2 >> 4;
        int rateIndex = (b2 >> 2) & 3;
        // Rejects the reserved version, layers other than III, free-format or invalid bitrates,
        // and the reserved sample rate.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        if (sampleRate != 0 && (sampleRate(pos) != sampleRate)) {
            return 0;
        }
        int bitrate = (version == 3 ? BITRATES_V1_L3 : BITRATES_V2_L3)[bitrateIndex] * 1000;
        int padding = (b2 >> 1) & 1;
        // For example, MPEG 1 at 128 kbps and 44100 Hz gives 144*128000/44100 = 417 bytes, plus 1
        // when padded.
        return (version == 3 ? 144 : 72) * bitrate / sampleRate(pos) + padding;
    }

    private boolean isInfoFrame(int pos) {
        boolean mono = ((data[pos + 3] >> 6) & 3) == 3;
        boolean crc = (data[pos + 1] & 1) == 0;
        // Side info takes 17 or 32 bytes in MPEG 1 and 9 or 17 in MPEG 2, smaller for mono. A CRC
        // adds 2 bytes before it.
        int sideInfo = version(pos) == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17);
        // A VBRI tag always sits 32 bytes after the 4-byte header.
        return tagAt(pos + 4 + (crc ? 2 : 0) + sideInfo, "Xing") || tagAt(pos + 4 + (crc ? 2 : 0) + sideInfo, "Info")
                || tagAt(pos + 36, "VBRI");
    }

    private boolean tagAt(int pos, String tag) {
        // Keeps a tag near the end of the file from reading past the data.
        if (pos + tag.length() > data.length) {
            return false;
        }
        for (int i = 0; i < tag.length(); i++) {
            if (data[pos + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
