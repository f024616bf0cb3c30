/*
 * Returns one NaturezaOperacaoTicketFiscal whose ativo flag equals EnumConstantsSimNao.SIM.value,
 * using a plain HQL query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NaturezaOperacaoTicketFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNaturezaOperacaoTicketFiscalImpl extends DaoGenericEntityImpl<NaturezaOperacaoTicketFiscal, Long> {

    public NaturezaOperacaoTicketFiscal pesquisarNaturezaOperacaoTicketFiscalAtivo() {
        Query q = query("FROM NaturezaOperacaoTicketFiscal n WHERE n.ativo = :ativo");
        q.setShort("ativo", EnumConstantsSimNao.SIM.value);
        // With several active rows, this limit makes uniqueResult return one of them, picked under
        // no ordering, instead of failing; with none it returns null.
        q.setMaxResults(1);
        return (NaturezaOperacaoTicketFiscal) q.uniqueResult();
    }
}
