/*
 * Serialises an MDAObject graph into an MNode tree. convertObjectToMNode names each element after
 * the class's compact name when present, registers the object in an MDAObjectStreamEnv, and emits
 * its xpxml properties: first those of its own class meta, then those of each superclass meta in
 * turn. Simple and ID values become attributes, while collections and references become child
 * elements that recurse back into convertObjectToMNode. An object met again in the same call is
 * written as a childless element carrying a ref attribute with the number assigned at its first
 * visit.
 */
package com.belviren.mda.util;

import com.elvetro.util.Util;
import com.belviren.common.message.MNode;
import com.belviren.common.util.VUtil;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.model.CollectionPropertyMeta;
import com.belviren.mda.model.IDProperty;
import com.belviren.mda.model.PropertyMeta;
import com.belviren.mda.model.ReferencePropertyMeta;
import com.belviren.mda.model.SimplePropertyMeta;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;

public class MDAObjectToTree {
    /**
     * Shared instance returned by getDefault; calling setGenSensitiveProperties on it changes
     * output for every caller that uses it.
     */
    private static final MDAObjectToTree ivInst = new MDAObjectToTree();
    /**
     * When false, sensitive simple values are masked and sensitive collections and references are
     * left out.
     */
    private boolean ivGenSensitiveProperties = true;
    private boolean ivIgnoreXpxml = false;
    
    public MDAObjectToTree() {
        super();
    }
    public void setGenSensitiveProperties(boolean val) {
        ivGenSensitiveProperties = val;
    }
    public static final MDAObjectToTree getDefault() {
        return ivInst;
    }
    public static boolean isPersistXML(PropertyMeta pm) {
        return "true".equals(pm.getAttributes().get("xpxml"));
    }
	/**
	 * Each call starts a fresh environment, so ref numbers begin at 0 and only repeats within this
	 * one graph become refs.
	 */
	public MNode convertObjectToMNode(MDAObject obj) {
		MDAObjectStreamEnv env = new MDAObjectStreamEnv();
		return convertObjectToMNode(obj,env);
	}
	private MNode convertObjectToMNode(MDAObject obj, MDAObjectStreamEnv env) {
		if (obj == null) {
			throw new IllegalArgumentException("obj may not be null");
		}
        
        Integer id = env.get(obj);
        ClassMeta cm = obj.getClassMeta();
        String clName = cm.getName();
        String compactName = cm.getCompactName();
        if (compactName != null) {
        	clName = compactName;
        }
        MNode node;
        
        // Registering before recursing means a cycle back to this object yields a ref element
        // instead of endless recursion.
        if (id == null) {
            //Save the object and all its properties and return the root node
            env.put(obj);
            node = new MNode(clName);
            convertPropertiesToMNode(obj, cm, node, env);
            convertSuperclassPropertiesToMNode(obj, cm, node, env);
        } else {
        	//Already written so generate a ref tree
            node = new MNode(clName);
            // The id is the object's position in first-visit order, for example 2 for the third
            // distinct object written.
            node.setAttribute("ref", "" + id);
        }
        return node;
	}

	/**
	 * Recursion stops at the first class meta with no superclass meta; the most distant ancestor's
	 * properties are appended last.
	 */
	private void convertSuperclassPropertiesToMNode(MDAObject obj, ClassMeta cm,
			MNode outputNode, MDAObjectStreamEnv env) {
		ClassMeta superclassMeta = cm.getSuperclassMeta();
		if (superclassMeta != null) {
			convertPropertiesToMNode(obj, superclassMeta, outputNode, env);
			convertSuperclassPropertiesToMNode(obj, superclassMeta, outputNode, env);
		}
	}
    /**
     * Timestamps with an xformat are formatted with that SimpleDateFormat pattern; every other
     * value goes through Util.typeConvert to String.
     */
    private static String javaPropToString(PropertyMeta pm, Object javaVal) {
        String xformat = pm.getAttributes().get("xformat");
        String s;
        if (pm.getJavaType().equals("java.sql.Timestamp")
                && (javaVal != null)
                && (xformat != null)) {
            Timestamp ts = (Timestamp)javaVal;
            SimpleDateFormat smf = new SimpleDateFormat(xformat);
            s = smf.format(ts);
        } else {
            s = (String)Util.typeConvert(String.class, javaVal);
        }
        return s;
    }
	private void convertPropertiesToMNode(MDAObject obj, ClassMeta cm,
			MNode outputNode, MDAObjectStreamEnv env) {
		for (PropertyMeta pm : cm.getPropertyMetas().values()) {
            
			boolean isSensitive;
            if (!ivGenSensitiveProperties && MDAUtil.isSensitive(pm)) {
                isSensitive = true;
            } else {
                isSensitive = false;
            }
            // Properties not marked xpxml are skipped while ivIgnoreXpxml is false.
            if (!isPersistXML(pm) && !ivIgnoreXpxml) {
                continue;
            }
            Object val = Util.getPropertyValue(obj, pm.getName());

			// A null simple value produces no attribute at all.
			if ((pm instanceof SimplePropertyMeta) || pm instanceof IDProperty) {
				if (val != null) {
					String propName;
					if (pm.getCompactName() != null) {
						propName = pm.getCompactName();
					} else {
						propName = pm.getName();
					}
					if (!pm.getJavaType().equals(MNode.class.getName())) {
						String valStr = MDAObjectToTree.javaPropToString(pm, val);

                        if (isSensitive) {
                            // Masking happens after formatting, so the masked text is what appears
                            // in the attribute.
                            valStr = VUtil.mask(valStr);
                        }
                        outputNode.getAttributes().put(propName, valStr);
                    } else {
                        //This is an MNode property
                        MNode propNode = new MNode(propName);
                        // The stored node is nested inside a wrapper element named after the
                        // property.
                        propNode.add((MNode)val);
                        outputNode.add(propNode);
                    }
                }

            } else if (pm instanceof CollectionPropertyMeta && !isSensitive) {
                Collection<? extends com.belviren.mda.util.MDAObject> col = 
                    (Collection<? extends com.belviren.mda.util.MDAObject>)val;
                MNode colNode;
                
                // A non-flat collection gets its own wrapper element, even when empty; a flat one
                // writes its items straight into the parent, one element per item.
                boolean flatCollection = ((CollectionPropertyMeta)pm).isFlat();
                if (!flatCollection) {
                    String name;
                    if (pm.getCompactName() != null) {
                    	name = pm.getCompactName();
                    } else {
                    	name = pm.getName();
                    }
                    colNode = new MNode(name);
                    outputNode.add(colNode);
                } else {
                	//Flat collections add their items directly to the parent node
                    colNode = outputNode;
                }
                    
                
            	// val must be non-null here; objects already written become ref elements inside
            	// the collection.
            	for (com.belviren.mda.util.MDAObject o : col) {
                    colNode.add(convertObjectToMNode(o, env));
                }
                
            } else if (pm instanceof ReferencePropertyMeta && !isSensitive) {
                // A reference is written as a wrapper element named after the property, holding
                // the object's node.
                if (val != null) {
                    //Generate node
                    String name;
                    if (pm.getCompactName() != null) {
                    	name = pm.getCompactName();
                    } else {
                    	name = pm.getName();
                    }
                    MNode colNode = new MNode(name);
                    outputNode.add(colNode);
                    colNode.add(convertObjectToMNode((MDAObject)val, env));
                    
                }
            } else if (!(isSensitive && (pm instanceof CollectionPropertyMeta || pm instanceof ReferencePropertyMeta))) {
                // Only property kinds other than simple, ID, collection and reference reach this;
                // sensitive collections and references are skipped silently instead of throwing.
                throw new RuntimeException("Dont know how to handle property:" + pm);
            }
		}
	}
}
