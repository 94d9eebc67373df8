/*
 * Lets the user pick a date of birth, stores it in a private app file as an eight-digit number,
 * and keeps it in static fields along with a short month.day label. onCreate loads the stored date
 * through readBirthday, or opens the picker from setBirthday when nothing is stored; the menu item
 * reopens the same picker. A chosen date is saved only when checkBirthday finds it no later than
 * today. Each change of birthday, and each tap on the floating button, resets count, currspots and
 * bInit, and the button also flips iCase between 1 and 0.
 */
package ixdetec.candleforbirthdaycake;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    /**
     * These fields are static, so every instance of the activity shares them; birthmm is
     * zero-based, like Calendar.MONTH.
     */
    static int birthyyyy, birthmm, birthdd;
    static int count, currspots;
    static boolean bInit;
    static int iCase;
    /**
     * Holds the birthday as month.day with no leading zeros, such as "3.5" or "11.12", and is
     * empty when no valid birthday is set.
     */
    static String birthdayLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String birthdaystring;
        count = 0;
        currspots = 0;
        bInit = false;
        iCase = 1;
        birthyyyy = 0;
        birthmm = 0;
        birthdd = 0;
        birthdayLabel = "";
        birthdaystring = readBirthday();
        // An empty string means no file has been saved yet, so the picker opens right away.
        if(birthdaystring.equals("") | birthdaystring.equals(null)){
            setBirthday();
        } else {
            // The stored text is year*10000 + month*100 + day with a zero-based month, so its
            // first eight characters split as yyyy, mm and dd; for example, 20000205 gives 2000,
            // month index 2 and day 5.
            birthyyyy = Integer.parseInt(birthdaystring.substring(0, 4));
            birthmm = Integer.parseInt(birthdaystring.substring(4, 6)); // 0~11
            birthdd = Integer.parseInt(birthdaystring.substring(6, 8));
            // The label is rebuilt with a one-based month: 2000, index 2, day 5 gives 20000305.
            // Month 3 is one digit, so substring(5,6) gives "3", and day 5 takes substring(7,8),
            // giving "3.5".
            birthdayLabel = String.valueOf(birthyyyy * 10000 + (birthmm + 1) * 100 + birthdd);
            birthdayLabel = ((birthmm + 1) > 9) ? birthdayLabel.substring(4, 6) : birthdayLabel.substring(5, 6);
            birthdayLabel = (birthdd > 9) ? birthdayLabel + "." + (String.valueOf(birthyyyy * 10000 + (birthmm + 1) * 100 + birthdd)).substring(6, 8)
                    : birthdayLabel + "." + (String.valueOf(birthyyyy * 10000 + (birthmm + 1) * 100 + birthdd)).substring(7, 8);
            count = 0;
            currspots = 0;
            bInit = false;
        }
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips iCase between 1 and 0 and restarts the counters.
                if(iCase == 1) { iCase = 0; } else { iCase = 1; }
                count = 0;
                currspots = 0;
                bInit = false;
            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Holds the date currently shown in the picker. It is filled before the dialog opens and then
     * updated by onDateChanged, so the Set button still has a date even if the user never moves
     * the picker.
     */
    int year, month, day;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.birthday_settings) {
            setBirthday();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens a date picker dialog set to the stored birthday, or to year 2000, January (index 0),
     * day 1 when none is stored.
     */
    private void setBirthday() {
        int pickyyyy = 2000, pickmm = Calendar.JANUARY, pickdd = 1;
        String birthdaystring = readBirthday();
        if (birthdaystring.equals("") | birthdaystring.equals(null)) {
            pickyyyy = 2000;
            pickmm = Calendar.JANUARY;
            pickdd = 1;
        } else {
            pickyyyy = Integer.parseInt(birthdaystring.substring(0, 4));
            pickmm = Integer.parseInt(birthdaystring.substring(4, 6)); // 0~11
            pickdd = Integer.parseInt(birthdaystring.substring(6, 8));
        }
        year = pickyyyy;
        month = pickmm;
        day = pickdd;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DatePicker datePicker = new DatePicker(this);
        builder.setView(datePicker);
        builder.setTitle("Date of birth Setting");
        final Context context = this;
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Only a date no later than today is saved. Otherwise the in-memory
                            // birthday is cleared, but the file keeps its earlier value.
                            if (checkBirthday(year, month, day)) {
                                // The month stays zero-based here, so year 2000, December (index
                                // 11), day 31 is stored as 20001131.
                                String birthdaystring = String.valueOf(year * 10000 + month * 100 + day);
                                // MODE_PRIVATE replaces any earlier content with just this string.
                                FileOutputStream fos = context.openFileOutput("birthdaydata28.txt", Context.MODE_PRIVATE);
                                fos.write(birthdaystring.getBytes());
                                fos.close();
                                birthyyyy = year;
                                birthmm = month;
                                birthdd = day;
                                birthdayLabel = String.valueOf(birthyyyy * 10000 + (birthmm + 1) * 100 + birthdd);
                                birthdayLabel = ((birthmm + 1) > 9) ? birthdayLabel.substring(4, 6) : birthdayLabel.substring(5, 6);
                                birthdayLabel = (birthdd > 9) ? birthdayLabel + "." + (String.valueOf(birthyyyy * 10000 + (birthmm + 1) * 100 + birthdd)).substring(6, 8)
                                        : birthdayLabel + "." + (String.valueOf(birthyyyy * 10000 + (birthmm + 1) * 100 + birthdd)).substring(7, 8);
                            } else {
                                birthyyyy = 0;
                                birthmm = 0;
                                birthdd = 0;
                                birthdayLabel = "";
                            }
                            // Any outcome of Set, saved or cleared, restarts the counters.
                            count = 0;
                            currspots = 0;
                            bInit = false;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        AlertDialog alertDialog = builder.create();
        // init both sets the starting date and registers the listener that keeps year, month and
        // day in step with the picker.
        datePicker.init(pickyyyy, pickmm, pickdd, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int _year, int _month, int _day) {
                year = _year;
                month = _month;
                day = _day;
            }
        });
        alertDialog.show();
    }
    /**
     * Returns the saved text, or "" when the file is absent or a read throws. A single read fills
     * at most 1024 bytes, and the whole buffer becomes the string, so callers parse only its first
     * eight characters.
     */
    private String readBirthday() {
        FileInputStream fis = null;
        File file = getFileStreamPath("birthdaydata28.txt");
        if(!file.exists()) {
            return "";
        }
        try {
            fis = openFileInput("birthdaydata28.txt");
            byte[] buffer = new byte[1024];
            fis.read(buffer);
            return new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * Returns false only when the date falls after today on the device calendar, comparing year,
     * then month index, then day. If today is day 10 of month index 5, then day 11 of that month
     * this year fails, while day 30 of month index 4 passes.
     */
    private boolean checkBirthday(int year, int month, int day) { // not in the future?
        Calendar c = Calendar.getInstance();
        if(c.get(Calendar.YEAR) < year)
            return false;
        if(c.get(Calendar.YEAR) == year){
            if(c.get(Calendar.MONTH) < month)
                return false;
            if(c.get(Calendar.MONTH) == month)
                if(c.get(Calendar.DAY_OF_MONTH) < day)
                    return false;
                else
                    return true;
            if(c.get(Calendar.MONTH) > month)
                return true;
        }
        if(c.get(Calendar.YEAR) > year)
            return true;
        return true;
    }
}
