/*
 * Holds one asset consumption record for callers, and classifies a movement as internal or
 * external consumption by comparing the CNPJ of the company with that of the supplier billing
 * unit. build and get store and return the record; the classification does not read it.
 */
package com.fenrevio.basementorservice.helpers.impl.consumoativo;

import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoMovimentoConsumo;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.service.impl.consumoativo.ServiceConsumoAtivoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperConsumoAtivo implements AbstractHelper<ConsumoAtivo> {

    private ConsumoAtivo consumoAtivo;

    private ServiceConsumoAtivoImpl serviceConsumoAtivo;
    private HelperRequisicao helperRequisicao;

    @Override
    public ConsumoAtivo get() {
        return consumoAtivo;
    }

    @Autowired
    public HelperConsumoAtivo(
            ServiceConsumoAtivoImpl serviceConsumoAtivo,
            HelperRequisicao helperRequisicao
    ) {
        this.serviceConsumoAtivo = serviceConsumoAtivo;
        this.helperRequisicao = helperRequisicao;
    }

    @Override
    public HelperConsumoAtivo build(ConsumoAtivo consumoAtivo) {
        // Returns this so a caller can chain further calls on the same helper after storing the
        // record.
        this.consumoAtivo = consumoAtivo;
        return this;
    }

    /**
     * Retorna o tipo de consumo(interno ou externo), baseado no cnpj da {@link Empresa} com o cnpj da {@link UnidadeFatFornecedor}
     */
    public EnumConstTipoMovimentoConsumo getTipoConsumoIntExterno(Empresa empresa, UnidadeFatFornecedor unidadeFatFornecedor) {
        // The company and the supplier unit must each have a person with a complement, or this
        // getter chain throws NullPointerException. When the two CNPJ values compare equal under
        // ToolMethods.isEquals, the consumption is internal; any other result gives external.
        if (ToolMethods.isEquals(empresa.getPessoa().getComplemento().getCnpj(), unidadeFatFornecedor.getPessoa().getComplemento().getCnpj())) {
            return EnumConstTipoMovimentoConsumo.CONSUMO_INTERNO;
        } else {
            return EnumConstTipoMovimentoConsumo.CONSUMO_EXTERNO;
        }
    }

}
