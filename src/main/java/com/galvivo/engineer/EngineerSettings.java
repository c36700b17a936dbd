/*
 * One shared settings object; logEnabled is a plain public field, false until set.
 */
package com.galvivo.engineer;

public class EngineerSettings {
    private static final EngineerSettings instance = new EngineerSettings();
    public boolean logEnabled;

    public static EngineerSettings getInstance() {
        return instance;
    }
}
