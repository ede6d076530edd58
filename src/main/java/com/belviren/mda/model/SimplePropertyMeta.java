/*
 * Holds the parsed settings of one plain column property: SQL and Hibernate types, length, default
 * value, the unique tag, auto-increment, column name, the generated and db-def text, and its enum
 * values. The constructor hands the shared column data to the parent and keeps the rest, and enum
 * entries are added afterwards through getEnums.
 */
package com.belviren.mda.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimplePropertyMeta extends ColumnPropertyMeta {

	private Map<String,EnumMeta> ivEnums;
	private String ivSQLType;
	private Integer ivLength;
	private String ivDefaultValue;
	private String ivHibernateType;  // tags: hbtype
	private String ivUnique; //for fields with unique tag
	private boolean ivIsAutoIncrement;
	private String ivDBDef; //tags: db-def
	private String ivColumnName;
	private String ivGenerated;
	
	public SimplePropertyMeta(ClassMeta prnt,String name,String javaType,String hibernateType,String sqlType,String colName,String indexName,String uniqueKey,String unique,Boolean notNull,Integer length,String defaultValue,boolean autoinc,String generated,String db_def,String doc,String compactName) {
		super(prnt,name,javaType,indexName,uniqueKey,notNull,doc,compactName);
		// Insertion-ordered, so enums keep document order; the parser keys entries by enum name,
		// so a repeated name replaces the earlier entry.
		ivEnums = new LinkedHashMap<String,EnumMeta>();
		ivSQLType = sqlType;
		ivLength = length;
		ivDefaultValue = defaultValue;
		ivHibernateType = hibernateType;
		ivUnique = unique;
		ivIsAutoIncrement = autoinc;
		ivDBDef = db_def;
		ivColumnName = colName;
		ivGenerated = generated;
	}
	public Map<String,EnumMeta> getEnums() { return ivEnums; }
}
