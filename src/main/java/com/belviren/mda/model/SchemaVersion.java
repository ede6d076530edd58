package com.belviren.mda.model;

/**
 * The SchemaVersion class holds the branch and revision of a schema
 */
public class SchemaVersion
   {
   private String ivBranch;
   private String ivRevision;
   
   public String getBranch()
      {
      return ivBranch;
      }
   
   public String getRevision()
      {
      return ivRevision;
      }
   
   public String toString()
      {
      return getBranch() + "-" + getRevision();
      }
   }
