package com.belviren.common.message;

import java.io.InputStream;
import java.io.OutputStream;

/**
 All Codec implementations should extend this interface for 
 encoding and decoding an MNode.
 */
public interface Codec {
    /** encode an MNode */
    public void encode(MNode pNode, OutputStream pOut);

    /** decode an MNode */
    public MNode decode(InputStream pIn);
}
