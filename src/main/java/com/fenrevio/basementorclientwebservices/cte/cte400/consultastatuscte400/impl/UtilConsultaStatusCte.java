/*
 * Builds a consStatServCte request for one state, sends it to that state's status service in the
 * environment of the certificate parameters and copies environment, status code, reason,
 * observation and state of the answer into a ConsultaStatusCte. The same resolved state is written
 * into the request and picks the endpoint.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.consultastatuscte400.impl;

import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.comum.ComunicacaoSefazCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultastatuscte400.model.ConsultaStatusCte;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte400.classes.consultastatusservico.CTeConsStatServ;
import com.fincatto.documentofiscal.cte400.classes.consultastatusservico.CTeConsStatServRet;

/**
 * Asks the CT-e authorizer of a state whether its service is running (CTeStatusServicoV4).
 */
public class UtilConsultaStatusCte {

    /**
     * Sent as the service field of the request.
     */
    private static final String SERVICO = "STATUS";

    public UtilConsultaStatusCte() {
    }

    /**
     * The state is the one given (IBGE code or abbreviation), or the company's when none is.
     */
    public ConsultaStatusCte consultarStatusCte400(CertificadoConfigCTe certificadoConfigCTe, String uf) throws Exception {
        // Null or blank takes the configuration's state; any other text is parsed by
        // ComunicacaoSefazNFe.uf.
        DFUnidadeFederativa dfUf = uf == null || uf.isBlank() ? certificadoConfigCTe.getUf() : ComunicacaoSefazNFe.uf(uf);
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(certificadoConfigCTe.getParamsCertificado().getAmbiente());

        CTeConsStatServ consulta = new CTeConsStatServ();
        consulta.setVersao("4.00");
        consulta.setAmbiente(ambiente);
        // The request carries the state's IBGE code, not its abbreviation.
        consulta.setUf(dfUf.getCodigoIbge());
        consulta.setServico(SERVICO);

        String url = ComunicacaoSefazCTe.url(ComunicacaoSefazCTe.Servico.STATUS_SERVICO, dfUf, ambiente);
        String xml = ComunicacaoSefazCTe.enviar(ComunicacaoSefazCTe.Servico.STATUS_SERVICO, url, consulta.toString(), certificadoConfigCTe.getCertificado());
        // The raw answer is not kept in the result, only the fields copied below.
        CTeConsStatServRet ret = ComunicacaoSefazCTe.ler(CTeConsStatServRet.class, xml);

        ConsultaStatusCte c = new ConsultaStatusCte();
        c.setAmbiente(ret.getAmbiente());
        c.setCodigoStatus(ret.getCodigoStatus());
        c.setMotivo(ret.getMotivo());
        c.setObservacao(ret.getObservacao());
        c.setUf(ret.getUf());
        return c;
    }
}
