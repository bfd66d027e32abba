/*
 * setValue raises a shared atomic flag, and each observer passed to observe is wrapped so that it
 * fires only if it lowers that flag first.
 */
package com.oracle.obi.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData that delivers each new value once, to one observer.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * compareAndSet clears it atomically, so two wrapped observers never both take one value.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}
