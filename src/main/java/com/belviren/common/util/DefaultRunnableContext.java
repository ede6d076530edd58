/*
 * Implements RunnableContext with a private list of VMessage items that starts empty.
 */
package com.belviren.common.util;

import com.belviren.common.message.VMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Default runnable context.
 */
public class DefaultRunnableContext implements RunnableContext {
    private List<VMessage> ivItems = new ArrayList<VMessage>();
}
