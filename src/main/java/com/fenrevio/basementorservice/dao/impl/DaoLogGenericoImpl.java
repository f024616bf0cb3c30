package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.loggenerico.EnumConstLogGenerico;
import com.fenrevio.basementor.model.vo.LogGenerico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import javax.persistence.Query;

import org.springframework.stereotype.Repository;

/**
 * DAO for LogGenerico entries, grouped by an enum key.
 */
@Repository
public class DaoLogGenericoImpl extends DaoGenericEntityImpl<LogGenerico, Long> {
    /**
     * Método para inativar todos os logs da base que estejam com a mesma chave do enum $chave
     *
     * @param chave
     */
    public void inativarTodos(EnumConstLogGenerico chave) {
        // This is a bulk update, so LogGenerico instances already loaded in the session keep their
        // old ativo value.
        String str = "update LogGenerico l set l.ativo = :nao where l.chave=:chave";
        Query query = query(str);
        // ativo is a Short flag; 0 marks the log inactive.
        query.setParameter("nao", Short.valueOf("0"));
        query.setParameter("chave", chave.getValue());
        query.executeUpdate();
    }
}
