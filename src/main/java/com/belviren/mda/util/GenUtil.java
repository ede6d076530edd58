/*
 * Builds a ModelMeta tree from a parsed XML DOM. parseDocument finds the single Model element.
 * parseModelMeta reads each Package, parsePackageMeta reads each Class, and parseClassMeta hands
 * the Text, Property, IDProperty, ReferenceProperty and Collection children to helpers.
 * Superclasses are linked after all packages are read, and postProcess then adds a default ID
 * property where a class has none. Filler nodes are skipped, unknown elements throw at the model,
 * package, class and enum levels, and unexpected or missing attributes are reported through the
 * AuditLog while parsing goes on.
 */
package com.belviren.mda.util;

import com.elvetro.util.Util;
import com.elvetro.util.audit.AuditLog;
import com.elvetro.util.xml.XMLUtil;
import com.belviren.mda.model.Cardinality;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.model.CollectionPropertyMeta;
import com.belviren.mda.model.EnumMeta;
import com.belviren.mda.model.IDProperty;
import com.belviren.mda.model.ModelMeta;
import com.belviren.mda.model.PackageMeta;
import com.belviren.mda.model.ParamMeta;
import com.belviren.mda.model.PropertyMeta;
import com.belviren.mda.model.ReferencePropertyMeta;
import com.belviren.mda.model.SimplePropertyMeta;
import com.belviren.mda.model.TextMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenUtil {

	private boolean ivGenAvro = false;
	
	public GenUtil() {
	}
	
	/**
	 * Copies each attribute name and value into map, replacing any existing key. DOM returns null
	 * attributes for non-element nodes, and in that case map is left unchanged.
	 */
	private void parseAttributes(Node node, Map<String,String> map) {
		
		NamedNodeMap atrs = node.getAttributes();
		if(atrs != null) {
			for(int index = 0; index < atrs.getLength(); index++) {
				Node atr = atrs.item(index);
				map.put(atr.getNodeName(), atr.getNodeValue());
			}
		}
		
	}

	/**
	 * Runs after superclass linking. Any class whose property lookup finds no IDProperty gets one
	 * named "ID" with type long and the native generator, stored under its name in the property
	 * map.
	 */
	public void postProcess(ModelMeta mm) {
		
		for(PackageMeta pm: mm.getPackageMetas().values()) {
			for(ClassMeta cm: pm.getClassMetas().values()) {
				Collection<IDProperty> idProps = cm.findPropertyMetaByClass(IDProperty.class);
				
				//check ID property
				if(idProps.size() == 0) {
					IDProperty prop = new IDProperty(cm, "ID", null, "long", "native", "Unique primary key");
					cm.getPropertyMetas().put(prop.getName(), prop);
				}
				
				Collection<SimplePropertyMeta> simpleProps = cm.findPropertyMetaByClass(SimplePropertyMeta.class);
				for(SimplePropertyMeta propMeta: simpleProps){
					if(propMeta.getName().equals("Created")){
					

					}

				}
				
			}		
		}
		
		
	}

	
	public ModelMeta parseDocument(AuditLog al,Node node) {
		
		// Only the first non-filler child counts: a Model is parsed and returned, and anything
		// else throws. A node with only filler children ends the loop and reaches the "Model not
		// found" exception.
		Node nd = node.getFirstChild();
		
		while(nd != null) {
			if(XMLUtil.isFiller(nd)) {
				nd = nd.getNextSibling();
				continue;
			}
			else if(nd.getNodeName().equals("Model")) {
				ModelMeta mm = new ModelMeta();
				parseModelMeta(al,mm,nd);
				
				//post-process
				postProcess(mm);
				
				return mm;
			}
			else
				throw new RuntimeException("Found unexpected node:"+nd.getNodeName());
		}
		
		throw new RuntimeException("Model not found in document");
	}
	
	public void parseModelMeta(AuditLog al,ModelMeta mm,Node node) {
		
		Node nd = node.getFirstChild();
		
		while( nd != null) {
			if(XMLUtil.isFiller(nd)) {
				nd = nd.getNextSibling();
				continue;
			}
			else if(nd.getNodeName().equals("Package")) {
				//parse PackageMeta
				PackageMeta pm = parsePackageMeta(al,mm,nd);
				// Packages are keyed by name, so a second Package with the same name replaces the
				// first.
				mm.getPackageMetas().put(pm.getName(), pm);
			}
			else
				throw new RuntimeException("Found unexpected node:"+nd.getNodeName());
			nd = nd.getNextSibling();
		}
		
		// Linking waits until every package is read, because a superclass may be declared in a
		// package that comes later in the document.
		linkSuperclasses(mm);
	}
	
	private void linkSuperclasses(ModelMeta mm ) {
		// for each class meta find the superclass and link them up.
		//  superclasses can be from another package.
		for(PackageMeta packageMeta: mm.getPackageMetas().values()) {
			for (ClassMeta classMeta: packageMeta.getClassMetas().values()) {
				if (classMeta.getExtends() != null) {
					String parentClass = classMeta.getExtends();
					// An extends name that does not resolve leaves the class unlinked, and no
					// error is reported.
					ClassMeta parentClassMeta = mm.findClassMeta(parentClass);
					if (parentClassMeta != null) {
						classMeta.setSuperclassMeta(parentClassMeta);
					}
				}
				
			}
		}
	}
	
	/**
	 * Reports each attribute whose name is not in allowedParams through the AuditLog without
	 * stopping the parse. Names starting with "x" pass without a report, and the message includes
	 * the node's name attribute to help locate it.
	 */
	private void checkParams(AuditLog al,Node node,Set<String> allowedParams) {
		NamedNodeMap map = node.getAttributes();
		
		if(map != null) {
			for(int index = 0; index < map.getLength(); index++) {
				Node nd = map.item(index);
				String name = nd.getNodeName();
				if((!allowedParams.contains(name))) {
					if(!name.startsWith("x"))
					al.fireError(this,"Unexpected attribute found:"+node.getNodeName()+"."+name+" expected:"+Util.toString(allowedParams, ",")+",x* name:"+XMLUtil.getStringAtr(node, "name"));
										
				}
			}
		}
	}
	
	/**
	 * Convenience overload that copies the array into a set and delegates to the set version.
	 */
	private void checkParams(AuditLog al,Node node,String[] allowedParams) {
		Set<String> it = new HashSet<String>();
		for(String item: allowedParams)
			it.add(item);
		
		checkParams(al,node,it);
	}
	
	/**
	 * ignore-unknown defaults to false and is only stored on the PackageMeta here.
	 */
	public PackageMeta parsePackageMeta(AuditLog al,ModelMeta mm,Node node) {
		String name = XMLUtil.getStringAtr(node, "name");
		checkParams(al,node,new String[] { "name", "ignore-unknown" });
		boolean ignoreUnknown = XMLUtil.getBooleanAtr(node, "ignore-unknown",false);
		PackageMeta pm = new PackageMeta(name,mm, ignoreUnknown);
		Node nd = node.getFirstChild();
		
		while( nd != null) {
			if(XMLUtil.isFiller(nd)) {
				nd = nd.getNextSibling();
				continue;
			}
			else if(nd.getNodeName().equals("Class")) {
				ClassMeta cm = parseClassMeta(al,pm,nd);
				// Each class is registered in both maps, so lookups by name and by compact name
				// find it; an equal key replaces the earlier class.
				pm.getClassMetas().put(cm.getName(), cm);
				pm.getClassMetasByCompactName().put(cm.getCompactName(), cm);
			}
			else
				throw new RuntimeException("Found unexpected node:"+nd.getNodeName());
			nd = nd.getNextSibling();
		}
		
		return pm;
	}
	
	public ClassMeta parseClassMeta(AuditLog al, PackageMeta packageMeta, Node parentNode) {
		checkParams(al,parentNode,new String[] { "name", "compact-name", "table-name", "extends", "implements", "abstract-base", "messageType", "doc", "cache" });
		
		String className = XMLUtil.getStringAtr(parentNode, "name");
		String extendsStr = XMLUtil.getStringAtr(parentNode,"extends");
		String implementsStr = XMLUtil.getStringAtr(parentNode,"implements");
		String tableName = XMLUtil.getStringAtr(parentNode,"table-name");
		String messageType = XMLUtil.getStringAtr(parentNode,"messageType");
		boolean abstractBase = XMLUtil.getBooleanAtr(parentNode, "abstract-base",false);
		String classDoc = XMLUtil.getStringAtr(parentNode, "doc");
		String cacheStrategy = XMLUtil.getStringAtr(parentNode, "cache");
		ClassMeta clMeta = null;
		String compactName = XMLUtil.getStringAtr(parentNode,"compact-name");
		// The class name stays in the package's open-class set only while its body is parsed. The
		// finally block removes it even when a child element throws.
		Set<String> openClasses = packageMeta.getOpenClasses();

		
		try {
			openClasses.add(className);
			clMeta = new ClassMeta(packageMeta,className,extendsStr,implementsStr,messageType,classDoc,cacheStrategy,compactName);
			clMeta.setTableName(tableName);
			clMeta.setIsAbstractBase(abstractBase);
			parseAttributes(parentNode,clMeta.getAttributes());
			
			Node nd = parentNode.getFirstChild();
			while(nd != null) {
				if(XMLUtil.isFiller(nd)) {
					nd = nd.getNextSibling();
					continue;
				}
				else if(nd.getNodeName().equals("Text")) {
					checkParams(al, nd, new String[] { "name", "errorEnum" , "doc" });
					String name = XMLUtil.getStringAtr(nd, "name");
					String errorEnum = XMLUtil.getStringAtr(nd, "errorEnum");
					// The error enum defaults to the text name, so <Text name="NotFound"> gets the
					// error enum "NotFound".
					if(errorEnum == null) 
						errorEnum = name;

					
					String doc = XMLUtil.getStringAtr(nd, "doc");
					TextMeta tm = new TextMeta(name,errorEnum,doc);
					parseText(al,tm,nd.getChildNodes());
					clMeta.addText(tm);
					
				}
				else if(nd.getNodeName().equals("Property")) {
					
					PropertyMeta pm = parsePropertyMeta(al,clMeta,nd);
					clMeta.addProperty(pm);
					// The generic attribute map receives every attribute of the element, including
					// those already read into dedicated fields.
					parseAttributes(nd, pm.getAttributes());
				}
				else if(nd.getNodeName().equals("IDProperty")) {
					checkParams(al,nd,new String[] { "name", "column-name", "type", "generator",  "doc" });
					// Missing required attributes only produce audit errors, so the IDProperty is
					// still built with null values.
					checkRequiredAttributes(nd,al,new String[] { "generator", "type", "name" });
					String name = XMLUtil.getStringAtr(nd, "name");
					String type = XMLUtil.getStringAtr(nd, "type");
					String generator = XMLUtil.getStringAtr(nd, "generator");
					String doc = XMLUtil.getStringAtr(nd, "doc");
					String columnName = XMLUtil.getStringAtr(nd, "column-name");
					
					IDProperty pm = new IDProperty(clMeta,name,columnName,type,generator,doc);
					clMeta.addProperty(pm);
					parseAttributes(nd, pm.getAttributes());
				}
				else if(nd.getNodeName().equals("ReferenceProperty")) {
					checkParams(al,nd,new String[] { "name", "type", "doc", "index", "unique-key","not-null","no-hibernate-field" });
					String name = XMLUtil.getStringAtr(nd, "name");
					String type = XMLUtil.getStringAtr(nd, "type");
					String doc =XMLUtil.getStringAtr(nd, "doc");
					String indexName = XMLUtil.getStringAtr(nd, "index");
					String unique_key = XMLUtil.getStringAtr(nd, "unique-key");
					// Tri-state: null when not-null is absent, otherwise the parsed boolean.
					Boolean notNullVal = parseNotNull(nd);

					ReferencePropertyMeta pm = new ReferencePropertyMeta(clMeta,name,type,indexName,unique_key,notNullVal,doc,compactName);
					clMeta.addProperty(pm);
					parseAttributes(nd, pm.getAttributes());
				}
				else if(nd.getNodeName().equals("Collection")) {
					checkParams(al,nd,new String[] { "name", "compact-name", "type", "cardinality", "collection-type",  "flat", "no-hibernate-field" });
					
					String name = XMLUtil.getStringAtr(nd, "name");
					String collCompactName = XMLUtil.getStringAtr(nd, "compact-name");
					String type = XMLUtil.getStringAtr(nd, "type");
					String cardinality = XMLUtil.getStringAtr(nd, "cardinality");
					if(cardinality == null)
						throw new RuntimeException("cardinality not specified on collection property:"+className+"."+name);
					Cardinality card = null;
					// Only the exact string "1-N" gives ONE_TO_N; every other value, including a
					// misspelling, becomes N_TO_N.
					if(cardinality.equals("1-N")) card = Cardinality.ONE_TO_N;
					else card = Cardinality.N_TO_N;
					String collection_type = XMLUtil.getStringAtr(nd, "collection-type");
					if(collection_type == null) {
						collection_type = "set";
					}
					// Boolean.valueOf yields true only for "true" in any letter case, and an
					// absent attribute gives false.
					boolean flat_collection = Boolean.valueOf(XMLUtil.getStringAtr(nd, "flat"));
					
					//inverse relationship info is not passed
					CollectionPropertyMeta colProp = new CollectionPropertyMeta(clMeta,name,type,card,null,collection_type,collCompactName, flat_collection);
					clMeta.addProperty(colProp);
					parseAttributes(nd, colProp.getAttributes());
				}
				else {
					throw new RuntimeException("Found unexpected node:"+nd.getNodeName());
				}
				
				nd = nd.getNextSibling();
			}
		}
		finally {
			openClasses.remove(className);
		}

		return clMeta;
	}

	/**
	 * Children are handled in document order, so each Param must come before the Body that
	 * references it. Elements other than Param and Body are ignored without error.
	 */
	private void parseText(AuditLog al,TextMeta tm, NodeList childNodes) {
		for(int iii = 0; iii < childNodes.getLength(); iii++) {
			Node node = childNodes.item(iii);
			if(XMLUtil.isFiller(node))
				continue;
			if(node.getNodeName().equals("Param")) {
				parseTextParam(al, node, tm);
			}
			else if(node.getNodeName().equals("Body")) {
				parseTextBody(tm,node);
			}
			
		}
		
	}

	private void parseTextBody(TextMeta tm, Node node) {
		NodeList children = node.getChildNodes();
		for(int iii = 0; iii < children.getLength(); iii++) {
			Node child = children.item(iii);
			if(XMLUtil.isFiller(child)) {
				// Unlike elsewhere, nodes that XMLUtil.isFiller accepts are kept here as constant
				// text, with each newline replaced by a space, so the text between parameters
				// survives. Other non-Param elements in the body are skipped.
				tm.addBodyElement(child.getNodeValue().replace("\n", " "));
			}
			else {
				if(child.getNodeName().equals("Param")) {
					String name = XMLUtil.getStringAtr(child, "name");
					if(name == null)
						throw new RuntimeException("<Param> in <Text name=\""+tm.getName()+"\"> must have a name attribute");
					
					ParamMeta pm = tm.getParamMeta(name);
					if(pm == null) {
						throw new RuntimeException("<Param name=\""+name+"\"> referenced in <Body> of <Text name=\""+tm.getName()+"\" is not defined.");
					}
					tm.addBodyElement(pm);
				}
			}
		}
	}

	private void parseTextParam(AuditLog al, Node node, TextMeta tm) {

		checkParams(al,node,new String[] { "name", "type", "style" });
		String name = XMLUtil.getStringAtr(node, "name");
		String type = XMLUtil.getStringAtr(node, "type");
		String style = XMLUtil.getStringAtr(node, "style");
		
		//throw away the node... keep the ParamMeta in list
		tm.addParameter(new ParamMeta(name,type,style));
		
	}

	/**
	 * Fires one audit error for each listed attribute that is absent and never throws.
	 */
	private void checkRequiredAttributes(Node nd,AuditLog al,String[] atrs) {
		for(String atr: atrs) {
			String val = XMLUtil.getStringAtr(nd, atr);
			if(val == null) {
				al.fireError(this, "Attribute required but not found:"+nd.getNodeName()+" atr:"+atr);
			}
		}
	}
	
	private static boolean isValidChar(char it) {
		return Character.isLetterOrDigit(it) || it == '_';
	}
	
	/**
	 * Every character that is not a letter, digit or underscore becomes an underscore, and
	 * Util.startUpperCase is applied to the result. For example, "first-name" becomes "first_name"
	 * before that step. Character.isLetterOrDigit also accepts non-ASCII letters, so they are
	 * kept.
	 */
	public static String toJavaName(String propName) {
		char[] chars = propName.toCharArray();
		for(int index = 0; index < chars.length; index++) {
			char it = chars[index];
			
			if(!isValidChar(it))
				chars[index] = (char) (byte) '_';
		}
		String res = new String(chars);
		
		return Util.startUpperCase(res);
	}
	
	private static Boolean parseNotNull(Node node) {
		/*
		 * attribute "not-null" : if defined, return true/false
		 */
		String notNull = XMLUtil.getStringAtr(node, "not-null");
		Boolean notNullVal = null;
		if(notNull != null) {
			notNullVal = Util.toBooleanObject(notNull);
		}
		
		return notNullVal;
	}
	
	/**
	 * Always produces a SimplePropertyMeta whose name has passed through toJavaName. A missing
	 * type only fires an audit error and parsing continues with a null type.
	 */
	public PropertyMeta parsePropertyMeta(AuditLog al,ClassMeta cm,Node node) {
		checkParams(al,node,new String[] { "name","compact-name", "type", "default-value", "doc", "hbtype", "length", "index", "unique-key", "unique", "auto-increment", "db-def", "column-name", "sql-type","not-null","generated","no-hibernate-field" });
		
		String orgName = XMLUtil.getStringAtr(node,"name");
		String name = toJavaName(orgName);
		String javatype = XMLUtil.getStringAtr(node,"type");
		String lengthStr = XMLUtil.getStringAtr(node,"length");
		String defaultValue = XMLUtil.getStringAtr(node,"default-value");
		String doc = XMLUtil.getStringAtr(node,"doc");
		String compactName = XMLUtil.getStringAtr(node,"compact-name");
		String hibernateType = XMLUtil.getStringAtr(node,"hbtype");
		String sqlType = XMLUtil.getStringAtr(node,"sql-type");
		String indexName = XMLUtil.getStringAtr(node, "index");
		String unique_key = XMLUtil.getStringAtr(node, "unique-key");
		String unique = XMLUtil.getStringAtr(node, "unique");
		String colName = XMLUtil.getStringAtr(node, "column-name");
		Boolean notNullVal = parseNotNull(node);
		String generated = XMLUtil.getStringAtr(node, "generated");
		
		String dbDef = XMLUtil.getStringAtr(node, "db-def");
		
		boolean autoIncrement = XMLUtil.getBooleanAtr(node, "auto-increment",false);
		
		
		if(javatype == null) {
			al.fireError(this,"Property type not specified: "+cm.getName()+"."+name);
		}
		
		Integer length = null;
		if(lengthStr != null)
			length = new Integer(lengthStr);
		
		// The constant is on the left so a null type does not throw; String properties must
		// declare a length.
		if("String".equals(javatype) && lengthStr == null)
			al.fireError(this,"Length required for property:"+name);
		
		SimplePropertyMeta sp = new SimplePropertyMeta(cm,name,javatype,hibernateType,sqlType,colName,indexName,unique_key,unique,notNullVal,length,defaultValue,autoIncrement,generated,dbDef,doc,compactName);
		parseEnums(sp,node,al);
		
		
		return sp;
	}
	
	/**
	 * Every non-filler child must be an Enum element, otherwise this throws. Each enum is stored
	 * under its name in the property's ordered enum map.
	 */
	private void parseEnums(SimplePropertyMeta sp, Node parentNode,AuditLog al) {
		Node nd = parentNode.getFirstChild();
		while(nd != null) {
			
			if(XMLUtil.isFiller(nd)) {
				nd = nd.getNextSibling();
				continue;
			}
			else if(nd.getNodeName().equals("Enum")) {
				//parse enum
			}
			else
				throw new RuntimeException("Unrecognized Node:"+nd.getNodeName());
			
			// The Enum branch above is empty and falls through to here, so validation and
			// construction apply only to Enum nodes.
			checkParams(al,nd,new String[] { "name", "value", "doc" });
			String name = XMLUtil.getStringAtr(nd, "name");
			String value = XMLUtil.getStringAtr(nd, "value");
			String doc = XMLUtil.getStringAtr(nd, "doc");
			
			//String enums default their value to the name
			if(value == null && sp.getJavaType().equals("String"))
				value = name;
			
			// For other types a missing value only fires an audit error, and the EnumMeta is still
			// added with a null value.
			if(value == null)
				al.fireError(this, "Value is required for Enum node name:"+name);
			
			EnumMeta em = new EnumMeta(name,value,doc);
			sp.getEnums().put(em.getName(), em);
			
			
			nd = nd.getNextSibling();
		}
		
	}
	/**
	 * Returns a new list of the items that are instances of cls, including its subclasses, in the
	 * collection's iteration order. Raw types mean callers must cast.
	 */
	public static Collection findByClass(Collection items,Class cls) {
		ArrayList res = new ArrayList();
		for(Object it: items) {
			if(cls.isInstance(it)) {
				res.add(it);
			}
		}
		
		return res;
	}
}
