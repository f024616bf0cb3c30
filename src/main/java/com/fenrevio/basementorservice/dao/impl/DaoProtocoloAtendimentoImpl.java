/*
 * Reads service protocols for queue handling: protocols still open, protocols of one card on one
 * day, and average waiting times. Both average queries keep only protocols whose status is one of
 * four codes: encerrado, encerrado transferido, cancelado or cancelado transferido. Only finished
 * or cancelled protocols therefore count toward the averages. One query groups these averages by
 * person type across a whole sector. The other returns a single number for one sub-sector and
 * person type.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.protocoloatendimentostatus.EnumConstantsProtAtendStatus;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProtocoloAtendimentoImpl extends DaoGenericEntityImpl<ProtocoloAtendimento, Long> {

    public List<ProtocoloAtendimento> getAtendimentosAbertos() {
        Criteria c = getSession().createCriteria(getEntityClass());
        // createAlias joins inner by default, so protocols with no status row are never returned.
        c.createAlias("protocoloAtendimentoStatus", "s");
        // eqOrIsNull turns into an is-null test only if the enum value itself is null; otherwise
        // it is a plain equality. The filter therefore keeps protocols that are waiting or being
        // attended.
        c.add(Restrictions.or(Restrictions.eqOrIsNull("s.tipoStatus", EnumConstantsProtAtendStatus.ABERTO_AGUARDANDO_ATENDIMENTO.getValue()), Restrictions.eqOrIsNull("s.tipoStatus", EnumConstantsProtAtendStatus.EM_ATENDIMENTO.getValue())));
        return (List<ProtocoloAtendimento>) c.list();
    }

    public List<ProtocoloAtendimento> getAtendimentosDataCartao(Date dataAtendimento, String codigoCartao) {
        Query q = query("select distinct p from ProtocoloAtendimento p "
                + " inner join p.cartaoIdentificacao c where c.codigo = :codigo and cast(p.dataEntrada as date) = :data order by p.dataFimAtendimento desc");
        q.setDate("data", dataAtendimento);
        q.setString("codigo", codigoCartao);
        return toList(q);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getEstatisticasTempoMedioEsp(SetorEmpresa setorUnidade, Date data) {
        // Averages tempoEspera per person type over every sub-sector of the given sector on one
        // day. The aliases TEMPO_MEDIO, TIPO_PESSOA and PESO label the three columns passed to
        // toHashList, and the group with the highest peso comes first.
        Query q = query("select avg(p.tempoEspera) as TEMPO_MEDIO, t.descricao as TIPO_PESSOA, t.peso as PESO  from ProtocoloAtendimento p "
                + " inner join p.subSetorUnidade ss inner join ss.setorUnidade s "
                + " inner join p.tipoPessoa t "
                + " inner join p.protocoloAtendimentoStatus status "
                + " where s = :setor and cast(p.dataEntrada as date) = cast(:data as date) "
                + " and (status.tipoStatus = :statusEncerrado or status.tipoStatus = :statusEncTransf "
                + " or status.tipoStatus = :statusCanc or status.tipoStatus = :statusCancTransf)"
                + " group by t.descricao, t.peso order by t.peso desc");
        q.setEntity("setor", setorUnidade);
        // setDate binds only the date part, and both sides are cast to date, so any protocol
        // entered on that calendar day matches.
        q.setDate("data", data);
        q.setShort("statusEncerrado", EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO.getValue());
        q.setShort("statusEncTransf", EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO_TRANSFERIDO.getValue());
        q.setShort("statusCanc", EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO.getValue());
        q.setShort("statusCancTransf", EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO_TRANSFERIDO.getValue());
        return toHashList(q);
    }

    public Double getTempoMedioEsp(SubSetorEmpresa subSetor, TipoPessoaContAcesso tipoPessoa, Date data) {
        // Same status and day filter as the sector statistics, narrowed to one sub-sector and one
        // person type and with no grouping, so at most one average comes back.
        Query q = query("select avg(p.tempoEspera) as TEMPO_MEDIO from ProtocoloAtendimento p "
                + " inner join p.subSetorUnidade ss inner join p.tipoPessoa t "
                + " inner join p.protocoloAtendimentoStatus status "
                + " where ss = :subSetor and cast(p.dataEntrada as date) = cast(:data as date) "
                + " and p.tipoPessoa = :tipoPessoa and "
                + " (status.tipoStatus = :statusEncerrado or status.tipoStatus = :statusEncTransf  or status.tipoStatus = :statusCanc or status.tipoStatus = :statusCancTransf)"
        );
        q.setEntity("subSetor", subSetor);
        q.setEntity("tipoPessoa", tipoPessoa);
        q.setDate("data", data);
        q.setShort("statusEncerrado", EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO.getValue());
        q.setShort("statusEncTransf", EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO_TRANSFERIDO.getValue());
        q.setShort("statusCanc", EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO.getValue());
        q.setShort("statusCancTransf", EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO_TRANSFERIDO.getValue());

        // HQL avg over no rows yields null, which is mapped to 0.0. A day with no finished
        // protocols therefore reads as zero wait instead of returning null.
        Double resp = (Double) q.uniqueResult();
        return resp != null ? resp : 0.0;
    }


}
