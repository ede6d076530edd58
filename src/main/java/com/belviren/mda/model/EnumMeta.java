package com.belviren.mda.model;

/**
 * The EnumMeta class represents the meta model of an enum element
 */
public class EnumMeta
{
   private String ivName;

   private Object ivValue;

   private String ivDoc;
   
   public EnumMeta(String name, Object value, String doc)
   {
      ivName = name;
      ivValue = value;
      ivDoc = doc;
   }

   /**
    * Returns the name
    */
   public String getName()
   {
      return ivName;
   }

  }
