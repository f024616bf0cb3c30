/*
 * Declares a full status query for a note that returns the ConsultaNFeRet. CompConsultaNFeSefaz
 * gets an implementation from ConsultaBuilderServiceFac and calls this.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.interfaces;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;

public interface InterfaceConsultaNfeBuilder {

    /**
     * Unlike CompConsultaNFeSefaz.consultaSituacaoNFe, this takes no state code parameter.
     */
    ConsultaNFeRet consultaNFe(TipoEmissaoNFe tmAmb, String versao, NotaFiscalPropria nfe, Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento) throws Exception;
}
