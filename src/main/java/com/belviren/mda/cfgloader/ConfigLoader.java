/*
 * Contract for a configuration source: load objects by path, list paths matching a regex, report a
 * version and close.
 */
package com.belviren.mda.cfgloader;

import com.belviren.mda.util.MDAObject;

import java.io.IOException;
import java.util.Collection;

public interface ConfigLoader
{
   void close() throws IOException;
   
   MDAObject load(String path) throws IOException;

   String getVersion();

   Collection<String> matchingPaths(String regex);
   
}
