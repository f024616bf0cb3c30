/*
 * Builds a distDFeInt request for the company's CPF or CNPJ, asking either for one given NSU or
 * for the documents after the last NSU received, sends it to the distribution service and returns
 * the library's parsed answer. The environment of the request parameters overrides the
 * certificate's, and a certificate is built from the certificate parameters on each call.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.distribuicaocte;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.cte.cte400.comum.ComunicacaoSefazCTe;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.cte.classes.distribuicao.CTDistribuicaoConsultaNSU;
import com.fincatto.documentofiscal.cte.classes.distribuicao.CTDistribuicaoInt;
import com.fincatto.documentofiscal.cte.classes.distribuicao.CTDistribuicaoIntRetorno;
import com.fincatto.documentofiscal.cte.classes.distribuicao.CTDistribuicaoNSU;
import lombok.Getter;
import lombok.Setter;
import org.springframework.stereotype.Component;

/**
 * Distribution of the CT-e of interest of the company (CTeDistribuicaoDFe of the Ambiente
 * Nacional), by last NSU or by a given NSU.
 */
@Component
public class WebDistribuicaoDocXMLCTe {

    private static final String VERSAO = "1.00";

    public CTDistribuicaoIntRetorno carregarConfiguracoesEBuscar(ParamsCertificado paramsCertificado, WebDistribuicaoDocXMLCTe.ParamsDistribDocXMLCTe paramsDistribDocXMLCTe) throws Exception {
        ParamsDistribDocXMLCTe p = paramsDistribDocXMLCTe;
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(p.getAmbiente() != null ? p.getAmbiente() : paramsCertificado.getAmbiente());

        CTDistribuicaoInt dist = new CTDistribuicaoInt();
        dist.setVersao(VERSAO);
        dist.setAmbiente(ambiente);
        dist.setUnidadeFederativaAutor(ComunicacaoSefazNFe.uf(p.getCodIbgeUF()));
        String cpf = ComunicacaoSefazNFe.digitos(p.getCpf());
        // A CPF with digits wins; otherwise the CNPJ digits are sent.
        if (cpf != null) {
            dist.setCpf(cpf);
        } else {
            dist.setCnpj(ComunicacaoSefazNFe.digitos(p.getCnpj()));
        }
        String nsuEspecifico = ComunicacaoSefazNFe.digitos(p.getNsuEpecifico());
        // A specific NSU takes precedence over the last NSU.
        if (nsuEspecifico != null) {
            // Left-padded to 15 digits: "123" becomes "000000000000123".
            dist.setConsulta(new CTDistribuicaoConsultaNSU().setNsu(String.format("%015d", Long.parseLong(nsuEspecifico))));
        } else {
            String ult = ComunicacaoSefazNFe.digitos(p.getUltimoNSU());
            // No last NSU counts as zero, so the request asks from NSU 000000000000000.
            dist.setDistribuicao(new CTDistribuicaoNSU().setUltimoNSU(String.format("%015d", Long.parseLong(ult == null ? "0" : ult))));
        }
        // url ignores the state for this service; the endpoint comes from configuration or from
        // the environment.
        String url = ComunicacaoSefazCTe.url(ComunicacaoSefazCTe.Servico.DISTRIBUICAO_DFE, dist.getUnidadeFederativaAutor(), ambiente);
        String xml = ComunicacaoSefazCTe.enviar(ComunicacaoSefazCTe.Servico.DISTRIBUICAO_DFE, url, dist.toString(), new CertificadoA1(paramsCertificado));
        return ComunicacaoSefazCTe.ler(CTDistribuicaoIntRetorno.class, xml);
    }

    /**
     * Request parameters; ambiente may stay null to use the certificate's environment.
     */
    @Getter
    @Setter
    public static class ParamsDistribDocXMLCTe {

        private ConstAmbiente ambiente;
        private String cnpj;
        private String codIbgeUF;
        private String cpf;
        private String nsuEpecifico;
        private String ultimoNSU;

        public ParamsDistribDocXMLCTe() {
        }
    }
}
