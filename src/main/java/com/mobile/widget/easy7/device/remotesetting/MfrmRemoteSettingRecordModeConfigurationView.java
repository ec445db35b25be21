/*
 * Edits one device's timed recording schedule: seven days, each with four recording slots that
 * have a mode and a start and end time stored as seconds after midnight. updateRecordMode receives
 * the schedule and shows day 0, and setWeekTime switches the shown day through setAllModeDate,
 * which records the day in currentWeek and fills the four switches and eight time labels. Tapping
 * a time label of an enabled slot sets fromDate and opens a 24-hour picker whose result updates
 * both the label and the slot in task_schedule[currentWeek]. Save runs checkAllInputTime over
 * every day and hands servertimeRecordEnable to the delegate only if all days pass; the week,
 * copy, storage and back controls just raise delegate callbacks.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * initViews binds the widgets of the layout inflated by setInflate, and addListener routes their
 * clicks to this view's onClickListener, so the widgets must be bound before the listeners are
 * attached.
 */
public class MfrmRemoteSettingRecordModeConfigurationView extends BaseView {
	private LinearLayout llRemoteSettingWeek;
	private LinearLayout llRemoteSettingCopy;
	private LinearLayout llRemoteSettingStorageTime;
	private LinearLayout llRemoteSettingSave;
	private ImageButton imgbtnRemoteSettingWeek;
	private ImageButton imgbtnRemoteSettingCopy;
	private ImageButton imgbtnRemoteSettingStorageTime;
	private TextView txtWeek;
	private TextView txtRemoteSettingRecordModeCopyto;
	private TextView txtStorage;
	private TextView txtDateOneChoseStart;
	private TextView txtDateOneChoseEnd;
	private TextView txtDateTwoChoseStart;
	private TextView txtDateTwoChoseEnd;
	private TextView txtDateThreeChoseStart;
	private TextView txtDateThreeChoseEnd;
	private TextView txtDateFourChoseStart;
	private TextView txtDateFourChoseEnd;
	private TextView txtTitle;
	private ImageButton imgbtnOneChoseEnable;
	private ImageButton imgbtnTwoChoseEnable;
	private ImageButton imgbtnThreeChoseEnable;
	private ImageButton imgbtnFourChoseEnable;
	private ImageView imgRemoteSettingBack;
	public CircleProgressBarView circleProgressBarView;
	MfrmRemoteSettingRecordModeConfigurationViewDalegate delegate;
	/**
	 * Mirror whether each slot's switch is shown on; they decide whether a tap on that slot's time
	 * labels opens the picker and which way a tap on its switch toggles. setAllModeDate sets them
	 * from mode == 1.
	 */
	private boolean OneChoseEnable = false;
	private boolean TwoChoseEnable = false;
	private boolean ThreeChoseEnable = false;
	private boolean FourChoseEnable = false;
	/**
	 * Codes for the eight time labels: the tens digit is the slot (1 to 4) and the units digit is
	 * 1 for start and 2 for end, so 32 means slot three's end. fromDate holds one of these while
	 * the picker is open.
	 */
	private final int ONE_START = 11;
	private final int ONE_END = 12;
	private final int TWO_START = 21;
	private final int TWO_END = 22;
	private final int THREE_START = 31;
	private final int THREE_END = 32;
	private final int FOUR_START = 41;
	private final int FOUR_END = 42;
	/**
	 * Which time label the open picker writes to, or -1 when none; the click handler sets it just
	 * before showTimePicker, and a confirmed pick resets it.
	 */
	private int fromDate = -1;
	/**
	 * Index of the day being shown and edited; it stays -1 until setAllModeDate runs, and every
	 * switch tap and confirmed pick writes into task_schedule at this index, so a day must be
	 * shown first.
	 */
	private int currentWeek = -1;
	/**
	 * Result codes of checkTime; 0 means the day passed.
	 */
	private static final int SATRT_MUST_LESS_THEN_END = 1;
	private static final int TIME_CAN_NOT_OVERLAP = 2;
	/**
	 * Schedule being edited; set by updateRecordMode and passed whole to onClickSave. While it is
	 * null, setAllModeDate returns without drawing anything.
	 */
	ServerTimeRecordEnable servertimeRecordEnable = null;
	/**
	 * One entry per day holding the TaskSchedule that setAllModeDate took from
	 * servertimeRecordEnable for that day; only days that have been shown have an entry.
	 */
	TaskSchedule[] task_schedule = new TaskSchedule[7]; 
	public MfrmRemoteSettingRecordModeConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflates with this view as parent, so the lookups in initViews find the layout's
		// widgets.
		LayoutInflater.from(context).inflate(
				R.layout.activity_remote_setting_record_mode_configuration_view,
				this);
	}
	/**
	 * Takes a newly loaded schedule and resets the screen to its first day: the week label gets
	 * the first entry of cloud_record_strategy_array and setAllModeDate(0) fills the slots. A null
	 * argument only logs, leaving any earlier schedule in place.
	 */
	public void updateRecordMode(ServerTimeRecordEnable serverTimerRecordEnable) {
		// 启动时，初始化仓库策略、录像模式、周跳转控件
		if (serverTimerRecordEnable == null) {
			L.e("serverTimerRecordEnable == null");
			return;
		}
		servertimeRecordEnable = serverTimerRecordEnable;

		TaskSchedule[] schedules = new TaskSchedule[7];
		for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
			schedules[i] = servertimeRecordEnable.getTime_record()[i];
		}
		String[] strategys = getResources().getStringArray(
				R.array.cloud_record_strategy_array);
		txtWeek.setText(strategys[0]);
		// Storage time is shown as a plain number with no unit.
		txtStorage.setText(servertimeRecordEnable.getStorage_time() + "");
		
		setAllModeDate(0);

	}

	public void setTittle(String titleName) {
		txtTitle.setText(titleName);
	}

	/**
	 * index selects the day in time_record and week is only the label text; the slot widgets are
	 * redrawn for that day, and nothing is redrawn if no schedule has arrived yet.
	 */
	public void setWeekTime(String week,int index) {
		txtWeek.setText(week);
		setAllModeDate(index);
	}

	public void setCopyTo(String num) {

	}

	/**
	 * Copies the four slots of the day being shown onto each day index in positions, field by
	 * field (enable, mode, start, end), up to the shorter of the two rule arrays. Target rules are
	 * changed in place rather than replaced, and a duplicate index just copies again. currentWeek
	 * must be set and every position must index time_record. Labels are not redrawn here, so a
	 * copied day shows its new values when it is next selected.
	 */
	public void setCopyToNum(List<Integer> positions) {
		for (int i = 0; i < positions.size(); i++) {
			int pos = positions.get(i);
			// 复制到其他选项位置的时候，将当前显示的那天设置到其他位置去
			
			RecRule[] fromRules = task_schedule[currentWeek].getRec_rule();
			RecRule[] toRules = servertimeRecordEnable.getTime_record()[pos].getRec_rule();
			for (int k = 0; k < fromRules.length && k < toRules.length; k++) {
				toRules[k].setEnable(fromRules[k].getEnable());
				toRules[k].setMode(fromRules[k].getMode());
				toRules[k].setStart_time(fromRules[k].getStart_time());
				toRules[k].setEnd_time(fromRules[k].getEnd_time());
			}
		}
	}

	/**
	 * Updates both the label and the schedule; servertimeRecordEnable must already be set.
	 */
	public void setStorageTime(int num) {
		txtStorage.setText("" + num);
		servertimeRecordEnable.setStorage_time(num);

	}

	/**
	 * Makes index the current day and redraws rec_rule[0] to rec_rule[3]: each switch is drawn on
	 * only when mode is exactly 1, which also sets the flag that lets that slot's labels open the
	 * picker. Times are formatted by timeChange. The day's rule array needs at least four entries.
	 */
	public void setAllModeDate(int index) {
		if (servertimeRecordEnable == null) {
			return;
		}
		currentWeek = index;
		// Later edits through task_schedule[currentWeek] act on the object that getTime_record
		// returned for this day, and servertimeRecordEnable is what save passes on.
		task_schedule[index] = servertimeRecordEnable.getTime_record()[index];
		// Only mode 1 lights the switch, while checkTime treats any non-zero mode as an active
		// slot.
		if (1 == task_schedule[index].getRec_rule()[0].getMode()) {
			OneChoseEnable = true;
			imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
		} else {
			OneChoseEnable = false;
			imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		String start = timeChange(task_schedule[index].getRec_rule()[0].getStart_time());
		txtDateOneChoseStart.setText(start);
		String end = timeChange(task_schedule[index].getRec_rule()[0].getEnd_time());
		txtDateOneChoseEnd.setText(end);
		if (1 == task_schedule[index].getRec_rule()[1].getMode()) {
			TwoChoseEnable = true;
			imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
		} else {
			TwoChoseEnable = false;
			imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		start = timeChange(task_schedule[index].getRec_rule()[1].getStart_time());
		txtDateTwoChoseStart.setText(start);
		end = timeChange(task_schedule[index].getRec_rule()[1].getEnd_time());
		txtDateTwoChoseEnd.setText(end);
		if (1 == task_schedule[index].getRec_rule()[2].getMode()) {
			ThreeChoseEnable = true;
			imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
		} else {
			ThreeChoseEnable = false;
			imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		start = timeChange(task_schedule[index].getRec_rule()[2].getStart_time());
		txtDateThreeChoseStart.setText(start);
		end = timeChange(task_schedule[index].getRec_rule()[2].getEnd_time());
		txtDateThreeChoseEnd.setText(end);
		if (1 == task_schedule[index].getRec_rule()[3].getMode()) {
			FourChoseEnable = true;
			imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
		} else {
			FourChoseEnable = false;
			imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
		}
		start = timeChange(task_schedule[index].getRec_rule()[3].getStart_time());
		txtDateFourChoseStart.setText(start);
		end = timeChange(task_schedule[index].getRec_rule()[3].getEnd_time());
		txtDateFourChoseEnd.setText(end);
	}


	/**
	 * Turns seconds after midnight into an HH:mm string by adding them to today's midnight and
	 * reading the hour and minute back. Only the hour and minute fields are zeroed, so the current
	 * second of the clock is carried into the sum. For 3660 seconds the result is 01:01, and 86400
	 * lands on the next day's midnight and shows 00:00.
	 */
	public String timeChange(int seconds) {
		String msg ="";
		Calendar instance = Calendar.getInstance();
		instance.set(Calendar.HOUR_OF_DAY,0);
		instance.set(Calendar.MINUTE,0);
		long startTimeInMillis = instance.getTimeInMillis();
		
		Calendar instance1 = Calendar.getInstance();
		// Works in whole seconds: midnight's millis are cut to seconds, the offset is added, and
		// the sum is scaled back to millis.
		instance1.setTimeInMillis((startTimeInMillis /1000+seconds)*1000);
		int hour = instance1.get(Calendar.HOUR_OF_DAY);
		int minute = instance1.get(Calendar.MINUTE);
		String hourIntStr = hour+"";
		String minuteIntStr = minute +"";
		String hourStr = "";
		String minuteStr = "";
		
		
		// Pads each part to two digits, so hour 5 and minute 7 give 05:07.
		if (hour < 10) {
			hourStr = "0" + hourIntStr;
		}else{
			hourStr = hourIntStr;
		}
		if (minute < 10) {
			minuteStr = "0" + minuteIntStr;
		}else{
			minuteStr = minuteIntStr;
		}
		msg = hourStr + ":" + minuteStr;
		return msg;
	}

	/**
	 * Writes an HH:mm string into the label that kind names (one of ONE_START to FOUR_END); an
	 * unknown kind changes nothing and a null time only logs. Only the display changes here, not
	 * the schedule.
	 */
	public void setRecordModeDate(int kind, String time) {
		if (time == null) {
			L.e("date == null");
			return;
		}
		switch (kind) {
		case ONE_START:
			txtDateOneChoseStart.setText(time);
			break;
		case ONE_END:
			txtDateOneChoseEnd.setText(time);
			break;
		case TWO_START:
			txtDateTwoChoseStart.setText(time);
			break;
		case TWO_END:
			txtDateTwoChoseEnd.setText(time);
			break;
		case THREE_START:
			txtDateThreeChoseStart.setText(time);
			break;
		case THREE_END:
			txtDateThreeChoseEnd.setText(time);
			break;
		case FOUR_START:
			txtDateFourChoseStart.setText(time);
			break;
		case FOUR_END:
			txtDateFourChoseEnd.setText(time);
			break;
		}
	}

	/**
	 * Opens a dialog with a 24-hour TimePicker. The label to fill is not a parameter: the caller
	 * sets fromDate first and the OK handler reads it when pressed.
	 */
	private void showTimePicker() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LinearLayout timePicker1 = (LinearLayout) inflate(context,
				R.layout.include_remote_setting_record_mode_timer_picker, null);
		final TimePicker timePicker = (TimePicker) timePicker1.findViewById(R.id.time_picker);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		timePicker.setIs24HourView(true);
		// Keeps the picker's inner fields from taking focus, so values are chosen by scrolling
		// rather than by typing.
		timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		builder.setView(timePicker1);
		builder.setTitle(getResources().getString(
				R.string.remote_setting_record_mode_chose_time));
		builder.setPositiveButton(
				getResources().getString(R.string.normal_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						int hour = timePicker.getCurrentHour();
						int minute = timePicker.getCurrentMinute();
						String hourIntStr = hour+"";
						String minuteIntStr = minute +"";
						String hourStr = "";
						String minuteStr = "";
						
						if (hour < 10) {
							hourStr = "0" + hourIntStr;
						}else{
							hourStr = hourIntStr;
						}
						if (minute < 10) {
							minuteStr = "0" + minuteIntStr;
						}else{
							minuteStr = minuteIntStr;
						}
						// Stored form is seconds after midnight: 09:05 gives 9*3600 + 5*60 =
						// 32700, with label text 09:05.
						int seconds = hour*3600 + minute * 60;
						String time = hourStr + ":" + minuteStr;

						// The label is updated first, then the rule of the current day; both steps
						// are chosen by the same fromDate code.
						setRecordModeDate(fromDate, time);  //显示
						
						// Each code maps to rec_rule index (tens digit minus one) and to the start
						// or end field.
						switch (fromDate) {  //设置数据
						case ONE_START:
							task_schedule[currentWeek].getRec_rule()[0].setStart_time(seconds);
							break;
						case ONE_END:
							task_schedule[currentWeek].getRec_rule()[0].setEnd_time(seconds);
							break;
						case TWO_START:
							task_schedule[currentWeek].getRec_rule()[1].setStart_time(seconds);
							break;
						case TWO_END:
							task_schedule[currentWeek].getRec_rule()[1].setEnd_time(seconds);
							break;
						case THREE_START:
							task_schedule[currentWeek].getRec_rule()[2].setStart_time(seconds);
							break;
						case THREE_END:
							task_schedule[currentWeek].getRec_rule()[2].setEnd_time(seconds);
							break;
						case FOUR_START:
							task_schedule[currentWeek].getRec_rule()[3].setStart_time(seconds);
							break;
						case FOUR_END:
							task_schedule[currentWeek].getRec_rule()[3].setEnd_time(seconds);
							break;
						}
						// -1 matches no case in either switch above; the cancel button leaves
						// fromDate unchanged, but the next label tap overwrites it before the
						// picker opens.
						fromDate = -1;
						dialog.cancel();
					}
				});

		builder.setNegativeButton(
				getResources().getString(R.string.normal_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		AlertDialog dialog = builder.create();
		// 显示
		dialog.show();
	}

	@Override
	protected void initViews() {
		// Each lookup depends on the ids in the layout inflated by setInflate; addListener calls
		// methods on every one of these fields.
		this.llRemoteSettingWeek = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_week);
		this.llRemoteSettingCopy = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_copy);
		this.llRemoteSettingStorageTime = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time);
		this.llRemoteSettingSave = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_save);
		this.imgbtnRemoteSettingWeek = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_week);
		this.imgbtnRemoteSettingCopy = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_copy);
		this.imgbtnRemoteSettingStorageTime = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_storage_time);
		this.txtRemoteSettingRecordModeCopyto = (TextView) findViewById(R.id.txt_remote_setting_record_mode_copyto);
		this.txtWeek = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_week);
		this.txtStorage = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);
		this.txtDateOneChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
		this.txtDateOneChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end);
		this.txtDateTwoChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_start);
		this.txtDateTwoChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_end);
		this.txtDateThreeChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_start);
		this.txtDateThreeChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_end);
		this.txtDateFourChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_start);
		this.txtDateFourChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_end);
		this.txtTitle = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_menu);
		this.imgbtnOneChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
		this.imgbtnTwoChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable);
		this.imgbtnThreeChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable);
		this.imgbtnFourChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable);
		this.imgRemoteSettingBack = (ImageView) findViewById(R.id.img_remote_setting_record_mode_configration_back);
		this.circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		// Each row and its button trigger the same action, and every click arrives in
		// onClickListener.
		llRemoteSettingWeek.setOnClickListener(this);
		llRemoteSettingCopy.setOnClickListener(this);
		llRemoteSettingStorageTime.setOnClickListener(this);
		llRemoteSettingSave.setOnClickListener(this);
		imgbtnRemoteSettingWeek.setOnClickListener(this);
		imgbtnRemoteSettingCopy.setOnClickListener(this);
		imgbtnRemoteSettingStorageTime.setOnClickListener(this);
		txtDateOneChoseStart.setOnClickListener(this);
		txtDateOneChoseEnd.setOnClickListener(this);
		txtDateTwoChoseStart.setOnClickListener(this);
		txtDateTwoChoseEnd.setOnClickListener(this);
		txtDateThreeChoseStart.setOnClickListener(this);
		txtDateThreeChoseEnd.setOnClickListener(this);
		txtDateFourChoseStart.setOnClickListener(this);
		txtDateFourChoseEnd.setOnClickListener(this);
		imgbtnOneChoseEnable.setOnClickListener(this);
		imgbtnTwoChoseEnable.setOnClickListener(this);
		imgbtnThreeChoseEnable.setOnClickListener(this);
		imgbtnFourChoseEnable.setOnClickListener(this);
		imgRemoteSettingBack.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Dispatches by view id. Week, copy, storage, save and back are passed on only if the
		// delegate implements this view's callback interface; any other delegate makes those
		// clicks do nothing.
		int i = v.getId();
		if (i == R.id.ll_remote_setting_record_mode_configration_week
				|| i == R.id.imgbtn_remote_setting_record_mode_configration_week) {
			if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate)
						.onClickDateWeek();
			}
		} else if (i == R.id.ll_remote_setting_record_mode_configration_copy
				|| i == R.id.imgbtn_remote_setting_record_mode_configration_copy) {
			if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate)
						.onClickCopyTo();
			}
		} else if (i == R.id.ll_remote_setting_record_mode_configration_storage_time
				|| i == R.id.imgbtn_remote_setting_record_mode_configration_storage_time) {
			if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate)
						.onClickStorageTime();
			}
		} else if (i == R.id.txt_remote_setting_record_mode_configration_date_one_chose_start) {
			// A slot's times can be picked only while its switch is on; otherwise a short toast
			// asks the user to enable the slot first.
			if (OneChoseEnable) {
				fromDate = ONE_START;
				showTimePicker();
			} else {
				T.showShort(
						context,
						getResources()
								.getString(
										R.string.remote_setting_record_mode_plese_open_time_enable));
			}

		} else if (i == R.id.txt_remote_setting_record_mode_configration_date_one_chose_end) {
			if (OneChoseEnable) {
				fromDate = ONE_END;
				showTimePicker();
			} else {
				T.showShort(
						context,
						getResources()
								.getString(
										R.string.remote_setting_record_mode_plese_open_time_enable));
			}
		} else if (i == R.id.txt_remote_setting_record_mode_configration_date_two_chose_start) {
			if (TwoChoseEnable) {
				fromDate = TWO_START;;
				showTimePicker();
			} else {
				T.showShort(
						context,
						getResources()
								.getString(
										R.string.remote_setting_record_mode_plese_open_time_enable));
			}

		} else if (i == R.id.txt_remote_setting_record_mode_configration_date_two_chose_end) {
			if (TwoChoseEnable) {
				fromDate = TWO_END;
				showTimePicker();
			} else {
				T.showShort(
						context,
						getResources()
								.getString(
										R.string.remote_setting_record_mode_plese_open_time_enable));
			}
		} else if (i == R.id.txt_remote_setting_record_mode_configration_date_three_chose_start) {
			if (ThreeChoseEnable) {
				fromDate = THREE_START;
				showTimePicker();
			} else {
				T.showShort(
						context,
						getResources()
								.getString(
										R.string.remote_setting_record_mode_plese_open_time_enable));
			}

		} else if (i == R.id.txt_remote_setting_record_mode_configration_date_three_chose_end) {
			if (ThreeChoseEnable) {
				fromDate = THREE_END;
				showTimePicker();
			} else {
				T.showShort(
						context,
						getResources()
								.getString(
										R.string.remote_setting_record_mode_plese_open_time_enable));
			}
		} else if (i == R.id.txt_remote_setting_record_mode_configration_date_four_chose_start) {
			if (FourChoseEnable) {
				fromDate = FOUR_START;
				showTimePicker();
			} else {
				T.showShort(
						context,
						getResources()
								.getString(
										R.string.remote_setting_record_mode_plese_open_time_enable));
			}

		} else if (i == R.id.txt_remote_setting_record_mode_configration_date_four_chose_end) {
			if (FourChoseEnable) {
				fromDate = FOUR_END;
				showTimePicker();
			} else {
				T.showShort(
						context,
						getResources()
								.getString(
										R.string.remote_setting_record_mode_plese_open_time_enable));
			}
		} else if (i == R.id.ll_remote_setting_record_mode_configration_save) {
			// Save stops here when any day fails validation; checkAllInputTime has already shown
			// the reason.
			if (!checkAllInputTime())
				return;
			if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate)
						.onClickSave(servertimeRecordEnable);
			}
		} else if (i == R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable) {
			// Turning a slot off sets enable, mode and both times to 0 and shows 00:00. Turning it
			// on sets enable and mode to 1 but keeps the times, which are 0 after an off, so both
			// times must be picked before saving: 0 >= 0 fails the start-before-end check.
			if (OneChoseEnable) {
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(0);;
				task_schedule[currentWeek].getRec_rule()[0].setMode(0);;
				task_schedule[currentWeek].getRec_rule()[0].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[0].setEnd_time(0);
				txtDateOneChoseStart.setText("00:00");
				txtDateOneChoseEnd.setText("00:00");
				OneChoseEnable = false;
			} else {
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(1);;
				task_schedule[currentWeek].getRec_rule()[0].setMode(1);;
				OneChoseEnable = true;
			}
		} else if (i == R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable) {
			// Same toggle for slot two, on rec_rule[1].
			if (TwoChoseEnable) {
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(0);;
				task_schedule[currentWeek].getRec_rule()[1].setMode(0);;
				task_schedule[currentWeek].getRec_rule()[1].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[1].setEnd_time(0);
				txtDateTwoChoseStart.setText("00:00");
				txtDateTwoChoseEnd.setText("00:00");
				TwoChoseEnable = false;
			} else {
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(1);;
				task_schedule[currentWeek].getRec_rule()[1].setMode(1);;
				TwoChoseEnable = true;
			}
		} else if (i == R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable) {
			// Same toggle for slot three, on rec_rule[2].
			if (ThreeChoseEnable) {
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(0);;
				task_schedule[currentWeek].getRec_rule()[2].setMode(0);;
				task_schedule[currentWeek].getRec_rule()[2].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[2].setEnd_time(0);
				txtDateThreeChoseStart.setText("00:00");
				txtDateThreeChoseEnd.setText("00:00");
				ThreeChoseEnable = false;
			} else {
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(1);;
				task_schedule[currentWeek].getRec_rule()[2].setMode(1);;
				ThreeChoseEnable = true;
			}
		} else if (i == R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable) {
			// Same toggle for slot four, on rec_rule[3].
			if (FourChoseEnable) {
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(0);;
				task_schedule[currentWeek].getRec_rule()[3].setMode(0);;
				task_schedule[currentWeek].getRec_rule()[3].setStart_time(0);
				task_schedule[currentWeek].getRec_rule()[3].setEnd_time(0);
				txtDateFourChoseStart.setText("00:00");
				txtDateFourChoseEnd.setText("00:00");
				FourChoseEnable = false;
			} else {
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(1);;
				task_schedule[currentWeek].getRec_rule()[3].setMode(1);;
				FourChoseEnable = true;
			}
		} else if(i == R.id.img_remote_setting_record_mode_configration_back){
			// Back only notifies the delegate; this view keeps its state.
			if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
				((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate)
						.onClickBack();
			}
		}
	}
	
	
	
	/**
	 * Runs checkTime on every day of servertimeRecordEnable and stops at the first failure,
	 * showing a toast that puts the day's entry from cloud_record_strategy_array (index i) before
	 * the reason. Because the array is indexed by day, it needs at least as many entries as
	 * time_record. Returns true only when every day returns 0.
	 */
	private boolean checkAllInputTime() {

		int code = 0;
		String[] ncs = getResources().getStringArray(
				R.array.cloud_record_strategy_array);
		for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
			code = checkTime(servertimeRecordEnable.getTime_record()[i].getRec_rule());
			if (code == SATRT_MUST_LESS_THEN_END) {
				// Start时间必须小于End时间
				T
						.showShort(
								context,
								ncs[i]
										+ getResources()
												.getString(
														R.string.remote_setting_record_mode_start_must_less_then_end));
				return false;
			}
			if (code == TIME_CAN_NOT_OVERLAP) {
				// 时间段不能出现交叉
				T
						.showShort(
								context,
								ncs[i]
										+ getResources()
												.getString(
														R.string.remote_setting_record_mode_time_can_not_overlap));
				return false;
			}
		}
		return true;
	}
	/**
	 * Checks one day's four slots, counting a slot as active when its mode is non-zero and
	 * ignoring inactive ones. Returns 0 when no slot is active or all active slots pass,
	 * SATRT_MUST_LESS_THEN_END when an active slot has start >= end, and TIME_CAN_NOT_OVERLAP when
	 * two active slots touch or overlap. Reads exactly rec_rule[0] to rec_rule[3].
	 */
	private int checkTime(RecRule[] recTimers) {

		int oneStrat = recTimers[0].getStart_time();
		int oneEnd = recTimers[0].getEnd_time();
		int twoStrat = recTimers[1].getStart_time();
		int twoEnd = recTimers[1].getEnd_time();
		int threeStrat = recTimers[2].getStart_time();
		int threeEnd = recTimers[2].getEnd_time();
		int fourStrat = recTimers[3].getStart_time();
		int fourEnd = recTimers[3].getEnd_time();

		if (recTimers[0].getMode() == 0 && recTimers[1].getMode() == 0
				&& recTimers[2].getMode() == 0 && recTimers[3].getMode() == 0)
			return 0;
		// Runs before the overlap test, so that test can rely on start < end for every active
		// slot; an active slot with start 7200 and end 3600 returns 1 here.
		if ((oneStrat >= oneEnd && recTimers[0].getMode() != 0)
				|| (twoStrat >= twoEnd && recTimers[1].getMode() != 0)
				|| (threeStrat >= threeEnd && recTimers[2].getMode() != 0)
				|| (fourStrat >= fourEnd && recTimers[3].getMode() != 0))
			return SATRT_MUST_LESS_THEN_END;

		// 判断时间是否有交叉
		boolean crossOver = false;
		// Each active slot is compared with every other active slot, and it clears another slot
		// only if it ends strictly before that slot's start or starts strictly after its end.
		// Shared endpoints count as overlap: with slot one at 3600-7200 and slot two at
		// 7200-10800, oneEnd < 7200 and oneStart > 10800 are both false, so the day returns
		// TIME_CAN_NOT_OVERLAP.
		for (int i = 0; i < recTimers.length; i++) {
			if (recTimers[i].getMode() != 0) { // 判断启动的时间段做交叉判断
				switch (i) {
				case 0:
					if (recTimers[1].getMode() == 0
							&& recTimers[2].getMode() == 0
							&& recTimers[3].getMode() == 0)
						break;
					List<Integer> otherStartTimes = getOtherStartTimes(recTimers, 0);
					List<Integer> otherEndTimes = getOtherEndTimes(recTimers, 0);
					// The list size is the number of other active slots (1 to 3); each size has
					// its own condition in which every listed slot must be cleared, and index k in
					// both lists names the same slot.
					if (otherStartTimes.size() == 1 && otherEndTimes.size() == 1) {
						if ((oneStrat < otherStartTimes.get(0) && oneEnd < otherStartTimes
								.get(0))
								|| (oneStrat > otherEndTimes.get(0) && oneEnd > otherEndTimes
										.get(0)))
							crossOver = false;
						else
							crossOver = true;
					}
					if (otherStartTimes.size() == 2 && otherEndTimes.size() == 2) {
						if (((oneStrat < otherStartTimes.get(0) && oneEnd < otherStartTimes
								.get(0)) || (oneStrat > otherEndTimes.get(0) && oneEnd > otherEndTimes
								.get(0)))
								&& ((oneStrat < otherStartTimes.get(1) && oneEnd < otherStartTimes
										.get(1)) || (oneStrat > otherEndTimes
										.get(1) && oneEnd > otherEndTimes.get(1))))
							crossOver = false;
						else
							crossOver = true;
					}
					if (otherStartTimes.size() == 3 && otherEndTimes.size() == 3) {
						if (((oneStrat < otherStartTimes.get(0) && oneEnd < otherStartTimes
								.get(0)) || (oneStrat > otherEndTimes.get(0) && oneEnd > otherEndTimes
								.get(0)))
								&& ((oneStrat < otherStartTimes.get(1) && oneEnd < otherStartTimes
										.get(1)) || (oneStrat > otherEndTimes
										.get(1) && oneEnd > otherEndTimes.get(1)))
								&& ((oneStrat < otherStartTimes.get(2) && oneEnd < otherStartTimes
										.get(2)) || (oneStrat > otherEndTimes
										.get(2) && oneEnd > otherEndTimes.get(2))))
							crossOver = false;
						else
							crossOver = true;
					}
					// A true value always returns, so each later slot starts its test with
					// crossOver false.
					if (crossOver) {
						return TIME_CAN_NOT_OVERLAP;
					}
					break;
				case 1:
					if (recTimers[0].getMode() == 0
							&& recTimers[2].getMode() == 0
							&& recTimers[3].getMode() == 0)
						break;
					// Same test for slot two. Its first comparison uses <= on the start, but since
					// start < end is already known, it comes down to twoEnd being below the other
					// start.
					otherStartTimes = getOtherStartTimes(recTimers, 1);
					otherEndTimes = getOtherEndTimes(recTimers, 1);
					if (otherStartTimes.size() == 1 && otherEndTimes.size() == 1) {
						if ((twoStrat <= otherStartTimes.get(0) && twoEnd < otherStartTimes
								.get(0))
								|| (twoStrat > otherEndTimes.get(0) && twoEnd > otherEndTimes
										.get(0)))
							crossOver = false;
						else
							crossOver = true;
					}
					if (otherStartTimes.size() == 2 && otherEndTimes.size() == 2) {
						if (((twoStrat <= otherStartTimes.get(0) && twoEnd < otherStartTimes
								.get(0)) || (twoStrat > otherEndTimes.get(0) && twoEnd > otherEndTimes
								.get(0)))
								&& ((twoStrat < otherStartTimes.get(1) && twoEnd < otherStartTimes
										.get(1)) || (twoStrat > otherEndTimes
										.get(1) && twoEnd > otherEndTimes.get(1))))
							crossOver = false;
						else
							crossOver = true;
					}
					if (otherStartTimes.size() == 3 && otherEndTimes.size() == 3) {
						if (((twoStrat <= otherStartTimes.get(0) && twoEnd < otherStartTimes
								.get(0)) || (twoStrat > otherEndTimes.get(0) && twoEnd > otherEndTimes
								.get(0)))
								&& ((twoStrat < otherStartTimes.get(1) && twoEnd < otherStartTimes
										.get(1)) || (twoStrat > otherEndTimes
										.get(1) && twoEnd > otherEndTimes.get(1)))
								&& ((twoStrat < otherStartTimes.get(2) && twoEnd < otherStartTimes
										.get(2)) || (twoStrat > otherEndTimes
										.get(2) && twoEnd > otherEndTimes.get(2))))
							crossOver = false;
						else
							crossOver = true;
					}
					if (crossOver) {
						return TIME_CAN_NOT_OVERLAP;
					}
					break;
				case 2:
					if (recTimers[0].getMode() == 0
							&& recTimers[1].getMode() == 0
							&& recTimers[3].getMode() == 0)
						break;
					// Same test for slot three.
					otherStartTimes = getOtherStartTimes(recTimers, 2);
					otherEndTimes = getOtherEndTimes(recTimers, 2);
					if (otherStartTimes.size() == 1 && otherEndTimes.size() == 1) {
						if ((threeStrat < otherStartTimes.get(0) && threeEnd < otherStartTimes
								.get(0))
								|| (threeStrat > otherEndTimes.get(0) && threeEnd > otherEndTimes
										.get(0)))
							crossOver = false;
						else
							crossOver = true;
					}
					if (otherStartTimes.size() == 2 && otherEndTimes.size() == 2) {
						if (((threeStrat < otherStartTimes.get(0) && threeEnd < otherStartTimes
								.get(0)) || (threeStrat > otherEndTimes.get(0) && threeEnd > otherEndTimes
								.get(0)))
								&& ((threeStrat < otherStartTimes.get(1) && threeEnd < otherStartTimes
										.get(1)) || (threeStrat > otherEndTimes
										.get(1) && threeEnd > otherEndTimes.get(1))))
							crossOver = false;
						else
							crossOver = true;
					}
					if (otherStartTimes.size() == 3 && otherEndTimes.size() == 3) {
						if (((threeStrat < otherStartTimes.get(0) && threeEnd < otherStartTimes
								.get(0)) || (threeStrat > otherEndTimes.get(0) && threeEnd > otherEndTimes
								.get(0)))
								&& ((threeStrat < otherStartTimes.get(1) && threeEnd < otherStartTimes
										.get(1)) || (threeStrat > otherEndTimes
										.get(1) && threeEnd > otherEndTimes.get(1)))
								&& ((threeStrat < otherStartTimes.get(2) && threeEnd < otherStartTimes
										.get(2)) || (threeStrat > otherEndTimes
										.get(2) && threeEnd > otherEndTimes.get(2))))
							crossOver = false;
						else
							crossOver = true;
					}
					if (crossOver) {
						return TIME_CAN_NOT_OVERLAP;
					}
					break;
				case 3:
					if (recTimers[0].getMode() == 0
							&& recTimers[1].getMode() == 0
							&& recTimers[2].getMode() == 0)
						break;
					// Same test for slot four.
					otherStartTimes = getOtherStartTimes(recTimers, 3);
					otherEndTimes = getOtherEndTimes(recTimers, 3);
					if (otherStartTimes.size() == 1 && otherEndTimes.size() == 1) {
						if ((fourStrat < otherStartTimes.get(0) && fourEnd < otherStartTimes
								.get(0))
								|| (fourStrat > otherEndTimes.get(0) && fourEnd > otherEndTimes
										.get(0)))
							crossOver = false;
						else
							crossOver = true;
					}
					if (otherStartTimes.size() == 2 && otherEndTimes.size() == 2) {
						if (((fourStrat < otherStartTimes.get(0) && fourEnd < otherStartTimes
								.get(0)) || (fourStrat > otherEndTimes.get(0) && fourEnd > otherEndTimes
								.get(0)))
								&& ((fourStrat < otherStartTimes.get(1) && fourEnd < otherStartTimes
										.get(1)) || (fourStrat > otherEndTimes
										.get(1) && fourEnd > otherEndTimes.get(1))))
							crossOver = false;
						else
							crossOver = true;
					}
					if (otherStartTimes.size() == 3 && otherEndTimes.size() == 3) {
						if (((fourStrat < otherStartTimes.get(0) && fourEnd < otherStartTimes
								.get(0)) || (fourStrat > otherEndTimes.get(0) && fourEnd > otherEndTimes
								.get(0)))
								&& ((fourStrat < otherStartTimes.get(1) && fourEnd < otherStartTimes
										.get(1)) || (fourStrat > otherEndTimes
										.get(1) && fourEnd > otherEndTimes.get(1)))
								&& ((fourStrat < otherStartTimes.get(2) && fourEnd < otherStartTimes
										.get(2)) || (fourStrat > otherEndTimes
										.get(2) && fourEnd > otherEndTimes.get(2))))
							crossOver = false;
						else
							crossOver = true;
					}
					if (crossOver) {
						return TIME_CAN_NOT_OVERLAP;
					}
					break;
				default:
					break;
				}
			}
		}
		// No active slot failed either check.
		return 0;
	}
	/**
	 * Returns the end time of every other slot with a non-zero mode, in slot order, leaving out
	 * exclude; a value outside 0 to 3 gives an empty list.
	 */
	private List<Integer> getOtherEndTimes(RecRule[] recTimers, int exclude) {

		int oneEnd = recTimers[0].getEnd_time();
		int twoEnd = recTimers[1].getEnd_time();
		int threeEnd = recTimers[2].getEnd_time();
		int fourEnd = recTimers[3].getEnd_time();

		List<Integer> otherEndTimes = new ArrayList<Integer>();

		// 取出其他已启动组的End时间
		switch (exclude) {
		case 0:
			if (recTimers[1].getMode() != 0)
				otherEndTimes.add(twoEnd);
			if (recTimers[2].getMode() != 0)
				otherEndTimes.add(threeEnd);
			if (recTimers[3].getMode() != 0)
				otherEndTimes.add(fourEnd);
			break;
		case 1:
			if (recTimers[0].getMode() != 0)
				otherEndTimes.add(oneEnd);
			if (recTimers[2].getMode() != 0)
				otherEndTimes.add(threeEnd);
			if (recTimers[3].getMode() != 0)
				otherEndTimes.add(fourEnd);
			break;
		case 2:
			if (recTimers[0].getMode() != 0)
				otherEndTimes.add(oneEnd);
			if (recTimers[1].getMode() != 0)
				otherEndTimes.add(twoEnd);
			if (recTimers[3].getMode() != 0)
				otherEndTimes.add(fourEnd);
			break;
		case 3:
			if (recTimers[0].getMode() != 0)
				otherEndTimes.add(oneEnd);
			if (recTimers[1].getMode() != 0)
				otherEndTimes.add(twoEnd);
			if (recTimers[2].getMode() != 0)
				otherEndTimes.add(threeEnd);
			break;
		}
		return otherEndTimes;
	}

	/**
	 * Returns the start time of every other slot with a non-zero mode, in slot order, leaving out
	 * exclude; the order matches getOtherEndTimes.
	 */
	private List<Integer> getOtherStartTimes(RecRule[] recTimers, int exclude) {

		int oneStrat = recTimers[0].getStart_time();
		int twoStrat = recTimers[1].getStart_time();
		int threeStrat = recTimers[2].getStart_time();
		int fourStrat = recTimers[3].getStart_time();

		// Both helpers add a slot under the same mode test, so for the same input their lists have
		// equal size, which the paired size checks in checkTime depend on.
		List<Integer> otherStartTimes = new ArrayList<Integer>();

		// 取出其他已启动组的Start时间
		switch (exclude) {
		case 0:
			if (recTimers[1].getMode() != 0)
				otherStartTimes.add(twoStrat);
			if (recTimers[2].getMode() != 0)
				otherStartTimes.add(threeStrat);
			if (recTimers[3].getMode() != 0)
				otherStartTimes.add(fourStrat);
			break;
		case 1:
			if (recTimers[0].getMode() != 0)
				otherStartTimes.add(oneStrat);
			if (recTimers[2].getMode() != 0)
				otherStartTimes.add(threeStrat);
			if (recTimers[3].getMode() != 0)
				otherStartTimes.add(fourStrat);
			break;
		case 2:
			if (recTimers[0].getMode() != 0)
				otherStartTimes.add(oneStrat);
			if (recTimers[1].getMode() != 0)
				otherStartTimes.add(twoStrat);
			if (recTimers[3].getMode() != 0)
				otherStartTimes.add(fourStrat);
			break;
		case 3:
			if (recTimers[0].getMode() != 0)
				otherStartTimes.add(oneStrat);
			if (recTimers[1].getMode() != 0)
				otherStartTimes.add(twoStrat);
			if (recTimers[2].getMode() != 0)
				otherStartTimes.add(threeStrat);
			break;
		}
		return otherStartTimes;
	}
	/**
	 * Callbacks this view raises. The week, copy and storage callbacks carry no data; setWeekTime,
	 * setCopyToNum and setStorageTime are the public methods that take the chosen values back into
	 * the view.
	 */
	public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate {

		void onClickDateWeek();

		void onClickCopyTo();

		void onClickStorageTime();

		/**
		 * Receives the whole edited schedule, and only after every day passed checkAllInputTime.
		 */
		void onClickSave(ServerTimeRecordEnable servertimeRecordEnable);
		
		void onClickBack();

	}
	@Override
	public void initData(Object... data) {
		
	}




}
