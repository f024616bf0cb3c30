/*
 * Starts the whole Spring context from SpringConfig and reads the mapped entity metadata through
 * ServiceHibernateImpl. The list must include Cidade and LogError and be sorted by descricao; the
 * bean from ConfApplicationContext must equal the one Context.get resolves, and Cidade's id
 * property must be reported by name.
 */
package com.fenrevio.basementorspringcontext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementorlogacoes.model.LogError;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.model.reflection.ClassInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The whole context starts on Firebird, and the example host's service reads the mapped entities
 * back from it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ContextStartTest {

    @Autowired
    ServiceHibernateImpl serviceHibernate;

    @Test
    void mappedEntitiesAreReadFromTheRunningContext() {
        List<ClassInfo> infos = serviceHibernate.getMappedClassInfo();
        List<String> names = infos.stream().map(ClassInfo::getName).collect(Collectors.toList());
        assertTrue(names.contains(Cidade.class.getCanonicalName()));
        assertTrue(names.contains(LogError.class.getCanonicalName()));
        // Pairwise check that each descricao is not greater than the next one; an empty or
        // one-element list passes.
        for (int i = 1; i < infos.size(); i++) {
            assertTrue(infos.get(i - 1).getDescricao().compareTo(infos.get(i).getDescricao()) <= 0);
        }
        // Both lookups must resolve the same bean from the running context.
        assertEquals(ConfApplicationContext.getBean(ServiceHibernateImpl.class), Context.get(ServiceHibernateImpl.class));
        assertEquals("identificador", serviceHibernate.getIdProperty(Cidade.class));
    }
}
