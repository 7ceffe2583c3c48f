/*
 * Holds the fields of one push message. Every property is nullable and defaults to null, so an
 * instance can be built from any subset, such as only id and content.
 */
package com.selbelia.ils.service.beans

data class PushMessageBean(

    val id: String? = null,

    val isSilent: Boolean? = null,

    val title: String? = null,

    val content: String? = null,

    val action: String? = null,

    val url: String? = null,

    val pushStyle: Int? = null,

    val iconUrl: String? = null,

    val imageUrl: String? = null,

    val customId: String? = null,

    val params: String? = null,

    val analytics: String? = null,

    val extensions: String? = null,
)
