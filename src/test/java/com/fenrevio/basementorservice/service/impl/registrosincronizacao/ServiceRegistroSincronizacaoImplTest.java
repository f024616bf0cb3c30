/*
 * Tests for the synchronisation registry and the sync log services against the Spring context. One
 * test saves a registry entry with a last-update time and checks the changed-after query one
 * minute either side of it and for a key that was never saved. The other saves two logs for the
 * same service key with dates an hour ahead and checks which log is latest overall and for each
 * entity. Keys carry an unico() suffix so rows from other tests or runs do not match.
 */
package com.fenrevio.basementorservice.service.impl.registrosincronizacao;

import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementor.model.vo.LogSincronizacaoEntidade;
import com.fenrevio.basementor.model.vo.RegistroSincronizacao;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Mobile/POS synchronisation registry: whether a key changed after the last sync, and the
 * latest sync log of a third-party service (and whether it held an entity).
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceRegistroSincronizacaoImplTest {

    @Autowired
    ServiceRegistroSincronizacaoImpl service;

    @Autowired
    ServiceLogSincronizacaoImpl serviceLog;

    @Test
    void keyChangedAfterTheLastSync() {
        String chave = "PRODUTOS_" + unico();
        Date atualizacao = new Date();
        RegistroSincronizacao r = new RegistroSincronizacao();
        r.setChaveTipoRegistro(chave);
        r.setUltimaAtualizacao(atualizacao);
        service.saveOrUpdate(r);

        // One minute before the stored update time must count as changed, one minute after must
        // not.
        assertTrue(service.existeRegAtualizadoPost(new Date(atualizacao.getTime() - 60_000), chave));
        assertFalse(service.existeRegAtualizadoPost(new Date(atualizacao.getTime() + 60_000), chave));
        // An unknown key counts as changed.
        assertTrue(service.existeRegAtualizadoPost(new Date(), "NENHUM_" + unico()));
    }

    /**
     * Builds a log for the fixed service key with one entity row per given name, each linked back
     * to the log, and saves it through the log service.
     */
    private LogSincronizacao log(Date data, String... entidades) {
        LogSincronizacao l = new LogSincronizacao();
        l.setChaveSincronizacao(EnumConstConfigServicosTerceiros.INTEGRACAO_PRO_FROTA.getChave());
        l.setDataSincronizacao(data);
        for (String e : entidades) {
            LogSincronizacaoEntidade le = new LogSincronizacaoEntidade();
            le.setChaveEntidade(e);
            le.setLogSincronizacao(l);
            l.getSincronizacoes().add(le);
        }
        return serviceLog.saveOrUpdate(l);
    }

    @Test
    void latestLogOfAService() {
        String antiga = "VEICULO_" + unico();
        String nova = "VEICULO_" + unico();
        // An hour ahead so these logs are newer than logs saved at the current time; the second is
        // one second later than the first.
        long agora = System.currentTimeMillis() + 3_600_000L;
        log(new Date(agora), antiga);
        LogSincronizacao ultimo = log(new Date(agora + 1000), nova);

        assertEquals(ultimo.getIdentificador(), serviceLog.getUltimoLog(EnumConstConfigServicosTerceiros.INTEGRACAO_PRO_FROTA).getIdentificador());
        // Asked for the new entity, the latest log must be the one holding it.
        assertEquals(ultimo.getIdentificador(), serviceLog.getUltimoLog(EnumConstConfigServicosTerceiros.INTEGRACAO_PRO_FROTA, nova).getIdentificador());
        // The entity was only in an older sync.
        assertNull(serviceLog.getUltimoLog(EnumConstConfigServicosTerceiros.INTEGRACAO_PRO_FROTA, antiga));
    }
}
