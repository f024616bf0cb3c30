/*
 * Finds the ItemConfLibOrdemCompraUsuario of a given usuario whose confLiberacaoOC has the given
 * empresa in its empresas collection.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemConfLibOrdemCompraUsuario extends DaoGenericEntityImpl<ItemConfLibOrdemCompraUsuario, java.lang.Long> {

    public ItemConfLibOrdemCompraUsuario get(Empresa empresa, Usuario usuario) {
        Criteria crit = criteria();
        // The aliases are chained, "emps" being built on "conf", so both must exist before
        // "emps.empresa" can be resolved in the first restriction.
        crit.createAlias("confLiberacaoOC", "conf");
        crit.createAlias("conf.empresas", "emps");

        crit.add(eq("emps.empresa", empresa));
        crit.add(eq("usuario", usuario));

        return toUnique(crit);
    }

}
