/*
 * Queries NFCePagamento rows of one company whose numeroParcelas is zero, for notes emitted on a
 * given calendar day with payment types of identificador 3 or 4.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCePagamento extends DaoGenericEntityImpl<NFCePagamento, Long> {


    /**
     * The cast to date drops the time of day, so every note of that date matches. Results are
     * ordered by note number, and e must not be null because its identificador is read.
     */
    public List<NFCePagamento> getInfPagamentoNFCeComNumeroParcelasZerados(Empresa e, Date dataEmissao){
        String query =
                "select\n" +
                        "pg\n" +
                        "from NFCePagamento pg\n" +
                        "    inner join pg.nfce n\n" +
                        "    inner join pg.tipoPagamentoNFe tp\n" +
                        "where (cast(n.dataEmissao as date) = : dataEmissao)\n" +
                        "and (tp.identificador = 3 or tp.identificador = 4)\n" +
                        "and (n.empresa.identificador = :idEmpresa)" +
                        "and (pg.numeroParcelas = 0)\n" +
                        "order by n.numero";
        Query q = query(query);
        q.setDate("dataEmissao", dataEmissao);
        q.setLong("idEmpresa", e.getIdentificador());
        return toList(q);
    }
}
