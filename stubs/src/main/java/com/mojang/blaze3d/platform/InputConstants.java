// Stand-in for Blaze3D's InputConstants: the input type enum only.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
