/*
 * Queries on company groups: it lists the companies of a group and tells whether a company is the
 * head company of some group.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoGrupoEmpresaImpl extends DaoGenericEntityImpl<GrupoEmpresa, java.lang.Long> {

    /**
     * The fetch join loads each company's empresaDados in the same query, so callers can read it
     * without further loads.
     */
    public List<Empresa> getEmpresasGrupo(GrupoEmpresa grupo) {
        String query = "select e from Empresa e "
                + " inner join fetch e.empresaDados ed "
                + " where ed.grupoEmpresa = :grupo";
        Query q = query(query);
        q.setParameter("grupo", grupo);
        return q.list();
    }

    /**
     * Counts the groups that name the company as empresaMatriz; the result is what isWithData
     * reports for that count.
     */
    public boolean isEmpresaMatriz(Empresa empresa) {
        String query = "select count(ge.identificador) from GrupoEmpresa ge "
                + " inner join ge.empresaMatriz e "
                + " where ge.empresaMatriz = :empresa";
        Query q = query(query);
        q.setParameter("empresa", empresa);
        q.setMaxResults(1);
        Number res = (Number) q.getSingleResult();
        return ToolMethods.isWithData(res);
    }
}
