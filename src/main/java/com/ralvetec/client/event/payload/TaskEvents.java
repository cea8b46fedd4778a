/*
 * Payload classes for task events. Every one carries a code, a message, a site account and a task
 * status result, where the account and result may be null. The working and progress events also
 * keep the TaskModel they were built from.
 */
package com.ralvetec.client.event.payload;

import com.ralvetec.client.model.SiteAccountInfo;
import com.ralvetec.client.model.TaskModel;
import com.ralvetec.client.model.TaskStatusResult;

public class TaskEvents {

    // 任务状态

    static class TaskEventBase {
        /**
         * TaskVerifyCodeErrorEvent fixes the code at -1, and TaskVerifyCodeEvent, TaskWorkingEvent
         * and TaskProgressEvent fix it at 0. The other subclasses take it from the caller.
         */
        public int code = 0;
        public String message;
        public SiteAccountInfo accountInfo;
        public TaskStatusResult taskResult;

        public TaskEventBase(int code, String errorMessage, SiteAccountInfo act, TaskStatusResult tsr) {
            this.code = code;
            this.message = errorMessage;
            this.accountInfo = act;
            this.taskResult = tsr;
        }
    }

    public static class TaskVerifyCodeErrorEvent extends TaskEventBase {
        public TaskVerifyCodeErrorEvent(String errorMessage, SiteAccountInfo act) {
            // No task status result is attached to a verify-code error.
            super(-1, errorMessage, act, null);
        }
    }

    public static class TaskVerifyCodeSuccessEvent extends TaskEventBase {
        public TaskVerifyCodeSuccessEvent(int code, String errorMessage, SiteAccountInfo act, TaskStatusResult tsr) {
            super(code, errorMessage, act, tsr);
        }
    }

    public static class TaskVerifyCodeEvent extends TaskEventBase {
        public TaskVerifyCodeEvent(String errorMessage, SiteAccountInfo act, TaskStatusResult tsr) {
            super(0, errorMessage, act, tsr);
        }
    }

    public static class TaskFinishSuccessEvent extends TaskEventBase {
        /**
         * The constructor does not set this flag, so it stays false unless assigned after
         * construction.
         */
        public boolean needsRetry = false;
        public TaskFinishSuccessEvent(int code, String errorMessage, SiteAccountInfo act, TaskStatusResult tsr) {
            super(code, errorMessage, act, tsr);
        }
    }

    public static class TaskFinishErrorEvent extends TaskEventBase {
        public boolean needsRetry = false;
        public TaskFinishErrorEvent(int code, String errorMessage, SiteAccountInfo act, TaskStatusResult tsr) {
            super(code, errorMessage, act, tsr);
        }
    }

    public static class TaskWorkingEvent extends TaskEventBase {
        public TaskModel taskModel;
        /**
         * The message is copied from tm.message, so tm must not be null.
         */
        public TaskWorkingEvent(TaskModel tm, SiteAccountInfo act, TaskStatusResult tsr) {
            super(0, tm.message, act, tsr);
            this.taskModel = tm;
        }
    }

    public static class TaskProgressEvent extends TaskEventBase {
        public TaskModel taskModel;
        /**
         * Only the TaskModel and its message are recorded; accountInfo and taskResult are always
         * null for progress events.
         */
        public TaskProgressEvent(TaskModel tm) {
            super(0, tm.message, null, null);
            this.taskModel = tm;
        }
    }

}
