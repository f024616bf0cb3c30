/*
 * Rebuilds the item list of a NotaFiscalPropria from the items of an NFCe, copying quantities,
 * prices, discounts, freight, insurance, taxes and references onto ItemNotaFiscalPropria objects.
 * Existing note items are reused only when every item on both sides has a sync serial; then items
 * are matched by that serial, and otherwise every item is built new. For each item,
 * setItensNotaPropria fills the fiscal-book record, the PIS/COFINS and CBS/IBS/IS parameters, a
 * single stock grade and the accounting accounts, in that order. Afterwards the note's list holds
 * exactly the items built in this pass.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar;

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

public class AuxItensV6 {

    /**
     * Resolved from Context when an instance is built; used to find or create the single
     * manufacturing lot for each grade's colour.
     */
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);

    /**
     * Resolved from Context when an instance is built; maps a fiscal model identifier to the
     * physical stock movement flag.
     */
    private ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);

    /**
     * Mutates n in place: its item list is replaced with one item per NFCe item that passes the
     * status filter. opcoes is passed on to setContasContabeisGerenciais.
     */
    public void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce, OpcoesContabeis opcoes) throws ExceptionBase {
        List<ItemNotaFiscalPropria> aux = new LinkedList<>();
        // Reuse is all-or-nothing: if any NFCe item or any current note item lacks a serial, aux
        // stays empty and every item is created fresh.
        if (checkIfContainsSerialForSinc(n.getItensNotaPropria(), nfce.getItens())) {
            aux.addAll(n.getItensNotaPropria());
        }
        List<ItemNotaFiscalPropria> added = new LinkedList<>();
        for (NFCeItem item : nfce.getItens()) {
            // An NFCe item is processed when its status is 1 or the note is cancelled; for
            // example, status 2 on a non-cancelled note is skipped, but on a cancelled note it is
            // kept.
            if (!item.getStatus().equals((short) 1) && !EnumConstNFeStatus.isStatusCancelada(n.getStatus().intValue())) {
                continue;
            }
            // Takes the first existing item with an equal serial, so two NFCe items sharing a
            // serial would both write into the same existing object.
            Optional<ItemNotaFiscalPropria> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), item.getSerialForSinc())).findFirst();
            ItemNotaFiscalPropria i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new ItemNotaFiscalPropria();
            }
            // Collected here so the note's list can be rebuilt after the loop.
            added.add(i);
            // Set before the helpers below, which read the note back from the item (grades use its
            // emission date, accounting uses the item's note).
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
            // The conversion factor is fixed at 1.0 because both the commercial and the tax unit
            // are taken from the product's single unit of measure.
            i.setFatorConversao(1.0);
            i.setGerarFinanceiro((short) 1);
            // ICMS and PIS blocks, like the product, are dereferenced without a null check, so the
            // NFCe item must carry them; only IPI is optional.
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
            // CEST and NCM come from the product already assigned to the item, not from the NFCe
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
            new HelperItemNotaPropria(i).setNatReceitaPisCofins();
            setItemNotaLivroFiscal(i, item);
            // Uses the note's company, emission date, operation nature and billing unit, so these
            // must be filled on n before this method runs.
            new HelperItemNotaPropria().setParametrosCBSIBSIS(i, n.getEmpresa(), n.getDataEmissaoNota(), n.getNaturezaOperacao(), n.getUnidadeFatCliente());
            setGradesItemNotaPropria(i, item, nfce);
            setContasContabeisGerenciais(i, opcoes);
            n.getItensNotaPropria().add(i);
        }
        // Whatever the loop appended is discarded here; the note ends with exactly the items in
        // added, in NFCe order, so unmatched or skipped earlier items drop out.
        n.getItensNotaPropria().clear();
        n.getItensNotaPropria().addAll(added);
    }

    /**
     * Looks up the accounting component from Context on every call and lets it update the item's
     * chart-of-accounts entries from the item's own note.
     */
    private void setContasContabeisGerenciais(ItemNotaFiscalPropria item, OpcoesContabeis opcoes) throws ExceptionBase {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaNF(item, item.getNotaFiscalPropria());
    }

    /**
     * Reuses the item's existing fiscal-book record when present and links both sides, so repeated
     * syncs update one record instead of adding another.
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
        // COFINS, PIS and ICMS blocks must be non-null here, since each getter is chained without
        // a check.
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
        // A null untaxed ICMS value is stored as 0.0 rather than null.
        i.setVrNaoTribICMS(item.getIcms().getVrNaoTribIcms() != null ? item.getIcms().getVrNaoTribIcms().doubleValue() : 0.0);
        i.setPercReducaoBCIcms(item.getIcms().getPercRedBCIcms());
        i.setValorTotal(item.getValorTotal());
    }

    /**
     * Keeps the item at exactly one grade built from the NFCe item.
     */
    private void setGradesItemNotaPropria(ItemNotaFiscalPropria i, NFCeItem item, NFCe nfce) {
        if (i.getGradesNotaFiscalPropria() == null) {
            i.setGradesNotaFiscalPropria(new ArrayList<>());
        }
        GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
        // One existing grade is reused (removed now and added back at the end); zero or two or
        // more grades are cleared and replaced by the new instance.
        if (i.getGradesNotaFiscalPropria().size() == 1) {
            g = i.getGradesNotaFiscalPropria().remove(0);
        } else {
            i.getGradesNotaFiscalPropria().clear();
        }
        g.setGradeCor(item.getGradeCor());
        g.setDataEntradaSaida(i.getNotaFiscalPropria().getDataEmissaoNota());
        // Stock moves only for authorised or contingency NFCe statuses, with the flag taken from
        // the item's fiscal model; any other status stores 0. The model must be non-null when the
        // status qualifies.
        g.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ?
                serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : (short) 0);
        g.setQuantidade(item.getQuantidadeComercial());
        g.setItemNotaFiscalPropria(i);
        // Each grade gets the one lot found or created for its colour grade.
        g.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getGradeCor()));
        g.setEmpresa(nfce.getEmpresa());
        g.setCentroEstoque(item.getCentroEstoque());
        g.setValorCusto(item.getValorCusto());
        i.setCentroEstoque(item.getCentroEstoque());
        i.getGradesNotaFiscalPropria().add(g);
    }

    /**
     * Returns true only when every NFCe item and every note item has a serial with data; two empty
     * lists give true, and one blank serial on either side gives false.
     */
    private boolean checkIfContainsSerialForSinc(List<ItemNotaFiscalPropria> itensNotaPropria, List<NFCeItem> itens) {
        Optional<NFCeItem> found1 = itens.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<ItemNotaFiscalPropria> found2 = itensNotaPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }
}
