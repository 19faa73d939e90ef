/*
 * Runs a screen test that fills a view with one of six colors and lets the user step through them
 * by horizontal swipes, with a row of six dots marking the current color. Touch-down records the
 * start x and shows the dots. Touch-up compares x to move the shared screenIndex one step,
 * recolors the view through applyScreenColor and redraws the dots through updatePointIndicator.
 * Swiping left past the last color reveals screenContainer, whose six buttons report their own
 * label text to CheckScreenActivity as the result. showScreen, driven by handler messages, is a
 * second way to advance the same screenIndex.
 */
package app.check.fingerprint

import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.AppUtils
import app.media.DisplayUtil
import com.melvenia.gk.R
import com.melvenia.gk.check.activity.CheckScreenActivity

/**
 * LCD 屏幕测试碎片
 */
class LcdTestFragment : BaseFragment(), View.OnTouchListener {

    /** 三点 */
    lateinit var ivThree: ImageView

    /** 四点 */
    lateinit var ivFour: ImageView

    /** 五点 */
    lateinit var ivFive: ImageView

    /** 六点 */
    lateinit var ivSix: ImageView

    /** 指示点布局 */
    lateinit var pointLayout: LinearLayout

    /**
     * Dots in indicator order, filled by initView; a dot's position in this list is the index that
     * updatePointIndicator compares against.
     */
    val pointViews = ArrayList<ImageView>()

    /**
     * 检测结果按钮点击事件
     */
    var buttonListener = object : View.OnClickListener {
        // The result sent is the clicked button's text, so the host must be CheckScreenActivity
        // and each registered view must be a Button, or the casts throw ClassCastException.
        override fun onClick(v: View?) {
            val btn = v as Button
            (activity as CheckScreenActivity).setCheckResult(btn.text.toString())
        }
    }

    /** 点击时的X轴坐标 */
    var touchDownX = 0f
    /**
     * These are color resource ids, not color values; applyScreenColor resolves them. Indices 0 to
     * 5 are the only values screenIndex may hold when it is used to index this array.
     */
    private val screenColors =
            intArrayOf(R.color.deepRed, R.color.blue, R.color.green, R.color.deepGray, R.color.white, R.color.black)
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            //下一个屏幕
            showScreen(msg.arg1)
        }
    }

    /** 当前屏幕索引 */
    private var screenIndex = 0

    /**
     * 切换到下一个屏幕
     *
     * @param arg 消息参数
     */
    fun showScreen(arg: Int) {
        // Shows the color at the current screenIndex and then moves screenIndex forward, so
        // successive calls walk the list. The modulus of size + 1 gives seven positions: 0 to 5
        // show a color and 6 is the result step. For example, screenIndex 3 gives pos 3, which
        // shows deepGray with dot 3 and leaves screenIndex at 4. screenIndex 6 gives pos 6, which
        // pulls screenIndex back to 5, keeps dot 5 and reveals screenContainer.
        var pos = screenIndex
        screenIndex++
        pos %= screenColors.size + 1
        if (pos == 0) {
            updatePointIndicator(pos)
            applyScreenColor(screenColors[pos])
        } else if (pos == screenColors.size) {
            // Clamps screenIndex to the last color, so a later swipe right steps back from black.
            screenIndex = screenColors.size - 1
            updatePointIndicator(screenIndex)
            screenContainer.visibility = View.VISIBLE
        } else {//显示纯色屏幕
            applyScreenColor(screenColors[pos])
            updatePointIndicator(pos)
        }
    }

    lateinit var colorView: View
    lateinit var lcdText: View
    lateinit var screenContainer: View

    lateinit var slideImage: ImageView
    lateinit var slideText: TextView

    override fun getLayoutId(): Int = R.layout.test_item

    override fun initData() {
        // Paints the first color, since screenIndex starts at 0. It needs colorView, so it must
        // run after initView has assigned it.
        applyScreenColor(screenColors[screenIndex])
    }

    override fun initView(view: View?) {
        // With no view, every lateinit view stays unassigned, and later use in onTouch or
        // applyScreenColor throws UninitializedPropertyAccessException.
        if (view == null) return
        colorView = view.findViewById(R.id.lcd_color)
        lcdText = view.findViewById(R.id.lcd_text)
        screenContainer = view.findViewById(R.id.screen_container)
        slideImage = view.findViewById(R.id.iv_slide)
        slideText = view.findViewById(R.id.tv_slide)
        // Started only after slideImage and slideText are found, because its end listener hides
        // both.
        startSlideAnimation()
        colorView.setOnTouchListener(this)

        pointOne = view.findViewById(R.id.iv_one)
        pointTwo = view.findViewById(R.id.iv_two)
        ivThree = view.findViewById(R.id.iv_three)
        ivFour = view.findViewById(R.id.iv_four)
        ivFive = view.findViewById(R.id.iv_five)
        ivSix = view.findViewById(R.id.iv_six)
        pointLayout = view.findViewById(R.id.ll_point)

        // This order fixes which dot each screenIndex lights: index 0 is pointOne, through index
        // 5, which is ivSix.
        pointViews.add(pointOne)
        pointViews.add(pointTwo)
        pointViews.add(ivThree)
        pointViews.add(ivFour)
        pointViews.add(ivFive)
        pointViews.add(ivSix)

        // All six result buttons share one listener, and each button's text is the result value.
        view.findViewById<Button>(R.id.btn_implode).setOnClickListener(buttonListener)
        view.findViewById<Button>(R.id.btn_dropped).setOnClickListener(buttonListener)
        view.findViewById<Button>(R.id.btn_backlight_old).setOnClickListener(buttonListener)
        view.findViewById<Button>(R.id.btn_backlight).setOnClickListener(buttonListener)
        view.findViewById<Button>(R.id.btn_old).setOnClickListener(buttonListener)
        view.findViewById<Button>(R.id.btn_normal).setOnClickListener(buttonListener)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action = event?.action
        // When event is null, action is null and no branch runs, so the !! calls inside the
        // branches only see a non-null event. ACTION_MOVE and all other actions change nothing.
        when (action) {
            MotionEvent.ACTION_UP -> {
                pointLayout.visibility = View.GONE
                slideImage.clearAnimation()
                slideImage.visibility = View.GONE
                slideText.visibility = View.GONE
                val moveX = event!!.x
                // A move right steps back one color; at index 0 it stops and shows a toast asking
                // the user to swipe left to the last screen.
                if (moveX > touchDownX) {//向右滑动
                    screenContainer.visibility = View.GONE
                    if (screenIndex > 0) {
                        screenIndex--
                        screenContainer.visibility = View.GONE
                        applyScreenColor(screenColors[screenIndex])
                    } else {
                        AppUtils.showShortToast(activity, "请往左滑到最后一张")
                    }
                } else if (moveX < touchDownX) {//向左滑动
                    // A move left steps forward; at the last color (index 5) it stays there and
                    // shows screenContainer instead. If the up x equals the down x, neither branch
                    // runs, but the dots are still hidden and redrawn.
                    if (screenIndex < screenColors.size - 1) {
                        screenIndex++
                        screenContainer.visibility = View.GONE
                        applyScreenColor(screenColors[screenIndex])
                    } else {
                        screenContainer.visibility = View.VISIBLE
                    }
                }
                updatePointIndicator(screenIndex)
            }
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event!!.x
                pointLayout.visibility = View.VISIBLE
            }
        }
        // Returning true consumes ACTION_DOWN, which Android requires for the view to receive the
        // matching ACTION_UP.
        return true
    }


    fun startSlideAnimation() {
        // Slides the hint image 200 dp to the left while fading it to half opacity, both over
        // three seconds; the dp distance is converted to pixels for the current display.
        val translate = TranslateAnimation(0f,
                -AppUtils.toFloatSafe(DisplayUtil.getInstance().dpToPx(activity, 200f)),
                0f, 0f)
        translate.duration = 3000L

        val alpha = AlphaAnimation(1f, 0.5f)
        alpha.duration = 3000L

        // false means each child animation keeps its own interpolator instead of sharing the
        // set's.
        val set = AnimationSet(false)
        set.addAnimation(translate)
        set.addAnimation(alpha)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Hides the hint once it finishes; a touch-up may already have hidden it and
                // cleared the animation.
                slideImage.visibility = View.GONE
                slideText.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        slideImage.startAnimation(set)
    }

    /**
     * 应用屏幕的颜色
     *
     * @param color 颜色
     */
    @Suppress("DEPRECATION")
    fun applyScreenColor(color: Int) {
        // The color id is resolved to a value here: API 23 and up use the overload that takes a
        // theme, passed as null, and older versions use the single-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            colorView.setBackgroundColor(resources.getColor(color))
        } else {
            colorView.setBackgroundColor(resources.getColor(color, null))
        }
    }

    /**
     * 更新指点的指示器
     *
     * @param index 选中的索引
     */
    fun updatePointIndicator(index: Int) {
        // Draws the filled dot at index and the bordered dot at all others; an index outside 0 to
        // 5 leaves every dot bordered.
        var i = 0
        for (view in pointViews) {
            if (i == index) {
                view.setImageResource(R.drawable.gray_piont)
            } else {
                view.setImageResource(R.drawable.gray_border_point)
            }
            i++
        }
    }

    private lateinit var pointOne: ImageView
    private lateinit var pointTwo: ImageView

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
