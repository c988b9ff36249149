/*
 * Gives view models IO coroutines that are cancelled together in onCleared, plus helpers that
 * write to LiveData exposed as read-only.
 */
package com.melbelix.galberio.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base class for view models; tracks launched IO jobs and cancels them when cleared
 */
abstract class BaseViewModel: ViewModel() {
    private val jobs: MutableList<Job> = mutableListOf()

    protected fun launchNewIOJob(block: suspend CoroutineScope.() -> Unit): Job {
        // The fresh Job becomes the coroutine's parent instead of viewModelScope's job, so only
        // the explicit cancel in onCleared stops it.
        return viewModelScope.launch(createJob() + Dispatchers.IO, block = block)
    }

    private fun createJob(): CompletableJob = Job().also { newJob -> jobs.add(newJob) }

    override fun onCleared() {
        super.onCleared()
        jobs.forEach { job ->
            job.cancel()
        }
        jobs.clear()
    }

    /**
     * After the smart cast, this calls MutableLiveData's own postValue rather than recursing,
     * which is safe from IO threads; a plain LiveData is left unchanged.
     */
    protected fun <T> LiveData<T>.postValue(value: T) {
        when (this) {
            is MutableLiveData<T> -> postValue(value)
        }
    }

    /**
     * setValue must run on the main thread.
     */
    protected fun <T> LiveData<T>.setToDefault() {
        when (this) {
            is MutableLiveData<T> -> setValue(null)
        }
    }
}
