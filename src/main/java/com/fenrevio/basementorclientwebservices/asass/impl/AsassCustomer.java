/*
 * Finds or registers a payer at the payment institution. The key is the ERP person identifier,
 * sent as externalReference. createAsassCustomer always searches first through getAsassCustomer
 * and posts a new payer only when nothing is found. Both methods call the institution through one
 * ApiAsaas built from the same connection parameters. They turn the JSON answer into a DTO with
 * the private cliente mapper.
 */
package com.fenrevio.basementorclientwebservices.asass.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.asass.model.AsassConnectionParams;
import com.fenrevio.basementorclientwebservices.asass.model.customer.DTOAsassCustomer;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.ExceptionLinkPagamento;

/**
 * Payers (customers) at the payment institution, found by the person's identifier in the ERP
 * (externalReference).
 */
public class AsassCustomer {

    private final AsassConnectionParams params;
    private final ApiAsaas api;

    public AsassCustomer(AsassConnectionParams asassConnectionParams) {
        this.params = asassConnectionParams;
        this.api = new ApiAsaas(asassConnectionParams);
    }

    /**
     * Registers the person as a payer (POST /customers), or returns the one already registered for
     * it.
     */
    public DTOAsassCustomer createAsassCustomer(Pessoa pessoa, Empresa empresa) throws ExceptionLinkPagamento {
        // The search costs an extra GET on every call, but it keeps repeated calls from
        // registering the same person twice while the search still finds the first registration.
        DTOAsassCustomer existente = getAsassCustomer(pessoa.getIdentificador());
        if (existente != null) {
            return existente;
        }
        ObjectNode c = ClienteJson.MAPPER.createObjectNode();
        c.put("name", pessoa.getNome());
        // When the complement or the address is null, their keys are left out of the body
        // altogether.
        if (pessoa.getComplemento() != null) {
            // Non-digits are removed; for example "(11) 98765-4321" becomes "11987654321". A null
            // source is sent as JSON null, because putting a null String stores a null node.
            c.put("cpfCnpj", pessoa.getComplemento().getCnpj() == null ? null : pessoa.getComplemento().getCnpj().replaceAll("\\D", ""));
            c.put("email", pessoa.getComplemento().getEmailPrincipal());
            c.put("mobilePhone", pessoa.getComplemento().getCel1() == null ? null : pessoa.getComplemento().getCel1().replaceAll("\\D", ""));
        }
        if (pessoa.getEndereco() != null) {
            c.put("postalCode", pessoa.getEndereco().getCep() == null ? null : pessoa.getEndereco().getCep().replaceAll("\\D", ""));
            c.put("address", pessoa.getEndereco().getLogradouro());
            c.put("addressNumber", pessoa.getEndereco().getNumero());
            c.put("complement", pessoa.getEndereco().getComplemento());
            c.put("province", pessoa.getEndereco().getBairro());
        }
        c.put("externalReference", String.valueOf(pessoa.getIdentificador()));
        // The flag comes from the connection parameters, so it applies to every payer registered
        // with them.
        c.put("notificationDisabled", params.isDesabilitarNotificacoes());
        return cliente(api.chamar("POST", "/customers", c));
    }

    /**
     * The payer registered for the person (GET /customers?externalReference=), or null.
     */
    public DTOAsassCustomer getAsassCustomer(Long identificadorPessoa) throws ExceptionLinkPagamento {
        JsonNode r = api.chamar("GET", "/customers?externalReference=" + identificadorPessoa, null);
        JsonNode data = r.path("data");
        // A missing or empty data array means no payer has this reference. When several payers
        // match, only the first is used.
        if (!data.isArray() || data.isEmpty()) {
            return null;
        }
        return cliente(data.get(0));
    }

    private static DTOAsassCustomer cliente(JsonNode n) {
        DTOAsassCustomer c = new DTOAsassCustomer();
        // asText(null) turns an absent field or a JSON null field into null rather than empty
        // text.
        c.setId(n.path("id").asText(null));
        c.setName(n.path("name").asText(null));
        c.setCpfCnpj(n.path("cpfCnpj").asText(null));
        c.setEmail(n.path("email").asText(null));
        c.setExternalReference(n.path("externalReference").asText(null));
        return c;
    }
}
