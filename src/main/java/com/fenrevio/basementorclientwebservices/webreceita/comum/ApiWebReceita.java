/*
 * Wraps every call to the service: the constructor fixes the base URL with the API version and the
 * shared headers, each verb method has enviar serialize and send the body and sort the answer, and
 * ler turns the bytes into the requested Java type. One instance keeps one ClienteHttp, so the
 * same credentials go with each request it makes.
 */
package com.fenrevio.basementorclientwebservices.webreceita.comum;

import com.fasterxml.jackson.databind.JavaType;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * Calls to the agronomic prescription service's REST API: {@code <url>/api/<v1|v2>/...}, HTTP
 * Basic with the configured user and password plus the API key (X-Api-Key) and the company's code
 * (X-Cod-Empresa). An answer the service refuses (4xx) becomes ExceptionValidacaoDados with its
 * text; a failure to reach it, ExceptionIO.
 * <p>
 * Address: the service URL of the configuration; the setting {@code ws.webreceita.url}, when
 * set, replaces it.
 */
public class ApiWebReceita {

    public static final String CHAVE_URL = "ws.webreceita.url";
    public static final String RECUSADO = "E.ERP.0094.115";

    /**
     * Configured URL plus /api/ and the version, e.g. ".../api/v1"; callers' paths are appended as
     * given, so they must start with a slash.
     */
    private final String base;
    private final ClienteHttp http;

    public ApiWebReceita(WebReceitaConfig config, String versaoApi) {
        String url = ConfigWebServices.getUrl(CHAVE_URL, config.getUrl());
        this.base = url + "/api/" + versaoApi;
        // A null user or password counts as empty, so Basic credentials are always built, e.g.
        // user "a" with no password encodes "a:".
        String basic = Base64.getEncoder().encodeToString(((config.getUsuario() == null ? "" : config.getUsuario()) + ":"
                + (config.getSenha() == null ? "" : config.getSenha())).getBytes(StandardCharsets.UTF_8));
        this.http = new ClienteHttp().cabecalho("Authorization", "Basic " + basic)
                .cabecalho("X-Api-Key", config.getChave())
                .cabecalho("X-Cod-Empresa", config.getCodEmpresa())
                .cabecalho("Accept", "application/json");
    }

    /**
     * Encodes a query value as UTF-8 form text, e.g. "a b" becomes "a+b"; null gives an empty
     * string, so the parameter is sent with no value.
     */
    public static String q(Object valor) {
        return valor == null ? "" : URLEncoder.encode(String.valueOf(valor), StandardCharsets.UTF_8);
    }

    public <T> T get(String caminho, Class<T> tipo) throws ExceptionIO, ExceptionValidacaoDados {
        return ler(enviar("GET", caminho, null), ClienteJson.MAPPER.constructType(tipo));
    }

    public <T> List<T> getLista(String caminho, Class<T> tipo) throws ExceptionIO, ExceptionValidacaoDados {
        // Builds a List type of the element class so Jackson maps each array item to it.
        return ler(enviar("GET", caminho, null), ClienteJson.MAPPER.getTypeFactory().constructCollectionType(List.class, tipo));
    }

    public <T> T post(String caminho, Object corpo, Class<T> tipo) throws ExceptionIO, ExceptionValidacaoDados {
        // A null type means no answer is wanted: ler then returns null without reading the body.
        return ler(enviar("POST", caminho, corpo), tipo == null ? null : ClienteJson.MAPPER.constructType(tipo));
    }

    public <T> T put(String caminho, Object corpo, Class<T> tipo) throws ExceptionIO, ExceptionValidacaoDados {
        return ler(enviar("PUT", caminho, corpo), ClienteJson.MAPPER.constructType(tipo));
    }

    public <T> T delete(String caminho, Class<T> tipo) throws ExceptionIO, ExceptionValidacaoDados {
        return ler(enviar("DELETE", caminho, null), ClienteJson.MAPPER.constructType(tipo));
    }

    /**
     * The bytes of a file the service produces (PDF of a prescription).
     */
    public byte[] arquivo(String caminho) throws ExceptionIO, ExceptionValidacaoDados {
        // The raw body is returned without JSON parsing; refusals and failures still go through
        // enviar.
        return enviar("GET", caminho, null).getBytes();
    }

    private ClienteHttp.RespostaHttp enviar(String metodo, String caminho, Object corpo) throws ExceptionIO, ExceptionValidacaoDados {
        try {
            // The body is serialized once; a null body sends no content type and no bytes.
            byte[] bytes = corpo == null ? null : ClienteJson.MAPPER.writeValueAsBytes(corpo);
            ClienteHttp.RespostaHttp r = http.enviar(metodo, base + caminho, corpo == null ? null : "application/json", bytes);
            // Client errors 400 to 499 become ExceptionValidacaoDados with the status, the answer
            // text and the sent JSON; other statuses are left to exigirSucesso.
            if (r.getStatus() >= 400 && r.getStatus() < 500) {
                throw new ExceptionValidacaoDados(RECUSADO, r.getStatus(), r.getCorpo(), corpo == null ? "" : ClienteJson.MAPPER.writeValueAsString(corpo));
            }
            return r.exigirSucesso("Agronomic prescription service");
        } catch (IOException ex) {
            // Serialization and transport failures, and any IOException from exigirSucesso, become
            // ExceptionIO.
            throw new ExceptionIO(ex);
        }
    }

    private <T> T ler(ClienteHttp.RespostaHttp r, JavaType tipo) throws ExceptionIO {
        // An empty body yields null rather than a parse error, whatever type was asked.
        if (tipo == null || r.getBytes().length == 0) {
            return null;
        }
        try {
            return ClienteJson.MAPPER.readValue(r.getBytes(), tipo);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }
}
