/*
 * Null by default, and then requests carry only their own parameters.
 */
package com.galvivo.request.utils

/** Holds what gives the parameters that every request to the app's server carries. */
object RequestParams {
    var provider: (() -> Map<String, String>)? = null
}
