/*
 * Lazily loads model metadata from XML resources and caches it in one shared instance. A class
 * lookup checks a per-class cache first, then falls back to the per-resource model cache, which
 * parses the resource on a miss. Both methods lock the same instance, so the nested call from one
 * into the other re-enters the lock.
 */
package com.belviren.mda.util;

import com.elvetro.util.audit.AppAuditLog;
import com.elvetro.util.xml.XMLUtil;
import com.belviren.common.log4j.VLogger;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.model.ModelMeta;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ModelFactory
{
  private static VLogger ivLogger = VLogger.getLogger(ModelFactory.class);
  private static ModelFactory ivInst = new ModelFactory();
  private static final GenUtil ivGenUtil = new GenUtil();
  /**
   * Keyed by resource path; an entry is added only after a successful parse, so a failed load is
   * retried on the next call.
   */
  private HashMap<String,ModelMeta> ivResourceToModelMeta = new HashMap<String, ModelMeta>();
  /**
   * Keyed by class alone: once a class is cached, later calls return that entry whatever resource
   * they name.
   */
  private Map<Class,ClassMeta> ivClassMetas = new HashMap<Class, ClassMeta>();

  public static ModelFactory getFactory()
  {
    return ivInst;
  }

  public synchronized ClassMeta getClassMetaFromResource(Class cls, String resource)
  {
    ClassMeta clm;

    clm = ivClassMetas.get(cls);

    if(clm == null)
    {
      ModelMeta mm;

      mm = getModelFromResource(resource);
      clm = mm.findClassMeta(cls);
      if(clm == null)
      {
        throw new RuntimeException("Class meta not found in model resrouce. cls:" + cls.getName() + " resource:" + resource);
      }
      ivClassMetas.put(cls, clm);
    }

    return clm;
  }

  public synchronized ModelMeta getModelFromResource(String resource)
  {
    ModelMeta  mm;

    mm = ivResourceToModelMeta.get(resource);

    if(mm == null)
    {
      URL url;

      try
      {
        url = ModelMeta.class.getResource(resource);
        if(ivLogger.isDebugEnabled())
        {
          ivLogger.debug("Loading meta data from resource:" + resource + " url:" + url);
        }
        mm = ivGenUtil.parseDocument(AppAuditLog.getAuditLog(), XMLUtil.parseDocument(resource));
        ivResourceToModelMeta.put(resource, mm);
      }
      catch(Exception ex)
      {
        throw new RuntimeException("Failed to get model", ex);
      }

    }

    return mm;
  }

}
