/*
 * Maps an invoice item's PIS data into the electronic invoice PIS group and into the optional PIS
 * substitution group. getPis resolves the item's PIS/COFINS incidence code through
 * EnumConstNFeIncidenciaCofins and, based on that code, fills exactly one of four subgroups: rate,
 * quantity, not taxed or other operations. Each subgroup builder repeats the incidence code as its
 * CST and reads amounts already computed on the item's fiscal-book record. getPisST decides on its
 * own whether the substitution group exists. Both methods keep no state, so they can be called in
 * any order.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AuxItemPis {

    protected NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS getPis(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS cof = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS();
        // The incidence code is looked up as an enum constant. If valueOfCodigo yields null,
        // switching on it throws NullPointerException before any case is reached.
        EnumConstNFeIncidenciaCofins inc = EnumConstNFeIncidenciaCofins.valueOfCodigo(it.getIncidenciaPisCofins().getCodigo());
        switch (inc) {
            // Codes 01 and 02 report base, percentage and value through the rate subgroup.
            case OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO_01:
            case OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA_02:
                cof.setAliquota(getAliquota(it));
                break;
            // Code 03 uses the quantity subgroup, which rejects products not flagged as taxed by
            // quantity.
            case OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO_03:
                cof.setQuantidade(getQuantidade(it));
                break;
            // Codes 04 to 09 carry only the CST, with no amounts.
            case OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO_04:
            case OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA_05:
            case OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO_06:
            case OPERACAO_ISENTA_CONTRIBUICAO_07:
            case OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO_08:
            case OPERACAO_COM_SUSPENSAO_CONTRIBUICAO_09:
                cof.setNaoTributado(getNaoTributado(it));
                break;
            // Codes 49 through 99 share the other-operations subgroup, which chooses quantity
            // fields or base fields according to the product flag.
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
            case OUTRAS_OPERACOES_99:
                cof.setOutrasOperacoes(getOutrasOperacoes(it));
                break;
            // Only enum constants not listed above reach this branch. Adding a constant to the
            // enum without adding a case here makes getPis fail with AssertionError for that code.
            default:
                throw new AssertionError();
        }
        return cof;
    }

    /**
     * Nothing here multiplies. A base of 100.00 and a rate of 1.65 appear beside whatever vrPis
     * the record holds, which equals 1.65 only if it was computed before this call.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota getAliquota(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota conf = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota();
        conf.setCodSituacaoTributariaCST(it.getIncidenciaPisCofins().getCodigo());
        conf.setValorBaseCalculo(it.getItemNotaLivroFiscal().getVrBCPis());
        conf.setPercentualAliquota(it.getItemNotaLivroFiscal().getAliquotaPis());
        conf.setValorTributo(it.getItemNotaLivroFiscal().getVrPis());
        return conf;
    }

    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade getQuantidade(ItemNotaFiscalPropria it) {
        // A flag of 0 aborts the item with a RuntimeException naming the product's identifier and
        // name, so an item with incidence 03 cannot be emitted until the product registration is
        // changed. Any nonzero flag passes.
        if (it.getProduto().getPisCofinsTributadoQuantidade() == 0) {
            throw new RuntimeException("Para incidência Pis/Cofins 03, no cadastro do produto: " + it.getProduto().getIdentificador() + "-"+it.getProduto().getNome()+" deve está marcado a opção Tributado por Quantidade!");
        }
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade conf = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade();
        conf.setCodSituacaoTributariaCST(it.getIncidenciaPisCofins().getCodigo());
        conf.setValorAliquota(it.getItemNotaLivroFiscal().getAliquotaPisQtde());
        conf.setValorTributo(it.getItemNotaLivroFiscal().getVrPis());
        // The quantity sold is the item's total quantity, paired with the per-unit PIS rate
        // instead of the percentage.
        conf.setQuantidadeVendida(it.getQuantidadeTotal());
        return conf;
    }

    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado getNaoTributado(ItemNotaFiscalPropria it) {
        // Only the CST is set, and every amount field stays unset.
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado conf = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado();
        conf.setCodSituacaoTributariaCST(it.getIncidenciaPisCofins().getCodigo());
        return conf;
    }

    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes getOutrasOperacoes(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes conf = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes();
        conf.setCodSituacaoTributariaCST(it.getIncidenciaPisCofins().getCodigo());
        // When ToolMethods.isAffirmative accepts the product's quantity flag, quantity and
        // per-unit rate are filled and base and percentage stay unset; otherwise the reverse
        // happens. The tax value is set on both paths.
        if (ToolMethods.isAffirmative(it.getProduto().getPisCofinsTributadoQuantidade())) {
            conf.setQuantidadeVendida(it.getQuantidadeTotal());
            conf.setValorAliquota(it.getItemNotaLivroFiscal().getAliquotaPisQtde());
        } else {
            conf.setValorBaseCalculo(it.getItemNotaLivroFiscal().getVrBCPis());
            conf.setPercentualAliquota(it.getItemNotaLivroFiscal().getAliquotaPis());
        }
        conf.setValorTributo(it.getItemNotaLivroFiscal().getVrPis());
        return conf;
    }

    protected NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST getPisST(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST outr = null;
        // The group is created only for a positive PIS ST value. Zero or a negative value gives
        // null, so callers must read null as no substitution group.
        if (it.getItemNotaLivroFiscal().getVrPisSt() > 0) {
            outr = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPISST();
            // As in getOutrasOperacoes, the product flag selects either quantity with the per-unit
            // PIS rate or the ST base with the ST percentage. The ST value is set either way.
            if (ToolMethods.isAffirmative(it.getProduto().getPisCofinsTributadoQuantidade())) {
                outr.setQuantidadeVendida(it.getQuantidadeTotal());
                outr.setValorAliquota(it.getItemNotaLivroFiscal().getAliquotaPisQtde());
            } else {
                outr.setValorBaseCalculo(it.getItemNotaLivroFiscal().getVrBCPisSt());
                outr.setPercentualAliquota(it.getItemNotaLivroFiscal().getAliquotaPisSt());
            }
            outr.setValorTributo(it.getItemNotaLivroFiscal().getVrPisSt());
        }
        return outr;
    }

}
