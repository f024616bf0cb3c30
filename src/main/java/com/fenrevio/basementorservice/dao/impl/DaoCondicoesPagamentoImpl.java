/*
 * Lists and looks up payment conditions (CondicoesPagamento) by yes/no flags stored as Short
 * values of EnumConstantsMentorSimNao. Each list method adds equality restrictions to a fresh
 * Criteria, orders by nome, and returns the list. The synchronisation-code lookups return at most
 * one condition.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.tipopagamentonfe.EnumConstTipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCondicoesPagamentoImpl extends DaoGenericEntityImpl<CondicoesPagamento, Long> {

    /**
     * Active conditions flagged for outgoing use (tipoCondSaida = SIM), ordered by nome.
     */
    public List<CondicoesPagamento> getCondicoesPagamentoSaida() {
        Criteria c = criteria();
        restrictions(c, Restrictions.eq("tipoCondSaida", Short.valueOf(EnumConstantsMentorSimNao.SIM.value)));
        restrictions(c, Restrictions.eq("ativo", Short.valueOf(EnumConstantsMentorSimNao.SIM.value)));
        order(c, "nome");
        return toList(c);
    }

    /**
     * Active conditions flagged for incoming use (tipoCondEntrada = SIM), ordered by nome.
     */
    public List<CondicoesPagamento> getCondicoesPagamentoEntrada() {
        Criteria c = criteria();
        restrictions(c, Restrictions.eq("tipoCondEntrada", Short.valueOf(EnumConstantsMentorSimNao.SIM.value)));
        restrictions(c, Restrictions.eq("ativo", Short.valueOf(EnumConstantsMentorSimNao.SIM.value)));
        order(c, "nome");
        return toList(c);
    }

    public List<CondicoesPagamento> getCondicoesSemPagDev() {
        Criteria c = criteria();
        // These inner joins drop conditions with no meioPagamento or no NFe payment type, so only
        // conditions linked to both can be returned.
        c.createAlias("meioPagamento", "m");
        c.createAlias("m.tipoPagamentoNFe", "t");

        restrictions(c, Restrictions.eq("ativo", Short.valueOf(EnumConstantsMentorSimNao.SIM.value)));
        // Keeps active conditions whose payment means has the NFe type code SEM_PAGAMENTO.
        restrictions(c, Restrictions.eq("t.codigo", EnumConstTipoPagamentoNFe.SEM_PAGAMENTO.getValue()));
        order(c, "nome");
        return toList(c);
    }

    public List<CondicoesPagamento> getCondicaoPagamentoMutante() {
        Criteria c = criteria();
        // Conditions marked both condMutante and tipoCondEntrada as SIM, ordered by nome.
        restrictions(c, Restrictions.eq("condMutante", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));
        restrictions(c, Restrictions.eq("tipoCondEntrada", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));
        order(c, "nome");
        return toList(c);
    }

    public List<CondicoesPagamento> getCondicaoPagMutanteSemFixo() {
        Criteria c = criteria();
        restrictions(c, Restrictions.eq("condMutante", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));
        restrictions(c, Restrictions.eq("tipoCondEntrada", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));
        // Adds mutanteFixa = NAO to the mutante filter, so fixed mutante conditions are excluded.
        restrictions(c, Restrictions.eq("mutanteFixa", Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        order(c, "nome");
        return toList(c);
    }

    public CondicoesPagamento getCondicoesPagamentoByCodSincronizacao(String codigo) {
        // Delegates with a null parcel count, so only the synchronisation code is matched.
        return getCondicoesPagamentoByCodSincronizacao(codigo, null);
    }

    public CondicoesPagamento getCondicoesPagamentoByCodSincronizacao(String codigo, Integer numeroParcelas) {
        Criteria c = criteria();
        if (numeroParcelas != null) {
            // The code passes through ToolString.clearSpecialChar before comparison. When
            // numeroParcelas is given, both the code and the parcel count must match.
            restrictions(c, Restrictions.eq("codigoSincronizacao", ToolString.clearSpecialChar(codigo)), Restrictions.eq("numeroParcelas", numeroParcelas));
        } else {
            restrictions(c, Restrictions.eq("codigoSincronizacao", ToolString.clearSpecialChar(codigo)));
        }
        // Limits the query to one row, so several conditions sharing a code return one of them.
        c.setMaxResults(1);
        return toUnique(c);
    }

}
