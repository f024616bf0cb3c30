/*
 * Data-access contract for AtivoCentroEstoque entities, adding to the generic Long-keyed DAO a
 * lookup from a ContratoLocacaoBem.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AtivoCentroEstoque;
import com.fenrevio.basementor.model.vo.ContratoLocacaoBem;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoAtivoCentroEstoque extends DAOGenericEntity<AtivoCentroEstoque, Long> {

    /**
     * Returns one AtivoCentroEstoque, not a list, for the given contract.
     */
    AtivoCentroEstoque getAtivoCentroEstoque(ContratoLocacaoBem contrato);

}
