/*
 * Lists a company's BloqueioAdiantamentoViagem rows whose dataFinal falls on or after the given
 * date, using the base class criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioAdiantamentoViagemImpl extends DaoGenericEntityImpl<BloqueioAdiantamentoViagem, Long> {

    /**
     * The two restrictions are ANDed. An empty list means no lock of that company reaches the
     * date.
     */
    public List<BloqueioAdiantamentoViagem> verificaBloqueio(Date dataFinal, Empresa empresa) {
        return toList(restrictions(criteria()
                , eq("empresa", empresa)
                , greatherEqual("dataFinal", dataFinal)));
    }

}
