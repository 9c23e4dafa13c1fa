package cn.callalin.calmetec.utils;

import task.TaskRunner;

/**
 * 以链式方式描述一次后台请求：call 在工作线程执行，成功/失败/结束回调在主线程执行。
 * owner 以弱引用持有；owner 为已结束的 Activity 或已移除的 Fragment 时不再回调。
 */
public class ApiTask<P, R> {

    private final Object owner;
    private final P param;
    private final ApiCallable<P, R> callable;
    private ResultConsumer<R> successConsumer;
    private ResultConsumer<Exception> errorConsumer;
    private TaskCallback startCallback;
    private TaskCallback finishCallback;

    public ApiTask(Object owner, P param, ApiCallable<P, R> callable) {
        this.owner = owner;
        this.param = param;
        this.callable = callable;
    }

    public ApiTask<P, R> onSuccess(ResultConsumer<R> consumer) {
        this.successConsumer = consumer;
        return this;
    }

    public ApiTask<P, R> success(ResultConsumer<R> consumer) {
        return onSuccess(consumer);
    }

    public ApiTask<P, R> then(ResultConsumer<R> consumer) {
        return onSuccess(consumer);
    }

    public ApiTask<P, R> onError(ResultConsumer<Exception> consumer) {
        this.errorConsumer = consumer;
        return this;
    }

    public ApiTask<P, R> onFailure(ResultConsumer<Exception> consumer) {
        return onError(consumer);
    }

    public ApiTask<P, R> failure(ResultConsumer<Exception> consumer) {
        return onError(consumer);
    }

    public ApiTask<P, R> error(ResultConsumer<Exception> consumer) {
        return onError(consumer);
    }

    public ApiTask<P, R> onStart(TaskCallback callback) {
        this.startCallback = callback;
        return this;
    }

    public ApiTask<P, R> onFinish(TaskCallback callback) {
        this.finishCallback = callback;
        return this;
    }

    public ApiTask<P, R> finish(TaskCallback callback) {
        return onFinish(callback);
    }

    public void execute() {
        TaskRunner.execute(new task.ApiTask(owner) {
            @Override
            public void onApiStarted() {
                if (startCallback != null) {
                    startCallback.call();
                }
            }

            @Override
            public Object request() throws Exception {
                return callable.call(param);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onApiSuccess(Object result) {
                if (successConsumer != null) {
                    successConsumer.accept((R) result);
                }
            }

            @Override
            public void onApiFailure(Exception exception) {
                if (errorConsumer != null) {
                    errorConsumer.accept(exception);
                }
            }

            @Override
            public void onApiFinished() {
                if (finishCallback != null) {
                    finishCallback.call();
                }
            }
        });
    }
}
