/*
 * The first setData stores the data and calls onDataSet; later calls are ignored while the stored
 * data is non-null.
 */
package ru.pelraro.march.viewmodel

abstract class ViewModelWithData<V, T> : ViewModel<V>() {

    private var data: T? = null

    fun getData() : T = data!!

    fun setData(data: T) {
        if (this.data == null) {
            this.data = data
            onDataSet(data)
        }
    }

    open fun onDataSet(data: T) {

    }

}
