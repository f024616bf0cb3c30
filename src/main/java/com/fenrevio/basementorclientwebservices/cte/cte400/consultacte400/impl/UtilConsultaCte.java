/*
 * Sends a consSitCTe query for one access key to the consultation service of the key's state, in
 * the environment of the certificate parameters, and copies status, reason, state and
 * authorization protocol of the answer into a ConsultaCte along with the raw XML. Each event
 * protocol of the answer is added with a procEventoCTe text cut from the raw answer, so the stored
 * event document is the one received rather than a re-serialized copy.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.impl;

import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.comum.XmlUtil;
import com.fenrevio.basementorclientwebservices.cte.cte400.comum.ComunicacaoSefazCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.model.ConsultaCte;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte400.classes.nota.consulta.CTeNotaConsulta;
import com.fincatto.documentofiscal.cte400.classes.nota.consulta.CTeNotaConsultaRetorno;
import com.fincatto.documentofiscal.cte400.classes.nota.consulta.CTeProtocoloEvento;
import java.math.BigDecimal;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Queries the situation of one CT-e by its key (CTeConsultaV4) at the authorizer of the key's
 * state.
 */
public class UtilConsultaCte {

    /**
     * Sent as the service field of the request.
     */
    private static final String SERVICO = "CONSULTAR";

    public UtilConsultaCte() {
    }

    public ConsultaCte consultarCte400(CertificadoConfigCTe certificadoConfigCTe, String chave) throws Exception {
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(certificadoConfigCTe.getParamsCertificado().getAmbiente());
        DFUnidadeFederativa uf = ComunicacaoSefazNFe.ufDaChave(chave);

        CTeNotaConsulta consulta = new CTeNotaConsulta();
        consulta.setVersao(new BigDecimal("4.00"));
        consulta.setAmbiente(ambiente);
        consulta.setServico(SERVICO);
        consulta.setChave(chave);

        String url = ComunicacaoSefazCTe.url(ComunicacaoSefazCTe.Servico.CONSULTA, uf, ambiente);
        String xml = ComunicacaoSefazCTe.enviar(ComunicacaoSefazCTe.Servico.CONSULTA, url, consulta.toString(), certificadoConfigCTe.getCertificado());
        CTeNotaConsultaRetorno ret = ComunicacaoSefazCTe.ler(CTeNotaConsultaRetorno.class, xml);

        ConsultaCte c = new ConsultaCte();
        c.setStatus(ret.getStatus());
        c.setMotivo(ret.getMotivo());
        c.setUf(ret.getUf());
        c.setProtocolo(ret.getProtocolo());
        c.setXmlRecebido(xml);
        // Every procEventoCTe element of the raw answer, in document order.
        List<Element> procEventos = XmlUtil.todos(XmlUtil.ler(xml), "procEventoCTe");
        // An answer without event list leaves the result's list empty.
        if (ret.getProtocoloEvento() != null) {
            for (int i = 0; i < ret.getProtocoloEvento().size(); i++) {
                CTeProtocoloEvento pe = ret.getProtocoloEvento().get(i);
                ConsultaCte.CTeProtocoloEvento e = new ConsultaCte.CTeProtocoloEvento();
                e.setEventoRetorno(pe.getEventoRetorno());
                // Pairing goes by position: the i-th parsed protocol takes the i-th raw element;
                // when the raw answer has fewer elements, the library's own serialization of the
                // parsed protocol is stored.
                e.setXmlRecebido(i < procEventos.size() ? XmlUtil.escrever(procEventos.get(i)) : pe.toString());
                c.getProtocoloEvento().add(e);
            }
        }
        return c;
    }
}
