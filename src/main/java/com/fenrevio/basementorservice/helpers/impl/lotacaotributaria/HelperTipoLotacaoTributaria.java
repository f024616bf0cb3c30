/*
 * Decides whether a person must be reported for an eSocial tax allocation type. The result is true
 * when no type is given, and otherwise true only when the type's code matches none of the six
 * listed constants.
 */
package com.fenrevio.basementorservice.helpers.impl.lotacaotributaria;

import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoLotacaoTributaria;
import com.fenrevio.basementor.model.vo.EsocTipoLotacao;
import com.fenrevio.basementorservice.BaseMethods;

import org.springframework.stereotype.Component;

@Component
public class HelperTipoLotacaoTributaria extends BaseMethods {

    public Boolean informarPessoa(
            EsocTipoLotacao tipoLotacao
    ) {
        // A missing type defaults to requiring the person.
        if (isNull(tipoLotacao)) {
            return true;
        }
        // Any one match among the six codes makes the result false.
        return (!isEquals(tipoLotacao.getCodigo(), EnumConstTipoLotacaoTributaria.CLASS_ATIVIDADE_ECONOMICA_PJ_FPAS.getValue()) &&
                !isEquals(tipoLotacao.getCodigo(), EnumConstTipoLotacaoTributaria.EMBARCAO_REB.getValue()) &&
                !isEquals(tipoLotacao.getCodigo(), EnumConstTipoLotacaoTributaria.ATIV_ECONOMICA_OBRA_PES_FIS.getValue()) &&
                !isEquals(tipoLotacao.getCodigo(), EnumConstTipoLotacaoTributaria.EMPREGADOR_DOMESTICO.getValue()) &&
                !isEquals(tipoLotacao.getCodigo(), EnumConstTipoLotacaoTributaria.ATIVIDADES_EXPATRIADOS.getValue()) &&
                !isEquals(tipoLotacao.getCodigo(), EnumConstTipoLotacaoTributaria.ATIVIDADES_EXTRANGEIROS_REG_PREV_SOC_EXT.getValue()));
    }
}
