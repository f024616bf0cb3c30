/*
 * Data-access contract for ChequeTerceiros entities, adding four Double totals.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoChequeTerceiros extends DAOGenericEntity<ChequeTerceiros, Long> {

    /**
     * This method and valorChequesDevolvidos are keyed by one person id.
     */
    Double valorChequesNaoCompensados(Long idPessoa);

    Double valorChequesDevolvidos(Long idPessoa);

    /**
     * This method and valorChequesDevolvidosGrupoPessoas are keyed by a group id instead of a
     * person id.
     */
    Double valorChequesNaoCompensadosGrupoPessoa(Long idGrupoPessoa);

    Double valorChequesDevolvidosGrupoPessoas(Long idGrupoPessoas);

}
