/*
 * Holds custom permission name strings as constants in a nested permission class, so other code
 * can refer to these names without repeating the literal strings.
 */
package com.jalriren.tableup;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.jalriren.tableup.blazingonion.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.jalriren.tableup.blazingonion.MAPS_RECEIVE";
        public static final String RECEIVE_ADM_MESSAGE="com.jalriren.tableup.blazingonion.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA="com.jalriren.tableup.blazingonion.permission.UA_DATA";
    }
}
