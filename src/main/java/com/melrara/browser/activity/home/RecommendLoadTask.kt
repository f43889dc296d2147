/*
 * Loads system recommend items off the main thread and hands them to IntactSecondFragment's
 * RecommendView. doInBackground returns RecommendUtils.getSystemItems(), and onPostExecute casts
 * that result and posts an update to the view. It keeps a reference to the fragment for the task's
 * lifetime.
 */
package com.melrara.browser.activity.home

import com.melrara.api.task.TaskExecutor
import com.melrara.browser.R
import com.melrara.browser.activity.recommend.RecommendUtils
import com.melrara.browser.bean.RecommendItem
import com.melrara.browser.view.home.RecommendView

class RecommendLoadTask(private val fragment: IntactSecondFragment) : TaskExecutor.TaskCallback<Any?>() {
    override fun onPostExecute(o: Any?) {
        // Unchecked cast; a null result skips the update.
        val recommendList = o as List<RecommendItem>?
        super.onPostExecute(recommendList)
        val recommendView = fragment.view?.findViewById<RecommendView>(R.id.recommend_view)
        // Nothing is updated if the fragment's view is already gone.
        if (recommendList != null && recommendView != null) {
            val interesTask = Runnable {
                // The view is looked up again when the runnable runs, so a view destroyed by then
                // is skipped.
                fragment.view?.findViewById<RecommendView>(R.id.recommend_view)?.showAndUpdateContentView(
                        recommendList)
            } // 刷新数据
            fragment.requireView().findViewById<RecommendView>(R.id.recommend_view).post(interesTask)
        }
    }

    override fun doInBackground(): Any? {
        return RecommendUtils.getSystemItems()
    }

}
