/*
 * Sends a CT-e and records the outcome. envioCte builds certificate parameters for the company and
 * its environment, transmits through UtilEnvioCte, and turns the return into a readable message.
 * It then stores the sent and received XML, requests averbacao only when the CT-e is authorized
 * and all three credentials are filled, and finally copies the return status into CteInfo and
 * persists the CT-e. The XML is saved before the status update, and a failure in the averbacao
 * step is only logged, so the send result is still recorded. xmlCte builds the same XML without
 * certificate or transmission.
 */
package com.fenrevio.basementorservice.components.cte400.enviocte;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.LoteFaturamentoCTe;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfClienteWebservice;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.impl.UtilEnvioCte;
import com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.model.EnvioCte;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.cte.ServiceCteImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;

import java.util.ArrayList;

public class EnvioCte400 {

    public EnvioCte envioCte(OpcoesFaturamentoTransp opcoesFaturamentoTransp, Cte cte, OpcoesImpostosEmp opcoesImpostos) throws Exception {
        EnvioCte e = new UtilEnvioCte().enviarCte400(getCertificado(opcoesFaturamentoTransp), cte, opcoesFaturamentoTransp, opcoesImpostos);
        e.setMensagemProcessada(criarMensagemProcessada(e, cte));
        salvarXml(e, cte);
        // The return status is a string and is parsed with Short.valueOf, so a non-numeric status
        // throws NumberFormatException before the lote is updated.
        if (ToolMethods.isEquals(Short.valueOf(e.getRetorno().getStatus()), EnumConstCTeStatus.AUTORIZADO.getValueShort())) {
            try {
                // The averbacao is attempted only when user, password and ATM code all hold data;
                // if any is missing, the step is skipped silently.
                if (ToolMethods.isStrWithData(opcoesFaturamentoTransp.getUsuarioAverbacao())
                        && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getSenhaAverbacao())
                        && ToolMethods.isStrWithData(opcoesFaturamentoTransp.getCodAtmAverbacao())) {
                    ConfApplicationContext.getBean(ServiceCteImpl.class).enviarAverbacaoAprovadoSemSalvar(cte, opcoesFaturamentoTransp);
                }
            } catch (Exception ex) {
                // The exception is logged and swallowed so that atualizarLote below still runs and
                // the authorized status is persisted.
                TLogger.get(ex.getClass()).error(ex);
            }
        }
        // atualizarLote persists the CT-e as a side effect, so the returned EnvioCte carries a
        // lote whose CT-e has already been saved.
        e.setLote(
                atualizarLote(
                        e,
                        cte
                )
        );
        return e;
    }

    /**
     * Only builds the XML from the same inputs used by envioCte; no certificate lookup,
     * transmission or persistence happens here.
     */
    public String xmlCte(OpcoesFaturamentoTransp opcoesFaturamentoTransp, Cte cte, OpcoesImpostosEmp opcoesImpostos) {
        return new UtilEnvioCte().criarXmlCteNota(
                cte,
                opcoesFaturamentoTransp,
                opcoesImpostos
        );
    }

    /**
     * Looks up the company's certificate configuration and validates it with checaCertificado. It
     * then selects the parameters for the environment whose code equals tipoAmbiente as text, and
     * pairs them with the IBGE code of the company's UF. A null anywhere in the empresa-to-UF
     * getter chain raises NullPointerException.
     */
    private CertificadoConfigCTe getCertificado(OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionCertificado {
        ConfiguracaoCertificado certificado = ConfApplicationContext.getBean(ServiceConfiguracaoCertificadoImpl.class).getByEmpresa(opcoesFaturamentoTransp.getEmpresa());
        new CertificadoConfClienteWebservice().checaCertificado(certificado);
        ParamsCertificado paramsCertificado = ConfApplicationContext.getBean(HelperConfiguracaoCertificado.class).build(certificado).getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamentoTransp.getTipoAmbiente().toString()));
        return new CertificadoConfigCTe(
                paramsCertificado,
                opcoesFaturamentoTransp.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge()
        );
    }

    /**
     * For CT-e 15 with status "100", UF description "SP" and motivo "X", the result is "Resultado
     * da Consulta do CTe 15:\nStatus: 100\nUF: SP\nMotivo: X".
     */
    private String criarMensagemProcessada(EnvioCte e, Cte cte) {
        return "Resultado da Consulta do CTe " + cte.getNumero()
                + ":\nStatus: " + e.getRetorno().getStatus()
                + "\nUF: " + e.getRetorno().getUf().getDescricao()
                + "\nMotivo: " + e.getRetorno().getMotivo();
    }

    /**
     * When the return has a protocol, status, protocol number and motivo come from the protocol
     * info. Otherwise they come from the return itself and the protocol number is left unchanged.
     * Always saves the CT-e and returns its lote.
     */
    private LoteFaturamentoCTe atualizarLote(EnvioCte e, Cte cte) {

        if (ToolMethods.isNotNull(e.getRetorno().getProtocolo())) {
            cte.getCteInfo().setStatus(Short.valueOf(e.getRetorno().getProtocolo().getInfo().getStatus()));
            cte.getCteInfo().setNumProtocolo(e.getRetorno().getProtocolo().getInfo().getNumeroProtocolo());
            cte.getCteInfo().setMotivo(e.getRetorno().getProtocolo().getInfo().getMotivo());
        } else {
            cte.getCteInfo().setStatus(Short.valueOf(e.getRetorno().getStatus()));
            cte.getCteInfo().setMotivo(e.getRetorno().getMotivo());
        }

        // CT-e de substituição autorizado: remove os títulos do CT-e original
        if (ToolMethods.isEquals(cte.getTipoCte().getCodigo(), (short) 3)
                && ToolMethods.isEquals(Short.valueOf(e.getRetorno().getStatus()), EnumConstCTeStatus.AUTORIZADO.getValueShort())) {
            Cte cteSubstituicacao = cte.getCteSubstituicaoOriginal();
            cteSubstituicacao.setTitulos(new ArrayList<>());
            // The saved original is assigned back to cte so the save below references the
            // persisted instance.
            cte.setCteSubstituicaoOriginal(ConfApplicationContext.getBean(ServiceCteImpl.class).saveOrUpdate(cteSubstituicacao));
        }

        ConfApplicationContext.getBean(ServiceCteImpl.class).saveOrUpdate(cte);
        // The lote is read from the in-memory cte, not from the value returned by saveOrUpdate.
        return cte.getLoteFaturamentoCTe();
    }

    /**
     * Fetches the XML record by the CT-e identifier and overwrites both the sent and the received
     * content on every send, so only the latest attempt is kept.
     */
    private void salvarXml(EnvioCte e, Cte cte) {
        XMLCTe x = ConfApplicationContext.getBean(ServiceXMLCTe.class).getXmlCTeIdCTe(cte.getIdentificador());
        x.setIdCTe(cte.getIdentificador());
        x.setConteudoXML(e.getXmlEnvio());
        x.setConteudoAprovacao(e.getXmlRecebido());
        ConfApplicationContext.getBean(ServiceXMLCTe.class).saveOrUpdate(x);
    }

}
