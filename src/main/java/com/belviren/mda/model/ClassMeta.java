package com.belviren.mda.model;

import com.belviren.mda.util.GenUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ClassMeta class represents the meta model of a class. It
 * provides a general interface for getting the attributes as well as getting
 * the full name i.e. package.classname.
 */
public class ClassMeta
{
   private boolean                      ivAbstractBase;
   private ClassMeta                    ivSuperclassMeta;
   private String ivTableName;
   /**
    * Maps property meta name to property meta, which may be of any type
    */
   private HashMap<String, PropertyMeta> ivPropMetas = new LinkedHashMap<String, PropertyMeta>();
   /**
    * Only stores property metas that have compact names.  Not all property metas are stored here.
    */
   private HashMap<String, PropertyMeta> ivPropMetasByCompactName = new LinkedHashMap<String, PropertyMeta>();
   /**
    * Keys are item simple names and item compact names of flat collection properties.
    */
   private HashMap<String, PropertyMeta> ivCollPropsByItemName = new LinkedHashMap<String, PropertyMeta>();
   private HashMap<String, TextMeta>    ivTextMetas    = new LinkedHashMap<String, TextMeta>();
   private HashMap<String, String>      ivAttributes   = new LinkedHashMap<String, String>();

   private SchemaVersion                ivSchemaVersion = null;

   private String                       ivName;
   private PackageMeta                  ivPM;
   private String                       ivExtends;
   private String                       ivImplements;
   private String                       ivMessageType;
   private String                       ivDoc;
   private String                       ivCacheStratgey;

   private String                       ivCompactName;

   public ClassMeta(PackageMeta pm, String name, String extendsStr, String implementsStr, String messageType,
         String doc, String cacheStrategy, String compactName)
   {
      ivName = name;
      ivPM = pm;
      ivExtends = extendsStr;
      ivImplements = implementsStr;
      ivMessageType = messageType;
      ivDoc = doc;
      ivCacheStratgey = cacheStrategy;
      ivCompactName = compactName;
   }

   public void setSuperclassMeta(ClassMeta superclassMeta)
   {
      ivSuperclassMeta = superclassMeta;
   }

   public void setIsAbstractBase(boolean val)
   {
      ivAbstractBase = val;
   }

   public void setTableName(String tableName)
   {
      ivTableName = tableName;
   }

   public String getExtends()
   {
      return ivExtends;
   }

   /**
    * Returns the attributes of this class meta.
    * 
    * @returns the attributes as a map
    */
   public Map<String, String> getAttributes()
   {
      return ivAttributes;
   }

   /**
    * Adds a Property to this Class Meta.
    * 
    * @param pm
    *           a PropertyMeta instance
    */
   public void addProperty(PropertyMeta pm)
   {
      if (getPropertyMetas().get(pm.getName()) != null)
      {
         throw new RuntimeException("Object already has property:" + getFullName() + "."
               + pm.getName());
      }
      getPropertyMetas().put(pm.getName(), pm);
      if (pm.getCompactName() != null)
      {
         if (ivPropMetasByCompactName.get(pm.getCompactName()) != null)
         {
            throw new RuntimeException("Object already has property:" + getFullName() + "."
                  + pm.getName() + " with compact name " + pm.getCompactName() + " or compact name conflict exists");
         }
         ivPropMetasByCompactName.put(pm.getCompactName(), pm);
      }
      if (pm instanceof CollectionPropertyMeta)
      {
         CollectionPropertyMeta cpm = (CollectionPropertyMeta) pm;
         if (cpm.isFlat())
         {
            String simpleName = getSimpleName(cpm.getJavaType());
            if (ivCollPropsByItemName.get(simpleName) != null)
            {
               throw new RuntimeException("Object already has property:" + getFullName() + "."
                     + pm.getName() + " with name " + simpleName + " or compact name conflict exists");
            }
            ivCollPropsByItemName.put(simpleName, cpm);
            // as long as clazz has a compact name, that should be used
            // but if it does NOT have a compact name, then it's set here
            ClassMeta scm = ivPM.getClassMetas().get(simpleName);
            if (scm != null && scm.getCompactName() != null)
            {
               if (ivCollPropsByItemName.get(scm.getCompactName()) != null)
               {
                  throw new RuntimeException("Object already has property:" + getFullName() + "."
                        + pm.getName() + " with compact name " + scm.getCompactName() + " or compact name conflict exists");
               }
               ivCollPropsByItemName.put(scm.getCompactName(), cpm);
            }
            else if (ivPM.getOpenClasses().contains(simpleName))
            {
               // in case open class defined after this one; this class could have been added above
               ivCollPropsByItemName.put(simpleName, cpm);
            }
            else
            {
               throw new RuntimeException("Class meta for " + simpleName + 
                     " needs to be defined before collection reference in " + this.getName());
            }
         }
      }
   }

   /**
    * A type without a dot is returned unchanged; null stays null.
    */
   private String getSimpleName(String javaType)
   {
      if (javaType == null)
      {
         javaType = null;
      }
      else
      {
         int idx = javaType.lastIndexOf('.');
         if (idx>=0)
         {
            javaType = javaType.substring(idx+1);
         }
      }
      return javaType;
   }
   
   /**
    * Adds a TextMeta instance to the ClassMeta
    * 
    * @param tm
    *           a TextMeta instance
    * @exception RuntimeException
    *               if the name is not unique
    */
   public void addText(TextMeta tm)
   {
      if (getTextMetas().get(tm.getName()) != null)
      {
         throw new RuntimeException("Object already has property:" + getFullName() + "."
               + tm.getName());
      }
      getTextMetas().put(tm.getName(), tm);
   }

   /**
    * Returns the name of this class.
    * 
    * @return the name of the class
    */
   public String getName()
   {
      return ivName;
   }

   /**
    * Returns the compact name of this class.
    * 
    * @return the compact name of the class
    */
   public String getCompactName()
   {
      return ivCompactName;
   }

   /**
    * Returns the package model for this class.
    * 
    * @return the package model
    */
   public PackageMeta getPackageMeta()
   {
      return ivPM;
   }

   /**
    * Returns the hashtable of text property models keyed by name
    * 
    * @return the hashtable of text property models
    */
   public HashMap<String, TextMeta> getTextMetas()
   {
      return ivTextMetas;
   }

   /**
    * @return the hashtable of property models keyed by name
    */
   public HashMap<String, PropertyMeta> getPropertyMetas()
   {
      return ivPropMetas;
   }

   public String getFullName()
   {
      return ivPM.getName() + "." + getName();
   }

   /**
    * Returns a collection of all properties models for the specified class.
    * 
    * @return a collection of properties (PropertyMeta instances).
    */
   public Collection findPropertyMetaByClass(Class cls)
   {
      return GenUtil.findByClass(getPropertyMetas().values(), cls);
   }

   /**
    * Lookup order is property name, then property compact name, then collection item name. A
    * property whose name matches shadows any compact or item name that equals it.
    */
   public PropertyMeta findPropertyMetaByName(String name)
   {
      PropertyMeta res = ivPropMetas.get(name);
      if (res==null)
         // property meta name and property compactName are being handled as equivalent
         res = ivPropMetasByCompactName.get(name); 
      if (res==null)
         // collection property meta names might be compact names, and we can't tell
         res = ivCollPropsByItemName.get(name);
      return res;
   }

   /**
    * An explicitly set superclass meta wins. Otherwise the class named by the extends string is
    * loaded and its static getClassMetaStatic method is called.
    */
   public ClassMeta getSuperclassMeta()
   {
      ClassMeta res = null;
      if (ivSuperclassMeta != null)
      {
         res = ivSuperclassMeta;
      }
      else
      {
         String superclassName = getExtends();
         if (superclassName!=null)
         {
            Class superclass;
            try
            {
               superclass = Class.forName(superclassName);
               if (superclass!=null)
               {
                  Method[] methods = superclass.getMethods();
                  for (Method method : methods)
                  {
                     if ("getClassMetaStatic".equals(method.getName()))
                     {
                        // Only a found meta is cached. When the superclass has no
                        // getClassMetaStatic, null is returned and the reflective search runs
                        // again on every call.
                        ivSuperclassMeta = (ClassMeta)method.invoke(superclass);  
                        res = ivSuperclassMeta;
                        break;
                     }
                  }
                  
               }
            }
            catch (Exception e)
            {
               // Class loading and invocation failures are reported as IllegalArgumentException,
               // carrying only the cause's message.
               throw new IllegalArgumentException("Unable to find class meta for superclass "+superclassName+": "+e.getMessage());
            }
         }
      }
      return res;
   }

}
