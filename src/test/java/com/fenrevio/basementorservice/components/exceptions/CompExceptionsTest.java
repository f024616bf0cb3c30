/*
 * Checks how CompExceptions turns exceptions into user messages. A state is saved with a city that
 * references it, so deleting the state fails. process must mark that failure as formatted and give
 * the linked-record sentence, and the state must still be readable afterwards. The project's own
 * exceptions keep their formatted message, and a plain exception's message passes through
 * unchanged.
 */
package com.fenrevio.basementorservice.components.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Rule for deletes: a record still referenced by another one is refused by the database, and CompExceptions
 * turns that refusal into the user's message; the project's own exceptions keep their formatted message.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompExceptionsTest {

    @Autowired
    CompExceptions comp;

    @Autowired
    ServiceUnidadeFederativaImpl serviceUf;

    @Autowired
    ServiceCidadeImpl serviceCidade;

    @Test
    void referencedRecordIsNotDeletedAndTheUserIsToldWhy() {
        // A unique value keeps the city's description and code from clashing with existing rows.
        String u = FixturesGestao.unico();
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("TX");
        uf.setDescricao("Estado " + u);
        UnidadeFederativa salva = serviceUf.saveOrUpdate(uf);
        Cidade cidade = new Cidade();
        cidade.setDescricao("Cidade " + u);
        cidade.setCodIbgeCompleto(u);
        cidade.setUf(salva);
        serviceCidade.saveOrUpdate(cidade);

        // The delete must throw, since the city saved above still refers to the state.
        RuntimeException ex = assertThrows(RuntimeException.class, () -> serviceUf.delete(serviceUf.get(salva.getIdentificador())));
        CompExceptions.Data data = comp.process(ex);
        assertTrue(data.isFormatted());
        // Only the start is compared, so detail after the sentence is allowed; the full message is
        // shown if the check fails.
        assertTrue(data.getFormattedMessage().startsWith("Este registro está vinculado a outro cadastro e não pode ser excluído ou alterado."),
                data.getFormattedMessage());
        // The failed delete must leave the row in place.
        assertNotNull(serviceUf.get(salva.getIdentificador()));

        CompExceptions.Data propria = comp.process(new ExceptionInvalidData("E.GEN.000023"));
        assertTrue(propria.isFormatted());
        assertEquals(new ExceptionInvalidData("E.GEN.000023").getFormattedMessage(), propria.getFormattedMessage());
        // An exception with no project format comes back with its own message as is.
        assertEquals("sem formato", comp.process(new IllegalStateException("sem formato")).getFormattedMessage());
    }
}
