/*
 * Main screen of an eye-protection app with a screen-brightness slider, a blue-light slider, an
 * on/off switch and two auto toggles. Brightness changes are written both to this window and to
 * the system brightness settings. Blue-light levels go to BlueLightFilterService through one
 * shared Intent, with -1 meaning off. Slider touches and switch taps are blocked until two
 * permissions are held: writing system settings and the floating-window permission. While blocked,
 * they open PermissionDialog, and onActivityResult re-checks the permissions by request code (56,
 * 66, 68, 98, 99). Auto blue-light re-sends a level based on the current hour every two hours
 * through a self-rescheduling Runnable.
 */
package com.dormeria.eyesprotectnurse.activity;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sdk.meblibrary.SDK_Aplication;
import com.dormeria.eyesprotectnurse.R;
import com.dormeria.eyesprotectnurse.permission.FloatWindowManager;
import com.dormeria.eyesprotectnurse.services.BlueLightFilterService;
import com.dormeria.eyesprotectnurse.utils.StatusBarUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView about_us;
    private ImageView icon_help;
    private TextView tv_help;
    private RelativeLayout main_header_lay;
    private Context context;
    //自动调节
    private ImageView check_auto = null;
    private ImageView blueray_auto = null;
    /**
     * Mirrors the auto-brightness icon. saveBrightness also reads it, so system brightness is not
     * overwritten while auto is on.
     */
    private Boolean checkAuto = false;
    private Boolean blueAuto = false;


    //亮度、蓝光调节
    private SeekBar croller_bright;
    private SeekBar croller_blueray;
    private ToggleButton switch_butt;
    /**
     * One Intent is reused for every startService call. putExtra replaces "level" each time, so
     * the service always gets the latest value.
     */
    private Intent intentLevel;
    /**
     * System brightness as read once in onCreate, 0 when the setting is missing. It is restored
     * when auto or eye protection is turned off.
     */
    private int cyhbrightness;
    private TextView bright_value;
    private TextView blue_value;
    //蓝光自动调节的定时器
    private Handler handler ;
    /**
     * Reposts itself every two hours until handler.removeCallbacks(runnable) is called.
     */
    Runnable runnable;

    //判断是否有两大权限
    private boolean isPermission;
    private boolean isPermission1 ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);
        context = this;
        //状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this,R.color.status_grey);


            //开启护眼服务
        initBlueLightFilterIntent();
        // intentLevel must exist before initView registers the listeners that use it.
        // The service is first started on a level change.
        initView();
        // A no-argument Handler binds to the creating thread's looper, here the main thread, so
        // the Runnable can start the service and touch the Intent safely.
        handler = new Handler();
        // 蓝光自动调节：按当前小时重新设定蓝光，2小时后再次执行
        runnable = new Runnable() {
            @Override
            public void run() {
                // Level is the hour times four: 21h gives 84 and 23h gives 92. At hour 0 it sends
                // 0 directly rather than the -1 the blue slider sends for 0.
                intentLevel.putExtra("level",hourIs()*4);
                MainActivity.this.startService(intentLevel);
                // 2*60*60*1000 = 7,200,000 ms.
                handler.postDelayed(this,2*60*60*1000);
            }
        };

        //获取系统的屏幕亮度
        cyhbrightness = getSystemBrightness();
        Log.i("cyh","系统默认亮度 =  "+cyhbrightness);
        // initView has already registered the slider listener. If the progress differs from the
        // current one, setProgress fires onProgressChanged, which switches to manual mode and
        // writes the brightness back.
        setSeekBarInit();

        // Both flags start from the same permission check. They are refreshed separately later.
        isPermission = permissionJudge();
        isPermission1 = permissionJudge();
    }

    private void initView(){

        about_us = findViewById(R.id.about_us) ;
        icon_help = findViewById(R.id.icon_help) ;
        tv_help = findViewById(R.id.tv_help) ;
        main_header_lay = findViewById(R.id.main_header_lay);

        check_auto = findViewById(R.id.check_auto);
        blueray_auto = findViewById(R.id.blueray_auto);

        switch_butt = findViewById(R.id.switch_butt);
        croller_bright = findViewById(R.id.croller_bright);
        croller_blueray = findViewById(R.id.croller_blueray);

        bright_value = findViewById(R.id.bright_value);
        blue_value = findViewById(R.id.blue_value);



        about_us.setOnClickListener(this);
        icon_help.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        check_auto.setOnClickListener(this);
        blueray_auto.setOnClickListener(this);

        // Starts with the no-sun header, matching the switch's unchecked look until it is turned
        // on.
        main_header_lay.setBackgroundResource(R.drawable.bg_nosun);

        autoListener();

    }
    //设置当前的进度  默认进度是系统亮度除以2.55
    private void setSeekBarInit(){
        // The system value 0-255 becomes progress 0-100, the rounded inverse of the listener's
        // progress*2.55. For example, 128 gives 50, and the listener maps 50 back to
        // ceil(127.5) = 128, so each start keeps the system brightness instead of raising it.
        croller_bright.setProgress((int)Math.round(cyhbrightness/2.55));
        Log.i("cyh","默认亮度对应的进度 = "+(int)Math.round(cyhbrightness/2.55));
    }

    private void autoListener(){

        croller_bright.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Returning false lets the SeekBar handle the touch. Returning true consumes it, so
               // the slider cannot move without permissions.
               if(isPermission){
                   Log.i("cyh","有权限的时候");
                   return false;
               }
                else {
                   Log.i("cyh","没有权限的时候");
                   Log.i("cyh","permissiondialog的状态 = "+isForeground(MainActivity.this,"PermissionDialog"));
                   // Each move event of a drag comes through here. The foreground check keeps a
                   // second PermissionDialog from being stacked on one already showing.
                   if(!isForeground(MainActivity.this,"PermissionDialog")){
                       Intent intent = new Intent(MainActivity.this, PermissionDialog.class);
                       startActivityForResult(intent,68);
                   }
                   return true ;
               }
            }
        });


        croller_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("cyhcyh","croller_bright");
                //滑动过程中 改变屏幕的亮度
                int bright = (int) Math.ceil(progress * 2.55);
                // Manual mode must be written before setScreenBrightness. That method reads the
                // mode back and would apply -1 (follow system) if it were still automatic.
                setHandScreenBrightnessNoReset();
                setScreenBrightness(bright);
                bright_value.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //手动改变seekbar的值后 关闭自动调节并打开开关
                check_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.icon_chackoff));
                checkAuto = false;
                // If the switch was off, this fires onCheckedChanged, which also turns the
                // blue-light level on at 40.
                switch_butt.setChecked(true);

            }
        });




        croller_blueray.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(isPermission){
                    Log.i("cyh","有权限的时候");
                    return false;
                }
                else {
                    Log.i("cyh","没有权限的时候");
                    Log.i("cyh","permissiondialog的状态 = "+isForeground(MainActivity.this,"PermissionDialog"));
                    if(!isForeground(MainActivity.this,"PermissionDialog")){
                        Intent intent = new Intent(MainActivity.this, PermissionDialog.class);
                        startActivityForResult(intent,66);
                    }

                    return true ;
                }
            }
        });

        croller_blueray.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blue_value.setText(""+progress);


                Log.i("croller_blueray","progress = "+progress);

                //当progress为零的时候 关闭护眼模式
                if (progress == 0){
                    intentLevel.putExtra("level",-1);
                    MainActivity.this.startService(intentLevel);
                }else {
                    intentLevel.putExtra("level",progress);
                    MainActivity.this.startService(intentLevel);
                }

                Log.i("croller_blueray","startService-----");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //手动改变seekbar的值后 关闭蓝光自动调节并打开开关
                blueray_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.icon_chackoff));
                blueAuto = false;
                switch_butt.setChecked(true);
                // Dragging the blue slider cancels the pending auto blue-light run.
                handler.removeCallbacks(runnable);

            }
        });

        // 没有权限时拦截触摸，并弹出权限对话框
        switch_butt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This listener checks permissions live on each touch instead of using a cached
                // flag.
                if(!permissionJudge()){
                    switch (event.getAction()) {
                        //touch down代表按下
                        case MotionEvent.ACTION_DOWN:
                            Log.i("cyhhh","ACTION DWON");
                            // Consuming ACTION_DOWN keeps the later events of the gesture,
                            // including ACTION_UP, coming to this listener.
                            return true;
                        //touch up代表松开
                        case MotionEvent.ACTION_UP:
                            Log.i("cyhhh","ACTION UP");
                            isPermission1 = permissionJudge();
                            Log.i("cyhhh","isPermission1 = "+isPermission1);
                            if(!isPermission1){
                                Log.i("cyhhh","isforeground ======= "+isForeground(MainActivity.this,"PermissionDialog"));
                                if(!isForeground(MainActivity.this,"PermissionDialog")){
                                    Intent intent = new Intent(MainActivity.this, PermissionDialog.class);
                                    // Request code 56. On return, onActivityResult turns the
                                    // switch on if permissions were granted.
                                    startActivityForResult(intent,56);
                                    return false;
                                }
                                return true ;
                            }else {
                                return false;
                            }
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        switch_butt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    main_header_lay.setBackgroundResource(R.drawable.bg_sun);
                    //默认开启护眼模式的时候 蓝光的级别为40
                    intentLevel.putExtra("level",40);
                    MainActivity.this.startService(intentLevel);

                    //蓝光进度同步为40
                    croller_blueray.setProgress(40);


                }else {
                    main_header_lay.setBackgroundResource(R.drawable.bg_nosun);
                    Log.i("cyh","switchbutton is off-------------");

                    // Writes manual mode and restores the brightness read at start. setSeekBarInit
                    // then moves the slider to match.
                    setHandScreenBrightness();

                    //离开护眼模式 将屏幕设置为系统屏幕上的亮度
                    setSeekBarInit();

                    //离开护眼后 关闭蓝光过滤
                    intentLevel.putExtra("level",-1);
                    MainActivity.this.startService(intentLevel);
                    //对应上面逻辑 离开护眼后  将蓝光值设置为0
                    croller_blueray.setProgress(0);
                    check_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                            R.drawable.icon_chackoff));
                    checkAuto = false;
                    blueray_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                            R.drawable.icon_chackoff));
                    blueAuto = false;
                    handler.removeCallbacks(runnable);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.check_auto:
                // Without permissions this opens PermissionDialog with code 99. onActivityResult
                // then finishes enabling auto brightness.
                if(permissionJudge ()){
                    if(!checkAuto){
                        check_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                                R.drawable.icon_chackopen));
                        // checkAuto is set before setAutoScreenBrightness, so saveBrightness skips
                        // writing the stored brightness while automatic mode is being applied.
                        checkAuto = true;
                        //自动调节系统亮度
                        setAutoScreenBrightness();
                        //自动
                        switch_butt.setChecked(true);


                    }else{
                        check_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                                R.drawable.icon_chackoff));
                        checkAuto = false;
                        //关闭自动调节 系统亮度恢复手动模式
                        setHandScreenBrightnessNoReset();

                    }

                }else{
                    startActivityForResult(new Intent(this,PermissionDialog.class),99);
                }

                break;
            case R.id.blueray_auto:
                if(permissionJudge ()){
                    if(!blueAuto){
                        blueray_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                                R.drawable.icon_chackopen));
                        blueAuto = true;
                        //自动 先打开开关，开关的40随后被当前小时的蓝光覆盖
                        switch_butt.setChecked(true);

                        //根据当前小时自动调节蓝光
                        intentLevel.putExtra("level",hourIs()*4);

                        MainActivity.this.startService(intentLevel);
                        //每2小时调节一次
                        handler.postDelayed(runnable,2*60*60*1000);



                    }else{
                        blueray_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                                R.drawable.icon_chackoff));
                        blueAuto = false;
                        handler.removeCallbacks(runnable);

                    }

                }else {
                    startActivityForResult(new Intent(this,PermissionDialog.class),98);
                }

                break;
            case R.id.icon_help:
            case R.id.tv_help:
                Intent intent = new Intent(this,PermissionDialog.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    //判断两大权限的用户状态 true为有权限  false 为无权限
    private boolean permissionJudge (){
        // Writing settings is treated as granted below Android M, where Settings.System.canWrite
        // does not exist. Both permissions must hold for true.
        Boolean settingP = false ;
        Boolean folatP = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {

                settingP = false ;
            }else settingP = true ;
        }else {
            settingP = true ;
        }
        if(FloatWindowManager.getInstance().checkPermission(this)){
            folatP = true ;
        }else {
            folatP = false;
        }

        if(!settingP || !folatP){
            return false ;
        }
        return true ;
    }




    /*************开启护眼模式****************/
    private void initBlueLightFilterIntent(){
        //蓝光过滤服务的Intent
        intentLevel = new Intent(this,BlueLightFilterService.class);
    }



    //自动调节系统屏幕亮度
    private void setAutoScreenBrightness (){
        // Settings.System.putInt throws without permission to write settings. The exception is
        // logged and the brightness is applied anyway.
        try{
            Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            Log.i("cyhcyh","Automatic SCREEN_BRIGHTNESS_MODE_AUTOMATIC");

        }catch (Exception ex){
            ex.printStackTrace();
            Log.i("cyhcyh","Automatic exception = "+ex);
        }

        // setScreenBrightness reads the mode just written. In automatic mode it sets the window to
        // -1, and saveBrightness writes nothing because checkAuto is true.
        setScreenBrightness(cyhbrightness);

    }
    //将屏幕设置为手动模式 并恢复系统原始亮度
    private void setHandScreenBrightness (){
        try{
            Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Log.i("cyhcyh","Automatic SCREEN_BRIGHTNESS_MODE_MANUAL");

        }catch (Exception ex){
            ex.printStackTrace();
            Log.i("cyhcyh","Automatic exception = "+ex);
        }

        setScreenBrightness(cyhbrightness);

    }
    //将屏幕设置为手动模式 不改变亮度
    private void setHandScreenBrightnessNoReset(){
        try{
            Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Log.i("cyhcyh","Automatic SCREEN_BRIGHTNESS_MODE_MANUAL");

        }catch (Exception ex){
            ex.printStackTrace();
            Log.i("cyhcyh","Automatic exception = "+ex);
        }
    }
    /**根据当前的时间去设定当前的蓝光****/
    private int hourIs (){
        // HOUR_OF_DAY runs 0-23, so hourIs()*4 spans 0-92.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    //根据输入的值设置屏幕的亮度 progress 参数的区间是0-255
    private void setScreenBrightness(int progress){

        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Window brightness is a 0-1 fraction. For example, 128/255 is about 0.502.
        float f = progress / 255.0f;
        Log.i("cyhcyhmeizu","f = "+f);
        // If the mode cannot be read, it is treated as automatic, so the window falls back to -1.
        int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        try {
            mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
            Log.i("cyhcyh","Automatic = screenBrightness = -1");

            // -1 tells the window not to override brightness and to follow the system value.
            localLayoutParams.screenBrightness = -1f;
        }else {
            Log.i("cyhcyh","Manual");
            localLayoutParams.screenBrightness = f;
        }
        getWindow().setAttributes(localLayoutParams);

        //同步保存到系统亮度
        saveBrightness(this.getContentResolver(), progress);

    }
    /**
     * Only in manual use (checkAuto false), it forces manual mode, stores the brightness and
     * notifies observers of the SCREEN_BRIGHTNESS URI. Failures are printed and ignored.
     */
    public void saveBrightness(ContentResolver resolver, int brightness) {

        //如果是自动模式的话 就不用将自己的seekbar的进度赋值给系统的了
        if (!checkAuto) {
            //系统采用的是手动调节模式  1 自动  0   手动

            try{
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Log.i("cyhcyh","SCREEN_BRIGHTNESS_MODE_MANUAL");
                Uri uri = android.provider.Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,brightness);
                resolver.notifyChange(uri, null);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    //获取系统当前的亮度
    private int getSystemBrightness(){

        int defVal = 0 ;
        try {
            defVal = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();

        }

        return defVal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshed after every returning activity, whatever the request code. Codes 68 and 66
        // need nothing more.
        isPermission = permissionJudge();

        if(requestCode == 56){
            //用户可能没有授予权限 这里需要重新判断
            isPermission1 = permissionJudge();
            if(isPermission1){
                // Turning the switch on here fires onCheckedChanged, which starts filtering at
                // level 40.
                switch_butt.setChecked(true);

            }
        }
        if(requestCode == 68){
            isPermission = permissionJudge();
        }
        if(requestCode == 66){
            isPermission = permissionJudge();
        }
        //检查系统权限
        if(requestCode == 99){
            if(permissionJudge ()){
                check_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.icon_chackopen));
                checkAuto = true;
                //自动调节系统亮度
                setAutoScreenBrightness();
            }else{
                check_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.icon_chackoff));
                checkAuto = false;
            }
        }
        if (requestCode == 98){
            if(permissionJudge ()){
                blueray_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.icon_chackopen));
                blueAuto = true;
                //根据当前小时自动调节蓝光 每2小时调节一次
                runnable.run();

            }else{
                blueray_auto.setImageBitmap(BitmapFactory.decodeResource(MainActivity.this.getResources(),
                        R.drawable.icon_chackoff));
                blueAuto = false;

            }
        }
    }
    /**
     * Judge the Activity is top or not
     *
     * @param cxt       Context
     * @param className activity name
     * @return <tt>true</tt> If the activity is top
     */
    public static boolean isForeground(final Context cxt, final String className) {
        // A null context or empty class name returns false without querying the system.
        if (cxt == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested. On newer Android versions getRunningTasks reports
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        Iterator<ActivityManager.RunningTaskInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo taskInfo = iterator.next();
            // className 是在AndroidManifest.xml配置的Activity类名
            if (taskInfo.topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen and calls the SDK's exit instead of finishing
        // this activity. Returning true stops default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            SDK_Aplication.getInteance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Same home-and-exit handling as the back key in onKeyDown, for back presses that arrive
        // through this path.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        SDK_Aplication.getInteance().exit();

    }
}
