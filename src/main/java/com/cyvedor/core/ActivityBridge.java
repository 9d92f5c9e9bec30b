/*
 * Fans the game activity's lifecycle out to four singleton managers. init hands each one the
 * activity, and Clean tears them down in the same order. Memory pressure goes only to SYNative,
 * while activity results and foreground or background changes go only to MaowanInter. The bridge
 * is a lazily created singleton that holds no state of its own.
 */
package com.cyvedor.core;

import android.content.Intent;

import com.cyvedor.channel.MaowanInter;
import com.cyvedor.core.voice.NmgAudioRecorder;
import com.cyvedor.xiyou.Quick;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 连接游戏Activity与各个Manager：初始化、清理、内存警告和生命周期都从这里转发
 */
public class ActivityBridge {
    private static ActivityBridge s_Instance = null;

    public static ActivityBridge getInstance() {
        if (s_Instance == null)
            s_Instance = new ActivityBridge();
        return s_Instance;
    }

    /**
     * 每个Manager都拿到游戏Activity
     */
    public void init(Cocos2dxActivity context) {
        SYNative.getInstance().init(context);
        NmgAudioRecorder.getInstance().init(context);
        MaowanInter.getInstance().init(context);
        Quick.getInstance().init(context);
    }

    /**
     * 清理所有Manager
     */
    public void Clean() {
        SYNative.getInstance().Clean();
        NmgAudioRecorder.getInstance().Clean();
        MaowanInter.getInstance().Clean();
        Quick.getInstance().Clean();
    }

    public void onLowMemory() {
        SYNative.getInstance().ReceiveMemoryWarning();
    }

    /**
     * Every trim level, however mild, is passed on as the same memory warning that onLowMemory
     * sends.
     */
    public void onTrimMemory(int level) {
        SYNative.getInstance().ReceiveMemoryWarning();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MaowanInter.getInstance().ActivityResult(requestCode, resultCode, data);
    }

    public void appBecomeActive() {
        MaowanInter.getInstance().appBecomeActive();
    }

    public void appBecomeBackgroud() {
        MaowanInter.getInstance().appBecomeBackgroud();
    }
}
