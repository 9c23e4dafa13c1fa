/*
 * Base presenter that holds one attached view and an optional weakly held stat provider. It also
 * supplies a transformer that runs a Flowable's upstream work on the io scheduler and delivers its
 * results on the Android main thread.
 */
package com.solvino.qichebaojia.lib.app.base;

import com.solvino.qichebaojia.lib.userbehavior.StatProvider;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends BaseView> {
    private T view;
    private WeakReference<StatProvider> statProviderRef;

    public BasePresenter() {
    }

    public BasePresenter(StatProvider statProvider) {
        this.statProviderRef = new WeakReference<>(statProvider);
    }

    public void attachView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    /**
     * Nothing is released here; the view set by attachView stays referenced.
     */
    public void detach() {

    }

    public <Stream> FlowableTransformer<Stream, Stream> ioToMainTransformer() {
        return new FlowableTransformer<Stream, Stream>() {
            @Override
            public Publisher<Stream> apply(@NonNull Flowable<Stream> upstream) {
                // subscribeOn decides where the upstream runs and observeOn decides where
                // downstream callbacks run; apply it to a Flowable with compose().
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public StatProvider getStatProvider() {
        return statProviderRef == null ? null : statProviderRef.get();
    }
}
