/*
 * Returns ModuloSistema records whose desativado flag is 0, ordered by descricao; any other flag
 * value excludes the record.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModuloSistema;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModuloSistemaImpl extends DaoGenericEntityImpl<ModuloSistema, Long> {


    public List<ModuloSistema> getModulosAtivos() {
        return toList(order(restrictions(eq("desativado", (short) 0)), "descricao"));
    }
}
