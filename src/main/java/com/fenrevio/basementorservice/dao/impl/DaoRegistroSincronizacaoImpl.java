/*
 * Repository for RegistroSincronizacao records whose one query looks up a record by its type key.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegistroSincronizacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegistroSincronizacaoImpl extends DaoGenericEntityImpl<RegistroSincronizacao, Long> {

    /**
     * Filters on chaveTipoRegistro alone and passes the criteria to the inherited toUnique helper
     * to get one record.
     */
    public RegistroSincronizacao getLastRegAtualizacao(Date lastSinc, String chave) {
        return toUnique(restrictions(
                eq("chaveTipoRegistro", chave)
        ));
    }

}
