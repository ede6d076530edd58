/*
 * Describes a block of native-ordered memory by a size and an offset into a buffer obtained from
 * an IBufferProvider. Addresses and offsets are built by adding this object's own offset to the
 * provider's, so a value can sit inside a buffer shared through setBufferProvider. With no
 * provider set, a private BufferProvider is created on first use. It allocates a direct buffer in
 * native byte order on first access, and only when its size is above zero.
 */
package com.zensatro.myscript.internal.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class NativeType implements IBufferProvider
{

	NativeType()
	{
	}

	/**
	 * Size must be positive when assertions are enabled; offset 0 places the value at the start of
	 * its buffer.
	 */
	NativeType(int size)
	{
		assert size > 0 : "invalid size: must be > 0";
		this.offset = 0;
		this.size = size;
	}

	/* (non-Javadoc)
	 * @see com.zensatro.myscript.internal.engine.IBufferProvider#getAddress()
	 */
	public final long getAddress()
	{
		return getBufferProvider().getAddress() + offset;
	}

	/**
	 * Creates a private provider of the current size on first call, so setBufferProvider has to
	 * come before any access for a shared buffer to be used.
	 */
	final IBufferProvider getBufferProvider()
	{
		if (bufferProvider == null)
			bufferProvider = new BufferProvider(size);
		return bufferProvider;
	}

	/* (non-Javadoc)
	 * @see com.zensatro.myscript.internal.engine.IBufferProvider#getByteBuffer()
	 */
	public final ByteBuffer getByteBuffer()
	{
		return getBufferProvider().getByteBuffer();
	}

	/* (non-Javadoc)
	 * @see com.zensatro.myscript.internal.engine.IBufferProvider#getOffset()
	 */
	public int getOffset()
	{
		// Offsets add up through the provider chain; a private BufferProvider contributes 0.
		return offset + getBufferProvider().getOffset();
	}

	public final int getSize()
	{
		return size;
	}

	final void setBufferProvider(IBufferProvider bufferProvider)
	{
		this.bufferProvider = bufferProvider;
	}

	void setOffset(int offset)
	{
		this.offset = offset;
	}

	/* (non-Javadoc)
	 * @see com.zensatro.myscript.internal.engine.IBufferProvider#setSize(int)
	 */
	public void setSize(int size)
	{
		this.size = size;
	}

	private IBufferProvider bufferProvider;

	private int offset;

	private int size;

	static final class BufferProvider implements IBufferProvider
	{

		BufferProvider()
		{
		}

		BufferProvider(int size)
		{
			this.size = size;
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IBufferProvider#getAddress()
		 */
		public final long getAddress()
		{
			if (address == 0)
				allocateBuffer();
			assert address == Library.voGetDirectBufferAddress(buffer);
			return address;
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IBufferProvider#getByteBuffer()
		 */
		public final ByteBuffer getByteBuffer()
		{
			if (buffer == null)
				allocateBuffer();
			return buffer;
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IBufferProvider#getOffset()
		 */
		public final int getOffset()
		{
			return 0;
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IBufferProvider#setSize(int)
		 */
		public final void setSize(int size)
		{
			// The size can only change before allocation, since allocateBuffer reads it once.
			assert buffer == null;
			this.size = size;
		}

		/**
		 * With size 0 nothing is allocated, leaving buffer null and address 0.
		 */
		private final void allocateBuffer()
		{
			assert buffer == null;
			assert address == 0;
			if (size > 0)
			{
				buffer = ByteBuffer.allocateDirect(size);
				buffer.order(ByteOrder.nativeOrder());
				address = Library.voGetDirectBufferAddress(buffer);
			}
		}

		private ByteBuffer buffer;

		private long address;

		private int size;

	}

}
