/*
 * Converts an invoice item's PIS data into the NFe PIS group, filling one of four subgroups chosen
 * by the item's PIS/COFINS incidence constant. Rate incidences get base, rate and value. The
 * per-unit incidence gets quantity, unit rate and value, after a check that the product is flagged
 * for quantity taxation. Exempt and similar incidences get only the CST. The long list of credit,
 * acquisition and other operations gets base, rate and value in the other-operations subgroup.
 * Every amount comes from the item's fiscal-book record, at scale 2 for money and scale 4 for
 * rates and quantities.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaPis;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertPis;

public class AuxConvertePis extends BaseNFeMethods implements InterfaceConvertPis {

    /**
     * Prefix for the unhandled-incidence error; the rejected constant is appended.
     */
    final String ERR_CST_PIS_NAO_CONTEMPLADO = "CST de PIS n\u00e3o contemplado pela NFe: ";
    /**
     * Prefix for the per-unit incidence error, followed by the product identifier, a dash and the
     * product name.
     */
    final String ERR_PARA_INCIDENCIA_PIS_COFINS_03 = "Para incid\u00eancia Pis/Cofins 03, no cadastro do produto: ";

    /**
     * Returns the PIS group for one item. It throws when the incidence is in none of the lists, or
     * when the product's flag contradicts the per-unit incidence.
     */
    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS getPIS(ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS c = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS();
        // The item's shared PIS/COFINS incidence drives the choice; each branch below sets exactly
        // one subgroup on c.
        EnumConstNFeIncidenciaPis codigo = EnumConstNFeIncidenciaPis.valueOfCodigo(i.getIncidenciaPisCofins().getCodigo());
        // Both rate incidences share the rate subgroup filled by getAliquota.
        if ((codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO) ||
                (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA)
        ) {
            c.setAliquota(getAliquota(i, codigo));
        } else if (
                (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO)
        ) {
            // A per-unit incidence needs the product marked as taxed by quantity. A flag of 0
            // stops the conversion with a RuntimeException, which is unchecked, unlike the other
            // errors here.
            if (i.getProduto().getPisCofinsTributadoQuantidade() == 0) {
                throw new RuntimeException(ERR_PARA_INCIDENCIA_PIS_COFINS_03 + i.getProduto().getIdentificador() + "-" + i.getProduto().getNome() + " deve est\u00e1 marcado a op\u00e7\u00e3o Tributado por Quantidade!");
            }
            // Reached only when the flag is nonzero, so the item's quantity and the per-unit rate
            // are used for this product.
            c.setQuantidade(getQuantidade(i, codigo));
        } else if (
                (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_ISENTA_CONTRIBUICAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_COM_SUSPENSAO_CONTRIBUICAO)
        ) {
            // These six incidences carry no amounts, so the subgroup holds only the CST.
            c.setNaoTributado(getPisNaoTributado(codigo));
        } else if (
                (codigo == EnumConstNFeIncidenciaPis.OUTRAS_OPERACOES_SAIDA) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADA_E_NAO_TRIBUTADA_MERCADO_INTERNO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_NO_MERCADO_INTERNO_EXPORTACAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_NAO_TRIBUTADA_NO_MERCADO_INTERNO_EXPORTACAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO) ||
                        (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_A_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO) ||
                        (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO) ||
                        (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADA_MERCADO_INTERNO_EXPORTACAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OUTRAS_OPERACOES) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_SEM_DIREITO_CREDITO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_COM_ISENCAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_COM_SUSPENSAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_ALIQUOTA_ZERO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_SEM_INCIDENCIA_CONTRIBUICAO) ||
                        (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_POR_SUBSTITUICAO_TRIBUTARIA) ||
                        (codigo == EnumConstNFeIncidenciaPis.OUTRAS_OPERACOES_ENTRADA) ||
                        (codigo == EnumConstNFeIncidenciaPis.OUTRAS_OPERACOES)) {
            // All credit, presumed-credit, acquisition and other-operation incidences share one
            // subgroup with base, rate and value.
            c.setOutrasOperacoes(getPisOutrasOperacoes(i, codigo));
        } else {
            // Reached by any constant outside the four lists; codigo is concatenated as text so
            // the message names it.
            throw new Exception(ERR_CST_PIS_NAO_CONTEMPLADO + codigo);
        }
        return c;
    }

    /**
     * Rate subgroup: base and value at scale 2 and the percentage rate at scale 4, all from the
     * fiscal book.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota getAliquota(ItemNotaFiscalPropria i, EnumConstNFeIncidenciaPis codigo) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota a = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISAliquota();
        a.setCodSituacaoTributariaCST(codigo.getCodigo());
        a.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
        a.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
        a.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
        return a;
    }

    /**
     * Per-unit subgroup: the rate is the book's per-quantity PIS rate at scale 4. The tax value
     * comes from the same book field as in the rate subgroup, and the quantity is the item's
     * total.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade getQuantidade(ItemNotaFiscalPropria i, EnumConstNFeIncidenciaPis codigo) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade q = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISQuantidade();
        q.setCodSituacaoTributariaCST(codigo.getCodigo());
        q.setValorAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPisQtde(), 4));
        q.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
        q.setQuantidadeVendida(formatarNumeros(i.getQuantidadeTotal(), 4));
        return q;
    }

    /**
     * Takes no item, since the non-taxed subgroup holds only the CST.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado getPisNaoTributado(EnumConstNFeIncidenciaPis codigo) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado nt = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISNaoTributado();
        nt.setCodSituacaoTributariaCST(codigo.getCodigo());
        return nt;
    }

    /**
     * Fills the same three book fields as getAliquota, but into the other-operations subgroup,
     * where the rate goes to setValorAliquota rather than setPercentualAliquota.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes getPisOutrasOperacoes(ItemNotaFiscalPropria i, EnumConstNFeIncidenciaPis codigo) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes outr = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoPIS.NFeNotaInfoItemImpostoPISOutrasOperacoes();
        outr.setCodSituacaoTributariaCST(codigo.getCodigo());
        outr.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCPis(), 2));
        outr.setValorAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaPis(), 4));
        outr.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrPis(), 2));
        return outr;
    }

}
