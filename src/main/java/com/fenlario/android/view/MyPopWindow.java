/*
 * Wraps one Android PopupWindow whose content is an inflated layout; setDefaultPopWindow must run
 * first, because every other method uses the popWindow it creates. The static width and height are
 * shared by all instances and are read only when that window is built. getPopViewTop and
 * getPopViewLeft compute offsets, relative to an anchor view, for placing the popup above it or
 * beside it.
 */
package com.fenlario.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.fenlario.android.R;

public class MyPopWindow {

    @SuppressWarnings("deprecation")
    public static final int DROP_DWON_ANIMATION = android.R.style.Animation_Dialog;

    public static final int STYLE_TOP_OUT = R.style.AnimationBottonToTop;

    public static final int STYLE_LEFT_OUT = R.style.AnimationRightToLetf;

    public static final int STYLE_RIGHT_OUT = R.style.AnimationLetfToRight;

    public static final int GRAVITY_CENTER = Gravity.CENTER;
    public static final int GRAVITY_LEFT = Gravity.LEFT;
    public static final int GRAVITY_RIGHT = Gravity.RIGHT;
    public static final int GRAVITY_CENTER_LEFT = Gravity.CENTER_VERTICAL
            | Gravity.LEFT;
    public static final int GRAVITY_CENTER_HORIZONTAL = Gravity.CENTER_HORIZONTAL;

    /**
     * Side codes for getPopViewTop and getPopViewLeft; they are separate from the Gravity
     * constants above.
     */
    public static final int TOP = 2;
    public static final int LEFT = 1;
    public static final int RIGHT = 3;

    private PopupWindow popWindow;
    private OnDismissListener myOnDismissListener;
    private View layoutView;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private int layoutViewId;
    private int popAnimation;
    /**
     * Static, so a change applies to every popup built afterwards but not to ones already built.
     */
    public static int width = ViewGroup.LayoutParams.WRAP_CONTENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public void setDefaultPopWindow(Context mContext, int layoutViewId) {
        this.mContext = mContext;
        this.layoutViewId = layoutViewId;
        layoutInflater = LayoutInflater.from(mContext);
        layoutView = layoutInflater.inflate(this.layoutViewId, null);
        popWindow = new PopupWindow(layoutView, width, height);
        popWindow.setContentView(layoutView);
        popWindow.setWidth(width);
        popWindow.setHeight(height);
        // A transparent background drawable, together with setOutsideTouchable, lets a touch
        // outside the popup close it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setOutsideTouchable(true);
        popWindow.update();
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
    }

    public void setLayoutViewId(int layoutViewId) {
        this.layoutViewId = layoutViewId;
        // Reuses the inflater created in setDefaultPopWindow.
        layoutView = layoutInflater.inflate(this.layoutViewId, null);
        popWindow.setContentView(layoutView);
    }

    public void setLayoutView(View layoutView) {
        this.layoutView = layoutView;
        popWindow.setContentView(this.layoutView);
        popWindow.update();
    }

    public View getLayoutView() {
        return layoutView;
    }

    public void setPopAnimation(int popAnimation) {
        this.popAnimation = popAnimation;
        popWindow.setAnimationStyle(this.popAnimation);
        popWindow.update();
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popWindow.isShowing();
    }

    public void update() {
        popWindow.update();
    }

    public void setOnDismissListener(OnDismissListener myOnDismissListener) {
        this.myOnDismissListener = myOnDismissListener;
        popWindow.setOnDismissListener(this.myOnDismissListener);
    }

    // Vertical offset for showing the popup relative to the anchor (TOP, LEFT or RIGHT)
    public int getPopViewTop(View anchor, View view, int gravity) {
        int top = 0;
        // Any other gravity value leaves the offset at 0. Both views need measured sizes, because
        // getHeight returns 0 before layout.
        switch (gravity) {
            case TOP:
                // Example: anchor height 40 and popup height 100 give -140; with showAsDropDown,
                // that moves the popup from below the anchor to sit just above it.
                top = -(anchor.getHeight() + view.getHeight());
                break;
            case LEFT:
            case RIGHT:
                // Example: anchor height 40 and popup height 100 give -20 - 50 = -70, which lines
                // the popup's middle up with the anchor's middle.
                top = -(anchor.getHeight() / 2) - (view.getHeight() / 2);
                break;

        }
        return top;
    }

    // Horizontal offset for showing the popup relative to the anchor (TOP, LEFT or RIGHT)
    public int getPopViewLeft(View anchor, View view, int gravity) {
        int left = 0;
        switch (gravity) {
            case TOP:
                // Example: anchor width 200 and popup width 80 give 100 - 40 = 60, which centres
                // the popup horizontally over the anchor.
                left = (anchor.getWidth() / 2) - (view.getWidth() / 2);
                break;
            case LEFT:
                // Places the popup's right edge on the anchor's left edge.
                left = -view.getWidth();
                break;
            case RIGHT:
                // Places the popup's left edge on the anchor's right edge.
                left = anchor.getWidth();
                break;

        }
        return left;
    }

    public void dismiss() {
        popWindow.dismiss();
    }
}
