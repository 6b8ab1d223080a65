// Stand-in for Brigadier's CommandSyntaxException: a parse error with the input and where it happened.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }

    /** The message, then the input up to where parsing stopped, marked {@code <--[HERE]}. */
    @Override
    public String getMessage() {
        return super.getMessage() + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]";
    }
}
