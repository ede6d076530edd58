/*
 * Looks up class metadata across a set of packages, either by class name or by compact name.
 * Packages are kept in insertion order without duplicates. The array constructor also logs an
 * error for each class whose short name was already seen in an earlier class. Each lookup scans
 * every package and returns null for no match or the single match, and throws a RuntimeException
 * when two or more packages hold the name.
 */
package com.belviren.mda.util;

import com.elvetro.util.Util;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.model.PackageMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DefaultMDAMetaProvider implements MDAMetaProvider {

	private static final Logger ivLogger = Logger.getLogger(DefaultMDAMetaProvider.class);
	
	private Set<PackageMeta> ivPackages;
	
	/**
	 * Leaves the set empty, and nothing in this class adds to it later, so every lookup on such an
	 * instance returns null.
	 */
	public DefaultMDAMetaProvider() {
		ivPackages = new LinkedHashSet<PackageMeta>();
	}
	
	public DefaultMDAMetaProvider(PackageMeta[] packages) {
		ivPackages = new LinkedHashSet<PackageMeta>();
		
		for(PackageMeta pm: packages) {
			ivPackages.add(pm);
		}
		
		checkShortNameDups();
	}
	
	private void checkShortNameDups() {
		// Maps each short name to the first class seen with it, so the log message can name both
		// that class and the later duplicate.
		Map<String,ClassMeta> names = new HashMap<String,ClassMeta>();
		
		for(PackageMeta meta: ivPackages) {
			for(ClassMeta cm: meta.getClassMetas().values()) {
				if(names.containsKey(cm.getName())) 
					ivLogger.error("Multiple objects with same name, may cause errors during parsing. name:"+cm.getName()+" cls:"+cm.getFullName()+" other:"+names.get(cm.getName()).getFullName());
				else
					names.put(cm.getName(), cm);
			}
		}
		
	}

	@Override
	public ClassMeta findClassMeta(String name) {
		ClassMeta res = null;
		
		List<ClassMeta> res1 = new ArrayList<ClassMeta>();
		for(PackageMeta meta: ivPackages) {
			ClassMeta cm = meta.getClassMetas().get(name);
			
			if(cm != null) res1.add(cm);
		}
		// For example, a name defined in two packages yields a two-element list, and the exception
		// lists both metas.
		if(res1.size() == 0)
			res = null;
		else if(res1.size() == 1)
			res = res1.get(0);
		else {
			throw new RuntimeException("Found more than one class meta matching name:"+name+" found:"+Util.toString(res1, ","));
		}
		
		return res;
	}
	
	@Override
	public ClassMeta findClassMetaByCompactName(String name)  {
		ClassMeta res = null;
		
		List<ClassMeta> res1 = new ArrayList<ClassMeta>();
		for(PackageMeta meta: ivPackages) {
			ClassMeta cm = meta.getClassMetasByCompactName().get(name);
			
			if(cm != null) res1.add(cm);
		}
		if(res1.size() == 0)
			res = null;
		else if(res1.size() == 1)
			res = res1.get(0);
		else {
			throw new RuntimeException("Found more than one class meta matching name:"+name+" found:"+Util.toString(res1, ","));
		}
		
		return res;
	}

}
