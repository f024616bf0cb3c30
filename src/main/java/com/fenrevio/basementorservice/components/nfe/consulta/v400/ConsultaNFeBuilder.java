/*
 * Queries the authority web service for a note's status and applies the answer. consultaNFe loads
 * the certificate for the billing company and builds a config from the state of the issuing
 * company's city, the environment and that certificate. It then turns the note into a request,
 * sends it, and passes the return to atualizarNFe. That method first applies the authorization
 * protocol, then either each event return or, when there are none, the cancellation protocol.
 * Last, a readable summary is written into the return object.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.v400;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EventoNFe;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.certificado.ConfigCertificateNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.consultanota.UtilNfeSendWebServices;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFEventoInfoRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeConsultaNota;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.nfe.consulta.base.BaseMethodsConsultaNFeBuilder;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceAtualizarConteudoAprovacao;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceAtualizarDadosCancelamento;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceAtualizarDadosEvento;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceConsultaNfeBuilder;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceConverteConsultaNFe;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.List;

public class ConsultaNFeBuilder extends BaseMethodsConsultaNFeBuilder implements InterfaceConsultaNfeBuilder {

    /**
     * Set only by the constructor; a null collaborator fails with NullPointerException the first
     * time its branch runs.
     */
    InterfaceAtualizarConteudoAprovacao atualizarConteudoAprovacao;
    InterfaceAtualizarDadosCancelamento atualizarDadosCancelamento;
    InterfaceAtualizarDadosEvento atualizarDadosEvento;
    InterfaceConverteConsultaNFe converteConsultaNFe;
    private static final TLogger logger = TLogger.get(ConsultaNFeBuilder.class);


    public ConsultaNFeBuilder(
            InterfaceAtualizarConteudoAprovacao atualizarConteudoAprovacao,
            InterfaceAtualizarDadosCancelamento atualizarDadosCancelamento,
            InterfaceAtualizarDadosEvento atualizarDadosEvento,
            InterfaceConverteConsultaNFe converteConsultaNFe) {
        this.atualizarConteudoAprovacao = atualizarConteudoAprovacao;
        this.atualizarDadosCancelamento = atualizarDadosCancelamento;
        this.atualizarDadosEvento = atualizarDadosEvento;
        this.converteConsultaNFe = converteConsultaNFe;
    }

    @Override
    public ConsultaNFeRet consultaNFe(
            TipoEmissaoNFe tmAmb,
            String versao,
            NotaFiscalPropria nfe,
            Usuario usuario,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesRelacionamento opcoesRelacionamento) throws Exception {

        try {
            ConfiguracaoCertificado certificado = getCertificado(opcoesFaturamento);
            // Walks from the note to its company's city state; a null anywhere in that chain
            // throws, and the catch logs and rethrows it.
            ConfigCertificateNFe config = new ConfigCertificateNFe(nfe.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), opcoesFaturamento, tmAmb, certificado);
            NFeConsultaNota consulta = converteConsultaNFe.getNFeConsultaNota(nfe);
            ConsultaNFeRet consultaNFeRet = UtilNfeSendWebServices.consultarNFe(config, consulta);
            atualizarNFe(nfe, consultaNFeRet, usuario, opcoesFaturamento, opcoesRelacionamento);
            // For note 123 the message reads "Resultado da Consulta da NFe 123:" followed by lines
            // for status, state and reason.
            String ret = new String();
            ret += "Resultado da Consulta da NFe " + nfe.getNumeroNota() + ":";
            ret += "\nStatus: " + consultaNFeRet.getStatus();
            ret += "\nSUF: " + consultaNFeRet.getUf();
            ret += "\nMotivo: " + consultaNFeRet.getMotivo();
            consultaNFeRet.setMensagemProcessada(ret);
            return consultaNFeRet;
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            // Rethrown unchanged, unlike the private helpers, which wrap it in a new Exception.
            throw ex;
        }

    }

    /**
     * The authorization protocol is applied before events, so the event updaters see the note with
     * its approval status already set.
     */
    private void atualizarNFe(NotaFiscalPropria nfe, ConsultaNFeRet toReceive, Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento) throws Exception {
        //atualiza Prot
        if (toReceive.getProtocolo() != null && nfeNaoCancelada(toReceive.getStatus())) {
            atualizarConteudoAprovacao.atualizarConteudoAprovacao(
                    toReceive.getProtocolo(),
                    nfe,
                    usuario,
                    opcoesFaturamento,
                    opcoesRelacionamento);
        }
        //atualiza Evento.                
        if (toReceive.getProtocoloEvento() != null && toReceive.getProtocoloEvento().size() > 0) {
            // When any event return exists, the cancellation protocol is ignored even if present.
            atualizarDadosEvento(toReceive.getProtocoloEvento(), nfe, opcoesFaturamento, opcoesRelacionamento, usuario);
        } else {
            if (toReceive.getProtocoloCancelamento() != null) {
                atualizarDadosCancelamentoSemRetornoDeEvento(toReceive.getProtocoloCancelamento(),
                        nfe,
                        opcoesFaturamento,
                        opcoesRelacionamento,
                        usuario);
            }
        }
    }

    /**
     * Each event return is matched to a local event through the base-class getEventoNFe. Returns
     * with no match (null) are skipped, and the first failure stops the loop.
     */
    private void atualizarDadosEvento(List<NFEventoInfoRet> procEventoNFe, NotaFiscalPropria nfe, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento op, Usuario usuario) throws Exception {
        try {
            for (NFEventoInfoRet t : procEventoNFe) {
                EventoNFe ev = getEventoNFe(t.getEvento(), nfe);
                if (ev != null) {
                    atualizarDadosEvento.atualizarDadosEvento(t, ev, nfe, opcoesFaturamento, op, usuario);
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            // Keeps the original message on the wrapper, so callers see the same text with the
            // original as the cause.
            throw new Exception(ex.getMessage(), ex);
        }
    }

    private void atualizarDadosCancelamentoSemRetornoDeEvento(NFeProtocolo retCancNFe, NotaFiscalPropria nfe, OpcoesFaturamento opcoesFaturamento, OpcoesRelacionamento opcoesRelacionamento, Usuario usuario) throws Exception {
        try {
            if (retCancNFe != null) {
                atualizarDadosCancelamento.atualizarDadosCancelamentoSemRetornoDeEvento(retCancNFe, nfe, opcoesFaturamento, opcoesRelacionamento, usuario);
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new Exception(ex.getMessage(), ex);
        }

    }

    /**
     * The certificate is chosen by the billing options' company, through a service bean taken from
     * the Spring context.
     */
    private ConfiguracaoCertificado getCertificado(OpcoesFaturamento opcoes) {
        ServiceConfiguracaoCertificadoImpl daoConfCertificado = ConfApplicationContext.getBean(ServiceConfiguracaoCertificadoImpl.class);
        return daoConfCertificado.getByEmpresa(opcoes.getEmpresa());
    }
}
