package com.belviren.mda.model;

/**
 * The ParamMeta class represents the meta model of a parameter of a class operation
 */

public class ParamMeta
   {
   private int ivIdx;
   private String ivName;   
   private String ivType;     
   private String ivStyle;
   
   public String getName()
      {
      return ivName;
      }

   public ParamMeta(String name,String type, String style)
      {
      ivName = name;
      ivType = type;
      ivStyle = style;
      }

   public void setIdx(int idx)
      {
      ivIdx = idx;
      }
   
   }
