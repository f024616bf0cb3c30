/*
 * Sends one request to the payment institution and returns the parsed JSON answer. Each call
 * builds a new HTTP client with the key and an Accept header. The optional body is written as
 * UTF-8 JSON and the path is appended to the configured base address. A failed status, an I/O
 * error and an unreadable answer all end in the same link payment exception code.
 */
package com.fenrevio.basementorclientwebservices.asass.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementorclientwebservices.asass.model.AsassConnectionParams;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.EnumExcepLinkPagamento;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.ExceptionLinkPagamento;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Calls to the payment institution's API: the key goes in the access_token header; an answer with
 * "errors" becomes an exception with their descriptions.
 */
class ApiAsaas {

    private final AsassConnectionParams params;

    ApiAsaas(AsassConnectionParams params) {
        this.params = params;
    }

    JsonNode chamar(String metodo, String caminho, JsonNode corpo) throws ExceptionLinkPagamento {
        try {
            ClienteHttp http = new ClienteHttp().cabecalho("access_token", params.getChaveAcesso()).cabecalho("Accept", "application/json");
            byte[] bytes = corpo == null ? null : ClienteJson.MAPPER.writeValueAsString(corpo).getBytes(StandardCharsets.UTF_8);
            ClienteHttp.RespostaHttp r = http.enviar(metodo, params.getUrl() + caminho, corpo == null ? null : "application/json", bytes);
            // An empty body becomes an empty object, so a reply with no content still gives
            // callers a node they can call path on.
            JsonNode n = r.getBytes().length == 0 ? ClienteJson.MAPPER.createObjectNode() : ClienteJson.MAPPER.readTree(r.getBytes());
            if (!r.isSucesso()) {
                // The message is the status followed by each error description. For example,
                // status 400 with two errors gives "HTTP 400 - first - second". With no "errors"
                // array the loop adds nothing, leaving "HTTP 400".
                StringBuilder erros = new StringBuilder("HTTP " + r.getStatus());
                for (JsonNode e : n.path("errors")) {
                    erros.append(" - ").append(e.path("description").asText());
                }
                throw new ExceptionLinkPagamento(EnumExcepLinkPagamento.ERRO_CRIAR_COBRANCA_ASASS, erros.toString());
            }
            return n;
        } catch (IOException ex) {
            throw new ExceptionLinkPagamento(EnumExcepLinkPagamento.ERRO_CRIAR_COBRANCA_ASASS, ex.getMessage());
        }
    }
}
