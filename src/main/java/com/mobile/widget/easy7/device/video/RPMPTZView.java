/*
 * Popup pan-tilt-zoom control panel: it inflates one of two layouts chosen by isHor, then forwards
 * joystick and button input to a PTZRockerViewDelegate as integer codes. Joystick directions
 * become move codes 1 to 8, throttled to one send per 500 ms. Stop code 0 is sent before the first
 * direction, on every direction change and on release. Zoom and focus buttons send a mode code on
 * press and stop code 0 on release through onTouch. The throttle fields and oldDirection are
 * shared by the joystick callbacks and kept for the life of the popup.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.utils.PressEffectTextView;

import razerdp.basepopup.BasePopupWindow;

public class RPMPTZView extends BasePopupWindow implements View.OnTouchListener {

    private ImageView mIvCancel;
    private JoyStick mJoystick;
    private LinearLayout mLl;
    private PressEffectTextView mIvZoomIn;
    private PressEffectTextView mIvZoomOut;
    private PressEffectTextView mIvFocusIn;
    private PressEffectTextView mIvFocusOut;
    /**
     * Last joystick direction seen, null until the first one; it is compared with each new
     * direction to decide whether a stop must be sent first.
     */
    private JoyStick.Direction oldDirection;
    /**
     * lastTime is the time in milliseconds of the last move code sent. A value of 0 means none is
     * pending, so the next move always passes the 500 ms throttle.
     */
    private Long currentTime = 0L;
    private Long lastTime =  0L;

    /**
     * Read only when the content view is built, to pick the horizontal or vertical layout.
     */
    private boolean isHor;


    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    public PTZRockerViewDelegate getPTZRockerViewDelegate() {
        return mPTZRockerViewDelegate;
    }

    public void setPTZRockerViewDelegate(PTZRockerViewDelegate PTZRockerViewDelegate) {
        mPTZRockerViewDelegate = PTZRockerViewDelegate;
    }

    /**
     * Every callback checks this for null, so the popup works without a delegate and simply sends
     * nothing.
     */
    PTZRockerViewDelegate mPTZRockerViewDelegate;

    public RPMPTZView(Context context, int width, int height, boolean hor) {
        super(context, width, height);
        isHor = hor;
    }

    public RPMPTZView(Context context, int width, int height, boolean attachPopupContainer, boolean hor) {
        super(context, width, height, attachPopupContainer);
        isHor = hor;
    }

    public RPMPTZView(Context context, boolean hor) {
        super(context);
        isHor = hor;
    }

    public RPMPTZView(Context context, boolean attachPopupContainer, boolean hasMatch) {
        super(context, attachPopupContainer);
        isHor = hasMatch;
    }

    @Override
    public View onCreateContentView() {
        setBackgroundColor(Color.TRANSPARENT);
        // Both layouts must supply the joystick and the four zoom and focus views, because they
        // are used below without null checks.
        View view = createPopupById(isHor()?R.layout.rm_hor_view_cloud_platform:R.layout.rm_view_cloud_platform);

        mIvCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        mJoystick = view.findViewById(R.id.joystick);
        mLl = view.findViewById(R.id.ll);
        mIvZoomIn = view.findViewById(R.id.iv_zoom_in);
        mIvZoomOut = view.findViewById(R.id.iv_zoom_out);
        mIvFocusIn = view.findViewById(R.id.iv_focus_in);
        mIvFocusOut = view.findViewById(R.id.iv_focus_out);

        mIvZoomIn.setOnTouchListener(this);
        mIvZoomOut.setOnTouchListener(this);
        mIvFocusIn.setOnTouchListener(this);
        mIvFocusOut.setOnTouchListener(this);

        // Only the cancel button is null-checked, so a layout without iv_cancel still builds.
        if (mIvCancel != null) {
            mIvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPTZRockerViewDelegate != null) {
                        mPTZRockerViewDelegate.onClickClose();
                    }
                }
            });
        }

        mJoystick.setCallBackMode(JoyStick.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        mJoystick.setOnShakeListener(JoyStick.DirectionMode.DIRECTION_8, new JoyStick.OnShakeListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void direction(JoyStick.Direction direction) {
                if (mPTZRockerViewDelegate != null) {
                    // oldDirection is not cleared on release. So pushing the same direction again
                    // sends no extra stop, but is still sent at once because onFinish zeroed
                    // lastTime. A different direction sends stop first.
                    if (oldDirection == null){
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(0);
                        oldDirection = direction;
                    }else if (!oldDirection.equals(direction)){
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(0);
                        oldDirection = direction;
                        lastTime = 0L;
                    }
                    // Repeats within 500 ms are dropped; abs() keeps a backwards clock step from
                    // blocking moves. Example: moves at 1000 and 1300 ms send only the first; one
                    // at 1600 ms is sent. A change of direction or a release restarts the window,
                    // so the new move follows the stop at once.
                    currentTime = System.currentTimeMillis();
                    long spaceTime = Math.abs(currentTime - lastTime);
                    if (spaceTime<500){
                        return;
                    }
                    lastTime = currentTime;
                    // Codes: left 1, up 2, right 3, down 4, up-left 5, up-right 6, down-right 7,
                    // down-left 8. A direction matching none of these sends nothing, although
                    // lastTime has already been updated.
                    if (direction.equals(JoyStick.Direction.DIRECTION_DOWN)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(4);
                        return;
                    }
                    if (JoyStick.Direction.DIRECTION_DOWN_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(8);
                        return;
                    }
                    if (JoyStick.Direction.DIRECTION_DOWN_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(7);
                        return;
                    }
                    if (JoyStick.Direction.DIRECTION_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(1);
                        return;
                    }
                    if (JoyStick.Direction.DIRECTION_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(3);
                        return;
                    }
                    if (JoyStick.Direction.DIRECTION_UP.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(2);
                        return;
                    }
                    if (JoyStick.Direction.DIRECTION_UP_LEFT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(5);
                        return;
                    }
                    if (JoyStick.Direction.DIRECTION_UP_RIGHT.equals(direction)) {
                        mPTZRockerViewDelegate.onMoveRockerEventPTZ(6);
                        return;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Zeroing lastTime lets the next push be sent without waiting. Stop code 0 halts
                // whatever move was last sent.
                lastTime = 0L;
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onMoveRockerEventPTZ(0);
                }
            }
        });

        // These send the same mode codes as a press handled in onTouch.
        mIvZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickZoomUp(107);
                }
            }
        });
        mIvZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickZoomDown(108);
                }
            }
        });
        mIvFocusIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickFocusUp(105);
                }
            }
        });
        mIvFocusOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPTZRockerViewDelegate != null) {
                    mPTZRockerViewDelegate.onClickFocusDown(106);
                }
            }
        });

        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no delegate the event is not consumed, so the view's normal touch handling runs.
        if (mPTZRockerViewDelegate == null) {
            return false;
        }
        int id = v.getId();
        //按下控制键
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (id == mIvZoomIn.getId()) {
                mPTZRockerViewDelegate.onClickZoomUp(107);
                return true;
            } else if (id == mIvZoomOut.getId()) {
                mPTZRockerViewDelegate.onClickZoomDown(108);
                return true;
            }else if (id == mIvFocusIn.getId()) {
                mPTZRockerViewDelegate.onClickFocusUp(105);
                return true;
            }else if (id == mIvFocusOut.getId()) {
                mPTZRockerViewDelegate.onClickFocusDown(106);
                return true;
            }

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL  || event.getAction() == MotionEvent.ACTION_UP){
            //松开控制键
            if (mPTZRockerViewDelegate != null) {
                // Release or cancel on any of the four buttons sends the same stop code 0 as the
                // joystick release, so the lens action runs until the finger lifts.
                mPTZRockerViewDelegate.onMoveRockerEventPTZ(0);
            }
        }
        // Any other event, such as ACTION_MOVE, is consumed with no call to the delegate.
        return true;
    }

    public void hideControlText(boolean visible) {
    }


    public interface PTZRockerViewDelegate {
        /**
         * direction is 0 to stop, or 1 to 8 for the joystick moves mapped in onCreateContentView.
         */
        void onMoveRockerEventPTZ(int direction);
        void onClickClose();
        void onClickClosePtzChangeView();
        /**
         * mode carries the fixed codes 105 to 108 sent by the zoom and focus buttons.
         */
        void onClickZoomUp(int mode);
        void onClickZoomDown(int mode);

        void onClickFocusUp(int mode);
        void onClickFocusDown(int mode);
    }

}
