/* Stand-in for AMap's marker animation (com.amap.api.maps.model.animation.Animation): only its listener is
   used. */
package com.amap.api.maps.model.animation;

public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
