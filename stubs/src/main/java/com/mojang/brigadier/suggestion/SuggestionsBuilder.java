// Stand-in for Brigadier's SuggestionsBuilder: collects the suggested texts that fit what is typed so far.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> texts = new ArrayList<>();

    /** @param remaining the part of the argument typed so far */
    public SuggestionsBuilder(String remaining) { this.remaining = remaining; }

    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(String text) {
        if (text.startsWith(remaining) && !texts.contains(text)) texts.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(List.copyOf(texts)); }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
