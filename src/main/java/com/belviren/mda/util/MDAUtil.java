package com.belviren.mda.util;

import com.elvetro.util.Util;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.model.PropertyMeta;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 *
 * Set of MDA utilities.
 */
public class MDAUtil
{
  private static final HashMap<String,Method> ivMethodCache = new HashMap<String, Method>();
  private static final Logger ivLogger = Logger.getLogger(MDAUtil.class.getName());


  /**
   * Tell if the method provided is a public method.
   * @param method the method to test.
   * @returns true if the method is a public method.
   */
  private static boolean isPublicMethod(Method method)
  {
    return Modifier.isPublic(method.getModifiers());
  }

  /**
   * Get a method by name from the cls provided
   *
   * @param cls the class to get the method from.
   * @param methodName the method to get.
   * @return the method found, or null if not found.
   */
  private static Method getDeclaredMethodForClass(Class cls, String methodName)
  {
    Method method = null;
    Method[] arr;

    arr = cls.getDeclaredMethods();

    for(Method temp : arr)
    {
      if(temp.getName().equals(methodName))
      {
        method = temp;
        break;
      }
    }

    return method;
  }

  /**
   * Get a method by name. Results are cached to speed up subsequent
   * calls.
   *
   * @param cls the class to get the method from.
   * @param methodName the name of the method.
   * @return the method found, or null if not found.
   */
  private static synchronized Method findMethodByName(Class cls, String methodName)
  {
    String key = cls.getName() + "." + methodName;
    Method method = ivMethodCache.get(key);
    while(method == null && cls != null)
    {
      method = getDeclaredMethodForClass(cls, methodName);
      if(method != null)
      {
        ivMethodCache.put(key, method);
      }
      cls = cls.getSuperclass();
    }
    return method;
  }

  /**
   * Get the setter method. The method is returned even if it is not public.
   * The property name is used as the suffix. For example, if the property name is
   * "Foo", then the setter method will be setFoo.
   *
   * @param cls the class to get the setter from.
   * @param propName the property name to get the setter for.
   * @return the method associated with the property.
   */
  public static Method getAnySetterMethod(Class cls, String propName)
  {
    return findMethodByName(cls, "set" + propName);
  }

  /**
   * Like getAnySetterMethod, but only returns methods that are public
   * @param cls the class to get the setter from.
   * @param propName the property name to get the setter for.
   * @return the method associated with the property or null if not found/not public.
   */
  public static Method getSetterMethod(Class cls, String propName)
  {
    Method ret;

    ret = getAnySetterMethod(cls, propName);
    if(ret != null && isPublicMethod(ret) == false)
    {
      ret = null;
    }
    return ret;
  }

  private static void warn(String msg)
  {
    ivLogger.warn(msg);
  }

  private static boolean toBoolean(String val)
  {
    boolean retval = false;

    if(val.equals("true") || val.equals("yes"))
    {
      retval = true;
    }
    else if(val.equals("false") || val.equals("no"))
    {
      retval = false;
    }
    else
    {
      int iVal;

      try
      {
        iVal = Integer.parseInt(val);
        retval = iVal != 0;
      }
      catch(Exception pExc)
      {
        throw new RuntimeException("Dont know how to convert value to boolean:" + val);
      }
    }

    return retval;
  }

  /**
   * Parses a string and returns the value in the correct type, based on the
   * argType.
   *
   * @param name the name of the element to convert, only used for error messages
   * @param argType the object type to convert to
   * @param strValue the string to parse
   * @return the value of the string in the correct object type.
   */
  public static Object parsePropertyValue(String name, Class argType, String strValue, String format)
  {
    Object ret;

    if(argType.equals(File.class))
    {
      ret = strValue == null ? null : new File(strValue);
    }
    else if(argType.equals(boolean.class))
    {
      if(strValue == null)
      {
        warn("Property is boolean but string value was null:" + name);
        ret = Boolean.FALSE;
      }
      else
      {
        ret = toBoolean(strValue);
      }
    }
    else if(argType.equals(Boolean.class))
    {
      ret = strValue == null ? null : toBoolean(strValue);
    }
    else if(argType.equals(Integer.class))
    {
      ret = strValue == null ? null : Util.toInteger(strValue);
    }
    else if(argType.equals(Float.class))
    {
      ret = strValue == null ? null : Util.toFloat(strValue);
    }
    else if(argType.equals(Double.class))
    {
      ret = strValue == null ? null : Util.toDouble(strValue);
    }
    else if(argType.equals(Long.class))
    {
      ret = strValue == null ? null : Util.toLong(strValue);
    }
    else if(argType.equals(Short.class))
    {
      ret = strValue == null ? null : Util.toShort(strValue);
    }
    else if(argType.equals(int.class))
    {
      if(strValue == null)
      {
        warn("Property is integer but string value was null:" + name);
        ret = 0;
      }
      else
      {
        ret = Util.toInteger(strValue);
      }
    }
    else if(argType.equals(float.class))
    {
      if(strValue == null)
      {
        warn("Property is float but string value was null:" + name);
        ret = 0.0f;
      }
      else
      {
        ret = Util.toFloat(strValue);
      }
    }
    else if(argType.equals(double.class))
    {
      if(strValue == null)
      {
        warn("Property is double but string value was null:" + name);
        ret = 0.0;
      }
      else
      {
        ret = Util.toDouble(strValue);
      }
    }
    else if(argType.equals(long.class))
    {
      if(strValue == null)
      {
        warn("Property is long but string value was null:" + name);
        ret = 0L;
      }
      else
      {
        ret = Util.toLong(strValue);
      }
    }
    else if(argType.equals(String.class))
    {
      ret = Util.toString(strValue);
    }
    else if(argType.equals(Timestamp.class))
    {
      if(format == null)
      {
        throw new RuntimeException("Format must be specified when parsing timestamps");
      }

      SimpleDateFormat sdf = new SimpleDateFormat(format);
      try
      {
        ret = new Timestamp(sdf.parse(strValue).getTime());
      }
      catch(Exception pExc)
      {
        throw new RuntimeException("Failed to parse date:" + strValue + " format:" + format);
      }
    }
    else
    {
      throw new RuntimeException("Dont know how to convert:" + argType);
    }

    return ret;
  }

  /**
   * Parses a string and returns the value in the correct type, based on the
   * setter.
   *
   * @param name the name of the element to convert, only used for error messages
   * @param setter the setter to get the argType from.
   * @param strValue the string to parse
   * @return the value of the string in the correct object type.
   */
  public static Object parsePropertyValue(String name, Method setter, String strValue, String format)
  {
    return parsePropertyValue(name, setter.getParameterTypes()[0], strValue, format);
  }

  /**
   * Sets a value on a property. The value is converted into the correct object
   * type, based on the setter signature.
   *
   * @param it the object to set the property on
   * @param name the property to set
   * @param strValue the string representation of the value to parse
   */
  public static void setPropertyValue(Object it, String name, String format, String strValue)
  {
    Object val;
    Method setterMethod;

    setterMethod = getSetterMethod(it.getClass(), name);
    if(setterMethod == null)
    {
      throw new RuntimeException("Did not find setter for:" + name + " on:" + it.getClass().getName());
    }
    else if(isPublicMethod(setterMethod) == false)
    {
      throw new RuntimeException("Setter method not accessible for: " + name + "on: " +it.getClass().getName());
    }

    val = parsePropertyValue(name, setterMethod, strValue, format);
    Util.setPropertyValue(it, name, val);
  }

  /**
   * Ensures that all required values are set on an object. If any
   * is not set or empty, then an exception is thrown listing all
   * such properties.
   *
   * @param obj the object to check.
   */
  public static void ensureRequiredValues(MDAObject obj) throws RuntimeException
  {
    String missingValues = "";
    String emptyValues = "";
    String emptyStringValues = "";
    ClassMeta cm = obj.getClassMeta();

    for(PropertyMeta pm : cm.getPropertyMetas().values())
    {
      if(needsValue(pm))
      {
        Object o;

        o = Util.getPropertyValue(obj, pm.getName());
        if(o == null)
        {
          missingValues += " " + pm.getName();
        }
      }
      else if(isNonEmpty(pm))
      {
        Object o;

        o = Util.getPropertyValue(obj, pm.getName());
        if(o != null)
        {
          String oStr;

          oStr = (String)Util.typeConvert(String.class, o);
          if(oStr.length() == 0)
          {
            emptyValues += " " + pm.getName();
          }
        }
        else
        {
          missingValues += " " + pm.getName();
        }
      }
      else if(isNoEmptyString(pm))
      {
        Object o;

        o = Util.getPropertyValue(obj, pm.getName());
        if(o != null)
        {
          String oStr;

          oStr = (String)Util.typeConvert(String.class, o);
          if(oStr.length() == 0)
          {
            if(emptyStringValues.length() > 0)
            {
              emptyStringValues += ",";
            }
            emptyStringValues += pm.getName();
          }
        }
      }
    }

    if(missingValues.length() > 0 || emptyValues.length() > 0)
    {
      throw new RuntimeException("instance of " + cm.getFullName() + " is missing/null values for properties {" + missingValues + "} or has empty values {" + emptyValues + "}");
    }

    if(emptyStringValues.length() > 0)
    {
      throw new RuntimeException("instance of " + cm.getFullName() + " has properties with empty string values:" + emptyStringValues);
    }
  }

  private static boolean needsValue(PropertyMeta pm)
  {
    return "true".equals(pm.getAttributes().get("x-required-value"));
  }

  private static boolean isNonEmpty(PropertyMeta pm)
  {
    return "true".equals(pm.getAttributes().get("x-non-empty-value"));
  }

  private static boolean isNoEmptyString(PropertyMeta pm)
  {
    return "true".equals(pm.getAttributes().get("x-no-empty-string"));
  }

  /**
   * Tells if the provided property meta is sensitive.
   * @param pm the property meta to check for sensitivity.
   * @return true if the property is sensitive, else false.
   */
  public static boolean isSensitive(PropertyMeta pm)
  {
    return "true".equals(pm.getAttributes().get("x-sensitive"));
  }

  /**
   * Creates a string rep of the object provided. Sensitive properties are left out.
   *
   * @param obj the object to get the string format for.
   * @return the string format of the object.
   * @throws if obj is null.
   */
  public static String toString(MDAObject obj)
  {
    if(obj == null)
    {
      throw new RuntimeException("obj may not be null");
    }

    try
    {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      MDAObjectOutputStream mos = new MDAObjectOutputStream(bout);
      mos.setGenSensitiveProperties(false);
      mos.writeObject(obj);
      return bout.toString("utf-8");
    }
    catch(Exception pExc)
    {
      throw new RuntimeException("Failed to toString on object:" + obj.getClass().getName(), pExc);
    }
  }
}
