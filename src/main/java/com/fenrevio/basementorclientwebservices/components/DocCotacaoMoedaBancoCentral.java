package com.fenrevio.basementorclientwebservices.components;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorexceptions.exceptions.impl.moeda.ExceptionCotacaoMoeda;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import org.springframework.stereotype.Component;

/**
 * Currency quotes of the Banco Central do Brasil time-series system (SGS): the last value of a
 * series, or its value on a date. The series is the currency's central-bank code.
 * <p>
 * Address: setting {@code ws.bcb.sgs.url}; the series are read at
 * {@code <url>/dados/serie/bcdata.sgs.<code>/dados...?formato=json}.
 */
@Component
public class DocCotacaoMoedaBancoCentral {

    public static final String CHAVE_URL = "ws.bcb.sgs.url";
    private static final String FORMATO_DATA = "dd/MM/yyyy";
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Last published value of the series with its date; null when the series has none.
     */
    public CotacaoMoeda getUltCotacao(String codigoSerie) throws ExceptionCotacaoMoeda {
        JsonNode lista = consultar(serie(codigoSerie) + "/dados/ultimos/1?formato=json");
        if (lista == null || !lista.isArray() || lista.isEmpty()) {
            return null;
        }
        JsonNode item = lista.get(lista.size() - 1);
        try {
            CotacaoMoeda c = new CotacaoMoeda();
            c.setDataCotacao(new SimpleDateFormat(FORMATO_DATA).parse(item.get("data").asText()));
            c.setValor(Double.valueOf(item.get("valor").asText()));
            return c;
        } catch (ParseException | NumberFormatException ex) {
            throw new ExceptionCotacaoMoeda(ex);
        }
    }

    /**
     * Value of the series on the date (dd/MM/yyyy); null when nothing was published that day.
     */
    public Double getValor(String codigoSerie, String data) throws ExceptionCotacaoMoeda {
        String d = URLEncoder.encode(data, StandardCharsets.UTF_8);
        JsonNode lista = consultar(serie(codigoSerie) + "/dados?formato=json&dataInicial=" + d + "&dataFinal=" + d);
        if (lista == null || !lista.isArray() || lista.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(lista.get(0).get("valor").asText());
        } catch (NumberFormatException ex) {
            throw new ExceptionCotacaoMoeda(ex);
        }
    }

    private String serie(String codigoSerie) {
        return ConfigWebServices.getUrl(CHAVE_URL) + "/dados/serie/bcdata.sgs." + codigoSerie.trim();
    }

    /**
     * GET of a JSON list; 404 (series or date without data) reads as no data.
     */
    private JsonNode consultar(String url) throws ExceptionCotacaoMoeda {
        try {
            ClienteHttp.RespostaHttp resp = new ClienteHttp().cabecalho("Accept", "application/json").get(url);
            if (resp.getStatus() == 404) {
                return null;
            }
            resp.exigirSucesso("Banco Central SGS");
            return mapper.readTree(resp.getCorpo());
        } catch (IOException ex) {
            throw new ExceptionCotacaoMoeda(ex);
        }
    }
}
