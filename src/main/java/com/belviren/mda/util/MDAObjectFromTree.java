/*
 * Rebuilds an MDAObject graph from an MNode tree, guided by the class and property metadata that
 * an MDAMetaProvider supplies. loadObjectFromTree finds a node's class meta by name or compact
 * name and creates the class reflectively. It then checks the node's attributes and applies them
 * as simple property values before walking its child nodes. Each child is handled by the kind of
 * its property meta: collections go to loadCollection, references to loadReference, and simple
 * values to extractTextBody or findFirstChild, while loadCollection and loadReference call back
 * into loadObjectFromTree for nested objects. Property lookups climb the superclass metas through
 * findPropertyMeta, and only properties whose xpxml attribute is "true" take part.
 */
package com.belviren.mda.util;

import com.elvetro.util.Util;
import com.belviren.common.message.MNode;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.model.CollectionPropertyMeta;
import com.belviren.mda.model.PropertyMeta;
import com.belviren.mda.model.ReferencePropertyMeta;
import com.belviren.mda.model.SimplePropertyMeta;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/*
 * Util for creating MDAObjects from tree input
 */

public class MDAObjectFromTree {
	private static final Logger ivLogger = Logger
			.getLogger(MDAObjectFromTree.class);

	/**
	 * Strict variant: unknown attributes and elements are tolerated only where the class's package
	 * meta enables ignoreUnknown.
	 */
	public static MDAObject loadObjectFromTree(MNode objNode,
			MDAMetaProvider metaProvider) throws Exception {
		return loadObjectFromTree(objNode, metaProvider, false);
	}
	/**
	 * Builds one object from objNode and everything beneath it. ignoreUnknown, or the package's
	 * own flag, turns unrecognised names into debug-logged skips instead of exceptions; a null
	 * metaProvider is rejected up front, and a node whose name matches no class meta throws.
	 */
	public static MDAObject loadObjectFromTree(MNode objNode,
			MDAMetaProvider metaProvider, boolean ignoreUnknown) throws Exception {
		if (metaProvider == null) {
			throw new IllegalArgumentException("metaProvider can not be null");
		}
		String objName = objNode.getName();
		ClassMeta cm = metaProvider.findClassMeta(objName);
		if (cm == null) {
			//The name may be compact so we will try that name if we could not find it by name
			cm = metaProvider.findClassMetaByCompactName(objName);
		}
		if (ivLogger.isTraceEnabled()) {
			ivLogger.trace("Processing node:" + objNode.getName()
					+ " classMeta:" + cm);
		}
		if (cm == null) {
			throw new RuntimeException("No class meta found for: " + objName);
		}
		// The class named by the meta's full name must be loadable and have an accessible
		// no-argument constructor, or newInstance fails and the exception propagates.
		MDAObject result = (MDAObject) Class.forName(cm.getFullName())
				.newInstance();
		Map atrs = objNode.getAttributes();
		// First pass only validates, so a bad attribute aborts before any value has been set on
		// the new object.
		Iterator iter = atrs.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			PropertyMeta pm = findPropertyMeta(name, cm);
			if (pm == null) {
				if (ignoreUnknown || cm.getPackageMeta().isIgnoreUnknown()) {
					//Ignore this useless property
					if (ivLogger.isDebugEnabled()) {
						ivLogger.debug("ignoring attribute "+name +" on element "+cm.getName());
					}
					continue;
				}
				throw new RuntimeException("Property meta not found. prop:"
						+ name + " class:" + cm.getFullName()
						+ " for input: " + objNode);
			}
			boolean isPersistXML = isPersistXML(pm);
			if (ivLogger.isTraceEnabled()) {
				ivLogger.trace("Checking atr name:" + name + " propMeta:"
						+ pm + " persistXML:" + isPersistXML);
			}
			// pm is non-null here, so this rejects a known property without xpxml="true"; that
			// case throws even when unknown names are being ignored.
			if (pm == null || !isPersistXML) {
				throw new RuntimeException(
						"Dont recognize property in XML:" + objName + "."
								+ name);
			}
		}
		//Process after all props in memory in order to ensure refs are resolved
		iter = atrs.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry atr = (Map.Entry) iter.next();
			PropertyMeta pm = findPropertyMeta((String) atr.getKey(), cm);
			if (pm != null && isPersistXML(pm)) {
				String atrValue = (String) atr.getValue();
				// The optional xformat attribute is handed to MDAUtil.setPropertyValue together
				// with the raw string.
				String format = pm.getAttributes().get("xformat");
				// Attributes with a null value leave the property at whatever the constructor set.
				if (atrValue != null) {
					MDAUtil.setPropertyValue(result, pm.getName(), format,
							atrValue);
				}
			}
		}

		//Process child tags
		iter = objNode.getChildren().iterator();
		while (iter.hasNext()) {
			MNode child = (MNode) iter.next();
			// Whitespace text and comments between elements carry no property and are skipped.
			if (child.getName().equals("#text") || child.getName().equals("#comment")) {
				continue;
			}
			PropertyMeta pm = findPropertyMeta(child.getName(), cm);
			if (pm == null) {
				String name = child.getName();
				//Special check for super classes to handle things like attachments
				while (true) {
					// No property matches the tag, so walk the tag's class up its extends chain
					// looking for a flat collection property named after an ancestor; for example
					// tag Item whose class extends Base, where this class has a flat collection
					// named Base, makes pm that collection. pm is reset on each round, so it ends
					// non-null only when such a flat collection was found.
					pm = null;
					ClassMeta classMeta =  metaProvider.findClassMeta(name);
					if (classMeta ==  null) {
						break;
					}
					name = classMeta.getExtends();
					if (name == null) {
						break;
					}
					pm = findPropertyMeta(name, cm);
					//Only a flat collection property named after a superclass is kept
					if (pm instanceof CollectionPropertyMeta) {
						CollectionPropertyMeta cpm = (CollectionPropertyMeta) pm;
						if (cpm.isFlat()) {
							break;
						}
					}
				}
			}

			if (pm == null) {
				if (ignoreUnknown || cm.getPackageMeta().isIgnoreUnknown()) {
					//Ignore this useless property
					if (ivLogger.isDebugEnabled()) {
						ivLogger.debug("ignoring element "+child.getName() +" with parent "+ objNode.getName());
					}
					continue;
				}

				throw new RuntimeException("Property meta not found:"
						+ child.getName() + " on object:" + objNode.getName());
			}
			boolean isPersistXML = isPersistXML(pm);
			if (ivLogger.isTraceEnabled()) {
				ivLogger.trace("Processing child node:" + child.getName()
						+ " propMeta:" + pm + " isPersistXML:" + isPersistXML);
			}
			if (pm != null && isPersistXML) {
				if (pm instanceof CollectionPropertyMeta) {
					// The collection is read from the new object and filled in place, so the class
					// must initialise that property to a non-null collection.
					Collection dest = (Collection) Util.getPropertyValue(
							result, pm.getName());
					// The ignore flag is widened by the package meta of the class that declares
					// the property, which may be a superclass.
					loadCollection(dest, child,
							((CollectionPropertyMeta) pm).isFlat(),
							metaProvider, ignoreUnknown  || pm.getClassMeta().getPackageMeta().isIgnoreUnknown());
				} 
				else if (pm instanceof SimplePropertyMeta) {
					// Plain values come from the joined text and CDATA under the tag, parsed with
					// xformat; an MNode-typed property instead keeps the first element child as a
					// raw subtree.
					if (!pm.getJavaType().equals(MNode.class.getName())) {
						String strVal = extractTextBody(child);
						String format = pm.getAttributes().get(
								"xformat");
						if (ivLogger.isTraceEnabled()) {
							ivLogger.trace("TextBody of SimpleProperty. name:"
									+ pm.getName() + " text:" + strVal);
						}
						MDAUtil.setPropertyValue(result, pm.getName(), format,
								strVal);
					} else {
						//This is an MNode property
						Util.setPropertyValue(result, pm.getName(),
								findFirstChild(child));
					}
				} else if (pm instanceof ReferencePropertyMeta) {
					boolean firstChild = true;
					// With x-flat="true" the tag itself is the referenced object's node; otherwise
					// the tag is a wrapper and the object is its first element child.
					if ("true".equals(pm.getAttributes().get("x-flat"))) {
						firstChild = false;
					}
					// Only the caller's flag is passed here, not the package-level one.
					loadReference(result, child, metaProvider, firstChild, ignoreUnknown);
				} else {
					throw new RuntimeException(
							"Dont know how to handle property meta:" + pm);
				}
			} else {
				// Reached when the property exists but is not xpxml; the message lists the
				// collection and reference tag names this class accepts.
				if (!child.getName().equals("#comment")) {
					throw new RuntimeException("Dont know how to handle tag:" + child.getName() + " under:"
							+ objNode.getName() + " recognized:"
							+ Util.toString(getAllowedSubTags(cm), ","));
				}
			}
		}
		// Runs after all attributes and children are applied, so required-value checks see the
		// finished object.
		MDAUtil.ensureRequiredValues(result);
		return result;
	}

	/**
	 * Searches the class, then each superclass meta in turn, returning the nearest match or null
	 * when the chain runs out.
	 */
	static PropertyMeta findPropertyMeta(String propertyName, ClassMeta clMeta) {
		PropertyMeta propMeta = clMeta.findPropertyMetaByName(propertyName);

		if (propMeta == null) {
			ClassMeta superclassMeta = clMeta.getSuperclassMeta();
			if (superclassMeta != null) {
				propMeta = findPropertyMeta(propertyName, superclassMeta);
			}
		}

		return propMeta;
	}

	static boolean isPersistXML(PropertyMeta pm) {
		return "true".equals(pm.getAttributes().get("xpxml"));
	}

	/**
	 * Gathers names for the error message: xpxml collection and reference properties declared
	 * directly on cm, plus their compact names, kept in iteration order without duplicates.
	 */
	private static Set getAllowedSubTags(ClassMeta cm) {
		Set res = new LinkedHashSet();
		Map pmsMap = cm.getPropertyMetas();
		for (Iterator i = pmsMap.values().iterator(); i.hasNext();) {
			PropertyMeta pm = (PropertyMeta) i.next();
			if (isPersistXML(pm)
					&& (pm instanceof CollectionPropertyMeta || pm instanceof ReferencePropertyMeta)) {
				res.add(pm.getName());
				
				if (pm.getCompactName() != null) {
					res.add(pm.getCompactName());
				}
			}
		}
		return res;
	}

	/**
	 * Fills coll from container. flatCollection means the container node is itself one item;
	 * otherwise each element child naming a class meta, by full or compact name, becomes one item,
	 * in document order.
	 */
	static void loadCollection(Collection coll, MNode container,
			boolean flatCollection, MDAMetaProvider metaProvider, boolean ignoreUnknown)
			throws Exception {
		Map attr = container.getAttributes();
		if (attr != null && attr.keySet().size() > 0) {
		}
		if (flatCollection) {
			coll.add(loadObjectFromTree(container, metaProvider, ignoreUnknown));
		} else {
			Iterator i = container.getChildren().iterator();
			while (i.hasNext()) {
				MNode child = (MNode) i.next();
				String nodeName = child.getName();
				if(nodeName.equals("#text") || nodeName.equals("#comment")) {
					continue;
				}
				ClassMeta classMeta = metaProvider.findClassMeta(nodeName);
				if (classMeta == null) {
					classMeta = metaProvider.findClassMetaByCompactName(nodeName);
				}
				if (classMeta != null) {
					coll.add(loadObjectFromTree(child, metaProvider, ignoreUnknown));
				} else {
					// Unlike loadObjectFromTree, only the passed flag is checked here; callers
					// fold the package setting into it.
					if (ignoreUnknown) {
						//Ignore this
						if (ivLogger.isDebugEnabled()) {
							ivLogger.debug("ignoring element "+nodeName+" with parent "+container.getName());
						}
						continue;
					}
					throw new RuntimeException(
						"Dont recognize XML node in relation to MDA object model:"
						+ nodeName);
				}
			}
		}
	}
	/**
	 * Null-tolerant concatenation, so the first text piece starts the result instead of producing
	 * a leading "null".
	 */
	private static String append(String org, String str) {
		return (org != null ? org + str : str);
	}
	/**
	 * Joins #text and #cdata-section children in order, for example text "a" then CDATA "b" gives
	 * "ab"; other children are logged and skipped, and a tag with no text yields null.
	 */
	private static String extractTextBody(MNode parent) {
		String res = null;
		Iterator i = parent.getChildren().iterator();
		while (i.hasNext()) {
			MNode child = (MNode) i.next();
			if ("#text".equals(child.getName())) {
				res = append(res, child.getValue());
			}else if ("#cdata-section".equals(child.getName())) {
				res = append(res, child.getValue());
			} else {
				ivLogger.error("Text node name not recognized:"+child.getName());
			}
		}
		return res;
	}
	/**
	 * Returns the first child that is neither #text nor #comment, or null when there is none.
	 */
	private static MNode findFirstChild(MNode container) {
		MNode node = null;
		//Look for the first MNode that is not comment or text
		for (Iterator i = container.getChildren().iterator(); i.hasNext();) {
			node = (MNode) i.next();
			if (!node.getName().equals("#text") && !node.getName().equals("#comment")) {
				break;
			} else {
				// Reset so that a container holding only text and comments returns null rather
				// than its last child.
				node = null;
			}
		}
		return node;
	}

	/**
	 * Loads the referenced object and stores it on parent under the property named by the
	 * container tag itself.
	 */
	private static void loadReference(MDAObject parent, MNode container,
			MDAMetaProvider metaProvider, boolean useFirstChild, boolean ignoreUnknown) throws Exception {
		MNode item = container;
		if (useFirstChild) {
			//Use the first element child as the referenced object
			item = findFirstChild(container);
		}
		// A wrapper with no element child leaves the property unset.
		if (item != null) {
	        ClassMeta classMeta = metaProvider.findClassMeta(item.getName());
			if (classMeta == null) {
				classMeta = metaProvider.findClassMetaByCompactName(item.getName());
			}
			if (ivLogger.isTraceEnabled()) {
				ivLogger.trace("Load reference:"+item.getName()+" classMeta:"+classMeta);
			}
	        if (classMeta == null) {
	            throw new RuntimeException("Dont know how to parse node:" + item.getName()
	                    + " class meta not found:" + item.getName());
	        }
			MDAObject obj = loadObjectFromTree(item, metaProvider, ignoreUnknown);
			Util.setPropertyValue(parent, container.getName(), obj);
		}
	}
}
