package com.zensatro.myscript.hwr;

/**
 * A set of contiguous item ranges, in the HWR input.
 */
public final class InputRange {
	/**
	 * The set.
	 */
	private final InputRangeElement[] elements;

	/**
	 * Creates a new instance containing the provided elements.
	 * @param elements The elements.
	 * @throws NullPointerException If <code>elements</code> is <code>null</code>.
	 */
	public InputRange(final InputRangeElement[] elements) throws NullPointerException {
		final int count = elements.length;
		this.elements = new InputRangeElement[count];
		System.arraycopy(elements, 0, this.elements, 0, count);
	}

	/**
	 * Compares the elements of both ranges in order.
	 * @param object The object to compare with.
	 * @return <code>true</code> if equal.
	 */
	@Override
	public final boolean equals(final Object object) {
		final boolean result;
		if(object == this) {
			result = true;
		}
		else if(object == null || object.getClass() != this.getClass()) {
			result = false;
		}
		else {
			final InputRange elem = (InputRange)object;
			if(elem.elements.length == elements.length) {
				boolean equal = true;
				for(int i = 0; equal && i < elements.length; ++i) {
					equal = equal && elements[i].equals(elem.elements[i]);
				}
				result = equal;
			}
			else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns the number of elements.
	 * @return The count.
	 */
	public final int getCount() {
		return elements.length;
	}

	/**
	 * Returns the elements.
	 * @return The elements.
	 */
	public final InputRangeElement[] getElements() {
		final int count = elements.length;
		final InputRangeElement[] result = new InputRangeElement[count];
		System.arraycopy(elements, 0, result, 0, count);
		return result;
	}

	/**
	 * Returns a hash code.
	 * @return The hash.
	 */
	@Override
	public final int hashCode() {
		int defaultHash = 17;
		for(int i = 0; i < elements.length; ++i) {
			defaultHash += defaultHash * 37 + elements[i].hashCode();
		}
		return defaultHash;
	}

	/**
	 * Returns a string representation.
	 * @return The representation.
	 */
	@Override
	public final String toString() {
		final StringBuffer buf = new StringBuffer();
		for(int i = 0; i < elements.length; ++i) {
			if(i > 0) {
				buf.append(',');
			}
			buf.append(elements[i].getFirst().getUnitIndex());
			buf.append(':');
			buf.append(elements[i].getFirst().getComponentIndex());
			buf.append(':');
			buf.append(elements[i].getFirst().getItemIndex());
			buf.append("-");
			buf.append(elements[i].getLast().getUnitIndex());
			buf.append(':');
			buf.append(elements[i].getLast().getComponentIndex());
			buf.append(':');
			buf.append(elements[i].getLast().getItemIndex());
		}
		return buf.toString();
	}
}
