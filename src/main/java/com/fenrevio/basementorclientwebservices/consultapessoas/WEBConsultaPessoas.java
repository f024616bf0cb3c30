/*
 * Looks up the registration data of a company or person and maps it into DTOConsutalPessoaResp,
 * one Pessoa with an Endereco per registration. consultaDados chooses the path from
 * Config.provider: BRASIL_API reads the JSON of the REST CNPJ API at the address under CHAVE_URL,
 * and any other value builds an NFeConsultaCadastro for UtilConsultaCadastro with the certificate
 * held in Config.
 */
package com.fenrevio.basementorclientwebservices.consultapessoas;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.consultapessoas.constants.ConstEnumConsultaPessoasProvider;
import com.fenrevio.basementorclientwebservices.consultapessoas.model.DTOConsultaPessoaParams;
import com.fenrevio.basementorclientwebservices.consultapessoas.model.DTOConsutalPessoaResp;
import com.fenrevio.basementorclientwebservices.nfe.impl.consultacadastro.UtilConsultaCadastro;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultacadastro.NFeConsultaCadastro;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro.NFeConsultaCadastroRet;
import lombok.Getter;
import lombok.Setter;

/**
 * Registration data of a company or person at the configured provider: the SEFAZ taxpayer
 * registry (CadConsultaCadastro4, A1 certificate) or the public CNPJ API
 * ({@code <url>/cnpj/v1/<cnpj>}, setting {@code ws.consultapessoas.url}).
 */
public class WEBConsultaPessoas {

    /**
     * Read through ConfigWebServices, where a JVM system property wins over the file; when it is
     * unset anywhere, the CNPJ path throws IllegalStateException before any request.
     */
    public static final String CHAVE_URL = "ws.consultapessoas.url";

    public WEBConsultaPessoas() {
    }

    /**
     * The registrations found; an empty list when there is none.
     */
    public DTOConsutalPessoaResp consultaDados(DTOConsultaPessoaParams dTOConsultaPessoaParams, WEBConsultaPessoas.Config config) throws Exception {
        // A null provider or SEFAZ falls through to the registry query.
        if (config.getProvider() == ConstEnumConsultaPessoasProvider.BRASIL_API) {
            return consultarCnpj(dTOConsultaPessoaParams, config);
        }
        return consultarSefaz(dTOConsultaPessoaParams, config);
    }

    private DTOConsutalPessoaResp consultarSefaz(DTOConsultaPessoaParams p, Config config) throws Exception {
        NFeConsultaCadastro cad = new NFeConsultaCadastro();
        cad.setCodigoUf(p.getCodigoUF());
        cad.setCnpj(p.getCpfCnpj());
        cad.setInscEst(p.getInscricaoEstadual());
        // Layout version 4.00 is fixed here; the three request fields are passed unchanged, with
        // no digit cleaning.
        NFeConsultaCadastroRet ret = new UtilConsultaCadastro().consultaCadastro(config.getParamsCertificado(), EnumConstNFeVersao.VERSAO_4_00, cad);
        DTOConsutalPessoaResp resp = new DTOConsutalPessoaResp();
        // A null return gives the empty pessoas list, not null.
        if (ret == null) {
            return resp;
        }
        for (NFeConsultaCadastroRet.SitCadRet s : ret.getSitCadRet()) {
            DTOConsutalPessoaResp.Pessoa pes = new DTOConsutalPessoaResp.Pessoa();
            // One Pessoa per sitCadRet; the CNPJ is taken when present, otherwise the CPF.
            pes.setCpfCnpj(s.getCnpj() != null ? s.getCnpj() : s.getCpf());
            pes.setInscricaoEstadual(s.getInscEst());
            pes.setNome(s.getNome());
            pes.setNomeFantasia(s.getNomeFantasia());
            pes.setCnaePrincipal(s.getCnae());
            DTOConsutalPessoaResp.Endereco e = new DTOConsutalPessoaResp.Endereco();
            e.setLogradouro(s.getLogradouro());
            e.setNumero(s.getNumero());
            e.setComplemento(s.getComplemento());
            e.setBairro(s.getBairro());
            e.setCep(s.getCep());
            e.setCodigoMunicipio(s.getCodigoMunicipio());
            pes.setEndereco(e);
            resp.getPessoas().add(pes);
        }
        return resp;
    }

    private DTOConsutalPessoaResp consultarCnpj(DTOConsultaPessoaParams p, Config config) throws Exception {
        // Non-digits are dropped, so "12.345.678/0001-90" becomes "12345678000190"; a null cpfCnpj
        // leaves the URL ending in /cnpj/v1/.
        String cnpj = p.getCpfCnpj() == null ? "" : p.getCpfCnpj().replaceAll("\\D", "");
        ClienteHttp http = new ClienteHttp();
        if (config.getToken() != null && !config.getToken().isBlank()) {
            http.cabecalho("Authorization", "Bearer " + config.getToken());
        }
        // getUrl has already stripped trailing slashes, so the path joins with one slash.
        String url = ConfigWebServices.getUrl(CHAVE_URL) + "/cnpj/v1/" + cnpj;
        ClienteHttp.RespostaHttp r = http.cabecalho("Accept", "application/json").get(url);
        DTOConsutalPessoaResp resp = new DTOConsutalPessoaResp();
        // A 404 returns the empty list instead of an error; any other status goes through
        // exigirSucesso, with "CNPJ API" as the service name.
        if (r.getStatus() == 404) {
            return resp;
        }
        JsonNode n = ClienteJson.MAPPER.readTree(r.exigirSucesso("CNPJ API").getBytes());
        DTOConsutalPessoaResp.Pessoa pes = new DTOConsutalPessoaResp.Pessoa();
        // asText(default) yields the default for a missing or JSON null field, so the cleaned
        // digits fill in.
        pes.setCpfCnpj(n.path("cnpj").asText(cnpj));
        pes.setNome(n.path("razao_social").asText(null));
        pes.setNomeFantasia(n.path("nome_fantasia").asText(null));
        // hasNonNull keeps a missing or null code as Java null; any present value becomes text.
        pes.setCnaePrincipal(n.hasNonNull("cnae_fiscal") ? n.get("cnae_fiscal").asText() : null);
        // No answer field is read for it; the request value is copied.
        pes.setInscricaoEstadual(p.getInscricaoEstadual());
        DTOConsutalPessoaResp.Endereco e = new DTOConsutalPessoaResp.Endereco();
        String tipo = n.path("descricao_tipo_de_logradouro").asText("");
        // The street type prefixes the street with one space, e.g. "RUA" and "DAS FLORES" give
        // "RUA DAS FLORES"; with both absent the result is "", not null.
        e.setLogradouro((tipo.isBlank() ? "" : tipo + " ") + n.path("logradouro").asText(""));
        e.setNumero(n.path("numero").asText(null));
        e.setComplemento(n.path("complemento").asText(null));
        e.setBairro(n.path("bairro").asText(null));
        e.setCep(n.path("cep").asText(null));
        e.setCodigoMunicipio(n.hasNonNull("codigo_municipio_ibge") ? n.get("codigo_municipio_ibge").asText() : null);
        pes.setEndereco(e);
        resp.getPessoas().add(pes);
        return resp;
    }

    @Getter
    @Setter
    public static class Config {

        private ParamsCertificado paramsCertificado;
        private ConstEnumConsultaPessoasProvider provider;
        private String token;

        public Config() {
        }
    }
}
