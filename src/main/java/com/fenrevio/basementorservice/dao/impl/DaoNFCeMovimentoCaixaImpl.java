/*
 * Repository for NFCeMovimentoCaixa that finds one movement by exact serialForSinc or lists the
 * movements of one cash control.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCeMovimentoCaixa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeMovimentoCaixaImpl extends DaoGenericEntityImpl<NFCeMovimentoCaixa, Long> {

    public NFCeMovimentoCaixa getBySerialForSinc(String serialForSinc) {
        return toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }

    /**
     * Binds the control as an entity parameter in HQL and returns every movement of it, in no set
     * order.
     */
    public List<NFCeMovimentoCaixa> getMovCaixaPorControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        Query q = query("FROM NFCeMovimentoCaixa n WHERE n.controleCaixa = :nfceControleCaixa");
        q.setEntity("nfceControleCaixa", nfceControleCaixa);
        return toList(q);
    }
}
