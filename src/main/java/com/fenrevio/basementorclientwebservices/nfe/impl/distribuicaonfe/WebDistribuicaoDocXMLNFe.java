/*
 * Builds one distribution request for the company named by CPF or CNPJ, picks its query mode from
 * the parameters, sends it with the A1 certificate and returns the library's parsed answer.
 * ComunicacaoSefazNFe supplies the environment, the state, digit cleaning, the URL, sending and
 * parsing. The class keeps no state between calls.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.distribuicaonfe;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.distdocxmlnfe.ParamsDistribDocXMLNFe;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoConsultaChaveAcesso;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoConsultaNSU;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoInt;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoNSU;
import org.springframework.stereotype.Component;

/**
 * Distribution of the fiscal documents of interest of the company (NFeDistribuicaoDFe of the
 * Ambiente Nacional): by last NSU, by a given NSU or by access key.
 */
@Component
public class WebDistribuicaoDocXMLNFe {

    /**
     * Layout version written into every distribution request.
     */
    private static final String VERSAO = "1.01";

    /**
     * The request asks, in this order of preference, for one access key, one NSU, or the
     * documents after the last NSU ("0" when none is given).
     */
    public NFDistribuicaoIntRetorno consultarDistribuicaoXML(ParamsCertificado paramsCertificado, ParamsDistribDocXMLNFe paramsDistribDocXMLNFe) throws Exception {
        ParamsDistribDocXMLNFe p = paramsDistribDocXMLNFe;
        // The environment in the request parameters wins; the certificate's environment is used
        // only when that one is null.
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(p.getAmbiente() != null ? p.getAmbiente() : paramsCertificado.getAmbiente());

        NFDistribuicaoInt dist = new NFDistribuicaoInt();
        dist.setVersao(VERSAO);
        dist.setAmbiente(ambiente);
        dist.setUnidadeFederativaAutor(ComunicacaoSefazNFe.uf(p.getCodIbgeUF()));
        // When the CPF yields no digits (digitos gives null), the CNPJ is sent instead, so a
        // request carries only one of the two.
        String cpf = ComunicacaoSefazNFe.digitos(p.getCpf());
        if (cpf != null) {
            dist.setCpf(cpf);
        } else {
            dist.setCnpj(ComunicacaoSefazNFe.digitos(p.getCnpj()));
        }
        // Read before the branch, but used only when no access key is given.
        String nsuEspecifico = ComunicacaoSefazNFe.digitos(p.getNsuEpecifico());
        // A blank key counts as absent, and a present key is trimmed before it is sent.
        if (p.getChaveAcesso() != null && !p.getChaveAcesso().isBlank()) {
            dist.setConsultaChaveAcesso(new NFDistribuicaoConsultaChaveAcesso().setChaveAcesso(p.getChaveAcesso().trim()));
        } else if (nsuEspecifico != null) {
            dist.setConsultaNSU(new NFDistribuicaoConsultaNSU().setNsu(nsu(nsuEspecifico)));
        } else {
            String ult = ComunicacaoSefazNFe.digitos(p.getUltimoNSU());
            // With no last NSU the query starts from "0", which nsu() pads to fifteen zeros.
            dist.setDistribuicaoNSU(new NFDistribuicaoNSU().setUltimoNSU(nsu(ult == null ? "0" : ult)));
        }

        // The URL uses the author state set above and always the NF-e model.
        String url = ComunicacaoSefazNFe.url(ComunicacaoSefazNFe.Servico.DISTRIBUICAO_DFE, dist.getUnidadeFederativaAutor(), ambiente, DFModelo.NFE);
        String xml = ComunicacaoSefazNFe.enviar(ComunicacaoSefazNFe.Servico.DISTRIBUICAO_DFE, url, dist.toString(), new CertificadoA1(paramsCertificado));
        return ComunicacaoSefazNFe.ler(NFDistribuicaoIntRetorno.class, xml);
    }

    /**
     * NSU with the 15 digits of the layout.
     */
    private static String nsu(String nsu) {
        // Example: "1234" becomes "000000000001234". A longer value is not cut, and digits beyond
        // the long range make parseLong throw NumberFormatException.
        return String.format("%015d", Long.parseLong(nsu));
    }
}
