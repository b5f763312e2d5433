/*
 * Four named states: Ready, StartSetup, Purchasing and Restoring.
 */
package kr.co.sysavan.ssiap;

public enum SetupState {
	Ready,
	StartSetup,
	Purchasing,
	Restoring
}
