/*
 * Converts between MNode trees and XML. Encoding walks the tree recursively, writing tags,
 * attributes and escaped text through a CodeGenOutputStream that manages indentation tabs.
 * Decoding parses a stream into a DOM document and copies its first element, with attributes and
 * every child node, into MNodes. The shared instance uses UTF-8, writes a header and has
 * formatting disabled. duplicate gives a copy whose settings change without touching it, and the
 * setters use no locking.
 */
package com.belviren.common.message;

import com.elvetro.util.CodeGenOutputStream;
import com.elvetro.util.xml.XMLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLCodec implements  Codec{
    private static final XMLCodec ivInst = new XMLCodec("utf-8");
    private String ivEncoding;
    /**
     * When true, no newlines or tabs are written, so the whole document is one line.
     */
    private boolean ivDisableOutputFormatting = true;
    private boolean ivGenXMLHeader = true;
    
	public XMLCodec(String pEncoding){
			ivEncoding = pEncoding;
	}
	public XMLCodec(String pEncoding, boolean pGenXMLHeader, boolean pDisableOutputFormatting){
	    ivEncoding = pEncoding;
	    ivGenXMLHeader = pGenXMLHeader;
	    ivDisableOutputFormatting = pDisableOutputFormatting;
	}
	
	/**
	 * Copies all three settings, so changes to the copy leave the shared instance as it was.
	 */
	public XMLCodec duplicate(){
	  return new XMLCodec(ivEncoding, ivGenXMLHeader, ivDisableOutputFormatting);
	}
	
	/** public method to allow users to disable the gen xml header */
	public void setGenXMLHeader(boolean pVal){
	  ivGenXMLHeader = pVal; 
	}

	public static XMLCodec getInstance(){
		return ivInst;
	}
    
    private Writer newEncodingWriter(OutputStream pOut){
        try {
            return new OutputStreamWriter(pOut, ivEncoding);
        } catch(Exception e){
            // An unknown encoding name surfaces here as an unchecked exception naming that
            // encoding.
            throw new RuntimeException("Failed to create stream encoding:" + ivEncoding, e);
        }
    }
    
    /**
     * encode pNode to pOut based on the encoding specified 
     */
    public void encode(MNode pNode, OutputStream pOut){
    	CodeGenOutputStream gout = new CodeGenOutputStream(newEncodingWriter(pOut));
    	process(pNode, gout);
	}
	
    public String encode(MNode pNode){
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        encode(pNode, bout);
        // The bytes are read back with the platform default charset, not ivEncoding.
        return bout.toString();
    }
    
    /**
     * this is the logic for converting an MNode + gout to xml
     */
    private void process(MNode pNode, CodeGenOutputStream gout){
          // Tabs follow the formatting flag; a node whose own formatting is off can still switch
          // them off for its subtree.
          gout.setTabsEnabled(!ivDisableOutputFormatting);
          if(ivGenXMLHeader){
            gout.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
          }
          encode(pNode, gout);
          try {
                // Flushing pushes buffered characters into pOut, so the byte array read by
                // encode(MNode) holds the whole document.
                gout.flush();
            } catch (IOException e) {
                throw new RuntimeException("Error flushing AML output stream: "+e.getMessage());        
            }    	    	
    }

    /**
    * this can be used to cause all formatting to be disabled
    */
    public void setDisableOutputFormatting(boolean pDisable){
      ivDisableOutputFormatting = pDisable;
    }
    
    private void encode(MNode pNode, CodeGenOutputStream gout){
        // Saved so that a node which disables tabs can restore the previous state for its
        // siblings.
        boolean prevTabsEnabled = gout.getTabsEnabled();
        try {        
            if (!pNode.getFormating() ){
              gout.setTabsEnabled(false);
            } 
            // "#text" is the DOM name for text nodes, so decoded text is written back escaped; a
            // null value prints nothing.
            if ("#text".equals(pNode.getName())){
                String nodeValue = pNode.getValue();
                if(nodeValue != null)
                    gout.print(XMLUtil.encode(nodeValue));
            } else {
                gout.print("<" + pNode.getName());
                Map<String, String> atrs = pNode.getAttributes();
                for(String name : atrs.keySet()){
                    gout.print(XMLUtil.genAtr(name, atrs.get(name)));
                }
                // A childless element self-closes, so MNode("a") with no attributes gives "<a/>".
                if(pNode.getChildren().size() == 0){
                    if (ivDisableOutputFormatting){
                        gout.print("/>");
                    } else {
                        gout.println("/>");
                    }
                } else {
                    gout.print(">");
                    if (!ivDisableOutputFormatting){
                      gout.println();
                    }
                    // Children are indented one tab deeper, and removeTab undoes it before the
                    // closing tag.
                    gout.addTab();
                    for(MNode n : pNode.getChildren()){
                        if(n == null)
                            throw new RuntimeException("Child node of " + pNode.getName() + " is null");
                        encode(n, gout);
                    }
                    gout.removeTab();
                    if (ivDisableOutputFormatting){
                      gout.print("</" + pNode.getName() + ">");
                    } else {
                      gout.println("</" + pNode.getName() + ">");
                    }
                }
            }
        }  finally {
            // Only a node that turned tabs off puts back the saved state.
            if(pNode != null && !pNode.getFormating()){
              gout.setTabsEnabled(prevTabsEnabled);
            }
            // A null node already failed at getFormating; this throw replaces that
            // NullPointerException with a clearer message.
            if(pNode == null){
                throw new RuntimeException("encode() called with a null value");
            }            
        }
    }
    
    /**
     * This parses pIn's stream and returns a  MNode instance.
     */
    public MNode decode(InputStream pIn){
		Document doc = XMLUtil.parseDocument(pIn);
        Node aNode = doc.getFirstChild();
        // Skips leading non-element nodes such as comments; a document with no element raises
        // IllegalArgumentException.
        while(aNode.getNodeType() != Node.ELEMENT_NODE){
            aNode = aNode.getNextSibling();
            if(aNode == null)
                throw new IllegalArgumentException("No root node in document");
        }
        return decode(aNode);
    }

    /**
     * This decodes an XML node and returns a MNode instance.
     */
    private MNode decode(Node xmlNode){
        MNode mNode;        
        // DOM gives elements a null value and text nodes their text, so element content ends up as
        // "#text" children.
        String nodeValue = xmlNode.getNodeValue();
        mNode = new MNode(xmlNode.getNodeName(), nodeValue);
        NamedNodeMap atrs = xmlNode.getAttributes();
        // Only element nodes have an attribute map; other node types return null here.
        if(atrs != null){
            for(int index = 0; index < atrs.getLength(); index++){
                Node atr = atrs.item(index);
                String name = atr.getNodeName();
                String value = atr.getNodeValue();
                mNode.getAttributes().put(name, value);
            }
        } 
        Node child = xmlNode.getFirstChild();
        // Every DOM child is copied, including comments and whitespace text between tags when the
        // parser keeps them.
        while(child != null){
            MNode childMNode = decode(child);
            mNode.add(childMNode);
            child = child.getNextSibling();
        }
        return mNode;
    }

}
