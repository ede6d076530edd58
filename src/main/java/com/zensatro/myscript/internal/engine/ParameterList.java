/*
 * Lays out a native parameter block in one buffer. Each inner parameter object calls declare on
 * its enclosing list when constructed. declare appends the value at the current end, records its
 * type code and offset in the next of 32 slots, and grows the buffer to fit the values plus one
 * pointer-width slot per parameter. applyOffsets then writes the absolute address of each value
 * into those trailing slots. All parameters must be declared before the buffer is first touched,
 * because it is sized once when allocated and BufferProvider.setSize asserts it does not yet
 * exist.
 */
package com.zensatro.myscript.internal.engine;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public abstract class ParameterList extends NativeType
{

	protected ParameterList()
	{
	}

	/**
	 * Writes the absolute address of each parameter's value into the i-th pointer slot after the
	 * values, in declaration order. getAddress allocates the buffer if needed, so no declare may
	 * follow this call.
	 */
	final void applyOffsets()
	{
		IBufferProvider bufferProvider = getBufferProvider();
		ByteBuffer byteBuffer = bufferProvider.getByteBuffer();
		long address = bufferProvider.getAddress();
		// The table starts at getSize(), the end of the value area. With an Int32 and a Float64 on
		// 8-byte pointers, the values span bytes 0..11, so address+0 goes to byte 12 and address+4
		// to byte 20.
		int pos = getSize();
		for (int i = 0; i < count; ++i)
		{
			switch (Library.SIZE_OF_POINTER)
			{
			case 4:
				// On 4-byte pointers the address is cut to its low 32 bits to fit the slot.
				byteBuffer.putInt(pos, (int)(address + offsets[i]));
				break;
			case 8:
				byteBuffer.putLong(pos, address + offsets[i]);
				break;
			default:
				assert false : "unreachable code";
				break;
			}
			pos += Library.SIZE_OF_POINTER;
		}
	}

	/**
	 * Appends a value of size bytes and returns its offset. Trace with 8-byte pointers: an Int32
	 * gets offset 0, size becomes 4 and the buffer 4+1*8=12. A following Float64 then gets offset
	 * 4, size 12 and a buffer of 12+2*8=28. Values are packed back to back with no padding.
	 */
	final int declare(int size, int type)
	{
		int offset = getSize();
		setSize(offset + size);
		// Only 32 slots exist; a 33rd declare throws ArrayIndexOutOfBoundsException here.
		signature[count] = type;
		offsets[count] = offset;
		++count;
		// count has already been incremented, so the reserve includes the new parameter's own
		// pointer slot.
		getBufferProvider().setSize(offset + size + count * Library.SIZE_OF_POINTER);
		return offset;
	}

	/**
	 * Keeps a reference to the buffer of each current pointee; Pointer.set removes the old entry
	 * and adds the new one.
	 */
	private final List pointees = new LinkedList();

	/**
	 * Type code of each declared parameter, indexed 0..count-1 in declaration order.
	 */
	final int[] signature = new int[32];

	/**
	 * Offset of each parameter's value from the start of the buffer, parallel to signature.
	 */
	final int[] offsets = new int[32];

	/**
	 * Number of declared parameters, and so the number of pointer slots reserved after the values.
	 */
	int count = 0;

	/**
	 * Base for every parameter kind. As an inner class, its constructor declares into the
	 * enclosing list, so the order in which parameters are constructed fixes the layout.
	 */
	private class Parameter
	{

		// type is the native parameter type code recorded in the signature
		Parameter(int size, int type)
		{
			this.offset = declare(size, type);
		}

		/**
		 * Position of this parameter's value inside the list's buffer, fixed once declared.
		 */
		protected final int offset;

	}

	/**
	 * Holds a raw pointer-width integer at its declared offset in the list's buffer, using the
	 * same 4- or 8-byte switch as the top-level OpaquePointer.
	 */
	public final class OpaquePointer extends Parameter
	{

		public OpaquePointer()
		{
			// Type code 9 is shared with Pointer.
			super(Library.SIZE_OF_POINTER, 9);
		}

		/**
		 * set runs inside the constructor and touches the buffer, allocating it, so no parameter
		 * may be declared after this one.
		 */
		public OpaquePointer(long value)
		{
			super(Library.SIZE_OF_POINTER, 9);
			set(value);
		}

		public final long get()
		{
			return getValue();
		}

		final long getValue()
		{
			long value = 0;
			switch (Library.SIZE_OF_POINTER)
			{
			case 4:
				// On 4-byte pointers the int is sign-extended when widened to long.
				value = getByteBuffer().getInt(offset);
				break;
			case 8:
				value = getByteBuffer().getLong(offset);
				break;
			default:
				assert false : "unreachable code";
				break;
			}
			return value;
		}

		public final void set(long value)
		{
			switch (Library.SIZE_OF_POINTER)
			{
			case 4:
				getByteBuffer().putInt(offset, (int)value);
				break;
			case 8:
				getByteBuffer().putLong(offset, value);
				break;
			default:
				assert false : "unreachable code";
				break;
			}
		}

	}

	/**
	 * Refers to a separate NativeType: the slot holds that object's address, and the object itself
	 * is kept for get, getSize and getValue.
	 */
	public final class Pointer extends Parameter
	{

		public Pointer()
		{
			super(Library.SIZE_OF_POINTER, 9);
		}

		/**
		 * As with OpaquePointer(long), set allocates the list's buffer here, so this must be the
		 * last parameter declared.
		 */
		public Pointer(NativeType value)
		{
			super(Library.SIZE_OF_POINTER, 9);
			set(value);
		}

		public final NativeType get()
		{
			return pointee;
		}

		/**
		 * Returns the pointee's size, or 0 with no pointee, not the width of the slot.
		 */
		final int getSize()
		{
			return (pointee != null) ? pointee.getSize() : 0;
		}

		/**
		 * Asks the pointee for its address on each call instead of reading the slot.
		 */
		final long getValue()
		{
			return (pointee != null) ? pointee.getAddress() : 0;
		}

		/**
		 * Replaces the pointee. The previous one's buffer is dropped from pointees first, so
		 * repeated calls do not pile up entries. A null value clears the slot to 0.
		 */
		public final void set(NativeType value)
		{
			if (pointee != null)
			{
				pointees.remove(pointee.getByteBuffer());
				pointee = null;
			}
			long address = 0;
			if (value != null)
			{
				// getAddress allocates the pointee's own buffer on first use.
				address = value.getAddress();
				pointees.add(value.getByteBuffer());
				pointee = value;
			}
			switch (Library.SIZE_OF_POINTER)
			{
			case 4:
				getByteBuffer().putInt(offset, (int)address);
				break;
			case 8:
				getByteBuffer().putLong(offset, address);
				break;
			default:
				assert false : "unreachable code";
				break;
			}
		}

		private NativeType pointee;

	}

	/**
	 * Unsigned 32-bit value in 4 bytes, returned as a long so that the full 0..4294967295 range
	 * fits.
	 */
	public final class UInt32 extends Parameter implements IUInt32
	{

		public UInt32()
		{
			super(4, 6);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt32#get()
		 */
		public final long get()
		{
			// The mask stops sign extension, so stored bits 0xFFFFFFFF read back as 4294967295
			// rather than -1.
			return getByteBuffer().getInt(offset) & 0xFFFFFFFFL;
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt32#set(byte)
		 */
		public final void set(byte value) throws IllegalStateException
		{
			// The byte is masked first, so -1 is stored as 255.
			getByteBuffer().putInt(offset, value & 0x000000FF);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt32#set(int)
		 */
		public final void set(int value) throws IllegalStateException
		{
			// The int is stored as raw bits, so -1 reads back as 4294967295.
			getByteBuffer().putInt(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt32#set(long)
		 */
		public final void set(long value) throws IllegalArgumentException
		{
			// Accepts Integer.MIN_VALUE through 4294967295, and negatives are stored as
			// two's-complement bits: -1 reads back as 4294967295, while 4294967296 throws.
			if (value < Integer.MIN_VALUE || value > 0xFFFFFFFFL)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the 0 ... 4294967295 range");
			getByteBuffer().putInt(offset, (int)value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt32#set(short)
		 */
		public final void set(short value) throws IllegalStateException
		{
			// The short is masked first, so -1 is stored as 65535.
			getByteBuffer().putInt(offset, value & 0x0000FFFF);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

	/**
	 * Reserves 4 bytes with type code 5, but reads and writes only the 2 bytes at its offset.
	 */
	public final class UInt16 extends Parameter implements IUInt16
	{

		public UInt16()
		{
			super(4, 5);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt16#get()
		 */
		public final int get()
		{
			// The mask undoes sign extension, so a stored short of -1 reads back as 65535.
			return getByteBuffer().getShort(offset) & 0x0000FFFF;
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt16#set(byte)
		 */
		public final void set(byte value) throws IllegalStateException
		{
			// The byte is masked first, so -1 is stored as 255.
			getByteBuffer().putShort(offset, (short)(value & 0x00FF));
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt16#set(int)
		 */
		public final void set(int value) throws IllegalStateException
		{
			// Accepts -32768 through 65535. 40000 is narrowed to its 16 bits and reads back as
			// 40000; -1 reads back as 65535, and 65536 throws.
			if (value < Short.MIN_VALUE || value > 0xFFFF)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + 0
				                                   + " ... "
				                                   + 0xFFFF
				                                   + " range");
			getByteBuffer().putShort(offset, (short)value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt16#set(long)
		 */
		public final void set(long value) throws IllegalArgumentException
		{
			// Same bounds as the int overload, applied to a long.
			if (value < Short.MIN_VALUE || value > 0xFFFFL)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + 0
				                                   + " ... "
				                                   + 0xFFFF
				                                   + " range");
			getByteBuffer().putShort(offset, (short) value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt16#set(short)
		 */
		public final void set(short value) throws IllegalStateException
		{
			// Stored as raw bits, so a negative short reads back as its unsigned value.
			getByteBuffer().putShort(offset, value);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

	/**
	 * Reserves 4 bytes with type code 4 but uses only the byte at its offset; get returns a short
	 * so that 0..255 fits.
	 */
	public final class UInt8 extends Parameter implements IUInt8
	{

		public UInt8()
		{
			super(4, 4);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt8#get()
		 */
		public final short get()
		{
			// The mask turns a stored byte of -1 into 255.
			return (short)(getByteBuffer().get(offset) & 0x00FF);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt8#set(byte)
		 */
		public final void set(byte value) throws IllegalStateException
		{
			getByteBuffer().put(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt8#set(int)
		 */
		public final void set(int value) throws IllegalStateException
		{
			// Accepts -128 through 255. 200 is stored as the byte -56 and reads back as 200, while
			// 256 throws.
			if (value < Byte.MIN_VALUE || value > 0x00FF)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + 0
				                                   + " ... "
				                                   + 0x00FF
				                                   + " range");
			getByteBuffer().put(offset, (byte)value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt8#set(long)
		 */
		public final void set(long value) throws IllegalArgumentException
		{
			// Same bounds as the int overload, applied to a long.
			if (value < Byte.MIN_VALUE || value > 0x00FFL)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + 0
				                                   + " ... "
				                                   + 0x00FF
				                                   + " range");
			getByteBuffer().put(offset, (byte) value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IUInt8#set(short)
		 */
		public final void set(short value) throws IllegalStateException
		{
			// Same bounds as the int overload, applied to a short.
			if (value < Byte.MIN_VALUE || value > 0x00FF)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + 0
				                                   + " ... "
				                                   + 0x00FF
				                                   + " range");
			getByteBuffer().put(offset, (byte) value);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

	/**
	 * Signed 64-bit value taking 8 bytes, type code 3.
	 */
	public final class Int64 extends Parameter implements IInt64
	{

		public Int64()
		{
			super(8, 3);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt64#get()
		 */
		public final long get()
		{
			return getByteBuffer().getLong(offset);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt64#set(byte)
		 */
		public final void set(byte value)
		{
			// Widening to long keeps the sign, so -1 stays -1; the narrower overloads need no
			// range check.
			getByteBuffer().putLong(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt64#set(int)
		 */
		public final void set(int value)
		{
			getByteBuffer().putLong(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt64#set(long)
		 */
		public final void set(long value)
		{
			getByteBuffer().putLong(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt64#set(short)
		 */
		public final void set(short value)
		{
			getByteBuffer().putLong(offset, value);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

	/**
	 * Signed 32-bit value taking 4 bytes, type code 2.
	 */
	public final class Int32 extends Parameter implements IInt32
	{

		public Int32()
		{
			super(4, 2);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt32#get()
		 */
		public final int get()
		{
			return getByteBuffer().getInt(offset);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt32#set(byte)
		 */
		public final void set(byte value)
		{
			getByteBuffer().putInt(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt32#set(int)
		 */
		public final void set(int value)
		{
			getByteBuffer().putInt(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt32#set(long)
		 */
		public final void set(long value) throws IllegalArgumentException
		{
			// Values outside the int range, such as 2147483648, throw instead of being truncated.
			if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + Integer.MIN_VALUE
				                                   + " ... "
				                                   + Integer.MAX_VALUE
				                                   + " range");
			getByteBuffer().putInt(offset, (int)value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt32#set(short)
		 */
		public final void set(short value)
		{
			getByteBuffer().putInt(offset, value);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

	/**
	 * Reserves 4 bytes with type code 1, but reads and writes only the 2 bytes at its offset.
	 */
	public final class Int16 extends Parameter implements IInt16
	{

		public Int16()
		{
			super(4, 1);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt16#get()
		 */
		public final short get()
		{
			return getByteBuffer().getShort(offset);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt16#set(byte)
		 */
		public final void set(byte value)
		{
			// Widening a byte to short keeps its sign.
			getByteBuffer().putShort(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt16#set(int)
		 */
		public final void set(int value) throws IllegalArgumentException
		{
			// Values outside the short range, such as 32768, throw instead of wrapping.
			if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + Short.MIN_VALUE
				                                   + " ... "
				                                   + Short.MAX_VALUE
				                                   + " range");
			getByteBuffer().putShort(offset, (short)value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt16#set(long)
		 */
		public final void set(long value) throws IllegalArgumentException
		{
			// Same bounds as the int overload, applied to a long.
			if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + Short.MIN_VALUE
				                                   + " ... "
				                                   + Short.MAX_VALUE
				                                   + " range");
			getByteBuffer().putShort(offset, (short)value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt16#set(short)
		 */
		public final void set(short value)
		{
			getByteBuffer().putShort(offset, value);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

	/**
	 * Reserves 4 bytes with type code 0, but uses only the byte at its offset.
	 */
	public final class Int8 extends Parameter implements IInt8
	{

		public Int8()
		{
			super(4, 0);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt8#get()
		 */
		public final byte get()
		{
			return getByteBuffer().get(offset);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt8#set(byte)
		 */
		public final void set(byte value)
		{
			getByteBuffer().put(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt8#set(int)
		 */
		public final void set(int value) throws IllegalArgumentException
		{
			// Values outside the byte range, such as 128, throw instead of wrapping.
			if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + Byte.MIN_VALUE
				                                   + " ... "
				                                   + Byte.MAX_VALUE
				                                   + " range");
			getByteBuffer().put(offset, (byte)value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt8#set(long)
		 */
		public final void set(long value) throws IllegalArgumentException
		{
			// Same bounds as the int overload, applied to a long.
			if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + Byte.MIN_VALUE
				                                   + " ... "
				                                   + Byte.MAX_VALUE
				                                   + " range");
			getByteBuffer().put(offset, (byte)value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IInt8#set(short)
		 */
		public final void set(short value) throws IllegalArgumentException
		{
			// Same bounds as the int overload, applied to a short.
			if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + Byte.MIN_VALUE
				                                   + " ... "
				                                   + Byte.MAX_VALUE
				                                   + " range");
			getByteBuffer().put(offset, (byte)value);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

	/**
	 * Double-precision value taking 8 bytes, type code 8.
	 */
	public final class Float64 extends Parameter implements IFloat64
	{

		public Float64()
		{
			super(8, 8);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IFloat64#get()
		 */
		public final double get()
		{
			return getByteBuffer().getDouble(offset);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IFloat64#set(double)
		 */
		public final void set(double value) throws IllegalArgumentException
		{
			// Comparisons with NaN are always false, so NaN needs the explicit isNaN test;
			// infinities already fail the range test.
			if (value < -Double.MAX_VALUE || value > Double.MAX_VALUE || Double.isNaN(value) ||
			    Double.isInfinite(value))
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + -Double.MAX_VALUE
				                                   + " ... "
				                                   + Double.MAX_VALUE
				                                   + " range");
			getByteBuffer().putDouble(offset, value);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IFloat64#set(float)
		 */
		public final void set(float value) throws IllegalArgumentException
		{
			// The float is widened to double, which is exact, and NaN or infinite floats are
			// rejected the same way.
			if (value < -Double.MAX_VALUE || value > Double.MAX_VALUE || Float.isNaN(value) ||
			    Float.isInfinite(value))
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + -Double.MAX_VALUE
				                                   + " ... "
				                                   + Double.MAX_VALUE
				                                   + " range");
			getByteBuffer().putDouble(offset, value);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

	/**
	 * Single-precision value taking 4 bytes, type code 7.
	 */
	public final class Float32 extends Parameter implements IFloat32
	{

		public Float32()
		{
			super(4, 7);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IFloat32#get()
		 */
		public final float get()
		{
			return getByteBuffer().getFloat(offset);
		}

		/* (non-Javadoc)
		 * @see com.zensatro.myscript.internal.engine.IFloat32#set(float)
		 */
		public final void set(float value) throws IllegalArgumentException
		{
			// Infinities fail this range test, but NaN compares false on both sides and is stored.
			if (value < -Float.MAX_VALUE || value > Float.MAX_VALUE)
				throw new IllegalArgumentException("invalid value: "
				                                   + value
				                                   + " does not lie in the "
				                                   + -Float.MAX_VALUE
				                                   + " ... "
				                                   + Float.MAX_VALUE
				                                   + " range");
			getByteBuffer().putFloat(offset, value);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public final String toString()
		{
			return String.valueOf(get());
		}

	}

}
