// Stand-in for the host: Brigadier's StringReader (a command line with a cursor).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) skip();
    }

    private static boolean unquoted(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && unquoted(peek())) skip();
        return string.substring(start, cursor);
    }

    /** A string between double quotes; a backslash takes the next character as it is. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') throw new CommandSyntaxException("Expected quote at " + cursor);
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '"') return out.toString();
            // A backslash keeps any next character; Brigadier throws unless it escapes the quote
            // or a backslash.
            if (c == '\\' && !canRead()) break;
            out.append(c == '\\' ? string.charAt(cursor++) : c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        // Only double quotes start a quoted string; Brigadier also accepts single quotes.
        return canRead() && peek() == '"' ? readQuotedString() : readUnquotedString();
    }
}
