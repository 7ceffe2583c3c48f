/*
 * Declares an empty statistics interface that has no members yet.
 */
package com.selbelia.ils.statistic

interface StatisticApi {

}
