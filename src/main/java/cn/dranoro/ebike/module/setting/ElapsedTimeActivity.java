/*
 * Shows elapsed riding time in a CountdownView, updated from TimerEvent posts on the default
 * EventBus; this screen does no counting itself. It registers in init and unregisters in
 * onDestroy, so events are taken only between those calls. The back icon calls onBackPressed.
 */
package cn.dranoro.ebike.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranoro.ebike.R;
import cn.dranoro.ebike.base.mvp.BaseActivity;
import cn.dranoro.ebike.base.mvp.BasePresenter;
import cn.dranoro.ebike.event.TimerEvent;
import cn.iwgang.countdownview.CountdownView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：行车时间
 */
public class ElapsedTimeActivity extends BaseActivity {

    private CountdownView mCvCountdownView;
    boolean isStop = false;
    private ImageView ivLeftIcon;
    private TextView tvTitle;
    int time=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_elasped_time;
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        mCvCountdownView = findViewById(R.id.cvTimer);
        ivLeftIcon= findViewById(R.id.ivLeftIcon);
        tvTitle= findViewById(R.id.tvTitle);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.elapsedTime);
        ivLeftIcon.setImageResource(R.mipmap.back);
        ivLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(TimerEvent timerEvent) {
        time = timerEvent.getCurrentTime();
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                mCvCountdownView.updateShow(time);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
