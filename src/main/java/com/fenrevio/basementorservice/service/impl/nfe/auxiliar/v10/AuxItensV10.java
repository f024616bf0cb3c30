/*
 * Rebuilds the item list of a NotaFiscalPropria from the items of an NFCe. setItensNotaPropria
 * walks the NFCe items and either reuses an existing item with the same serialForSinc or creates a
 * new one, then copies the item's fields. For each item it fills the fiscal-book entry, the single
 * stock grade and the account plans, in that order. Existing items are matched by serialForSinc
 * only when every item on both sides has one. The NFCe taxes are mapped onto the nota item and its
 * ItemNotaLivroFiscal.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v10;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.SCompToolsContabilNotaPropria;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxItensV10 {

    /**
     * Both services are looked up from Context when the object is built, and only
     * setGradesItemNotaPropria uses them, for the lot and the physical-movement flag.
     */
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
    private ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);

    /**
     * Replaces n's items with one ItemNotaFiscalPropria per selected NFCe item, kept in NFCe
     * order. A reused item keeps its identity and its grades, fiscal-book entry and other unset
     * fields, and only the fields copied below are overwritten.
     */
    public void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce, OpcoesContabeis opcoes) throws ExceptionBase {

        // aux is a separate list, so the items appended to n's list inside the loop never become
        // match candidates for later NFCe items.
        List<ItemNotaFiscalPropria> aux = new LinkedList<ItemNotaFiscalPropria>();
        // Matching is enabled only when no serial is blank on either side. Otherwise aux stays
        // empty, every NFCe item gets a new object, and the old items are dropped at the clear
        // below.
        if (checkIfContainsSerialForSinc(n.getItensNotaPropria(), nfce.getItens())) {
            aux.addAll(n.getItensNotaPropria());
        }

        List<ItemNotaFiscalPropria> added = new LinkedList<ItemNotaFiscalPropria>();
        for (NFCeItem item : nfce.getItens()) {
            // An item is copied when its own status is 1, or always when the nota's status counts
            // as cancelled. For example, on a cancelled nota an item with status 2 is still
            // copied.
            if (item.getStatus().equals((short) 1) ||
                    EnumConstNFeStatus.isStatusCancelada(n.getStatus().intValue())) {
                // Takes the first existing item whose serialForSinc equals the NFCe item's, as
                // decided by ToolMethods.isEquals.
                Optional<ItemNotaFiscalPropria> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), item.getSerialForSinc())).findFirst();
                ItemNotaFiscalPropria i;
                if (found.isPresent()) {
                    i = found.get();
                } else {
                    i = new ItemNotaFiscalPropria();
                }
                added.add(i);
                i.setNotaFiscalPropria(n);
                i.setCentroEstoque(item.getCentroEstoque());
                if (item.getIpi() != null) {
                    i.setClasseEnquadramentoIpi(item.getIpi().getClasseEnqIpi());
                }
                i.setSerialForSinc(item.getSerialForSinc());
                i.setDescontoItem(item.getPercValorDesconto());
                i.setFreteItem(item.getPercValorFrete());
                i.setSeguroItem(item.getPercValorSeguro());
                i.setDespAcessItem(item.getPercValorDespAcess());
                // The conversion factor is fixed at 1.0 because the commercial and tax units are
                // both set to the product's own unit below.
                i.setFatorConversao(1.0);
                i.setGerarFinanceiro((short) 1);
                // ICMS and PIS are read without a null check, unlike IPI, so every copied NFCe
                // item must carry both of them.
                i.setIncidenciaIcms(item.getIcms().getIncidenciaIcms());
                if (item.getIpi() != null) {
                    i.setIncidenciaIpi(item.getIpi().getIncidenciaIpi());
                }
                i.setIncidenciaPisCofins(item.getPis().getIncidenciaPisCofins());
                i.setIndicadorTotal(EnumConstantsMentorSimNao.SIM.getValue());
                i.setInfAdicionalItem(item.getInfAdicionalProd());
                i.setModalidadeIcms(item.getIcms().getModalidadeIcms());
                i.setModeloFiscal(item.getModeloFiscal());
                i.setMotivoDesoneracaoIcms(item.getIcms().getMotivoDesoneracaoIcms());
                if (item.getNumeroPedidoItemCliente() != null) {
                    i.setNrItemPedido(item.getNumeroPedidoItemCliente().toString());
                }
                i.setNrPedido(item.getNumeroPedidoCliente());
                i.setNumeroItem(item.getNumeroItem());
                i.setPercComissao(item.getPercentualComissao());
                i.setPercDesconto(item.getPercentualDesconto());
                i.setPercFrete(item.getPercentualFrete());
                i.setPercSeguro(item.getPercentualSeguro());
                i.setPercDespAcessoria(item.getPercentualDespAcess());
                i.setProduto(item.getProduto());
                i.setQuantidadeTotal(item.getQuantidadeComercial());
                i.setQuantidadeTotalTrib(item.getQuantidadeTributaria());
                i.setRepresentante(item.getRepresentante());
                i.setUnidadeMedida(item.getProduto().getUnidadeMedida());
                i.setUnidadeMedidaTrib(item.getProduto().getUnidadeMedida());
                i.setValorDesconto(item.getValorDesconto());
                i.setValorFrete(item.getValorFrete());
                i.setVrSeguro(item.getValorSeguro());
                i.setValorDespAcessoria(item.getValorDespesasAcessorias());
                i.setValorUnitario(item.getValorUnitarioComercial());
                i.setValorUnitarioTrib(item.getValorUnitarioTributario());
                i.setVrProduto(item.getValorTotalBruto());
                // CEST and NCM come from the product that was just assigned, not from the NFCe
                // item.
                i.setCest(i.getProduto().getCest());
                i.setNcm(i.getProduto().getNcm());
                i.setPreAbastecimento(item.getPreAbastecimento());

                i.setValorDescontoItemInf(item.getValorDescontoInf());
                i.setValorDescontoRateado(item.getValorDescontoRat());
                i.setValorFreteItemInf(item.getValorFreteInf());
                i.setValorFreteRateado(item.getValorFreteRat());
                i.setValorSeguroItemInf(item.getValorSeguroInf());
                i.setValorSeguroRateado(item.getValorSeguroRat());
                i.setValorDespAcessItemInf(item.getValorDespesasAcessoriasInf());
                i.setValorDespAcessRateado(item.getValorDespesasAcessoriasRat());
                i.setPercDescontoItemInf(item.getPercentualDescontoInf());
                i.setPercDescontoRateado(item.getPercentualDescontoRat());
                i.setPercFreteItemInf(item.getPercentualFreteInf());
                i.setPercFreteRateado(item.getPercentualFreteRat());
                i.setPercSeguroItemInf(item.getPercentualSeguroInf());
                i.setPercSeguroRateado(item.getPercentualSeguroRat());
                i.setPercDespAcessItemInf(item.getPercentualDespAcessInf());
                i.setPercDespAcessRateado(item.getPercentualDespAcessRat());

                i.setNrLoteFabricacao(item.getNrLoteFabricacao());
                i.setDataFabricacao(item.getDataFabricacao());
                i.setDataValidade(item.getDataValidade());
                // These helpers run only after all the plain fields above are filled on i.
                new HelperItemNotaPropria(i).setNatReceitaPisCofins();
                setItemNotaLivroFiscal(i, item);
                new HelperItemNotaPropria().setParametrosCBSIBSIS(i, n.getEmpresa(), n.getDataEmissaoNota(),
                        n.getNaturezaOperacao(), n.getUnidadeFatCliente());
                // setGradesItemNotaPropria reads i's nota and modelo fiscal, so it depends on the
                // setters that ran earlier.
                setGradesItemNotaPropria(i, item, nfce);
                // This uses i.getNotaFiscalPropria(), which is assigned at the start of the loop
                // body.
                setContasContabeisGerenciais(i, opcoes);
                n.getItensNotaPropria().add(i);
            }
        }
        // After this step the list holds exactly the contents of added. Items appended during the
        // loop and old items with no matching NFCe item are discarded.
        n.getItensNotaPropria().clear();
        n.getItensNotaPropria().addAll(added);
    }

    /**
     * A fresh component is fetched from Context on every call. It refreshes the item's account
     * plans against the nota the item belongs to.
     */
    private void setContasContabeisGerenciais(ItemNotaFiscalPropria item, OpcoesContabeis opcoes) throws ExceptionBase {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaNF(item, item.getNotaFiscalPropria());
    }

    /**
     * Reuses the item's existing fiscal-book entry or creates one, and links it to the item in
     * both directions. It then overwrites the CFOP, the estimated tax figures and the COFINS, PIS
     * and ICMS values. The COFINS, PIS and ICMS objects of the NFCe item must be non-null.
     */
    private void setItemNotaLivroFiscal(ItemNotaFiscalPropria itemNota, NFCeItem item) {
        ItemNotaLivroFiscal i = itemNota.getItemNotaLivroFiscal();
        if (i == null) {
            i = new ItemNotaLivroFiscal();
        }
        i.setItemNotaFiscalPropria(itemNota);
        itemNota.setItemNotaLivroFiscal(i);
        i.setCfop(item.getCfop());
        i.setAliqImpostosEstimada(item.getPercTributosPrevistos());
        i.setVlrImpostosEstimado(item.getValorTotalTributos());
        i.setAliquotaCofins(item.getCofins().getAliquota());
        i.setAliquotaCofinsQtde(item.getCofins().getAliquotaQuantidade());
        i.setVrCofins(item.getCofins().getValor());
        i.setVrBCCofins(item.getCofins().getValorBaseCalculo());
        i.setAliquotaPis(item.getPis().getAliquota());
        i.setAliquotaPisQtde(item.getPis().getAliquotaQuantidade());
        i.setVrPis(item.getPis().getValor());
        i.setVrBCPis(item.getPis().getValorBaseCalculo());
        i.setAliquotaIcms(item.getIcms().getAliquotaIcms());
        i.setVrIcms(item.getIcms().getValorIcms());
        i.setVrIcmsTributado(item.getIcms().getValorIcmsTributado());
        i.setVrIcmsIsento(item.getIcms().getValorIcmsIsento());
        i.setVrIcmsDesonerado(item.getIcms().getValorIcmsDesonerado());
        i.setVrIcmsOutros(item.getIcms().getValorIcmsOutros());
        i.setValorICMSSimples(item.getIcms().getValorIcmsSimples());
        i.setValorIcmsDiferimento(item.getIcms().getValorIcmsDiferimento());
        i.setVrICMSSTRet(item.getIcms().getValorIcmsStRetido());
        i.setVrBCICMSSTRet(item.getIcms().getValorBcCalculoIcmsStRetido());
        i.setValorUnidIcmsSTRetAnt(item.getIcms().getValorUnidIcmsSTRetAnt());
        i.setValorUnidBCIcmsSTRetAnt(item.getIcms().getValorUnidBCIcmsSTRetAnt());
        i.setVrBcCalculoIcms(item.getIcms().getValorBcCalculoIcms());
        // A null not-taxed ICMS value is stored as 0.0. All other values are passed through as
        // they are, nulls included.
        i.setVrNaoTribICMS((item.getIcms().getVrNaoTribIcms() != null ? item.getIcms().getVrNaoTribIcms().doubleValue() : 0.0));
        i.setPercReducaoBCIcms(item.getIcms().getPercRedBCIcms());
        i.setValorTotal(item.getValorTotal());
    }

    /**
     * Keeps exactly one grade per item. If the list has exactly one grade, that grade is updated
     * in place. With zero grades, or two or more, the list is emptied and a new grade is added.
     * For example, three existing grades become one new grade.
     */
    private void setGradesItemNotaPropria(ItemNotaFiscalPropria i, NFCeItem item, NFCe nfce) {
        if (i.getGradesNotaFiscalPropria() == null) {
            i.setGradesNotaFiscalPropria(new ArrayList<>());
        }
        GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
        if (i.getGradesNotaFiscalPropria().size() == 1) {
            g = i.getGradesNotaFiscalPropria().get(0);
        } else {
            i.getGradesNotaFiscalPropria().clear();
        }
        g.setGradeCor(item.getGradeCor());
        g.setDataEntradaSaida(i.getNotaFiscalPropria().getDataEmissaoNota());
        // Physical stock movement comes from the modelo fiscal only when the NFCe status is
        // authorized or contingency. In any other status it is 0.
        g.setMovimentacaoFisica(
                EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus())
                        ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue()
                        : (short) 0
        );
        g.setQuantidade(item.getQuantidadeComercial());
        g.setItemNotaFiscalPropria(i);
        // The lot is whatever the service returns for the grade colour, so every grade gets the
        // single lot tied to that colour.
        g.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getGradeCor()));
        g.setEmpresa(nfce.getEmpresa());
        g.setCentroEstoque(item.getCentroEstoque());
        g.setValorCusto(item.getValorCusto());
        // The item's stock centre is set again to the same value assigned in setItensNotaPropria,
        // keeping it equal to the grade's.
        i.setCentroEstoque(item.getCentroEstoque());
        // The list is empty only after a clear or a fresh creation, so a reused grade is not added
        // a second time.
        if (i.getGradesNotaFiscalPropria().isEmpty()) {
            i.getGradesNotaFiscalPropria().add(g);
        }
    }

    /**
     * Returns true only when no NFCe item and no existing item has a serial that fails
     * ToolMethods.isStrWithData. Two empty lists give true. A single blank serial on either side
     * gives false.
     */
    private boolean checkIfContainsSerialForSinc(List<ItemNotaFiscalPropria> itensNotaPropria, List<NFCeItem> itens) {
        Optional<NFCeItem> found1 = itens.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<ItemNotaFiscalPropria> found2 = itensNotaPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        } else if (found2.isPresent()) {
            return false;
        }
        return true;
    }

}
