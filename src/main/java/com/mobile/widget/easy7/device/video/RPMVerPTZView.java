/*
 * Turns touches on a pan-tilt camera control panel into numeric commands for a
 * PTZRockerViewDelegate. Each constructor inflates the panel and wires its listeners. An eight-way
 * joystick reports directions, which become move codes 1 to 8, with stop code 0 sent between
 * different directions and at release. Repeats of one direction are throttled through the shared
 * oldDirection, currentTime and lastTime fields. The zoom and focus buttons send their 105 to 108
 * codes on press and code 0 on release through onTouch, and every handler sends nothing while no
 * delegate is set.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.utils.PressEffectTextView;

public class RPMVerPTZView extends FrameLayout implements View.OnTouchListener {
    private ImageView mIvCancel;
    private PressEffectTextView mIvZoomIn;
    private PressEffectTextView mIvZoomOut;
    private LinearLayout mLl;
    private PressEffectTextView mIvFocusIn;
    private PressEffectTextView mIvFocusOut;

    private JoyStick mJoystick;

    /**
     * Receiver of every command; it is package-private and may be null, in which case each handler
     * in this class sends nothing.
     */
    PTZRockerViewDelegate mPTZRockerViewDelegate;
    /**
     * Last direction passed to direction(); it is null before the first move and after onFinish,
     * so the next direction always counts as a change.
     */
    private JoyStick.Direction oldDirection;

    public RPMVerPTZView(Context context) {
        super(context);
        onCreateContentView(context);
    }

    public RPMVerPTZView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateContentView(context);
    }

    public RPMVerPTZView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateContentView(context);
    }

    public PTZRockerViewDelegate getPTZRockerViewDelegate() {
        return mPTZRockerViewDelegate;
    }

    public void setPTZRockerViewDelegate(PTZRockerViewDelegate PTZRockerViewDelegate) {
        mPTZRockerViewDelegate = PTZRockerViewDelegate;
    }

    /**
     * Inflates the layout directly into this FrameLayout, so calling it again would add a second
     * copy; each constructor calls it once. Every looked-up view except the cancel image is
     * dereferenced without a null check, so the layout must contain them all.
     */
    public void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rm_view_cloud_platform, this);
        this.mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        this.mJoystick = (JoyStick) findViewById(R.id.joystick);
        this.mLl = (LinearLayout) findViewById(R.id.ll);
        this.mIvZoomIn = (PressEffectTextView) findViewById(R.id.iv_zoom_in);
        this.mIvZoomOut = (PressEffectTextView) findViewById(R.id.iv_zoom_out);

        this.mIvFocusIn = (PressEffectTextView) findViewById(R.id.iv_focus_in);
        this.mIvFocusOut = (PressEffectTextView) findViewById(R.id.iv_focus_out);
        // Each zoom and focus button also gets a click listener below, but onTouch returns true
        // whenever a delegate is set, which consumes the event so Android does not go on to the
        // click listener; the press codes therefore come from onTouch.
        this.mIvZoomIn.setOnTouchListener(this);
        this.mIvZoomOut.setOnTouchListener(this);
        this.mIvFocusIn.setOnTouchListener(this);
        this.mIvFocusOut.setOnTouchListener(this);
        if (this.mIvCancel != null) {
            this.mIvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RPMVerPTZView.this.mPTZRockerViewDelegate != null) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onClickClose();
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
                if(RPMVerPTZView.this.mPTZRockerViewDelegate !=null) {
                    // When the direction changes, a stop (0) is sent first so the previous
                    // movement ends. A change also clears the throttle, so the new direction's
                    // command follows the stop.
                    if (oldDirection==null||!oldDirection.equals(direction)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(0);
                        oldDirection=direction;
                        lastTime=0L;
                    }
                    // Worked example: LEFT arrives at t=10000 ms, so stop 0 and then code 1 are
                    // sent and lastTime becomes 10000; LEFT again at 10300 gives 300 < 500 and is
                    // dropped; LEFT at 10600 gives 600 and sends 1 again. After a change lastTime
                    // is 0, so the gap equals the current epoch time and always passes.
                    currentTime=System.currentTimeMillis();
                    // 500毫秒内不重复发送转动命令
                    if((Math.abs((currentTime-lastTime))<500)){
                        return;
                    }
                    lastTime=currentTime;
                    // A direction outside these eight sends no move code, although a change to it
                    // has already sent the stop above.
                    if (direction.equals(JoyStick.Direction.DIRECTION_DOWN)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(4);
                    } else if (JoyStick.Direction.DIRECTION_DOWN_LEFT.equals(direction)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(8);
                    } else if (JoyStick.Direction.DIRECTION_DOWN_RIGHT.equals(direction)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(7);
                    } else if (JoyStick.Direction.DIRECTION_LEFT.equals(direction)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(1);
                    } else if (JoyStick.Direction.DIRECTION_RIGHT.equals(direction)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(3);
                    } else if (JoyStick.Direction.DIRECTION_UP.equals(direction)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(2);
                    } else if (JoyStick.Direction.DIRECTION_UP_LEFT.equals(direction)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(5);
                    } else if (JoyStick.Direction.DIRECTION_UP_RIGHT.equals(direction)) {
                        RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(6);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Clearing oldDirection makes the next direction() count as a change, so its stop
                // and lastTime reset run even when the stick goes back to the direction it just
                // left.
                oldDirection=null;
                if(RPMVerPTZView.this.mPTZRockerViewDelegate !=null){
                    RPMVerPTZView.this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(0);
                }
            }
        });
        mIvZoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RPMVerPTZView.this.mPTZRockerViewDelegate!=null) {
                    mPTZRockerViewDelegate.onClickZoomUp(PTZRockerViewDelegate.MVH_ZOOM_IN);
                }
            }
        });
        mIvZoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RPMVerPTZView.this.mPTZRockerViewDelegate!=null) {
                    mPTZRockerViewDelegate.onClickZoomDown(PTZRockerViewDelegate.MVH_ZOOM_OUT);
                }
            }
        });
        mIvFocusIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RPMVerPTZView.this.mPTZRockerViewDelegate!=null) {
                    mPTZRockerViewDelegate.onClickFocusUp(PTZRockerViewDelegate.MVH_FOCUS_IN);
                }
            }
        });
        mIvFocusOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RPMVerPTZView.this.mPTZRockerViewDelegate!=null) {
                    mPTZRockerViewDelegate.onClickFocusDown(PTZRockerViewDelegate.MVH_FOCUS_OUT);
                }
            }
        });
    }




    /**
     * Returns false only when no delegate is set, which lets the view handle the event normally;
     * otherwise it consumes every event. ACTION_DOWN sends the pressed button's zoom or focus
     * code, and ACTION_UP or ACTION_CANCEL sends move code 0 for any of the four buttons, so
     * releasing zoom or focus goes through the same stop command as the joystick. Other actions,
     * such as ACTION_MOVE, are consumed and send nothing.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (this.mPTZRockerViewDelegate == null) {
            return false;
        }
        int id = v.getId();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (id == this.mIvZoomIn.getId()) {
                this.mPTZRockerViewDelegate.onClickZoomUp(PTZRockerViewDelegate.MVH_ZOOM_IN);
                return true;
            } else if (id == this.mIvZoomOut.getId()) {
                this.mPTZRockerViewDelegate.onClickZoomDown(PTZRockerViewDelegate.MVH_ZOOM_OUT);
                return true;
            } else if (id == this.mIvFocusIn.getId()) {
                this.mPTZRockerViewDelegate.onClickFocusUp(PTZRockerViewDelegate.MVH_FOCUS_IN);
                return true;
            } else if (id == this.mIvFocusOut.getId()) {
                this.mPTZRockerViewDelegate.onClickFocusDown(PTZRockerViewDelegate.MVH_FOCUS_OUT);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (this.mPTZRockerViewDelegate != null) {
                this.mPTZRockerViewDelegate.onMoveRockerEventPTZ(0);
            }
        }
        return true;
    }

    public void hideControlText(final boolean isShow) {
    }

    /**
     * Codes 105 to 108 are passed to the zoom and focus callbacks.
     */
    public interface PTZRockerViewDelegate {
        public static final int MVH_ZOOM_IN = 107;
        public static final int MVH_ZOOM_OUT = 108;
        public static final int MVH_FOCUS_IN = 105;
        public static final int MVH_FOCUS_OUT = 106;

        void onClickZoomUp(int code);

        void onClickZoomDown(int code);

        void onClickFocusUp(int code);

        void onClickFocusDown(int code);

        void onClickClose();

        void onClickClosePtzChangeView();

        /**
         * 云台转动命令
         * <p>
         * 命令值    动作
         * 1     向左转
         * 2     向上转
         * 3     向右转
         * 4     向下转
         * 5     向左上转
         * 6     向右上转
         * 7     向右下转
         * 8     向左下转
         * 0     停止转动
         *
         * @param command 命令值
         */
        void onMoveRockerEventPTZ(int command);
    }

    /**
     * Millisecond timestamps from System.currentTimeMillis used by the direction throttle; a
     * lastTime of 0 guarantees the next direction command is sent.
     */
    private  Long currentTime=0L;
    private  Long lastTime=0L;
}
