/*
 * Two named states only: Ready and StartSetup, without any request states.
 */
package kr.co.sysavan.ssiap;

public enum SetupState3 {
	Ready,
	StartSetup
}
