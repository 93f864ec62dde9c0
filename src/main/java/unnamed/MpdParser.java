/*
 * Reads MPD manifests held as strings, using the DOM parser. parseRepresentations collects one
 * MpdRepresentation per BaseURL of each Representation. Each is typed as video or audio from the
 * mimeType on the element or its parent, and only video gets a width. replaceBaseUrls parses
 * similar text and removes the Representations that match a given set. It then rewrites the
 * BaseURL text of up to two chosen entries and writes the result to a file through writeDocument.
 * Equality on url, type and width is what matches entries between the two passes.
 */
package unnamed;

import com.cyvobex.boltplay.logging.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * MPD parser class responsible for parsing an MPD file and doing substitutions selectively while writing.
 */
public class MpdParser {

    /**
     * Prefers the element's own width and otherwise reads the parent's. Non-numeric text throws
     * NumberFormatException.
     */
    public final int getWidth(final Element element) {
        if (element.hasAttribute("width")) {
            return Integer.parseInt(element.getAttribute("width"));
        }
        // If the parent has no width attribute, getNamedItem returns null and this throws
        // NullPointerException. The callers' catch blocks then abandon the whole document.
        return Integer.parseInt(element.getParentNode().getAttributes().getNamedItem("width").getNodeValue());
    }

    /**
     * An element's own mimeType wins. Otherwise it inherits the parent element's. When the parent
     * is not an Element, such as the document node, the element's own possibly absent attribute is
     * used, and with no "video" in it the entry counts as audio.
     */
    private String getMimeType(final Element element) {
        if (element.hasAttribute("mimeType") || !(element.getParentNode() instanceof Element)) {
            return element.getAttribute("mimeType");
        }
        return ((Element) element.getParentNode()).getAttribute("mimeType");
    }

    /**
     * Resolves a URL in MPD file to be played remotely. Partial URLs in the MPD are returned as fully qualified
     * URL's and otherwise as-is.
     */
    public String resolveUrl(final String host, final String url) {
        // URLs not starting with "http" are treated as relative
        if (url == null || !url.startsWith("http")) {
            // Keeps the host up to and including its last slash and appends the url. For example,
            // host "x/y/m.mpd" with url "v.mp4" gives "x/y/v.mp4". A host with no slash gives an
            // empty prefix, so the url is returned unchanged.
            final String prefix = host.substring(0, host.lastIndexOf('/') + 1);
            return prefix + url;
        } else {
            return url;
        }
    }

    /**
     * Parses the given MPD string and returns a set of representations found in the MPD
     *
     * @param mpdFileString
     * @return The representations, or null if the MPD could not be parsed
     */
    public Set<MpdRepresentation> parseRepresentations(final String mpdFileString) {
        // A set, so BaseURLs with equal url, type and width collapse into one entry.
        final Set<MpdRepresentation> representations = new HashSet<>();

        try {
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            final InputSource mpdFileInMemory = new InputSource(new StringReader(mpdFileString));

            final Document document = documentBuilder.parse(mpdFileInMemory);
            // Normalizing merges adjacent text nodes, so each BaseURL's first child holds its
            // whole URL text.
            document.getDocumentElement().normalize();

            // Matches Representation elements at any depth, in document order.
            final NodeList representationNodes = document.getElementsByTagName("Representation");
            for (int i = 0; i < representationNodes.getLength(); i++) {
                final Element representation = (Element) representationNodes.item(i);
                final String mimeType = getMimeType(representation);
                // Defaults to audio, so only a mimeType containing "video", such as video/mp4,
                // switches to video.
                int representationType = MpdRepresentation.AUDIO_TYPE;

                if (mimeType.contains("video")) {
                    representationType = MpdRepresentation.VIDEO_TYPE;
                }

                // Matches BaseURL elements at any depth under this Representation. A
                // Representation with two BaseURLs yields two entries.
                final NodeList baseUrls = representation.getElementsByTagName("BaseURL");
                for (int j = 0; j < baseUrls.getLength(); j++) {
                    // The first child is taken to be the text node. An empty BaseURL gives null
                    // here, and the resulting exception turns the whole result into null.
                    Node baseUrl = baseUrls.item(j).getFirstChild();

                    // Audio keeps width 0, which is how audio is keyed in the set that
                    // replaceBaseUrls receives.
                    int width = 0;

                    if (representationType == MpdRepresentation.VIDEO_TYPE) {
                        width = getWidth(representation);
                    }

                    representations.add(new MpdRepresentation(baseUrl.getNodeValue(), representationType, width));
                }
            }

            return representations;
        } catch (Exception e) {
            Logger.error("Error in the mpd file with exception " + e.getMessage());
        }
        // A null result means the text could not be processed. It is distinct from an empty set,
        // which means no Representation had a BaseURL.
        return null;
    }

    /**
     * Parses the given MPD string, removes the representations found in the given set, replaces the base URLs
     * of the two given representations and writes the result to the given file.
     *
     * @param mpdFileString     The MPD file as a String
     * @param allowedRenditions A set of representations which are to be removed from the MPD file. Audio is
     *                          identified by the type and width = 0, rest are identified using their width.
     * @param rep1              If not null it identifies a representation which will have it's base URL replaced.
     * @param rep2              If not null it identifies a representation which will have it's base URL replaced.
     * @param outputFileLoc     The absolute path where the new MPD file will be written
     */
    public void replaceBaseUrls(final String mpdFileString, final Set<MpdRepresentation> allowedRenditions,
                                final MpdRepresentation rep1,
                                final MpdRepresentation rep2, final String outputFileLoc) {
        try {
            final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            final InputSource mpdFileInMemory = new InputSource(new StringReader(mpdFileString));
            final Document doc = dBuilder.parse(mpdFileInMemory);
            doc.getDocumentElement().normalize();

            final NodeList representations = doc.getElementsByTagName("Representation");

            // Iterates backwards because getElementsByTagName returns a live NodeList. Removing an
            // element while going forward would shift the later indexes and skip the element that
            // follows each removal.
            for (int i = representations.getLength() - 1; i >= 0; i--) {
                Element representation = (Element) representations.item(i);
                final String mimeType = getMimeType(representation);
                int representationType = MpdRepresentation.AUDIO_TYPE;

                if (mimeType.contains("video")) {
                    representationType = MpdRepresentation.VIDEO_TYPE;
                }
                // A representation has multiple BaseURLs
                final NodeList baseUrls = representation.getElementsByTagName("BaseURL");
                for (int j = 0; j < baseUrls.getLength(); j++) {
                    Element baseUrl = (Element) baseUrls.item(j);
                    {
                        Node baseUrlNode = baseUrl.getFirstChild();
                        int width = 0;

                        if (representationType == MpdRepresentation.VIDEO_TYPE) {
                            width = getWidth(representation);
                        }

                        // Built the same way as in parseRepresentations, so entries collected
                        // there compare equal to entries built here.
                        MpdRepresentation baseUrlRepresentation = new MpdRepresentation(baseUrlNode.getNodeValue(), representationType, width);

                        // If the set includes the given representation then remove it from the MPD
                        if (allowedRenditions.contains(baseUrlRepresentation)) {
                            // Any BaseURL matching a set member removes its whole Representation
                            // from the document.
                            representation.getParentNode().removeChild(representation);
                            // The removed element's remaining BaseURLs are not examined, so no
                            // replacement is applied to them.
                            break;
                        }

                        // rep1 is checked before rep2, so when both equal the entry, rep1's
                        // replacement wins. A null rep fails equals through the instanceof check.
                        // The new text is whatever setReplacementUrl stored beforehand.
                        if (baseUrlRepresentation.equals(rep1)) {
                            baseUrlNode.setNodeValue(rep1.getReplacementUrl());
                        } else if (baseUrlRepresentation.equals(rep2)) {
                            baseUrlNode.setNodeValue(rep2.getReplacementUrl());
                        }
                    }
                }
            }

            // Reached only if parsing and every edit succeeded. Otherwise the error is logged and
            // nothing is rethrown.
            writeDocument(doc, outputFileLoc);
        } catch (Exception e) {
            Logger.error("Error in the mpd file with exception " + e.getMessage());
        }
    }

    /**
     * Serializes the edited DOM with indentation enabled.
     */
    public final void writeDocument(final Document document, final String outputFileLoc) throws FileNotFoundException, TransformerException {
        final TransformerFactory transformerFactory = TransformerFactory.newInstance();
        final Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        final DOMSource source = new DOMSource(document);
        // FileOutputStream truncates an existing file at this path before writing.
        final StreamResult result = new StreamResult(new FileOutputStream(outputFileLoc));
        transformer.transform(source, result);
    }

    /**
     * Identity for matching is url, type and width. replacementUrl takes no part in equals.
     */
    public static class MpdRepresentation {
        public final static int VIDEO_TYPE = 1;
        public final static int AUDIO_TYPE = 2;
        /**
         * Remains null until setReplacementUrl is called. replaceBaseUrls writes it into the
         * document as the new BaseURL text.
         */
        public String replacementUrl;
        public int width;
        public int type;
        public String url;

        public MpdRepresentation(final String url, final int type, final int width) {
            this.url = url;
            this.type = type;
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public String getReplacementUrl() {
            return replacementUrl;
        }

        public void setReplacementUrl(final String replacementUrl) {
            this.replacementUrl = replacementUrl;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(final Object object) {
            if (object instanceof MpdRepresentation) {
                final MpdRepresentation toCompare = (MpdRepresentation) object;

                // A null url never compares equal, not even to the same instance.
                if (url == null) {
                    return false;
                }

                if (width == toCompare.getWidth() && url.equals(toCompare.getUrl()) &&
                        type == toCompare.getType()) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public int hashCode() {
            return width | url.hashCode() | type;
        }
    }
}
