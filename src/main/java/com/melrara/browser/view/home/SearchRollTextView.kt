/*
 * A TextSwitcher that shows a single line of search hint text. Each new text slides in from below
 * while the old one slides up, both over 300ms and over the height of the search bar. Text size,
 * colour and default text come from XML attributes with resource fallbacks. These are read in init
 * before the factory creates the child TextViews, so both children use them. While attached to a
 * window, the view listens on the default EventBus and switches to the message of each
 * SearchRollTextViewEvent on the main thread.
 */
package com.melrara.browser.view.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 上下滚动的textview
 */
class SearchRollTextView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null
) : TextSwitcher(mContext, attrs),
    ViewSwitcher.ViewFactory {

    /**
     * These defaults are set before init runs and are replaced by getAttr when the XML sets the
     * attribute.
     */
    private var mTextSize = ResourceUtils.getDimension2(R.dimen.text_size17)
    private var textColor = ResourceUtils.getColor(R.color.search_bar_edit_hint_color)
    private var defaultValue: String? = ResourceUtils.getString2(R.string.input_search_website)// 滚动文字
    private val animDuration = 300L // 动画时间

    /**
     * 获得我们所定义的自定义样式属性
     */
    private fun getAttr(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchRollTextView)
        mTextSize = typedArray.getDimension(R.styleable.SearchRollTextView_roll_text_size, mTextSize)
        textColor = typedArray.getColor(R.styleable.SearchRollTextView_roll_text_color, textColor)
        // Like size and colour, the default text is kept when the attribute is absent.
        defaultValue = typedArray.getString(R.styleable.SearchRollTextView_roll_text_default_value) ?: defaultValue
        typedArray.recycle()
    }

    /**
     * 设置字体大小
     */
    fun setTextSize(f: Float) {
        (currentView as? TextView)?.apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, f) }
        (nextView as? TextView)?.apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, f) }
    }

    /**
     * 随着text的切换，上下切换
     */
    private fun setAnim() {
        // Sliding by the full bar height moves the new text in from fully below and the old text
        // out fully above.
        val tv_height = ResourceUtils.getDimensionPixelOffset2(R.dimen.home_search_bar_height)
        val mAnimFromDownToUp = TranslateAnimation(0f, 0f, tv_height.toFloat(), 0f).apply {
            duration = animDuration
            interpolator = AccelerateInterpolator()
        }
        // in动画和out动画的配合
        inAnimation = mAnimFromDownToUp
        val mAnimFromUpToDown = TranslateAnimation(0f, 0f, 0f, -tv_height.toFloat()).apply {
            duration = animDuration
            interpolator = AccelerateInterpolator()
        }
        outAnimation = mAnimFromUpToDown
    }

    /**
     * setFactory calls this for each of the switcher's two children. It reads mTextSize and
     * textColor at that moment, so later changes need setTextSize.
     */
    override fun makeView(): View {
        val textView = TextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
            // 设置TextView的颜色
            setTextColor(textColor)
        }
        return textView
    }

    /**
     * 设置默认值
     */
    fun setDefaultValue(value: String) {
        // An empty value keeps the earlier default but still resets the shown text, with no slide
        // animation.
        if (!TextUtils.isEmpty(value)) {
            defaultValue = value
        }
        setCurrentText(defaultValue)
    }

    fun getText(): String {
        // Returns the visible child's text, or an empty string when no TextView is showing.
        return (currentView as? TextView)?.text?.toString() ?: ""
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach ties event delivery to the time the
        // view is on screen.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchRollTextViewEvent?) {
        // setText animates the change. A null event passes null text.
        setText(event?.msg)
    }

    /**
     * Posted on the default EventBus to change the rolling text.
     */
    data class SearchRollTextViewEvent(var msg: String): Serializable

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    init {
        // getAttr has to run before setFactory, because the children are created inside setFactory
        // with the current size and colour.
        getAttr(attrs)
        // 设置生成TextView的工厂
        setFactory(this)
        // 设置切换动画，一进一出
        setAnim()
        // 添加一开始显示的内容
        setCurrentText(defaultValue)
    }
}
