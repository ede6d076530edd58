package com.belviren.mda.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The PropertyMeta class represents the meta model of a property attribute of a
 * class
 */
public class PropertyMeta 
{

   private HashMap<String, String> ivAttributes = new HashMap<String, String>();
   private ClassMeta               ivClassMeta;
   private String                  ivName;               
   private String                  ivJavaType;               
   private String                  ivDoc;

   // May be null
   private String                  ivCompactName;

   /*
    ****************************************************************************
    * Constructor sets the name and the type
    ****************************************************************************
    */
   public PropertyMeta(ClassMeta cm, String name, String javaType, String doc, String compactName)
   {
      ivClassMeta = cm;
      ivName = name;
      ivJavaType = javaType;
      ivDoc = doc;
      ivCompactName = compactName;
   }

   /**
    * Returns the collection of attributes for this property meta.
    * 
    * @returns the set of attributes as a map
    */
   public Map<String, String> getAttributes()
   {
      return ivAttributes;
   }

   /**
    * Returns the class meta for this property meta.
    * 
    * @returns the class meta
    */
   public ClassMeta getClassMeta()
   {
      return ivClassMeta;
   }

   /**
    * Returns the name of this property meta.
    * 
    * @returns the name of this property meta
    */
   public String getName()
   {
      return ivName;
   }

   /**
    * Returns the compact name of this property meta.
    * 
    * @returns the compact name of this property meta
    */
   public String getCompactName()
   {
      return ivCompactName;
   }

   /**
    * Returns the java type for this property meta.
    * 
    * @returns the java type
    */
   public String getJavaType()
   {
      return ivJavaType;
   }

}
