/*
 * Lays out C-style structs over a byte buffer and gives typed Java access to their members. A
 * subclass declares members by constructing the inner member classes in order. Each member's
 * constructor calls declare, which pads the running offset to the member's alignment, records the
 * new size on the structure and its buffer provider, and returns the member's offset. Accessors
 * then read and write the owner's byte buffer at the owner's offset plus the member's offset, so
 * several structures can share one buffer, as newArray and inner arrange. Declaration order
 * therefore fixes the layout.
 */
package com.zensatro.myscript.internal.engine;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract class representing a C struct which can be shared between Java and "native" libraries.
 */
public abstract class Structure extends NativeType {
    /** Buffers of the pointed-to objects, kept referenced. */
    private final List pointees = new LinkedList();
    /**
     * Cap on the natural alignment of a member: a member of size 8 with a cap of 4 is aligned to 4
     * unless a larger alignment is requested.
     */
    private final int   maxMemberAlignment;
    /**
     * Grows to the largest member size declared so far; the total size is rounded up to a multiple
     * of it after each declaration.
     */
    private       int   sizeAlignment;
    /**
     * When true, declare uses the requested alignment as is and ignores both the member size and
     * the cap.
     */
    private final boolean packed;
    /**
     * Offset where the next member or inner structure would start, before padding; it only grows.
     */
    private       int   nextOffset;

    /**
     * Defaults used by the no-argument constructor: a cap of 4, an initial size alignment of 1 and
     * no packing.
     */
    private static final int     DEFAULT_MAX_MEMBER_ALIGNMENT = 4;
    private static final int     DEFAULT_SIZE_ALIGNMENT       = 1;
    private static final boolean DEFAULT_PACKED               = false;

    protected Structure() {
        this(DEFAULT_MAX_MEMBER_ALIGNMENT, DEFAULT_SIZE_ALIGNMENT, DEFAULT_PACKED);
    }

    /**
     * The values are kept as given; declare takes the remainder modulo the alignment it computes,
     * so that alignment must be positive.
     */
    protected Structure(int maxMemberAlignment, int sizeAlignment, boolean packed){
        this.maxMemberAlignment = maxMemberAlignment;
        this.sizeAlignment      = sizeAlignment;
        this.packed             = packed;
    }

    /**
     * Creates an array of structures sharing a single buffer.
     */
    protected static final Structure[] newArray(Class type,
                                                int     count)
    {
        // All elements share one buffer of count times the element size, so the elements sit back
        // to back, e.g. size 12 and count 3 give a 36-byte buffer with elements at 0, 12 and 24.
        try {
            // The first instance is built only to learn the element size, which comes from the
            // members its constructor declared; it then becomes element 0, so count must be at
            // least 1.
            Structure   head   = (Structure)(type.newInstance());
            final int   size   = head.getSize();
            final int   length = count;
            final Structure[]
                        array  = (Structure[])(Array.newInstance(type, length));
            BufferProvider
                        buffer = new BufferProvider(length*size);

            // Replaces the buffer provider the instance used while declaring its members with the
            // shared one.
            head.setBufferProvider(buffer);

            array[0] = head;

            // Element i gets offset i times size; element 0 keeps its own offset.
            for (int index = 1, offset = size; index < length; index++, offset += size) {
                // Each element is a fresh instance, so its members are declared again and land at
                // the same relative offsets as in the head.
                Structure s = (Structure)(type.newInstance());

                s.setBufferProvider(buffer);
                s.setOffset(offset);

                array[index] = s;
            }

            return array;
        } catch (IllegalAccessException exception) {
            // Class.newInstance reports a missing or inaccessible no-argument constructor with
            // these checked exceptions; they are rethrown as AssertionError, so type must be a
            // concrete Structure subclass with an accessible no-argument constructor.
            throw new AssertionError("unreachable code");
        } catch (InstantiationException exception) {
            throw new AssertionError("unreachable code");
        }
    }

    /**
     * Declares the next struct's member given its alignment and its size.
     *
     * @return the offset of the just declared struct's member.
     */

    /* package */ int declare(int alignment,
                              int size) {
        // Effective alignment is max(min(size, cap), requested) when not packed, and the requested
        // alignment when packed; e.g. with the default cap 4, an Int64 with alignment 8 gives
        // min(8, 4) = 4, then 8 wins.
        int maxAlignment = (size < maxMemberAlignment) ? size : maxMemberAlignment;

        // packed structures use the requested alignment as is
        if (!packed) {
            if (alignment > maxAlignment) {
                maxAlignment = alignment;
            }
        } else {
            maxAlignment = alignment;
        }

        // Rounds the offset up to the next multiple of the alignment, e.g. offset 1 with alignment
        // 4 has remainder 1 and moves up by 3 to 4.
        int offset = nextOffset;
        int align  = offset%maxAlignment;

        if (align != 0) {
            offset += maxAlignment - align;
        }

        // The buffer provider is sized to the unpadded end of the last member, while the
        // structure's own size gets the tail padding below.
        nextOffset = offset+size;

        setSize(nextOffset);

        getBufferProvider().setSize(nextOffset);

        // With the defaults, a UInt8 then an Int32 then a UInt8 give offsets 0, 4 and 8;
        // nextOffset ends at 9, sizeAlignment becomes 4 and the size is padded from 9 to 12.
        if (size > sizeAlignment) {
            sizeAlignment = size;
        }

        // Trailing padding is recomputed on every declaration, so the size is always a multiple of
        // the largest member size declared so far.
        align = getSize()%sizeAlignment;

        if (align != 0) {
            setSize(getSize()+sizeAlignment-align);
        }

        return offset;
    }

    /**
     * Makes another structure be an inner structure.
     */
    public final Structure inner(Structure c) throws NullPointerException {
        // Makes c use this structure's buffer starting at the current nextOffset, after any
        // members declared so far.
        if (c == null) {
            throw new NullPointerException("invalid inner structure: null is not allowed");
        }

        // This structure becomes c's buffer provider, so c's accessors resolve through it.
        c.setBufferProvider(this);
        c.setOffset(nextOffset);

        // Unlike declare, no alignment padding is inserted before c, no tail padding is added, and
        // the buffer provider's size is not updated here.
        nextOffset += c.getSize();

        setSize(nextOffset);

        return c;
    }

    /**
     * Base class for declaring struct's members.
     */
    private class Member {
        /**
         * Fixed when the member is constructed: the owner's offset at that moment plus the offset
         * declare returned. Accessors add owner.getOffset() again at each access.
         */
        protected final int    offset;

        Member(int alignment,
               int size) throws IllegalArgumentException {
            // Constructing a member has the side effect of growing the enclosing structure, so
            // members must be created in layout order.
            offset = getOffset()+declare(alignment, size);
        }
    }

    /**
     * Struct's "uint8_t" member.
     */
    public final class UInt8 extends Member implements IUInt8 {
        /**
         * Enclosing structure whose buffer and offset every accessor uses.
         */
        private final Structure owner;

        public UInt8() {
            super(1, 1);
            owner = Structure.this;
        }

        public UInt8(int alignment) throws IllegalArgumentException {
            super(alignment, 1);
            owner = Structure.this;
        }

        public final short get() {
            // Masks the signed byte to 0 to 255, e.g. a stored -1 reads back as 255.
            return (short)(0xFF & owner.getByteBuffer().get(owner.getOffset()+offset));
        }

        public final void set(byte value) throws IllegalStateException {
            owner.getByteBuffer().put(owner.getOffset()+offset, value);
        }

        public final void set(int value) throws IllegalStateException {
            // Accepts both the signed and unsigned byte ranges; the cast keeps the low 8 bits, so
            // 200 is stored as -56 and reads back as 200.
            if ((value < -128) ||
                (value > 255)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
            }

            owner.getByteBuffer().put(owner.getOffset()+offset, (byte)value);
        }

        public final void set(long value) throws IllegalArgumentException {
            if ((value < -128L) ||
                (value > 255L)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
            }

            owner.getByteBuffer().put(owner.getOffset()+offset, (byte)value);
        }

        public final void set(short value) throws IllegalStateException {
            if ((value < -128) ||
                (value > 255)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(255).append(" range").toString());
            }

            owner.getByteBuffer().put(owner.getOffset()+offset, (byte)value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's "int8_t" member.
     */
    public final class Int8 extends Member implements IInt8 {
        private final Structure owner;

        public Int8() {
            super(1, 1);
            owner = Structure.this;
        }

        public Int8(int alignment) throws IllegalArgumentException {
            super(alignment, 1);
            owner = Structure.this;
        }

        public final byte get() {
            // Returns the byte as stored, with its sign.
            return owner.getByteBuffer().get(owner.getOffset()+offset);
        }

        public final void set(byte value) {
            owner.getByteBuffer().put(owner.getOffset()+offset, value);
        }

        public final void set(int value) throws IllegalArgumentException {
            // Values outside the signed byte range are rejected rather than truncated.
            if ((value < -128) ||
                (value > 127)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
            }

            owner.getByteBuffer().put(owner.getOffset()+offset, (byte)value);
        }

        public final void set(long value) throws IllegalArgumentException {
            if ((value < -128L) ||
                (value > 127L)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
            }

            owner.getByteBuffer().put(owner.getOffset()+offset, (byte)value);
        }

        public final void set(short value) throws IllegalArgumentException {
            if ((value < -128) ||
                (value > 127)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-128).append(" ... ").append(127).append(" range").toString());
            }

            owner.getByteBuffer().put(owner.getOffset()+offset, (byte)value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's "uint16_t" member.
     */
    public final class UInt16 extends Member implements IUInt16 {
        private final Structure owner;

        public UInt16() {
            super(2, 2);
            owner = Structure.this;
        }

        public UInt16(int alignment) throws IllegalArgumentException {
            super(alignment, 2);
            owner = Structure.this;
        }

        public final int get() {
            // Reads a signed short and masks it to 0 to 65535, e.g. a stored -1 reads back as
            // 65535.
            return 0xFFFF & owner.getByteBuffer().getShort(owner.getOffset()+offset);
        }

        public final void set(byte value) throws IllegalStateException {
            // Masks the byte first, so -1 is written as 255 rather than being sign-extended to
            // 0xFFFF.
            owner.getByteBuffer().putShort(owner.getOffset()+offset, (short)((short)(0xFF & (short)value)));
        }

        public final void set(int value) throws IllegalStateException {
            // Accepts both the signed and unsigned 16-bit ranges; the cast keeps the low 16 bits,
            // so 65535 is stored as -1 and reads back as 65535.
            if ((value < -32768) ||
                (value > 65535)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(65535).append(" range").toString());
            }

            owner.getByteBuffer().putShort(owner.getOffset()+offset, (short)value);
        }

        public final void set(long value) throws IllegalArgumentException {
            if ((value < -32768L) ||
                (value > 65535L)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0).append(" ... ").append(65535).append(" range").toString());
            }

            owner.getByteBuffer().putShort(owner.getOffset()+offset, (short)value);
        }

        public final void set(short value) throws IllegalStateException {
            // Stores the short's bits as they are, so a negative short reads back as its unsigned
            // value.
            owner.getByteBuffer().putShort(owner.getOffset()+offset, value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's "int16_t" member.
     */
    public final class Int16 extends Member implements IInt16 {
        private final Structure owner;

        public Int16() {
            super(2, 2);
            owner = Structure.this;
        }

        public Int16(int alignment) throws IllegalArgumentException {
            super(alignment, 2);
            owner = Structure.this;
        }

        public final short get() {
            return owner.getByteBuffer().getShort(owner.getOffset()+offset);
        }

        public final void set(byte value) {
            // Widening the byte sign-extends it, so -1 stays -1.
            owner.getByteBuffer().putShort(owner.getOffset()+offset, (short)value);
        }

        public final void set(int value) throws IllegalArgumentException {
            if ((value < -32768) ||
                (value > 32767)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-32768).append(" ... ").append(32767).append(" range").toString());
            }

            owner.getByteBuffer().putShort(owner.getOffset()+offset, (short)value);
        }

        public final void set(long value) throws IllegalArgumentException {
            if ((value < -32768L) ||
                (value > 32767L)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-32768).append(" ... ").append(32767).append(" range").toString());
            }

            owner.getByteBuffer().putShort(owner.getOffset()+offset, (short)value);
        }

        public final void set(short value) {
            owner.getByteBuffer().putShort(owner.getOffset()+offset, value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's "uint32_t" member.
     */
    public final class UInt32 extends Member implements IUInt32 {
        private final Structure owner;

        public UInt32() {
            super(4, 4);
            owner = Structure.this;
        }

        public UInt32(int alignment) throws IllegalArgumentException {
            super(alignment, 4);
            owner = Structure.this;
        }

        public final long get() {
            // Masks the signed int into a long from 0 to 4294967295, e.g. a stored -1 reads back
            // as 4294967295.
            return 0xFFFFFFFFl & owner.getByteBuffer().getInt(owner.getOffset()+offset);
        }

        public final void set(byte value) throws IllegalStateException {
            // Masks the byte and short overloads to their unsigned values before storing, e.g.
            // (short)-1 is written as 65535.
            owner.getByteBuffer().putInt(owner.getOffset()+offset, 0xFF & value);
        }

        public final void set(int value) throws IllegalStateException {
            // Stores the int's bits unchanged, so -1 reads back as 4294967295.
            owner.getByteBuffer().putInt(owner.getOffset()+offset, value);
        }

        public final void set(long value) throws IllegalArgumentException {
            // Accepts both the signed and unsigned 32-bit ranges; the cast keeps the low 32 bits,
            // so 4294967295 is stored as -1 and reads back as 4294967295.
            if ((value < -2147483648L) ||
                (value > 4294967295L)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(0L).append(" ... ").append(4294967295L).append(" range").toString());
            }

            owner.getByteBuffer().putInt(owner.getOffset()+offset, (int)value);
        }

        public final void set(short value) throws IllegalStateException {
            owner.getByteBuffer().putInt(owner.getOffset()+offset, 0xFFFF & value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's "int32_t" member.
     */
    public final class Int32 extends Member implements IInt32 {
        private final Structure owner;

        public Int32() {
            super(4, 4);
            owner = Structure.this;
        }

        public Int32(int alignment) throws IllegalArgumentException {
            super(alignment, 4);
            owner = Structure.this;
        }

        public final int get() {
            return owner.getByteBuffer().getInt(owner.getOffset()+offset);
        }

        public final void set(byte value) {
            // The byte and short overloads widen with sign extension, so negative values keep
            // their value.
            owner.getByteBuffer().putInt(owner.getOffset()+offset, value);
        }

        public final void set(int value) {
            owner.getByteBuffer().putInt(owner.getOffset()+offset, value);
        }

        public final void set(long value) throws IllegalArgumentException {
            // Only the long overload needs a range check, since it is the only argument type wider
            // than the field.
            if ((value < -2147483648L) ||
                (value > 2147483647L)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(Integer.MIN_VALUE).append(" ... ").append(Integer.MAX_VALUE).append(" range").toString());
            }

            owner.getByteBuffer().putInt(owner.getOffset()+offset, (int)value);
        }

        public final void set(short value) {
            owner.getByteBuffer().putInt(owner.getOffset()+offset, value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's "int64_t" member.
     */
    public final class Int64 extends Member implements IInt64 {
        private final Structure owner;

        public Int64() {
            super(8, 8);
            owner = Structure.this;
        }

        public Int64(int alignment) throws IllegalArgumentException {
            super(alignment, 8);
            owner = Structure.this;
        }

        public final long get() {
            // The narrower overloads below all widen with sign extension; the long overload stores
            // its value unchanged.
            return owner.getByteBuffer().getLong(owner.getOffset()+offset);
        }

        public final void set(byte value) {
            owner.getByteBuffer().putLong(owner.getOffset()+offset,  value);
        }

        public final void set(int value) {
            owner.getByteBuffer().putLong(owner.getOffset()+offset,  value);
        }

        public final void set(long value) throws IllegalArgumentException {
            owner.getByteBuffer().putLong(owner.getOffset()+offset,  value);
        }

        public final void set(short value) {
            owner.getByteBuffer().putLong(owner.getOffset()+offset,  value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's "float" member.
     */
    public final class Float32 extends Member implements IFloat32 {
        private final Structure owner;

        public Float32() {
            super(4, 4);
            owner = Structure.this;
        }

        public Float32(int alignment) throws IllegalArgumentException {
            super(alignment, 4);
            owner = Structure.this;
        }

        public final float get() {
            return owner.getByteBuffer().getFloat(owner.getOffset()+offset);
        }

        public final void set(float value) throws IllegalArgumentException {
            // Any finite float lies in this range, so only infinities fail the comparisons.
            if ((value < -Float.MAX_VALUE) ||
                (value > Float.MAX_VALUE)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-Float.MAX_VALUE).append(" ... ").append(Float.MAX_VALUE).append(" range").toString());
            }

            owner.getByteBuffer().putFloat(owner.getOffset()+offset, value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's "double" member.
     */
    public final class Float64 extends Member implements IFloat64 {
        private final Structure owner;

        public Float64() {
            super(8, 8);
            owner = Structure.this;
        }

        public Float64(int alignment) throws IllegalArgumentException {
            super(alignment, 8);
            owner = Structure.this;
        }

        public final double get() {
            return owner.getByteBuffer().getDouble(owner.getOffset()+offset);
        }

        public final void set(double value) throws IllegalArgumentException {
            // Rejects NaN and both infinities, so only finite doubles are stored.
            if ((value < -Double.MAX_VALUE) ||
                (value > Double.MAX_VALUE) ||
                Double.isNaN(value) ||
                Double.isInfinite(value)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-Double.MAX_VALUE).append(" ... ").append(Double.MAX_VALUE).append(" range").toString());
            }

            owner.getByteBuffer().putDouble(owner.getOffset()+offset, value);
        }

        public final void set(float value) throws IllegalArgumentException {
            if ((value < -Double.MAX_VALUE) ||
                (value > Double.MAX_VALUE) ||
                Float.isNaN(value) ||
                Float.isInfinite(value)) {
                throw new IllegalArgumentException(new StringBuffer().append("invalid value: ").append(value).append(" does not lie in the ").append(-Double.MAX_VALUE).append(" ... ").append(Double.MAX_VALUE).append(" range").toString());
            }

            // The float is widened to double before it is written into the 8-byte slot.
            owner.getByteBuffer().putDouble(owner.getOffset()+offset, value);
        }

        public final String toString() {
            return String.valueOf(get());
        }
    }

    /**
     * Struct's pointer member.
     */
    public final class Pointer extends Member {
        private final Structure owner;
        /**
         * Java-side reference to the pointed-to object; the slot in the buffer holds only its
         * address.
         */
        private       NativeType pointee;

        public Pointer() {
            // Size and alignment are both the platform pointer width reported by Library.
            super(Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
            owner = Structure.this;
        }

        public Pointer(NativeType pointee) {
            super(Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
            // The member constructor has already declared the slot, so set can write the address
            // into it.
            owner = Structure.this;
            set(pointee);
        }

        public final NativeType get() {
            return pointee;
        }

        final int getSize() {
            // Reports the pointee's size, or 0 when the pointer is null.
            return (pointee != null) ? pointee.getSize() : 0;
        }

        final long getValue() {
            // Returns the pointee's current address rather than the bytes in the slot.
            return (pointee != null) ? pointee.getAddress() : 0;
        }

        public final void set(NativeType pointee) {
            // A null pointee leaves address 0, which is written into the slot below.
            long address = 0;

            if (this.pointee != null) {
                // Releases the previous pointee's buffer from the owner's list before the new one
                // is recorded.
                owner.pointees.remove(this.pointee.getByteBuffer());

                this.pointee = null;
            }

            if (pointee != null) {
                address = pointee.getAddress();

                owner.pointees.add(pointee.getByteBuffer());

                this.pointee = pointee;
            }

            // Writes 4 or 8 bytes depending on the platform pointer width; with 4 bytes the
            // address is cut to its low 32 bits.
            switch (Library.SIZE_OF_POINTER) {
                case 4:
                    owner.getByteBuffer().putInt(owner.getOffset()+offset, (int)address);
                    break;

                case 8:
                    owner.getByteBuffer().putLong(owner.getOffset()+offset, address);
                    break;

                default:
                    assert false: "unreachable code";
                    break;
            }
        }
    }

    /**
     * Struct's opaque pointer member.
     */
    public final class OpaquePointer extends Member {
        private final Structure owner;

        /**
         * Declares a pointer-sized slot holding a raw address with no Java object behind it; this
         * constructor leaves the slot's bytes as they are.
         */
        public OpaquePointer() {
            super(Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
            owner = Structure.this;
        }

        public OpaquePointer(long value) {
            super(Library.SIZE_OF_POINTER, Library.SIZE_OF_POINTER);
            owner = Structure.this;
            set(value);
        }

        public final long get() {
            return getValue();
        }

        final long getValue() {
            long value = 0;

            // With 4-byte pointers the int read is sign-extended into the long, so a stored
            // 0xFFFFFFFF reads back as -1.
            switch (Library.SIZE_OF_POINTER) {
                case 4:
                    value = owner.getByteBuffer().getInt(owner.getOffset()+offset);
                    break;

                case 8:
                    value = owner.getByteBuffer().getLong(owner.getOffset()+offset);
                    break;

                default:
                    assert false: "unreachable code";
                    break;
            }

            return value;
        }

        public final void set(long address) {
            // With 4-byte pointers only the low 32 bits of the address are stored.
            switch (Library.SIZE_OF_POINTER) {
                case 4:
                    owner.getByteBuffer().putInt(owner.getOffset()+offset, (int)address);
                    break;

                case 8:
                    owner.getByteBuffer().putLong(owner.getOffset()+offset, address);
                    break;

                default:
                    assert false: "unreachable code";
                    break;
            }
        }
    }
}
