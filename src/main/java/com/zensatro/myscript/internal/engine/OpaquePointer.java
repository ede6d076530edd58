/*
 * Holds one pointer-sized integer in its own native-order buffer, read and written as an int when
 * Library.SIZE_OF_POINTER is 4 and as a long when it is 8.
 */
package com.zensatro.myscript.internal.engine;

public final class OpaquePointer extends NativeType
{

	public OpaquePointer()
	{
		super(Library.SIZE_OF_POINTER);
	}

	public OpaquePointer(long value)
	{
		super(Library.SIZE_OF_POINTER);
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
			value = getByteBuffer().getInt(getOffset());
			break;
		case 8:
			value = getByteBuffer().getLong(getOffset());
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
			// On 4-byte pointers only the low 32 bits are kept.
			getByteBuffer().putInt(getOffset(), (int)value);
			break;
		case 8:
			getByteBuffer().putLong(getOffset(), value);
			break;
		default:
			assert false : "unreachable code";
			break;
		}
	}

}
