/*
 * Queries the NF-e or NFC-e authorization service status for one state and maps the answer onto
 * NFeStatusServicoRet. ComunicacaoSefazNFe chooses the endpoint from the state, environment and
 * model, sends the request with the A1 certificate built from the given parameters, and parses the
 * XML reply. The model then decides which pair of result fields is filled.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.consultastatusservico;

import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico.NFeStatusServicoRet;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.statusservico.consulta.NFStatusServicoConsulta;
import com.fincatto.documentofiscal.nfe400.classes.statusservico.consulta.NFStatusServicoConsultaRetorno;

/**
 * Asks the authorizer of a state whether its NF-e or NFC-e service is running
 * (NFeStatusServico4).
 */
public class UtilConsultaStatusServico {

    /**
     * Fixed value of the service field in every status request built here.
     */
    private static final String SERVICO = "STATUS";

    /**
     * The answer's status and reason go to the NF-e or the NFC-e fields, after the model asked.
     */
    public static NFeStatusServicoRet consultarStatusServico(ParamsCertificado paramsCertificado, EnumConstUF enumConstUF, DFModelo dFModelo) throws Exception {
        DFUnidadeFederativa uf = DFUnidadeFederativa.valueOfCodigo(enumConstUF.getCodigoIbge());
        // The same environment goes into the request body and into the URL lookup below, so the
        // two always agree.
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente());

        NFStatusServicoConsulta consulta = new NFStatusServicoConsulta();
        consulta.setVersao("4.00");
        consulta.setAmbiente(ambiente);
        consulta.setUf(uf);
        consulta.setServico(SERVICO);

        // dFModelo reaches the request only through this lookup; the body built above has no model
        // field.
        String url = ComunicacaoSefazNFe.url(ComunicacaoSefazNFe.Servico.STATUS_SERVICO, uf, ambiente, dFModelo);
        String xml = ComunicacaoSefazNFe.enviar(ComunicacaoSefazNFe.Servico.STATUS_SERVICO, url, consulta.toString(), new CertificadoA1(paramsCertificado));
        NFStatusServicoConsultaRetorno ret = ComunicacaoSefazNFe.ler(NFStatusServicoConsultaRetorno.class, xml);

        NFeStatusServicoRet r = new NFeStatusServicoRet();
        // Only NFCE fills the NFC-e fields; NFE or any other value fills the NF-e pair, so each
        // result carries the status of one model and leaves the other pair unset.
        if (dFModelo == DFModelo.NFCE) {
            r.setStatusNFCe(ret.getStatus());
            r.setMotivoNFCe(ret.getMotivo());
        } else {
            r.setStatusNFe(ret.getStatus());
            r.setMotivoNFe(ret.getMotivo());
        }
        // The observation is copied whichever model was asked.
        r.setObservacao(ret.getObservacao());
        return r;
    }
}
