// Stand-in for the HMS task library's Task: listeners fire when it completes, at once when already complete.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

import tasks.FailureListener;
import tasks.SuccessListener;

/**
 * Listeners added before completion run inside complete(), on the completing thread and under the
 * lock. Listeners added afterwards run at once in c or b. complete runs only its first time.
 */
public class Task {
    private final List<SuccessListener> successListeners = new ArrayList<>();
    private final List<FailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /** A task already completed: failed with failure, else succeeded with result. */
    public static Task answer(Exception failure, Object result) {
        Task task = new Task();
        task.complete(result, failure);
        return task;
    }

    public synchronized Task c(SuccessListener listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public synchronized Task b(FailureListener listener) {
        if (!complete) {
            failureListeners.add(listener);
        } else if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public synchronized void complete(Object result, Exception exception) {
        if (complete) {
            return;
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        if (exception == null) {
            for (SuccessListener listener : successListeners) {
                listener.onSuccess(result);
            }
        } else {
            for (FailureListener listener : failureListeners) {
                listener.onFailure(exception);
            }
        }
    }
}
