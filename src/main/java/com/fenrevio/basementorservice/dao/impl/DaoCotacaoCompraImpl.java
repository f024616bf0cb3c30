/*
 * Spring repository for CotacaoCompra with Criteria queries scoped to an empresa. It lists quotes
 * by an optional date range and a situation, open quotes in one situation, and overdue quotes in
 * either of two situations. It also reads a quote's fechada flag.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCotacaoCompraImpl extends DaoGenericEntityImpl<CotacaoCompra, Long> {

    public List<CotacaoCompra> get(EnumConstantsMentorSimNao filtrarDatas, Date dataIn, Date dataFinal,
                                   SituacaoCotacaoCompra situacaoCotacaoCompra, Empresa empresa) {
        Criteria c = criteria();
        // filtrarDatas must not be null; SIM adds an inclusive range on dataCotacaoCompra, and any
        // other value ignores both dates.
        if (filtrarDatas.equals(EnumConstantsMentorSimNao.SIM)) {
            c.add(between("dataCotacaoCompra", dataIn, dataFinal));
        }
        if (situacaoCotacaoCompra != null) {
            c.add(eq("situacaoCotacaoCompra", situacaoCotacaoCompra));
        } else {
            c.add(isNull("situacaoCotacaoCompra"));
        }
        c.add(eq("empresa", empresa));
        return c.list();
    }

    public List<CotacaoCompra> get(Empresa emp, SituacaoCotacaoCompra situacaoCotacaoCompra) {
        Criteria c = criteria();
        c.add(eq("situacaoCotacaoCompra", situacaoCotacaoCompra));
        c.add(eq("empresa", emp));
        // A fechada value of 0 keeps only quotes that are still open.
        c.add(eq("fechada", (short)0));
        return c.list();
        
    }

    public List<CotacaoCompra> getCotacoesVencidas(Empresa emp, Date date,
                                                   SituacaoCotacaoCompra situacaoLibFornecedor, SituacaoCotacaoCompra situacaoEnvEmailForn) {
        Criteria c = criteria();
        c.add(
                or(
                        eq("situacaoCotacaoCompra", situacaoLibFornecedor),
                        eq("situacaoCotacaoCompra", situacaoEnvEmailForn)
                )
        );
        c.add(eq("empresa", emp));
        // A dataPrevFinalizacao equal to the given date already counts as overdue, provided the
        // situation is one of the two given.
        c.add(lessEqual("dataPrevFinalizacao", date));
        return c.list();
    }

    public Short getStatusCotacao(Long identificador) {
        Criteria c = criteria();
        // Only the fechada column is projected; the result is null when no quote has the
        // identificador.
        c.setProjection(Projections.property("fechada"));
        c.add(eq("identificador", identificador));
        return (Short) c.uniqueResult();
    }

}
