/*
 * Holds a status response with identifiers and two limit counts, each kept as the raw text of a
 * matching XML node. parseNode stores the text of each known node, with names compared without
 * regard to case. reset nulls the five fields before calling the parent's reset, and toString
 * appends them after the parent's text. Only the two limit counts have public getters, although
 * every field is public.
 */
package com.kt.olleh.inapp.net;

import com.kt.olleh.inapp.util.Util;

import org.w3c.dom.Node;

public class ResDIStatus extends Response{

	public String appId				= null;
	public String seqKey			= null;
	public String diId				= null;
	/**
	 * The limit counts stay strings: nothing here converts them to numbers, and they remain null
	 * until their tags are parsed.
	 */
	public String useLimitCount		= null;
	public String downLimitCount	= null;

	private void setAppId				(final String val)	{ appId				= val; }
	private void setSeqKey			(final String val)	{ seqKey			= val; }
	private void setDiId				(final String val)	{ diId				= val; }
	
	private String getAppId			()					{ return appId;}
	private void setUseLimitCount	(final String val)	{ useLimitCount		= val; }
	private String getSeqKey			()					{ return seqKey;}
	private void setDownLimitCount	(final String val)	{ downLimitCount	= val; }
	private String getDiId			()					{ return diId;}

    @Override
    public final void reset() {
		appId			= null;
		seqKey			= null;
		diId			= null;
		useLimitCount	= null;
		downLimitCount	= null;
        super.reset();
    }
    
    @Override
	final protected boolean parseNode(final Node node) {
    	boolean ret = false;
		if( (node != null) ) {
			final String nodeName = node.getNodeName();
			if( (nodeName != null) ) {
				if(nodeName.equalsIgnoreCase("app_id")) {
					setAppId(getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("seq_key")) {
					setSeqKey(getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("di_id")) {
					setDiId(getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("use_limt_cnt")) {
					setUseLimitCount(getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("down_limt_cnt")) {
					setDownLimitCount(getNodeText(node));
					ret = true;
				}
			}
		}
		return ret;
    }
    
    public final String getUseLimitCount	()					{ return useLimitCount;}
    public final String getDownLimitCount	()					{ return downLimitCount;}

    @Override
	public String toString(){
		final StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		Util.appendField(buffer, 	"app_id", 		getAppId()			);
		Util.appendField(buffer, 	"seq_key", 		getSeqKey()			);
		Util.appendField(buffer, 	"di_id", 		getDiId()			);
		Util.appendField(buffer, 	"use_limt_cnt", getUseLimitCount()	);
		Util.appendField(buffer, 	"down_limt_cnt",getDownLimitCount()	);
		return buffer.toString();
	}
}
