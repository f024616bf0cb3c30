/*
 * Looks up the address of a CEP: it checks the provider, reduces the CEP to digits, builds an HTTP
 * client with the optional proxy, GETs the provider's JSON and maps it to DTOConsultaEndereco.
 */
package com.fenrevio.basementorclientwebservices.viacep;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.viacep.constants.EnumConstProvedorConsEndereco;
import com.fenrevio.basementorclientwebservices.viacep.model.DTOConsultaEndereco;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;
import java.io.IOException;

/**
 * Address of a CEP at the configured provider (ViaCEP: {@code <url>/<cep>/json/}), through the
 * company's HTTP proxy when it has one.
 * <p>
 * Address: setting {@code ws.viacep.url}.
 */
public class WEBConsultaEnderecoImpl {

    public static final String CHAVE_URL = "ws.viacep.url";
    public static final String PROVEDOR_DESCONHECIDO = "E.ERP.0001.020";
    public static final String FALHA_CONSULTA = "E.ERP.0001.021";

    public WEBConsultaEnderecoImpl() {
    }

    /**
     * Null for a CEP the provider does not know; a CEP without 8 digits is not sent.
     */
    public DTOConsultaEndereco getEndereco(EnumConstProvedorConsEndereco provedor, String cep, ToolDownloadWeb.InternalProxy proxy) throws ExceptionInvalidData {
        // Any non-null provider goes on to the same configured URL.
        if (provedor == null) {
            throw new ExceptionInvalidData(PROVEDOR_DESCONHECIDO);
        }
        // Non-digits are stripped, e.g. "01310-100" becomes "01310100"; a null CEP becomes empty
        // and so fails the length check.
        String digitos = cep == null ? "" : cep.replaceAll("\\D", "");
        // A wrong length returns null without a request, the same answer as an unknown CEP.
        if (digitos.length() != 8) {
            return null;
        }
        ClienteHttp http = new ClienteHttp();
        if (proxy != null) {
            http.proxy(proxy.getHost(), proxy.getPort(), proxy.getUsuario(), proxy.getSenha());
        }
        try {
            JsonNode r = new ClienteJson(http, "ViaCEP").get(ConfigWebServices.getUrl(CHAVE_URL) + "/" + digitos + "/json/", JsonNode.class);
            // ViaCEP marks an unknown CEP with an erro field; both a boolean true and the text
            // "true" are caught, and a null result also counts as not found.
            if (r == null || r.path("erro").asBoolean(false) || "true".equals(r.path("erro").asText())) {
                return null;
            }
            return ClienteJson.MAPPER.treeToValue(r, DTOConsultaEndereco.class);
        } catch (IOException ex) {
            // Any IOException, including from mapping the JSON, becomes ExceptionInvalidData with
            // the CEP as given and the cause's message.
            throw new ExceptionInvalidData(FALHA_CONSULTA, cep, ex.getMessage());
        }
    }
}
