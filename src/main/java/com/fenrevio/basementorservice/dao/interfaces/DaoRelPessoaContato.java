/*
 * Extends DAOGenericEntity, typed on RelPessoaContato and Long, with a lookup by protocol number
 * and a no-argument finder returning a Long named for the next protocol number. It also declares
 * three queries that return rows as String-keyed maps.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.RelPessoaContato;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoRelPessoaContato extends DAOGenericEntity<RelPessoaContato, Long> {

    RelPessoaContato getByNrProtocolo(Long nrProtocolo);

    /**
     * Takes both a UsuarioClienteContSistemas and a LogConsultaAtendimentos, and returns untyped
     * map rows rather than RelPessoaContato entities.
     */
    List<Map<String, Object>> getAtendimentos(UsuarioClienteContSistemas usuarioCliente, LogConsultaAtendimentos logConsulta);

    Long findProximoNrProtocolo();

    List<Map<String, Object>> getLogAtendimentos(Long id);

    List<Map<String, Object>> getTarefasLogAtendimento(Long idLog);
}
