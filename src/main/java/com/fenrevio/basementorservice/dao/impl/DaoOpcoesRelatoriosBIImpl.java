/*
 * Reads report entries of type OpcoesRelatoriosBIRel, not the OpcoesRelatoriosBI type the class is
 * parameterised with. Each query joins an entry to its parent options record and then to that
 * record's empresas collection. An entry matches when one of those company links points at the
 * given Empresa and the entry's chave equals the enum's key.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.opcoesrelatoriosbi.EnumConstOpcoesRelatoriosBI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRelatoriosBI;
import com.fenrevio.basementor.model.vo.OpcoesRelatoriosBIRel;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesRelatoriosBIImpl extends DaoGenericEntityImpl<OpcoesRelatoriosBI, java.lang.Long> {

    /**
     * The shared joins are op for the parent options and emps for its company links. The company
     * check is made against emps.empresa, so only entries whose parent is linked to this company
     * qualify.
     */
    public OpcoesRelatoriosBIRel get(EnumConstOpcoesRelatoriosBI opChaveRel, Empresa empresa) {
        Criteria crit = criteria(OpcoesRelatoriosBIRel.class);
        crit.createAlias("opcoesRelatoriosBI", "op");
        crit.createAlias("op.empresas", "emps");

        crit.add(eq("emps.empresa", empresa));
        crit.add(eq("chave", opChaveRel.getChave()));

        // Capping the result at one row keeps uniqueResult from throwing when the joins yield
        // several matching rows; it returns null when none match.
        crit.setMaxResults(1);
        return (OpcoesRelatoriosBIRel) crit.uniqueResult();
    }

    public OpcoesRelatoriosBIRel get(EnumConstOpcoesRelatoriosBI opChaveRel, String chaveAdicional, Empresa empresa) {
        Criteria crit = criteria(OpcoesRelatoriosBIRel.class);
        crit.createAlias("opcoesRelatoriosBI", "op");
        crit.createAlias("op.empresas", "emps");

        crit.add(eq("emps.empresa", empresa));
        crit.add(eq("chave", opChaveRel.getChave()));

        // Narrows the single-result lookup further by the entry's chaveAdicional, on top of the
        // company and key filters.
        crit.add(eq("chaveAdicional", chaveAdicional));

        crit.setMaxResults(1);

        return (OpcoesRelatoriosBIRel) crit.uniqueResult();
    }

    /**
     * Uses the same filters without a row cap, returning every matching entry as a raw list,
     * possibly empty.
     */
    public List gets(EnumConstOpcoesRelatoriosBI opChaveRel, Empresa empresa) {
        Criteria crit = criteria(OpcoesRelatoriosBIRel.class);
        crit.createAlias("opcoesRelatoriosBI", "op");
        crit.createAlias("op.empresas", "emps");

        crit.add(eq("emps.empresa", empresa));
        crit.add(eq("chave", opChaveRel.getChave()));

        return crit.list();
    }
}
