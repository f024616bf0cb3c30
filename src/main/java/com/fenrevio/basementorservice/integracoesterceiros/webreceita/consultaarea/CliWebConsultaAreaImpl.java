package com.fenrevio.basementorservice.integracoesterceiros.webreceita.consultaarea;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementorclientwebservices.webreceita.comum.WebReceitaCalculo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.WebReceitaCliBase;

import org.springframework.stereotype.Component;

/**
 * Asks the WebReceita service, in the configured API version, how large an area a quantity of
 * product treats, or how much product an area needs, for a dose (in the dose unit the service
 * knows by id), a number of applications and a spray volume.
 */
@Component
public class CliWebConsultaAreaImpl extends WebReceitaCliBase {

    /**
     * The area the quantity of product treats.
     */
    public Double consultaArea(Long idUnidadeMedidaDose, Double quantidade, Long nrAplicacoes, Double quantidadeDose, Double volumeCalda)
            throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig webConfig = getConf();
        checkVersao(webConfig);
        return new WebReceitaCalculo(webConfig).calcularArea(idUnidadeMedidaDose, quantidade, nrAplicacoes, quantidadeDose, volumeCalda);
    }

    /**
     * The quantity of product the area needs.
     */
    public Double consultaQuantidade(Long idUnidadeMedidaDose, Double area, Long nrAplicacoes, Double quantidadeDose, Double volumeCalda)
            throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig webConfig = getConf();
        checkVersao(webConfig);
        return new WebReceitaCalculo(webConfig).calcularQuantidade(idUnidadeMedidaDose, area, nrAplicacoes, quantidadeDose, volumeCalda);
    }

    /**
     * Like the other WebReceita clients, only "v1" and "v2" are known; any other version fails
     * with E.ERP.0094.101 naming the configuration key.
     */
    private void checkVersao(WebReceitaConfig webConfig) throws ExceptionValidacaoDados {
        if (!"v1".equals(webConfig.getVersao()) && !"v2".equals(webConfig.getVersao())) {
            throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
    }
}
