/*
 * Maintains queued WebSocketMessage records: lookup by uid, selection of messages due for another
 * send on a channel, and bulk cleanup. listMessagesToResend and updateMessagesTentativasExc split
 * messages at the same attempt limit. Messages below the limit are resent, and those at or above
 * it are marked as exceeded.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.websocket.EnumConstStatusMessageWebSocket;
import com.fenrevio.basementor.model.vo.WebSocketMessage;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoWebSocketMessageImpl extends DaoGenericEntityImpl<WebSocketMessage, Long> {

    public WebSocketMessage getByUid(String uid) {
        Criteria crit = criteria();
        crit.add(eq("uid", uid));
        crit.setMaxResults(1);
        return toUnique(crit);
    }

    /**
     * A message is resent only if it is not yet processed, is under the attempt limit, is on the
     * given canal, and was last sent before the cutoff that ToolDate.previousDays derives from now
     * and tempoReenvio. For example, a limit of 3 keeps messages with 0 to 2 attempts.
     */
    public List<WebSocketMessage> listMessagesToResend(Integer maxTentativasEnvio, Integer tempoReenvio, String canal) {
        Criteria crit = criteria();
        crit.add(notEqual("status", EnumConstStatusMessageWebSocket.PROCESSADO.getValue()));
        crit.add(less("tentativasEnvio", maxTentativasEnvio));
        crit.add(less("dataUltimoEnvio", ToolDate.previousDays(new Date(), 10, tempoReenvio)));
        crit.add(eq("canal", canal));
        return crit.list();
    }

    /**
     * Bulk JPA delete that bypasses entities already loaded in the session. executeUpdate needs an
     * active transaction and returns the number of rows removed.
     */
    public Integer deleteOldMessages(Integer days) {
        CriteriaBuilder builder = criteriaBuilder();
        CriteriaDelete cq = builder.createCriteriaDelete(WebSocketMessage.class);
        Root<WebSocketMessage> root = cq.from(WebSocketMessage.class);
        cq.where(builder.lessThan((Expression) root.get("dataCadastro"), ToolDate.previousDays(new Date(), days)));
        return getEntityManager().createQuery(cq).executeUpdate();
    }

    /**
     * Marks messages whatever their current status, processed ones included, and returns the
     * number of rows changed.
     */
    public Integer updateMessagesTentativasExc(Integer maxTentativas) {
        CriteriaBuilder builder = criteriaBuilder();
        CriteriaUpdate cq = builder.createCriteriaUpdate(WebSocketMessage.class);
        Root<WebSocketMessage> root = cq.from(WebSocketMessage.class);
        cq.set(root.get("status"), EnumConstStatusMessageWebSocket.TENTATIVAS_EXCEDIDAS.getValue());
        cq.where(builder.greaterThanOrEqualTo((Expression) root.get("tentativasEnvio"), maxTentativas));
        return getEntityManager().createQuery(cq).executeUpdate();
    }

}
