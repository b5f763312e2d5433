/*
 * Holds the fields of a download authorization response, including a certificate key, read from
 * XML nodes. parseNode stores the text of app_id, seq_key, di_id and cert_key nodes, with names
 * compared without regard to case. reset nulls all four fields before calling the parent's reset.
 */
package com.kt.olleh.inapp.net;

import org.w3c.dom.Node;

public class ResDIDownAuth extends Response {

	public String appId			= null;
	public String seqKey		= null;
	public String diId			= null;
	public String certKey		= null;

	private void setAppId				(final String val)	{ this.appId				= val;}
	private String getAppId				()					{ return this.appId;}

	private void setSeqKey				(final String val)	{ this.seqKey				= val;}
	private String getSeqKey			()					{ return this.seqKey;}

	private void setDiId				(final String val)	{ this.diId					= val;}
	private String getDiId				()					{ return this.diId;}

	private void setCertKey				(final String val)	{ this.certKey				= val;}
	private String getCertKey			()					{ return this.certKey;}

	@Override
    public final void reset() {
		appId				= null;
		seqKey				= null;
		diId				= null;
		certKey				= null;
        super.reset();
    }

    @Override
	final protected boolean parseNode(final Node node) {
    	// Stays false for a null node, a null name or an unknown tag, and no field changes in
    	// those cases; if a tag repeats, the later value overwrites the earlier one.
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
				} else if(nodeName.equalsIgnoreCase("cert_key")) {
					setCertKey(getNodeText(node));
					ret = true;
				}
			}
		}
		return ret;
    }
}
