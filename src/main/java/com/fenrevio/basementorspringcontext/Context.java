package com.fenrevio.basementorspringcontext;

/**
 * Short name for the bean look-up of ConfApplicationContext.
 */
public class Context {

    private Context() {
    }

    public static <T> T get(Class<T> classe) {
        return ConfApplicationContext.getBean(classe);
    }
}
