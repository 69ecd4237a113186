package com.privenex.office.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.privenex.office.reader.team.R;

import java.util.ArrayList;

/**
 * Collects animation requests made during one pass of the message loop and starts them together on
 * the next handler message.
 */
public class AnimationDelegate {
    public enum ANIMATE_DURATION {
        SHORT,
        MEDIUM,
        LONG
    }
    private static final int MSG_START_ANIMATION = 1;

    private static class AnimationItem {
        public View mView;
        public Animation mAnimation;
    }

    private static ArrayList<AnimationItem> mAnimationList;

    /**
     * Created lazily. clear() nulls it, so the next request starts a fresh batch.
     */
    private static ArrayList<AnimationItem> getAnimationList() {
        if(mAnimationList == null)
            mAnimationList = new ArrayList<AnimationItem>();

        return mAnimationList;
    }

    private static Handler mHandler;

    private static Handler getHandler() {
        if(mHandler == null) {
            // A Handler built without a Looper binds to the current thread's looper, so the first
            // request after a clear sets the thread where the animations start.
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if(msg.what == MSG_START_ANIMATION)
                        startAnimation();
                }

            };
        }

        return mHandler;
    }

    /*
     * 애니메이션 요청을 목록에 추가한다.
     * 추가 후 handler 메시지를 보내서 다음 메시지 처리 순서에 애니메이션을 수행한다.
     */
    private static void addItem(View view, Animation animation) {
        AnimationItem animationItem = new AnimationItem();
        animationItem.mView	= view;
        animationItem.mAnimation = animation;
        getAnimationList().add(animationItem);

        // The pending message is removed before a new one is sent, so many requests in one pass
        // trigger a single startAnimation() for the whole batch.
        getHandler().removeMessages(MSG_START_ANIMATION);
        getHandler().sendEmptyMessage(MSG_START_ANIMATION);
    }

    // 애니메이션 갯수 반환
    public static int getAnimationSaveCount() {
        // Counts requests not yet started. The list is cleared once a batch starts, so this is 0
        // afterwards.
        return getAnimationList().size();
    }

    /*
     * 저장된 애니메이션을 수행한 후 목록을 clear 한다.
     */
    private static void startAnimation() {
        if(getAnimationList().size() == 0)
            return;

        for(AnimationItem item : getAnimationList()) {
            // fillAfter keeps each view at the animation's end state after it finishes.
            item.mAnimation.setFillAfter(true);
            item.mView.startAnimation(item.mAnimation);
        }

        // Dropping the list and handler after starting means the next request opens a new batch.
        clear();
    }

    // 애니메이션 관리 변수 해제
    private static void clear()
    {
        mAnimationList.clear();
        mAnimationList = null;
        mHandler = null;
    }

    /*
     * 위로 올라가면서 사라지는 애니메이션
     * view - 애니메이션 적용 뷰
     * duration - 애니메이션 시간
     * listener - 애니메이션 종료 시점에 받을 리스너
     */
    public static void animationUpHide(View view, ANIMATE_DURATION duration, Animation.AnimationListener listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_delegate_up_hide);
        anim.setDuration(getDurationValue(view.getContext(), duration));
        anim.setAnimationListener(listener);
        addItem(view, anim);
    }

    /*
     * 위로 올라오면서 나타나는 애니메이션
     * view - 애니메이션 적용 뷰
     * duration - 애니메이션 시간
     * listener - 애니메이션 종료 시점에 받을 리스너
     */
    public static void animationUpShow(View view, ANIMATE_DURATION duration, Animation.AnimationListener listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_delegate_up_show);
        anim.setDuration(getDurationValue(view.getContext(), duration));
        anim.setAnimationListener(listener);
        addItem(view, anim);
    }

    /*
     * 아래 방향으로 나타나는 애니메이션
     * view - 애니메이션 적용 뷰
     * duration - 애니메이션 시간
     * listener - 애니메이션 종료 시점에 받을 리스너
     */
    public static void animationDownShow(View view, ANIMATE_DURATION duration, Animation.AnimationListener listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_delegate_down_show);
        anim.setDuration(getDurationValue(view.getContext(), duration));
        anim.setAnimationListener(listener);
        addItem(view, anim);
    }

    /*
     * 아래 방향으로 사라지는 애니메이션
     * view - 애니메이션 적용 뷰
     * duration - 애니메이션 시간
     * listener - 애니메이션 종료 시점에 받을 리스너
     */
    public static void animationDownHide(View view, ANIMATE_DURATION duration, Animation.AnimationListener listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_delegate_down_hide);
        anim.setDuration(getDurationValue(view.getContext(), duration));
        anim.setAnimationListener(listener);
        addItem(view, anim);
    }

    // 애니메이션 시간 획득
    private static int getDurationValue(Context context, ANIMATE_DURATION duration) {
        // Each enum value maps to a platform duration in milliseconds. 1000 ms is returned only if
        // no case matched.
        int mapping = 0;

        switch (duration) {
            case SHORT :
                mapping = android.R.integer.config_shortAnimTime;
                break;
            case MEDIUM :
                mapping = android.R.integer.config_mediumAnimTime;
                break;
            case LONG :
                mapping = android.R.integer.config_longAnimTime;
                break;
        }

        if(mapping != 0)
            return context.getResources().getInteger(mapping);

        return 1000;// 하드 코딩
    }
}
