/*
 * Builds three optional tax groups of an electronic invoice item (import tax, ISSQN and returned
 * IPI) from an ItemNotaFiscalPropria and the fiscal-book item it carries. Each package-private
 * getter reads only the item it is given. It returns either a filled group or null when the group
 * does not apply, so callers can attach the result directly and treat null as absence. Only the
 * import check uses the injected HelperCfop; the other two getters decide from the item's own
 * values.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIncentivoFiscal;
import com.fenrevio.basementor.constants.enums.produto.EnumConstTipoProduto;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AuxItemOutros {

    /**
     * Used only to classify the item's CFOP as an import operation in getImpostoImportacao.
     */
    private HelperCfop helperCfop;

    public AuxItemOutros(HelperCfop helperCfop) {
        this.helperCfop = helperCfop;
    }

    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao getImpostoImportacao(ItemNotaFiscalPropria it) {
        // A product whose type equals the SERVICO value and whose ISS value has data gets no
        // import group, even with an import CFOP. A service without ISS data still falls through
        // to the CFOP check below.
        if (ToolMethods.isEquals(it.getProduto().getTipoProduto(), EnumConstTipoProduto.SERVICO.getValue())) {
            if (ToolMethods.isWithData(it.getItemNotaLivroFiscal().getVrIss())) {
                return null;
            }
        }
        // Amounts are copied straight from the fiscal-book item with no recalculation. Any CFOP
        // the helper does not treat as import yields null.
        if (helperCfop.isOperacaoExteriorImportacao(it.getItemNotaLivroFiscal().getCfop())) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoImportacao();
            ii.setValorBaseCalculo(it.getItemNotaLivroFiscal().getVrBCImpostoImp());
            ii.setValorDespesaAduaneira(it.getItemNotaLivroFiscal().getVrDespAduaneira());
            ii.setValorImpostoImportacao(it.getItemNotaLivroFiscal().getVrImpostoImportacao());
            ii.setValorIOF(it.getItemNotaLivroFiscal().getVrIof());
            return ii;
        }
        return null;
    }

    NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN getImpostoIsssqn(ItemNotaFiscalPropria it) {
        // Both product type 1 and ISS data are required; failing either returns null, so an item
        // with ISS but another product type gets no ISSQN group.
        if (!ToolMethods.isEqualsNumber(it.getProduto().getTipoProduto(), (short) 1)) {
            return null;
        }
        if (!ToolMethods.isWithData(it.getItemNotaLivroFiscal().getVrIss())) {
            return null;
        }
        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN ii = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoISSQN();
        // The whole item total is used as the ISS base. The municipality code comes from the city
        // in the address of the invoice company's person, not from the recipient.
        ii.setValorBaseCalculo(it.getItemNotaLivroFiscal().getValorTotal());
        ii.setValor(it.getItemNotaLivroFiscal().getVrIss());
        ii.setValorAliquota(it.getItemNotaLivroFiscal().getAliquotaIss());
        ii.setCodigoMunicipio(Integer.valueOf(it.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getCodIbgeCompleto()));
        ii.setCodigoServico(it.getProduto().getCodigoServico());
        // The incentive indicator is fixed at NAO for every item this method builds.
        ii.setIndicadorIncentivoFiscal(ConstNFeIndicadorIncentivoFiscal.NAO);
        return ii;
    }

    NFeNotaFiscalPropriaItem.NFeImpostoDevolvido getImpostoDevolvido(ItemNotaFiscalPropria it) {
        // The group exists only when the returned-IPI value has data. Its percentage is taken as
        // stored and is not derived from that value.
        if (ToolMethods.isWithData(it.getItemNotaLivroFiscal().getValorIpiDevolucao())) {
            NFeNotaFiscalPropriaItem.NFeImpostoDevolvido id = new NFeNotaFiscalPropriaItem.NFeImpostoDevolvido();
            id.setPercentualDevolucao(it.getItemNotaLivroFiscal().getPercIpiDevolucao());
            id.setInformacaoIPIDevolvido(it.getItemNotaLivroFiscal().getValorIpiDevolucao());
            return id;
        }
        return null;
    }

}
