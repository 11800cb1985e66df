/* Stand-in for WebRTC's OpenGL video renderer (org.webrtc.VideoRendererGui). There is no GL drawing: it keeps
   the view and, for each renderer, the part of the view it is to fill. */
package org.webrtc;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class VideoRendererGui {
    private static GLSurfaceView view;
    private static final List<GuiRenderer> renderers = new ArrayList<>();

    private static class GuiRenderer implements VideoRenderer.Callbacks {
        final Rect layout = new Rect();
        RendererCommon.ScalingType scalingType;
        boolean mirror;

        void set(int x, int y, int width, int height, RendererCommon.ScalingType scalingType, boolean mirror) {
            layout.set(x, y, x + width, y + height);
            this.scalingType = scalingType;
            this.mirror = mirror;
        }
    }

    /**
     * The callback runs once the view is ready to draw into, which, with nothing to set up, is at once.
     */
    public static synchronized void setView(GLSurfaceView surface, Runnable onReady) {
        view = surface;
        if (onReady != null) {
            onReady.run();
        }
    }

    public static synchronized VideoRenderer.Callbacks createGuiRenderer(int x, int y, int width, int height,
            RendererCommon.ScalingType scalingType, boolean mirror) {
        GuiRenderer renderer = new GuiRenderer();
        renderer.set(x, y, width, height, scalingType, mirror);
        renderers.add(renderer);
        return renderer;
    }

    public static synchronized void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
            RendererCommon.ScalingType scalingType, boolean mirror) {
        if (renderers.contains(renderer)) {
            ((GuiRenderer) renderer).set(x, y, width, height, scalingType, mirror);
        }
    }

    public static synchronized void remove(VideoRenderer.Callbacks renderer) {
        renderers.remove(renderer);
    }

    public static synchronized void dispose() {
        renderers.clear();
        view = null;
    }
}
