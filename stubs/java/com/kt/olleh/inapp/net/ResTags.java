/* Stand-in for the KT olleh in-app SDK: the tag names of its XML replies (the app reads none of them). */
package com.kt.olleh.inapp.net;

public interface ResTags {
}
