/*
 * Checks which eSocial events can be excluded and how an exclusion builds its S-3000 pre-events.
 * Before each test, fixed rows for event types 1000 and 3000 are written so both type lookups
 * resolve. preEvento stores an S-1000 pre-event for a new company and, when given a status, an
 * attached event with that status; getEvento is then tried for accepted, refused and unsent ones.
 * buildEsocEventos is called twice on the same exclusion to check that it does not add pre-events
 * again.
 */
package com.fenrevio.basementorservice.service.impl.exclusaoeventosesocial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.esocevento.ServiceEsocEventoImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoesocial.ServiceTipoEventoEsocialImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * eSocial corrections: only an event eSocial accepted can be excluded; the exclusion gets an
 * S-3000 pre-event for each environment, once.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceExclusaoEventosEsocialImplTest {

    @Autowired
    ServiceExclusaoEventosEsocialImpl serviceExclusao;

    @Autowired
    ServiceEsocPreEventoImpl servicePreEvento;

    @Autowired
    ServiceEsocEventoImpl serviceEvento;

    @Autowired
    ServiceTipoEventoEsocialImpl serviceTipoEvento;

    @BeforeEach
    void tipos() {
        // Each pair is an id and a code; the code also serves as the description, e.g. id 3000
        // gets code and description "S-3000".
        for (Object[] t : new Object[][]{{1000L, "S-1000"}, {3000L, "S-3000"}}) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("codigo", t[1]);
            c.put("descricao", t[1]);
            DadosEmpresaTeste.linhaFixa("tipo_evento_esocial", (Long) t[0], c);
        }
    }

    /**
     * Saves the pre-event, then the event, then the pre-event again so it points to its saved
     * event; with a null status it has no event at all.
     */
    Long preEvento(Empresa empresa, Long status) {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setEmpresa(empresa);
        pre.setDataCadastro(new Date());
        pre.setDescricaoEntidade("EMPREGADOR");
        pre.setTipoEventoEsocial(serviceTipoEvento.get(1000L));
        pre = servicePreEvento.saveOrUpdate(pre);
        if (status != null) {
            EsocEvento e = new EsocEvento();
            e.setPreEvento(pre);
            e.setStatus(status);
            // Only status 201 gets a receipt number; 401 is stored without one.
            e.setNrRecibo(status == 201L ? "1.1.0000000000000000001" : null);
            e.setDataGeracao(new Date());
            pre.setEsocEvento(serviceEvento.saveOrUpdate(e));
            pre = servicePreEvento.saveOrUpdate(pre);
        }
        return pre.getIdentificador();
    }

    @Test
    void onlyAcceptedEventsAreExcluded() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // Status 201 with a receipt is the only case here that returns an event.
        assertNotNull(serviceExclusao.getEvento(preEvento(empresa, 201L), empresa));
        Long recusado = preEvento(empresa, 401L);
        assertThrows(ExceptionRuntimeBase.class, () -> serviceExclusao.getEvento(recusado, empresa));
        Long naoEnviado = preEvento(empresa, null);
        assertThrows(ExceptionRuntimeBase.class, () -> serviceExclusao.getEvento(naoEnviado, empresa));

        ExclusaoEventosEsocial ex = new ExclusaoEventosEsocial();
        ex.setEmpresa(empresa);
        ex.setDataCadastro(new Date());
        // Called with null as the second argument; the result must hold two pre-events, the first
        // of type 3000 and the second linked back to this exclusion.
        serviceExclusao.buildEsocEventos(ex, null, empresa);
        assertEquals(2, ex.getPreEventosEsocial().size());
        assertEquals(3000L, ex.getPreEventosEsocial().get(0).getTipoEventoEsocial().getIdentificador());
        assertEquals(ex, ex.getPreEventosEsocial().get(1).getExclusaoEventos());
        // A second call keeps the count at two, so repeated builds add no duplicates.
        serviceExclusao.buildEsocEventos(ex, null, empresa);
        assertEquals(2, ex.getPreEventosEsocial().size());
    }
}
