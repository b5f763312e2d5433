/*
 * Holds a download-URL response: identifiers, an item size, two download info strings and a
 * certificate key, each taken from the text of a matching XML node. parseNode picks the field from
 * the node name, ignoring case, and reports whether it knew the name. reset nulls every field and
 * then calls the parent's reset. toString appends the seven string fields after the parent's text.
 */
package com.kt.olleh.inapp.net;

import com.kt.olleh.inapp.util.Util;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class ResDIDownUrl extends Response {

	public String appId				= null;
	public String seqKey			= null;
	public String diId				= null;
	/**
	 * The size is kept as the raw node text; nothing here parses it as a number, so a non-numeric
	 * value is stored unchanged.
	 */
	public String itemSize		 	= null;
	public String downloadInfo1		= null;
	public String downloadInfo2		= null;
	public String certKey		 	= null;
	public ArrayList<String> itemList 	= null;

	private void setAppId			(final String val)	{ this.appId			= val;}
	private String getAppId			()					{ return this.appId;}

	private void setSeqKey			(final String val)	{ this.seqKey			= val;}
	private String getSeqKey		()					{ return this.seqKey;}

	private void setDiId			(final String val)	{ this.diId				= val;}
	private String getDiId			()					{ return this.diId;}

	private void setItemSize		(final String val)	{ this.itemSize			= val;}
	private String getItemSize		()					{ return this.itemSize;}

	private void setDownloadInfo1	(final String val)	{ this.downloadInfo1	= val;}
	private String getDownloadInfo1	()					{ return this.downloadInfo1;}

	private void setDownloadInfo2	(final String val)	{ this.downloadInfo2	= val;}
	private String getDownloadInfo2	()					{ return this.downloadInfo2;}

	private void setCertKey			(final String val)	{ this.certKey			= val;}
	private String getCertKey		()					{ return this.certKey;}

	@Override
    public final void reset() {
		appId			= null;
		seqKey			= null;
		diId			= null;
		itemSize		= null;
		downloadInfo1	= null;
		downloadInfo2	= null;
		itemList		= null;
		certKey			= null;
        super.reset();
    }

    @Override
	final protected boolean parseNode(final Node node) {
    	// Returns true only when one of the seven tags matches; a null node, a null name or any
    	// other tag returns false and changes nothing.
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
				} else if(nodeName.equalsIgnoreCase("item_size")) {
					setItemSize(getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("download_info1")) {
					setDownloadInfo1(getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("download_info2")) {
					setDownloadInfo2(getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("cert_key")) {
					setCertKey(getNodeText(node));
					ret = true;
				}
			}
		}
		return ret;
    }

    @Override
    public String toString(){
		final StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		// Fields are written in the order app_id, seq_key, di_id, item_size, download_info1,
		// download_info2, cert_key.
		Util.appendField(buffer, 	"app_id", 			getAppId()			);
		Util.appendField(buffer, 	"seq_key", 			getSeqKey()			);
		Util.appendField(buffer, 	"di_id", 			getDiId()			);
		Util.appendField(buffer, 	"item_size", 		getItemSize()		);
		Util.appendField(buffer, 	"download_info1", 	getDownloadInfo1()	);
		Util.appendField(buffer, 	"download_info2", 	getDownloadInfo2()	);
		Util.appendField(buffer, 	"cert_key", 		getCertKey()		);
		return buffer.toString();
	}
}
