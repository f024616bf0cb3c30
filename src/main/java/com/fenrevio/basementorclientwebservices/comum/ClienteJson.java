package com.fenrevio.basementorclientwebservices.comum;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;

/**
 * JSON over HTTP for the REST clients: objects are written and read with Jackson (unknown fields
 * of the answer are skipped, null fields are not sent).
 */
public class ClienteJson {

    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private final ClienteHttp http;
    private final String servico;

    /**
     * @param servico name of the outside service, used in the error messages
     */
    public ClienteJson(ClienteHttp http, String servico) {
        this.http = http.cabecalho("Accept", "application/json");
        this.servico = servico;
    }

    public <T> T get(String url, Class<T> tipo) throws IOException {
        return ler(http.get(url), tipo);
    }

    public <T> T get(String url, JavaType tipo) throws IOException {
        ClienteHttp.RespostaHttp r = http.get(url).exigirSucesso(servico);
        return MAPPER.readValue(r.getBytes(), tipo);
    }

    public <T> T post(String url, Object corpo, Class<T> tipo) throws IOException {
        return ler(http.post(url, "application/json", MAPPER.writeValueAsString(corpo)), tipo);
    }

    public <T> T put(String url, Object corpo, Class<T> tipo) throws IOException {
        return ler(http.put(url, "application/json", MAPPER.writeValueAsString(corpo)), tipo);
    }

    public <T> T delete(String url, Class<T> tipo) throws IOException {
        return ler(http.delete(url), tipo);
    }

    /**
     * The status must be 2xx; an empty body reads as null.
     */
    private <T> T ler(ClienteHttp.RespostaHttp r, Class<T> tipo) throws IOException {
        r.exigirSucesso(servico);
        if (tipo == null || tipo == Void.class || r.getBytes().length == 0) {
            return null;
        }
        return MAPPER.readValue(r.getBytes(), tipo);
    }
}
