package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoCustoProdVendido;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoCustoProdVendidoImpl extends DaoGenericEntityImpl<IntegracaoCustoProdVendido, Long> {

    /**
     * Matches records of the company whose dataInicial or dataFinal falls inside the range, or
     * whose period holds the start of the range, so a record such as 5–25 against 10–20 is also
     * matched.
     */
    public List<IntegracaoCustoProdVendido> verificaBloqueio(Date dataInicial, Date dataFinal, Empresa empresa) {
        AuxCriteriaBuilder<IntegracaoCustoProdVendido> aux = queryBuilder();
        aux.where(
                aux.equal("empresa", empresa),
                aux.or(
                        aux.between("dataInicial", dataInicial, dataFinal),
                        aux.between("dataFinal", dataInicial, dataFinal),
                        aux.getBetween("dataInicial", "dataFinal", dataInicial)
                )
        );
        return aux.getResultEnt();
    }
}
