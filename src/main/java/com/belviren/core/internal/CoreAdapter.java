package com.belviren.core.internal;

/**
 *  Marker interface for Core adapters.
 *
 */
public interface CoreAdapter {

}
