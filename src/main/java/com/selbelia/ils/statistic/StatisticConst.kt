/*
 * Holds the string names used in statistics reporting: Event values name the reported event, and
 * Key values name entries in its params map. PageInfoReporter, for instance, sends BIZ_DURATION
 * with BIZ_START_TIME or BIZ_END_TIME plus the BIZ_ page keys.
 */
package com.selbelia.ils.statistic

object StatisticConst {

    /**
     * Only the string values get reported, so changing a value changes the recorded event name,
     * while renaming a constant does not.
     */
    object Event {
        // 业务发生事件
        const val BIZ_CLICK = "biz_click"

        // 业务暴露事件
        const val BIZ_EXPOSE = "biz_expose"

        // 业务停留时长统计
        const val BIZ_DURATION = "biz_duration"

        // 业务耗时统计
        const val TIME_CONSUME = "time_consume"

        // api业务日志测试
        const val API_AUTH_CODE = "api-auth-code"


        const val H5_PAGE_LOG = "h5_page_log"
    }

    /**
     * Keys used in one params map must have distinct values, because mapOf keeps the last entry
     * for a repeated key.
     */
    object Key {

        // 业务id
        const val BIZ_ID = "biz_id"

        // 业务名称
        const val BIZ_NAME = "biz_name"

        // 业务url
        const val BIZ_URL = "biz_url"

        // 业务tag
        const val BIZ_TAG = "biz_tag"

        // 业务code
        const val BIZ_CODE = "biz_code"

        // 业务source
        const val BIZ_SOURCE = "biz_source"

        // 业务分类
        const val BIZ_CATEGORY = "biz_category"

        // 用户所属组织id
        const val USER_ORG_ID = "user_org_id"

        // 用户所属组织名称
        const val USER_ORG_NAME = "user_org_name"

        // 业务开始时间
        const val BIZ_START_TIME = "biz_start_time"

        // 业务结束时间
        const val BIZ_END_TIME = "biz_end_time"

        // 用户id,emp_id
        const val USER_ID = "user_id"

        // 用户工号
        const val USER_NO = "user_no"


        const val ID = "id"
        const val DATA = "data"
        const val RET = "ret"
        const val CONSUME = "consume"

    }
}
