/*
 * Looks up one ItemConfLibOCClassificacao by joining its itemConfUsuario association and matching
 * both that item's usuario and the row's own classificacaoOC.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemConfLibOCClassificacao;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;

public class DaoItemConfLibOrdemCompraClassificacao extends DaoGenericEntityImpl<ItemConfLibOCClassificacao, java.lang.Long> {

    public ItemConfLibOCClassificacao getItemLibClassificacao(final ClassificacaoOrdemCompra classificacaoOrdemCompra, final Usuario usuario) {
        Criteria crit = criteria();
        // The alias "item" is what lets the next restriction reach usuario through
        // itemConfUsuario, and it must be created before that restriction is added.
        crit.createAlias("itemConfUsuario", "item");
        restrictions(crit, eq("item.usuario", usuario));
        restrictions(crit, eq("classificacaoOC", classificacaoOrdemCompra));
        return toUnique(crit);
    }

}
