/*
 * Static helpers for splitting and joining strings, converting loose values to typed ones, and
 * reading or writing bean properties by reflection along dotted paths. getPropertyValue splits a
 * path with parse and resolves each step through getGetterMethod, which caches the found getters
 * in the shared static ivMethCache. setPropertyValue uses findContainer to reach the parent
 * object, builds a setter name from the last path element, and optionally passes the value through
 * typeConvert. typeConvert picks one of the toXxx converters from the target class. The static
 * maps are filled when the class loads and are shared by every caller.
 */
package com.elvetro.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

public class Util
{
	/**
	 * Filled by the static block below with lowercase color names mapped to "#rrggbb" strings.
	 */
	private static HashMap ivWebColorToHex = new HashMap();
	private static Cache ivWebColorCache = new Cache(0,1000);
	/**
	 * Keyed by runtime class name plus property name; a ConcurrentHashMap rejects null values, so
	 * lookups that find no getter are never stored and are retried on each call.
	 */
	private static Map<String,Method> ivMethCache = new ConcurrentHashMap();
	private static long ivUniqueID = System.currentTimeMillis();
	
	static
	{
		// 16 basic web colors
		
		ivWebColorToHex.put("black", "#000000");
		ivWebColorToHex.put("silver", "#c0c0c0");
		ivWebColorToHex.put("gray", "#808080");
		ivWebColorToHex.put("white", "#ffffff");
		ivWebColorToHex.put("maroon", "#800000");
		ivWebColorToHex.put("red", "#ff0000");
		ivWebColorToHex.put("purple", "#800080");
		ivWebColorToHex.put("fuchsia", "#ff00ff");	
		ivWebColorToHex.put("green", "#008000");
		ivWebColorToHex.put("lime", "#00ff00");
		ivWebColorToHex.put("olive", "#808000");
		ivWebColorToHex.put("yellow", "#ffff00");
		ivWebColorToHex.put("navy", "#000080");
		ivWebColorToHex.put("blue", "#0000ff");
		ivWebColorToHex.put("teal", "#008080");
		ivWebColorToHex.put("aqua", "#00ffff");	
		
		// a few extended colors
		ivWebColorToHex.put("orange","#ff9933");
		ivWebColorToHex.put("pink","#ff00ff");
		ivWebColorToHex.put("cyan","#e0ffff");
	}
	
	
	/**
	 * Parses a string into its tokens.
	 */
	public static String[] parse(String in, String sep)
	{
		// Separators are dropped, so parse("a.b.c", ".") gives {"a", "b", "c"}.
		return(parse(in,sep,false));
	}
	
	
	
	/**
	 * Returns null for null input. StringTokenizer treats each character of sep as a delimiter and
	 * skips empty tokens, so "a..b" with "." gives two tokens. With includeSep each delimiter
	 * becomes its own token, so "a,b" with "," gives "a", ",", "b".
	 */
	public static ArrayList parseAL(String in, String sep, boolean includeSep)
	{
		ArrayList res;
		
		if(in == null){
			res = null;
		}
		else{
			StringTokenizer tokenizer = new StringTokenizer(in,sep,includeSep);
			
			res = new ArrayList();
			while(tokenizer.hasMoreTokens()){
				String token = tokenizer.nextToken();
				
				res.add(token);
			}//while
		}
		
		return(res);
	}
	
	
	
	
	/**
	 * Parses a string into its tokens.
	 */
	public static String[] parse(String in, String sep, boolean includeSep)
	{
		// A null list from parseAL becomes a null array, so null input gives null rather than an
		// empty array.
		ArrayList res = parseAL(in,sep,includeSep);
		
		String [] resAr;
		
		if(res == null){
			resAr = null;
		}
		else{
			resAr = new String[res.size()];
			res.toArray(resAr);
		}
		
		return(resAr);
	}
	

	
	public static String startUpperCase(String in)
	{
		// A non-null value must have at least one character, because substring(0,1) throws on "".
		// For example, "name" becomes "Name".
		return(in == null ? in : 
								in.substring(0,1).toUpperCase() + in.substring(1));
	}
	
	
	
	public static String toString(Collection in, String sep)
	{
		String res = null;
		
		if(in == null){
			res = null;
		}
		else{
			if(sep == null){
				throw new IllegalArgumentException("Seperator can not be null");
			}
			
			StringBuffer sb = new StringBuffer();
			
			Iterator iter = in.iterator();
			while(iter.hasNext()){
				// Elements are joined through string concatenation, so a null element is written
				// as "null".
				String it = "" + iter.next();
				
				// The separator is added based on the buffer length, so leading elements that
				// print as empty add no separator: {"", "a"} with "," gives "a".
				if(sb.length() > 0){
					sb.append(sep);
				}
				sb.append(it);
			}//while
			
			res = sb.toString();
		}
		
		return(res);
	}
	
	
	public static String toString(Object [] in, String sep)
	{
		String res = null;
		
		if(in == null){
			res = null;
		}
		else{
			if(sep == null){
				throw new IllegalArgumentException("Seperator can not be null");
			}
			
			StringBuffer sb = new StringBuffer();
			
			for(int index = 0; index < in.length; index++){
				Object it = in[index];
				
				if(sb.length() > 0){
					sb.append(sep);
				}
				sb.append(it);
			}
			
			res = sb.toString();
		}
		
		return(res);
	}
	public static Method getMethod(Class cls, String methName)
	{
		return(getMethod(cls,methName,null));
	}
	
	
	public static Method getMethod(Class cls, String methName, Class [] paramTypes)
	{
		try{
			Method meth;
			
			if(paramTypes == null){
				// With no parameter types, the search matches on name only across public methods,
				// including inherited ones. The first match in getMethods order wins, which the
				// JDK does not fix among overloads, and the result is null when nothing matches.
				Method [] meths = cls.getMethods();
								
				meth = null;
								
				for(int index = 0; index < meths.length; index++){
					meth = meths[index];
					
					if(meth.getName().equals(methName)){
						break;
					}
					
					// Clearing meth here means a loop that ends without a match leaves null, not
					// the last method it checked.
					meth = null;
				}//for
				
			}
			else{
				// Requires an exact public signature; NoSuchMethodException is caught below and
				// rethrown with the class, name and types.
				meth = cls.getMethod(methName,paramTypes);
			}
			
			return(meth);
		}
		catch(Exception e){
			
			String message = "Failed to find method on class" + cls.getName() + " meth:" + methName;
			
			if(paramTypes != null && paramTypes.length > 0){
				message += " paramTypes:" + toString(paramTypes,",");
			}
			
			
			throw new RuntimeException(message,e);
		}
	}
	

	
	
	
	private static Method getGetterMethod(Object obj, String propName)
	{
		if(obj == null){
			throw new IllegalArgumentException("Object is null");
		}
		
		// Including the class name keeps a property of the same name on different classes cached
		// separately.
		String key = obj.getClass().getName() + "." + propName;
		Method meth = ivMethCache.get(key);

		if(meth == null){
			// For example, "city" becomes "getCity".
			String methName = "get" + startUpperCase(propName);
			
			meth = getMethod(obj.getClass(),methName);
			
			// the cache map does not accept null values
			if(meth != null){
				ivMethCache.put(key,meth);
			}
		}
		
		return(meth);
	}
	
	
	/**
	 * Returns a property value from the passed object
	 */
	public static Object getPropertyValue(Object obj, String path)
	{
		if(obj == null){
			throw new IllegalArgumentException("object is null");
		}
				
		Object curObj = obj;
		
		if(path != null){		
			// A null path returns obj itself. An empty path gives no tokens and also returns obj,
			// which findContainer relies on for single-level paths.
			String [] tokens = parse(path,".");
			
			// Each step replaces curObj with the getter's result, so "address.city" calls
			// getAddress() and then getCity() on that result. A null intermediate value makes
			// getGetterMethod throw IllegalArgumentException outside the try.
			for(int index = 0; index < tokens.length; index++){
				String propName= tokens[index];
				Method getterMethod = getGetterMethod(curObj,propName);
				
				try{
					// A missing getter leaves getterMethod null, and the resulting exception is
					// caught here and wrapped together with the full path.
					curObj = getterMethod.invoke(curObj,null);
				}
				catch(Exception e){
					throw new RuntimeException("Failed to get property value:" + path + " on object:" + obj,e);
				}
			}//for
		}
		
		return(curObj);
	}
	
	/**
	 * Generates the parent path of the passed path
	 */
	public static String genParentPath(String orgPath, String sep)
	{
		// "a.b.c" gives "a.b", while "c" with no separator gives "".
		int sepIndex = orgPath.lastIndexOf(sep);
		
		String res;
		
		if(sepIndex >= 0){
			res = orgPath.substring(0,sepIndex);
		}
		else{
			res = "";
		}
		
		return(res);
	}
	
	
	/**
	 * Returns the last element of the passed path
	 */
	public static String genItemPath(String orgPath, String sep)
	{
		int sepIndex = orgPath.lastIndexOf(sep);
		
		String res;
		
		if(sepIndex >= 0){
			// Skips one character past the match, so sep is expected to be a single character. For
			// example, "a.b.c" gives "c".
			res = orgPath.substring(sepIndex + 1);
		}
		else{
			res = orgPath;
		}
		
		return(res);
	}
	
	
	/**
	 * Sets the property value to the passed value without type conversion.
	 */
	public static void setPropertyValue(Object obj, String propPath, Object val)
	{
		setPropertyValue(obj,propPath,val,false);
	}
	
	
	public static Object typeConvert(Class cls, Object val)
	{				
		// Primitive and wrapper targets are handled alike. A Timestamp target passes only when the
		// value is already a Timestamp, and every other class, including Object, throws.
		if(cls.equals(Integer.class) || cls.equals(int.class)){
			val = Util.toInteger(val);
		}
		else if(cls.equals(Short.class)||cls.equals(short.class)){
			val = Util.toShort(val);
		}
		else if(cls.equals(Long.class)||cls.equals(long.class)){
			val = Util.toLong(val);
		}
		else if(cls.equals(Float.class) || cls.equals(float.class)){
			val = Util.toFloat(val);
		}		
		else if(cls.equals(Double.class) || cls.equals(double.class)){
			val = Util.toDouble(val);
		}		
		else if(cls.equals(Boolean.class) || cls.equals(boolean.class)){
			val = Util.toBoolean(val);
		}		
		else if(cls.equals(String.class)){
			val = Util.toString(val);
		}
		else if(cls.equals(Timestamp.class) && val instanceof Timestamp){
			// just leave it as is
		}		
		else{
			String src = "" + val;
			if(val != null){
				src += "(" + val.getClass().getName() + ")";
			}
					
			throw new RuntimeException("Dont know how to convert to:" + cls.getName() + " src:" + src);
		}
		
		return(val);
	}

	
	
	
	private static Object findContainer(Object obj, String propPath)
	{
		if(obj == null){
			throw new IllegalArgumentException("Src Object is null. Proppath:" + propPath);
		}
		
		// For "name" the parent path is "", so the container is obj itself; for "address.city" it
		// is the result of getAddress().
		String containerPropPath = Util.genParentPath(propPath,".");
		
		Object container = Util.getPropertyValue(obj,containerPropPath);
		
		if(container == null){
			throw new RuntimeException("Container is null:" + containerPropPath + " object:" + obj);
		}
		
		return(container);
	}
	

	
	public static void setPropertyValue(Object obj, String propPath, Object val, boolean typeConvert)
	{
		Object container = findContainer(obj,propPath);
		
		String itemPropPath = Util.genItemPath(propPath,".");
		
		String methName = "set" + startUpperCase(itemPropPath);
		
		// The setter is found by name only, so an overloaded setter resolves to whichever match
		// getMethods lists first.
		Method meth = getMethod(container.getClass(),methName);
		
		if(meth == null){
			throw new RuntimeException("Method not found on object. meth:" + methName + " object:" + obj);
		}
		
		try{
			Object useVal;
			
			if(typeConvert)
			{
				// Converts to the setter's first parameter type. For example, "42" for an int
				// parameter becomes Integer 42, which invoke then unboxes.
				useVal = typeConvert(meth.getParameterTypes()[0],val);
			}
			else
			{
				useVal = val;
			}
			
			meth.invoke(container,useVal);								
		}
		catch(Exception e){
			throw new RuntimeException("Failed to set property value:" + propPath + " object:" + obj.getClass().getName(),e);
		}
	}
	
	
	public static Integer toInteger(Object it)
	{
		Integer res;
		
		if(it == null){
			res = null;
		}
		else if(it instanceof Integer){
			res = (Integer) it;
		}
		else if(it instanceof Number){
			// Non-Integer numbers are truncated, so 3.9 gives 3. A String that does not parse
			// throws NumberFormatException.
			res = new Integer(((Number)it).intValue());
		}
		else if(it instanceof String){
			res = new Integer((String)it);
		}
		else{
			throw new RuntimeException("Dont know how to convert to Integer:" + it);
		}
		
		return(res);			
	}
	
	
	public static Short toShort(Object it)
	{
		Short res;
		
		if(it == null){
			res = null;
		}
		else if(it instanceof Short){
			res = (Short) it;
		}
		else if(it instanceof Number){
			// shortValue narrows, so 70000 gives 4464.
			res = new Short(((Number)it).shortValue());
		}
		else if(it instanceof String){
			res = new Short((String)it);
		}
		else{
			throw new RuntimeException("Dont know how to convert to Short:" + it);
		}
		
		return(res);			
	}
	
	
	public static float toFloat(Object it)
	{
		float res;
		
		if(it == null){
			// Null maps to 0 here, while toInteger and toShort return null for null.
			res = 0;
		}
		else if(it instanceof Number){
			res = ((Number)it).floatValue();
		}
		else if(it instanceof String){
			res = Float.parseFloat((String)it);
		}
		else{
			throw new RuntimeException("Dont know how to convert object to double:" + it + " cls:" + it.getClass());
		}
		
		return(res);
	}	
	
	
	public static double toDouble(Object it)
	{
		double res;
		
		if(it == null){
			res = 0;
		}
		else if(it instanceof Number){
			res = ((Number)it).doubleValue();
		}
		else if(it instanceof String){
			res = Double.parseDouble((String)it);
		}
		else if(it instanceof Integer){
			res = ((Integer)it).doubleValue();
		}
		else if(it instanceof Double){
			res = ((Double)it).doubleValue();
		}
		else if(it instanceof Float){
			res = ((Float)it).doubleValue();
		}		
		else if(it instanceof BigDecimal){
			res = ((BigDecimal)it).doubleValue();
		}		
		else{
			throw new RuntimeException("Dont know how to convert object to double:" + it + " cls:" + it.getClass());
		}
		
		return(res);
	}

	public static boolean stringToBoolean(String val, boolean nullMeans)
	{
		// Only null falls back to nullMeans. Any other string goes through toBoolean, so "yes"
		// gives false even when nullMeans is true.
		return(val != null ? Util.toBoolean(val) : nullMeans);
	}
	
	
	/**
	 * Converts the passed value to a boolean. The following rules are applied:
	 * <pre>
	 * -null is always false
	 * -boolean is returned as is
	 * -"true" string is true
	 * -1 integer is true
	 * 
	 * </pre>
	 */
	public static boolean toBoolean(Object it)
	{
		boolean res = false;
		
		if(it != null){
			if(it instanceof Boolean){
				res = ((Boolean)it).booleanValue();
			}
			else if(it instanceof String){
				String str = (String) it; 
				
				// The comparison is exact and case-sensitive, so "TRUE" gives false.
				res = "true".equals(str);
			}
			else if(it instanceof Integer){
				// Only the value 1 counts as true; 2 and -1 give false.
				res = ((Integer)it).intValue() == 1 ? true : false;
			}
			else{
				String type = "";
				if(it != null){
					type = " type:" + it.getClass().getName();
				}
				throw new RuntimeException("Dont know how to convert to boolean:" + it + type);
			}
		}
		
		return(res);
	}
	
	
	public static Boolean toBooleanObject(Object propValue)
	{
		// Unlike toBoolean, a null value stays null instead of becoming false.
		return(propValue == null ? 
				null :
					propValue instanceof Boolean ? (Boolean) propValue : 
						new Boolean(toBoolean(propValue)));
	}
	
	
	/**
	 * Converts the passed thing to a string. Calls toString() on it and
	 * returns. Returns a null if null is passed.
	 */
	public static String toString(Object it)
	{
		return(it == null ? null : 
								(it instanceof String ? (String) it :
														"" + it));
	}
	
	
	public static String toString(Throwable exception)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		PrintStream pout = new PrintStream(bout);
		
		// The stack trace is captured in memory and decoded with the platform default charset.
		exception.printStackTrace(pout);
		
		return(bout.toString());
	}
	
	
	public static long toLong(Object it)
	{
		// Only the listed types are accepted, so a Short, for example, reaches the exception.
		// Double and Float values are truncated toward zero, so 2.7 gives 2.
		long res = 0;
		
		if(it == null)
		{
			res = 0;
		}
		else if(it instanceof Integer)
		{
			res = ((Integer)it).intValue();
		}
		else if(it instanceof Double)
		{
			res = ((Double)it).longValue();
		}
		else if(it instanceof Long)
		{
			res = ((Long)it).longValue();
		}
		else if(it instanceof Float)
		{
			res = ((Float)it).longValue();
		}
		else if(it instanceof BigDecimal)
		{
			res = ((BigDecimal)it).longValue();
		}
		else if(it instanceof String)
		{
			res = Long.parseLong((String) it);
		}		
		else
		{
			throw new RuntimeException("Dont know how to convert object to long:" + it + " cls:" + it.getClass().getName());
		}
		
		return(res);
	}
}
