// Stand-in for FFmpegMediaMetadataRetriever (wseemann.media): reads MP3 files with mp3agic and
// knows only the duration.
package wseemann.media;

import com.mpatric.mp3agic.Mp3File;

public class FFmpegMediaMetadataRetriever {

    private Mp3File mp3File;

    public void setDataSource(String path) {
        try {
            // Non-MP3 input throws; FFmpeg reads far more formats.
            mp3File = new Mp3File(path);
        } catch (Exception e) {
            throw new IllegalArgumentException("setDataSource failed: " + path, e);
        }
    }

    /** Only "duration" is known: the length in milliseconds; any other key gives null. */
    public String extractMetadata(String key) {
        if (mp3File == null || !"duration".equals(key)) {
            return null;
        }
        return String.valueOf(mp3File.getLengthInMilliseconds());
    }

    public void release() {
        mp3File = null;
    }
}
