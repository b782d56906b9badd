/*
 * Keeps one shared stack of popup dialogs over a game activity. Each add call builds a
 * PopupDialogFrame, shows it and pushes it onto a list, and frameLy points at the newest one.
 * attach records the container that remove uses. remove hides either the top popup or the whole
 * stack on the main thread. Once the list is empty, one more remove call tears down frameLy
 * itself.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.lorlenix.wygamesdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框视图
 */

public class PopupFrameView {

    private FrameLayout mContainer;    // activity root view layer
    private PopupDialogFrame frameLy;  //DialogFragment

    /**
     * Popups in the order they were shown; the last entry is the one on top.
     */
    private List<PopupDialogFrame> popupFrameLyList = new ArrayList<>();
    /**
     * Kept in step with the list size so that popupCount - 1 indexes the topmost popup.
     */
    private int popupCount = 0;


    private PopupFrameView() {
    }


    /**
     * 创建并显示一个弹出框，加入弹出框列表
     */
    private void createPopup(int width,int height, String url,boolean isClickClose,boolean isAlpha,boolean isShowCloseBtn, String landscape, boolean removeSidebar,IResult<String> callback) {
        // Locking stops concurrent callers from interleaving the frameLy, counter and list
        // updates.
        synchronized (this) {
            frameLy = new PopupDialogFrame();
            frameLy.showPopupDialog(null,width, height, url,isClickClose,isAlpha,isShowCloseBtn,landscape,removeSidebar, "",callback);
            popupCount++;
            popupFrameLyList.add(frameLy);
        }
    }


    private static volatile PopupFrameView mInstance = null;

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to other threads.
     */
    public static PopupFrameView get() {
        if (null == mInstance) {
            synchronized (PopupFrameView.class) {
                if (null == mInstance) {
                    mInstance = new PopupFrameView();
                }
            }
        }
        return mInstance;
    }


    /**
     * add popup view to window
     */
    private void addViewToWindow(PopupDialogFrame frameLy) {
        if (null == mContainer) return;
        mContainer.addView(frameLy.getView());
    }


    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * 添加弹出框
     */
    public PopupFrameView add(int width, int height, String url,boolean isClickClose,boolean isAlpha,boolean isShowCloseBtn, String landscape, boolean removeSidebar) {
        createPopup(width,height,url,isClickClose,isAlpha, isShowCloseBtn, landscape,removeSidebar, null);
        return this;
    }


    public PopupFrameView add(int width, int height, String url, boolean isClickClose, boolean isAlpha,boolean isShowCloseBtn, String landscape, boolean removeSidebar, IResult<String> callback) {
        createPopup(width, height, url, isClickClose, isAlpha,isShowCloseBtn, landscape, removeSidebar, callback);
        return this;
    }


    /**
     * attach popup to the activity's root view
     */
    public PopupFrameView attach(Activity act) {
        attach(SdkUtils.getActivityRoot(act));
        return this;
    }


    public PopupFrameView attach(FrameLayout parent) {
        // With no container or no popup yet there is nothing to move, so only the container is
        // recorded.
        if (parent == null || frameLy == null) {
            mContainer = parent;
            return this;
        }
        //检测当前是否已经attach
        if (frameLy.getView() != null && frameLy.getView().getParent() != null && (frameLy.getView().getParent() == parent)) {
            return this;
        }
        // A popup still inside the previous container is detached from it before the new container
        // replaces it.
        if (mContainer != null && frameLy.getView() != null && frameLy.getView().getParent() != null)
            mContainer.removeView(frameLy.getView());
        mContainer = parent;
        return this;
    }


    /**
     * remove(false) closes only the top popup, and remove(true) closes all of them when more than
     * one exists. The work is posted to the main looper, so nothing has changed yet when this
     * returns.
     */
    public PopupFrameView remove(final boolean isCloseAllView) {
        //在主线程执行
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (frameLy != null) {
                    // Example: with three popups, remove(false) calls onRemove on index 2, hides
                    // it and drops it, which leaves popupCount at 2.
                    if (popupFrameLyList.size() > 0) {
                        //不关闭全部时只关闭最上层的
                        if (isCloseAllView && popupFrameLyList.size() > 1) {
                            // The loop runs once per entry and walks from the top down through
                            // popupCount rather than i.
                            for (int i = 0; i < popupFrameLyList.size(); i++) {
                                //需要先检查一下，是否从mContainer中被移除
                                if (popupFrameLyList.get(popupCount - 1).getView() == null || !ViewCompat.isAttachedToWindow(popupFrameLyList.get(popupCount - 1).getView())) {
                                    popupCount--;
                                    continue;
                                }
                                if (null == mContainer) continue;
                                popupFrameLyList.get(popupCount - 1).onRemove();
                                popupFrameLyList.get(popupCount - 1).getView().setVisibility(View.GONE);
                                popupCount--;
                            }
                            popupFrameLyList.clear();
                            popupCount = 0;
                        } else {
                            // If the top popup has already left the window, it is dropped and
                            // remove is posted again, so the popup below is the one that gets
                            // closed.
                            if (popupFrameLyList.get(popupCount - 1).getView() == null || !ViewCompat.isAttachedToWindow(popupFrameLyList.get(popupCount - 1).getView())) {
                                //已被移除的弹框出列，再关闭下面一层
                                popupFrameLyList.remove(popupCount - 1);
                                popupCount--;
                                remove(isCloseAllView);
                                return;
                            }
                            if (null == mContainer) return;
                            popupFrameLyList.get(popupCount - 1).onRemove();
                            popupFrameLyList.get(popupCount - 1).getView().setVisibility(View.GONE);
                            popupFrameLyList.remove(popupCount - 1);
                            popupCount--;
                        }
                    } else {
                        // Reached once the list is empty. The newest popup's view leaves the
                        // container, frameLy is cleared and WyGameHandler.removePopup(false) is
                        // called.
                        frameLy.onRemove();
                        if (mContainer != null) mContainer.removeView(frameLy.getView());
                        frameLy = null;
                        WyGameHandler.removePopup(false);
                    }
                }
            }
        });
        return this;
    }


    /**
     * Hides the newest popup's view but leaves it in the stack.
     */
    public PopupFrameView setVisibility() {
        if (frameLy != null) {
            frameLy.getView().setVisibility(View.GONE);
        }
        return this;
    }


}
