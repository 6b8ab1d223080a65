/*
 * Turns user-typed server addresses (plain host, host:port, or a bracketed IPv6 literal with
 * optional port) into host/port endpoints. parse does the splitting, and candidates builds the
 * ordered list of endpoints to try. candidates either keeps the explicit port or strips the port
 * text and offers the two Bedrock ports. preferred takes the first candidate. tryParsePort reports
 * any unusable port as -1, and every caller treats non-positive values as "no port".
 */
package com.brivilin.core.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Parses server addresses (host, host:port, [ipv6]:port) into host/port endpoints. */
public final class ServerAddressResolver {
    public static final int BEDROCK_DEFAULT_PORT = 19132;
    public static final int BEDROCK_ALT_PORT = 19133;
    public static final int JAVA_DEFAULT_PORT = 25565;

    /**
     * A record, so two endpoints with the same host and port are equal; candidates relies on this
     * to drop duplicates.
     */
    public record Endpoint(String host, int port) {}

    private ServerAddressResolver() {}

    public static Endpoint parse(String address, int fallbackPort) {
        if (address == null) {
            return new Endpoint("", fallbackPort);
        }
        String trimmed = address.trim();
        if (trimmed.isEmpty()) {
            return new Endpoint("", fallbackPort);
        }

        // A leading bracket means an IPv6 literal: "[::1]:19133" gives host "::1" and port 19133,
        // while "[::1]" keeps fallbackPort. Since index 0 is '[', end is never 0, so end > 0 only
        // fails when ']' is missing, and then the whole string is kept as the host.
        if (trimmed.charAt(0) == '[') {
            int end = trimmed.indexOf(']');
            if (end > 0) {
                String host = trimmed.substring(1, end);
                String remainder = trimmed.substring(end + 1);
                int port = fallbackPort;
                if (remainder.startsWith(":")) {
                    int parsed = tryParsePort(remainder.substring(1));
                    if (parsed > 0) {
                        port = parsed;
                    }
                }
                return new Endpoint(host, port);
            }
            return new Endpoint(trimmed, fallbackPort);
        }

        int firstColon = trimmed.indexOf(':');
        int lastColon = trimmed.lastIndexOf(':');
        // Only exactly one colon, not first and not last, counts as a port separator, so
        // unbracketed IPv6 like "::1" falls through untouched.
        if (firstColon == lastColon && firstColon > 0 && firstColon < trimmed.length() - 1) {
            int parsed = tryParsePort(trimmed.substring(firstColon + 1));
            if (parsed > 0) {
                return new Endpoint(trimmed.substring(0, firstColon), parsed);
            }
            // An unusable port such as "host:abc" keeps the whole text, colon included, as the
            // host.
            return new Endpoint(trimmed, fallbackPort);
        }

        return new Endpoint(trimmed, fallbackPort);
    }

    /** Endpoints to try: the explicit port if one is given, otherwise the default Bedrock ports. */
    public static List<Endpoint> candidates(String address, int fallbackPort) {
        // LinkedHashSet keeps insertion order and drops a duplicate endpoint.
        Set<Endpoint> ordered = new LinkedHashSet<>();
        if (address == null || address.trim().isEmpty()) {
            // fallbackPort is only used here; every other path uses the explicit port or the
            // Bedrock constants.
            return List.of(new Endpoint("", fallbackPort));
        }

        String trimmed = address.trim();
        Integer explicitPort = null;
        if (trimmed.startsWith("[")) {
            int end = trimmed.indexOf(']');
            if (end > 0 && trimmed.length() > end + 1 && trimmed.charAt(end + 1) == ':') {
                // explicitPort may end up -1 for text like "[::1]:x"; the check below treats that
                // like no port.
                explicitPort = tryParsePort(trimmed.substring(end + 2));
            }
        } else if (trimmed.indexOf(':') == trimmed.lastIndexOf(':') && trimmed.indexOf(':') > 0
                && trimmed.lastIndexOf(':') < trimmed.length() - 1) {
            explicitPort = tryParsePort(trimmed.substring(trimmed.lastIndexOf(':') + 1));
        }

        if (explicitPort != null && explicitPort > 0) {
            // parse splits the text again; passing explicitPort as its fallback makes both routes
            // agree on the port.
            ordered.add(parse(trimmed, explicitPort));
        } else {
            String host = trimmed;
            if (trimmed.startsWith("[")) {
                int end = trimmed.indexOf(']');
                if (end > 0) host = trimmed.substring(0, end + 1);
            } else if (trimmed.indexOf(':') == trimmed.lastIndexOf(':') && trimmed.indexOf(':') > 0) {
                host = trimmed.substring(0, trimmed.lastIndexOf(':'));
            }
            // With no usable port, "host:abc" yields host:19132 followed by host:19133.
            ordered.add(parse(host, BEDROCK_DEFAULT_PORT));
            ordered.add(parse(host, BEDROCK_ALT_PORT));
        }

        return new ArrayList<>(ordered);
    }

    /**
     * Returns the explicit-port endpoint when one was given, else the 19132 endpoint.
     */
    public static Endpoint preferred(String address, int fallbackPort) {
        List<Endpoint> candidates = candidates(address, fallbackPort);
        return candidates.isEmpty() ? new Endpoint("", fallbackPort) : candidates.get(0);
    }

    /**
     * Returns the port only for 1..65535. Null, empty, non-numeric or out-of-range text gives -1;
     * "-5" parses but is rejected by the range check.
     */
    private static int tryParsePort(String value) {
        if (value == null || value.isEmpty()) {
            return -1;
        }
        try {
            int port = Integer.parseInt(value);
            return port >= 1 && port <= 65535 ? port : -1;
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }
}
