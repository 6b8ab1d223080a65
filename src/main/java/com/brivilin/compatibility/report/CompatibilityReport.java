package com.brivilin.compatibility.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Represents a compatibility report for a Java server.
 * 
 * <p>This class contains information about translation capabilities and limitations
 * when bridging Bedrock clients to Java servers. It uses a builder pattern for
 * easy construction and is immutable once built.
 * 
 * <p>Example usage:
 * <pre>{@code
 * CompatibilityReport report = CompatibilityReport.builder("java.example.com:25565")
 *     .serverVersion("1.21.1")
 *     .addCapability("Login", Capability.Status.SUPPORTED)
 *     .addCapability("Chunk Translation", Capability.Status.SUPPORTED)
 *     .addCapability("Custom Add-on Features", Capability.Status.PARTIAL, 
 *         "Basic add-on entity support")
 *     .build();
 * }</pre>
 */
public final class CompatibilityReport {
    /**
     * The server address this report is for.
     */
    private final String serverAddress;
    
    /**
     * The detected server version.
     */
    private final String serverVersion;
    
    /**
     * The capabilities in this report.
     */
    private final List<Capability> capabilities;
    
    /**
     * Private constructor for builder.
     */
    private CompatibilityReport(Builder builder) {
        // A null address passes through builder() unchecked and is rejected only here, so the
        // NullPointerException surfaces at build(), not when the builder is created.
        this.serverAddress = Objects.requireNonNull(builder.serverAddress, "serverAddress cannot be null");
        // A null or never-set version becomes "Unknown", so getServerVersion() never returns null.
        this.serverVersion = Objects.requireNonNullElse(builder.serverVersion, "Unknown");
        // List.copyOf snapshots the builder's list into an unmodifiable one, so capabilities added
        // after build() do not reach this report. It also throws NullPointerException if any added
        // capability is null.
        this.capabilities = List.copyOf(builder.capabilities);
    }
    
    /**
     * Gets the server address.
     * 
     * @return the server address
     */
    public String getServerAddress() {
        return serverAddress;
    }
    
    /**
     * Gets the server version.
     * 
     * @return the server version
     */
    public String getServerVersion() {
        return serverVersion;
    }
    
    /**
     * Gets all capabilities in this report.
     * 
     * @return an immutable list of capabilities
     */
    public List<Capability> getCapabilities() {
        // The list is unmodifiable, so callers cannot change the report through it; add, remove or
        // set throws UnsupportedOperationException.
        return capabilities;
    }
    
    /**
     * Gets the count of supported capabilities.
     * 
     * @return the number of supported capabilities
     */
    public int getSupportedCount() {
        // Each count walks the whole list. The switch in toString covers exactly three statuses,
        // so the three counts always add up to the list size.
        return (int) capabilities.stream()
            .filter(c -> c.status() == Capability.Status.SUPPORTED)
            .count();
    }
    
    /**
     * Gets the count of partial capabilities.
     * 
     * @return the number of partial capabilities
     */
    public int getPartialCount() {
        return (int) capabilities.stream()
            .filter(c -> c.status() == Capability.Status.PARTIAL)
            .count();
    }
    
    /**
     * Gets the count of unsupported capabilities.
     * 
     * @return the number of unsupported capabilities
     */
    public int getUnsupportedCount() {
        return (int) capabilities.stream()
            .filter(c -> c.status() == Capability.Status.UNSUPPORTED)
            .count();
    }
    
    /**
     * Returns a formatted text representation of this report.
     * 
     * @return a formatted string listing each capability with a status icon
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BedrockBridge Compatibility Report\n");
        sb.append("Server: ").append(serverAddress).append("\n");
        sb.append("Version: ").append(serverVersion).append("\n\n");
        
        // Entries print in the order they were added, and a name added twice prints twice.
        for (Capability cap : capabilities) {
            // This switch expression has no default, so adding a new Status constant stops
            // compilation here until it is given an icon.
            String icon = switch (cap.status()) {
                case SUPPORTED -> "\u2713";
                case PARTIAL -> "\u26a0";
                case UNSUPPORTED -> "\u2717";
            };
            
            sb.append(icon).append(" ").append(cap.name());
            // Entries added without a detail carry an empty string and print as the name alone,
            // with no " - " separator.
            if (!cap.detail().isEmpty()) {
                sb.append(" - ").append(cap.detail());
            }
            sb.append("\n");
        }
        
        return sb.toString();
    }
    
    /**
     * Creates a new builder for constructing compatibility reports.
     * 
     * @param serverAddress the server address
     * @return a new builder instance
     */
    public static Builder builder(String serverAddress) {
        return new Builder(serverAddress);
    }
    
    /**
     * Builder for constructing CompatibilityReport instances.
     * Uses method chaining for a fluent API.
     */
    public static final class Builder {
        /**
         * The server address.
         */
        private final String serverAddress;
        
        /**
         * The server version.
         */
        private String serverVersion;
        
        /**
         * The list of capabilities being built.
         */
        private final List<Capability> capabilities = new ArrayList<>();
        
        /**
         * Private constructor.
         */
        private Builder(String serverAddress) {
            this.serverAddress = serverAddress;
        }
        
        /**
         * Sets the server version.
         * 
         * @param serverVersion the server version (can be null)
         * @return this builder for chaining
         */
        public Builder serverVersion(String serverVersion) {
            this.serverVersion = serverVersion;
            return this;
        }
        
        /**
         * Adds a capability to the report.
         * 
         * @param capability the capability to add
         * @return this builder for chaining
         */
        public Builder addCapability(Capability capability) {
            // No null or duplicate check happens here. A repeated name becomes a second entry, and
            // a null capability fails only at build().
            this.capabilities.add(capability);
            return this;
        }
        
        /**
         * Adds a capability with no detail message.
         * 
         * @param name the capability name
         * @param status the capability status
         * @return this builder for chaining
         */
        public Builder addCapability(String name, Capability.Status status) {
            return addCapability(new Capability(name, status, ""));
        }
        
        /**
         * Adds a capability with a detail message.
         * 
         * @param name the capability name
         * @param status the capability status
         * @param detail the detail message
         * @return this builder for chaining
         */
        public Builder addCapability(String name, Capability.Status status, String detail) {
            return addCapability(new Capability(name, status, detail));
        }
        
        /**
         * Builds the compatibility report.
         * 
         * @return a new immutable CompatibilityReport instance
         */
        public CompatibilityReport build() {
            // The builder stays usable after build(). Each call produces a separate report from
            // the list as it stands at that moment.
            return new CompatibilityReport(this);
        }
    }
}
