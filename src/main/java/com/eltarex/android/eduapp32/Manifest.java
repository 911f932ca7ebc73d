/*
 * Holds this app's C2D_MESSAGE permission name as a string constant.
 */
package com.eltarex.android.eduapp32;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.eltarex.android.eduapp32.permission.C2D_MESSAGE";
    }
}
