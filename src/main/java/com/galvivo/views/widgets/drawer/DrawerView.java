/*
 * A FrameLayout drawer that hides itself off one edge of its parent by moving its own X or Y and
 * slides in one of four directions. On the first layout it records its bottom and right edges,
 * snaps to the off-screen spot for defaultState, then shifts by one view size toward state. Each
 * slide method first snaps to the default spot when the default differs from the slide direction,
 * makes the view visible, and hands start and end coordinates to a new DrawerSlideAnimator.
 * reset() clears the recorded edges so the next layout repeats this setup.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.views.R;

import animation.AnimationListener;

import util.DensityUtils;

public class DrawerView extends FrameLayout {

    /**
     * Called from onMeasure after the superclass measures, but only while a listener is set.
     */
    public interface OnMeasureCompleteListener {
        void onComplete();
    }

    /**
     * Each constant's index matches the integer values read from the defaultState and state XML
     * attributes.
     */
    public enum STATE {

        UP(0),
        DOWN(1),
        LEFT(2),
        RIGHT(3);

        /**
         * Indexes outside 0 to 3, such as -1 or 7, fall back to UP.
         */
        public static STATE getStateByIndex(int index) {
            switch (index) {
                case 0:
                    return UP;
                case 1:
                    return DOWN;
                case 2:
                    return LEFT;
                case 3:
                    return RIGHT;
                default:
                    return UP;
            }
        }

        private STATE(int idx) {
            mIndex = idx;
        }

        public int getIndex() {
            return mIndex;
        }

        private int mIndex;
    }

    public STATE state = STATE.DOWN;
    public OnMeasureCompleteListener measureListener;

    protected Context context;

    // Bottom and right edges of the drawer, computed on first layout
    protected float bottomEdge = -1;
    protected float rightEdge = -1;

    //Default state (up, down, left or right)
    protected DrawerView.STATE defaultState = STATE.DOWN; //default state is down
    /**
     * Replaced by a new animator on every slide call.
     */
    DrawerSlideAnimator animator;

    public int animTime = 300;

    // Will init view to correct state on the next layout
    protected boolean pendingInit = true;
    //Inset on side to position to off-screen location
    protected int paddingSide = 0;

    /**
     * One dp in pixels, computed once when the view is created.
     */
    protected int density = DensityUtils.dpToPx(1.0f);

    //True once a measure has completed while a listener was set.
    private boolean measureDone = false;

    public boolean animating = false;

    public DrawerView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A missing defaultState attribute gives index 0 (UP), while a missing state attribute gives
     * index 1 (DOWN). The paddingSide dimension is cut to an int. recycle() comes after every read
     * because the TypedArray can't be used once released.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DrawerView, 0, 0);

        int defaultStateIndex = a.getInt(R.styleable.DrawerView_defaultState, 0);
        int stateIndex = a.getInt(R.styleable.DrawerView_state, 1);
        paddingSide = (int) a.getDimension(R.styleable.DrawerView_paddingSide, 0);

        setStateDef(DrawerView.STATE.getStateByIndex(defaultStateIndex));
        state = DrawerView.STATE.getStateByIndex(stateIndex);

        a.recycle();

    }

    public View getBaseView() {
        return this;
    }

    public void slideDown(AnimationListener listener) {
        if (defaultState != STATE.DOWN) {
            snapToDefaultState();
        }

        getBaseView().setVisibility(VISIBLE);
        int startY = (int) getY();
        // Example: with y at 100 and a height of 400, the view animates from 100 to 500.
        int desY = (int) getY() + getMeasuredHeight();

        animator = new DrawerSlideAnimator(this, startY, desY, true, STATE.DOWN);
        animator.setDuration(animTime);
        animator.setListener(listener);
        animator.start();
    }

    public void slideLeft(AnimationListener listener) {
        if (defaultState != STATE.LEFT) {
            snapToDefaultState();
        }

        getBaseView().setVisibility(VISIBLE);
        int startX = (int) getX();
        // Example: with x at 0, a width of 300 and paddingSide of 20, the target is -280, which
        // leaves 20 pixels on screen.
        int desX = (int) getX() - getMeasuredWidth() + paddingSide;
        animator = new DrawerSlideAnimator(this, startX, desX, false, STATE.LEFT);
        animator.setDuration(animTime);
        animator.setListener(listener);
        animator.start();

    }

    public void slideRight(AnimationListener listener) {
        if (defaultState != STATE.RIGHT) {
            snapToDefaultState();
        }

        getBaseView().setVisibility(VISIBLE);
        int startX = (int) getX();
        // Example: with x at 0, a width of 300 and paddingSide of 20, the target is 280.
        int desX = (int) getX() + getMeasuredWidth() - paddingSide;
        animator = new DrawerSlideAnimator(this, startX, desX, false, STATE.RIGHT);
        animator.setDuration(animTime);
        animator.setListener(listener);
        animator.start();
    }


    public void slideUp(AnimationListener listener) {
        if (defaultState != STATE.UP) {
            snapToDefaultState();
        }


        getBaseView().setVisibility(VISIBLE);
        int startY = (int) getY();
        int desY = (int) getY() - getMeasuredHeight();
        // The vertical slides pass true and the horizontal slides pass false.
        animator = new DrawerSlideAnimator(this, startY, desY, true, STATE.UP);
        animator.setDuration(animTime);
        animator.setListener(listener);
        animator.start();
    }

    /**
     * Places the view so only paddingSide pixels stay inside the chosen edge. DOWN relies on
     * bottomEdge, which stays -1 until the first layout. RIGHT relies on the parent's measured
     * width.
     */
    protected void snapToDefaultState() {
        switch (defaultState) {

            case LEFT:
                setX(-getMeasuredWidth() + paddingSide);
                break;

            case RIGHT:
                setX(getParentWidth() - paddingSide);
                break;
            case UP:
                setY(-getMeasuredHeight() + paddingSide);
                break;

            case DOWN:
                // Example: with bottomEdge at 800 and paddingSide of 20, y becomes 780.
                setY(bottomEdge - paddingSide);
                break;
        }
    }

    public boolean isMeasureCompleted() {
        return measureDone;
    }

    /**
     * Moving back to (0,0) before requestLayout makes the next onLayout measure the edges from the
     * origin and snap again. measureDone is left as it is.
     */
    public void reset() {
        bottomEdge = -1;
        rightEdge = -1;
        pendingInit = true;
        setX(0);
        setY(0);
        requestLayout();
    }

    public int getParentWidth() {
        ViewGroup v = (ViewGroup) getParent();
        // Gives 0 when the view has no parent.
        return (v == null) ? 0 : v.getMeasuredWidth();
    }

    public DrawerView.STATE getState() {
        return state;
    }

    public DrawerView.STATE getStateDef() {
        return defaultState;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // -1 marks an edge that hasn't been recorded yet, so each edge is taken only once, from
        // the position at the first layout.
        if (bottomEdge == -1f) {
            bottomEdge = getY() + getMeasuredHeight();
        }

        if (rightEdge == -1f) {
            rightEdge = getX() + getMeasuredWidth();
        }

        // The order matters: setStateInstant moves relative to the current position, so the snap
        // has to happen first.
        if (pendingInit) {
            snapToDefaultState();
            setStateInstant(state);
            pendingInit = false;
        }

        // The listener is dropped after every layout, so it fires only for measure passes that
        // come before the next layout.
        measureListener = null;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener != null) {
            measureListener.onComplete();
            // Once set, this flag stays true.
            measureDone = true;
        }
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    public void setOnMeasureCompleteListener(DrawerView.OnMeasureCompleteListener listener) {
        this.measureListener = listener;
    }

    public void setPaddingSide(int padding) {
        paddingSide = padding;
    }

    public void setState(DrawerView.STATE state) {
        this.state = state;
    }

    public void setStateDef(STATE state) {
        this.defaultState = state;
    }

    // Moves the view at once by its size toward the given state.
    public void setStateInstant(DrawerView.STATE state) {

        this.state = state;
        switch (state) {
            case LEFT:
                setX(getX() - getMeasuredWidth() + paddingSide);
                break;

            case RIGHT:
                setX(getX() + getMeasuredWidth() - paddingSide);
                break;
            case UP:
                setY(getY() - getMeasuredHeight() + paddingSide);
                break;

            case DOWN:
                // The int cast drops any fraction of the current Y before the offset is added.
                setY((int) getY() + (getMeasuredHeight()) - paddingSide);
                break;
        }

    }

    /**
     * Attributes are read after super() so the styled values replace the field defaults.
     */
    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }
}
