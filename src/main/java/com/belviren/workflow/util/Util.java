/*
 * Loads MDA model objects from classpath resources and wraps a full-match regex test. Both loaders
 * find the file through Util.class.getResource and create a temporary instance of the requested
 * type to reach its package metadata. Each then reads one object from an MDAObjectInputStream. Any
 * failure, a missing file included, surfaces as a RuntimeException.
 */
package com.belviren.workflow.util;

import com.belviren.mda.model.PackageMeta;
import com.belviren.mda.util.DefaultMDAMetaProvider;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAObjectInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Set;
import java.util.regex.Pattern;

public class Util
{

    @SuppressWarnings("unchecked")
    public static <T extends MDAObject> T loadMdaObject(Class<T> type, String fileName)
	{
		// A leading slash makes getResource resolve from the classpath root; without one, the name
		// is taken relative to this class's package.
		URL url = Util.class.getResource(fileName);
        if ( url == null )
        {
            throw new RuntimeException( "Did not find resource file in classpath and is required:" + fileName );
        }
        
        try
        {
            InputStream is = url.openStream();
            MDAObjectInputStream moos = new MDAObjectInputStream(is,
                    type.newInstance().getClassMeta().getPackageMeta());
            return (T) moos.readObject();
        }
        catch (IOException e)
        {
            throw new RuntimeException( "Error loading +" + type.getName() + " from file " + fileName + ": "
                    + e.toString() );            
        }
        catch (Exception e)
        {
            throw new RuntimeException( "Error loading +" + type.getName() + " from file " + fileName + ": "
                    + e.toString() );            
        }
    }
    
    @SuppressWarnings("unchecked")
    public static <T extends MDAObject> T loadMdaObject(Class<T> type, String fileName, Set<PackageMeta> additionalPackages)
	{
		URL url = Util.class.getResource(fileName);
        if ( url == null )
        {
            throw new RuntimeException( "Did not find resource file in classpath and is required:" + fileName );
        }
        
        try
        {
            InputStream is = url.openStream();
            // Slot 0 holds the requested type's package and the remaining slots hold the extras,
            // so two additional packages give an array of three.
            PackageMeta[] packages = new PackageMeta[additionalPackages.size()+1];
            packages[0] = type.newInstance().getClassMeta().getPackageMeta();
            int i = 0;
            
            for ( PackageMeta packageMeta : additionalPackages )
            {
                // Pre-increment starts filling at index 1, so slot 0 is never overwritten; with
                // packages A and B, A goes to 1 and B to 2.
                packages[++i] = packageMeta;
            }
            
            MDAObjectInputStream moos = new MDAObjectInputStream( is, new DefaultMDAMetaProvider(packages) );
            
            return (T) moos.readObject();
        }
        catch (IOException e)
        {
            throw new RuntimeException( "Error loading +" + type.getName() + " from file " + fileName + ": "
                    + e.toString() );            
        }
        catch (Exception e)
        {
            throw new RuntimeException( "Error loading +" + type.getName() + " from file " + fileName + ": "
                    + e.toString() );            
        }
	}

    public static boolean matchesRegex(Pattern regex, String matchString)
    {
    	// matches() needs the whole string to match, not just part of it; for example, pattern a+
    	// fails on "baa".
    	return regex.matcher(matchString).matches();	
    }
	
}
