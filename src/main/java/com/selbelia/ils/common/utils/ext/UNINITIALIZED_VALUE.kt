/*
 * Declares a singleton object with no members, distinct by identity from any other value.
 */
package com.selbelia.ils.common.utils.ext

object UNINITIALIZED_VALUE
