package com.fenrevio.basementorclientwebservices.tray;

import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.tray.model.token.DTOTrayRequestToken;
import com.fenrevio.basementorclientwebservices.tray.model.token.TrayToken;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import lombok.Getter;
import lombok.Setter;

/**
 * The e-commerce store's API: exchanges the authorization code of the store for access tokens
 * (POST &lt;store API address&gt;/auth).
 * <p>
 * The address is the store's sales-channel URL from the configuration; the setting
 * {@code ws.tray.url}, when set, replaces it.
 */
public class WebTrayEcommerce {

    public static final String CHAVE_URL = "ws.tray.url";
    public static final String TOKEN_RECUSADO = "E.TRAY.000009";

    public WebTrayEcommerce() {
    }

    /**
     * The tokens, or an exception with the store's message when it refuses the code.
     */
    public TrayToken requestToken(WebTrayEcommerce.Parametros parametros, DTOTrayRequestToken dTOTrayRequestToken) throws ExceptionIO, ExceptionValidacaoDados {
        String base = ConfigWebServices.getUrl(CHAVE_URL, parametros.getUrl());
        String corpo = "consumer_key=" + URLEncoder.encode(dTOTrayRequestToken.getConsumerKey(), StandardCharsets.UTF_8)
                + "&consumer_secret=" + URLEncoder.encode(dTOTrayRequestToken.getConsumerSecret(), StandardCharsets.UTF_8)
                + "&code=" + URLEncoder.encode(dTOTrayRequestToken.getCode(), StandardCharsets.UTF_8);
        try {
            ClienteHttp.RespostaHttp r = new ClienteHttp().cabecalho("Accept", "application/json")
                    .post(base + "/auth", "application/x-www-form-urlencoded", corpo);
            if (!r.isSucesso()) {
                String msg = r.getCorpo();
                try {
                    msg = ClienteJson.MAPPER.readTree(r.getBytes()).path("message").asText(msg);
                } catch (IOException ignorada) {
                    // the answer was not JSON: its text is the message
                }
                throw new ExceptionValidacaoDados(TOKEN_RECUSADO, r.getStatus(), msg);
            }
            return ClienteJson.MAPPER.readValue(r.getBytes(), TrayToken.class);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    /**
     * The store's API address, its authorization code, and the company and base price table the
     * integration works with.
     */
    @Getter
    @Setter
    public static class Parametros {

        private String url;
        private String codigo;
        private Long idEmpresa;
        private Long idTabelaBase;

        public Parametros(String url, String codigo, Long idEmpresa, Long idTabelaBase) {
            this.url = url == null ? null : url.replaceAll("/+$", "");
            this.codigo = codigo;
            this.idEmpresa = idEmpresa;
            this.idTabelaBase = idTabelaBase;
        }

        public Parametros() {
        }
    }
}
