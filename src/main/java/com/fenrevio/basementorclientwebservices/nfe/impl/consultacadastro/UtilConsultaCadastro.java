/*
 * Queries a taxpayer's registration at the state SEFAZ and turns the answer into an
 * NFeConsultaCadastroRet. consultaCadastro builds the library's NFConsultaCadastro from the state
 * code and the IE or CNPJ, and resolves the state's address through ComunicacaoSefazNFe.url. It
 * sends the document unsigned with enviar and reads the answer. Only the two found statuses
 * produce a result, copying each registration with its address.
 */
package com.fenrevio.basementorclientwebservices.nfe.impl.consultacadastro;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultacadastro.NFeConsultaCadastro;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro.NFeConsultaCadastroRet;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFConsultaCadastro;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFInfoConsultaCadastro;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFRetornoConsultaCadastro;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFRetornoConsultaCadastroDados;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFRetornoConsultaCadastroEndereco;
import com.fincatto.documentofiscal.nfe400.classes.cadastro.NFRetornoConsultaCadastroSituacaoCadastral;
import org.springframework.stereotype.Component;

/**
 * Taxpayer registration query (CadConsultaCadastro4) at the state of the registration, by CNPJ
 * or state registration (IE).
 */
@Component
public class UtilConsultaCadastro {

    private static final String SERVICO = "CONS-CAD";
    private static final String STATUS_ENCONTRADO = "111";
    private static final String STATUS_VARIOS = "112";

    /**
     * Returns null when the state found no registration (the caller reads null as "nothing
     * found"); the IE is sent when given, else the CNPJ.
     */
    public NFeConsultaCadastroRet consultaCadastro(ParamsCertificado paramsCertificado, EnumConstNFeVersao enumConstNFeVersao, NFeConsultaCadastro nFeConsultaCadastro) throws Exception {
        // The state code must resolve, because its abbreviation is written into the query and it
        // also picks the authorizer.
        DFUnidadeFederativa uf = ComunicacaoSefazNFe.uf(nFeConsultaCadastro.getCodigoUf());
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(paramsCertificado.getAmbiente());

        NFInfoConsultaCadastro info = new NFInfoConsultaCadastro();
        info.setServico(SERVICO);
        info.setUf(uf.getCodigo());
        // An IE with at least one digit takes precedence and the CNPJ is then not sent. With no IE
        // digits, the CNPJ digits are sent, or null when the CNPJ has none.
        String ie = ComunicacaoSefazNFe.digitos(nFeConsultaCadastro.getInscEst());
        if (ie != null) {
            info.setInscricaoEstadual(ie);
        } else {
            info.setCnpj(ComunicacaoSefazNFe.digitos(nFeConsultaCadastro.getCnpj()));
        }
        NFConsultaCadastro consulta = new NFConsultaCadastro();
        // Version 2.00 is the layout version of the registration query, separate from the 4.00 of
        // the web service's name.
        consulta.setVersao("2.00");
        consulta.setConsultaCadastro(info);

        String url = ComunicacaoSefazNFe.url(ComunicacaoSefazNFe.Servico.CONSULTA_CADASTRO, uf, ambiente, DFModelo.NFE);
        // The query is sent without a signature, through enviar rather than assinarEEnviar.
        // CONSULTA_CADASTRO is not national, so the address is either the configured
        // ws.sefaz.nfe.url or the state's authorizer.
        String xml = ComunicacaoSefazNFe.enviar(ComunicacaoSefazNFe.Servico.CONSULTA_CADASTRO, url, consulta.toString(), new CertificadoA1(paramsCertificado));
        NFRetornoConsultaCadastroDados dados = ComunicacaoSefazNFe.ler(NFRetornoConsultaCadastro.class, xml).getDados();
        // A missing data block, or any status other than the two the constants name, gives null.
        // Rejections and "not found" are therefore not told apart for the caller.
        if (dados == null || !(STATUS_ENCONTRADO.equals(dados.getStatusResposta()) || STATUS_VARIOS.equals(dados.getStatusResposta()))) {
            return null;
        }
        NFeConsultaCadastroRet ret = new NFeConsultaCadastroRet();
        ret.setStatus(dados.getStatusResposta());
        ret.setMotivo(dados.getMotivo());
        if (dados.getSituacaoCadastral() != null) {
            for (NFRetornoConsultaCadastroSituacaoCadastral s : dados.getSituacaoCadastral()) {
                NFeConsultaCadastroRet.SitCadRet c = new NFeConsultaCadastroRet.SitCadRet();
                c.setCnpj(s.getCnpj());
                c.setCpf(s.getCpf());
                c.setInscEst(s.getInscricaoEstadual());
                // The state and the taxpayer's situation are passed on as their codes in text
                // form, and null stays null.
                c.setUf(s.getUf() == null ? null : s.getUf().getCodigo());
                c.setSituacao(s.getSituacaoContribuinte() == null ? null : String.valueOf(s.getSituacaoContribuinte().getCodigo()));
                c.setNome(s.getRazaoSocial());
                c.setNomeFantasia(s.getNomeFantasia());
                c.setCnae(s.getCnaePrincipalContribuinte());
                NFRetornoConsultaCadastroEndereco e = s.getEndereco();
                // Address fields are filled only when the answer carries an address block;
                // otherwise they stay unset.
                if (e != null) {
                    c.setLogradouro(e.getLogradouro());
                    c.setNumero(e.getNumero());
                    c.setComplemento(e.getComplemento());
                    c.setBairro(e.getBairro());
                    c.setCodigoMunicipio(e.getCodigoMunicipio());
                    c.setMunicipio(e.getDescricaoMunicipio());
                    c.setCep(e.getCep());
                }
                ret.getSitCadRet().add(c);
            }
        }
        return ret;
    }
}
