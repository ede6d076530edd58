/*
 * Meta-model entry for a collection property that checks its collection type when it is built. It
 * also records the cardinality and a flat flag.
 */
package com.belviren.mda.model;

import com.elvetro.util.Util;

import java.util.HashSet;

/**
 * The CollectionPropertyMeta class represents the meta model of a collection attribute
 * of a class
 */
public class CollectionPropertyMeta extends PropertyMeta
   {

   /**
    * This set is public and mutable; anything added to it changes which types the constructor
    * accepts.
    */
   public static final HashSet COLTYPES = new HashSet();
   
   static
      {
      COLTYPES.add("list");
      COLTYPES.add("set");
      }
   
   private boolean ivIsOrdered = false;
   private boolean ivFlat=false;
   private Cardinality  ivCardinality;
   private String ivCollectionType;
  
   public CollectionPropertyMeta(ClassMeta cm,String name,String javaType,Cardinality cardinality,String doc,
         String collectionType, String compactName, boolean flat)
      {
      super(cm,name,javaType, doc,compactName);
      ivCardinality = cardinality;
      ivCollectionType = collectionType;
      // The check is case-sensitive: "List" or null is rejected and the constructor throws. The
      // message names the rejected type and the allowed ones.
      if (COLTYPES.contains(collectionType) == false)
         {
         throw new RuntimeException("Unrecognized collection type:"+collectionType+" allowed:"+Util.toString(COLTYPES,","));
         }
      ivFlat = flat;
      }

   public boolean isFlat()
      {
      return ivFlat;
      }
   
   }
