package com.belviren.mda.util;

import java.util.HashMap;
import java.util.Map;

/*
 * Keeps the environment information for the MDAObjects written by the 
 * MDAObjectOutputStream. This helps us keep track of references and avoid
 * duplications as well as keeping a reference between an MDAObject and it's ID.
 */
public class MDAObjectStreamEnv {
	private Map ivObjToInt = new HashMap();
	private int ivNum = 0;

	public Integer get(MDAObject obj) {
		return (Integer) ivObjToInt.get(obj);
	}

	public Integer put(MDAObject obj) {
		if (ivObjToInt.get(obj) != null) {
			throw new RuntimeException("Object alreaady in cache");
		}
		Integer num = new Integer(ivNum++);
		ivObjToInt.put(obj, num);
		return num;
	}

}
