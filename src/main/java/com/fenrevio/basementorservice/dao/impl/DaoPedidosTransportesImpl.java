/*
 * Searches a company's open PedidosTransportes, ordered by identificador, optionally narrowed to
 * ranges of issue date, sender id and recipient id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.pedidostransportes.EnumConstPedidosTransportesStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PedidosTransportes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPedidosTransportesImpl extends DaoGenericEntityImpl<PedidosTransportes, Long> {

    public List<PedidosTransportes> pesquisarPedidosTransportesEmpresaDataEmissaoAbertos(Empresa empresa, Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarRemetente, Long remetenteInicial, Long remetenteFinal, Short filtrarDestinatario, Long destinatarioInicial, Long destinatarioFinal) {
        // Each range is guarded by its flag. A flag other than 1 makes the OR true, so that range
        // is ignored: filtrarRemetente = 0 gives 0 <> 1 and every sender passes, while 1 applies
        // an inclusive BETWEEN on remetenteInicial and remetenteFinal. The inner joins drop orders
        // that have no sender or recipient.
        Query q = query("SELECT p FROM PedidosTransportes p INNER JOIN p.remetente       r INNER JOIN p.destinatario    d WHERE p.empresa = :empresa AND (:filtrarDataEmissao  <> 1 OR p.dataEmissao   BETWEEN :dataEmissaoInicial  AND :dataEmissaoFinal) AND (:filtrarRemetente    <> 1 OR r.identificador BETWEEN :remetenteInicial    AND :remetenteFinal) AND (:filtrarDestinatario <> 1 OR d.identificador BETWEEN :destinatarioInicial AND :destinatarioFinal) AND p.status = :status ORDER BY p.identificador");
        q.setEntity("empresa", empresa);
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setShort("filtrarRemetente", filtrarRemetente);
        // setShort and setLong take primitives, so every flag and bound is unboxed and must be
        // non-null, even when its filter is off.
        q.setLong("remetenteInicial", remetenteInicial);
        q.setLong("remetenteFinal", remetenteFinal);
        q.setShort("filtrarDestinatario", filtrarDestinatario);
        q.setLong("destinatarioInicial", destinatarioInicial);
        q.setLong("destinatarioFinal", destinatarioFinal);
        // Status is fixed to ABERTO, so orders in any other status are never returned.
        q.setShort("status", EnumConstPedidosTransportesStatus.ABERTO.value);
        return q.list();
    }

}
