/*
 * Gives access to the ByteArrayOutputStream internal buffer without copying it, and only the first
 * size() bytes hold written data.
 */
package com.belviren.sdk.internal.util;

import java.io.ByteArrayOutputStream;

public class NoCopyByteArrayOutputStream extends ByteArrayOutputStream {

	public NoCopyByteArrayOutputStream() {
		super();
	}

	public NoCopyByteArrayOutputStream(byte[] buffer, int offset) {
		super();
		this.buf = buffer;
		this.count = offset;
	}

	public NoCopyByteArrayOutputStream(int size) {
		super(size);
	}

	public byte[] getByteArray() {
		return buf;
	}
}
