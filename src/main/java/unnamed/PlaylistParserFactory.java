/*
 * Parses a playlist in two passes: readAll drains the Readable into one string, then parse walks
 * it line by line. Tags gather in a RequestBuilder, which each URI line turns into an element
 * before it is reset. Key and map URIs live outside the builder, so each stays attached to every
 * later element until another such tag replaces it. The result also carries the end-list flag,
 * target duration and media sequence. Syntax errors, bad numbers and read failures all surface as
 * ParseException.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.downloadfactory.implementation.parser.hls.ParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an HLS playlist (master or media) into a Playlist. Each URI line closes an element made of
 * the tags before it: #EXTINF (duration, title), #EXT-X-STREAM-INF (resolution),
 * #EXT-X-DISCONTINUITY; #EXT-X-KEY and #EXT-X-MAP give the URI that
 * the following elements need. Other tags are skipped.
 */
public class PlaylistParserFactory {
    /**
     * parse keeps all its state in locals, so this one shared instance carries no state between
     * calls.
     */
    public static final PlaylistParserFactory INSTANCE = new PlaylistParserFactory();
    public static final Pattern URI_ATTRIBUTE = Pattern.compile("URI=\"([^\"]*)\"");
    public static final Pattern RESOLUTION_ATTRIBUTE = Pattern.compile("RESOLUTION=(\\d+x\\d+)");

    public static PlaylistParserFactory getInstance() {
        return INSTANCE;
    }

    public Playlist parse(Readable readable) throws ParseException {
        String text = readAll(readable);
        BufferedReader reader = new BufferedReader(new java.io.StringReader(text));
        List<DownloadSourceProvider> elements = new ArrayList<>();
        RequestBuilder builder = new RequestBuilder().reset();
        UriProvider source = null;
        boolean endSet = false;
        // -1 marks an absent #EXT-X-TARGETDURATION; the media sequence defaults to 0.
        int targetDuration = -1;
        int mediaSequence = 0;
        int lineNumber = 0;
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // lineNumber counts blank lines too, so it matches the line's position in the
                // source text.
                lineNumber++;
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (lineNumber == 1 && !line.startsWith("#EXTM3U")) {
                    throw new ParseException(line, lineNumber, "Playlist must start with #EXTM3U");
                }
                if (line.startsWith("#EXTINF:")) {
                    // 8 is the length of "#EXTINF:". "#EXTINF:9.5,Intro" gives duration 9.5 and
                    // title "Intro"; "#EXTINF:10," or "#EXTINF:10" gives 10.0 and a null title.
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    builder.setPriority(Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value));
                    builder.setTag(comma >= 0 && comma < value.length() - 1 ? value.substring(comma + 1) : null);
                } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    Matcher m = RESOLUTION_ATTRIBUTE.matcher(line);
                    // A tag without RESOLUTION still sets a payload, holding null.
                    builder.body = new RequestPayload(m.find() ? m.group(1) : null);
                } else if (line.startsWith("#EXT-X-KEY:") || line.startsWith("#EXT-X-MAP:")) {
                    Matcher m = URI_ATTRIBUTE.matcher(line);
                    // A key or map tag without a URI attribute, such as one with METHOD=NONE,
                    // clears the URI, so later elements carry none.
                    source = m.find() ? new KeySource(toUri(m.group(1), line, lineNumber)) : null;
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    // 22 is the length of "#EXT-X-TARGETDURATION:" and also of
                    // "#EXT-X-MEDIA-SEQUENCE:" below. "#EXT-X-TARGETDURATION:10" gives 10, while a
                    // decimal value fails Integer.parseInt.
                    targetDuration = Integer.parseInt(line.substring(22).trim());
                } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    mediaSequence = Integer.parseInt(line.substring(22).trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    endSet = true;
                } else if (line.startsWith("#EXT-X-DISCONTINUITY")) {
                    // Marks only the next element, since the builder is reset after each URI.
                    builder.setRetryable(true);
                } else if (!line.startsWith("#")) {
                    // The URI is taken as written, so relative references stay relative.
                    elements.add(builder.setUri(toUri(line, line, lineNumber)).setHeaders(source).build());
                    builder.reset();
                }
            }
        } catch (IOException | RuntimeException e) {
            // Number-format errors and other runtime failures become a ParseException carrying the
            // whole text and the line reached.
            throw new ParseException(text, lineNumber, e);
        }
        return new Playlist(elements, endSet, targetDuration, mediaSequence);
    }

    /**
     * Wraps URI syntax errors, such as an unescaped space, with the line and its number.
     */
    public final URI toUri(String value, String line, int lineNumber) throws ParseException {
        try {
            return new URI(value);
        } catch (Exception e) {
            throw new ParseException(line, lineNumber, e);
        }
    }

    public final String readAll(Readable readable) throws ParseException {
        StringBuilder builder = new StringBuilder();
        // Each read fills the buffer; flip exposes what was read for the append, and clear makes
        // it writable again. Without flip, the append would copy the empty remainder instead.
        CharBuffer buffer = CharBuffer.allocate(4096);
        try {
            while (readable.read(buffer) != -1) {
                buffer.flip();
                builder.append(buffer);
                buffer.clear();
            }
            // Only a Reader is closed here; other Readable types stay open.
            if (readable instanceof Reader) {
                ((Reader) readable).close();
            }
        } catch (IOException e) {
            // No line is known at this stage, so the line is empty and the number is 0.
            throw new ParseException("", 0, e);
        }
        return builder.toString();
    }

    /**
     * Carries the URI of the last key or map tag to each element built after it.
     */
    public static class KeySource implements UriProvider {
        public final URI uri;

        public KeySource(URI uri) {
            this.uri = uri;
        }

        @Override
        public URI getUri() {
            return uri;
        }
    }
}
