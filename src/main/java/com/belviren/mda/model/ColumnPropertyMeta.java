package com.belviren.mda.model;

/**
 * The ColumnPropertyMeta class represents the meta model of a
 * non-references property of a class
 */
public class ColumnPropertyMeta extends PropertyMeta
{
   private String  ivIndexName;
   private String  ivUniqueKey;
   private Boolean ivNotNull = null;

   /**
    * Constructor
    */
   public ColumnPropertyMeta(ClassMeta cm, String name, String javaType, String indexName,
         String uniqueKey, Boolean notNull, String doc, String compactName)
   {
      super(cm, name, javaType, doc, compactName);
      ivIndexName = indexName;
      ivUniqueKey = uniqueKey;
      ivNotNull = notNull;
   }

}
