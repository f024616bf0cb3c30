/*
 * Spring repository for ContagemProdutos that lists a user's counts still in the EM_PREENCHIMENTO
 * status, and finds a count by its idMobile.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ContagemProdutos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoContagemProdutosImpl extends DaoGenericEntityImpl<ContagemProdutos, Long> {

    public List<ContagemProdutos> getContagensUsuarios(Usuario usuario) {
        AuxCriteriaBuilder crit = queryBuilder();
        // Both equality filters apply together, so counts in any other status are left out.
        crit.equal("usuario", usuario);
        crit.equal("status", EnumConstStatusObjeto.EM_PREENCHIMENTO.getValue());
        return crit.getResult();
    }

    /**
     * Single-equality lookup on idMobile, resolved through toUnique.
     */
    public ContagemProdutos getByIdMobile(Long id) {
        return toUnique(restrictions(eq("idMobile", id)));
    }

}
