package com.belviren.mda.model;

/**
 * The Cardinality enumeration provides the members ONE_TO_N and N_TO_N.
 */
public enum Cardinality
{
   /** Cardinality for ONE_TO_N object association */
   ONE_TO_N, 
   /** Cardinality for N_TO_N object association */
   N_TO_N;
}
