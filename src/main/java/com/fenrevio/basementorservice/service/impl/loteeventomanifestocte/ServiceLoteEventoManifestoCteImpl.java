/*
 * Saves a batch of manifest closing events. When the batch's closing event has no identifier yet
 * (null or 0), that event is saved first and its saved instance is put on the batch. The batch
 * itself is then saved through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.loteeventomanifestocte;

import com.fenrevio.basementor.model.vo.LoteEventoManifestoCte;
import com.fenrevio.basementorservice.dao.impl.DaoLoteEventoManifestoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.eventoencerramentomanifestocte.ServiceEventoEncerramentoManifestoCteImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLoteEventoManifestoCteImpl extends ServiceGenericEntityImpl<LoteEventoManifestoCte, Long, DaoLoteEventoManifestoCteImpl> {

    @Autowired
    ServiceEventoEncerramentoManifestoCteImpl serviceEventoEncerramentoManifestoCteImpl;

    @Autowired
    public ServiceLoteEventoManifestoCteImpl(DaoLoteEventoManifestoCteImpl dao) {
        super(dao);
    }

    public LoteEventoManifestoCte salvarLoteEventoManifestoCteAndEventoEncerramento(LoteEventoManifestoCte loteEventoManifestoCte) {
        // A batch without a closing event fails here. An event that already has a non-zero
        // identifier is not saved again.
        if (isEquals(loteEventoManifestoCte.getEventoEncerramento().getIdentificador(), null) || isEquals(loteEventoManifestoCte.getEventoEncerramento().getIdentificador(), 0l)) {
            // The instance returned by the save replaces the original, so the batch references the
            // stored event.
            loteEventoManifestoCte.setEventoEncerramento(serviceEventoEncerramentoManifestoCteImpl.saveOrUpdate(loteEventoManifestoCte.getEventoEncerramento()));
        }
        return getGenericDao().saveOrUpdate(loteEventoManifestoCte);
    }
}
