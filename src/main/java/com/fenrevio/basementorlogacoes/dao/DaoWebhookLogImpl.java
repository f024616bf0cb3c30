/*
 * Finds a webhook log by platform and event id; the webhook service checks it before saving, so an
 * event is kept once per pair.
 */
package com.fenrevio.basementorlogacoes.dao;

import com.fenrevio.basementorlogacoes.model.WebhookLog;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoWebhookLogImpl extends DaoGenericEntityImpl<WebhookLog, Long> {

    /**
     * The first log of the platform with this event id, or null.
     */
    public WebhookLog findByPlataformaCodigo(Short plataforma, String codigoSincronizacao) {
        // Ordering by id with one result returns the lowest id, the same row on every call, even
        // if duplicates exist.
        List<WebhookLog> found = query("FROM WebhookLog w WHERE w.plataforma = :plataforma"
                + " AND w.codigoSincronizacao = :codigo ORDER BY w.identificador")
                .setParameter("plataforma", plataforma)
                .setParameter("codigo", codigoSincronizacao)
                .setMaxResults(1)
                .list();
        // No match gives null, not an exception.
        return found.isEmpty() ? null : found.get(0);
    }
}
