package com.fenrevio.basementorclientwebservices.ponto.communication;

import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The time-clock service's API (JSON): records are registered (created or updated) by their
 * external id, which is the ERP's identifier, and read back by it.
 * <p>
 * Address and API token: settings {@code ws.ponto.tangerino.url} and
 * {@code ws.ponto.tangerino.token}.
 */
public class ApiTangerino {

    public static final String CHAVE_URL = "ws.ponto.tangerino.url";
    public static final String CHAVE_TOKEN = "ws.ponto.tangerino.token";
    public static final String RECUSADO = "E.EXC.WS.PONTO.001";

    private final ClienteJson json;
    private final String base;

    public ApiTangerino() {
        ClienteHttp http = new ClienteHttp();
        String token = ConfigWebServices.get(CHAVE_TOKEN);
        if (token != null) {
            http.cabecalho("Authorization", token);
        }
        this.json = new ClienteJson(http, "Time clock API");
        this.base = ConfigWebServices.getUrl(CHAVE_URL);
    }

    /**
     * POST of the record; a refusal of the service throws with its answer.
     */
    public void registrar(String recurso, Object dto) throws ExceptionWebService, ExceptionIO {
        try {
            json.post(base + "/" + recurso, dto, Void.class);
        } catch (IOException ex) {
            throw falha(ex);
        }
    }

    /**
     * The record with the external id, or null when the service has none.
     */
    public <T> T buscar(String recurso, Long externalId, Class<T> tipo) throws ExceptionWebService, ExceptionIO {
        try {
            return json.get(base + "/" + recurso + "?externalId=" + URLEncoder.encode(String.valueOf(externalId), StandardCharsets.UTF_8), tipo);
        } catch (IOException ex) {
            if (ex.getMessage() != null && ex.getMessage().contains("HTTP 404")) {
                return null;
            }
            throw falha(ex);
        }
    }

    private ExceptionWebService falha(IOException ex) throws ExceptionIO {
        if (ex.getMessage() != null && ex.getMessage().contains(" answered HTTP ")) {
            return new ExceptionWebService(RECUSADO, ex.getMessage());
        }
        throw new ExceptionIO(ex);
    }
}
