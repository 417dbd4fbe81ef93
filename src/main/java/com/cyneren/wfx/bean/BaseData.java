/*
 * Adds no fields. The fixed serialVersionUID keeps this class's serialized form stable across
 * builds, but subclasses still need their own.
 */
package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * Common base of the data beans: they are parsed from the server's JSON, passed between screens as
 * Serializable extras and kept in the local cache.
 */
public class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;
}
