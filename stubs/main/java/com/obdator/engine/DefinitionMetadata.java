/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine).
 */
package com.obdator.engine;

/** The signature a detection matched. */
public class DefinitionMetadata {
    private final String mName;

    public DefinitionMetadata(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
