package com.zensatro.myscript.internal.engine;

/**
 * 64-bit floating-point class.
 */
public final class Float64 extends NativeType implements IFloat64
{
    public Float64()
    {
        // Each element occupies 8 bytes. This matches the 8-byte stride used by every newArray
        // overload and the width of getDouble/putDouble.
        super(8);
    }

    /**
     * Creates a new array of Float64 elements.
     * 
     * @param length The length of the created array.
     * @return The created array.
     * @throws IllegalArgumentException If <code>length</code> is 0 or less.
     */
    public static final Float64[] newArray(final int length) throws IllegalArgumentException
    {
        // Zero is rejected here, so a caller can never get an empty Float64 array from newArray.
        if (length <= 0)
            throw new IllegalArgumentException("invalid length: must be > 0");

        final Float64[] array = new Float64[length];
        // All elements share one buffer of length * 8 bytes, and element i owns bytes i*8 to
        // i*8+7. With length 3, the elements sit at offsets 0, 8 and 16 in a 24-byte buffer.
        final BufferProvider bufferProvider = new BufferProvider(array.length * 8);
        int offset = 0;

        for (int i = 0; i < array.length; ++i, offset += 8)
        {
            final Float64 element = new Float64();
            element.setOffset(offset);
            element.setBufferProvider(bufferProvider);
            array[i] = element;
        }

        return array;
    }

    /**
     * Creates and initializes a new array of Float64 elements.
     * 
     * @param values The values used to initialize the created array.
     * @return The created array.
     * @throws NullPointerException If <code>values</code> is null.
     * @throws IllegalArgumentException If <code>values</code> is an empty array.
     * @throws IllegalArgumentException If one value of <code>values</code> is either Nan or Infinite.
     */
    public static final Float64[] newArray(final double[] values) throws NullPointerException,
            IllegalArgumentException
    {
        if (values == null) throw new NullPointerException("invalid values: null is not allowed");
        if (values.length == 0)
            throw new IllegalArgumentException("invalid values: empty array is not allowed");

        final Float64[] array = new Float64[values.length];
        final BufferProvider bufferProvider = new BufferProvider(array.length * 8);
        int offset = 0;

        for (int i = 0; i < array.length; ++i, offset += 8)
        {
            final Float64 element = new Float64();
            element.setOffset(offset);
            element.setBufferProvider(bufferProvider);
            // set validates each value. A NaN or infinite entry throws partway through the loop
            // and no array is returned.
            element.set(values[i]);
            array[i] = element;
        }

        return array;
    }

    /**
     * Creates and initializes a new array of Float64 elements.
     * 
     * @param values The values used to initialize the created array.
     * @param offset The offset in <code>values</code> to the value to initialize the first element of the created
     *            array.
     * @param length The length of the created array.
     * @return The created array.
     * @throws NullPointerException If <code>values</code> is null.
     * @throws IllegalArgumentException If <code>values</code> is an empty array.
     * @throws IndexOutOfBoundsException If <code>offset</code> is less than 0.
     * @throws IndexOutOfBoundsException If <code>offset</code> is greater than or equal to the length of
     *             <code>values</code>.
     * @throws IllegalArgumentException If <code>length</code> is 0 or less.
     * @throws IllegalArgumentException If <code>length</code> is greater than the length of <code>values</code>.
     * @throws IllegalArgumentException If <code>offset + length</code> is greater than the length of
     *             <code>values</code>.
     * @throws IllegalArgumentException If one value of <code>values</code> is either Nan or Infinite.
     */
    public static final Float64[] newArray(final double[] values, final int offset,
            final int length) throws NullPointerException, IndexOutOfBoundsException,
            IllegalArgumentException
    {
        if (values == null) throw new NullPointerException("invalid values: null is not allowed");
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
        // Both offset and length are positive at this point. This check alone ensures the slice
        // ends inside values. For example, with 5 values, offset 3 and length 3 reach index 5 and
        // are rejected.
        if (offset + length > values.length)
            throw new IllegalArgumentException("invalid offset / length pair: out of range");

        final Float64[] array = new Float64[length];
        final BufferProvider bufferProvider = new BufferProvider(array.length * 8);
        int structOffset = 0;

        // i walks the source slice, j walks the result, and structOffset is the byte position in
        // the new buffer. With offset 2 and length 3, values[2..4] land at bytes 0, 8 and 16,
        // because the buffer always starts at 0 whatever the source offset.
        for (int i = offset, j = 0; i < (offset + length); ++i, ++j, structOffset += 8)
        {
            final Float64 element = new Float64();
            element.setOffset(structOffset);
            element.setBufferProvider(bufferProvider);
            element.set(values[i]);
            array[j] = element;
        }

        return array;
    }

    /**
     * Creates and initializes a new array of Float64 elements.
     * 
     * @param values The values used to initialize the created array.
     * @return The created array.
     * @throws NullPointerException If <code>values</code> is null.
     * @throws IllegalArgumentException If <code>values</code> is an empty array.
     * @throws IllegalArgumentException If one value of <code>values</code> is either Nan or Infinite.
     */
    public static final Float64[] newArray(final float[] values) throws NullPointerException,
            IllegalArgumentException
    {
        if (values == null) throw new NullPointerException("invalid values: null is not allowed");
        if (values.length == 0)
            throw new IllegalArgumentException("invalid values: empty array is not allowed");

        final Float64[] array = new Float64[values.length];
        final BufferProvider bufferProvider = new BufferProvider(array.length * 8);
        int offset = 0;

        for (int i = 0; i < array.length; ++i, offset += 8)
        {
            final Float64 element = new Float64();
            element.setOffset(offset);
            element.setBufferProvider(bufferProvider);
            // Each float is widened and stored as an 8-byte double, so the buffer layout is the
            // same as for the double overloads.
            element.set(values[i]);
            array[i] = element;
        }

        return array;
    }

    /**
     * Creates and initializes a new array of Float64 elements.
     * 
     * @param values The values used to initialize the created array.
     * @param offset The offset in <code>values</code> to the value to initialize the first element of the created
     *            array.
     * @param length The length of the created array.
     * @return The created array.
     * @throws NullPointerException If <code>values</code> is null.
     * @throws IllegalArgumentException If <code>values</code> is an empty array.
     * @throws IndexOutOfBoundsException If <code>offset</code> is less than 0.
     * @throws IndexOutOfBoundsException If <code>offset</code> is greater than or equal to the length of
     *             <code>values</code>.
     * @throws IllegalArgumentException If <code>length</code> is 0 or less.
     * @throws IllegalArgumentException If <code>length</code> is greater than the length of <code>values</code>.
     * @throws IllegalArgumentException If <code>offset + length</code> is greater than the length of
     *             <code>values</code>.
     * @throws IllegalArgumentException If one value of <code>values</code> is either Nan or Infinite.
     */
    public static final Float64[] newArray(final float[] values, final int offset,
            final int length) throws NullPointerException, IndexOutOfBoundsException,
            IllegalArgumentException
    {
        if (values == null) throw new NullPointerException("invalid values: null is not allowed");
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

        final Float64[] array = new Float64[length];
        final BufferProvider bufferProvider = new BufferProvider(array.length * 8);
        int structOffset = 0;

        // Same slice copy as the double overload: the source index starts at offset, but the byte
        // offsets restart at 0.
        for (int i = offset, j = 0; i < (offset + length); ++i, ++j, structOffset += 8)
        {
            final Float64 element = new Float64();
            element.setOffset(structOffset);
            element.setBufferProvider(bufferProvider);
            element.set(values[i]);
            array[j] = element;
        }

        return array;
    }

    /**
     * Fetches the content of the specified array as an array of double.
     * 
     * @param array The array of F64 structures to cache the values from.
     * @return An array of double containing the values stored in the <code>array</code>.
     * @throws NullPointerException If <code>array</code> is null.
     */
    public static double[] toDoubleArray(final Float64[] array) throws NullPointerException
    {
        // An empty array is accepted here and yields an empty double array. A null element throws
        // NullPointerException when its value is read.
        if (array == null) throw new NullPointerException("invalid array: null is not allowed");

        final double[] nativeArray = new double[array.length];

        // Values are copied out, so later changes to the elements do not affect the returned
        // array.
        for (int i = 0; i < array.length; ++i)
            nativeArray[i] = array[i].get();

        return nativeArray;
    }

    /**
     * Fetches the content of the specified array as an array of double.
     * 
     * @param array The array of F64 structures to cache the values from.
     * @param offset The offset in <code>array</code> to the element to start to cache.
     * @param length The length of the resulting array.
     * @return An array of double containing the values stored in the <code>array</code>.
     * @throws NullPointerException If <code>array</code> is null.
     * @throws IndexOutOfBoundsException If <code>offset</code> is less than 0.
     * @throws IndexOutOfBoundsException If <code>offset</code> is greater than or equal to the length of
     *             <code>array</code>.
     * @throws IllegalArgumentException If <code>length</code> is less than 0.
     * @throws IllegalArgumentException If <code>length</code> is greater than the length of <code>array</code>.
     * @throws IllegalArgumentException If <code>offset + length</code> is greater than the length of
     *             <code>array</code>.
     */
    public static double[] toDoubleArray(final Float64[] array, final int offset, final int length)
            throws NullPointerException, IndexOutOfBoundsException, IllegalArgumentException
    {
        if (array == null) throw new NullPointerException("invalid array: null is not allowed");
        if (offset < 0) throw new IndexOutOfBoundsException("invalid offset: must be >= 0");
        // Because offset must be below array.length, an empty input always throws here, even with
        // length 0.
        if (offset >= array.length)
            throw new IndexOutOfBoundsException("invalid offset: must be < " + array.length);
        // Unlike newArray, a length of 0 is allowed here and returns an empty double array when
        // offset is valid.
        if (length < 0) throw new IllegalArgumentException("invalid length: must be >= 0");
        if (length > array.length)
            throw new IllegalArgumentException("invalid length: out of range");
        if (offset + length > array.length)
            throw new IllegalArgumentException("invalid offset / length pair: out of range");

        final double[] nativeArray = new double[length];

        // Only the elements from offset to offset + length - 1 are read. For example, offset 1 and
        // length 2 on four elements return the values of elements 1 and 2.
        for (int i = offset, j = 0; i < offset + length; ++i, ++j)
            nativeArray[j] = array[i].get();

        return nativeArray;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final double get()
    {
        // The value is read from the buffer shared with the other elements of the same array, at
        // this element's byte offset. A set through any reference to this element is therefore
        // visible here.
        return getByteBuffer().getDouble(getOffset());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void set(final double value) throws IllegalArgumentException
    {
        // Only NaN and the two infinities can fail this test, because every finite double already
        // lies between -MAX_VALUE and MAX_VALUE. Any finite value, including -0.0 and subnormals,
        // is stored.
        if ((value < -Double.MAX_VALUE) || (value > Double.MAX_VALUE) || Double.isNaN(value)
                || Double.isInfinite(value))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the "
                    + -Double.MAX_VALUE + " ... " + Double.MAX_VALUE + " range");
        }
        // Only this element's 8 bytes are written. Neighbouring elements in the shared buffer are
        // left untouched.
        getByteBuffer().putDouble(getOffset(), value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void set(final float value) throws IllegalArgumentException
    {
        // The float is widened to double before comparing, and every finite float lies inside the
        // double range. So only NaN and the float infinities are rejected here.
        if ((value < -Double.MAX_VALUE) || (value > Double.MAX_VALUE) || Float.isNaN(value)
                || Float.isInfinite(value))
        {
            throw new IllegalArgumentException("invalid value: " + value + " does not lie in the "
                    + -Double.MAX_VALUE + " ... " + Double.MAX_VALUE + " range");
        }

        // The widened value is stored, not the decimal the caller wrote. For example, 0.1f is
        // stored and later read back as 0.10000000149011612.
        getByteBuffer().putDouble(getOffset(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * <table>
     * <tr>
     * <b>Description:</b>
     * </tr>
     * <tr>
     * The method creates a string representation of the internal value of this object.
     * </tr>
     * </table>
     * </p>
     */
    @Override
    public final String toString()
    {
        // The text comes from String.valueOf(double), so 1 prints as "1.0", and large magnitudes
        // use exponent form such as "1.0E10".
        return String.valueOf(get());
    }
}
