/*
 * A ColumnPropertyMeta subtype that adds no state or behaviour. Its constructor passes all eight
 * arguments through unchanged.
 */
package com.belviren.mda.model;

public class ReferencePropertyMeta extends ColumnPropertyMeta
   {
   public ReferencePropertyMeta(ClassMeta cm, String name, String javaType,  
         String indexName, String uniqueKey, Boolean notNull, String doc, String compactName)
      {
      super(cm,name,javaType, indexName,uniqueKey,notNull, doc, compactName);

      }

   }
