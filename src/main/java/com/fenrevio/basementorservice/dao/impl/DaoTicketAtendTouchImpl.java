/*
 * Reads TicketAtendTouch records for a client-system user with HQL, either as one entity found by
 * its local service id or as a list of row maps with fixed column aliases.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TicketAtendTouch;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTicketAtendTouchImpl extends DaoGenericEntityImpl<TicketAtendTouch, Long> {

    public TicketAtendTouch getTicket(Long localID, UsuarioClienteContSistemas userCli) {
        String query = "select t "
                + "from TicketAtendTouch t "
                + "where t.localIDAtendimento = :localID and t.usuario=:userCli";

        Query q = this.query(query);
        q.setLong("localID", localID);
        q.setEntity("userCli", userCli);
        // With at most one row, uniqueResult cannot throw when several tickets share the id and
        // user, but no ORDER BY fixes which one returns.
        q.setMaxResults(1);
        return (TicketAtendTouch) q.uniqueResult();
    }

    public List<Map<String, Object>> getTicket(UsuarioClienteContSistemas user) {
        // FINALIZADO is the constant 0 on every row, and the left join keeps tickets without a
        // nodo, giving them a null ID_NODO.
        String query = "select l.identificador as ID_ATENDIMENTO, l.nrProtocolo as NR_PROTOCOLO, 0 as FINALIZADO, "
                + "l.observacao as ASSUNTO, n.identificador as ID_NODO, l.dataCadastro as DATA_ATENDIMENTO "
                + "from TicketAtendTouch l left join l.nodo n "
                + "where l.usuario = :usuarioClienteContSistemas and l.relPessoaContato is null";
        Query q = this.query(query);
        q.setEntity("usuarioClienteContSistemas", user);
        return this.toHashList(q);
    }
}
