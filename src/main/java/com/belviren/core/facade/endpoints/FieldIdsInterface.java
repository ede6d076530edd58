package com.belviren.core.facade.endpoints;

public interface FieldIdsInterface {

    /**
     * Returns string representation of Enum value.
     *
     * @return
     */
    @SuppressWarnings("unused")
    String getValue();
}
