/*
 * Builds the IPI tax group of an electronic invoice item and reports whether an invoice's items
 * are subject to IPI, both keyed on the invoice's document model being NFE_55. getIpi returns null
 * when the group does not apply. Otherwise it maps the item's IPI incidence code to a taxed or
 * non-taxed subgroup through two private helpers that copy values from the item's fiscal-book
 * line.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.constants.enums.impostos.ipi.EnumConstNFeIncidenciaIpi;
import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProduto;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AuxItemIPI {

    /**
     * Returns SIM only when the model code equals that of NFE_55; any other model gives NAO.
     */
    protected EnumConstantsMentorSimNao getItemSujeitoIPI(NotaFiscalPropria nf) {
        if (ToolMethods.isEquals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            return EnumConstantsMentorSimNao.SIM;
        }
        return EnumConstantsMentorSimNao.NAO;
    }

    /**
     * Callers must accept null: it is returned for any model other than NFE_55 and for the service
     * case below.
     */
    protected NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI getIpi(ItemNotaFiscalPropria it, NotaFiscalPropria nf) {
        if (!ToolMethods.isEquals(nf.getModeloDocFiscal().getCodigo(), EnumConstantsModeloDocFiscal.NFE_55.getCodigo())) {
            return null;
        }
        // product type 1 with ISS value gets no IPI group
        if (ToolMethods.isEquals(it.getProduto().getTipoProduto(), EnumConstTipoProduto.SERVICO.getValue()) && ToolMethods.isWithData(it.getItemNotaLivroFiscal().getVrIss())) {
            return null;
        }
        // The CST is passed to the constructor and also set explicitly; the framing code comes
        // from the item's IPI classification.
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI ipi = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI(it.getIncidenciaIpi().getCodigo());
        ipi.setCodigoCSTIPI(it.getIncidenciaIpi().getCodigo());
        ipi.setCodigoEnquadramento(it.getClasseEnquadramentoIpi().getCodigo());
        EnumConstNFeIncidenciaIpi inc = EnumConstNFeIncidenciaIpi.valueOfCodigo(it.getIncidenciaIpi().getCodigo());
        switch (inc) {
            // CST 00, 49, 50 and 99 are taxed and report amounts; the other listed codes report
            // only the CST.
            case ENTRADA_COM_RECUPERACAO_CREDITO_00:
            case OUTRAS_ENTRADAS_49:
            case SAIDA_TRIBUTADA_50:
            case OUTRAS_SAIDAS_99: {
                ipi.setTributado(getIpiTributado(it));
                break;
            }
            case ENTRADA_TRIBUTADA_ALIQUOTA_ZERO_01:
            case ENTRADA_ISENTA_02:
            case ENTRADA_NAO_TRIBUTADA_03:
            case ENTRADA_IMUNE_04:
            case ENTRADAS_COM_SUSPENSAO_05:
            case SAIDA_TRIBUTADA_COM_ALIQ_ZERO_51:
            case SAIDA_ISENTA_52:
            case SAIDA_NAO_TRIBUTADA_53:
            case SAIDA_IMUNE_54:
            case SAIDA_COM_SUSPENSAO_55: {
                ipi.setNaoTributado(getNaoTributado(it));
                break;
            }
            // Any enum constant not listed aborts with AssertionError instead of returning a group
            // without a subgroup.
            default:
                throw new AssertionError();
        }
        return ipi;
    }

    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado getIpiTributado(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado trib = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado();
        // A flag of 0 reports base and percentage rate; any other value reports quantity and the
        // tax per unit instead. The tax value always comes from vrIpiIndustria.
        if (it.getProduto().getIpiTributadoQuantidade() == 0) {
            // The base comes from vrIpiTributado and the rate is a percentage.
            trib.setValorBaseCalculo(it.getItemNotaLivroFiscal().getVrIpiTributado());
            trib.setPercentualAliquota(it.getItemNotaLivroFiscal().getAliquotaIpi());
        } else {
            trib.setQuantidade(it.getQuantidadeTotal());
            // The per-unit value is derived, not stored: a vrIpiIndustria of 50.0 over a total
            // quantity of 10 gives 5.0 per unit.
            trib.setValorUnidadeTributavel(it.getItemNotaLivroFiscal().getVrIpiIndustria() / it.getQuantidadeTotal());
        }
        trib.setValorTributo(it.getItemNotaLivroFiscal().getVrIpiIndustria());
        return trib;
    }

    /**
     * Non-taxed codes carry only the CST code.
     */
    private NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado getNaoTributado(ItemNotaFiscalPropria it) {
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado trib = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPINaoTributado();
        trib.setSituacaoTributariaCST(it.getIncidenciaIpi().getCodigo());
        return trib;
    }


}
