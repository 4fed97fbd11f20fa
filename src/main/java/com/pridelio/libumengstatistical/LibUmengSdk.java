/*
 * Wraps the Umeng game analytics and online-config SDKs behind static calls that share one stored
 * Activity. setActivity must run before init, because init, onEvent and both online-config methods
 * pass that Activity to the SDK. The host is expected to forward its onResume and onPause
 * lifecycle calls to the matching methods here. Level, profile, player-level and custom-event
 * calls forward their arguments unchanged to UMGameAgent.
 */
package com.pridelio.libumengstatistical;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class LibUmengSdk {
    /**
     * Shared by init, onEvent, updateOnlineConfig and getConfigParams. It stays null until
     * setActivity is called.
     */
    static private Activity _mActivity;

    public LibUmengSdk() {
    }
    /**
     * Must be called before init. Otherwise the SDK is started with a null Activity.
     */
    static public void setActivity( Activity activity) {
        _mActivity = activity;
    }
    /**
     * Turns debug logging on every time it runs, so call setDebug(false) afterwards to silence it.
     * It then initialises the agent, starts it in the game scenario with the given appkey and
     * channel, and requests online parameters for the same key and channel.
     */
    static public void init(String appkey ,String channel) {
        //测试打开日志功能
        UMGameAgent.setDebugMode(true);
        //初始化sdk
        UMGameAgent.init(_mActivity);
        // E_UM_GAME selects the game statistics scenario, which the level and player-level calls
        // below report into.
        UMGameAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(_mActivity,appkey, channel, MobclickAgent.EScenarioType.E_UM_GAME));
        OnlineConfigAgent.getInstance().updateOnlineConfig(_mActivity,appkey, channel);
    }
    /**
     * Can be called after init to change the logging that init switched on.
     */
    static public void setDebug(boolean _isDeBug) {
        //测试打开日志功能
        UMGameAgent.setDebugMode(_isDeBug);
    }

    /**
     * The host Activity forwards its own onResume here and onPause below. It passes itself, not
     * the stored _mActivity.
     */
    static public void onResume(Activity _act) {
        UMGameAgent.onResume(_act);
    }

    static public void onPause(Activity _act) {
        UMGameAgent.onPause(_act);
    }

    /*********以下是设置事件************/

    /**
     * 关卡统计分为三种：
     *
     * 开始关卡:  startLevel
     * 关卡完成:  finishLevel
     * 关卡失败:  failLevel
     *
     */
    static public void startLevel(String level) {
        // Pair each startLevel with a finishLevel or failLevel that uses the same level string.
        UMGameAgent.startLevel(level);
    }

    /**
     * 关卡统计分为三种：

     * 开始关卡:  startLevel
     * 关卡完成:  finishLevel
     * 关卡失败:  failLevel
     *
     */
    static public void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    /**
     * 关卡统计分为三种：
     *
     * 开始关卡:  startLevel
     * 关卡完成:  finishLevel
     * 关卡失败:  failLevel
     *
     */
    static public void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    /**
     * 设置用户Profile信息,玩家登录时候调用
     */
    static public void onProfileSignIn(String uid) {
        UMGameAgent.onProfileSignIn(uid);
    }

    /**
     * 设置用户Profile信息,玩家登录时候调用
     */
    static public void onProfileSignIn(String provider, String uid) {
        UMGameAgent.onProfileSignIn(provider,uid);
    }

    /**
     * 设置玩家自己解析的等级
     */
    static public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    /**
     * 统计不带参数的自定义事件
     */
    static public void onEvent(String key) {
        // Uses the stored Activity rather than a caller-supplied one, so setActivity must have run
        // first.
        UMGameAgent.onEvent(_mActivity, key);
    }

    /**
     * 同步策略服务器参数
     */
    static  public void updateOnlineConfig(){
        OnlineConfigAgent.getInstance().updateOnlineConfig(_mActivity);
    }
    /**
     * 获取策略服务器参数
     */
    static  public String getConfigParams(String key){
        // A sync is requested before every read, so each getConfigParams call also triggers an
        // online-config update.
        updateOnlineConfig();
        return OnlineConfigAgent.getInstance().getConfigParams(_mActivity, key);
    }

}
