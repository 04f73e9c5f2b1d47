/*
 * Exposes one app-specific permission name as a constant in a nested class.
 */
package com.garlerio.realvolcanosimulator;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.garlerio.realvolcanosimulator.permission.C2D_MESSAGE";

    }
}
