package com.fenrevio.basementorclientwebservices.nfse.impl.focus;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The NFS-e API (Focus NFe v2): HTTP Basic with the API token as user, JSON in and out.
 * <p>
 * The token and the environment come from the third-party service configuration (items
 * {@code TOKEN} and {@code AMBIENTE}: 1 = production, 2 = test). Addresses: settings
 * {@code ws.nfse.focus.url} (production) and {@code ws.nfse.focus.homologacao.url} (test).
 */
public class ApiFocusNFe {

    public static final String CHAVE_URL = "ws.nfse.focus.url";
    public static final String CHAVE_URL_HOMOLOGACAO = "ws.nfse.focus.homologacao.url";
    public static final String ITEM_TOKEN = "TOKEN";
    public static final String ITEM_AMBIENTE = "AMBIENTE";
    public static final String SEM_TOKEN = "E.ERP.0658.010";
    public static final String ERRO_API = "E.ERP.0658.011";

    private final ObjectMapper mapper = new ObjectMapper();
    private final String base;
    private final String token;

    public ApiFocusNFe(ConfigServicosTerceiros config) throws ExceptionInvalidData {
        this.token = item(config, ITEM_TOKEN);
        if (token == null) {
            throw new ExceptionInvalidData(SEM_TOKEN);
        }
        boolean homologacao = "2".equals(item(config, ITEM_AMBIENTE));
        this.base = ConfigWebServices.getUrl(homologacao ? CHAVE_URL_HOMOLOGACAO : CHAVE_URL);
    }

    public ObjectMapper getMapper() {
        return mapper;
    }

    public String getBase() {
        return base;
    }

    private static String item(ConfigServicosTerceiros config, String chave) {
        if (config == null || config.getItensConfig() == null) {
            return null;
        }
        for (ConfigServicosTercItem i : config.getItensConfig()) {
            if (chave.equals(i.getItem()) && i.getValor() != null && !i.getValor().isBlank()) {
                return i.getValor().trim();
            }
        }
        return null;
    }

    private ClienteHttp http() {
        String auth = Base64.getEncoder().encodeToString((token + ":").getBytes(StandardCharsets.UTF_8));
        return new ClienteHttp().cabecalho("Authorization", "Basic " + auth).cabecalho("Accept", "application/json");
    }

    /**
     * Sends the request; the JSON answer is returned also for 4xx statuses (the API explains its
     * refusals in "codigo"/"mensagem"), and a 5xx or unreadable answer throws.
     */
    public JsonNode chamar(String metodo, String caminho, String json) throws ExceptionInvalidData {
        try {
            byte[] corpo = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
            ClienteHttp.RespostaHttp r = http().enviar(metodo, base + caminho, json == null ? null : "application/json", corpo);
            if (r.getStatus() >= 500) {
                throw new ExceptionInvalidData(ERRO_API, r.getStatus(), r.getCorpo());
            }
            return r.getCorpo().isBlank() ? mapper.createObjectNode() : mapper.readTree(r.getCorpo());
        } catch (IOException ex) {
            throw new ExceptionInvalidData(ERRO_API, ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public static String texto(JsonNode n, String campo) {
        JsonNode v = n == null ? null : n.get(campo);
        return v == null || v.isNull() ? null : v.asText();
    }
}
