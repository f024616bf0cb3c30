package com.fenrevio.basementortools.tools.webserviceclient;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import lombok.Getter;
import lombok.Setter;

import java.net.URI;
import java.net.http.HttpRequest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the authenticated REST services of the system's servers: a GET of a full address with
 * the request headers given (such as Authorization) whose JSON answer is read as the type given.
 */
public class ToolRESTWebServiceClient2 {

    /**
     * GETs the address of the configuration with its headers and reads the JSON answer as the
     * type given.
     *
     * @throws ExceptionWebService when the server cannot be reached, answers with an error
     *                             status or the answer is not of the type
     */
    public static <T> T downloadEntityFrom(Config config, TypeReference<T> type) throws ExceptionWebService {
        return ToolRESTWebServiceClient.send(HttpRequest.newBuilder(URI.create(config.getUrl())).GET(), config.getRequestProperties(), type);
    }

    /**
     * Address and request headers of a call.
     */
    @Getter
    @Setter
    public static class Config {

        private String url;
        private Map<String, String> requestProperties = new LinkedHashMap<>();

        public Config() {
        }
    }
}
