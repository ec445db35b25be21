// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow) as an Android PopupWindow: the
// subclass builds its content in onCreateContentView (at construction, or at delayInit() when
// constructed with delayInit true), and showPopupWindow places it by the popup gravity: against
// an anchor view or point (above, below, before, after it), or in the screen when there is none.
// onCreateShowAnimator's animator, if any, runs once the content is laid out.
package razerdp.basepopup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    /** How the popup gravity is read when there is an anchor. */
    public enum GravityMode {
        /** The gravity says on which side of the anchor the popup goes. */
        RELATIVE_TO_ANCHOR
    }

    public interface OnDismissListener extends PopupWindow.OnDismissListener {
    }

    private final Context context;
    private View displayView;
    private int popupGravity = Gravity.NO_GRAVITY;
    private boolean blurBackground;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable;
    private final FrameLayout measureParent;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    public BasePopupWindow(Context context, boolean delayInit) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, delayInit);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this(context, width, height, false);
    }

    public BasePopupWindow(Context context, int width, int height, boolean delayInit) {
        super(context);
        this.context = context;
        this.measureParent = new FrameLayout(context);
        setWidth(width);
        setHeight(height);
        setBackgroundColor(0x8f000000);
        applyTouchFlags();
        if (!delayInit) {
            delayInit();
        }
    }

    /** Builds the content now if it has not been built yet. */
    public void delayInit() {
        if (displayView == null) {
            displayView = onCreateContentView();
            setContentView(displayView);
        }
    }

    public abstract View onCreateContentView();

    /** The animator run when the popup shows, or null for none. */
    protected Animator onCreateShowAnimator() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, measureParent, false);
    }

    /** The content view built by onCreateContentView. */
    public View getDisplayAnimateView() {
        return displayView;
    }

    /** The content's laid-out height once shown, else the height the popup was given. */
    @Override
    public int getHeight() {
        if (displayView != null && displayView.getHeight() > 0) {
            return displayView.getHeight();
        }
        return super.getHeight();
    }

    /** No blur is drawn here; the flag is kept. */
    public void setBlurBackgroundEnable(boolean enable) {
        this.blurBackground = enable;
    }

    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    /** A drawable resource for the background, or 0 for none. */
    public void setBackground(int drawableResId) {
        Drawable drawable = drawableResId == 0 ? new ColorDrawable(Color.TRANSPARENT) : context.getResources().getDrawable(drawableResId);
        setBackgroundDrawable(drawable);
    }

    /** Whether a touch outside the popup closes it. */
    public void setOutSideDismiss(boolean dismiss) {
        this.outSideDismiss = dismiss;
        applyTouchFlags();
    }

    /** Whether touches outside the popup reach the views behind it. */
    public void setOutSideTouchable(boolean touchable) {
        this.outSideTouchable = touchable;
        applyTouchFlags();
    }

    private void applyTouchFlags() {
        setFocusable(outSideDismiss && !outSideTouchable);
        setOutsideTouchable(outSideDismiss);
    }

    public void setPopupGravity(int gravity) {
        this.popupGravity = gravity;
    }

    public void setPopupGravity(GravityMode mode, int gravity) {
        this.popupGravity = gravity;
    }

    /** Shows the popup in the screen, placed by the popup gravity (centred when none). */
    public void showPopupWindow() {
        delayInit();
        View parent = hostView();
        if (parent == null) {
            return;
        }
        int gravity = popupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : popupGravity;
        showAtLocation(parent, gravity, 0, 0);
        startShowAnimator();
    }

    /** Shows the popup beside the anchor, on the side the popup gravity names. */
    public void showPopupWindow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showBeside(location[0], location[1], anchor.getWidth(), anchor.getHeight());
    }

    /** Shows the popup beside the screen point (x, y), as for an anchor of no size there. */
    public void showPopupWindow(int x, int y) {
        showBeside(x, y, 0, 0);
    }

    private void showBeside(int anchorX, int anchorY, int anchorWidth, int anchorHeight) {
        delayInit();
        View parent = hostView();
        if (parent == null) {
            return;
        }
        int width = measuredSize(getWidth(), true);
        int height = measuredSize(super.getHeight(), false);
        int horizontal = Gravity.getAbsoluteGravity(popupGravity, parent.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = popupGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x;
        if (horizontal == Gravity.LEFT) {
            x = anchorX - width;
        } else if (horizontal == Gravity.RIGHT) {
            x = anchorX + anchorWidth;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            x = anchorX + (anchorWidth - width) / 2;
        } else {
            x = anchorX;
        }
        int y;
        if (vertical == Gravity.TOP) {
            y = anchorY - height;
        } else if (vertical == Gravity.BOTTOM) {
            y = anchorY + anchorHeight;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            y = anchorY + (anchorHeight - height) / 2;
        } else {
            y = anchorY;
        }
        showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y);
        startShowAnimator();
    }

    private int measuredSize(int size, boolean horizontal) {
        if (size >= 0) {
            return size;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        displayView.measure(unspecified, unspecified);
        return horizontal ? displayView.getMeasuredWidth() : displayView.getMeasuredHeight();
    }

    private void startShowAnimator() {
        displayView.post(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                Animator animator = onCreateShowAnimator();
                if (animator != null) {
                    animator.start();
                }
            }
        });
    }

    /** The window the popup is shown over: the activity's decor view. */
    private View hostView() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? ((Activity) c).getWindow().getDecorView() : null;
    }
}
