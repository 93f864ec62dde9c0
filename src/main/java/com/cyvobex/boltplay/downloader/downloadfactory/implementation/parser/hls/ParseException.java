/*
 * Checked exception for parse failures that records the failing line number and its content, and
 * puts both in front of the cause's or the given message.
 */
package com.cyvobex.boltplay.downloader.downloadfactory.implementation.parser.hls;

/**
 * An exception that is used to inform users about a parse exception.
 */
public class ParseException extends Exception {

    public final int line;
    public final String content;

    public ParseException(String content, int line, Throwable e) {
        super(e);
        this.content = content;
        this.line = line;
    }

    public ParseException(String content, int line, String message) {
        super(message);
        this.content = content;
        this.line = line;
    }

    public int getLine() {
        return line;
    }

    public String getContent() {
        return content;
    }

    @Override public String getMessage() {
        return "Error at line " + getLine() + ": " + getContent() + "\n" + super.getMessage();
    }
}
