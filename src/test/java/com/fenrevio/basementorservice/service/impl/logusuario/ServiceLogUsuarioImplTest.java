/*
 * Writes user action logs for Cidade through ServiceLogAcoesUsuarioImpl and reads them back with
 * ServiceLogUsuarioImpl's getLogs, in storage version 2, and getStats. Each log's detail is a JSON
 * array of field changes. One detail text is cut off in the middle of an object, and getLogs must
 * still return its complete change. A second test calls the static corrigirJson directly on a
 * short broken text.
 */
package com.fenrevio.basementorservice.service.impl.logusuario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.logacoesusuario.EnumConstLogAcoesUsuarioOp;
import com.fenrevio.basementor.constants.enums.logusuarios.EnumConstLogVersaoUsuarios;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorlogacoes.model.LogAcoesUsuario;
import com.fenrevio.basementorlogacoes.service.impl.logusuario.ServiceLogAcoesUsuarioImpl;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.logacoesusuario.web.DTOLogAcoesUsuario;
import com.fenrevio.touchvomodel.vo.logacoesusuario.web.DTOLogAcoesUsuarioStat;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * User action logs (storage V2): the log screen's list of one record's actions with the user's name and the
 * changed fields (a detail text cut short is repaired to its complete objects), and the usage statistics per
 * entity, operation and user.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLogUsuarioImplTest {

    @Autowired
    ServiceLogUsuarioImpl service;

    @Autowired
    ServiceLogAcoesUsuarioImpl serviceLogAcoes;

    /**
     * The entity is stored under its simple name, while getLogs is called once with the full class
     * name and once with "Cidade", and both calls find it.
     */
    private void log(Usuario u, long idEntidade, EnumConstLogAcoesUsuarioOp op, long quando, String detalhes) {
        LogAcoesUsuario l = new LogAcoesUsuario();
        l.setIdUsuario(u.getIdentificador());
        l.setIdEntidade(idEntidade);
        l.setPathClass(Cidade.class.getSimpleName());
        l.setTipoOperacaoLog(op.getValue());
        l.setDataLog(new Date(quando));
        l.setDescricao(op.name());
        l.setDetalhes(detalhes);
        serviceLogAcoes.saveOrUpdate(l);
    }

    @Test
    void actionsOfARecordAndStatisticsOfTheUser() throws Exception {
        Usuario u = FixturesGestao.usuario();
        long registro = Long.parseLong(FixturesGestao.unico());
        // The base time is a minute back, and each log is one second later than the previous one,
        // so the expected order is INSERT before UPDATE.
        long t = System.currentTimeMillis() - 60_000;
        // Two logs go on registro, the INSERT and an UPDATE whose detail is cut off after its
        // first object. A third log, an UPDATE with a null detail, goes on registro + 1.
        log(u, registro, EnumConstLogAcoesUsuarioOp.INSERT, t, "[{\"field\":\"descricao\",\"valorAnterior\":null,\"valorAtual\":\"A\"}]");
        log(u, registro, EnumConstLogAcoesUsuarioOp.UPDATE, t + 1000,
                "[{\"field\":\"descricao\",\"valorAnterior\":\"A\",\"valorAtual\":\"B\"},{\"field\":\"uf\",\"valorAnt");
        log(u, registro + 1, EnumConstLogAcoesUsuarioOp.UPDATE, t + 2000, null);

        // The period dates are null after a false flag. The user id and the record id each follow
        // a true flag.
        List<DTOLogAcoesUsuario> logs = service.getLogs(false, null, null, true, u.getIdentificador(), true, registro,
                Cidade.class.getName(), EnumConstLogVersaoUsuarios.LOG_VERSAO_2);
        // The log on registro + 1 is excluded, which leaves the INSERT and the UPDATE of this
        // record.
        assertEquals(2, logs.size());
        assertEquals(EnumConstLogAcoesUsuarioOp.INSERT.getValue(), logs.get(0).getTipoOperacaoLog());
        // The user's name is filled in from the Pessoa of the Usuario; the log itself stores only
        // the user id.
        assertEquals(u.getPessoa().getNome(), logs.get(0).getNomeUsuario());
        assertEquals("A", logs.get(0).getDetalhes().get(0).getValorAtual());
        // The object cut off after "valorAnt" is dropped and the complete change from A to B is
        // kept.
        assertEquals(1, logs.get(1).getDetalhes().size());
        assertEquals("B", logs.get(1).getDetalhes().get(0).getValorAtual());
        assertEquals("A", logs.get(1).getDetalhes().get(0).getValorAnterior());
        // A null detail comes back as an empty list.
        assertTrue(service.getLogs(false, null, null, true, u.getIdentificador(), true, registro + 1, "Cidade",
                EnumConstLogVersaoUsuarios.LOG_VERSAO_2).get(0).getDetalhes().isEmpty());

        // Counts are grouped by operation and user for the entity. UPDATE has 2, one each on
        // registro and registro + 1, and INSERT has 1. The larger count comes first.
        List<DTOLogAcoesUsuarioStat> stats = service.getStats((short) 0, null, null, (short) 1, u.getIdentificador(), (short) 1,
                Cidade.class.getName());
        assertEquals(2, stats.size());
        assertEquals(2L, stats.get(0).getQuantidade());
        assertEquals(EnumConstLogAcoesUsuarioOp.UPDATE.toString(), stats.get(0).getTipoOperacaoDescricao());
        assertEquals(1L, stats.get(1).getQuantidade());
        assertEquals(u.getPessoa().getNome(), stats.get(1).getUsuarioNome());
        // The entity path is reported as the simple name even though the filter was given the full
        // class name.
        assertEquals("Cidade", stats.get(0).getPathEntidade());
    }

    /** A stray closing brace before the objects of a detail text cut short loses none of them. */
    @Test
    void repairKeepsTheObjectsAfterAStrayClosingBrace() {
        // Worked case: the leading "}" is dropped, the complete object {"field":"uf"} is kept, the
        // cut-off {"field":"de is removed, and the rest is wrapped in [ ].
        assertEquals("[{\"field\":\"uf\"}]", ServiceLogUsuarioImpl.corrigirJson("}{\"field\":\"uf\"},{\"field\":\"de"));
    }
}
