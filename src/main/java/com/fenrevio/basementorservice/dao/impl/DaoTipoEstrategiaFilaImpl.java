/*
 * Repository for TipoEstratFilaContAcesso entities that adds two HQL reads built through the
 * inherited query helper. One sums the weights of active person types. The other picks the latest
 * closed service protocols of one day and subsector and hands them back in queue order.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.protocoloatendimentostatus.EnumConstantsProtAtendStatus;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoEstratFilaContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoEstrategiaFilaImpl extends DaoGenericEntityImpl<TipoEstratFilaContAcesso, Long> {

    public DaoTipoEstrategiaFilaImpl() {
    }

    /**
     * Adds only active rows, stored as short 1, whose peso is above zero. Weights 3, 0 and 2 give
     * 5. The query reads TipoPessoaContAcesso rather than this DAO's own entity type.
     */
    public long getPesoTotaNrAtendCache() {
        Query q = query("select sum(t.peso) from TipoPessoaContAcesso t  where t.ativo = :sim and t.peso>0");
        q.setShort("sim", (short) 1);
        Long total = (Long) q.uniqueResult();
        // sum() yields null when no rows match
        return total != null ? total : 0L;
    }

    /**
     * Ordering by ordemAtendimento descending before setMaxResults keeps the nrRegistros newest
     * entries. With orders 1 to 10 and nrRegistros 3, the query returns 10, 9, 8. Distinct stops
     * one protocol appearing once per matching status row from the joins. A protocol counts only
     * if its person type has peso above zero.
     */
    public List<ProtocoloAtendimento> getUltimosAtendEncDiaPesoMaior0(Date date, Long nrRegistros, SubSetorEmpresa subSetor) {
        Query q = query(""
                + "select distinct p "
                + "       from ProtocoloAtendimento p "
                + "         inner join p.protocoloAtendimentoStatus ps "
                + "         inner join p.tipoPessoa t "
                + "   where (ps.tipoStatus = :encerrado or ps.tipoStatus = :encerradoTransferido)"
                + "     and p.subSetorUnidade = :subsetor "
                + "     and cast(p.dataEntrada as date) = cast(:dataAtendimento as date) and t.peso>0 order by p.ordemAtendimento desc");
        q.setEntity("subsetor", subSetor);
        q.setShort("encerrado", EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO.getValue());
        q.setShort("encerradoTransferido", EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO_TRANSFERIDO.getValue());
        // Both sides of the comparison are cast to date, so the time of entry is ignored and any
        // moment of the same day matches.
        q.setDate("dataAtendimento", date);
        q.setMaxResults(nrRegistros.intValue());

        List<ProtocoloAtendimento> result = q.list();

        // Re-sorting ascending after the limit keeps the chosen window the newest entries but
        // returns them oldest first, so 10, 9, 8 becomes 8, 9, 10.
        Collections.sort(result, (ProtocoloAtendimento first, ProtocoloAtendimento second) -> first.getOrdemAtendimento().compareTo(second.getOrdemAtendimento()));

        return result;
    }

}
