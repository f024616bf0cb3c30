/*
 * Declares how a NotaFiscalPropria is updated as cancelled using only a protocol, for the case the
 * method name gives, where no event return exists.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;

public interface InterfaceAtualizarDadosCancelamento {

    /**
     * The argument order differs from InterfaceAtualizarConteudoAprovacao. Here the options come
     * before the user, so check positions when calling.
     */
    void atualizarDadosCancelamentoSemRetornoDeEvento(NFeProtocolo protocolo, NotaFiscalPropria nota, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento, Usuario usuario) throws Exception;

}
