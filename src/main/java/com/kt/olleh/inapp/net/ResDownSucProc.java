/*
 * Holds the fields of a content download completion response. Response.parse first reads tr_id,
 * code and reason from the result element, then hands each child of the value element to
 * parseNode, which stores the app_id, seq_key, di_id and cert_key texts here.
 */
package com.kt.olleh.inapp.net;

import org.w3c.dom.Node;

/**
 * 컨텐츠 다운로드 완료응답 메시지<br>
 *
 */
public class ResDownSucProc extends Response {

	public String appId;

	private void setAppId(String appId) {
		this.appId = appId;
	}

	private String getAppId() {
		return appId;
	}

	public ResDownSucProc() {
		this.appId = null;
		this.seqKey = null;
		this.diId = null;
		this.certKey = null;
	}

	public String seqKey;

	private void setSeqKey(String seqKey) {
		this.seqKey = seqKey;
	}

	private String getSeqKey() {
		return seqKey;
	}


	public String diId;

	private void setDiId(String diId) {
		this.diId = diId;
	}

	private String getDiId() {
		return diId;
	}


	public String certKey;

	private void setCertKey(String certKey) {
		this.certKey = certKey;
	}

	private String getCertKey() {
		return certKey;
	}

	@Override
	public final void reset() {
		this.appId = null;
		this.seqKey = null;
		this.diId = null;
		this.certKey = null;
		super.reset();
	}

	@Override
	protected final boolean parseNode(Node node) {
		boolean retValue = false;

		if (node == null) {
			return retValue;
		}

		String nodeName = node.getNodeName();
		if (nodeName == null) {
			return retValue;
		}

		// Names match case-insensitively, so "APP_ID" also fills appId; an element without text
		// leaves the field null, and unknown names return false, which Response.parse ignores.
		if (nodeName.equalsIgnoreCase("app_id")) {
			this.appId = getNodeText(node);
			retValue = true;
		}
		else if (nodeName.equalsIgnoreCase("seq_key")) {
			this.seqKey = getNodeText(node);
			retValue = true;
		}
		else if (nodeName.equalsIgnoreCase("di_id")) {
			this.diId = getNodeText(node);
			retValue = true;
		}
		else if (nodeName.equalsIgnoreCase("cert_key")) {
			this.certKey = getNodeText(node);
			retValue = true;
		}

		return retValue;
	}
}
