package com.belviren.mda.model;

/**
 * This class is for a property that represents an ID.
 */
public class IDProperty extends PropertyMeta
   {
   private String ivColumnName;
   private String ivGenerator;
   
   public IDProperty(ClassMeta cm, String name, String columnName, String javaType, String generator, String doc)
      {
      // compactName is always null
      super(cm,name,javaType, doc, null);
      ivColumnName = columnName;
      if (generator==null)
         {
         throw new IllegalArgumentException("Generator is required");
         }
      ivGenerator = generator;
      }
   
   }
