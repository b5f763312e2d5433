/* Stand-in for the Naver in-app SDK: its error codes (called members only). */
package com.nhn.a.a;

public enum e {
	INVALID_PARAMETERS,
	SDK_PROCESSING_ERROR
}
