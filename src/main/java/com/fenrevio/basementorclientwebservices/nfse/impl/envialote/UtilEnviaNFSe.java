/*
 * Builds the JSON for an RPS and posts it through ApiFocusNFe under the RPS identifier, returning
 * the first status. Authorization is asynchronous, so the NFS-e itself is read later. getJson is
 * public, so the body can be built without sending it. It takes the provider from the RPS's
 * company, the taker from its destination person or service unit, and the service's amounts and
 * codes. Private helpers round money to two decimals, leave out zero optional amounts and keep
 * only the digits of documents. UtilCancelaNFSe later addresses the note by the same identifier.
 */
package com.fenrevio.basementorclientwebservices.nfse.impl.envialote;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorclientwebservices.nfse.impl.focus.ApiFocusNFe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultEnv;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends an RPS to the NFS-e API to be turned into an NFS-e (POST /v2/nfse?ref=&lt;RPS id&gt;).
 * The authorization is asynchronous: the answer says the RPS is being processed and the query
 * later gives the NFS-e.
 */
public class UtilEnviaNFSe {

    public UtilEnviaNFSe() {
    }

    /**
     * The JSON the API receives for the RPS: issue date, provider, taker and service with its
     * values and taxes.
     */
    public String getJson(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, Rps rps, OpcoesImpostosEmp opcoesImpostosEmp) {
        // This uses its own mapper, not ApiFocusNFe's, so the body can be built without a
        // configuration or token.
        ObjectNode n = new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode();
        // A missing issue date becomes the current moment.
        Date emissao = rps.getDataEmissao() == null ? new Date() : rps.getDataEmissao();
        // XXX writes the JVM default zone's offset as "-03:00", or "Z" for a zero offset.
        n.put("data_emissao", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(emissao));
        if (rps.getRegimeEspTributacao() != null) {
            n.put("regime_especial_tributacao", rps.getRegimeEspTributacao().getCodigo());
        }
        // The flag is true only when the regime code equals 1. Null options or a null regime give
        // false, and the flag is always written.
        boolean simples = opcoesImpostosEmp != null && opcoesImpostosEmp.getRegimeTributario() != null
                && Short.valueOf((short) 1).equals(opcoesImpostosEmp.getRegimeTributario().getCodigo());
        n.put("optante_simples_nacional", simples);

        Pessoa emp = rps.getEmpresa().getPessoa();
        ObjectNode prestador = n.putObject("prestador");
        // digitos returns null for a value with no digits, and Jackson writes that as JSON null.
        prestador.put("cnpj", digitos(emp.getComplemento().getCnpj()));
        prestador.put("inscricao_municipal", digitos(emp.getComplemento().getInscricaoMunicipal()));
        // The company's address and city must be present, or building the body throws
        // NullPointerException.
        prestador.put("codigo_municipio", emp.getEndereco().getCidade().getCodIbgeCompleto());

        Pessoa tom = rps.getDestinatario();
        // With no destination person, the tomador block is left out.
        if (tom != null) {
            ObjectNode tomador = n.putObject("tomador");
            String doc = digitos(tom.getComplemento() == null ? null : tom.getComplemento().getCnpj());
            // The taker's document is read from getCnpj. Eleven digits, as in "123.456.789-09", go
            // under "cpf"; any other length or null goes under "cnpj".
            tomador.put(doc != null && doc.length() == 11 ? "cpf" : "cnpj", doc);
            tomador.put("razao_social", tom.getNome());
            // The RPS's own e-mail wins over the taker's main e-mail. The field is left out when
            // both are null.
            String email = rps.getEmail() != null ? rps.getEmail() : (tom.getComplemento() == null ? null : tom.getComplemento().getEmailPrincipal());
            if (email != null) {
                tomador.put("email", email);
            }
            // The service unit's address wins when that unit has one; otherwise the taker's own
            // address is used.
            Endereco e = rps.getUnidadeTomPrestRPS() != null && rps.getUnidadeTomPrestRPS().getEndereco() != null
                    ? rps.getUnidadeTomPrestRPS().getEndereco() : tom.getEndereco();
            if (e != null) {
                ObjectNode end = tomador.putObject("endereco");
                end.put("logradouro", e.getLogradouro());
                // A missing or blank street number is sent as "S/N".
                end.put("numero", e.getNumero() == null || e.getNumero().isBlank() ? "S/N" : e.getNumero());
                if (e.getComplemento() != null) {
                    end.put("complemento", e.getComplemento());
                }
                end.put("bairro", e.getBairro());
                // The address's city and state must be present, or this throws
                // NullPointerException.
                end.put("codigo_municipio", e.getCidade().getCodIbgeCompleto());
                end.put("uf", e.getCidade().getUf().getSigla());
                end.put("cep", digitos(e.getCep()));
            }
        }

        ObjectNode servico = n.putObject("servico");
        // The service value is always written, and null becomes 0.00.
        servico.put("valor_servicos", valor(rps.getValorServico()));
        // Optional amounts are left out when null or zero.
        putValor(servico, "valor_deducoes", rps.getValorDeducoes());
        putValor(servico, "valor_pis", rps.getValorPis());
        putValor(servico, "valor_cofins", rps.getValorCofins());
        putValor(servico, "valor_inss", rps.getValorInss());
        putValor(servico, "valor_ir", rps.getValorIr());
        putValor(servico, "valor_csll", rps.getValorContSoc());
        putValor(servico, "valor_iss", rps.getValorIss());
        putValor(servico, "valor_iss_retido", rps.getValorIssRetido());
        putValor(servico, "base_calculo", rps.getValorBaseCalculo());
        putValor(servico, "desconto_incondicionado", rps.getValorDescontoIncondicionado());
        putValor(servico, "desconto_condicionado", rps.getValorDescontoCondicionado());
        // ISS counts as withheld only when the withheld value is positive.
        servico.put("iss_retido", rps.getValorIssRetido() != null && rps.getValorIssRetido() > 0);
        if (rps.getAliquotaIss() != null) {
            // The rate is set to four places, half-even, so 2.5 becomes 2.5000 and 0.123456
            // becomes 0.1235.
            servico.put("aliquota", BigDecimal.valueOf(rps.getAliquotaIss()).setScale(4, RoundingMode.HALF_EVEN));
        }
        if (rps.getServicoRPS() != null) {
            servico.put("item_lista_servico", rps.getServicoRPS().getCodigoServicoMunicipio());
            if (rps.getServicoRPS().getCodigoServicoNacional() != null) {
                servico.put("codigo_tributario_nacional", rps.getServicoRPS().getCodigoServicoNacional());
            }
        }
        if (rps.getCodigoTributacaoMunServ() != null) {
            servico.put("codigo_tributario_municipio", rps.getCodigoTributacaoMunServ());
        }
        if (rps.getCnae() != null) {
            // Only the CNAE's digits are kept, so "6201-5/01" becomes "6201501".
            servico.put("codigo_cnae", digitos(rps.getCnae().getCodigo()));
        }
        servico.put("discriminacao", rps.getDiscriminacao());
        // The service's municipality is the RPS city, or the company's city when the RPS has none.
        servico.put("codigo_municipio", rps.getCidade() != null ? rps.getCidade().getCodIbgeCompleto()
                : emp.getEndereco().getCidade().getCodIbgeCompleto());
        return n.toString();
    }

    /**
     * Sends the RPS under its identifier; a refusal of the API (4xx) throws with its message.
     */
    public NFSeResultEnv send(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, Rps rps, OpcoesImpostosEmp opcoesImpostosEmp) throws ExceptionInvalidData {
        ApiFocusNFe api = new ApiFocusNFe(configServicosTerceiros);
        JsonNode r = api.chamar("POST", "/v2/nfse?ref=" + rps.getIdentificador(), getJson(configServicosTerceiros, opcoesFaturamentoNFSe, rps, opcoesImpostosEmp));
        // ApiFocusNFe returns 4xx bodies, so a refusal is recognized by a codigo without a status.
        // A body with neither yields a result whose status is null.
        if (ApiFocusNFe.texto(r, "status") == null && ApiFocusNFe.texto(r, "codigo") != null) {
            throw new ExceptionInvalidData(ApiFocusNFe.ERRO_API, ApiFocusNFe.texto(r, "codigo"), ApiFocusNFe.texto(r, "mensagem"));
        }
        NFSeResultEnv ret = new NFSeResultEnv();
        ret.setStatus(ApiFocusNFe.texto(r, "status"));
        ret.setNumeroRps(ApiFocusNFe.texto(r, "numero_rps"));
        ret.setSerieRps(ApiFocusNFe.texto(r, "serie_rps"));
        return ret;
    }

    private static void putValor(ObjectNode n, String campo, Double v) {
        // The zero test unboxes the value, so 0.0 and -0.0 are both left out.
        if (v != null && v != 0) {
            n.put(campo, valor(v));
        }
    }

    private static BigDecimal valor(Double v) {
        // BigDecimal.valueOf goes through Double.toString, so 10.005 rounds half-even to 10.00
        // while 10.015 gives 10.02.
        return v == null ? BigDecimal.ZERO.setScale(2) : BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_EVEN);
    }

    private static String digitos(String s) {
        if (s == null) {
            return null;
        }
        // Punctuation is stripped. An empty result turns into null, so the field is sent as JSON
        // null instead of "".
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? null : d;
    }
}
