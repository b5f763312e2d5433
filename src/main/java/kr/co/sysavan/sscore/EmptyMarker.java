/*
 * Declares an empty final class with no members or behavior.
 */
package kr.co.sysavan.sscore;

public final class EmptyMarker {}
