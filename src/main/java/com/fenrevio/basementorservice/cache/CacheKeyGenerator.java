/*
 * Builds cache keys from the declaring class name joined to the method name, plus the call's
 * arguments; the target instance is ignored.
 */
package com.fenrevio.basementorservice.cache;

import java.lang.reflect.Method;
import org.springframework.cache.interceptor.SimpleKey;

import org.springframework.cache.interceptor.KeyGenerator;

public class CacheKeyGenerator implements KeyGenerator {

    @Override
    public Object generate(Object target, Method method, Object... params) {
        String st = "";
        st = st + method.getDeclaringClass().getName();
        st = st + method.getName();
        return new SimpleKey(st, params);
    }

}
