/*
 * Rebuilds a NotaFiscalPropria's item list from the items of an NFCe. Existing note items are
 * reused, matched by serialForSinc, but only when every item on both sides carries a serial. For
 * each kept NFCe item, setItensNotaPropria copies commercial, tax and value fields onto the note
 * item, then fills in order its ItemNotaLivroFiscal, its CBS/IBS/IS parameters, a single grade row
 * and its accounting accounts. The later steps read the note and fiscal model already set on the
 * item, so the field copying must come first. At the end the note's list holds exactly the items
 * produced by this pass, in NFCe order.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v9;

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

public class AuxItensV9 {

    /**
     * Both services are looked up from Context when an instance is created; serviceLoteFabricacao
     * supplies each grade's manufacturing lot and serviceModeloFiscal the physical-movement flag.
     */
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
    private ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);

    public void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce, OpcoesContabeis opcoes) throws ExceptionBase {
        // aux is a snapshot of the note's current items, filled only when serial matching is
        // possible; otherwise it stays empty and every NFCe item gets a fresh
        // ItemNotaFiscalPropria. Copying the references here keeps them reachable after the note's
        // list is cleared at the end.
        List<ItemNotaFiscalPropria> aux = new LinkedList<>();
        if (checkIfContainsSerialForSinc(n.getItensNotaPropria(), nfce.getItens())) {
            aux.addAll(n.getItensNotaPropria());
        }

        // Collects the items of this pass in NFCe order; its content becomes the note's item list.
        List<ItemNotaFiscalPropria> added = new LinkedList<>();
        for (NFCeItem item : nfce.getItens()) {

            // An NFCe item is kept when its status is 1; when the note itself has a cancelled
            // status, every item is kept whatever its own status.
            if (item.getStatus().equals((short) 1) || EnumConstNFeStatus.isStatusCancelada(n.getStatus().intValue())) {

                // The first existing item with an equal serialForSinc is reused and overwritten;
                // two NFCe items sharing a serial would both update the same note item, and it
                // would appear twice in added.
                Optional<ItemNotaFiscalPropria> found = aux.stream()
                        .filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), item.getSerialForSinc()))
                        .findFirst();

                ItemNotaFiscalPropria i;
                if (found.isPresent()) {
                    i = found.get();
                } else {
                    i = new ItemNotaFiscalPropria();
                }

                added.add(i);

                // The back reference is needed by setGradesItemNotaPropria and
                // setContasContabeisGerenciais, which read the note through the item.
                i.setNotaFiscalPropria(n);
                i.setCentroEstoque(item.getCentroEstoque());
                // IPI data is optional on the NFCe item, so the IPI class and incidence are set
                // only when it is present; ICMS and PIS are read without a check and must be
                // non-null.
                if (item.getIpi() != null) {
                    i.setClasseEnquadramentoIpi(item.getIpi().getClasseEnqIpi());
                }
                i.setSerialForSinc(item.getSerialForSinc());
                i.setDescontoItem(item.getPercValorDesconto());
                i.setFreteItem(item.getPercValorFrete());
                i.setSeguroItem(item.getPercValorSeguro());
                i.setDespAcessItem(item.getPercValorDespAcess());
                // The commercial and taxable units are both taken from the product's unit below,
                // so the conversion factor is fixed at 1.0.
                i.setFatorConversao(1.0);
                i.setGerarFinanceiro((short) 1);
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
                // Set only when present; on a reused item a null here leaves the earlier item
                // order number unchanged.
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

                // CEST and NCM are read from the product just set on the item, so these lines must
                // follow setProduto.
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
                new HelperItemNotaPropria(i).setNatReceitaPisCofins();

                // The livro fiscal record is filled before the CBS/IBS/IS parameters and the grade
                // are set.
                setItemNotaLivroFiscal(i, item);

                // These parameters depend on the note's company, emission date, operation nature
                // and client billing unit, so the note header must already be filled when
                // setItensNotaPropria is called.
                new HelperItemNotaPropria().setParametrosCBSIBSIS(
                        i,
                        n.getEmpresa(),
                        n.getDataEmissaoNota(),
                        n.getNaturezaOperacao(),
                        n.getUnidadeFatCliente()
                );
                setGradesItemNotaPropria(i, item, nfce);

                setContasContabeisGerenciais(i, opcoes);

                // The item is also appended to the note's own list here; these appends, together
                // with the earlier items, are replaced by the clear and addAll below.
                n.getItensNotaPropria().add(i);
            }
        }
        // Clearing and refilling keeps the same list object the note already holds. Previous items
        // whose serial matched no kept NFCe item are dropped, and so are all previous items when
        // matching was off.
        n.getItensNotaPropria().clear();
        n.getItensNotaPropria().addAll(added);
    }


    /**
     * Delegates to the accounting component, which updates the item's account plans from the item
     * and the note read back from it.
     */
    private void setContasContabeisGerenciais(ItemNotaFiscalPropria item, OpcoesContabeis opcoes) throws ExceptionBase {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaNF(item, item.getNotaFiscalPropria());
    }

    /**
     * Reuses the item's existing livro fiscal record or creates one, links the two in both
     * directions, and copies CFOP, estimated taxes, COFINS, PIS and ICMS values from the NFCe
     * item.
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
        i.setVrIcmsOutros((item.getIcms().getValorIcmsOutros()));
        i.setValorICMSSimples(item.getIcms().getValorIcmsSimples());
        i.setValorIcmsDiferimento(item.getIcms().getValorIcmsDiferimento());
        i.setVrICMSSTRet(item.getIcms().getValorIcmsStRetido());
        i.setVrBCICMSSTRet(item.getIcms().getValorBcCalculoIcmsStRetido());
        i.setValorUnidIcmsSTRetAnt(item.getIcms().getValorUnidIcmsSTRetAnt());
        i.setValorUnidBCIcmsSTRetAnt(item.getIcms().getValorUnidBCIcmsSTRetAnt());
        i.setVrBcCalculoIcms(item.getIcms().getValorBcCalculoIcms());
        // A null non-taxed ICMS value is stored as 0.0; the other ICMS fields are copied as they
        // are, null included.
        i.setVrNaoTribICMS(item.getIcms().getVrNaoTribIcms() != null ? item.getIcms().getVrNaoTribIcms().doubleValue() : 0.0);
        i.setPercReducaoBCIcms(item.getIcms().getPercRedBCIcms());

        i.setValorTotal(item.getValorTotal());
    }

    /**
     * Keeps one grade per item. With exactly one existing grade, that grade is updated in place;
     * with none or several, the list is cleared and a new grade is built. For example, an item
     * with three grades ends with one new grade, while an item with one grade keeps that same
     * object.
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
        // Physical stock movement comes from the fiscal model only when the NFCe status is
        // authorized or in contingency; for any other status it is 0. The item's modeloFiscal must
        // be set and non-null for the lookup.
        g.setMovimentacaoFisica(
                EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ?
                        serviceModeloFiscal.movimentacaoFisicaByModelo(
                                i.getModeloFiscal().getIdentificador()
                        ).shortValue() : (short) 0
        );
        g.setQuantidade(item.getQuantidadeComercial());
        g.setItemNotaFiscalPropria(i);
        // A lot is found or created from the grade colour each time the grade is filled.
        g.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getGradeCor()));
        g.setEmpresa(nfce.getEmpresa());
        g.setCentroEstoque(item.getCentroEstoque());
        g.setValorCusto(item.getValorCusto());

        i.setCentroEstoque(item.getCentroEstoque());
        // The list is empty only when g is new, because a reused g is still in it; this check
        // keeps the reused grade from being added twice.
        if (i.getGradesNotaFiscalPropria().isEmpty()) {
            i.getGradesNotaFiscalPropria().add(g);
        }
    }

    /**
     * Returns true only when no NFCe item and no current note item has an empty serialForSinc; two
     * empty lists give true. Example: one NFCe item without a serial returns false, so aux stays
     * empty and no note item is reused.
     */
    private boolean checkIfContainsSerialForSinc(List<ItemNotaFiscalPropria> itensNotaPropria, List<NFCeItem> itens) {
        Optional<NFCeItem> found1 = itens.stream()
                .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc()))
                .findFirst();

        Optional<ItemNotaFiscalPropria> found2 = itensNotaPropria.stream()
                .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc()))
                .findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

}
