/*
 * Represents one entry of a list response, with a title, an id and a price read from child XML
 * nodes. parseNodes walks a NodeList in order and stores the text of each known node through the
 * static Response.getNodeText, with names compared without regard to case. clear nulls the fields
 * so the same instance can be filled again. It implements ResTags rather than extending Response.
 */
package com.kt.olleh.inapp.net;

import com.kt.olleh.inapp.util.Util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResDIListRecord implements ResTags{

	private String			diTitle			= null;
	private String			diId			= null;
	private String			extra			= null;
	public String			price			= null;

	private void setPrice(final String val) {
        price = val;
    }
    private boolean parseNode(final Node node) {
    	// Applies to a single node the same four tag matches that parseNodes uses, and returns
    	// true when one of them matches.
    	boolean ret = false;
		if( (node != null) ) {
			final String nodeName = node.getNodeName();
			if( (nodeName != null) ) {
				if(nodeName.equalsIgnoreCase("di_title")) {
					setDiTitle(Response.getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("di_id")) {
					setDiId(Response.getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("price")) {
					setPrice(Response.getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("PRICE_VAT")) {
					setPriceVat(Response.getNodeText(node));
					ret = true;
				}
			}
		}
		return ret;
    }
    private String getPrice()			{ return price; }

    // The VAT-inclusive price is stored in the same field as the plain price
    private void setPriceVat(final String val) {
        price = val;
    }
    private String getPriceVat()		{ return price; }

    private void setDiTitle(final String val)	{ diTitle = val; }
	private String getDiTitle()				{ return diTitle;}

	private void setDiId(final String val)	{ diId = val; }
	private String getDiId()				{ return diId;}

	public final void clear(){
		diTitle	= null;
		diId	= null;
		extra	= null;
		price	= null;
	}
	public final void parseNodes(final NodeList nodes){
		// The list length is read once before the loop. Nodes with other names, such as whitespace
		// text nodes, are skipped. When both price and PRICE_VAT appear, whichever comes later
		// sets price.
		for(int i = 0, len = nodes.getLength(); i < len; i ++){
			final Node node = nodes.item(i);
			if(node != null){
				final String nodeName = node.getNodeName();
				if(nodeName != null){
					if(nodeName.equalsIgnoreCase("di_title")){
						setDiTitle(Response.getNodeText(node));
					}else if(nodeName.equalsIgnoreCase("di_id")){
						setDiId(Response.getNodeText(node));
					}else if(nodeName.equalsIgnoreCase("price")){
						setPrice(Response.getNodeText(node));
					}else if(nodeName.equalsIgnoreCase("PRICE_VAT")){
						setPriceVat(Response.getNodeText(node));
					}
				}
			}
		}
	}
	@Override
	public String toString(){
		final StringBuffer buffer = new StringBuffer();
		Util.appendField(buffer, 	"di_title", 	getDiTitle()	);
		Util.appendField(buffer, 	"di_id", 		getDiId()		);
		// The price shown is the value written last, whether it came from price or from PRICE_VAT.
		Util.appendField(buffer, 	"price", 		getPrice()		);
		return buffer.toString();
	}
}
