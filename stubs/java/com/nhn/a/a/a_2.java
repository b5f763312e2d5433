/* Stand-in for the Naver in-app SDK (its classes carry these short names): the CPA login's event listener. */
package com.nhn.a.a;

public interface a_2 {
	void a(e error);
}
