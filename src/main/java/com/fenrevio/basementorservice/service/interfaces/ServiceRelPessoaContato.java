/*
 * Declares RelPessoaContato operations: lookup by protocol number, next protocol number, and
 * queries on attendances, their logs and reschedulings, all extending the generic entity
 * operations keyed by Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.RelPessoaContato;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceRelPessoaContato extends ServiceGenericEntity<RelPessoaContato, Long> {

    public RelPessoaContato getByNrProtocolo(Long nrProtocolo);

    /**
     * Returns each row as a Map keyed by String, so callers read values by key and cast them.
     */
    public List<Map<String, Object>> getAtendimentos(UsuarioClienteContSistemas clienteContSistemas, LogConsultaAtendimentos vo);

    List<Map<String, Object>> getLogAtendimentos(Long identificador);

    /**
     * Takes no arguments and returns a Long protocol number.
     */
    Long findProximoNrProtocolo();

    List<Map<String, Object>> getReagendamentos(Long identificador);
}
