/*
 * A popup with three wheels for picking a birth date: years from 99 years back up to the current
 * year, months 01 to 12, and days whose count follows the chosen month and year. initData builds
 * every label array first. The constructor then wires the year and month wheels, starts them at
 * the current year and month, and calls updateCurrent to fill the day wheel. Moving the year or
 * month wheel rebuilds the day list, updateBirth preselects a given date, and the confirm button
 * parses the three labels back to numbers for the delegate.
 */
package com.mobile.widget.face.deployment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.support.common.view.SeniorSearchDateWheelView;
import com.mobile.widget.face.R;

import java.util.Calendar;

public class BirthPopWindow extends PopupWindow implements SeniorSearchDateWheelView.OnWheelChangedListener,View.OnClickListener{

    /**
     * Label arrays built by initData; they must exist before the constructor creates the adapters.
     */
    private String years[];
    private String months[];
    private String days31[];
    private String days30[];
    private String days29[];
    private String days28[];
    private SeniorSearchDateWheelView birthWheelView1,birthWheelView2,birthWheelView3;
    private SeniorSearchDateWheelView.ArrayWheelAdapter<String> adapter1,adapter2,adapter3;
    private TextView birthWheelConfirm;
    private Context context;
    /**
     * Always the array shown on the day wheel, set by updateCurrent, so onClick reads the same
     * labels the user sees.
     */
    String currentDays[]=null;
    public interface BirthPopWindowDelegate{
        void onClickSure(int times[]);
    }
    private BirthPopWindowDelegate birthPopWindowDelegate =null;
    public BirthPopWindow(Context context){
        super(context);
        this.context=context;
        View view= LayoutInflater.from(context).inflate(R.layout.popview_deployment_birth,null);
        initData();
        birthWheelConfirm = (TextView)view.findViewById(R.id.birthWheelConfirm);
        birthWheelConfirm.setOnClickListener(this);
        birthWheelView1 = (SeniorSearchDateWheelView) view.findViewById(R.id.birthWheelView1);
        adapter1 = birthWheelView1.new ArrayWheelAdapter<String>(context, years);
        birthWheelView1.setViewAdapter(adapter1);
        birthWheelView1.setCurrentItem(years.length - 1);
        birthWheelView1.addChangingListener(this);

        birthWheelView2 = (SeniorSearchDateWheelView) view.findViewById(R.id.birthWheelView2);
        adapter2 = birthWheelView2.new ArrayWheelAdapter<String>(context, months);
        birthWheelView2.setViewAdapter(adapter2);
        // Calendar.MONTH counts from 0, which matches the index into months, so January selects
        // "01".
        birthWheelView2.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
        birthWheelView2.addChangingListener(this);

        birthWheelView3 = (SeniorSearchDateWheelView) view.findViewById(R.id.birthWheelView3);
        birthWheelView3.addChangingListener(this);

        // Runs only after both adapters are set and the day wheel is found, because it reads their
        // current items and replaces the day adapter.
        updateCurrent(Integer.valueOf((years[birthWheelView1.getCurrentItem()])), Integer.valueOf((months[birthWheelView2.getCurrentItem()])));
        setContentView(view);
        Drawable drawable = null;
        setBackgroundDrawable(drawable);
        setOutsideTouchable(true);
    }

    private void updateCurrent(int year,int month){
        // On the first call there is no day adapter yet, so the day starts at today's day of
        // month; later calls keep the index the user had.
        int lastItemCount=adapter3==null?Calendar.getInstance().get(Calendar.DAY_OF_MONTH)-1:birthWheelView3.getCurrentItem();

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                currentDays=days31; break;
            case 4:
            case 6:
            case 9:
            case 11:
                currentDays = days30; break;
            case 2:
                currentDays=sentencedDate(year) ? days29 : days28; break;
            default:break;
        }
        // Clamps the kept day to the new month, e.g. index 30 (day 31) moving to a 30-day month
        // becomes 29, and in a 28-day February becomes 27.
        if(lastItemCount>=currentDays.length){
            lastItemCount=currentDays.length-1;
        }
        // A new adapter is built on each call because the number of days changes.
        adapter3 =birthWheelView3.new ArrayWheelAdapter<String>(context, currentDays);
        birthWheelView3.setViewAdapter(adapter3);
        birthWheelView3.setCurrentItem(lastItemCount);
    }
    /**
     * 判断是否为闰年
     * @param year
     */
    private boolean sentencedDate(int year) {
        // Century years are leap years only when divisible by 400, so 2000 is one and 1900 is not;
        // other years need divisibility by 4.
        if ((year % 100) == 0) return (year % 400) == 0;
        else return (year % 4) == 0;
    }

    private void initData(){
        int year = 100;
        years = new String[year];
        Calendar calendar = Calendar.getInstance();
        // Starting 99 years back and stepping forward gives 100 entries, oldest first, ending at
        // the current year.
        calendar.add(Calendar.YEAR, -99);
        for (int i = 0; i < (year); i++) {
            years[i] = calendar.get(Calendar.YEAR) + "";
            calendar.add(Calendar.YEAR, 1);
        }
        months = new String[12];
        for (int i = 0; i < 12; i++) {
            // Labels are zero-padded to two digits; Integer.valueOf and parseInt still read "07"
            // as 7.
            months[i] = (i + 1 < 10 ? "0" : "") + (i + 1) + "";
        }
        days28 = new String[28];
        for (int i = 0; i < 28; i++) {
            days28[i] = (i+1 < 10 ? "0" : "") + (i + 1) + "";
        }
        days29 = new String[29];
        for (int i = 0; i < 29; i++) {
            days29[i] = (i+1 < 10 ? "0" : "") + (i + 1) + "";
        }
        days30 = new String[30];
        for (int i = 0; i < 30; i++) {
            days30[i] = (i+1 < 10 ? "0" : "") + (i + 1) + "";
        }
        days31 = new String[31];
        for (int i = 0; i < 31; i++) {
            days31[i] = (i+1 < 10 ? "0" : "") + (i + 1) + "";
        }
    }



    @Override
    public void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue) {
       int wheelId = wheel.getId();
       // Only year and month changes rebuild the days; a change on the day wheel needs nothing
       // here.
       if (wheelId == R.id.birthWheelView1 || wheelId == R.id.birthWheelView2) {
                   updateCurrent(Integer.valueOf((years[birthWheelView1.getCurrentItem()])), Integer.valueOf((months[birthWheelView2.getCurrentItem()])));
       }
    }

    public void updateBirth(int times[]){
        // Counts back from the last entry: a year 5 before the current one gives index 100 - 5 - 1
        // = 94.
        int year=years.length-(Calendar.getInstance().get(Calendar.YEAR)-times[0])-1;
        int month=times[1]-1;
        int day=times[2]-1;

        birthWheelView1.setCurrentItem(year);
        birthWheelView2.setCurrentItem(month);
        // Clamps the day to the size of the day list loaded at this point.
        if(day>=birthWheelView3.getViewAdapter().getItemsCount()){
            day=birthWheelView3.getViewAdapter().getItemsCount()-1;
        }
        birthWheelView3.setCurrentItem(day);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.birthWheelConfirm) {
                // Wheel indices map back through the label arrays to {year, month, day}, the same
                // order updateBirth takes.
                int times[]=new int[]{
                        Integer.parseInt(years[birthWheelView1.getCurrentItem()]),
                        Integer.parseInt(months[birthWheelView2.getCurrentItem()]),
                        Integer.parseInt(currentDays[birthWheelView3.getCurrentItem()])
                };
                if(birthPopWindowDelegate!=null){
                    birthPopWindowDelegate.onClickSure(times);
                }
                // The popup closes after confirm whether or not a delegate was set.
                this.dismiss();
        }
    }

    public void setDelegate(BirthPopWindowDelegate birthPopWindowDelegate){
        this.birthPopWindowDelegate=birthPopWindowDelegate;

    }
}
