/*
 * Holds a three-part version and orders it numerically part by part, so 1.9.0 sorts below 1.21.0,
 * where a plain string comparison would put it above; parse builds the value that compareTo and
 * isAtLeast then use.
 */
package com.brivilin.core.util;

/**
 * A major.minor.patch version such as "1.21.30", ordered numerically.
 */
public record Version(int major, int minor, int patch) implements Comparable<Version> {

    /**
     * Parses "1.21", "1.21.30" and the like; missing parts are 0.
     */
    public static Version parse(String text) {
        String[] parts = text.trim().split("\\.");
        if (parts.length > 3) {
            throw new IllegalArgumentException("Not a version: " + text);
        }
        // Slots that the text does not fill stay 0, so "1.21" gives 1.21.0; an empty or
        // non-numeric part makes parseInt throw NumberFormatException.
        int[] numbers = new int[3];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return new Version(numbers[0], numbers[1], numbers[2]);
    }

    public boolean isAtLeast(Version other) {
        return compareTo(other) >= 0;
    }

    @Override
    public int compareTo(Version other) {
        int result = Integer.compare(major, other.major);
        if (result == 0) {
            result = Integer.compare(minor, other.minor);
        }
        // Minor is compared only when major ties, and patch only when both tie; for 1.21.30
        // against 1.21.4 both tie, and 30 > 4 gives a positive result.
        return result != 0 ? result : Integer.compare(patch, other.patch);
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
