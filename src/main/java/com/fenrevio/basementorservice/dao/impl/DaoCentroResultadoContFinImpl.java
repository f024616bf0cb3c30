/*
 * Lists financial result centres either for one company or for every company of a company group.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCentroResultadoContFinImpl extends DaoGenericEntityImpl<CentroResultadoContFin, Long> {

    public List<CentroResultadoContFin> getCentroResultadoPorGrupoEmpresa(Long idGrupoEmpresa) {
        // Walks company, company data and group; distinct keeps one centre from appearing twice
        // when the joins yield several rows for it.
        String query = "select\n"
                + "distinct c as centroResultados\n"
                + "from CentroResultadoContFin c\n"
                + "     inner join c.empresa e\n"
                + "         inner join e.empresaDados ed\n"
                + "             inner join ed.grupoEmpresa g \n"
                + "where g.identificador = :idGrupoEmpresa";
        Query q = query(query);
        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        return toList(q);
    }

    /**
     * Compares through the property path on the company's identifier, so only the id is needed,
     * not an Empresa entity.
     */
    public List<CentroResultadoContFin> getCentroResultadoPorEmpresa(Long idEmpresa) {
        return toList(restrictions(
                eq("empresa.identificador", idEmpresa)));
    }
}
