/*
 * Repository queries for validation error and warning messages, filtered by resource code and by
 * the classification code that the enum's getSigla returns. getAll matches one resource code, and
 * getGenericos matches rows with no resource code. A null tp throws on getSigla.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.errosadvertvalidacoes.EnumErrosAdvertValidacoes;
import com.fenrevio.basementor.model.vo.ErrosValidacoesAdv;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoErrosValidacoesAdvImpl extends DaoGenericEntityImpl<ErrosValidacoesAdv, Long> {

    public List<ErrosValidacoesAdv> getAll(String codRecurso, EnumErrosAdvertValidacoes tp){
        return toList(restrictions(
                eq("codigoRecurso", codRecurso),
                eq("classificacao", tp.getSigla())
        ));
    }

    /**
     * Returns the untyped list from toList, with rows whose codigoRecurso is null.
     */
    public List getGenericos(EnumErrosAdvertValidacoes tp){
        return toList(restrictions(
                isNull("codigoRecurso"),
                eq("classificacao", tp.getSigla())
        ));
    }

}
