/*
 * Converts an item's PIS/COFINS incidence into the COFINS group of an NF-e item. getCofins maps
 * the item's incidence code to the PIS incidence enum, which serves both taxes here. It then fills
 * exactly one of four subgroups on a fresh COFINS object: rate-based, quantity-based, non-taxable
 * or other operations. A code in none of the four lists raises a checked Exception, and the
 * quantity-based branch can also raise a RuntimeException because of a product setting. Amounts
 * are passed to formatarNumeros with scale 2, and rates and quantities with scale 4.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaPis;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertCofins;

public class AuxConverteCofins extends BaseNFeMethods implements InterfaceConvertCofins {

    /**
     * Prefix of the checked exception thrown when the code matches no branch; the code itself is
     * appended after the colon.
     */
    final String ERR_INCIDENCIA_PIS_NAO_CONTEMPLADA = "Incidencida de Pis nao contemplada pela NFe:";
    /**
     * Prefix of the message for the quantity-based branch; the product's identifier, a dash and
     * its name follow it.
     */
    final String ERR_PARA_INCIDENCIA_PIS_COFINS_03 = "Para incidência Pis/Cofins 03, no cadastro do produto: ";

    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS getCofins(ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS c = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS();

        // The incidence comes from the item's PIS/COFINS field, so the CST written into the COFINS
        // group is the code held by the PIS enum constant.
        EnumConstNFeIncidenciaPis codigo = EnumConstNFeIncidenciaPis.valueOfCodigo(i.getIncidenciaPisCofins().getCodigo());
        // Rate-based group: the base, the percentage and the tribute value are all read from the
        // fiscal-book record. The tribute value is copied rather than computed from base and rate.
        if ((codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_CUMULATIVO_NAO_CUMULATIVO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_ALIQUOTA_DIFERENCIADA)) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSAliquota a = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSAliquota();
            a.setCodSituacaoTributariaCST(codigo.getCodigo());
            a.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
            a.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
            a.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            c.setAliquota(a);
        } else if (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_QUANTIDADE_VENDIDA_POR_ALIQUOTA_POR_UNIDADE_PRODUTO) {
            // A product flag of 0 aborts the whole conversion before any quantity group is
            // attached. The RuntimeException names the product by identifier and name so the
            // product registration can be corrected.
            if (i.getProduto().getPisCofinsTributadoQuantidade() == (short) 0) {
                throw new RuntimeException(ERR_PARA_INCIDENCIA_PIS_COFINS_03 + i.getProduto().getIdentificador() + "-" + i.getProduto().getNome() + " deve está marcado a opção Tributado por Quantidade!");
            }
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSQuantidade q = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSQuantidade();
            q.setCodSituacaoTributariaCST(codigo.getCodigo());
            q.setValorAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofinsQtde(), 4));
            q.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            q.setQuantidadeVendida(formatarNumeros(i.getQuantidadeTotal(), 4));
            c.setQuantidade(q);
        } else if ((codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_MONOFASICA_ALIQUOTA_ZERO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_SUBSTITUICAO_TRIBUTARIA)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_TRIBUTAVEL_ALIQUOTA_ZERO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_ISENTA_CONTRIBUICAO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_SEM_INCIDENCIA_CONTRIBUICAO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_COM_SUSPENSAO_CONTRIBUICAO)) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSNaoTributavel nt = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSNaoTributavel();
            nt.setCodSituacaoTributariaCST(codigo.getCodigo());
            c.setNaoTributavel(nt);
        } else if ((codigo == EnumConstNFeIncidenciaPis.OUTRAS_OPERACOES_SAIDA)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADA_E_NAO_TRIBUTADA_MERCADO_INTERNO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_NO_MERCADO_INTERNO_EXPORTACAO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_NAO_TRIBUTADA_NO_MERCADO_INTERNO_EXPORTACAO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_DIREITO_CREDITO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO)
                || (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_TRIBUTADA_MERCADO_INTERNO)
                || (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_A_RECEITA_NAO_TRIBUTADA_MERCADO_INTERNO)
                || (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_EXCLUSIVAMENTE_RECEITA_EXPORTACAO)
                || (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO)
                || (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADA_MERCADO_INTERNO_EXPORTACAO)
                || (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO)
                || (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OPERACAO_AQUISICAO_VINCULADA_RECEITAS_TRIBUTADAS_E_NAO_TRIBUTADAS_MERCADO_INTERNO_EXPORTACAO)
                || (codigo == EnumConstNFeIncidenciaPis.CREDITO_PRESUMIDO_OUTRAS_OPERACOES)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_SEM_DIREITO_CREDITO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_COM_ISENCAO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_COM_SUSPENSAO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_ALIQUOTA_ZERO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_SEM_INCIDENCIA_CONTRIBUICAO)
                || (codigo == EnumConstNFeIncidenciaPis.OPERACAO_AQUISICAO_POR_SUBSTITUICAO_TRIBUTARIA)
                || (codigo == EnumConstNFeIncidenciaPis.OUTRAS_OPERACOES_ENTRADA)
                || (codigo == EnumConstNFeIncidenciaPis.OUTRAS_OPERACOES)) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSOutrasOperacoes outr = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeotaInfoItemImpostoCOFINS.NFeNotaInfoItemImpostoCOFINSOutrasOperacoes();
            outr.setCodSituacaoTributariaCST(codigo.getCodigo());
            outr.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
            outr.setValorAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
            outr.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            c.setOutrasOperacoes(outr);
        } else {
            // Any code in none of the lists ends here, including an enum constant added later that
            // is not placed in a branch. String concatenation prints the enum's string form, or
            // "null" if the mapping produced no constant.
            throw new Exception(ERR_INCIDENCIA_PIS_NAO_CONTEMPLADA + codigo);
        }
        return c;
    }

}
