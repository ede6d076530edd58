/*
 * A mutable tree node for XML-like messages, with a name, an optional value, string attributes,
 * ordered children and a parent link. XMLCodec decodes documents into these trees and encodes them
 * back, and toString uses it. Text is stored as child nodes named "#text", so an element's own
 * value is normally null.
 */
package com.belviren.common.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MNode implements Serializable
{
    private String ivName;
    public String ivValue;
    private MNode ivParent;
    private HashMap<String, String> ivAttributes = new HashMap<String, String>();
    private ArrayList<MNode> ivChildren = new ArrayList<MNode>();
    /**
     * When false, XMLCodec turns indentation off while writing this node and its subtree.
     */
    public boolean ivFormating = true;

    public MNode(String pName, String pValue)
    {
        ivName = pName;
        ivValue = pValue;
    }
    public MNode(String pName)
    {
        ivName = pName;
    }

    public void setFormating(boolean val){
      ivFormating = val;
    }
    public boolean getFormating(){
      return ivFormating;
    }
    
    public String getName()
    {
        return ivName;
    }

    public String getValue()
    {
        return ivValue;
    }

    public String getTextChildNodeValue()
    {
    	// Takes the first child whatever its name, so it yields element text only when that child
    	// is the text node, and null when there are no children.
    	return ivChildren.size() == 0 ? null : ivChildren.get(0).ivValue;
    }
    
    public List<MNode> findChildren(String tagName)
    {
        ArrayList<MNode> res = new ArrayList<MNode>();
        for(MNode mn : ivChildren)
        {
            if(mn.ivName.equals(tagName))
                res.add(mn);
        }
        return res;
    }

    private void addChildrenRecursive(List<MNode> res, String tagName)
    {
        for(MNode mn : ivChildren)
        {
            // A matching node is collected but not searched further, so a match nested inside
            // another match is not returned.
            if(mn.ivName.equals(tagName))
            {
                res.add(mn);
            }
            else
            {
                mn.addChildrenRecursive(res, tagName);
            }
        }
    }

    public List<MNode> findChildrenRecursive(String tagName)
    {
        ArrayList<MNode> res = new ArrayList<MNode>();
        addChildrenRecursive(res, tagName);
        return res;
    }
    
    public MNode findFirstChild(String pName){
    	return getChildWithName(pName);
    }
    
    void setParent(MNode pParent)
    {
        ivParent = pParent;
    }

    public void add(MNode pChild)
    {
        // The parent link is overwritten, but the child stays in any earlier parent's list.
        pChild.setParent(this);
        ivChildren.add(pChild);
    }

    public List<MNode> getChildren()
    {
        // Callers get the live list, and children added through it get no parent link.
        return ivChildren;
    }

    public Map<String, String> getAttributes(){
    	return ivAttributes;
    }

    public String getAttribute(String attrName){
    	return ivAttributes.get(attrName);
    }

    public void setAttribute(String attrName, String attrValue){
    	// XMLCodec.decode writes attributes straight into the map, so this null check does not
    	// cover decoded values.
    	if(attrValue == null){
    		throw new IllegalArgumentException("May not set null value for attribute:" + attrName);
    	}
    	ivAttributes.put(attrName, attrValue);
    }


    public MNode getChildWithName(String pName){
    	for (MNode child : ivChildren) {
				if (child.ivName.equals(pName)) {
					return child;
				}
		}
    	return null;
    }
    
    public String toString(){
    	// Works on a copy so the shared codec keeps its settings; the copy turns indenting on and
    	// keeps the shared header setting.
    	XMLCodec xc = XMLCodec.getInstance().duplicate();
    	xc.setDisableOutputFormatting(false);
    	return xc.encode(this);
    }
}
