/*
 * Kinds of store item; countable items are the only kind.
 */
package kr.co.sysavan.ssiap;

public enum ItemType {
	COUNTABLE_ITEM
}
