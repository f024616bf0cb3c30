/*
 * Spring service for IntegracaoNotaPropriaNotas records. It takes the generic entity operations of
 * ServiceGenericEntityImpl, backed by DaoIntegracaoNotaPropriaNotasImpl. It adds two operations:
 * deleting one record looked up by its identifier, and a pass-through to the DAO that sets the
 * LoteContabil on the records linked to a NotaFiscalPropria.
 */
package com.fenrevio.basementorservice.service.impl.integracaonotaproprianotas;

import com.fenrevio.basementor.model.vo.IntegracaoNotaPropriaNotas;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoNotaPropriaNotasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoNotaPropriaNotasImpl extends ServiceGenericEntityImpl<IntegracaoNotaPropriaNotas, Long, DaoIntegracaoNotaPropriaNotasImpl> {

    @Autowired
    ServiceLoteContabilImpl serviceLoteContabil;

    @Autowired
    public ServiceIntegracaoNotaPropriaNotasImpl(DaoIntegracaoNotaPropriaNotasImpl genericDao) {
        super(genericDao);
    }

    /**
     * Remove o item de integração da Nota Propria, desvinculando-o do {@link LoteContabil}.
     *
     * @param identificadorItem identificador do item de integração
     */
    public void desvinculaLoteItemIntegracao(final Long identificadorItem) {

        final IntegracaoNotaPropriaNotas item = get(identificadorItem);

        // When no record is found for the identifier, nothing is deleted and no error is raised,
        // so repeated or stale calls are harmless.
        if (item != null) {
            this.delete(item);
        }
    }

    /**
     * Goes straight to the DAO without loading or checking either argument first.
     */
    public void updateLoteInIntegracaoNotaPropriaNotas(final NotaFiscalPropria vo, final LoteContabil lote) {
        getGenericDao().updateLoteInIntegracaoNotaPropriaNotas(vo, lote);
    }

}
