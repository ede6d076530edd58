/*
 * Static helpers that read and write values on object graphs through JXPath expressions, each
 * building a new JXPathContext rooted at the given object.
 */
package com.belviren.workflow.util;

import com.belviren.common.log4j.VLogger;

import org.apache.commons.jxpath.AbstractFactory;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathException;

public class JXPathUtil
{
    private static final VLogger ivLogger =  VLogger.getLogger(JXPathUtil.class);

    public static Object getFromJXPath(Object pathRoot, String xpath)
    {
        JXPathContext context = JXPathContext.newContext(pathRoot);

        // In lenient mode a path that resolves to nothing returns null instead of throwing, so
        // callers must handle null.
        context.setLenient(true); // getting null values is not an error

        Object resultObject = context.getValue(xpath);

        return resultObject;
    }

    public static void setFromJXPathWithException(Object pathRoot, String xpath, Object value, AbstractFactory factory)
    {
        JXPathContext context = JXPathContext.newContext(pathRoot);
        // The factory is installed only when given; JXPath calls it to build missing nodes along
        // the path before setting the value.
        if (factory != null)
        {
            context.setFactory(factory);
        }
        try
        {
            context.createPathAndSetValue(xpath, value);
            return; // value is set!
        }
        catch (JXPathException e)
        {
            throw new RuntimeException("Error evaluating '" + xpath + "' on " + pathRoot + ":", e);
        }
    }
}
