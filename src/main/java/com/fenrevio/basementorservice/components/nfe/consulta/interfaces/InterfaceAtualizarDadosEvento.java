/*
 * Declares how an event result from a query, NFEventoInfoRet, is applied to a stored EventoNFe and
 * the NotaFiscalPropria it belongs to.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.interfaces;

import com.fenrevio.basementor.model.vo.EventoNFe;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFEventoInfoRet;

public interface InterfaceAtualizarDadosEvento {

    /**
     * BaseMethodsConsultaNFeBuilder.getEventoNFe produces this EventoNFe type and returns null for
     * event codes it does not handle.
     */
    void atualizarDadosEvento(NFEventoInfoRet infoRet, EventoNFe eventoNFe, NotaFiscalPropria nota, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento, Usuario usuario) throws Exception;
}
