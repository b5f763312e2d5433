/*
 * Declares an empty final class that holds no state or behaviour.
 */
package kr.co.sysavan.sscore;

public final class EmptyHolder {}
