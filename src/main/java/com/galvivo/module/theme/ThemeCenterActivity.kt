/*
 * Shows the theme list as a two-column grid with a back button and a title, filling in
 * BaseListActivity's hooks for layout, layout manager, card factory, request path, page size and
 * paging flags. parseResponse turns each response JSON into one theme card per entry. A
 * theme-selected card event redraws the whole grid. applySkin recolours the title bar and page
 * background from SkinManager.
 */
package com.galvivo.module.theme

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardHolder
import com.galvivo.adapter.core.CardItem
import com.galvivo.base.BaseListActivity
import com.galvivo.feature.skin.widget.SkinStatefulLayout
import com.galvivo.request.net.data.RespThemeCenter
import com.lxf.sncgzltzsxyx.R
import cardfactory.ThemeCardFactory
import apputil.AppContextHolder
import apputil.SkinHelper
import skin.SkinManager
import apphelper.ActivityStarter
import apphelper.JsonParser

class ThemeCenterActivity : BaseListActivity(), View.OnClickListener {
    private var backButton: ImageView? = null
    private var dividerView: View? = null
    private var stateLayout: SkinStatefulLayout? = null
    private var titleView: TextView? = null
    val views: MutableMap<Int, View> = LinkedHashMap()
    private var pendingTag = -1
    /**
     * Has no overridden callbacks; it is held in a field so the instance added in initViews is the
     * same one removed in onPause.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_center_list
    }

    override fun initViews() {
        this.dividerView = findViewById(R.id.tv_line)
        this.stateLayout = findViewById<SkinStatefulLayout>(R.id.layout_state)
        this.backButton = findViewById<ImageView>(R.id.image_back)
        this.backButton?.setOnClickListener(this)
        this.titleView = findViewById<TextView>(R.id.tv_title)
        this.titleView?.setText(R.string.theme_center)
        // listLayout comes from the base class and must already be set up here, because its
        // recyclerView is read without a null check.
        listLayout.recyclerView.addOnScrollListener(this.scrollListener)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Two cards per row.
        return GridLayoutManager(this, 2)
    }

    override fun getCardFactory(): CardFactory<*, out CardHolder<*>> {
        return ThemeCardFactory.getInstance()
    }

    /**
     * Returns an empty list when parsing yields null or the response has no data. Otherwise it
     * makes one TYPE_THEME card per entry, in response order, so three themes give three cards.
     */
    override fun parseResponse(json: String?): List<CardItem> {
        val items: MutableList<CardItem> = ArrayList()
        val respThemeCenter = JsonParser.getInstance().fromJson(json, RespThemeCenter::class.java)
        if (respThemeCenter != null && (respThemeCenter.data != null)) {
            // data is read again with !! on each step because it is a nullable property; the null
            // check above is what keeps these reads from throwing.
            for (i in 0 until respThemeCenter.data!!.size) {
                items.add(CardItem(ThemeCardFactory.TYPE_THEME, respThemeCenter.data!![i]))
            }
        }
        return items
    }

    override fun getRequestUrl(): String {
        return "/api/ex/v3/theme/list"
    }

    /**
     * The base class rebuilds first, then the adapter refreshes its data. Nothing happens if
     * listHelper or its adapter is null.
     */
    override fun reloadAdapter() {
        super.reloadAdapter()
        listHelper?.getAdapter()?.refreshData()
    }

    override fun onCardEvent(tag: Int, data: Any?, view: AbsCardItemView?) {
        // Only a theme selection redraws every card. All other card events are ignored here.
        if (tag == ThemeCardFactory.TAG_THEME_SELECTED) {
            listHelper?.getAdapter()?.notifyDataSetChanged()
        }
    }

    /**
     * Thirty items per page. The flags below turn paging on and pull-to-refresh off.
     */
    override fun getPageSize(): Int {
        return 30
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun supportsPaging(): Boolean {
        return true
    }

    override fun applySkin() {
        super.applySkin()
        this.dividerView?.setBackgroundColor(SkinManager.getInstance().getColor(AppContextHolder.getContext(), R.color.skin_default_page_title_divider_bg_color))
        this.titleView?.setTextColor(SkinManager.getInstance().getColor(AppContextHolder.getContext(), R.color.skin_default_maintitle_text_color))
        val imageView = this.backButton
        if (imageView != null) {
            val drawable: Drawable? = imageView.getDrawable()
            if (drawable != null) {
                // SRC_IN keeps only the icon's shape (its alpha) and fills it with the title text
                // colour, so the back arrow matches the title.
                drawable.setColorFilter(SkinManager.getInstance().getColor(AppContextHolder.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN)
            }
        }
        val skinStatefulLayout = this.stateLayout
        if (skinStatefulLayout != null) {
            SkinHelper.applyGradientBackground(skinStatefulLayout, R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color, R.id.skin_default_page_bg_gradient_direction, R.color.skin_default_page_bg_gradient_start, R.color.skin_default_page_bg_gradient_end)
        }
    }

    override fun onClick(v: View?) {
        // Only the back button registers this listener, so a click on it closes the screen.
        if (v?.getId() == R.id.image_back) {
            finish()
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
    }

    protected override fun onPause() {
        super.onPause()
        listLayout.recyclerView?.removeOnScrollListener(this.scrollListener)
    }

    companion object {
        fun start(activity: Context) {
            ActivityStarter.startActivity(activity, Intent(activity, ThemeCenterActivity::class.java))
        }
    }
}
