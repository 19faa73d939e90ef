/*
 * Runs a touch test against a countdown: once the view is wired, a message with what 0 fires every
 * second, lowering BorderTouchView's secondsLeft and redrawing its text. When the border view
 * reports a click on test_yes, a message with what 1 carries normalState to handleState after 600
 * ms, which reports a normal result to CheckTouchActivity. If the countdown drops below zero,
 * abnormalState is reported instead. From 20 seconds left, a back button appears that also reports
 * an abnormal result and closes the activity.
 */
package app.check.fingerprint

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import app.check.callback.ViewClickCallback
import app.media.AppUtils
import com.melvenia.gk.R
import com.melvenia.gk.check.activity.CheckTouchActivity
import com.melvenia.gk.check.view.BorderTouchView

/**
 * 触摸测试碎片
 */
class TouchTestFragment : BaseFragment(), ViewClickCallback {

    private val tag = "TouchTestFragment"
    /**
     * State codes passed as msg.arg1 and to handleState; only normalState and abnormalState are
     * sent from this class.
     */
    private val borderShowState = 1
    private val borderHideState = 2
    private val normalState = 3
    private val abnormalState = 4

    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    // If the fragment's view or the border is gone, the tick returns without
                    // rescheduling, which ends the countdown.
                    if (view?.findViewById<View>(R.id.touch_border) == null) return
                    val borderTouchView = requireView().findViewById<BorderTouchView>(R.id.touch_border)
                    borderTouchView.secondsLeft--
                    if (requireView().findViewById<BorderTouchView>(R.id.touch_border).secondsLeft <= 20) {
                        // The back button shows once 20 or fewer seconds remain; for example,
                        // secondsLeft 21 becomes 20 on this tick, so the button appears.
                        requireView().findViewById<View>(R.id.iv_back).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.iv_back).visibility = View.GONE
                    }
                    // At 0 the text is still refreshed and one more tick is scheduled; the next
                    // tick lowers it to -1 and reports abnormalState without rescheduling.
                    if (requireView().findViewById<BorderTouchView>(R.id.touch_border).secondsLeft >= 0) {
                        requireView().findViewById<BorderTouchView>(R.id.touch_border).refreshText()
                        sendEmptyMessageDelayed(0, 1000L)
                    } else {
                        msg.arg1 = abnormalState
                        handleState(msg.arg1)
                    }
                }
                1 ->
                    handleState(msg.arg1)
            }
        }
    }

    override fun onViewClick(view: View?) {
        // Only a click on test_yes counts, and the result is reported 600 ms later through the
        // handler rather than directly.
        if (view != null && view.id == R.id.test_yes) {
            val message = Message.obtain()
            message.what = 1
            message.arg1 = normalState
            handler.sendMessageDelayed(message, 600L)
        }
    }

    override fun initView(view: View?) {
        // Lookups use the fragment's own view, not the parameter; if it is null, no listeners are
        // attached, yet the countdown still starts.
        val imageBack = this.view?.findViewById<ImageView>(R.id.iv_back)
        imageBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activity = activity
                if (activity is CheckTouchActivity) {
                    // Records the abnormal-touch result before finishing the activity with the
                    // back transition.
                    activity.setCheckResult("触摸异常")
                }
                getActivity()?.finish()
                AppUtils.overrideBackAnim(getActivity())
            }
        })
        val borderView = this.view?.findViewById<BorderTouchView>(R.id.touch_border)
        borderView?.setOnTouchChangedListener(this)
        // The first tick comes after one second, and each tick schedules the next while
        // secondsLeft stays at or above 0.
        handler.sendEmptyMessageDelayed(0, 1000L)
    }

    fun handleState(state: Int) {
        // Border states only toggle the border's visibility; normal and abnormal states report
        // their result only when the host is CheckTouchActivity, and otherwise nothing happens.
        if (state == borderShowState) {
            val touchBorder = view?.findViewById<BorderTouchView>(R.id.touch_border)
            touchBorder?.visibility = View.VISIBLE
        } else if (state == borderHideState) {
            val touchBorder = view?.findViewById<BorderTouchView>(R.id.touch_border)
            touchBorder?.visibility = View.GONE
        } else if (state == normalState) {
            val activity = activity
            if (activity is CheckTouchActivity) {
                activity.setCheckResult("正常")
            }
        } else if (state == abnormalState) {
            val activity = activity
            if (activity is CheckTouchActivity) {
                activity.setCheckResult("触摸异常")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.touch

    override fun initData() {
    }
}
