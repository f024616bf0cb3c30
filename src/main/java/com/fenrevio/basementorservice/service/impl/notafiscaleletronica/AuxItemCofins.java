/*
 * Builds the COFINS and COFINS-ST tax groups of an electronic invoice item from an
 * ItemNotaFiscalPropria. getCofins turns the item's PIS/COFINS incidence code into an enum and
 * fills exactly one of four subgroups through a private helper. Each helper copies the CST code
 * plus values from the item's fiscal-book line. The product's tax-by-quantity flag decides whether
 * quantity and per-unit rate or base and percentage are reported. getCofinsST is separate and
 * yields null when there is no ST value, and both entry points are protected for use by subclasses
 * or code in this package.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AuxItemCofins {

    /**
     * Only one setter is called per item, so the returned group carries a single subgroup; the CST
     * code is written inside that subgroup, not on cof itself.
     */
    protected NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS getCofins(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS cof = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS();
        // The enum resolved from the stored incidence code drives the switch below, and the same
        // code also ends up as the CST in the chosen subgroup.
        EnumConstNFeIncidenciaCofins inc = EnumConstNFeIncidenciaCofins.valueOfCodigo(it.getIncidenciaPisCofins().getCodigo());
        switch (inc) {
            // CST 01 and 02 are reported ad valorem: base, percentage rate and tax value.
            case OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO_01:
            case OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA_02: {
                cof.setAliquota(getAliquota(it));
                break;
            }
            // CST 03 is taxed per unit sold; getQuantidade fails unless the product is marked as
            // taxed by quantity.
            case OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO_03: {
                cof.setQuantidade(getQuantidade(it));
                break;
            }
            // CST 04 to 09 carry no amounts, only the CST code.
            case OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO_04:
            case OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA_05:
            case OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO_06:
            case OPERACAO_ISENTA_CONTRIBUICAO_07:
            case OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO_08:
            case OPERACAO_COM_SUSPENSAO_CONTRIBUICAO_09: {
                cof.setNaoTributavel(getNaoTributado(it));
                break;
            }
            // Every other listed code, 49 through 99, goes to the other-operations subgroup, whose
            // fields depend on the product's quantity flag.
            case OUTRAS_OPERACOES_SAIDA_49:
            case OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO_50:
            case OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO_51:
            case OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO_52:
            case OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADA_E_NAO_TRIBUTADA_MERCADO_INTERNO_53:
            case OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_NO_MERCADO_INTERNO_EXPORTACAO_54:
            case OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_NAO_TRIBUTADA_NO_MERCADO_INTERNO_EXPORTACAO_55:
            case OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_56:
            case CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO_60:
            case CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_A_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO_61:
            case CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO_62:
            case CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_63:
            case CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADA_MERCADO_INTERNO_EXPORTACAO_64:
            case CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_65:
            case CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO_66:
            case CREDITO_PRESUMIDO_OUTRAS_OPERACOES_67:
            case OPERACAO_AQUISICAO_SEM_DIREITO_CREDITO_70:
            case OPERACAO_AQUISICAO_COM_ISENCAO_71:
            case OPERACAO_AQUISICAO_COM_SUSPENSAO_72:
            case OPERACAO_AQUISICAO_ALIQUOTA_ZERO_73:
            case OPERACAO_AQUISICAO_SEM_INCIDENCIA_CONTRIBUICAO_74:
            case OPERACAO_AQUISICAO_POR_SUBSTITUICAO_TRIBUTARIA_75:
            case OUTRAS_OPERACOES_ENTRADA_98:
            case OUTRAS_OPERACOES_99:{
                cof.setOutrasOperacoes(getOutrasOperacoes(it));
                break;
            }
            // Reached only by an enum constant not listed above; it stops invoice building with an
            // AssertionError rather than emitting a group with no subgroup.
            default:
                throw new AssertionError();
        }
        return cof;
    }

    /**
     * Copies base, percentage and value straight from the fiscal-book line; nothing is recomputed
     * here, so those values must already be calculated.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSAliquota getAliquota(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSAliquota conf = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSAliquota();
        conf.setCodSituacaoTributariaCST(it.getIncidenciaPisCofins().getCodigo());
        conf.setValorBaseCalculo(it.getItemNotaLivroFiscal().getVrBCCofins());
        conf.setPercentualAliquota(it.getItemNotaLivroFiscal().getAliquotaCofins());
        conf.setValorTributo(it.getItemNotaLivroFiscal().getVrCofins());
        return conf;
    }

    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSQuantidade getQuantidade(ItemNotaFiscalPropria it) {

        // A flag of 0 means the product is not set for quantity taxation; the exception message
        // names the product by identifier and name so its registration can be corrected.
        if (it.getProduto().getPisCofinsTributadoQuantidade() == 0) {
            throw new RuntimeException("Para incidência Pis/Cofins 03, no cadastro do produto: " + it.getProduto().getIdentificador() + "-" + it.getProduto().getNome() + " deve está marcado a opção Tributado por Quantidade!");
        }

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSQuantidade conf = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSQuantidade();
        conf.setCodSituacaoTributariaCST(it.getIncidenciaPisCofins().getCodigo());
        conf.setValorAliquota(it.getItemNotaLivroFiscal().getAliquotaCofinsQtde());
        conf.setValorTributo(it.getItemNotaLivroFiscal().getVrCofins());
        // Quantity sold is the item's total quantity, and the per-unit rate comes from
        // aliquotaCofinsQtde.
        conf.setQuantidadeVendida(it.getQuantidadeTotal());
        return conf;
    }

    /**
     * Codes in the non-taxed range need only the CST in this group.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSNaoTributavel getNaoTributado(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSNaoTributavel conf = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSNaoTributavel();
        conf.setCodSituacaoTributariaCST(it.getIncidenciaPisCofins().getCodigo());
        return conf;
    }

    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSOutrasOperacoes getOutrasOperacoes(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSOutrasOperacoes conf = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSOutrasOperacoes();
        conf.setCodSituacaoTributariaCST(it.getIncidenciaPisCofins().getCodigo());
        // Example: a product with the flag set reports quantidadeTotal and aliquotaCofinsQtde;
        // with it unset, the same item reports vrBCCofins and the percentage aliquotaCofins in the
        // same valorAliquota field.
        if (ToolMethods.isAffirmative(it.getProduto().getPisCofinsTributadoQuantidade())) {
            conf.setQuantidadeVendida(it.getQuantidadeTotal());
            conf.setValorAliquota(it.getItemNotaLivroFiscal().getAliquotaCofinsQtde());
        } else {
            conf.setValorBaseCalculo(it.getItemNotaLivroFiscal().getVrBCCofins());
            conf.setValorAliquota(it.getItemNotaLivroFiscal().getAliquotaCofins());
        }
        // The tax value is taken from vrCofins in both branches.
        conf.setValorTributo(it.getItemNotaLivroFiscal().getVrCofins());
        return conf;
    }

    /**
     * Returns null unless the fiscal-book line has a positive COFINS-ST value, so callers must
     * handle a missing group; a vrCofinsSt of 0 gives null.
     */
    protected NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST getCofinsST(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST outr = null;
        if (it.getItemNotaLivroFiscal().getVrCofinsSt() > 0) {
            outr = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoCOFINSST();
            // Same quantity-flag choice as getOutrasOperacoes, but the base and percentage come
            // from the ST-specific fields.
            if (ToolMethods.isAffirmative(it.getProduto().getPisCofinsTributadoQuantidade())) {
                outr.setQuantidadeVendida(it.getQuantidadeTotal());
                outr.setValorAliquotaCOFINS(it.getItemNotaLivroFiscal().getAliquotaCofinsQtde());
            } else {
                outr.setValorBaseCalculo(it.getItemNotaLivroFiscal().getVrBCCofinsSt());
                outr.setPercentualAliquota(it.getItemNotaLivroFiscal().getAliquotaCofinsSt());
            }
            outr.setValorCOFINS(it.getItemNotaLivroFiscal().getVrCofinsSt());
        }
        return outr;
    }

}
