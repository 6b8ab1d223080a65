/*
 * Base for named adapters that each declare a minimum Version they handle; subclasses supply adapt
 * and cleanup, and the registry calls cleanup when an adapter is replaced or removed.
 */
package com.brivilin.compatibility.version;

import com.brivilin.core.util.Version;

import java.util.Objects;

public abstract class VersionAdapter {
    private final Version supportedVersion;
    private final String adapterName;

    protected VersionAdapter(Version supportedVersion, String adapterName) {
        this.supportedVersion = Objects.requireNonNull(supportedVersion, "supportedVersion cannot be null");
        this.adapterName = Objects.requireNonNull(adapterName, "adapterName cannot be null");
    }

    public Version getSupportedVersion() {
        return supportedVersion;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public boolean supports(Version version) {
        // Several adapters can match one version; the registry chooses among those that pass this
        // check.
        return version.isAtLeast(supportedVersion);
    }

    public abstract void adapt();

    public abstract void cleanup();

    @Override
    public String toString() {
        return adapterName + " (supports " + supportedVersion + ")";
    }
}
