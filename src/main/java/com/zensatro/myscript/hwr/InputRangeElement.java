package com.zensatro.myscript.hwr;

/**
 * An item range, in the HWR input.
 */
public final class InputRangeElement {
	/**
	 * The initial item.
	 */
	private final InputItemLocator first;
	/**
	 * The final item.
	 */
	private final InputItemLocator last;

	/**
	 * Creates a new instance.
	 * @param first The initial item locator.
	 * @param last The final item locator.
	 * @throws NullPointerException If either <code>first</code> or <code>last</code> is <code>null</code>.
	 */
	public InputRangeElement(final InputItemLocator first, final InputItemLocator last) throws NullPointerException {
		this.first = first;
		this.last = last;
	}

	/**
	 * Compares the initial and final items of both elements.
	 * @param object The object to compare with.
	 * @return <code>true</code> if equal.
	 */
	@Override
	public final boolean equals(final Object object) {
		boolean result;
		if(object == this) {
			result = true;
		}
		else if(object == null || object.getClass() != this.getClass()) {
			result = false;
		}
		else {
			final InputRangeElement elem = (InputRangeElement)object;
			if(!first.equals(elem.first) || !last.equals(elem.last)) {
				result = false;
			}
			else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the initial item.
	 * @return The item.
	 */
	public final InputItemLocator getFirst() {
		return first;
	}

	/**
	 * Returns the final item.
	 * @return The item.
	 */
	public final InputItemLocator getLast() {
		return last;
	}

	/**
	 * Returns a hash code.
	 * @return The hash.
	 */
	@Override
	public final int hashCode() {
		int defaultHash = 17;
		defaultHash = defaultHash * 37 + first.hashCode();
		defaultHash = defaultHash * 37 + last.hashCode();
		return defaultHash;
	}
}
