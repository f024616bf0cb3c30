/*
 * Finds the transport billing options of a company either by its CNPJ or by its identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesFaturamentoTranspImpl extends DaoGenericEntityImpl<OpcoesFaturamentoTransp, Long> {

    public OpcoesFaturamentoTransp getByCnpjEmpresa(String cnpjEmpresa) {
        Criteria c = criteria();
        // Three aliases lead from the options to the company, then to its person and then to that
        // person's complemento. The CNPJ stored there is compared exactly with the given string.
        c.createAlias("empresa", "e");
        c.createAlias("e.pessoa", "p");
        c.createAlias("p.complemento", "c");
        return toUnique(restrictions(c, eq("c.cnpj", cnpjEmpresa)));
    }

    public OpcoesFaturamentoTransp getByIdEmpresa(Long idEmpresa) {
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }

}
