/*
 * Holds a lazily created shared instance and declares no other state or behavior.
 */
package com.GalteTix.RivaS.managers;

public class PayloadParser {

    private static PayloadParser instance;

    public static PayloadParser getSharedInstance() {
        if (instance == null) {
            instance = new PayloadParser();
        }
        return instance;
    }
}
