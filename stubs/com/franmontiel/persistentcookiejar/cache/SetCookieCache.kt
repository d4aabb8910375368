// Stand-in for PersistentCookieJar (com.franmontiel), not served by any registry: the jar's memory,
// where a new cookie replaces one of the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    /**
     * Unlike the library, this key ignores the secure and host-only flags.
     */
    fun addAll(newCookies: Collection<Cookie>) = newCookies.forEach { cookies["${it.name}|${it.domain}|${it.path}"] = it }

    fun removeAll(oldCookies: Collection<Cookie>) = cookies.values.removeAll(oldCookies.toSet())

    override fun iterator() = cookies.values.iterator()
}
