/*
 * Sets a repeating, device-waking alarm that starts the BackgroundChangingService service once a
 * day, with the first run at 06:00 tomorrow in local time. It builds tomorrow's date as text and
 * parses it back into epoch milliseconds for AlarmManager.
 */
package com.calvaro.vishnupuran;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WallpaperAlarmScheduler {
    public void scheduleDailyWallpaper(Context context)
    {
        try {
            GregorianCalendar gregorianCalendar=new GregorianCalendar();
            Toast.makeText(context,"Wallpaper changing Service called", Toast.LENGTH_LONG).show();
            Log.d("trace","wallpaper changing service called");
            // first run tomorrow at 06:00 AM, then daily
            gregorianCalendar.add(Calendar.DATE,1);
            int date = gregorianCalendar.get(Calendar.DATE);
            int month=gregorianCalendar.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based, so index 0 becomes 1 to match the MM field.
            month=month+1;
            int year = gregorianCalendar.get(Calendar.YEAR);
            // Day and month are not zero-padded, giving text like "5/3/…", and SimpleDateFormat
            // still parses single digits for dd and MM.
            String timeToSchedule = date + "/" + month+"/"+year+" 06:00 AM";
            // This is parsed in the default time zone, with English markers so that "AM" matches.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.ENGLISH);
            Date alarmTime = simpleDateFormat.parse(timeToSchedule);
            long alarmTimeInLong=alarmTime.getTime();
            // Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on each
            // call, so AlarmManager replaces the earlier alarm instead of adding another.
            PendingIntent pendingIntent= PendingIntent.getService(context,0,new Intent(context,BackgroundChangingService.class),PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Inexact repeating lets the system shift each daily run so it can be batched with
            // other alarms.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,alarmTimeInLong,AlarmManager.INTERVAL_DAY,pendingIntent);
        }
        catch (ParseException ex)
        {
            // If parsing fails, no alarm is set.
            ex.printStackTrace();
        }
    }
}
