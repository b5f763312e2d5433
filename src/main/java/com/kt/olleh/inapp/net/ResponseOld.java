package com.kt.olleh.inapp.net;

import com.kt.olleh.inapp.util.Util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 응답 메시지 기본 클래스<br>
 *
 */
public class ResponseOld implements ResTags {

	public String resultCode;
	public String resultMessage;

	public ResponseOld() {
		resultCode = null;
		resultMessage = null;
	}

	private void reset() {
		resultCode = null;
		resultMessage = null;
	}

	/**
	 * 응답 공통 필드 파싱<br>
	 *
	 * @param field 응답 공통 필드
	 * @return field가 null이거나 노드가 존재하지 않으면 false, 그렇지 않으면 true
	 */
	private boolean parseField(Node field) {

		boolean retValue = false;

		if (field == null) {
			return retValue;
		}

		String fieldName = field.getNodeName();
		if (fieldName == null) {
			return retValue;
		}

		if (fieldName.equalsIgnoreCase("resultCode")) {
			this.resultCode = getNodeText(field);
			retValue = true;
		}
		else if (fieldName.equalsIgnoreCase("resultMessage")) {
			this.resultMessage = getNodeText(field);
			retValue = true;
		}

		return retValue;
	}

	/**
	 * Joins the values of all children, so text split into "12" and "34" yields "1234". An element
	 * with no children gives null rather than an empty string.
	 */
	private static String getNodeText(Node node) {
		String retNodeText = null;
		NodeList childNodeList = node.getChildNodes();
		if (childNodeList != null) {
			int length = childNodeList.getLength();
			if (length > 0) {
				retNodeText = "";
				for (int i = 0; i < length; i++) {
					Node textNode = childNodeList.item(i);
					retNodeText += textNode.getNodeValue();
				}
			}
		}
		return retNodeText;
	}

	private void parseFields(NodeList nodeList) {
		if (nodeList == null) {
			return ;
		}

		// 파싱
		for (int i = 0, length = nodeList.getLength();  i < length; i++) {
			Node node = nodeList.item(i);
			if (node == null) {
				continue;
			}
			String nodeName = node.getNodeName();
			if (nodeName == null) {
				continue;
			}

			// Names compare case-insensitively, and a repeated tag overwrites the earlier value.
			if (nodeName.equalsIgnoreCase("resultCode")) {
				this.resultCode = getNodeText(node);
			}
			else if (nodeName.equalsIgnoreCase("resultMessage")) {
				this.resultMessage = getNodeText(node);
			}
		}
	}

	/**
	 * xml 응답 메시지 파싱<br>
	 * 
	 * @param nodeList <data> Element의 NodeList
	 * @return 파싱 성공시 true, 실패시 false(파라미터가 null이거나 파라미터의 크기가 0)
	 */
	public final boolean parse(NodeList nodeList) {

		boolean retValue = false;

		if (nodeList == null || nodeList.getLength() <= 0) {
			return retValue;
		}

		do {
			// 공통필드 파싱
			this.parseFields(nodeList);

			retValue = true;
		} while (false);

		return retValue;
	}

	/**
	 * 응답 메시지 문자열 반환<br>
	 *
	 * @return 응답 필드 문자열
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		Util.appendField(buf, "resultCode", resultCode);

		Util.appendField(buf, "resultMessage", resultMessage);

		return buf.toString();
	}

}
