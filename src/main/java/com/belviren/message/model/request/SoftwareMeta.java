package com.belviren.message.model.request;

/**
 * Describes the client software sending a request.
 */
public class SoftwareMeta extends com.belviren.message.model.request.SoftwareMetaBase
{
}
