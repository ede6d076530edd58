package com.belviren.common.message;

import java.io.Serializable;

/** marker interface for MessageCode instances */
public interface MessageCode extends Serializable
{
}
