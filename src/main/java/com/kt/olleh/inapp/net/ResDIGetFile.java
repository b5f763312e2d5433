/*
 * Holds a file-retrieval response: a sequence key, and the file content taken as the text of a
 * file2byte node. parseNode fills the two fields from nodes whose names match without regard to
 * case. reset clears the fields and then the parent. toString appends both fields after the
 * parent's text.
 */
package com.kt.olleh.inapp.net;

import com.kt.olleh.inapp.util.Util;

import org.w3c.dom.Node;

public class ResDIGetFile extends Response {

	public String	seqKey				= null;
	/**
	 * The content is kept as the String that getNodeText returns; nothing here decodes it into
	 * bytes.
	 */
	public String	fileBytes			= null;

	private void setSeqKey				(final String val)	{ this.seqKey			= val;}
	private String getSeqKey			()					{ return this.seqKey;}

	private void setFileBytes			(final String val)	{ this.fileBytes		= val;}
	private String getFileBytes			()					{ return this.fileBytes;}

	@Override
    public final void reset() {
		seqKey			= null;
		fileBytes		= null;
        super.reset();
    }

    @Override
	final protected boolean parseNode(final Node node) {
    	boolean ret = false;
		if( (node != null) ) {
			final String nodeName = node.getNodeName();
			if( (nodeName != null) ) {
				if(nodeName.equalsIgnoreCase("seq_key")) {
					setSeqKey(getNodeText(node));
					ret = true;
				} else if(nodeName.equalsIgnoreCase("file2byte")) {
					setFileBytes(getNodeText(node));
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
		Util.appendField(buffer, 	"app_id", 			getSeqKey()		);
		Util.appendField(buffer, 	"file2byte", 		getFileBytes()	);
		return buffer.toString();
	}
}
