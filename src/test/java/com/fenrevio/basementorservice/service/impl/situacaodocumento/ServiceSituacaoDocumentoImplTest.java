package com.fenrevio.basementorservice.service.impl.situacaodocumento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Fiscal-document master data, document situations: the SEFAZ status of a note (as an NF-e
 * received from the POS carries it) gives its situation: authorized in time or late is regular,
 * cancelled in time or late is cancelled, any denial is denied, an unknown status is regular.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSituacaoDocumentoImplTest {

    @Autowired
    ServiceSituacaoDocumentoImpl service;

    /** The situation row of the code, created when the table has none. */
    private void situacao(EnumConstSituacaoDocumento tipo) {
        if (service.get(tipo) == null) {
            SituacaoDocumento s = new SituacaoDocumento();
            s.setCodigo(tipo.getValue());
            service.saveOrUpdate(s);
        }
    }

    @Test
    void situationByNoteStatus() {
        situacao(EnumConstSituacaoDocumento.REGULAR);
        situacao(EnumConstSituacaoDocumento.CANCELADO);
        situacao(EnumConstSituacaoDocumento.DENEGADO);

        assertEquals("00", service.getByCodigo(100).getCodigo());
        assertEquals("00", service.getByCodigo(150).getCodigo());
        assertEquals("02", service.getByCodigo(101).getCodigo());
        assertEquals("02", service.getByCodigo(151).getCodigo());
        assertEquals("04", service.getByCodigo(110).getCodigo());
        assertEquals("04", service.getByCodigo(302).getCodigo());
        assertEquals("00", service.getByCodigo(999).getCodigo());
    }
}
