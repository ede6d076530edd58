package com.zensatro.myscript.internal.engine;

/**
 * <p>
 *  Native float type.
 * </p>
 */
public final class Float32 extends NativeType implements IFloat32 {

    /**
     * <p>
     *  Create the C representation of the {@code VO_FLOAT} type.
     * </p>
     *
     * @exception OutOfMemoryError
     *  The system run short of memory.
     */
    public Float32() {
    	super(4/* VO_FLOAT sizeof */);
    }

    /**
     * <p>
     *  Create a range of C-compatible {@code VO_FLOAT} value.
     * </p>
     * <p>
     *  The returned array length is 'length'.
     * </p>
     *
     * @param length
     *  The number of elements to create.
     * @return
     *  The created array object.
     * @throws IllegalArgumentException
     *  Invalid argument: the input parameter {@code length} is lower or equal to 0.
     * @throws OutOfMemoryError
     *  The system run short of memory.
     */
    public static final Float32[] newArray(final int length) throws IllegalArgumentException {
    	if (length <= 0)
    		throw new IllegalArgumentException("invalid length: must be > 0");

    	/* Resulting array */
    	final Float32[] resultArray = new Float32[length];

		/* Size as multiple of native data type */
    	final int dataSize = 4 * length;

		/* Align data types using single buffer */
    	final BufferProvider bufferProvider = new BufferProvider(dataSize);

		/* Populate and reference */
		for (int index = 0, offset = 0, size = 4; index < length; index++, offset += size) {
	    	Float32 element = new Float32();

	    	element.setOffset(offset);
			element.setBufferProvider(bufferProvider);

			resultArray[index] = element;
		}

    	return resultArray;
    }

    /**
     * <p>
     *  Create a range of C-compatible {@code VO_FLOAT} value.
     * </p>
     * <p>
     *  The returned array length is 'array.length'.
     * </p>
     *
     * @param array
     *  The array containing float values.
     * @return
     *  The created array object.
     * @throws NullPointerException
     *  Invalid argument: the input parameter {@code array} is null.
     * @throws IllegalArgumentException
     *  Invalid argument: the input parameter {@code array} is empty.
     * @throws OutOfMemoryError
     *  The system run short of memory.
     */
    public static final Float32[] newArray(final float[] array) throws NullPointerException, IllegalArgumentException {
    	if (array == null)
    		throw new NullPointerException("invalid values: null is not allowed");

    	if (array.length == 0)
    		throw new IllegalArgumentException("invalid values: empty array is not allowed");

    	/* Resulting array */
    	final Float32[] resultArray = new Float32[array.length];

			/* Size as multiple of native data type */
    	final int dataSize = 4 * resultArray.length;

			/* Align data types using single buffer */
    	final BufferProvider bufferProvider = new BufferProvider(dataSize);

		/* Populate and reference */
		for (int index = 0, offset = 0, size = 4; index < resultArray.length; index++, offset += size) {
	    	Float32 element = new Float32();

	    	element.setOffset(offset);
			element.setBufferProvider(bufferProvider);

		/* Set value */
	    	element.set(array[index]);
			resultArray[index] = element;
		}

		return resultArray;
    }

    /**
     * <p>
     *  Create a range of C-compatible {@code VO_FLOAT} value.
     * </p>
     * <p>
     *  The returned array length is '[offset, length]' if the range is in the {@code values} array bounds.
     * </p>
     *
     * @param values
     *  The array containing float values.
     * @param offset
     *  The index of the first float value to use in values.
     * @param length
     *  The number of values to use in values.
     * @return
     *  The created array object.
     * @throws NullPointerException
     *  Invalid argument: the input parameter {@code values} is null.
     * @throws IndexOutOfBoundsException
     *  Invalid argument: the input parameter {@code offset} is out of bounds.
     * @throws IllegalArgumentException
     *  Invalid argument: the input parameter {@code values} is empty or out of bounds ([offset,length] out of range).
     * @throws OutOfMemoryError
     *  The system run short of memory.
     */
    public static final Float32[] newArray(final float[] values,int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {
    	if (values == null)
    		throw new NullPointerException("invalid values: null is not allowed");

    	if (values.length == 0)
    		throw new IllegalArgumentException("invalid values: empty array is not allowed");

    	if (offset < 0)
    		throw new IndexOutOfBoundsException("invalid offset: must be >= 0");

    	if (offset >= values.length)
    		throw new IndexOutOfBoundsException("invalid offset: must be < " + values.length);

    	if (length <= 0)
    		throw new IllegalArgumentException("invalid length: must be > 0");

    	if (length > values.length)
    		throw new IllegalArgumentException("invalid length: out of range");

    	if (offset + length > values.length)
    		throw new IllegalArgumentException("invalid offset / length pair: out of range");

    	/* Resulting array */
    	final Float32[] resultArray = new Float32[length];

			/* Size as multiple of native data type */
    	final int dataSize = 4 * resultArray.length;

			/* Align data types using single buffer */
    	final BufferProvider bufferProvider = new BufferProvider(dataSize);

		/* Populate and reference */
		for (int index = offset, offsetStorage = 0, offsetResult = 0, size = 4; index < offset + length; index++, offsetStorage += size, offsetResult++) {
			Float32 element = new Float32();

			element.setOffset(offsetStorage);
			element.setBufferProvider(bufferProvider);

		/* Set value */
			element.set(values[index]);
			resultArray[offsetResult] = element;
		}

		return resultArray;
    }

    /**
     * <p>
     *  Return a double equivalent array of the given range.
     * </p>
     * <p>
     *  The returned array is packed as follows:<br>
     *  'doubleArray[index] = floatArray[index]'
     * </p>
     *
     * @param array
     *  The array containing float values.
     * @return
     *  The packed double array.
     * @throws NullPointerException
     *  Invalid argument: the input parameter {@code array} is null.
     */
    public static double[] toDoubleArray(final Float32[] array) throws NullPointerException {
    	if (array == null)
    		throw new NullPointerException("invalid array: null is not allowed");

    	final double[] result = new double[array.length];

		for (int index = 0; index < array.length; index++)
			result[index] = array[index].get();

    	return result;
    }

    /**
     * <p>
     *  Return a double equivalent array of the given range.
     * </p>
     * <p>
     *  The returned array is packed as follows:<br>
     *  'doubleArray[0...length] = floatArray[offset...offset + length]'.
     * </p>
     *
     * @param array
     *  The array containing float values.
     * @param offset
     *  The index of the first float value to use in array.
     * @param length
     *  The number of values to use in array.
     * @return
     *  The packed double array.
     * @throws NullPointerException
     *  Invalid argument: the input parameter {@code array} is null.
     * @throws IndexOutOfBoundsException
     *  Invalid argument: the input parameter {@code offset} is out of bounds.
     * @throws IllegalArgumentException
     *  Invalid argument: the input parameter {@code length} is negative or [offset,length] is out of range.
     */
    public static double[] toDoubleArray(final Float32[] array,int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {
    	if (array == null)
    		throw new NullPointerException("invalid array: null is not allowed");

    	if (offset < 0)
    		throw new IndexOutOfBoundsException("invalid offset: must be >= 0");

    	if (offset >= array.length)
    		throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);

    	if (length < 0)
    		throw new IllegalArgumentException("invalid length: must be >= 0");

    	if (length > array.length)
    		throw new IllegalArgumentException("invalid length: out of range");

    	if (offset + length > array.length)
    		throw new IllegalArgumentException("invalid offset / length pair: out of range");

    	/* Resulting array */
    	final double[] result = new double[length];

		for (int index = offset, packedOffset = 0; index < offset + length; index++, packedOffset++)
			result[packedOffset] = array[index].get();

    	return result;
    }

    /**
     * <p>
     *  Return a float equivalent array of the given range.
     * </p>
     * <p>
     *  The returned array maps the original range.
     * </p>
     *
     * @param array
     *  The array containing float values.
     * @return
     *  The packed float array.
     * @throws NullPointerException
     *  Invalid argument: the input parameter {@code array} is null.
     */
    public static float[] toFloatArray(final Float32[] array) throws NullPointerException {
    	if (array == null)
    		throw new NullPointerException("invalid array: null is not allowed");

    	final float[] result = new float[array.length];

		for (int index = 0; index < array.length; index++)
			result[index] = array[index].get();

    	return result;
    }

    /**
     * <p>
     *  Return a float equivalent array of the given range.
     * </p>
     * <p>
     *  The returned array maps the [offset, length] subrange of the original array.
     * </p>
     *
     * @param array
     *  The array containing float values.
     * @param offset
     *  The index of the first float value to use in array.
     * @param length
     *  The number of values to use in array.
     * @return
     *  The packed float array.
     * @throws NullPointerException
     *  Invalid argument: the input parameter {@code array} is null.
     * @throws IndexOutOfBoundsException
     *  Invalid argument: the input parameter {@code offset} is out of bounds.
     * @throws IllegalArgumentException
     *  Invalid argument: the input parameter {@code length} is negative or [offset,length] is out of range.
     */
    public static float[] toFloatArray(final Float32[] array,int offset, int length) throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {
    	if (array == null)
    		throw new NullPointerException("invalid array: null is not allowed");

    	if (offset < 0)
    		throw new IndexOutOfBoundsException("invalid offset: must be >= 0");

    	if (offset >= array.length)
    		throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);

    	if (length < 0)
    		throw new IllegalArgumentException("invalid length: must be >= 0");

    	if (length > array.length)
    		throw new IllegalArgumentException("invalid length: out of range");

    	if (offset + length > array.length)
    		throw new IllegalArgumentException("invalid offset / length pair: out of range");

    	/* Resulting array */
    	final float[] result = new float[length];

		for (int index = offset, packedOffset = 0; index < offset + length; index++, packedOffset++)
			result[packedOffset] = array[index].get();

    	return result;
    }

    /**
     * <p>
     *  Retrieve the raw value of the C-style {@code VO_FLOAT} value as Java primitive type.
     * </p>
     *
     * @return
     *  The current value.
     */
    @Override
    public final float get() {
    	return getByteBuffer().getFloat(getOffset());
    }

    /**
     * <p>
     *  Interpret the primitive type as C-style {@code VO_FLOAT} value before value assignment.
     * </p>
     *
     * @param data
     *  The value that the C-style native type should interpret.
     * @throws IllegalArgumentException
     *  Invalid argument: the parameter {@code data} is NaN, infinite or lies out of the -3.4028235e+38f ... 3.4028235e+38f bounds.
     */
    @Override
    public final void set(final float data) throws IllegalArgumentException {
    	if ((data < -Float.MAX_VALUE) || (data > Float.MAX_VALUE) || Float.isNaN(data) || Float.isInfinite(data))
    	    throw new IllegalArgumentException("invalid value: " + data + " does not lie in the " +  -Float.MAX_VALUE + " ... " + Float.MAX_VALUE + " range");
	    /* Value assignment */
    	getByteBuffer().putFloat(getOffset(), data);
    }

    /**
     * <p>
     *  Retrieves the current {@code VO_FLOAT} interpreted value as a printable string.
     * </p>
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
    	return String.valueOf(get());
    }
}
