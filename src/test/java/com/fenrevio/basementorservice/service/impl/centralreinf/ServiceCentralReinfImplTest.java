/*
 * Checks that the central Reinf screen lists an unsent R-2060 pre-event in the chosen environment.
 * The event type and the environment are looked up by code and created only when absent, so the
 * test runs on databases with or without that seed data. An R-2060 for June 2025 and a pre-event
 * pointing to it are saved. `carregarDadosReinf` is then called inside a transaction with a date
 * in the same month, the event type id, the restricted-production environment and the not-sent
 * status. The R-2060 list of the returned DTO must hold exactly that record.
 */
package com.fenrevio.basementorservice.service.impl.centralreinf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstAmbienteReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumConstStatusEventoReinf;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.ReinfR2060;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.service.impl.reinfidentificacaoambiente.ServiceReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoreinf.ServiceTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Central Reinf screen: the pre-events not yet sent are listed when the screen asks for that
 * status, in the environment it chose.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCentralReinfImplTest {

    @Autowired
    ServiceCentralReinfImpl service;

    @Autowired
    ServiceTipoEventoReinfImpl serviceTipoEvento;

    @Autowired
    ServiceReinfIdentificacaoAmbienteImpl serviceAmbiente;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void unsentPreEventsOfTheChosenEnvironmentAreListed() throws Exception {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        // The lookup runs through `fx.tx` so the DAO call has a transaction around it.
        TipoEventoReinf tipo = fx.tx(() -> serviceTipoEvento.getDao().findByCodigo("R-2060"));
        if (tipo == null) {
            tipo = new TipoEventoReinf();
            tipo.setCodigo("R-2060");
            fx.save(tipo);
        }
        // The environment is found by the enum's id, the same value written into `setCodigo` when
        // it has to be created.
        ReinfIdentificacaoAmbiente ambiente = fx.tx(() -> serviceAmbiente.findByCodigo(EnumConstAmbienteReinf.PRODUCAO_RESTRITA.getEnumId()));
        if (ambiente == null) {
            ambiente = new ReinfIdentificacaoAmbiente();
            ambiente.setCodigo(EnumConstAmbienteReinf.PRODUCAO_RESTRITA.getEnumId());
            fx.save(ambiente);
        }
        // The period is the first day of June 2025, the month the reference date used below falls
        // in.
        ReinfR2060 r2060 = new ReinfR2060();
        r2060.setEmpresa(empresa);
        r2060.setPeriodo(DbObjFixtures.dia(2025, 6, 1));
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setEmpresa(empresa);
        pre.setTipoEventoReinf(tipo);
        pre.setTipoAmbiente(ambiente);
        pre.setR2060(r2060);
        pre.setUsuario(FixturesGestao.usuario());
        // The R-2060 is saved before the pre-event that refers to it.
        fx.save(r2060, pre);
        // `tipo` may be reassigned above, so it is not effectively final. Its id is copied to a
        // local the lambda below can capture.
        Long idTipo = tipo.getIdentificador();

        // The reference date of 15 June 2025 is passed as epoch millis. The status filter is the
        // not-sent enum id, and the last argument is left null.
        DTOCentralReinf dto = fx.tx(() -> service.carregarDadosReinf(new CapsEmpresa(empresa.getIdentificador()), DbObjFixtures.dia(2025, 6, 15).getTime(),
                idTipo, EnumConstAmbienteReinf.PRODUCAO_RESTRITA, EnumConstStatusEventoReinf.NAO_ENVIADO.getEnumId(), null));

        assertEquals(1, dto.getR2060().size());
        // The entry is matched by identifier, so it is the R-2060 saved here and not one left from
        // another run.
        assertEquals(r2060.getIdentificador(), dto.getR2060().get(0).getIdentificador());
    }
}
