/*
 * Extends DAOGenericEntity, typed on ProtocoloAtendimento and Long, with list queries and timing
 * figures. The statistics come back as String-keyed map rows or a boxed Double rather than as
 * entities.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DaoProtocoloAtendimento extends DAOGenericEntity<ProtocoloAtendimento, Long> {

    List<ProtocoloAtendimento> getAtendimentosDataCartao(Date dataCpfInicial, String dataCpfFinal);

    /**
     * Groups by a SetorEmpresa and returns one untyped map per row, so callers read each figure by
     * its key.
     */
    List<Map<String, Object>> getEstatisticasTempoMedioEsp(SetorEmpresa setorEmpresa, Date dataIni);

    /**
     * Narrower than getEstatisticasTempoMedioEsp: it takes a SubSetorEmpresa plus a
     * TipoPessoaContAcesso and yields one Double instead of rows.
     */
    Double getTempoMedioEsp(SubSetorEmpresa subSetor, TipoPessoaContAcesso tipoPessoa, Date dataIni);

    List<ProtocoloAtendimento> getAtendimentosAbertos();
}
