// Stand-in for androidx.work.RxWorker (work-rxjava2, not served; work-runtime 2.7.1 is on the class
// path): runs createWork() on the io scheduler and completes the worker's future with its result.
package androidx.work;

import android.content.Context;

import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {
    private Disposable disposable;

    public RxWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    public abstract Single<Result> createWork();

    @Override
    public ListenableFuture<Result> startWork() {
        final SettableFuture<Result> future = SettableFuture.create();
        // Library RxWorker subscribes on getBackgroundScheduler(), WorkManager's background
        // executor by default, not Schedulers.io().
        disposable = createWork()
                .subscribeOn(Schedulers.io())
                .subscribe(future::set, future::setException);
        return future;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        if (disposable != null) disposable.dispose();
    }
}
