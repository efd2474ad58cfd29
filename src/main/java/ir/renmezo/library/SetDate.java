/*
 * Drives a Persian calendar date picker built from four MaterialNumberPicker wheels in the given
 * view: century, two-digit year, month and day. The constructor binds the wheels, fills them with
 * today's Persian date and their labels, and turns the title label into a confirm button. On
 * confirm, the label passes year (century*100 + two-digit year), month and day to the callback
 * together with cod_call_back. When check_date is set, dates after today or with an impossible day
 * are refused with a toast. setDateNumber reloads the wheels from a year/month/day string and
 * resets the day wheel's maximum to the month's length.
 */
package ir.renmezo.library;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import ir.renmezo.R;

import saman.zamani.persiandate.PersianDate;

public class SetDate implements View.OnClickListener {

    private PersianDate data_persian;
    private MaterialNumberPicker number_month,number_day,number_year_1,number_year_2;
    private View view;

    public SetDate(final View view, final Context context, final InterFaceClass.InterfaceSetDate interfaceSetDate, final int cod_call_back , final boolean check_date){
        this.view=view;
        // cast must run before ini, because ini configures the pickers that cast looks up.
        cast();
        ini();
        TextView lbl_title_calender;
        lbl_title_calender=view.findViewById(R.id.lbl_title_calender);
        lbl_title_calender.setOnClickListener(v -> {
            if(check_date) {
                // Example: wheel values 14 and 2, month 5 and day 3 give checkDate(1402, 5, 3).
                if (!checkDate(number_year_1.getValue() * 100 + number_year_2.getValue(), number_month.getValue(), number_day.getValue())){
                    Toast.makeText(context,context.getResources().getString(R.string.Toast_error_date),Toast.LENGTH_LONG).show();
                }else interfaceSetDate.interfaceSetDate(cod_call_back,number_year_1.getValue()*100+number_year_2.getValue(),number_month.getValue(),number_day.getValue());
            }else interfaceSetDate.interfaceSetDate(cod_call_back,number_year_1.getValue()*100+number_year_2.getValue(),number_month.getValue(),number_day.getValue());
        });
    }

    private void cast() {
        number_day=view.findViewById(R.id.number_day);
        number_month=view.findViewById(R.id.number_month);
        number_year_1=view.findViewById(R.id.number_year_1);
        number_year_2=view.findViewById(R.id.number_year_2);
    }

    private void ini(){
        data_persian= new PersianDate();

        // The century wheel's maximum is the current century, so no later century can be chosen.
        number_year_1.setMaxValue(data_persian.getShYear()/100);
        number_month.setValue(data_persian.getShMonth());
        number_day.setValue(data_persian.getShDay());
        number_year_2.setValue(data_persian.getShYear()%100);
        number_year_1.setValue(data_persian.getShYear()/100);
        // year_2 labels the 100 two-digit years "00" to "99", and days labels index i as day i+1,
        // giving "01" to "31".
        String[] year_2 = new String[100];
        String[] days = new String[31];
        for (int i=0; i<100; i++ ){
            if (i<10){
                year_2[i]= "0"+String.valueOf(i);
            }else year_2[i]= String.valueOf(i);
            if (i<9) {
                days[i] = "0" + String.valueOf(i + 1);
            }
            else {
                if (i<31) {
                    days[i]=String.valueOf(i + 1);
                }
            }
        }
        // The twelve Persian month names in calendar order, used as the month wheel's labels.
        String[] mohs=new String[]{"فروردین","اردیبهشت","خرداد","تیر","مرداد","شهریور","مهر","آبان","آذر","دی","بهمن","اسفند"};
        number_month.setDisplayedValues(mohs);
        number_year_2.setDisplayedValues(year_2);
        number_day.setDisplayedValues(days);
    }
    /**
     * A date passes only if it is not after today. A later year, or a later month in the current
     * year, fails. In the current month the day must be at most today's day. Every other date goes
     * to checkDay, which tests only whether the day exists.
     */
    private boolean checkDate(int year,int month,int day){
        PersianDate data_persian2 = new PersianDate();
        if(data_persian2.getShYear()<year)
            return false;
        else if(data_persian2.getShYear()==year){
            if(month>data_persian2.getShMonth())
                return false;
            else if(month==data_persian2.getShMonth()){
                return day <= data_persian2.getShDay();
            }else{
                return checkDay(year,month,day);

            }
        }else{
            return checkDay(year,month,day);

        }
    }
    /**
     * Months 1 to 6 allow day 31, and months 7 to 12 allow up to day 30. Day 30 of month 12 passes
     * only when PersianDate reports 30 days for that month in that year. Example: month 8 with day
     * 31 fails, and month 3 with day 31 passes.
     */
    private static boolean checkDay(int year,int month,int day){
        if(month<7 || day<=30) {
            if (month == 12 && day == 30) {
                PersianDate data_persian2 = new PersianDate();
                int d = data_persian2.getMonthLength(year,month);
                return d==30;
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * date is read as year/month/day, with the year split into century and remainder. For example,
     * "1402/05/03" sets the wheels to 14, 2, 5 and 3. A string with no "/" changes nothing, an
     * empty string resets the wheels to today, and a non-numeric part makes Integer.parseInt
     * throw.
     */
    public void setDateNumber(String date){
        if(date.length()>0){
            String[] splt=date.split("/");
            if (splt.length==1)
                return;
            number_year_1.setValue(Integer.parseInt(splt[0])/100);
            number_year_2.setValue(Integer.parseInt(splt[0])%100);
            number_month.setValue(Integer.parseInt(splt[1]));
            // The maximum is raised to 31 first so that any day up to 31 fits the range while it
            // is set. The month's real limit is applied below.
            number_day.setMaxValue(31);
            number_day.setValue(Integer.parseInt(splt[2]));
        }else{
            number_year_1.setValue(data_persian.getShYear()/100);
            number_year_2.setValue(data_persian.getShYear()%100);
            number_month.setValue(data_persian.getShMonth());
            number_day.setMaxValue(31);
            number_day.setValue(data_persian.getShDay());
        }

        // Months 7 to 11 get 30 days. Month 12 gets the length PersianDate reports for the
        // selected year.
        if (number_month.getValue()>6){
            number_day.setMaxValue(30);
            if (number_month.getValue()==12){
                PersianDate data_persian2 = new PersianDate();
                int s = data_persian2.getMonthLength(number_year_1.getValue()*100+number_year_2.getValue(),number_month.getValue());
                number_day.setMaxValue(s);
            }
        }else { number_day.setMaxValue(31); }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
