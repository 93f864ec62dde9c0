package unnamed;

import com.cyvobex.boltplay.logging.Logger;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers for HLS playlists. It resolves relative entry paths against a base URI and parses
 * playlist text into a list of stream variants, each with a width, plus an end flag and the first
 * track URL. It also writes playlist text to a file after swapping placeholder strings. Variants
 * are compared and hashed by URL only.
 */
public class HlsPlaylistManager {

    public static class StreamVariant {

        public String url;

        public int width;

        public StreamVariant(String url, int width) {
            this.url = url;
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Two variants with the same URL but different widths are equal, so a set keeps just one
         * of them.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StreamVariant that = (StreamVariant) o;
            return url.equals(that.url);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }
    }

    public static class ParsedPlaylist {

        public List<StreamVariant> variants;

        public boolean ended;

        public String firstTrackUrl;

        public ParsedPlaylist(List<StreamVariant> variants, boolean ended, String firstTrackUrl) {
            this.variants = variants;
            this.ended = ended;
            this.firstTrackUrl = firstTrackUrl;
        }

        public String getFirstTrackUrl() {
            return firstTrackUrl;
        }

        public List<StreamVariant> getVariants() {
            return variants;
        }

        public boolean isEnded() {
            return ended;
        }
    }

    public String resolveUrl(String baseUri, String relativeFile) {
        if (relativeFile == null) return null;
        // Anything starting with "http", including "https", is taken as already absolute.
        if (relativeFile.startsWith("http")) return relativeFile;
        // Keeps the base up to and including its last '/'; for example, base "a/b/list.m3u8" with
        // "v.m3u8" gives "a/b/v.m3u8". A base with no '/' yields relativeFile unchanged.
        return baseUri.substring(0, baseUri.lastIndexOf('/') + 1) + relativeFile;
    }

    public ParsedPlaylist parsePlaylist(final String playlistContent) {
        try {
            final Playlist p = Playlist.parseString(playlistContent);
            final boolean ended = p.isEndSet();
            final List<DownloadSourceProvider> tracks = p.getElements();
            final List<StreamVariant> variants = new ArrayList<>();
            String firstTrackUrl = null;
            for (DownloadSourceProvider track : tracks) {
                final String userAgent = track.getUserAgent();
                int width = 0;
                // the value has the form "<width>x<height>"
                if (userAgent != null && userAgent.contains("x")) {
                    try {
                        width = Integer.parseInt(userAgent.split("x")[0]);
                    } catch (Exception e) {
                    }
                }
                // Only the first element that has a source supplies firstTrackUrl.
                if (track.getSource() != null && firstTrackUrl == null) {
                    firstTrackUrl = track.getSource().getUri().toString();
                }
                // Adds one variant per element, keyed by that element's base URI.
                variants.add(new StreamVariant(track.getBaseUri().toString(), width));
            }
            return new ParsedPlaylist(variants, ended, firstTrackUrl);
        } catch (Exception e) {
            Logger.error("Error in the hls file");
            // Null on any parse failure, so callers must check before use.
            return null;
        }
    }

    public boolean writeTemplateFile(String content, String baseUri,
                                     String uri, Map<String, String> replacementMap) {
        // Replacements run in the map's iteration order, and a later one can rewrite text produced
        // by an earlier one.
        for (Map.Entry<String, String> entry : replacementMap.entrySet()) {
            content = content.replace(entry.getKey(), entry.getValue());
        }

        FileOutputStream fos = null;
        // Encodes with the platform default charset.
        byte[] buffer = content.getBytes();
        try {
            // append is false, so an existing file is overwritten.
            fos = new FileOutputStream(uri, false);
            fos.write(buffer);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            Logger.error("Error in the saving the hls file to storage with exception " + e.getMessage());
            return false;
        } finally {
            // Also closes the stream when write fails; closing one that is already closed does
            // nothing.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
