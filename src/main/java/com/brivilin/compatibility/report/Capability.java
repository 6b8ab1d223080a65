package com.brivilin.compatibility.report;

/**
 * One row of a {@link CompatibilityReport}: a feature, how well it is supported, and a detail
 * (empty when there is none).
 */
public record Capability(String name, Status status, String detail) {

    public enum Status {
        SUPPORTED,
        PARTIAL,
        UNSUPPORTED
    }
}
