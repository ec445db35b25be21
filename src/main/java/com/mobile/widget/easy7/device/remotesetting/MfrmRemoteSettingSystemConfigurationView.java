/*
 * Inflates the system configuration layout and turns taps on its rows into calls on a delegate
 * interface that the controller implements. The time rows pass a sync type: 1 for the time, 2 for
 * the zone. Self-test and restart first ask for confirmation in a dialog, and only the positive
 * button reaches the delegate. Each call first checks that the base class's delegate implements
 * the interface and does nothing otherwise. The controller writes the clock and zone text through
 * two setters, drives the public progress bar directly, and uses iSHideByiCoonType to collapse the
 * self-test row.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;

/**
 *
 * @ClassName MfrmRemoteSettingSystemConfigurationView
 * @Description 系统配置窗口
 *
 */
public class MfrmRemoteSettingSystemConfigurationView extends BaseView
{
    /**当前设备时间*/
    private TextView txtRemoteSettingSystemTime;
    /**时区的组件*/
    private RelativeLayout rlRemoteSettingTimeZone;
    /**时区的内容*/
    private TextView txtRemoteSettingTimeZone;
    /**选取时区的按钮*/
    private ImageButton imgbtnRemoteSettingTimeZone;
    /**同步时间*/
    private RelativeLayout rlRemoteSettingSynchronizeTime;
    /**同步时区*/
    private RelativeLayout rlRemoteSettingSynchronizeTimeZone;
    /** 设备自检*/
    private RelativeLayout rlRemoteSettingSelfTest;
    /** 设备重启*/
    private RelativeLayout rlRemoteSettingRestart;
    /** 返回按钮*/
    private ImageView imgRemoteSettingSystemConfigurationBack;
    /**加载对话框的实例*/
    public CircleProgressBarView circleProgressBarView;
    /**主界面的委托实例*/
    MfrmRemoteSettingSystemConfigurationViewDelegate delegate;

    /**
     *
     * @ClassName MfrmRemoteSettingSystemConfigurationViewDelegate
     * @Description 回调接口
     *
     */
    public interface MfrmRemoteSettingSystemConfigurationViewDelegate
    {
        /** 时区选择对话框*/
        void onClickTimeZone();

        /** 同步时间*/
        void onClickSynchronize(int type);

        /** 设备自检*/
        void onClickSelfTest();

        /** 设备重启*/
        void onClickRestart();

        /** 右上角返回按钮*/
        void onClickBack();
    }

    /**
     *
     * <p/>
     * @param context
     * @param attrs
  * @Description (构造方法)
     */
    public MfrmRemoteSettingSystemConfigurationView(Context context, AttributeSet attrs)
    {
        // The base class receives the context and XML attributes; this class adds only overrides
        // for inflating, finding views and adding listeners.
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        // Inflates with this view as the parent, so the layout's children become children of this
        // view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_system_configuration_view, this);
    }

    @Override
    protected void initViews()
    {
        // Every field used by addListener and the setters is looked up here, so addListener and
        // the setters depend on this having run.
        txtRemoteSettingSystemTime = (TextView) findViewById(R.id.txt_remote_setting_system_time);
        rlRemoteSettingTimeZone= (RelativeLayout) findViewById(R.id.rl_remote_setting_time_zone);
        txtRemoteSettingTimeZone = (TextView) findViewById(R.id.txt_remote_setting_time_zone);
        imgbtnRemoteSettingTimeZone= (ImageButton) findViewById(R.id.imgbtn_remote_setting_time_zone);
        rlRemoteSettingSynchronizeTime= (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time);
        rlRemoteSettingSynchronizeTimeZone= (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time_zone);
        rlRemoteSettingSelfTest = (RelativeLayout) findViewById(R.id.rl_remote_setting_self_test);
        rlRemoteSettingRestart = (RelativeLayout) findViewById(R.id.rl_remote_setting_restart);
        imgRemoteSettingSystemConfigurationBack= (ImageView) findViewById(R.id.img_remote_setting_system_configuration_back);
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener()
    {
        // Both the time-zone row and its image button are registered, so a tap on either opens the
        // zone dialog.
        rlRemoteSettingTimeZone.setOnClickListener(this);
        rlRemoteSettingSynchronizeTime.setOnClickListener(this);
        rlRemoteSettingSynchronizeTimeZone.setOnClickListener(this);
        rlRemoteSettingSelfTest.setOnClickListener(this);
        rlRemoteSettingRestart.setOnClickListener(this);
        imgbtnRemoteSettingTimeZone.setOnClickListener(this);
        imgRemoteSettingSystemConfigurationBack.setOnClickListener(this);
    }

    public void iSHideByiCoonType(boolean ishide){
        // Visible when true. The height-0 params set in the else branch are not restored here, so
        // after a collapse the row stays at zero height.
        if (ishide){
            rlRemoteSettingSelfTest.setVisibility(View.VISIBLE);
        }else{
            rlRemoteSettingSelfTest.setVisibility(View.INVISIBLE);
            // 高度设为0来隐藏
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0);
            // INVISIBLE alone would keep the row's space, so the row is also given new
            // LinearLayout params with screen width and height 0. This assumes the parent is a
            // LinearLayout and replaces any margins or weight from the layout.
            rlRemoteSettingSelfTest.setLayoutParams(params);
        }
    }

    @Override
    protected void onClickListener(View view)
    {
        // Dispatch is by view id; unknown ids fall to the default case and are ignored.
        switch (view.getId())
        {
            // The image button and the row share one case, so both call onClickTimeZone.
            case R.id.imgbtn_remote_setting_time_zone:
            case R.id.rl_remote_setting_time_zone:
                // 判断委托是否有效
                if (!(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate))
                {
                    return;
                }
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickTimeZone();
                break;
                //同步时间
            case R.id.rl_remote_setting_synchronize_time:
                // The time row sends type 1, which the controller treats as a time-only sync.
                if (!(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate))
                {
                    return;
                }
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickSynchronize(1);
                break;
                //同步时区
            case R.id.rl_remote_setting_synchronize_time_zone:
                // The zone row sends type 2, which the controller treats as a zone-only sync.
                if (!(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate))
                {
                    return;
                }
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickSynchronize(2);
                break;
            //设备自检
            case R.id.rl_remote_setting_self_test:
                // 创建对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.remote_setting_whether_to_self_test));
                // Inside the anonymous listener, the outer-class super form reaches the base
                // class's delegate field, the same field the other cases check.
                builder.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener()
                {
                    // 确定按钮的点击监听
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // 判断委托是否有效
                        if (!(MfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate))
                        {
                            return;
                        }
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) MfrmRemoteSettingSystemConfigurationView.super.delegate).onClickSelfTest();
                    }
                });
                // A null listener on the cancel button just closes the dialog, so nothing reaches
                // the delegate.
                builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
                builder.show();
                break;
            //设备重启
            case R.id.rl_remote_setting_restart:
                // 创建对话框
                builder = new AlertDialog.Builder(context);
                // The builder variable declared in the self-test case is reused, because all cases
                // share one switch scope.
                builder.setMessage(context.getResources().getString(R.string.remote_setting_whether_to_restart));
                builder.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener()
                {
                    // 确定按钮的点击监听
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // 判断委托是否有效
                        if (!(MfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate))
                        {
                            return;
                        }
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) MfrmRemoteSettingSystemConfigurationView.super.delegate).onClickRestart();
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
                builder.show();
                break;
                //右上角返回按钮
            case R.id.img_remote_setting_system_configuration_back:
                // The back image goes to onClickBack, which stops pending tasks and closes the
                // screen.
                if (!(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate))
                {
                    return;
                }
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickBack();
                break;
            default:
                break;
        }
    }


    /**
     * Data arrives through the setters instead, so this override is left empty.
     */
    @Override
    public void initData(Object... params)
    {
    }

    /**
     * 设置系统时间
     * @param time
     * @return void 返回类型
     * @Description (设置系统时间)
     */
    public void setSystemTime(String time)
    {
        // Receives the formatted phone time from the controller once per timer tick.
        txtRemoteSettingSystemTime.setText(time);
    }

    /**
     *
     * @param timeZone
     * @return void 返回类型
     * @Description (设置时区)
     */
    public void setTimeZone(String timeZone)
    {
        // Receives either the matched zone name, the fallback "GMT+08:00", or the country returned
        // by the zone dialog.
        txtRemoteSettingTimeZone.setText(timeZone);
    }
}
