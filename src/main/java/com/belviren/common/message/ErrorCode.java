/*
 * Marks message codes that describe errors and adds no members.
 */
package com.belviren.common.message;

public interface ErrorCode extends MessageCode {
}
