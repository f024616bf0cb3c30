/*
 * Service contract for ProtocoloAtendimento entities keyed by Long. Beyond the inherited generic
 * operations, it lists open service records, filters them by date and card, and reports
 * waiting-time statistics for a SetorEmpresa or a single SubSetorEmpresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceProtocoloAtendimento extends ServiceGenericEntity<ProtocoloAtendimento, Long> {

    List<ProtocoloAtendimento> getAtendimentosAbertos();

    /**
     * Both a Date and a card string narrow the result.
     */
    List<ProtocoloAtendimento> getAtendimentosDataCartao(Date data, String cartao);

    /**
     * Returns statistics for a whole SetorEmpresa on one date, one String-keyed map per result
     * row.
     */
    List<Map<String, Object>> getEstatisticasTempoMedioEsp(SetorEmpresa setorEmpresa, Date data);

    /**
     * Narrower than the statistics list: one SubSetorEmpresa, one TipoPessoaContAcesso and one
     * date yield a single boxed Double.
     */
    Double getTempoMedioEsp(SubSetorEmpresa subSetorEmpresa, TipoPessoaContAcesso tipoPessoaContAcesso, Date data);

}
