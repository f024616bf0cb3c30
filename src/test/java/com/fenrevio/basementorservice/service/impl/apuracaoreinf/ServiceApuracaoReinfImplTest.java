/*
 * Runs the Reinf assessment for a new company that has no documents and checks that every event
 * list it returns is empty. It also checks that an input without a period is refused with an
 * invalid-data exception. Finally, it builds unidentified 4020 items for an active and an inactive
 * company and expects one item and one message.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.apuracaoreinf.web.DTOApuracaoReinf;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Reinf assessment: the assessment of a period reads every source (third-party and own notes,
 * RPS, settlements, cooperative distributions) and answers each event's items; a period is
 * required; manual items are offered only for active companies.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceApuracaoReinfImplTest {

    @Autowired
    ServiceApuracaoReinfImpl serviceApuracao;

    @Autowired
    ServiceEmpresaImpl serviceEmpresa;

    @Test
    void assessmentOfAPeriodWithoutDocuments() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        OpcoesContabeis opcoes = DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        DTOApuracaoReinf dados = new DTOApuracaoReinf();
        // The period is today and no notes are filtered as withheld. A company created just now
        // has nothing to assess, so the four lists below are expected to be empty.
        dados.setPeriodo(new Date());
        dados.setFiltrarNotasRetidas((short) 0);
        DTOApuracaoReinf r = serviceApuracao.apurar(dados, empresa.getGrupoEmpresa(), opcoes, empresa);
        assertTrue(r.getItens2010().isEmpty());
        assertTrue(r.getItens2020().isEmpty());
        assertTrue(r.getItensReinf4010().isEmpty());
        assertTrue(r.getItensReinf4020().isEmpty());

        // No period is set; this is the only difference from the call above.
        DTOApuracaoReinf semPeriodo = new DTOApuracaoReinf();
        assertThrows(ExceptionInvalidData.class, () -> serviceApuracao.apurar(semPeriodo, empresa.getGrupoEmpresa(), opcoes, empresa));

        Empresa inativa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // The inactive flag is saved through the company service before the call, because only
        // identifiers reach the Reinf service.
        inativa.setAtivo((short) 0);
        serviceEmpresa.saveOrUpdate(inativa);
        WebDTOResult<List<DTOApuracaoReinf.DTOItemReinf4020NaoIdentificado>> itens = serviceApuracao.createItemReinf4020NaoIdentificado(
                new Long[]{empresa.getIdentificador(), inativa.getIdentificador()});
        // The two ids give one item and one message, one result for each company.
        assertEquals(1, itens.getResult().size());
        assertEquals(1, itens.getMessages().size());
    }
}
