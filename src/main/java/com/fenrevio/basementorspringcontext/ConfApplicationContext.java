package com.fenrevio.basementorspringcontext;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Static access to the Spring application context, for code that is not itself a bean. The
 * context hands itself in when it creates this component.
 */
@Component
public class ConfApplicationContext implements ApplicationContextAware {

    private static ApplicationContext context;

    /**
     * Returns null when the context is not started yet or holds no bean of the class, so callers
     * can test for an optional bean (e.g. one the host application provides).
     */
    public static <T> T getBean(Class<T> classe) {
        if (context == null) {
            return null;
        }
        try {
            return context.getBean(classe);
        } catch (NoSuchBeanDefinitionException ex) {
            return null;
        }
    }

    public static ApplicationContext getContext() {
        return context;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }
}
