/*
 * Concrete error type that takes every factory method and metadata accessor from GeneralErrorBase
 * unchanged.
 */
package com.belviren.message.model.response;

public class GeneralError extends GeneralErrorBase
{
}
