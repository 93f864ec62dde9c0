/*
 * Holds a parsed playlist: its elements in order, whether an end marker was set, the target
 * duration and the media sequence number. The static parse methods pass the text to the shared
 * PlaylistParserFactory, which builds the instance; this class only stores and exposes what it is
 * given.
 */
package unnamed;

import com.cyvobex.boltplay.downloader.downloadfactory.implementation.parser.hls.ParseException;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Playlist implements Iterable<DownloadSourceProvider> {
    public final List<DownloadSourceProvider> mElements;
    public final boolean mEndSet;
    public int mMediaSequenceNumber;
    public final int mTargetDuration;

    /**
     * A null element list throws NullPointerException naming mElements. The list is stored by
     * reference, so later changes to it show through.
     */
    public Playlist(List<DownloadSourceProvider> elements, boolean endSet, int targetDuration, int mediaSequenceNumber) {
        Objects.requireNonNull(elements, "mElements");
        this.mTargetDuration = targetDuration;
        this.mElements = elements;
        this.mEndSet = endSet;
        this.mMediaSequenceNumber = mediaSequenceNumber;
    }

    public static Playlist parse(Readable playlist) throws ParseException {
        Objects.requireNonNull(playlist, "playlist");
        return PlaylistParserFactory.getInstance().parse(playlist);
    }

    public static Playlist parseString(String playlist) throws ParseException {
        Objects.requireNonNull(playlist, "playlist");
        // Wrapping the string in a StringReader lets string and stream input share one parse path.
        return parse(new StringReader(playlist));
    }

    public List<DownloadSourceProvider> getElements() {
        return this.mElements;
    }

    public boolean isEndSet() {
        return this.mEndSet;
    }

    @Override
    public Iterator<DownloadSourceProvider> iterator() {
        // Returns the stored list's own iterator, so removing through it, where the list allows
        // removal, changes the playlist.
        return this.mElements.iterator();
    }

    @Override
    public String toString() {
        return "PlayListImpl{mElements=" + this.mElements + ", mEndSet=" + this.mEndSet + ", mTargetDuration=" + this.mTargetDuration + ", mMediaSequenceNumber=" + this.mMediaSequenceNumber + '}';
    }
}
