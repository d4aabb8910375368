// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), not served by any registry: logs each request and answer.
package me.hgj.jetpackmvvm.network.interceptor.logging

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

class LogInterceptor : Interceptor by HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
