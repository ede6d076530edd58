package com.belviren.common.message;

/**
 * Marks message codes that describe status and adds no members.
 */
public interface StatusCode extends MessageCode {
}
