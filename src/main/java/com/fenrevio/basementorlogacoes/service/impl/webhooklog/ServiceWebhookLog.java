package com.fenrevio.basementorlogacoes.service.impl.webhooklog;

import com.fenrevio.basementorlogacoes.dao.DaoWebhookLogImpl;
import com.fenrevio.basementorlogacoes.model.WebhookLog;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Events received from webhooks. A platform may deliver the same event more than once, so an
 * event is kept once per platform and event id.
 */
@Service
public class ServiceWebhookLog extends ServiceGenericEntityImpl<WebhookLog, Long, DaoWebhookLogImpl> {

    @Autowired
    public ServiceWebhookLog(DaoWebhookLogImpl dao) {
        super(dao);
    }

    /**
     * The log already kept for the same platform and event id, or else the given one saved
     * (with the time it was received).
     */
    @Transactional(value = "transactionManager", propagation = Propagation.REQUIRED)
    public WebhookLog saveIfNotExists(WebhookLog log) {
        WebhookLog found = getDao().findByPlataformaCodigo(log.getPlataforma(), log.getCodigoSincronizacao());
        if (found != null) {
            return found;
        }
        if (log.getDataCadastro() == null) {
            log.setDataCadastro(new Date());
        }
        return saveOrUpdate(log);
    }
}
