/*
 * Captures System.err while a J2BLogger logs at each level. At the default level, error, warning
 * and info are printed but debug is not, and after the level is set to OFF even an error is
 * silenced.
 */
package com.brivilin.core.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class J2BLoggerTest {
    @Test
    void levelLetsThroughItselfAndEverythingMoreSevere() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so each line reaches the buffer before it is read; the finally block
        // puts the real stream back even if an assertion inside fails.
        System.setErr(new PrintStream(out, true));
        try {
            J2BLogger logger = new J2BLogger("J2BLoggerTest");
            logger.error("an error");
            logger.warn("a warning");
            logger.info("an info");
            logger.debug("a debug line");
            assertFalse(logger.isDebugEnabled());
            logger.setLevel(J2BLogger.LogLevel.OFF);
            logger.error("silenced");
        } finally {
            System.setErr(err);
        }
        String printed = out.toString();
        assertTrue(printed.contains("an error") && printed.contains("a warning") && printed.contains("an info"), printed);
        assertFalse(printed.contains("a debug line") || printed.contains("silenced"), printed);
    }
}
