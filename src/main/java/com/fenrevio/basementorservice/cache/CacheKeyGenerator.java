package com.fenrevio.basementorservice.cache;

import java.lang.reflect.Method;
import java.util.Objects;

import org.springframework.cache.interceptor.KeyGenerator;

public class CacheKeyGenerator implements KeyGenerator {

    @Override
    public Object generate(Object target, Method method, Object... params) {
        String st = "";
        st = st + method.getDeclaringClass().getName();
        st = st + method.getName();
        st += Objects.hash(params);
        return st;
    }

}
