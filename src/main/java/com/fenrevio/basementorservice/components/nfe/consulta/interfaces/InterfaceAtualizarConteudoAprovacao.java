/*
 * Declares how an authorisation protocol from a query result is applied to a NotaFiscalPropria,
 * given the acting user and the billing and relationship options.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;

public interface InterfaceAtualizarConteudoAprovacao {

    /**
     * Returns nothing, so every effect lands on the passed note or in what the implementation
     * persists.
     */
    void atualizarConteudoAprovacao(NFeProtocolo protocolo, NotaFiscalPropria nota, Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento) throws Exception;
}
