/*
 * Checks how ServerAddressResolver parses a typed address into an Endpoint of host and port, and
 * which candidate endpoints it offers to try.
 */
package com.brivilin.core.util;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.core.util.ServerAddressResolver.Endpoint;

import java.util.List;

import org.junit.jupiter.api.Test;

class ServerAddressResolverTest {
    @Test
    void parseHandlesPortsBracketsAndBareIpv6() {
        // Input is trimmed, brackets around an IPv6 host are stripped, a bare IPv6 address is kept
        // whole with the default port, a port above 65535 leaves the whole text as the host, and
        // null gives an empty host.
        assertEquals(new Endpoint("play.example", 19150), ServerAddressResolver.parse(" play.example:19150 ", 1));
        assertEquals(new Endpoint("::1", 19133), ServerAddressResolver.parse("[::1]:19133", 1));
        assertEquals(new Endpoint("::1", 7), ServerAddressResolver.parse("::1", 7));
        assertEquals(new Endpoint("host:99999", 7), ServerAddressResolver.parse("host:99999", 7));
        assertEquals(new Endpoint("", 7), ServerAddressResolver.parse(null, 7));
    }

    @Test
    void candidatesTryBothBedrockPortsOnlyWithoutAnExplicitPort() {
        // A port that does not parse counts as no port, so 19132 and then 19133 are offered and
        // the passed default is ignored; an explicit port gives only that endpoint, and preferred
        // on a bracketed host without a port gives 19132.
        assertEquals(List.of(new Endpoint("h", 19132), new Endpoint("h", 19133)),
                ServerAddressResolver.candidates("h:abc", 1));
        assertEquals(List.of(new Endpoint("h", 25000)), ServerAddressResolver.candidates("h:25000", 1));
        assertEquals(new Endpoint("::1", 19132), ServerAddressResolver.preferred("[::1]", 1));
    }
}
