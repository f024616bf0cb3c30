/*
 * Returns a user's latest LogConsultaAtendimentos by keeping rows whose dataConsulta equals that
 * user's maximum, computed by a subquery bound to the same named parameter.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLogConsultaAtendimentosImpl extends DaoGenericEntityImpl<LogConsultaAtendimentos, Long> {

    public LogConsultaAtendimentos getLogUltimaConsulta(UsuarioClienteContSistemas user) {
        String query =
                "select l from LogConsultaAtendimentos l " +
                        "where l.usuarioClienteContSistemas = :usuarioClienteContSistemas " +
                        "and l.dataConsulta = " +
                        "(select max(l1.dataConsulta)" +
                        "from LogConsultaAtendimentos l1 " +
                        "where l1.usuarioClienteContSistemas = :usuarioClienteContSistemas)";

        Query q = query(query);
        q.setEntity("usuarioClienteContSistemas", user);
        // Several logs can share the maximum dataConsulta; capping at one lets uniqueResult return
        // one of them without an error, and a user with no logs gives null.
        q.setMaxResults(1);

        return (LogConsultaAtendimentos) q.uniqueResult();
    }
}
