/*
 * Stand-in for the Cocos2d-x engine's GL view: a plain GLSurfaceView with no renderer (the engine's
 * scenes are not in the repo). The static format setters switch the current view between an opaque
 * and a translucent surface, as the movie player and camera ask.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    public static void setFormatOpaque() {
        if (instance != null) instance.getHolder().setFormat(PixelFormat.OPAQUE);
    }

    public static void setFormatTranslucent() {
        if (instance != null) instance.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }
}
