package com.ralvetec.client.http;

/**
 * Reads a string left to right from a cursor that only moves forward; toString shows what remains
 * unread.
 */
public class TextScanner {
    private int position = 0;
    private String source;

    public TextScanner(String source) {
        Preconditions.checkNotNull(source);
        this.source = source;
    }

    /**
     * Matches ignoring case and advances past the prefix only on a match.
     */
    public final boolean consume(String prefix) {
        if(this.source.regionMatches(true, this.position, prefix, 0, prefix.length())) {
            this.position += prefix.length();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops in front of the delimiter without consuming it; with no delimiter it returns the rest
     * and reaches the end.
     */
    public final String readUntil(String delimiter) {
        int i = this.source.indexOf(delimiter, this.position);
        if(i != -1) {
            String result = this.source.substring(this.position, i);
            this.position += result.length();
            return result;
        } else {
            String rest = this.source.substring(this.position, this.source.length());
            this.position = this.source.length();
            return rest;
        }
    }

    @Override
    public String toString() {
        return this.source.substring(this.position);
    }
}
