package com.garvebex.huohua.entities

/**
 * 计时器描述类
 */
data class TimeCount(var count: Int, var start: Boolean, var complete: Boolean)
