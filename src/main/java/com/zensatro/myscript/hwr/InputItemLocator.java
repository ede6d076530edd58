package com.zensatro.myscript.hwr;

/**
 * A per-unit item locator. Items are valid Unicode codepoints - UTF-32.
 * <p>
 * Unicode characters that are outside of the basic multilingual plane (or the BMP) will take a surrogate pair (i.e.
 * 4 bytes) in UTF-16 and will take four
 * bytes in UTF-32. In the handwriting recognition Node Graph, a Unicode character in the BMP will be represented by a
 * single Node Graph Leaf. A Unicode character outside of the BMP will be represented by a single Node Graph Leaf. In
 * order to maintain the mapping between the Unicode representation and the Node Graph Leaf indices, the input and word
 * matching offsets are defined in UTF-32, not UTF-16.
 */
public final class InputItemLocator {
	/**
	 * The unit index.
	 */
	private final int unitIndex;
	/**
	 * The component index.
	 */
	private final int componentIndex;
	/**
	 * The item index.
	 */
	private final int itemIndex;

	/**
	 * Creates a new instance.
	 * @param unit The unit index.
	 * @param component The component index.
	 * @param item The item index.
	 */
	public InputItemLocator(final int unit, final int component, final int item) {
		unitIndex = unit;
		componentIndex = component;
		itemIndex = item;
	}

	/**
	 * Compares the three indices of both locators.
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
			final InputItemLocator elem = (InputItemLocator)object;
			if(unitIndex != elem.unitIndex || componentIndex != elem.componentIndex || itemIndex != elem.itemIndex) {
				result = false;
			}
			else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the component index.
	 * @return The index.
	 */
	public final int getComponentIndex() {
		return componentIndex;
	}

	/**
	 * Returns the item index.
	 * @return The index.
	 */
	public final int getItemIndex() {
		return itemIndex;
	}

	/**
	 * Returns the unit index.
	 * @return The index.
	 */
	public final int getUnitIndex() {
		return unitIndex;
	}

	/**
	 * Returns a hash code.
	 * @return The hash.
	 */
	@Override
	public final int hashCode() {
		int defaultHash = 17;
		defaultHash = defaultHash * 37 + unitIndex;
		defaultHash = defaultHash * 37 + componentIndex;
		defaultHash = defaultHash * 37 + itemIndex;
		return defaultHash;
	}
}
