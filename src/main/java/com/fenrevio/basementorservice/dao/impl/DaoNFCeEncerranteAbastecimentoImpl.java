/*
 * Looks up NFCeEncerranteAbastecimento records, either all those attached to one NFCeControleCaixa
 * or the single nearest record in time for the same bico as a given record. The two neighbour
 * searches join through controleCaixa to nfceCaixa, keep only rows whose caixaSlave is 0, order by
 * dataEncerramento and cap the result at one row, so they return the closest match or null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstAbertoFechado;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCeEncerranteAbastecimento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeEncerranteAbastecimentoImpl extends DaoGenericEntityImpl<NFCeEncerranteAbastecimento, Long> {

    /**
     * Returns every record whose controleCaixa equals the given control, in no set order, or an
     * empty list when none match.
     */
    public List<NFCeEncerranteAbastecimento> findEncerrantesAbastecimentoByControleCaixa(NFCeControleCaixa nfceControleCaixa){
        Criteria crit = criteria();
        return toList(restrictions(crit, eq("controleCaixa", nfceControleCaixa)));
    }

    /**
     * Finds the earliest record for the same bico with status ABERTO and a dataEncerramento after
     * n's. The ascending order plus setMaxResults(1) makes uniqueResult yield that first row, or
     * null when there is none; n must not be null.
     */
    public NFCeEncerranteAbastecimento findEncerramentoPosterior(NFCeEncerranteAbastecimento n) {
        String query = "select\n" +
            "n\n" +
            "from NFCeEncerranteAbastecimento n\n" +
            "\tinner join n.controleCaixa cc\n" +
            "\t\tinner join cc.nfceCaixa nc\n" +
            "where n.bico = :pBico\n" +
            "and nc.caixaSlave = 0\n" +
            "and n.status = :pStatus\n" +
            "and n.dataEncerramento > :pDataEncerramento\n" +
            "order by n.dataEncerramento";
        Query q = query(query);
        q.setLong("pStatus", EnumConstAbertoFechado.ABERTO.getValue());
        q.setDate("pDataEncerramento", n.getDataEncerramento());
        q.setEntity("pBico", n.getBico());
        q.setMaxResults(1);
        return (NFCeEncerranteAbastecimento) q.uniqueResult();
    }

    /**
     * Mirror of findEncerramentoPosterior: the descending order picks the latest earlier record,
     * and the status bound here is FECHADO rather than ABERTO.
     */
    public NFCeEncerranteAbastecimento findEncerramentoAnterior(NFCeEncerranteAbastecimento n) {
        String query = "select\n" +
            "n\n" +
            "from NFCeEncerranteAbastecimento n\n" +
            "\tinner join n.controleCaixa cc\n" +
            "\t\tinner join cc.nfceCaixa nc\n" +
            "where n.bico = :pBico\n" +
            "and nc.caixaSlave = 0\n" +
            "and n.status = :pStatus\n" +
            "and n.dataEncerramento < :pDataEncerramento\n" +
            "order by n.dataEncerramento desc";
        Query q = query(query);
        q.setLong("pStatus", EnumConstAbertoFechado.FECHADO.getValue());
        q.setDate("pDataEncerramento", n.getDataEncerramento());
        q.setEntity("pBico", n.getBico());
        q.setMaxResults(1);
        return (NFCeEncerranteAbastecimento) q.uniqueResult();
    }
}
