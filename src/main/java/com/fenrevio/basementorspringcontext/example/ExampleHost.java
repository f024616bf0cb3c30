package com.fenrevio.basementorspringcontext.example;

import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.model.reflection.ClassInfo;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host application's part: starts the service layer's Spring context on the database of
 * basementor.properties, asks the Hibernate service for the mapped entities and prints them.
 */
public class ExampleHost {

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SpringConfig.class)) {
            ServiceHibernateImpl service = context.getBean(ServiceHibernateImpl.class);
            int count = 0;
            for (ClassInfo info : service.getMappedClassInfo()) {
                System.out.println(info.getName() + " - " + info.getDescricao());
                count++;
            }
            System.out.println(count + " mapped entities");
        }
    }
}
