/*
 * Batches new-customer push messages so that each burst shows a single notification. deliver adds
 * each message to a queue shared by all instances and restarts a five-second timer on a shared
 * handler. When the timer fires, FlushTask turns the queue's last element into NotificationData,
 * shows it under notification id 11 and empties the queue. The first constructor creates the
 * static handler, task and queue, and destroy releases all three for every instance.
 */
package com.app.push.queue;

import android.content.Context;
import android.os.Handler;

import com.app.push.bean.NewPotentialCustomerBean;
import com.ixberel.toolsmodule.notification.NotificationData;
import com.ixberel.toolsmodule.notification.NotificationHelper;

import java.util.LinkedList;

/**
 * Function: 新客户推送队列
 */
public class CustomerPushQueue extends BasePusher<NewPotentialCustomerBean> {

    /**
     * Created without a Looper argument, so the flush runs on the looper of the thread that ran
     * the first constructor.
     */
    private static DelayHandler handler;

    private static FlushTask flushTask;

    /** 待推送的客户消息队列 */
    private static LinkedList<NewPotentialCustomerBean> pendingQueue;

    public CustomerPushQueue(Context context) {
        super(context);

        if (handler == null) {
            handler = new DelayHandler();
        }

        if (flushTask == null) {
            // Only the first constructor's context is kept; later instances reuse this task.
            flushTask = new FlushTask(context);
        }

        if (pendingQueue == null) {
            pendingQueue = new LinkedList<NewPotentialCustomerBean>();
        }
    }

    @Override
    void deliver(NewPotentialCustomerBean info) {
        // After destroy the queue is null and messages are dropped.
        if (pendingQueue != null) {
            // Cancelling before reposting makes this a debounce: messages at 0, 2 and 4 seconds
            // give one flush at 9 seconds.
            handler.removeCallbacks(flushTask);
            if (pendingQueue.isEmpty()) {
                pendingQueue.add(info);
            } else {
                // A newer deliverTime goes to the end and an equal or older one to the front, so
                // the last element always holds the newest time seen.
                if (pendingQueue.getLast().deliverTime < info.deliverTime) {
                    pendingQueue.addLast(info);
                } else {
                    pendingQueue.addFirst(info);
                }
            }
            handler.postDelayed(flushTask, 5000L);
        }
    }

    @Override
    Class getBeanClass() {
        return NewPotentialCustomerBean.class;
    }

    @Override
    public void destroy() {
        if (handler != null) {
            // Removing the pending callback stops a flush from running after the shared state is
            // released.
            handler.removeCallbacks(flushTask);
            handler = null;
        }
        if (flushTask != null) {
            flushTask = null;
        }
        if (pendingQueue != null) {
            pendingQueue.clear();
            pendingQueue = null;
        }
    }

    /**
     * Function: 延迟Handler
     */
    private static class DelayHandler extends Handler {
    }

    /**
     * Function: 分发新客户消息的Runnable
     */
    private static class FlushTask implements Runnable {

        Context context;

        public FlushTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            NotificationData pushMessage = toPushMessage(peekLatestBean());
            if (pushMessage == null) {
                return;
            } else {
                NotificationHelper.getInstance(context).showNotification(11, NotificationHelper.getInstance(context).buildNotification(pushMessage));
                // The other queued messages are discarded without notifications of their own.
                pendingQueue.clear();
            }
        }

        /**
         * 查看pendingQueue中最后一个元素
         */
        private NewPotentialCustomerBean peekLatestBean() {
            if (!pendingQueue.isEmpty()) {
                return pendingQueue.getLast();
            } else {
                return null;
            }
        }

        /**
         * 将推送实体bean转为PushMessage
         */
        private NotificationData toPushMessage(NewPotentialCustomerBean bean) {
            NotificationData pushMessage = new NotificationData();
            pushMessage.title = bean.title;
            pushMessage.content = bean.content;
            pushMessage.when = bean.deliverTime;
            pushMessage.targetActivity = bean.skipClass;
            pushMessage.icon = bean.iconID;
            return pushMessage;
        }
    }
}
