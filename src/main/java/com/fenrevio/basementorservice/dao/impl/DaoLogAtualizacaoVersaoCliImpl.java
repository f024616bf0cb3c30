/*
 * Queries version-update logs, each linking a client server, a VersaoMentor and a database type.
 * Some methods use Hibernate Criteria with aliases along servidorCliente,
 * informacoesTecnicaCliente and clienteContSistemas. Others build the same path with
 * AuxCriteriaBuilder joins from the base class. The methods that return one latest log sort by a
 * version code descending and keep a single row, so the unique-result helpers yield the top row
 * rather than an arbitrary match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstAtualizacaoStatus;
import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.InformacoesTecnicasCliente;
import com.fenrevio.basementor.model.vo.LogAtualizacaoVersaoCli;
import com.fenrevio.basementor.model.vo.ServidorCliente;
import com.fenrevio.basementor.model.vo.TipoBDVersao;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLogAtualizacaoVersaoCliImpl extends DaoGenericEntityImpl<LogAtualizacaoVersaoCli, Long> {

    /**
     * Expects at most one log for each combination of server, version and database type; all three
     * equality filters go to toUnique together.
     */
    public LogAtualizacaoVersaoCli getLog(ServidorCliente serv, VersaoMentor versao, TipoBDVersao tp) {
        return toUnique(restrictions(
                eq("servidorCliente", serv),
                eq("versaoMentor", versao),
                eq("tipoBDVersao", tp)
        ));
    }

    public LogAtualizacaoVersaoCli findUltimoLogAtualizacaoByIdCliente(Long idCliente) {
        Criteria c = criteria();
        c.createAlias("servidorCliente", "s");
        c.createAlias("s.informacoesTecnicaCliente", "i");
        c.createAlias("i.clienteContSistemas", "c");
        c.createAlias("versaoMentor", "v");
        // Limit and order are set before restrictions(c, ...) adds the client filter; Criteria
        // applies them all when it executes, so the client's log with the highest v.codigo comes
        // back.
        c.setMaxResults(1);
        c.addOrder(Order.desc("v.codigo"));

        return toUnique(restrictions(
                c,
                eq("c.identificador", idCliente)
        ));
    }

    /**
     * Returns every log whose tipoRevisao equals the awaiting-review status value, wrapped in
     * Integer for the comparison, in no set order.
     */
    public List<LogAtualizacaoVersaoCli> getLogsAguardandoRevisao() {
        return toList(restrictions(eq("tipoRevisao", Integer.valueOf(EnumConstAtualizacaoStatus.ATUALIZACAO_AGUARDA_REVISAO.getValue()))));
    }

    /**
     * Filters on the server's informacoesTecnicaCliente association directly, so only the s alias
     * is needed; logs come back newest version code first, with no limit.
     */
    public List<LogAtualizacaoVersaoCli> getLogs(InformacoesTecnicasCliente inf) {
        Criteria c = criteria();
        c.createAlias("servidorCliente", "s");
        c.createAlias("versaoMentor", "v");
        c.addOrder(Order.desc("v.codigo"));
        return toList(restrictions(c,
                eq("s.informacoesTecnicaCliente", inf)
        ));

    }

    /**
     * Joins two levels to reach informacoesTecnicaCliente and compares its clienteContSistemas
     * with the given client; ordering by the log's codigoVersao descending with one result gives
     * the newest update.
     */
    public LogAtualizacaoVersaoCli getUltimaAtualizacao(ClienteContSistemas cliente) {
        AuxCriteriaBuilder<LogAtualizacaoVersaoCli> builder = queryBuilder();

        Join jServ = builder.join("servidorCliente");
        Join jServInfo = builder.join(jServ, "informacoesTecnicaCliente");
        builder.equal(jServInfo, "clienteContSistemas", cliente);

        builder.orderDesc("codigoVersao");
        builder.setMaxResults(1);

        return builder.getUniqueResult();
    }

    /**
     * Ranks the same way as the overload above but matches through one more join to empresa,
     * comparing its pessoa with the user's; usuarioCliente must not be null since getPessoa is
     * called on it.
     */
    public LogAtualizacaoVersaoCli getUltimaAtualizacao(UsuarioBasico usuarioCliente) {
        AuxCriteriaBuilder<LogAtualizacaoVersaoCli> builder = queryBuilder();
        Join jServ = builder.join("servidorCliente");
        Join jServInfo = builder.join(jServ, "informacoesTecnicaCliente");
        Join jClienteContSist = builder.join(jServInfo, "clienteContSistemas");
        Join jEmpresa = builder.join(jClienteContSist, "empresa");
        builder.equal(jEmpresa, "pessoa", usuarioCliente.getPessoa());
        builder.orderDesc("codigoVersao");
        builder.setMaxResults(1);
        return builder.getUniqueResult();
    }
}
