/*
 * Holds package metadata keyed by package name in insertion order and resolves class metadata from
 * either a Class object or a name string. The Class lookup throws when the package or class is
 * missing, while the string lookup returns null instead.
 */
package com.belviren.mda.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ModelMeta
{
   private HashMap<String, PackageMeta> ivPackages = new LinkedHashMap<String, PackageMeta>();

   public HashMap<String, PackageMeta> getPackageMetas()
   {
      return ivPackages;
   }

   public ClassMeta findClassMeta(Class cls)
   {
      String packageName = cls.getPackage().getName();
      PackageMeta pm = getPackageMetas().get(packageName);
      if (pm == null)
      {
         throw new RuntimeException("Package meta not found:" + packageName);
      }
      ClassMeta cm = pm.getClassMetas().get(cls.getSimpleName());
      if (cm == null)
      {
         throw new RuntimeException("Class meta not found. package:"
               + cls.getPackage().getName() + " cls:" + cls.getSimpleName());
      }
      return cm;
   }

   public ClassMeta findClassMeta(String fullClassName)
   {
      ClassMeta cm = null;
      // "a.b.Order" splits at the last dot into package "a.b" and class "Order"; a name with no
      // dot, such as "Order", is searched across all packages.
      int lastDot = fullClassName.lastIndexOf('.');
      if (lastDot==-1)
         cm = findClassMetaFromSimpleName(fullClassName);
      else
      {
         String packageName = fullClassName.substring(0, lastDot);
         PackageMeta pm = getPackageMetas().get(packageName);
         if (pm!=null)
         {
            String className = fullClassName.substring(lastDot+1);
            cm = pm.getClassMetas().get(className);
         }
      }
      return cm;
   }
   
   private ClassMeta findClassMetaFromSimpleName(String className)
   {
      ClassMeta meta = null;
      for (PackageMeta packageMeta : getPackageMetas().values())
      {
         // The meta==null condition and the break below stop both loops at the first match, so
         // package insertion order decides which class wins when simple names repeat.
         for (Iterator<ClassMeta> i = packageMeta.getClassMetas().values().iterator(); i.hasNext() && meta==null;)
         {
            ClassMeta cm = i.next();
            if (cm.getName().equals(className))
               meta = cm;
         }
         if (meta!=null)
            break;
      }
      return meta;
   }

}
