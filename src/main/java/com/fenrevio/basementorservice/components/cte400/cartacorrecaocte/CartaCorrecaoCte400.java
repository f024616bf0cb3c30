/*
 * Sends a CT-e correction letter event through the 4.00 web service and records the outcome.
 * cartaCorrecaoCTe builds the certificate settings, sends the event and formats a summary. It then
 * saves the sent and received XML under the event identifier, copies status, motivo and protocol
 * onto the event and saves it. Unlike cancellation, the event is saved whatever status comes back,
 * and the request XML is stored only after the call returns.
 */
package com.fenrevio.basementorservice.components.cte400.cartacorrecaocte;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfClienteWebservice;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.impl.UtilCartaCorrecaoCte;
import com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.model.CartaCorrecaoCte;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.evtctecartacorrecao.ServiceEvtCTeCartaCorrecaoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;

public class CartaCorrecaoCte400 {

    public CartaCorrecaoCte cartaCorrecaoCTe(OpcoesFaturamentoTransp opcoesFaturamentoTransp, EvtCTeCartaCorrecao cartaCorrecaoCTe) throws Exception {
        // If the service call throws, nothing is stored, since the XML and event are saved only
        // afterwards.
        CartaCorrecaoCte c = new UtilCartaCorrecaoCte().cartaCorrecaoCte400(getCertificado(opcoesFaturamentoTransp), cartaCorrecaoCTe, opcoesFaturamentoTransp);
        c.setMensagemProcessada(criarMensagemProcessada(c));
        salvarXml(c, cartaCorrecaoCTe);
        c.setEvtCTeCartaCorrecao(atualizarEvento(c, cartaCorrecaoCTe));
        return c;
    }

    /**
     * Same lookup as for cancellation: the checked company certificate, parameters for the
     * environment from tipoAmbiente, and the IBGE code of the company's state. A null along the
     * address chain throws NullPointerException.
     */
    private CertificadoConfigCTe getCertificado(OpcoesFaturamentoTransp opcoesFaturamentoTransp) throws ExceptionCertificado {
        ConfiguracaoCertificado certificado = ConfApplicationContext.getBean(ServiceConfiguracaoCertificadoImpl.class)
                .getByEmpresa(opcoesFaturamentoTransp.getEmpresa());
        new CertificadoConfClienteWebservice().checaCertificado(certificado);
        ParamsCertificado params = ConfApplicationContext.getBean(HelperConfiguracaoCertificado.class).build(certificado)
                .getParamsCertificado(ConstAmbiente.valueOfCodigo(opcoesFaturamentoTransp.getTipoAmbiente().toString()));
        return new CertificadoConfigCTe(params, opcoesFaturamentoTransp.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
    }

    /**
     * Always shows the raw reply, including rejections; a null protocol is printed as the text
     * "null".
     */
    private String criarMensagemProcessada(CartaCorrecaoCte c) {
        return "Resultado do Processamento:\n"
                + "Status: " + c.getCodigoStatus() + "\n"
                + "Chave CTe: " + c.getChave() + "\n"
                + "Protocolo: " + c.getNumeroProtocolo() + "\n"
                + "Tipo de Ambiente (1 - Producao, 2 - Homologacao): " + c.getAmbiente().getCodigo() + "\n"
                + "Motivo: " + c.getMotivo();
    }

    /**
     * Reuses or creates the XML record for this event identifier and replaces both sent and
     * received content with this reply's.
     */
    private void salvarXml(CartaCorrecaoCte c, EvtCTeCartaCorrecao cartaCorrecaoCTeCTe) {
        XMLEventoCTe x = ConfApplicationContext.getBean(ServiceXMLEventoCTe.class)
                .getOrCreateXMLEventoCTe(cartaCorrecaoCTeCTe.getIdentificador());
        x.setIdEvento(cartaCorrecaoCTeCTe.getIdentificador());
        x.setConteudoEnviado(c.getXmlEnvio());
        x.setConteudoRecebido(c.getXmlRecebido());
        ConfApplicationContext.getBean(ServiceXMLEventoCTe.class).saveOrUpdate(x);
    }

    /**
     * The event takes the reply's status and motivo even when the service rejected the correction.
     * A non-numeric status makes Short.valueOf throw NumberFormatException.
     */
    private EvtCTeCartaCorrecao atualizarEvento(CartaCorrecaoCte c, EvtCTeCartaCorrecao cartaCorrecaoCTe) {
        cartaCorrecaoCTe.setMotivo(c.getMotivo());
        cartaCorrecaoCTe.setStatus(Short.valueOf(String.valueOf(c.getCodigoStatus())));
        cartaCorrecaoCTe.setNrProtocolo(c.getNumeroProtocolo());
        // The protocol is copied to the CT-e only when the service returned one, so an earlier
        // protocol is kept when the correction was not accepted.
        if (c.getNumeroProtocolo() != null && !c.getNumeroProtocolo().toString().trim().isEmpty()) {
            cartaCorrecaoCTe.getCte().getCteInfo().setNumProtocoloCartaCorrecao(c.getNumeroProtocolo());
        }
        // Only the event is saved directly here; the CT-e info change rides along through the
        // event's CT-e reference.
        return ConfApplicationContext.getBean(ServiceEvtCTeCartaCorrecaoImpl.class).saveOrUpdate(cartaCorrecaoCTe);
    }
}
