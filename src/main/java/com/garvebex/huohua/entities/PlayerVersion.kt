package com.garvebex.huohua.entities

/**
 * 播放器版本描述
 */
data class PlayerVersion(var version: String, var url: String)
