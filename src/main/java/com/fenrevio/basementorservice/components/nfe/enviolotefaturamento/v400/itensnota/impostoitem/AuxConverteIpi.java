/*
 * Converts an invoice item's IPI data into the NFe IPI group. getIPI creates the group from the
 * item's incidence code and sets the framing code from the item, or from its product if the item
 * has none. It then fills one subgroup chosen by the incidence: a taxed one built by
 * getIpiTributado, or a non-taxed one carrying only the CST; any other incidence throws. Amounts
 * come from the item's fiscal-book record and are formatted by the inherited formatarNumeros. The
 * two getParams methods repeat the field assignments of the two branches in getIpiTributado.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400.itensnota.impostoitem;

import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.itemnota.impostoitem.InterfaceConvertIpi;

public class AuxConverteIpi extends BaseNFeMethods implements InterfaceConvertIpi {

    /**
     * Message thrown when the incidence is in neither list in getIPI; unlike the PIS converter, it
     * carries no code.
     */
    final String ERR_INCIDENCIA_IPI_NAO_CONTEMPLADA = "Incidencia IPI nao contemplada pela nota fiscal eletronica.";
    /**
     * Prefix for the missing-framing error; the product's toString is appended to it.
     */
    final String ERR_INFORME_ENQUADRAMENTO_IPI_ITEM = "Informe o Enquadramento de IPI do Item: ";

    /**
     * Builds and returns the IPI group for one item, or throws a checked Exception when no framing
     * class is found or the incidence is not handled.
     */
    @Override
    public NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI getIPI(ItemNotaFiscalPropria i) throws Exception {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI ip = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI(i.getIncidenciaIpi().getCodigo());
        // Fails only when neither the item nor its product has a framing class; one of the two is
        // enough.
        if ((i.getClasseEnquadramentoIpi() == null) && (i.getProduto().getClasseEnqIpi() == null)) {
            throw new Exception(ERR_INFORME_ENQUADRAMENTO_IPI_ITEM + i.getProduto().toString());
        }
        // The item's own class wins over the product's: if both are set, the item's code is used.
        if (i.getClasseEnquadramentoIpi() != null) {
            ip.setCodigoEnquadramento(i.getClasseEnquadramentoIpi().getCodigo());
        } else {
            ip.setCodigoEnquadramento(i.getProduto().getClasseEnqIpi().getCodigo());
        }
        // Maps the incidence code back to its constant so the two lists below can pick the
        // subgroup; a constant found in neither list reaches the final throw.
        EnumConstNFeIncidenciaIpi cod = EnumConstNFeIncidenciaIpi.valueOfCodigo(i.getIncidenciaIpi().getCodigo());
        // The constants ending 00, 49, 50 and 99 get the taxed subgroup with amounts.
        if (
                (cod == EnumConstNFeIncidenciaIpi.ENTRADA_COM_RECUPERACAO_CREDITO_00) ||
                        (cod == EnumConstNFeIncidenciaIpi.OUTRAS_ENTRADAS_49) ||
                        (cod == EnumConstNFeIncidenciaIpi.SAIDA_TRIBUTADA_50) ||
                        (cod == EnumConstNFeIncidenciaIpi.OUTRAS_SAIDAS_99)) {
            ip.setTributado(getIpiTributado(i, cod));
        } else if (
                (cod == EnumConstNFeIncidenciaIpi.ENTRADA_TRIBUTADA_ALIQUOTA_ZERO_01) ||
                        (cod == EnumConstNFeIncidenciaIpi.ENTRADA_ISENTA_02) ||
                        (cod == EnumConstNFeIncidenciaIpi.ENTRADA_NAO_TRIBUTADA_03) ||
                        (cod == EnumConstNFeIncidenciaIpi.ENTRADA_IMUNE_04) ||
                        (cod == EnumConstNFeIncidenciaIpi.ENTRADAS_COM_SUSPENSAO_05) ||
                        (cod == EnumConstNFeIncidenciaIpi.SAIDA_TRIBUTADA_COM_ALIQ_ZERO_51) ||
                        (cod == EnumConstNFeIncidenciaIpi.SAIDA_ISENTA_52) ||
                        (cod == EnumConstNFeIncidenciaIpi.SAIDA_NAO_TRIBUTADA_53) ||
                        (cod == EnumConstNFeIncidenciaIpi.SAIDA_IMUNE_54) ||
                        (cod == EnumConstNFeIncidenciaIpi.SAIDA_COM_SUSPENSAO_55)) {
            // Exempt, zero-rate, immune, untaxed and suspended entries and exits get a subgroup
            // holding only the CST.
            ip.setNaoTributado(getIpiNaoTributado(i, cod));
        } else {
            throw new Exception(ERR_INCIDENCIA_IPI_NAO_CONTEMPLADA);
        }
        return ip;
    }

    /**
     * Builds the non-taxed subgroup; only cod is read, for the CST.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado getIpiNaoTributado(ItemNotaFiscalPropria i, EnumConstNFeIncidenciaIpi cod) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado nt = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado();
        nt.setSituacaoTributariaCST(cod.getCodigo());
        return nt;
    }

    /**
     * For the taxed subgroup, a product quantity flag of zero selects the fiscal-book fields. Any
     * other value selects the item's total quantity and the tax per unit. The tax value always
     * comes from the book's industry IPI amount. Amounts use scale 2, and rates, quantities and
     * the tax per unit use scale 4.
     */
    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado getIpiTributado(ItemNotaFiscalPropria i, EnumConstNFeIncidenciaIpi cod) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado tr = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado();
        tr.setSituacaoTributariaCST(cod.getCodigo());
        // A flag of 1, for example, takes the else branch, so base and rate stay unset and
        // quantity plus unit value are filled instead.
        if (
                isEquals(i.getProduto().getIpiTributadoQuantidade(), Short.valueOf((short) 0))){
            tr.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiTributado(), 2));
            tr.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIpi(), 4));
        } else {
            tr.setQuantidade(formatarNumeros(i.getQuantidadeTotal(), 4));
            // Unit value is the industry IPI amount over the total quantity, e.g. 25.00 over 10
            // gives 2.5 before formatting; the quantity must be nonzero for a finite result.
            tr.setValorUnidadeTributavel(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiIndustria() / i.getQuantidadeTotal(), 4));
        }
        // Placed after the branch so both paths carry the tax value.
        tr.setValorTributo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiIndustria(), 2));
        return tr;
    }

    /**
     * Writes the same base and rate fields as the flag-zero branch of getIpiTributado into a
     * subgroup the caller supplies.
     */
    void getParamsIpiLivroFiscal(ItemNotaFiscalPropria i, NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado tr) {
        tr.setValorBaseCalculo(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiTributado(), 2));
        tr.setPercentualAliquota(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIpi(), 4));
    }

    void getParamsIpiItem(ItemNotaFiscalPropria i, NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado tr) {
        tr.setQuantidade(formatarNumeros(i.getQuantidadeTotal(), 4));
        // Same per-unit division as in getIpiTributado, with the same need for a nonzero total
        // quantity.
        tr.setValorUnidadeTributavel(formatarNumeros(i.getItemNotaLivroFiscal().getVrIpiIndustria() / i.getQuantidadeTotal(), 4));
    }

}
