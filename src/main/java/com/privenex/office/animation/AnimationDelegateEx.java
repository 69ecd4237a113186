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
 * Works like AnimationDelegate, but keeps each batch until all of its animations have ended and
 * then notifies every listener.
 */
public class AnimationDelegateEx {
    /**
     * 애니메이션 delegate 내에서 관리할 애니메이션 리스너
     *
     */
    public interface AnimationDelegateListener {
        public void onAnimationEnd(Animation animation);
        public void onAnimationStart(Animation animation);
        public void onAnimationRepeat(Animation animation);
        public void onAllAnimationEnd();//추가된 애니메이션이 모두 끝났으면 발생
        public View onAllAnimationBegin();//추가된 애니메이션으로 사용될 수 있는 뷰로 포스트될 러너블을 제공한다.(view.post(run);)
    }

    public enum ANIMATE_DURATION {
        SHORT,
        MEDIUM,
        LONG
    }

    private final static int MSG_START_ANIMATION = 1;

    private static class AnimationItem {
        public View mView;
        public Animation mAnimation;
        public AnimationDelegateListener mAnimationDelegateListener;
        public boolean isEnd;
    }

    private static ArrayList<AnimationItem> mAnimationList;

    private static ArrayList<AnimationItem> getAnimationList() {
        if(mAnimationList == null)
            mAnimationList = new ArrayList<AnimationItem>();

        return mAnimationList;
    }

    private static Handler mHandler;

    private static Handler getHandler() {
        if(mHandler == null) {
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

    /**
     * Compares by reference, so only the same View instance counts as a duplicate.
     */
    private static boolean checkForDuplicationViewAnimation(View view) {
        ArrayList<AnimationItem> items = getAnimationList();

        for(int i=0; i<items.size(); ++i) {
            if(items.get(i).mView == view) {
                return true;
            }
        }

        return false;
    }

    /*
     * 같은 뷰에 대한 애니메이션이 이미 등록되어 있으면 추가하지 않는다.
     * 추가 후 handler 메시지를 보내서 애니메이션을 수행한다.
     */
    private static void addItem(View view, Animation animation, AnimationDelegateListener AnimationDelegateListener) {
        // A second request for a view already in the batch is dropped along with its listener,
        // whether that view's animation is pending or running, until the batch is cleared.
        if(checkForDuplicationViewAnimation(view)) return;

        final AnimationItem item = new AnimationItem();
        item.mView	= view;
        item.mAnimationDelegateListener = AnimationDelegateListener;
        // This replaces any listener already set on the animation. The delegate listener is called
        // without a null check, so it must be non-null.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                item.mAnimationDelegateListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(item.isEnd) {
                    return;
                }

                item.mAnimationDelegateListener.onAnimationEnd(animation);
                // The item is marked ended before the check, so the last one to end triggers
                // onAllAnimationEnd().
                item.isEnd = true;

                if(checkAllAnimation()) {

                    AnimationDelegateEx.onAllAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                item.mAnimationDelegateListener.onAnimationRepeat(animation);
            }
        });
        item.mAnimation = animation;
        item.isEnd = false;
        getAnimationList().add(item);

        // Removing the pending message first merges requests made in one pass into one
        // startAnimation() call.
        getHandler().removeMessages(MSG_START_ANIMATION);
        getHandler().sendEmptyMessage(MSG_START_ANIMATION);
    }

    // 애니메이션 갯수 반환
    public static int getAnimationSaveCount() {
        return getAnimationList().size();
    }

    /*
     * onAllAnimationBegin()이 뷰를 반환하면 그 뷰에 post(run)하여 애니메이션을 실행하고,
     * 없으면 바로 실행한다.
     */
    private static void startAnimation() {
        if(getAnimationList().size() == 0)
            return;

        View startView = null;
        for(AnimationItem item : getAnimationList()) {
            // Every listener's onAllAnimationBegin() is called. The last non-null view returned is
            // the one used for posting.
            View tmpView = item.mAnimationDelegateListener.onAllAnimationBegin();
            if(tmpView != null)
                startView = tmpView;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for(AnimationItem item : getAnimationList()) {
                    // The batch is not cleared after starting, so items started by an earlier pass
                    // are skipped and not restarted.
                    if(item.mAnimation.hasStarted() == true) continue;
                    item.mAnimation.setFillAfter(true);
                    item.mView.startAnimation(item.mAnimation);
                }
            }
        };

        // Posting to the view delays the start until that view's next message. Without a view, the
        // animations start right away.
        if(startView != null) {
            startView.post(runnable);
        } else {
            runnable.run();
        }
    }

    // 애니메이션 관리 변수 해제
    private static void clear()
    {
        mAnimationList.clear();
        mAnimationList = null;
        mHandler = null;
    }

    public static void animationCancel() {
        if(getAnimationList().size() == 0)
            return;

        ArrayList<AnimationItem> list = getAnimationList();
        for(AnimationItem item : new ArrayList<AnimationItem>(list)) {
            // Cancels all animations that are recorded, whether they have started or not, before
            // the batch is dropped.
            item.mAnimation.cancel();
        }

        if(mAnimationList == list)
            clear();
    }

    /*
     * 위로 올라가면서 사라지는 애니메이션
     * view - 애니메이션 적용 뷰
     * duration - 애니메이션 시간
     * listener - 애니메이션 종료 시점에 받을 리스너
     */
    public static void animationUpHide(View view, ANIMATE_DURATION duration, AnimationDelegateListener listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_delegate_up_hide);
        anim.setDuration(getDurationValue(view.getContext(), duration));
        addItem(view, anim, listener);
    }

    /*
     * 위로 올라오면서 나타나는 애니메이션
     * view - 애니메이션 적용 뷰
     * duration - 애니메이션 시간
     * listener - 애니메이션 종료 시점에 받을 리스너
     */
    public static void animationUpShow(View view, ANIMATE_DURATION duration, AnimationDelegateListener listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_delegate_up_show);
        anim.setDuration(getDurationValue(view.getContext(), duration));
        addItem(view, anim, listener);
    }

    /*
     * 아래 방향으로 나타나는 애니메이션
     * view - 애니메이션 적용 뷰
     * duration - 애니메이션 시간
     * listener - 애니메이션 종료 시점에 받을 리스너
     */
    public static void animationDownShow(View view, ANIMATE_DURATION duration, AnimationDelegateListener listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_delegate_down_show);
        anim.setDuration(getDurationValue(view.getContext(), duration));
        addItem(view, anim, listener);
    }

    /*
     * 아래 방향으로 사라지는 애니메이션
     * view - 애니메이션 적용 뷰
     * duration - 애니메이션 시간
     * listener - 애니메이션 종료 시점에 받을 리스너
     */
    public static void animationDownHide(View view, ANIMATE_DURATION duration, AnimationDelegateListener listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.ani_delegate_down_hide);
        anim.setDuration(getDurationValue(view.getContext(), duration));
        addItem(view, anim, listener);
    }

    // 애니메이션 시간 획득
    private static int getDurationValue(Context context, ANIMATE_DURATION duration) {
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

    /*
     * 동시에 처리되었던 애니메이션이 모두 종료하였음
     */
    private static void onAllAnimationEnd() {
        // The list and handler are dropped first, and then every listener in the batch is notified.
        ArrayList<AnimationItem> items = new ArrayList<AnimationItem>(getAnimationList());
        clear();

        for(AnimationItem item : items) {
            item.mAnimationDelegateListener.onAllAnimationEnd();
        }
    }

    /*
     * 동시에 처리되었던 애니메이션이 종료 여부를 방환한다.
     */
    private static boolean checkAllAnimation() {
        for(AnimationItem item : getAnimationList()) {
            if(item.isEnd == false)
                return false;
        }

        return true;
    }

    /*
     * 등록한 animate가 있는지 없는지 유무
     * 있으면 true
     */
    public static boolean isAnimationRunning() {
        // True from the first request until the batch ends or is cancelled, not only while a view
        // is moving.
        if(getAnimationList().size() == 0)    return false;
        return true;
    }
}
