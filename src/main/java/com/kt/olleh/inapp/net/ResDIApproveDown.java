/*
 * Holds the fields of a download-approval response, filled one XML node at a time from a DOM tree.
 * parseNode compares each node's name, ignoring case, with five tag names and stores the node's
 * text in the matching public field. reset clears those fields and then calls the parent's reset.
 * toString appends the fields after the parent's own text.
 */
package com.kt.olleh.inapp.net;

import com.kt.olleh.inapp.util.Util;

import org.w3c.dom.Node;

public class ResDIApproveDown extends Response {
	
	/**
	 * Each public field stays null until a node with the matching tag is parsed, and reset sets it
	 * back to null.
	 */
	public String		appId		= null;
	public String		seqKey		= null;
	public String		diId		= null;
	public String		fileName	= null;
	public String		mimeType	= null;
	
	private void setAppId(final String value) { appId = value; }
	private String getAppId() { return appId; }
	private void setDiId(final String value) { diId = value; }
	private String getDiId() { return diId; }
	private void setSeqKey(final String value) { seqKey = value; }
	private String getSeqKey() { return seqKey; }
	private void setFileName(final String value) { fileName = value; }
	private String getFileName() { return fileName; }
	private void setMimeType(final String value) { mimeType = value; }
	private String getMimeType() { return mimeType; }
	@Override
    public final void reset() {
       appId		= null;
       seqKey		= null;
       diId			= null;
       fileName		= null;
       mimeType		= null;
       super.reset();
    }
    @Override
	final protected boolean parseNode(final Node node) {
    	// Returns true only when the node name matches one of the five tags; a null node, a null
    	// name or any other name returns false and leaves every field untouched.
    	boolean ret = false;
		if( (node != null) ) {
			final String nodeName = node.getNodeName();
			if( (nodeName != null) ) {
				// Matching ignores case, so APP_ID and app_id both land in appId; if a tag
				// repeats, the later value overwrites the earlier one.
				if(nodeName.equalsIgnoreCase("app_id")) {
					setAppId(getNodeText(node));
					ret = true;
				}
				else if(nodeName.equalsIgnoreCase("di_id")) {
					setDiId(getNodeText(node));
					ret = true;
				}
				else if(nodeName.equalsIgnoreCase("seq_key")) {
					setSeqKey(getNodeText(node));
					ret = true;
				}
				else if(nodeName.equalsIgnoreCase("file_name")) {
					setFileName(getNodeText(node));
					ret = true;
				}
				else if(nodeName.equalsIgnoreCase("mime_type")) {
					setMimeType(getNodeText(node));
					ret = true;
				}
			}
		}
		return ret;
    }
    @Override
	public String toString(){
		final StringBuffer buffer = new StringBuffer();
		// Fields are written in the order app_id, seq_key, di_id, file_name, mime_type, which
		// differs from the order in parseNode.
		buffer.append(super.toString());
		Util.appendField(buffer, 	"app_id", 		getAppId()		);
		Util.appendField(buffer, 	"seq_key", 		getSeqKey()		);
		Util.appendField(buffer, 	"di_id", 		getDiId()		);
		Util.appendField(buffer, 	"file_name", 	getFileName()	);
		Util.appendField(buffer, 	"mime_type", 	getMimeType()	);
		return buffer.toString();
	}
}
