/*
 * Sets an EditorInfo's initial surrounding text to the given sequence, placed at offset 0 of the
 * editor's full text.
 */
package kr.co.sysavan.sscore;

import android.view.inputmethod.EditorInfo;

public final class InputConnectionHelper {

    public static void setSurroundingSubText(EditorInfo editorInfo, CharSequence charSequence) {
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }
}
