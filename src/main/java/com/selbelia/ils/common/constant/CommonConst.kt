/*
 * Holds shared string constants: project and app names, a default marker, and the key names used
 * for id, title, url, password, from, key, data, img and text entries.
 */
package com.selbelia.ils.common.constant

object CommonConst {

    const val projectName = "ils"

    const val appName = "app"

    const val defaultValue="default"



    const val idKey = "id"
    const val titleKey = "title"
    const val urlKey = "url"
    const val passwordKey = "password"


    const val fromKey = "from"

    const val keyName ="key"

    const val dataKey ="data"

    const val imageKey ="img"

    const val textKey ="text"



}
