/*
 * Gives presenters one CompositeDisposable that collects every Rx subscription they start, either
 * through addDisposable or in the onSubscribe of the inner observer bases. clear() disposes the
 * current subscriptions but leaves the container usable, while dispose() also disposes anything
 * added later right away.
 */
package com.cyvobex.ui_core.ui.presenter

import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter() {

    private val disposables: CompositeDisposable = CompositeDisposable()

    open fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    open fun clear() {
        disposables.clear()
    }

    open fun dispose() {
        disposables.dispose()
    }

    abstract inner class ManagedObserver<T> : Observer<T> {

        override fun onSubscribe(disposable: Disposable) {
            disposables.add(disposable)
        }

        override fun onComplete() {}
    }

    abstract inner class ManagedSingleObserver<T> : SingleObserver<T> {

        override fun onSubscribe(disposable: Disposable) {
            disposables.add(disposable)
        }
    }

}
