package com.kt.olleh.inapp.net;

import com.kt.olleh.inapp.util.Util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 응답 메시지 기본 클래스<br>
 *
 */
public abstract class Response implements ResTags {
	private static final String TAG = "Response";

	public String trId;
	public String code;
	public String reason;

	public Response() {
		trId = null;
		code = null;
		reason = null;
	}

	/**
	 * 공통응답필드 파싱<br>
	 * tr_id, code, reason 필드 파싱<br>
	 *
	 * @param resultNodeList result 노드 하위 노드들
	 */
	private void parseResultFields(NodeList resultNodeList) {
		if (resultNodeList == null) {
			return ;
		}

		// 파싱
		for (int i = 0, length = resultNodeList.getLength();  i < length; i++) {
			Node child = resultNodeList.item(i);
			if (child == null) {
				continue;
			}
			String nodeName = child.getNodeName();
			if (nodeName == null) {
				continue;
			}

			if (nodeName.equalsIgnoreCase("tr_id")) {
				this.trId = getNodeText(child);
			}
			else if (nodeName.equalsIgnoreCase("code")) {
				this.code = getNodeText(child);
			}
			else if (nodeName.equalsIgnoreCase("reason")) {
				this.reason = getNodeText(child);
			}
		}
	}

	/**
	 * 응답 필드 파싱<br>
	 * 응답 메시지의 각 필드를 파싱한다.<br>
	 *
	 * @param valueNodeList value 노드하위 노드들
	 */
	private void parseValues(NodeList valueNodeList) {
		if (valueNodeList == null) {
			return ;
		}

		// 파싱
		for (int i = 0, length = valueNodeList.getLength();  i < length; i++) {
			Node node = valueNodeList.item(i);
			parseNode(node);
		}
	}

	/**
	 * 각 응답 메시지에서 구현해야 하는 메소드<br>
	 *
	 * @param node 각 응답 메시지 노드(값)
	 * @return 처리한 노드이면 true, 그렇지 않으면 false
	 */
	protected abstract boolean parseNode(Node node);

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

		if (fieldName.equalsIgnoreCase("tr_id")) {
			this.trId = getNodeText(field);
			retValue = true;
		}
		else if (fieldName.equalsIgnoreCase("code")) {
			this.code = getNodeText(field);
			retValue = true;
		}
		else if (fieldName.equalsIgnoreCase("reason")) {
			this.reason = getNodeText(field);
			retValue = true;
		}

		return retValue;
	}

	public void reset() {
		this.trId = null;
		this.code = null;
		this.reason = null;
	}

	/**
	 * 노드 목록에서 이름이 일치하는 첫 노드의 하위 노드 목록을 얻어온다.<br>
	 *
	 * @param nodeList 검색할 노드 목록
	 * @param name 찾을 노드 이름
	 * @return 하위 노드 목록
	 */
	private static NodeList findChildNodes(NodeList nodeList, String name) {
		NodeList retNodeList = null;
		if (nodeList != null) {
			for (int i = 0, length = nodeList.getLength(); i < length; i++) {
				Node child = nodeList.item(i);
				// Names compare case-insensitively and the first match wins, so a second <result>
				// or <value> element is never read.
				if (child.getNodeName().equalsIgnoreCase(name)) {
					retNodeList = child.getChildNodes();
					break;
				}
			}
		}
		return retNodeList;
	}

	/**
	 * xml 응답 메시지 파싱<br>
	 * 응답 메시지 처리의 기본 루틴<br>
	 *
	 * @param nodeList <data> Element의 NodeList
	 * @return 파싱 성공시 true, 실패시 false(파라미터가 null이거나 파라미터의 크기가 0)
	 */
	public final boolean parse(NodeList nodeList) {

		boolean retValue = false;

		if (nodeList == null || nodeList.getLength() <= 0) {
			return retValue;
		}

		// <result> 하부 엘리먼트 가져오기
		NodeList resultNodeList = findChildNodes(nodeList, "result");
		if (resultNodeList != null) {
			// result 하위 노드 개수만큼 에러체크 파싱
			for (int i = 0, length = resultNodeList.getLength();  i < length; i++) {
				Node node = resultNodeList.item(i);
				if (node == null) {
					continue;
				}

				String nodeName = node.getNodeName();
				if (nodeName == null) {
					continue;
				}

				// Nothing is cleared before parsing, so a tag missing from this message keeps the
				// value from an earlier parse. Call reset() before reusing the object.
				if (nodeName.equalsIgnoreCase("tr_id")) {
					this.trId = getNodeText(node);
				}
				else if (nodeName.equalsIgnoreCase("code")) {
					this.code = getNodeText(node);
				}
				else if (nodeName.equalsIgnoreCase("reason")) {
					this.reason = getNodeText(node);
				}
			}
		}

		// Value nodes are handled after the result fields, so trId, code and reason are already
		// set when parseNode runs.
		NodeList valueNodeList = findChildNodes(nodeList, "value");
		if (valueNodeList != null) {
			// value 하위 노드 개수만큼 각 응답 파싱
			for (int i = 0, length = valueNodeList.getLength();  i < length; i++) {
				// Every child is passed on, including whitespace text and comment nodes, so
				// parseNode must ignore names it does not know.
				parseNode(valueNodeList.item(i));
			}
		}

		retValue = true;

		return retValue;
	}

	/**
	 * 응답 메시지 문자열 반환<br>
	 *
	 * @return 응답 공통 필드 문자열
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		Util.appendField(buf, "tr_id", trId);

		Util.appendField(buf, "code", code);

		Util.appendField(buf, "reason", reason);

		return buf.toString();
	}

	/**
	 * Returns the value of the first child that has one, not a join of all children. Children
	 * split into "ab" and "cd" yield "ab". Returns null for an element with no children.
	 */
	protected static String getNodeText(Node node) {
		String nodeText = null;

		NodeList children = node.getChildNodes();
		if (children != null) {
			int length = children.getLength();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Node child = children.item(i);
					if (child.getNodeName() != null) {
						String value = child.getNodeValue();
						if (value != null) {
							nodeText = value;
							break;
						}
					}
				}
			}
		}

		return nodeText;
	}

}
