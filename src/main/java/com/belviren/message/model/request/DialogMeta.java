package com.belviren.message.model.request;

/**
 * Contains metadata describing a dialog. This bean is used as part of a request.
 */
public class DialogMeta extends com.belviren.message.model.request.DialogMetaBase
{
}
