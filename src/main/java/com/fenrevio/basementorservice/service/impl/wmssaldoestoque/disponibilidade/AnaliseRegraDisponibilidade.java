/*
 * Decides whether a WMS address may receive a given grade-color, based on the addressing type
 * option read from the WMS options. The option is resolved once in the constructor, so isValid
 * applies the same type to every address it checks. A missing or generic type accepts every
 * address, a by-product type accepts only addresses linked to this grade-color, and any other type
 * rejects all addresses.
 */
package com.fenrevio.basementorservice.service.impl.wmssaldoestoque.disponibilidade;

import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstTipoEnderecamentoWms;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDispMult;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AnaliseRegraDisponibilidade implements InterfaceEstoqueDispMult.Rule<WmsEstatisticasEndereco> {

    private final GradeCor gradeCor;
    private final WmsOpcoes opcoesWms;
    private final Short tipoEnderecamento;

    public AnaliseRegraDisponibilidade(GradeCor gradeCor, WmsOpcoes opcoesWms, HelperWmsOpcoes helperWmsOpcoes) {
        this.gradeCor = gradeCor;
        this.opcoesWms = opcoesWms;
        tipoEnderecamento = CompOpcoes.getOption(
                helperWmsOpcoes.build(opcoesWms).getItens(),
                EnumConstWmsOpcoesOp.TIPO_ENDERECAMENTO,
                Short.class
        );
    }

    @Override
    public boolean isValid(WmsEstatisticasEndereco wmsEstatisticasEnderecoResultadoConsulta, Double aValue) {
        // Example: with the by-product type and linked ids {10, 12}, a grade-color with identifier
        // 12 passes and one with identifier 11 fails.
        if (tipoEnderecamento != null
                && !ToolMethods.isEqualsNumber(tipoEnderecamento, EnumConstTipoEnderecamentoWms.ENDERECO_GENERICO.getValue())) {
            return ToolMethods.isEqualsNumber(tipoEnderecamento, EnumConstTipoEnderecamentoWms.ENDERECO_POR_PRODUTO.getValue())
                    && wmsEstatisticasEnderecoResultadoConsulta.getIdGradesCoresVinculadas().contains(gradeCor.getIdentificador());
        }
        return true;
    }
}
