/*
 * Finds bank reconciliation parametrizations by walking from each one through its banks and
 * statement items to the financial entry model, then filtering on those.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.ParametrizacaoConciliacaoBancaria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoConciliacaoBancariaImpl
        extends DaoGenericEntityImpl<ParametrizacaoConciliacaoBancaria, Long> {

    public List<ParametrizacaoConciliacaoBancaria> buscarParametrizacoes(InstituicaoValores i, Empresa e, Short debCred) {
        Criteria crit = criteria();
        crit.createAlias("bancos", "banco");
        crit.createAlias("banco.itensExtrato", "itExt");
        crit.createAlias("itExt.modeloLancFinanceiro", "modLancFin");
        crit.add(eq("banco.instituicaoValores", i));
        crit.add(eq("modLancFin.empresa", e));
        // tipoAplicacaoCredDeb must equal debCred or 2, so models stored with 2 match whichever
        // value is passed.
        crit.add(or(eq("modLancFin.tipoAplicacaoCredDeb", debCred), eq("modLancFin.tipoAplicacaoCredDeb", (short) 2)));
        return crit.list();
    }

}
