package com.fenrevio.basementorclientwebservices.webreceita.comum;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Area and quantity calculations of the prescription service, in the API version of the
 * configuration ("v1" when none): how large an area a quantity of product treats
 * (GET /calculos/area) and how much product an area needs (GET /calculos/quantidade), for a dose
 * in the dose unit the service knows by id, a number of applications and a spray volume.
 */
public class WebReceitaCalculo {

    private final WebReceitaConfig config;

    public WebReceitaCalculo(WebReceitaConfig config) {
        this.config = config;
    }

    /**
     * The area the quantity treats ({"area": n}).
     */
    public Double calcularArea(Long idUnidadeDose, Double quantidade, Long nrAplicacoes, Double dose, Double volumeCalda)
            throws ExceptionIO, ExceptionValidacaoDados {
        return valor("/calculos/area?unidadeDose=" + ApiWebReceita.q(idUnidadeDose) + "&quantidade=" + ApiWebReceita.q(quantidade)
                + parametros(nrAplicacoes, dose, volumeCalda), "area");
    }

    /**
     * The quantity the area needs ({"quantidade": n}).
     */
    public Double calcularQuantidade(Long idUnidadeDose, Double area, Long nrAplicacoes, Double dose, Double volumeCalda)
            throws ExceptionIO, ExceptionValidacaoDados {
        return valor("/calculos/quantidade?unidadeDose=" + ApiWebReceita.q(idUnidadeDose) + "&area=" + ApiWebReceita.q(area)
                + parametros(nrAplicacoes, dose, volumeCalda), "quantidade");
    }

    private static String parametros(Long nrAplicacoes, Double dose, Double volumeCalda) {
        return "&aplicacoes=" + ApiWebReceita.q(nrAplicacoes) + "&dose=" + ApiWebReceita.q(dose) + "&volumeCalda=" + ApiWebReceita.q(volumeCalda);
    }

    private Double valor(String caminho, String campo) throws ExceptionIO, ExceptionValidacaoDados {
        String versao = config.getVersao() == null || config.getVersao().isBlank() ? "v1" : config.getVersao().trim();
        JsonNode r = new ApiWebReceita(config, versao).get(caminho, JsonNode.class);
        return r == null || !r.hasNonNull(campo) ? null : r.get(campo).asDouble();
    }
}
