/*
 * Groups a package's class metadata, indexed both by name and by compact name. It also holds a set
 * of open class names and an ignore-unknown flag. The getters hand out the live collections, so
 * callers fill them, and nothing here keeps the two maps in step.
 */
package com.belviren.mda.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class PackageMeta
   {
   /**
    * LinkedHashMap keeps classes in insertion order even though the field is typed as HashMap.
    */
   private HashMap<String, ClassMeta> ivClasses = new LinkedHashMap<String, ClassMeta>();
   private HashMap<String, ClassMeta> ivCompactNameClasses = new LinkedHashMap<String, ClassMeta>();
   private HashSet<String>            ivOpenClasses = new LinkedHashSet<String>();

   private boolean                    ivIgnoreUnknown;
   private String                     ivName;
   private ModelMeta                   ivModelMeta;

   public PackageMeta(String name, ModelMeta mm, boolean ignoreUnknown)
   {
      ivName = name;
      ivModelMeta = mm;
      ivIgnoreUnknown = ignoreUnknown;
   }

   public String getName()
   {
      return ivName;
   }

   /**
    * This returns the field itself, so changes made by callers show up in this package.
    */
   public HashMap<String, ClassMeta> getClassMetas()
   {
      return ivClasses;
   }

   public HashMap<String, ClassMeta> getClassMetasByCompactName()
   {
      return ivCompactNameClasses;
   }

   public Set<String> getOpenClasses()
   {
      return ivOpenClasses;
   }
   
   public boolean isIgnoreUnknown()
      {
      return ivIgnoreUnknown;
      }
   
   }
