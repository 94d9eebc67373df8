/*
 * Draws a birthday cake with candles on a SurfaceView and animates it from a single background
 * scheduler thread. Creating the surface starts a task that redraws every 120 ms; the first frame
 * runs initial00, which reads the birth date from MainActivity's static fields to set the candle
 * target and the days-left text. When MainActivity.iCase is 0, candle positions are laid out in
 * advance and one more is shown per frame. Otherwise each touch that lands on the cake top adds
 * candles through addspot. The frame counter, candle count and init flag are shared statics in
 * MainActivity that surfaceDestroyed resets, so the next surface starts over.
 */
package ixdetec.candleforbirthdaycake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SampleSurfaceViewTimerBirthday extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Period in milliseconds of the repeating frame task; surfaceCreated sets it before the
     * executor is scheduled.
     */
    int time_kankaku;
    /**
     * Number of candles to reach: 20 when no birth year is set, otherwise the age worked out in
     * initial00, held within 200.
     */
    int MAXSPOTS;
    /**
     * These four arrays run in parallel, one slot per candle; 200 slots match the upper limit of
     * MAXSPOTS.
     */
    int[] xspots=new int[200];
    int[] yspots=new int[200];
    int[] xyspotscolor=new int[200];
    /**
     * Random sort keys from 0 to 199 for the precomputed layout; 200 marks a slot that is not
     * used, so sorting moves it after every used one.
     */
    int[] xyspotsorder=new int[200];
    /**
     * View width and height, read in initial00; all geometry is integer fractions of these two
     * values.
     */
    int Size_yoko;
    int Size_tate;
    String strMessage;
    /**
     * One of the 20 wishes, chosen again on each initial00 and drawn once every candle is placed.
     */
    String save_strMessage0;
    String strBirthday;
    /**
     * Twenty entries, matching floor(random*20), which yields an index from 0 to 19; the padding
     * spaces count toward the length that sets the text size.
     */
    String [] strMessage0={"Many happy returns of the day!","Please enjoy the days of the future!","I hope your health will continue!","I wish you many years of happiness!",
    "I wish you the best of luck!","        Happy Birthday!       ","I wish you happiness forever!","   I wish you great days!   ",
    "I wish you a wonderful day to continue!","So full of the future of day-to-day shine!","Please enjoy your birthday a lot!","Wish you a very Happy Birthday!",
    "   Happy birthday to you!   ","May the days of the future be filled with shine!","Please enjoy your birthday!"," I wish for your happiness! ",
    "Please make your birthday a nice day!","   I wish you happiness!   ","Many happy returns of the day!","  Thanks for your presence!  "};

    /**
     * A new scheduler is made on each surfaceCreated and shut down on each surfaceDestroyed.
     */
    ScheduledExecutorService ses;

    public SampleSurfaceViewTimerBirthday(Context context, AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initial(context);
    }
    public SampleSurfaceViewTimerBirthday(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        initial(context);
    }
    public SampleSurfaceViewTimerBirthday(Context context){
        super(context);
        initial(context);}
    private void initial(Context context){
        // Registering as the holder's callback lets the surface lifecycle start and stop the
        // drawing thread.
        getHolder().addCallback(this);
    }

    /**
     * Runs on the first frame, while bInit is false, and sets bInit so it runs only once per
     * surface; it needs the view to be laid out because it reads the width and height.
     */
    private void initial00(){
        int i;
        // Stays -1 unless a later birthday is found, and then the days-left text is left empty.
        int dispOfdaycount=-1;
        Calendar cal00=Calendar.getInstance();
        Calendar strdate00=Calendar.getInstance();
        save_strMessage0=strMessage0[(int)Math.floor(Math.random()*20)];
        MainActivity.count=0;
        MainActivity.currspots=0;
        MainActivity.bInit=true;
        // MainActivity.birthmm is compared directly with Calendar.MONTH and passed to
        // Calendar.set, so it uses the same zero-based months.
        if(MainActivity.birthyyyy==0){
            MAXSPOTS=20;
        }else{
            Calendar birthday00=Calendar.getInstance();
            birthday00.set(MainActivity.birthyyyy,MainActivity.birthmm,MainActivity.birthdd,0,0,0);
            // Birthday this month: the candle count is the age reached this year, and a day count
            // is shown only if the date is still ahead.
            if(MainActivity.birthmm==cal00.get(Calendar.MONTH)) {
                MAXSPOTS=cal00.get(Calendar.YEAR)-birthday00.get(Calendar.YEAR);
                if(cal00.get(Calendar.DATE)<birthday00.get(Calendar.DATE)){
                    dispOfdaycount=birthday00.get(Calendar.DATE)-cal00.get(Calendar.DATE);
                }
                strdate00.set(cal00.get(Calendar.YEAR),MainActivity.birthmm,MainActivity.birthdd,0,0,0);
            }
            if(MainActivity.birthmm>cal00.get(Calendar.MONTH)){
                // In January a December birthday counts as the one just past, so the age and the
                // target date both belong to last year.
                if(cal00.get(Calendar.MONTH)==Calendar.JANUARY){
                    if(MainActivity.birthmm==Calendar.DECEMBER){
                        MAXSPOTS=cal00.get(Calendar.YEAR)-1-birthday00.get(Calendar.YEAR);
                        strdate00.set(cal00.get(Calendar.YEAR)-1,MainActivity.birthmm,MainActivity.birthdd,0,0,0);
                    }else{
                        MAXSPOTS=cal00.get(Calendar.YEAR)-birthday00.get(Calendar.YEAR);
                        strdate00.set(cal00.get(Calendar.YEAR),MainActivity.birthmm,MainActivity.birthdd,0,0,0);
                        // Days left are a day-of-year difference; for example, 10 March (day 69)
                        // to 20 May (day 140) gives 71 in a non-leap year.
                        dispOfdaycount =strdate00.get(Calendar.DAY_OF_YEAR)-cal00.get(Calendar.DAY_OF_YEAR);
                    }
                }else{
                    MAXSPOTS=cal00.get(Calendar.YEAR)-birthday00.get(Calendar.YEAR);
                    strdate00.set(cal00.get(Calendar.YEAR),MainActivity.birthmm,MainActivity.birthdd,0,0,0);
                    dispOfdaycount =strdate00.get(Calendar.DAY_OF_YEAR)-cal00.get(Calendar.DAY_OF_YEAR);
                }
            }

            if(MainActivity.birthmm<cal00.get(Calendar.MONTH)){
                // A birthday in the previous month counts as just past, so no day count is given.
                if(cal00.get(Calendar.MONTH)-MainActivity.birthmm==1){
                    MAXSPOTS=cal00.get(Calendar.YEAR)-birthday00.get(Calendar.YEAR);
                    strdate00.set(cal00.get(Calendar.YEAR),MainActivity.birthmm,MainActivity.birthdd,0,0,0);
                }else{
                    // A birthday two or more months back counts as next year's, so the age is one
                    // higher.
                    MAXSPOTS=cal00.get(Calendar.YEAR)+1-birthday00.get(Calendar.YEAR);
                    Calendar lastcal00=Calendar.getInstance();
                    lastcal00.set(Calendar.MONTH,Calendar.DECEMBER);
                    lastcal00.set(Calendar.DATE,31);
                    strdate00.set(cal00.get(Calendar.YEAR)+1,MainActivity.birthmm,MainActivity.birthdd,0,0,0);
                    // Adding this year's last day of year gives the days left in this year; for
                    // example, today 10 March (day 69) and a birthday of 5 January give 5 + 365 -
                    // 69 = 301 days.
                    dispOfdaycount =strdate00.get(Calendar.DAY_OF_YEAR)+lastcal00.get(Calendar.DAY_OF_YEAR)-cal00.get(Calendar.DAY_OF_YEAR);
                }
            }

            // An age of 0 means the birthday found is in the birth year itself, so it shows one
            // candle and counts down to the birthday a year later.
            if(MAXSPOTS==0){
                MAXSPOTS=1;
                strdate00.set(strdate00.get(Calendar.YEAR)+1,strdate00.get(Calendar.MONTH),strdate00.get(Calendar.DATE),0,0,0);
                // True only when the date moved here was last year's, as in the January case; for
                // example, a birth on 20 December last year, seen on 10 January, gives 354 - 10 =
                // 344 days.
                if(strdate00.get(Calendar.YEAR)==cal00.get(Calendar.YEAR)){
                    dispOfdaycount =strdate00.get(Calendar.DAY_OF_YEAR)-cal00.get(Calendar.DAY_OF_YEAR);
                }else{
                    Calendar lastcal00=Calendar.getInstance();
                    lastcal00.set(Calendar.MONTH,Calendar.DECEMBER);
                    lastcal00.set(Calendar.DATE,31);
                    dispOfdaycount =strdate00.get(Calendar.DAY_OF_YEAR)+lastcal00.get(Calendar.DAY_OF_YEAR)-cal00.get(Calendar.DAY_OF_YEAR);
                }
            }
            if(MAXSPOTS>200){
                MAXSPOTS=200;
            }
        }

        if(dispOfdaycount<=0){
            strMessage="";
        }else {
            strMessage = "   ( " + String.valueOf(dispOfdaycount) + " more days )";
        }

        strBirthday=MainActivity.birthdayLabel;

        MainActivity.count=0;
        MainActivity.currspots=0;

        Size_yoko= this.getWidth();
        Size_tate= this.getHeight();
        // Precomputed layout: 48 columns with three slots each fill slots 0 to 143, and slots 144
        // to 199 keep key 200 and zero coordinates.
        if(MainActivity.iCase==0){
            for(i=0;i<xyspotsorder.length;i++){
                xyspotsorder[i]=200;
            }
            for(i=0;i<48;i++){
                // Columns are W/60 apart from W/10, so the last one (i = 47) sits at about 0.883
                // W, the same right limit that addspot uses.
                xspots[i*3]=Size_yoko*1/10+Size_yoko*1/60*i;
                xyspotscolor[i*3]=Color.argb(255,(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255));
                xspots[i*3+1]=Size_yoko*1/10+Size_yoko*1/60*i;
                xyspotscolor[i*3+1]=Color.argb(255,(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255));
                xspots[i*3+2]=Size_yoko*1/10+Size_yoko*1/60*i;
                xyspotscolor[i*3+2]=Color.argb(255,(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255));
                xyspotsorder[i*3]=(int)Math.floor(Math.random()*200);
                xyspotsorder[i*3+1]=(int)Math.floor(Math.random()*200);
                xyspotsorder[i*3+2]=(int)Math.floor(Math.random()*200);
                // The front slot lies on a downward parabola that is 0.7 H at the centre and 0.5 H
                // at x = W/10, so it follows the front rim of the white top ellipse.
                yspots[i*3+2]=(- (Size_yoko*1/2 - xspots[i*3])) * (Size_yoko*1/2 - xspots[i*3])*(Size_tate*2/10)/(Size_yoko*4/10 *(Size_yoko*4/10)) + (Size_tate*7/10);
                // The back slot follows the matching upward parabola, 0.3 H at the centre and 0.5
                // H at the edges, along the back rim.
                yspots[i*3]=((Size_yoko*1/2 - xspots[i*3]) * (Size_yoko*1/2 - xspots[i*3])*(Size_tate*2/10)/(Size_yoko*4/10 *(Size_yoko*4/10)) + (Size_tate*3/10));
                // Where both rims meet at 0.5 H there is no room between them, so the middle and
                // front slots get key 200 and drop to the end.
                if(yspots[i*3]==yspots[i*3+2]){
                    xyspotsorder[i*3+1]=200;
                    yspots[i*3+1]=0;
                    xyspotsorder[i*3+2]=200;
                    yspots[i*3+2]=0;
                }else{
                    // The middle slot is halfway between the back rim and the cake's mid-line at
                    // 0.5 H.
                    yspots[i*3+1]=(yspots[i*3]+Size_tate*5/10)/2;
                }
            }
            // Exchange sort on the random keys, carrying coordinates and colour along, so candles
            // appear in random order and key-200 slots come last.
            for(i=0;i<xyspotsorder.length-1;i++){
                for(int j=i+1;j<xyspotsorder.length;j++){
                    if(xyspotsorder[i]>xyspotsorder[j]){
                        int sortvalue=xyspotsorder[i];
                        xyspotsorder[i]=xyspotsorder[j];
                        xyspotsorder[j]=sortvalue;
                        sortvalue=xspots[i];
                        xspots[i]=xspots[j];
                        xspots[j]=sortvalue;
                        sortvalue=yspots[i];
                        yspots[i]=yspots[j];
                        yspots[j]=sortvalue;
                        sortvalue=xyspotscolor[i];
                        xyspotscolor[i]=xyspotscolor[j];
                        xyspotscolor[j]=sortvalue;
                    }
                }
            }
            // Within the first MAXSPOTS slots, candles in one column are put in ascending y order;
            // only y and colour swap, so in index order the back candle is drawn first and the
            // nearer one paints over it.
            for(i=0;i<MAXSPOTS-1;i++){
                for(int j=i+1;j<MAXSPOTS;j++){
                    if(xspots[i]==xspots[j]) {
                        if (yspots[i] > yspots[j]) {
                            int sortvalue = yspots[i];
                            yspots[i] = yspots[j];
                            yspots[j] = sortvalue;
                            sortvalue = xyspotscolor[i];
                            xyspotscolor[i] = xyspotscolor[j];
                            xyspotscolor[j] = sortvalue;
                        }
                    }
                }
            }
        }
    }

    private void startExecutor0(){
        ses=Executors.newSingleThreadScheduledExecutor();
        Runnable task=new Runnable() {
            @Override
            public void run() {
                // Wrapping to 201 keeps the counter at or above the largest MAXSPOTS, so
                // precomputed mode goes on showing every candle without int overflow.
                if(MainActivity.count>10000000){
                    MainActivity.count=201;
                }

                onDraw0(getHolder());
                MainActivity.count++;
            }
        };
        // The first frame comes after 50 ms, and each later one comes time_kankaku ms after the
        // previous start.
        ses.scheduleAtFixedRate(task,50,time_kankaku,TimeUnit.MILLISECONDS);
    }
    private void stopExercutor(){
        if(ses!=null){
            // Stops any further frames from being scheduled.
            ses.shutdown();
            // Waits for a frame under way, so that none draws on the surface once it is destroyed.
            try {
                ses.awaitTermination(1,TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // At 120 ms per frame, precomputed mode shows a new candle each frame, so 30 candles take
        // about 3.6 seconds.
        time_kankaku =120;
        startExecutor0();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The thread is stopped before the shared state is reset, so no frame draws with
        // half-reset values.
        stopExercutor();
        MainActivity.count=0;
        MainActivity.currspots=0;
        // iCase 1 puts the next surface into touch mode, and bInit false makes its first frame run
        // initial00 again.
        MainActivity.iCase=1;
        MainActivity.birthyyyy=0;
        MainActivity.birthmm=0;
        MainActivity.birthdd=0;
        MainActivity.birthdayLabel="";
        MainActivity.bInit=false;

        System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches add candles only outside precomputed mode and only until the target is met.
        if(MainActivity.iCase!=0) {
            if (MainActivity.currspots<MAXSPOTS) {
                addspot((int) event.getX(), (int) event.getY());
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Synchronized on this view, like onDraw0, so a touch and a frame never change or read the
     * candle arrays at the same time.
     */
    synchronized void addspot(int xspot,int yspot){
        // The bounding box of the top ellipse, less one candle width on the right so the candle
        // stays over the cake.
        if (xspot>Size_yoko*1/10 & xspot<Size_yoko*9/10-Size_yoko*1/60 & yspot>Size_tate*3/10 & yspot<Size_tate*7/10){
            if(chkspot(xspot,yspot)){
                // Above 30 candles a touch adds ten at once until fewer than ten remain; for
                // example, with 45 the touches give 10, 20, 30, 40 and then 41 to 45.
                if(MAXSPOTS>30){
                    if(MainActivity.currspots+10>MAXSPOTS){
                        MainActivity.currspots+=1;
                    }else {
                        MainActivity.currspots+=10;
                    }
                }else {
                    MainActivity.currspots += 1;
                }
                // Only the slot at the new count is written, and slot 0 never is; shifting left by
                // W/120 centres the W/60-wide candle on the touch.
                xspots[MainActivity.currspots]=xspot-Size_yoko*1/120;
                yspots[MainActivity.currspots]=yspot;
                xyspotscolor[MainActivity.currspots]=Color.argb(255,(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255));
                onDraw0(getHolder());
                }
        }else{
            System.out.println("out of Area");
        }

    }
/**
 * Returns true for points inside the white top, using the same two parabolas as the precomputed
 * layout: below the back rim in the upper half, or above the front rim in the lower half.
 */
boolean chkspot(int xspot0,int yspot0){
    boolean chk=false;
    if(xspot0<Size_yoko*1/2) {
        if (yspot0 < Size_tate*5/10) {
            if (yspot0 > (Size_yoko * 1 / 2 - xspot0) * (Size_yoko * 1 / 2 - xspot0) * (Size_tate*2/10) / (Size_yoko*4/10 * (Size_yoko*4/10))+
                    (Size_tate*3/10) ) {
                chk = true;
            }
        } else {

            if (yspot0 < (- (Size_yoko * 1 / 2 - xspot0))
                        * (Size_yoko * 1 / 2 - xspot0)*(Size_tate*2/10)/(Size_yoko*4/10 * (Size_yoko*4/10))
                    + (Size_tate*7/10) ) {
                chk = true;
            }
        }

    }else {
        if (yspot0 < Size_tate*5/10) {
            if ((yspot0 > (Size_yoko * 1 / 2 - xspot0) * (Size_yoko * 1 / 2 - xspot0)*(Size_tate*2/10)/(Size_yoko*4/10 * (Size_yoko*4/10))
                    + (Size_tate*3/10))) {
                chk = true;
            }
        } else {
            if ((yspot0 < (-(Size_yoko * 1 / 2 - xspot0) * (Size_yoko * 1 / 2 - xspot0)*(Size_tate*2/10)/(Size_yoko*4/10 * (Size_yoko*4/10))
                    + (Size_tate*7/10)))) {
                chk = true;
            }
        }
    }
    return chk;
}


    /**
     * Draws one frame. It is called both from the executor thread and from touch handling, one
     * at a time with addspot, so that a frame sees a touched candle whole.
     */
    public synchronized void onDraw0(SurfaceHolder holder){
        int i;
        // The first frame of each surface sets up the layout here, after the view has its size.
        if(!MainActivity.bInit){
            initial00();
        }
        Canvas canvas=holder.lockCanvas();
        canvas.drawColor(Color.BLACK);
        Paint paint=new Paint();
        // With every candle placed, 40 new random stars are drawn on each frame before the cake,
        // so the cake covers them and they flicker.
        if(MainActivity.currspots>=MAXSPOTS){
            for(i=0;i<40;i++){
                star_out(paint,canvas);
            }
        }
        paint.setColor(Color.argb(255,250,250,80));
        // The cake body is a filled ellipse with a rectangle spanning 0.5 H to 0.7 H; the white
        // top ellipse drawn next covers the upper part.
        canvas.drawArc(new RectF(Size_yoko*1/10,Size_tate*5/10,Size_yoko*9/10,Size_tate*9/10),
                0,360, false,paint);
        canvas.drawRect(new RectF(Size_yoko*1/10,Size_tate*5/10,Size_yoko*9/10,Size_tate*7/10),paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(new RectF(Size_yoko*1/10,Size_tate*3/10,Size_yoko*9/10,Size_tate*7/10),
                0,360,false,paint);
        paint.setTextSize(Size_yoko*1/20);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
        paint.setColor(Color.RED);
        canvas.drawText("Happy birthday!",Size_yoko*3/10,Size_tate*5/10,paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
        paint.setColor(Color.argb(255,250,150,250));
        canvas.drawText(strBirthday,Size_yoko*5/10,Size_tate*6/10,paint);
        int k=1;
        int startIndex=1;
        // In touch mode with more than 30 candles, each multiple of ten is drawn twice as tall to
        // stand for ten candles, and plain candles start after the last one; for example, a count
        // of 43 draws tall candles at 10, 20, 30 and 40, then plain ones at 41 to 43.
        if(MAXSPOTS>30 & MainActivity.iCase==1){
            for(k=10;k<=MainActivity.currspots;k+=10){
                // the remaining candles are drawn from the one after this
                startIndex=k+1;

                paint.setColor(Color.YELLOW);
                int xpoint=xspots[k]+Size_yoko *1/120;
                int xright=xpoint+Size_yoko *1/120;
                int ybottom=yspots[k]-Size_tate*2/10;
                int ytop=ybottom-Size_tate*2/30;
                int ymiddle=ybottom-Size_tate*1/30;

                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(4);
                Path flame = new Path();

                flame.moveTo(xspots[k], ymiddle);
                flame.lineTo(xpoint, ybottom);
                flame.lineTo(xright, ymiddle);
                flame.lineTo(xpoint, ytop);
                flame.lineTo(xspots[k], ymiddle);
                canvas.drawPath(flame, paint);

                paint.setColor(xyspotscolor[k]);
                canvas.drawRect(new RectF(xspots[k],yspots[k]-Size_tate*2/10,xspots[k]+Size_yoko*1/60,
                        yspots[k]-Size_tate*1/10+Size_tate*1/10),paint);

            }
        }
        if (MainActivity.iCase==0) {
            // In precomputed mode the shown count follows the frame counter, capped at the target,
            // and drawing starts at slot 0 because the layout begins there.
            MainActivity.currspots=MainActivity.count;
            if(MainActivity.currspots>MAXSPOTS){MainActivity.currspots=MAXSPOTS;}
            startIndex=0;
        }
        for (i = startIndex; i <= MainActivity.currspots; i++) {
            // The count is inclusive here, so this stops at slot MAXSPOTS - 1; touch mode instead
            // uses slots 1 to the count.
            if ((MainActivity.iCase==0)&(i==MAXSPOTS)){break;}
            paint.setColor(Color.YELLOW);
            int xpoint=xspots[i]+Size_yoko *1/120;
            int xright=xpoint+Size_yoko *1/120;
            // A plain candle is H/10 tall with its base at the stored y, and the flame sits above
            // it as a diamond of height H·2/30.
            int ybottom=yspots[i]-Size_tate*1/10;
            int ytop=ybottom-Size_tate*2/30;
            int ymiddle=ybottom-Size_tate*1/30;

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(4);
            Path flame = new Path();

            flame.moveTo(xspots[i], ymiddle);
            flame.lineTo(xpoint, ybottom);
            flame.lineTo(xright, ymiddle);
            flame.lineTo(xpoint, ytop);
            flame.lineTo(xspots[i], ymiddle);
            canvas.drawPath(flame, paint);

            paint.setColor(xyspotscolor[i]);
            canvas.drawRect(new RectF(xspots[i],yspots[i]-Size_tate*1/10,xspots[i]+Size_yoko*1/60,
                    yspots[i]-Size_tate*1/10+Size_tate*1/10),paint);
        }
            //Display Message
        if(MainActivity.currspots<MAXSPOTS) {
            // The prompt appears only in touch mode before the first candle; after that the
            // running count is shown at the top.
            if((MainActivity.currspots<1)&(MainActivity.iCase>0)){
                paint.setTextSize(Size_yoko*1/30);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
                paint.setColor(Color.argb(255,250,200,250));
                canvas.drawText("Touch on the cake!",Size_yoko*2/10,Size_tate*1/10,paint);
            }
            if(MainActivity.currspots>0) {
                paint.setTextSize(Size_yoko * 1 / 20);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                paint.setColor(Color.argb(255, 250, 200, 250));
                canvas.drawText("" + MainActivity.currspots, Size_yoko * 5 / 10, Size_tate * 1 / 10, paint);
            }
        }else{
            //Display Message
            paint.setTextSize(Size_yoko*1/20);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
            if(!strBirthday.equals("")){
                paint.setColor(Color.argb(255,250,100,250));
                canvas.drawText(""+MainActivity.currspots,Size_yoko*5/10,Size_tate*17/20,paint);
            }
            //Add Message
            paint.setColor(Color.argb(255, 250, 100, 250));
            // Text size shrinks as the wish gets longer; for example, a width of 1080 and a
            // 30-character wish give 1080·2/32 = 67 px.
            paint.setTextSize(Size_yoko*2 / (save_strMessage0.length()+2) );
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paint.setColor(Color.argb(255, 250, 200, 250));
            canvas.drawText( "   "+save_strMessage0, Size_yoko * 0/ 100, Size_tate*1/10, paint);
            paint.setTextSize(Size_yoko*1/20-1);
            paint.setColor(Color.argb(255,250,200,250));
            canvas.drawText("   "+strMessage,Size_yoko*0/100,Size_tate*19/20,paint);
        }

        // Posting the canvas shows the frame and releases the lock taken by lockCanvas.
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * Draws one star with a random colour at a random spot within the view.
     */
    private void star_out(Paint paint,Canvas canvas){
        Path path=new Path();
        paint.setColor(Color.argb(255,(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255),(int)Math.floor(Math.random()*255)));
        path.reset();
        // The radius is a fixed 20 pixels and does not scale with the view.
        int starwidx=20;
        PointF startpoint= new
                PointF((int)Math.floor(Math.random()*Size_yoko),(int)Math.floor(Math.random()*Size_tate));
        // The star's points, worked out with cos and sin of 2π/5 and 4π/5
        float angle1=1.2566371f;
        float angle2=2.5132742f;
        float sin1=(float)(starwidx*Math.sin(angle1));
        float sin2=(float)(starwidx*Math.sin(angle2));
        float cos1=(float)(starwidx*Math.cos(angle1));
        float cos2=(float)(starwidx*Math.cos(angle2));
        // The vertices go 0°, 216°, 72°, 288°, 144° and back to 0°, measured from straight up;
        // each step skips one point of the pentagon, so the outline crosses itself into a
        // five-pointed star.
        path.moveTo(startpoint.x,startpoint.y-starwidx);
        path.lineTo(startpoint.x-sin2,startpoint.y-cos2);
        path.lineTo(startpoint.x+sin1,startpoint.y-cos1);
        path.lineTo(startpoint.x-sin1,startpoint.y-cos1);
        path.lineTo(startpoint.x+sin2,startpoint.y-cos2);
        path.lineTo(startpoint.x,startpoint.y-starwidx);
        canvas.drawPath(path,paint);
    }
}
