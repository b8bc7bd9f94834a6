/*
 * Shows a full-screen splash screen. Two seconds after initData, a timer task fetches the main
 * classification JSON and saves it through AppUtil when nothing is saved yet or the saved value
 * differs. It then opens BaseActivity only if a saved value other than "none" exists afterwards.
 * The task finishes the splash whether or not BaseActivity opened. Pressing back cancels the timer
 * before the task can run, and onDestroy cancels it as well. getDatas is created in setRootView so
 * that it exists before initData schedules the task.
 */
package com.tools.news.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.pelrera.util.JumpEventUtil;
import com.tools.news.R;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.KJActivity;

public class StartActivity extends KJActivity
{

    private Timer timer;
    private Intent intent;
    private String classificationJson;
    private GetData getDatas;
    /**
     * Runs once on the Timer's own thread rather than the UI thread. The saved value "none" means
     * no classification is stored yet. If the first fetch returns null, the fetch is tried once
     * more. If both fetches return null, the stored value is left as it was.
     */
    private TimerTask task = new TimerTask()
    {
        @Override
        public void run()
        {
            classificationJson = AppUtil.getType(StartActivity.this);
            String json = getDatas.getMainClassifyJson();
            
            if (json != null)
            {
                // With "none" saved, any fetched JSON is written. Otherwise only a JSON that
                // differs from the saved one is written, so an unchanged value is not written
                // again.
                if (!classificationJson.equals("none"))
                {
                    if (!classificationJson.equals(json))
                    {
                        AppUtil.setType(StartActivity.this, json);
                    }
                }
                else
                {
                    AppUtil.setType(StartActivity.this, json);
                }
            }
            else
            {
                // This is the single retry; there is no further attempt after it.
                json = getDatas.getMainClassifyJson();
                if (json != null)
                {
                    if (!classificationJson.equals("none"))
                    {
                        if (!classificationJson.equals(json))
                        {
                            AppUtil.setType(StartActivity.this, json);
                        }
                    }
                    else
                    {
                        AppUtil.setType(StartActivity.this, json);
                    }
                }
            }
            
            // Reads the stored value again so the decision uses what is stored now. If both
            // fetches failed, a value saved by an earlier launch still lets BaseActivity open.
            classificationJson = AppUtil.getType(StartActivity.this);
            if (!classificationJson.equals("none"))
            {
                intent = new Intent(StartActivity.this, BaseActivity.class);
                startActivity(intent);
            }
            finish();
        }
    };
    
    @Override
    public void setRootView()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // Created here because the task scheduled in initData calls it.
        getDatas = new GetData(this);
    }
    
    @Override
    public void initDataFromThread()
    {
        super.initDataFromThread();
    }
    
    @Override
    public void initData()
    {
        super.initData();
        timer = new Timer();
        // Delay is 2000 ms, and the task runs only once.
        timer.schedule(task, 2000);
        
        JumpEventUtil.initSetviceAct(this);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("StartActivity");
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("StartActivity");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Cancelling stops the pending task from opening BaseActivity after the user has
            // backed out; a held key repeats after the timer is gone.
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the timer's thread once the splash is gone.
        if (timer != null)
        {
            timer.cancel();
        }
    }
    
}
