/*
 * Lays out a vertical zigzag of level badges inside a FrameLayout and joins their centres with
 * dashed lines. After setData stores the level list, setup computes one centre point per level
 * using the same margin rules that position the child views. It then adds a badge per level, a
 * lock icon under each non-current badge and a spacer after the last one. Even levels sit on the
 * left and odd ones on the right, except the first and last, which are centred; the taller current
 * item pushes later levels down. onDraw reads the stored points to draw trimmed connectors between
 * neighbours.
 */
package com.cyneren.wfx.module.view.widget.levelview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jalvador.comm.Logger
import com.cyneren.wfx.R
import com.cyneren.wfx.application.JalvadorApplication
import com.cyneren.wfx.bean.Level
import com.cyneren.wfx.comm.Utils

class LevelView : FrameLayout {

    /**
     * Number of levels, copied from the list size in setData (0 for a null list); every loop runs
     * over 0 until max.
     */
    private var max: Int = 0
    private var currentItemHeight: Int = 0
    private var lockSize: Int = 0
    private var lockSizeBig: Int = 0
    private var dp20: Int = 0
    private var dp30: Int = 0
    private var dp35: Int = 0
    private var dp76: Int = 0
    private var dp100: Int = 0
    private var currentLv = 0
    private var itemSize: Int = 0
    /**
     * Centre of each level's badge in this view's coordinates, indexed by level. confirmPoints
     * fills it and only reset clears it, so calling setup twice without reset appends a second
     * set.
     */
    private val points = ArrayList<PointF>()

    private var dataList: ArrayList<Level>? = null

    private val paint = Paint()
    /**
     * Reused by onDraw for every connector and reset before each one, because both getSegment and
     * moveTo/lineTo append to a path rather than replace it.
     */
    private val dstPath = Path()
    private val pathMeasure = PathMeasure()
    private val path = Path()


    /**
     * Blank child placed below the last badge and its lock, so the laid-out content extends one
     * itemSize past them.
     */
    private fun addEmptyView(topMargin: Int) {
        val emptyView = View(context)
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize)
        params.topMargin = topMargin
        addView(emptyView, params)
    }

    /**
     * Picks the badge background by mode: levels above the current one use the normal drawable,
     * all others the light one. The current level is wrapped in a 76dp-wide, 82dp-tall framed
     * container with the badge centred 5dp from its top. Other levels also add their lock view
     * here as a side effect, so the lock is added before the badge that the caller adds.
     */
    private fun getLevelView(lv: Int, mode: Int): View {
        val lvView = TextView(context)
        lvView.setBackgroundResource(if (mode == MODE_OVER_CURRENT) R.drawable.icon_level_normal else R.drawable.icon_level_light)
        lvView.gravity = Gravity.CENTER
        lvView.text = "LV$lv"
        lvView.setTextSize(12f)
        lvView.setTextColor(Color.WHITE)
        var params = LayoutParams(itemSize, itemSize)

        if (mode == MODE_CURRNET) {
            val fl = FrameLayout(context)
            fl.setBackgroundResource(R.drawable.icon_cur_level)
            params = LayoutParams(dp76, currentItemHeight)
            setOutParams(lv,params)
            fl.layoutParams = params

            val lvParams = LayoutParams(itemSize, itemSize)
            lvParams.gravity = Gravity.CENTER_HORIZONTAL
            lvParams.topMargin = Utils.dp2px(context, 5)
            fl.addView(lvView, lvParams)
            if(lv == max - 1){
                addEmptyView(params.topMargin + currentItemHeight + lockSize)
            }
            return fl
        } else {
            setOutParams(lv,params)
            lvView.layoutParams = params
            // getLockView returns null only for currentLv, and this branch never runs for it, so a
            // real view is always added.
            addView(getLockView(lv,itemSize)) // add lock icon
            if(lv == max - 1){
                addEmptyView(params.topMargin + itemSize + lockSize)
            }
            return lvView
        }
    }

    private fun getLockView(lv: Int, itemSize: Int): View?{
        if(lv == currentLv) return null

        val iv = ImageView(context)
        val params = LayoutParams(lockSize, lockSize)
        // Sets the lock's top 2dp below the badge's bottom edge and centres it on the badge's x,
        // using points from confirmPoints, which must run first.
        params.topMargin = points[lv].y.toInt() + itemSize / 2 + Utils.dp2px(context, 2)
        params.leftMargin = points[lv].x.toInt() - lockSize / 2

        var res = R.drawable.icon_lock_achieved
        // Since the current level already returned, this branch holds only for earlier levels;
        // later levels get the not-achieved icon at the bigger 28dp size.
        if (lv <= currentLv) {
            res = R.drawable.icon_lock_achieved
        } else {
            res = R.drawable.icon_lock_not_achieved
            params.height = lockSizeBig
            params.width = lockSizeBig
        }
        iv.layoutParams = params
        iv.setImageResource(res)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        return iv
    }

    private fun setOutParams(lv: Int, params: LayoutParams) {
        params.topMargin = getTopMargin(lv)
        // Even levels anchor left and odd levels anchor right, which produces the zigzag.
        val isLeft = lv % 2 == 0
        params.gravity = if (isLeft) Gravity.LEFT else Gravity.RIGHT
        if (isLeft) params.leftMargin = getLeftMargin(lv) else params.rightMargin = getRightMargin(lv)
    }

    /**
     * With 1dp = 1px and currentLv = 1: level 0 gets 35, level 1 gets 35 + 20 + 68 = 123, and
     * level 2 gets 35 + 20 + 82 + 20 + 68 = 225, which is the current item's bottom (123 + 82)
     * plus a 20 gap.
     */
    private fun getTopMargin(lv: Int): Int {

        var marginTop = dp35
        if (lv > 0) {
            marginTop += dp20
        } else if (lv == dataList!!.size) {
            marginTop += dp20
        }

        // levels after the current one are shifted by the taller current item instead of a regular one
        var index = lv
        // Level index is decremented so the current level counts once, as currentItemHeight +
        // dp20, rather than as a regular itemSize + dp20 step.
        if (lv > currentLv) {
            marginTop += currentItemHeight + dp20
            index--
        }
        return marginTop + (index * (itemSize + dp20))
    }

    private fun getLeftMargin(lv: Int): Int {
        // The first and last levels are centred on the screen width held in
        // JalvadorApplication.mWidth; all others sit 30dp from their side.
        if (lv==0 || lv == dataList!!.size - 1)
            return JalvadorApplication.mWidth / 2 - itemSize / 2
        else
            return dp30
    }

    private fun getRightMargin(lv: Int): Int {
        if (lv==0 || lv == dataList!!.size - 1)
            return JalvadorApplication.mWidth / 2 - itemSize / 2
        else
            return dp30
    }

    private fun getLVRequestValue(lv: Int): String {
        return "\u00a5${dataList?.get(lv)?.min_value}"
    }


    constructor(context: Context) : super(context) {
        init()
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        itemSize = Utils.dp2px(context, 48)
        dp35 = Utils.dp2px(context, 35)
        dp20 = Utils.dp2px(context, 20)
        dp30 = Utils.dp2px(context, 30)
        dp100 = Utils.dp2px(context, 100)
        dp76 = Utils.dp2px(context, 76)
        currentItemHeight = Utils.dp2px(context, 82)
        lockSize = Utils.dp2px(context, 24)
        lockSizeBig = Utils.dp2px(context, 28)
        // A FrameLayout skips onDraw by default; this flag lets the dashed connectors be drawn.
        setWillNotDraw(false)
        Logger.error("levelVIew", "isHardwareAccelerated==>" + isHardwareAccelerated())

        paint.color = Color.parseColor("#BFBFBF")
        // A grey 1px stroke with 5px dashes and 5px gaps, starting at phase 60.
        val effect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 60f)
        paint.pathEffect = effect
        paint.strokeWidth = 1f
        paint.style = Paint.Style.STROKE

    }

    fun reset(){
        removeAllViews()
        points.clear()
    }
    /**
     * Returns this so setup can be chained; setup must follow for anything to appear.
     */
    fun setData(dataList: ArrayList<Level>?): LevelView{
        this.dataList = dataList
        max = dataList?.size ?:0
        return this
    }

    fun setup(currentLv: Int) {
        // Without data nothing is laid out or drawn; the call is only logged.
        if (dataList==null){
            Logger.error("LEVEL VIEW","pls send me a dataList!!")
            return
        }
        this.currentLv = currentLv
        // Points must exist before the views are added, because getLockView reads them.
        confirmPoints()
        addLevelViews()
    }

    private fun confirmPoints(){
        val itemSize1 = itemSize/2
        val dp76Half = dp76/2
        for(i in 0..max -1 ){
            var point = PointF()
            val marginTop = getTopMargin(i)
            val isLeft = i%2 ==0
            // Padding is half of the item's width (38dp for the current level, 24dp otherwise) and
            // is used for both x and y. Example with 1dp = 1px and mWidth 360: level 0, not
            // current, has left margin 156, so x = 180 and y = 35 + 24 = 59.
            val pading = if (i == currentLv) dp76Half else itemSize1
            val x :Float
            if(isLeft){
                val leftMargin = getLeftMargin(i)
                x = leftMargin + pading.toFloat()
            }else{
                val rightMargin = getRightMargin(i)
                // For right-anchored levels, the centre is measured back from the right edge of
                // the screen width.
                x = (JalvadorApplication.mWidth - rightMargin - pading).toFloat()
            }
            val y = (marginTop + pading).toFloat()
            point.set(x,y)
            Logger.error("getLevelView",point.toString())
            points.add(point)
        }
    }

    private fun addLevelViews(){
        val max = this.max
        for (i in 0..max -1) {
            var mode = MODE_OVER_CURRENT
            if(i < currentLv){
                mode = MODE_PRE_CURRENT
            }else if(i == currentLv){
                mode = MODE_CURRNET
            }
            val levelView = getLevelView(i,mode)
            addView(levelView)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = itemSize/2
        for((i, _) in points.withIndex()){
            // The last point has no successor, so it gets no connector.
            if (i + 1 == points.size) break

            Logger.error("onDraw","i==>" + i)
            var offset1 = half
            var offset2 = half
            // Each end of a connector is trimmed by half the width of the badge it touches: 38dp
            // at the current level's container and 24dp elsewhere.
            if (i + 1 == currentLv){
                offset1 = half
                offset2 = dp76 / 2
            }else if (i == currentLv){
                offset1 = dp76 / 2
                offset2 = half
            }

            dstPath.reset()
            path.reset()
            val initP = points[i]
            val endP = points[i + 1]
            canvas.drawPath(onDrawConfigPath(endP, initP, offset1, offset2), paint)
        }

    }

    /**
     * Returns the segment from initP to endP with offset1 cut off the start and offset2 cut off
     * the end. The result is the reused path or dstPath, so it is valid only until the next call.
     */
    private fun onDrawConfigPath(endP: PointF, initP: PointF, offset1: Int, offset2: Int): Path {
        var initX = initP.x
        var initY = initP.y
        var endX = endP.x
        var endY = endP.y
        val isAndroidBelow4_4 = android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT

        if(isAndroidBelow4_4){

            // On API 19 and below, the segment is trimmed by hand. Each end moves along the line
            // by its offset scaled by dx/length and dy/length. For example, dx = 120, dy = 160 and
            // offset1 = 24 give a length of 200 and a ratio of 0.12, so the start moves 14.4 in x
            // and 19.2 in y.
            val lineLength = Math.sqrt( Math.pow( Math.abs(endX - initX).toDouble(), 2.0 ) + Math.pow( Math.abs(endY - initY).toDouble(), 2.0 )   )
            Logger.error("levelView","lineLength" + lineLength)
            val ratio = offset1 / lineLength
            val rdoffsetX = Math.abs(endX - initX).toDouble() * ratio
            val rdoffsetY = Math.abs(endY - initY).toDouble() * ratio
            val offset2_x = Math.abs(endX - initX) *  (offset2 / lineLength)
            val offset2_y = Math.abs(endY - initY) *  (offset2 / lineLength)

            if ( initX > endX ){
                initX -= rdoffsetX.toFloat()
                endX += offset2_x.toFloat()
            }else{
                endX -= offset2_x.toFloat()
                initX += rdoffsetX.toFloat()
            }
            // y is always moved downward at the start and upward at the end, which matches the
            // layout: each later level sits lower than the one before it.
            initY += rdoffsetY.toFloat()
            endY -= offset2_y.toFloat()
        }
        path.moveTo(initX, initY)
        path.lineTo(endX, endY)
        if(!isAndroidBelow4_4){
            pathMeasure.setPath(path, false)
            val length = pathMeasure.length
            // On newer APIs, PathMeasure extracts the part of the straight line between offset1
            // and length - offset2 into dstPath.
            pathMeasure.getSegment(offset1.toFloat(), length - offset2, dstPath, true)
            return dstPath
        }else{
            return path
        }
    }


    companion object {
        private val MODE_CURRNET = 1
        private val MODE_PRE_CURRENT = 2
        private val MODE_OVER_CURRENT = 3
    }
}
