/*
 * Data access contract for NotaFiscalPropria entities, adding a per-client date query and a
 * filtered list.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoNotaFiscalPropria extends DAOGenericEntity<NotaFiscalPropria, Long> {

    /**
     * Returns a single Date for the given Cliente, not a list of notes.
     */
    Date getDataUltimaCompraCliente(Cliente cliente);

    /**
     * Filters notes by a String tipoIe and a date range between the two given dates.
     */
    List<NotaFiscalPropria> findNotasTransferenciasNaoTransferidas(String tipoIe, Date dataInicio, Date dataFinal);

}
