/*
 * Accepts any model in a, and in b wraps the model, cast to File, in a b_2, ignoring width, height
 * and options.
 */
package i3;

import java.io.File;

import w2.i_2;
import w2.k_2;

import y2.x_2;

public final class a_2 implements k_2 {
    @Override
    public boolean a(Object model, i_2 options) {
        return true;
    }

    @Override
    public x_2 b(Object model, int width, int height, i_2 options) {
        File file = (File) model;
        return new b_2(file);
    }
}
