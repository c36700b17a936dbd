/*
 * A callback that is told once an animation has run to its end.
 */
package animation;

public interface AnimationListener {
    void onAnimationEnd();
}
