/*
 * Turns (code, value) pairs from the progress flow into view-model updates: code 2 sets or shifts
 * the counter, code 5 adds one, and every pair is then republished.
 */
package com.obvinix.videoconverter.downloading.vm

import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppLogger

internal class LoadDataCollector(private val viewModel: DownloadingViewModelV2) :
    FlowCollector<Pair<Int, Int>> {

    private fun handleProgress(bp: Pair<Int, Int>) {
        if (bp.first == 2) {
            AppLogger.e("loadData: $bp, ${viewModel.downloadingCount}")
            // A non-negative value replaces the count; a negative one is a delta, so a count of 3
            // with (2, -1) gives 2.
            if (bp.second >= 0) {
                viewModel.updateCount(bp.second)
            } else {
                viewModel.updateCount(viewModel.downloadingCount + bp.second)
            }
        } else if (bp.first == 5) {
            AppLogger.e("loadData: $bp, ${viewModel.downloadingCount}")
            viewModel.updateCount(viewModel.downloadingCount + 1)
        }
        viewModel.progressLiveData.value = bp
    }

    override suspend fun emit(value: Pair<Int, Int>) {
        handleProgress(value)
    }
}
