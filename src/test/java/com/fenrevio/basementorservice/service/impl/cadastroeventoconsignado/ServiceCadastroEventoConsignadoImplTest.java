/*
 * Integration test for the overlap lookup of the consigned-event service. A saved record covers
 * January to March 2024 for one collaborator and event. Unsaved candidates for the same pair are
 * then probed: one after that period, one overlapping it, and the saved record itself. The lookup
 * must return the conflicting other records.
 */
package com.fenrevio.basementorservice.service.impl.cadastroeventoconsignado;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CadastroEventoConsignado;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Consigned-event records: a new or edited record conflicts only with another record of the same
 * collaborator and event whose discount period overlaps its own.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCadastroEventoConsignadoImplTest {

    @Autowired
    ServiceCadastroEventoConsignadoImpl service;

    @Test
    void onlyOverlappingPeriodsOfOtherRecordsConflict() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // A fresh company and a collaborator created with a random value from 100000 to 999999 and
        // admitted today.
        Colaborador colaborador = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 2500.0, new Date());
        TipoCalculoEvento evento = new TipoCalculoEvento();
        FixturesGestao.save(evento);
        // The reference record, 2024-01-01 to 2024-03-31, is saved so the lookups have something
        // to conflict with.
        CadastroEventoConsignado janAMar = consignado(colaborador, evento, dia(2024, 1, 1), dia(2024, 3, 31));
        FixturesGestao.save(janAMar);

        // June to August does not touch January to March, so no conflict.
        assertTrue(service.getEventosConsignadoPeriodo(consignado(colaborador, evento, dia(2024, 6, 1), dia(2024, 8, 31))).isEmpty());
        // March to May shares March with the saved record, so exactly that one record is returned.
        assertEquals(1, service.getEventosConsignadoPeriodo(consignado(colaborador, evento, dia(2024, 3, 1), dia(2024, 5, 31))).size());
        // the saved record, edited, is not in conflict with itself
        assertTrue(service.getEventosConsignadoPeriodo(janAMar).isEmpty());
    }

    /**
     * Builds an unsaved record for the given collaborator, event and discount period, always
     * marked as not renegotiated.
     */
    private static CadastroEventoConsignado consignado(Colaborador colaborador, TipoCalculoEvento evento, Date inicio, Date fim) {
        CadastroEventoConsignado c = new CadastroEventoConsignado();
        c.setColaborador(colaborador);
        c.setEventoConsignado(evento);
        c.setDataInicioDesconto(inicio);
        c.setDataFinalDesconto(fim);
        c.setRenegociado(EnumConstantsMentorSimNao.NAO.getValue());
        return c;
    }
}
