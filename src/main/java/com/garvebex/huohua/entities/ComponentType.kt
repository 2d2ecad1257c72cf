package com.garvebex.huohua.entities

/**
 * 组件类型定义
 */
data class ComponentType(var type: String, var name: String, var unzip: Boolean)
