/*
 * Copies the items of an NFCe into the item list of a NotaFiscalPropria, carrying over quantities,
 * values, charge splits and tax data item by item. setItensNotaPropria drives the work. For each
 * NFCe item it keeps, it reuses the note item with the same sync serial or creates a new one. It
 * then fills that item and calls the private helpers to build its fiscal-book record, its single
 * stock grade with an optional third-party stock entry, its accounting data, and its CBS and IBS
 * taxes. Reuse only happens when every item on both sides has a sync serial, and at the end the
 * note's item list is replaced by exactly the items built in the run.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v14;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.EstoqueTerceiros;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaCbs;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIbs;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NFCeItemCbs;
import com.fenrevio.basementor.model.vo.NFCeItemIbs;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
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

/**
 * Holds no per-call state besides the two services, so one instance can process several notes in
 * turn.
 */
public class AuxItensV14 {

    /**
     * Both services are fetched from the application Context when the instance is built, so the
     * Context must be ready before the constructor runs; the lot service supplies the grade's lot
     * and the fiscal-model service its physical-movement flag.
     */
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
    private ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);

    /**
     * Preconditions: n.getItensNotaPropria() and nfce.getItens() are non-null lists, and each kept
     * NFCe item has a product, ICMS, PIS and COFINS; IPI, CBS and IBS are optional. Example: note
     * items with serials A and B, NFCe items with serials B and C, all serials filled: B is reused
     * and refilled, C is created, A is dropped, and the list ends as [B, C].
     */
    public void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce, OpcoesContabeis opcoes) throws ExceptionBase {
        List<ItemNotaFiscalPropria> aux = new LinkedList<>();
        // Existing items are reuse candidates only if no item on either side lacks a sync serial;
        // otherwise aux stays empty and every item is built new. aux is a separate list, so the
        // adds to the note's list inside the loop never make fresh items matchable.
        if (checkIfContainsSerialForSinc(n.getItensNotaPropria(), nfce.getItens())) {
            aux.addAll(n.getItensNotaPropria());
        }
        // Collects the items of this run in NFCe order; it becomes the note's whole item list at
        // the end.
        List<ItemNotaFiscalPropria> added = new LinkedList<>();
        for (NFCeItem itemNFCe : nfce.getItens()) {
            // An NFCe item whose status is not 1 is skipped, unless the note itself is cancelled,
            // in which case every NFCe item is copied whatever its status.
            if (!itemNFCe.getStatus().equals((short) 1) && !EnumConstNFeStatus.isStatusCancelada(n.getStatus())) {
                continue;
            }
            // Matches by sync serial and takes the first hit. If two NFCe items carry the same
            // serial, both resolve to the same note item, which then appears twice in added and
            // ends with the later item's values.
            Optional<ItemNotaFiscalPropria> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), itemNFCe.getSerialForSinc())).findFirst();
            ItemNotaFiscalPropria i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new ItemNotaFiscalPropria();
            }

            added.add(i);
            // The back-reference to the note is set first because the grade, third-party stock and
            // accounting steps below reach the note through the item.
            i.setNotaFiscalPropria(n);
            i.setCentroEstoque(itemNFCe.getCentroEstoque());
            // IPI is optional on an NFCe item, so its class and incidence are copied only when
            // present; a reused item otherwise keeps its previous IPI values.
            if (itemNFCe.getIpi() != null) {
                i.setClasseEnquadramentoIpi(itemNFCe.getIpi().getClasseEnqIpi());
            }
            i.setSerialForSinc(itemNFCe.getSerialForSinc());
            i.setDescontoItem(itemNFCe.getPercValorDesconto());
            i.setFreteItem(itemNFCe.getPercValorFrete());
            i.setSeguroItem(itemNFCe.getPercValorSeguro());
            i.setDespAcessItem(itemNFCe.getPercValorDespAcess());
            // Commercial and tax units are both set to the product's own unit below, which matches
            // the conversion factor fixed at 1.0.
            i.setFatorConversao(1.0);
            i.setGerarFinanceiro((short) 1);
            // ICMS and PIS are read here without null checks, as is COFINS in the fiscal-book
            // step, so every kept NFCe item must carry all three.
            i.setIncidenciaIcms(itemNFCe.getIcms().getIncidenciaIcms());
            if (itemNFCe.getIpi() != null) {
                i.setIncidenciaIpi(itemNFCe.getIpi().getIncidenciaIpi());
            }
            i.setIncidenciaPisCofins(itemNFCe.getPis().getIncidenciaPisCofins());
            i.setIndicadorTotal(EnumConstantsMentorSimNao.SIM.getValue());
            i.setInfAdicionalItem(itemNFCe.getInfAdicionalProd());
            i.setModalidadeIcms(itemNFCe.getIcms().getModalidadeIcms());
            i.setModeloFiscal(itemNFCe.getModeloFiscal());
            i.setParamTribCbsIbsClass(itemNFCe.getParamTribCbsIbsClass());
            i.setMotivoDesoneracaoIcms(itemNFCe.getIcms().getMotivoDesoneracaoIcms());
            // The client order item number is stored as text; when it is absent, a reused item
            // keeps its old value.
            if (itemNFCe.getNumeroPedidoItemCliente() != null) {
                i.setNrItemPedido(itemNFCe.getNumeroPedidoItemCliente().toString());
            }
            i.setNrPedido(itemNFCe.getNumeroPedidoCliente());
            i.setNumeroItem(itemNFCe.getNumeroItem());
            i.setPercComissao(itemNFCe.getPercentualComissao());
            i.setPercDesconto(itemNFCe.getPercentualDesconto());
            i.setPercFrete(itemNFCe.getPercentualFrete());
            i.setPercSeguro(itemNFCe.getPercentualSeguro());
            i.setPercDespAcessoria(itemNFCe.getPercentualDespAcess());
            i.setProduto(itemNFCe.getProduto());
            i.setQuantidadeTotal(itemNFCe.getQuantidadeComercial());
            i.setQuantidadeTotalTrib(itemNFCe.getQuantidadeTributaria());
            i.setRepresentante(itemNFCe.getRepresentante());
            i.setUnidadeMedida(itemNFCe.getProduto().getUnidadeMedida());
            i.setUnidadeMedidaTrib(itemNFCe.getProduto().getUnidadeMedida());
            i.setValorDesconto(itemNFCe.getValorDesconto());
            i.setValorFrete(itemNFCe.getValorFrete());
            i.setVrSeguro(itemNFCe.getValorSeguro());
            i.setValorDespAcessoria(itemNFCe.getValorDespesasAcessorias());
            i.setValorUnitario(itemNFCe.getValorUnitarioComercial());
            i.setValorUnitarioTrib(itemNFCe.getValorUnitarioTributario());
            i.setVrProduto(itemNFCe.getValorTotalBruto());
            // CEST and NCM are read from the product assigned a few lines above, so these lines
            // must stay after setProduto.
            i.setCest(i.getProduto().getCest());
            i.setNcm(i.getProduto().getNcm());
            i.setPreAbastecimento(itemNFCe.getPreAbastecimento());

            i.setValorDescontoItemInf(itemNFCe.getValorDescontoInf());
            i.setValorDescontoRateado(itemNFCe.getValorDescontoRat());
            i.setValorFreteItemInf(itemNFCe.getValorFreteInf());
            i.setValorFreteRateado(itemNFCe.getValorFreteRat());
            i.setValorSeguroItemInf(itemNFCe.getValorSeguroInf());
            i.setValorSeguroRateado(itemNFCe.getValorSeguroRat());
            i.setValorDespAcessItemInf(itemNFCe.getValorDespesasAcessoriasInf());
            i.setValorDespAcessRateado(itemNFCe.getValorDespesasAcessoriasRat());

            i.setPercDescontoItemInf(itemNFCe.getPercentualDescontoInf());
            i.setPercDescontoRateado(itemNFCe.getPercentualDescontoRat());
            i.setPercFreteItemInf(itemNFCe.getPercentualFreteInf());
            i.setPercFreteRateado(itemNFCe.getPercentualFreteRat());
            i.setPercSeguroItemInf(itemNFCe.getPercentualSeguroInf());
            i.setPercSeguroRateado(itemNFCe.getPercentualSeguroRat());
            i.setPercDespAcessItemInf(itemNFCe.getPercentualDespAcessInf());
            i.setPercDespAcessRateado(itemNFCe.getPercentualDespAcessRat());

            i.setNrLoteFabricacao(itemNFCe.getNrLoteFabricacao());
            i.setDataFabricacao(itemNFCe.getDataFabricacao());
            i.setDataValidade(itemNFCe.getDataValidade());

            // Called once the product and PIS/COFINS incidence are already on the item.
            new HelperItemNotaPropria(i).setNatReceitaPisCofins();

            // Order matters: the grade step reads the note's emission date and the item's fiscal
            // model copied above. CBS and IBS are filled only when the NFCe item has them, so a
            // reused item keeps its previous CBS or IBS record when the NFCe item has none.
            setItemNotaLivroFiscal(i, itemNFCe);
            setGradesItemNotaPropria(i, itemNFCe, nfce);
            setContasContabeisGerenciais(i, opcoes);

            if (itemNFCe.getCbs() != null) {
                setItemCbs(i, itemNFCe);
            }
            if (itemNFCe.getIbs() != null) {
                setItemIbs(i, itemNFCe);
            }

            n.getItensNotaPropria().add(i);
        }
        // Replaces the contents in place rather than the list object, so other holders of the list
        // see the new items; note items not matched by any kept NFCe item are removed here.
        n.getItensNotaPropria().clear();
        n.getItensNotaPropria().addAll(added);
    }

    /**
     * Passes the item and its note to atualizarPlanosContaNF of the accounting component, which is
     * fetched from Context on each call; the item must already be linked to its note.
     */
    private void setContasContabeisGerenciais(ItemNotaFiscalPropria item, OpcoesContabeis opcoes) throws ExceptionBase {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaNF(item, item.getNotaFiscalPropria());
    }

    /**
     * Reuses the item's fiscal-book record or creates one, links both sides, and overwrites the
     * record with the NFCe item's CFOP, estimated taxes, PIS, COFINS and ICMS figures and totals.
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
        // The non-taxed ICMS value may be null; it is then stored as 0.0, otherwise its double
        // value is taken.
        i.setVrNaoTribICMS(item.getIcms().getVrNaoTribIcms() != null ? item.getIcms().getVrNaoTribIcms().doubleValue() : 0.0);
        i.setPercReducaoBCIcms(item.getIcms().getPercRedBCIcms());
        i.setValorTotal(item.getValorTotal());
        i.setValorTotalItemDoc(item.getValorTotalItemDoc());
    }

    /**
     * Leaves the item with exactly one grade, whose quantity, cost, stock centre and company come
     * from the NFCe item and NFCe.
     */
    private void setGradesItemNotaPropria(ItemNotaFiscalPropria i, NFCeItem item, NFCe nfce) {
        if (i.getGradesNotaFiscalPropria() == null) {
            i.setGradesNotaFiscalPropria(new ArrayList<>());
        }
        GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
        // A single existing grade is reused and overwritten. With zero or several grades the list
        // is cleared and the fresh grade is used, so an item that had three grades ends with one
        // new grade.
        if (i.getGradesNotaFiscalPropria().size() == 1) {
            g = i.getGradesNotaFiscalPropria().get(0);
        } else {
            i.getGradesNotaFiscalPropria().clear();
        }
        g.setGradeCor(item.getGradeCor());
        g.setDataEntradaSaida(i.getNotaFiscalPropria().getDataEmissaoNota());
        // Physical movement comes from the fiscal model only when the NFCe status, not the note
        // status, is authorized or contingency; any other status gives 0. In the first case the
        // item's fiscal model must be set.
        g.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : (short) 0);
        g.setQuantidade(item.getQuantidadeComercial());
        g.setItemNotaFiscalPropria(i);
        // The lot is requested from the lot service by gradeCor on every call, so a reused grade
        // also has its lot refreshed.
        g.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getGradeCor()));
        g.setEmpresa(nfce.getEmpresa());
        g.setCentroEstoque(item.getCentroEstoque());
        g.setValorCusto(item.getValorCusto());
        i.setCentroEstoque(item.getCentroEstoque());
        // Must run after the item link and quantity are set on the grade, because the third-party
        // stock entry copies the quantity and reaches the note through the item.
        gerenciarEstoqueTerceiros(g);
        // a grade reaproveitada ja esta na lista
        if (!i.getGradesNotaFiscalPropria().contains(g)) {
            i.getGradesNotaFiscalPropria().add(g);
        }
    }

    //Processsa todos os itens da nota fiscal verificando se todos possuem o serial para sincronizacao
    private boolean checkIfContainsSerialForSinc(List<ItemNotaFiscalPropria> itensNotaPropria, List<NFCeItem> itens) {
        // Both lists are scanned before either result is checked. Empty lists yield true. Example:
        // if one NFCe item has a serial for which ToolMethods.isStrWithData is false, the result
        // is false and no existing item is reused.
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

    /**
     * Creates a third-party stock record only when the item, its note and the note's
     * NaturezaOperacao exist. The stock type must be 1, 2, 3, 4, 6, 10 or 11, the grade must have
     * no record yet, and the note must have a UnidadeFatCliente. An existing record is left
     * untouched, quantity included, so repeated runs on a reused grade do not replace it.
     */
    private void gerenciarEstoqueTerceiros(GradeItemNotaFiscalPropria g) {
        if ((g.getItemNotaFiscalPropria() != null)
                && (g.getItemNotaFiscalPropria().getNotaFiscalPropria() != null)
                && (g.getItemNotaFiscalPropria().getNotaFiscalPropria().getNaturezaOperacao() != null)) {
            NaturezaOperacao naturezaOperacao = g.getItemNotaFiscalPropria().getNotaFiscalPropria().getNaturezaOperacao();
            UnidadeFatCliente unidadeFatCliente = g.getItemNotaFiscalPropria().getNotaFiscalPropria().getUnidadeFatCliente();
            if (((naturezaOperacao.getTipoEstoque() == 1)
                    || (naturezaOperacao.getTipoEstoque() == 3)
                    || (naturezaOperacao.getTipoEstoque() == 4)
                    || (naturezaOperacao.getTipoEstoque() == 2)
                    || (naturezaOperacao.getTipoEstoque() == 10)
                    || (naturezaOperacao.getTipoEstoque() == 11)
                    || (naturezaOperacao.getTipoEstoque() == 6))
                    && (g.getEstoqueTerceiros() == null)
                    && unidadeFatCliente != null) {
                EstoqueTerceiros estoqueTerceiros = new EstoqueTerceiros();

                // The partner is the person of the note's UnidadeFatCliente; the date and company
                // come from the note, and the quantity is the grade's quantity at this moment.
                estoqueTerceiros.setPessoaParceiro(unidadeFatCliente.getPessoa());
                estoqueTerceiros.setNaturezaOperacao(naturezaOperacao);
                estoqueTerceiros.setData(g.getItemNotaFiscalPropria().getNotaFiscalPropria().getDataEmissaoNota());
                estoqueTerceiros.setEmpresa(g.getItemNotaFiscalPropria().getNotaFiscalPropria().getEmpresa());
                estoqueTerceiros.setGradeItemNotaPropria(g);
                estoqueTerceiros.setQuantidade(g.getQuantidade());
                g.setEstoqueTerceiros(estoqueTerceiros);
            }
        }
    }

    /**
     * Reuses the item's CBS record or creates and attaches one, then overwrites every field with
     * the NFCe item's CBS values, including the Reg variants; it is only called when the NFCe item
     * has CBS data.
     */
    private void setItemCbs(ItemNotaFiscalPropria i, NFCeItem item) {
        ItemNotaPropriaCbs cbs = null;
        NFCeItemCbs nfceItemCbs = item.getCbs();
        if (i.getImpostoCBS() != null) {
            cbs = i.getImpostoCBS();
        } else {
            cbs = new ItemNotaPropriaCbs();
            i.setImpostoCBS(cbs);
        }
        cbs.setAliquotaCBS(nfceItemCbs.getAliquotaCBS());
        cbs.setAliquotaCredPresumidoCBS(nfceItemCbs.getAliquotaCredPresumidoCBS());
        cbs.setAliquotaEfetivaCBS(nfceItemCbs.getAliquotaEfetivaCBS());
        cbs.setAliquotaDiferimentoCBS(nfceItemCbs.getAliquotaDiferimentoCBS());
        cbs.setBaseCalculoCBS(nfceItemCbs.getBaseCalculoCBS());
        cbs.setPercRedAliquotaCBS(nfceItemCbs.getPercRedAliquotaCBS());
        cbs.setPercRedBC(nfceItemCbs.getPercRedBC());
        cbs.setValorCBS(nfceItemCbs.getValorCBS());
        cbs.setValorCredPresCBS(nfceItemCbs.getValorCredPresCBS());
        cbs.setValorDevCBS(nfceItemCbs.getValorDevCBS());
        cbs.setValorDiferimentoCBS(nfceItemCbs.getValorDiferimentoCBS());
        cbs.setIncidenciaTributaria(nfceItemCbs.getIncidenciaTributaria());
        cbs.setIncidenciaTributariaClass(nfceItemCbs.getIncidenciaTributariaClass());
        cbs.setIncidenciaTributariaReg(nfceItemCbs.getIncidenciaTributariaReg());
        cbs.setIncidenciaTributariaClassReg(nfceItemCbs.getIncidenciaTributariaClassReg());
        cbs.setValorEstornoCreditoCbs(nfceItemCbs.getValorEstornoCreditoCbs());
        cbs.setValorCBSReg(nfceItemCbs.getValorCBSReg());
        cbs.setAliquotaCBSReg(nfceItemCbs.getAliquotaCBSReg());
        cbs.setAliquotaEfetivaCBSReg(nfceItemCbs.getAliquotaEfetivaCBSReg());
    }

    /**
     * Same pattern as the CBS step for IBS: reuses or creates the record, then overwrites the UF
     * and municipal rates, bases, deferrals, refunds, credit reversals and Reg variants from the
     * NFCe item.
     */
    private void setItemIbs(ItemNotaFiscalPropria i, NFCeItem itemNFCe) {
        ItemNotaPropriaIbs ibs = null;
        NFCeItemIbs nfceItemIbs = itemNFCe.getIbs();
        if (i.getImpostoIBS() != null) {
            ibs = i.getImpostoIBS();
        } else {
            ibs = new ItemNotaPropriaIbs();
            i.setImpostoIBS(ibs);
        }
        ibs.setIncidenciaTributaria(nfceItemIbs.getIncidenciaTributaria());
        ibs.setIncidenciaTributariaClass(nfceItemIbs.getIncidenciaTributariaClass());
        ibs.setIncidenciaTributariaReg(nfceItemIbs.getIncidenciaTributariaReg());
        ibs.setIncidenciaTributariaClassReg(nfceItemIbs.getIncidenciaTributariaClassReg());
        ibs.setAliquotaDiferimentoIBSMun(nfceItemIbs.getAliquotaDiferimentoIBSMun());
        ibs.setAliquotaDiferimentoIBSUF(nfceItemIbs.getAliquotaDiferimentoIBSUF());
        ibs.setAliquotaEfetivaIBSMun(nfceItemIbs.getAliquotaEfetivaIBSMun());
        ibs.setAliquotaEfetivaIBSUF(nfceItemIbs.getAliquotaEfetivaIBSUF());
        ibs.setAliquotaIBSMun(nfceItemIbs.getAliquotaIBSMun());
        ibs.setAliquotaIBSUF(nfceItemIbs.getAliquotaIBSUF());
        ibs.setPercRedAliquotaIBSMun(nfceItemIbs.getPercRedAliquotaIBSMun());
        ibs.setPercRedAliquotaIBSUF(nfceItemIbs.getPercRedAliquotaIBSUF());
        ibs.setPercRedBC(nfceItemIbs.getPercRedBC());
        ibs.setValorBaseCalcIBS(nfceItemIbs.getValorBaseCalcIBS());
        ibs.setValorDevolucaoIBSMun(nfceItemIbs.getValorDevolucaoIBSMun());
        ibs.setValorDevolucaoIBSUF(nfceItemIbs.getValorDevolucaoIBSUF());
        ibs.setValorDiferimentoIBSMun(nfceItemIbs.getValorDiferimentoIBSMun());
        ibs.setValorDiferimentoIBSUF(nfceItemIbs.getValorDiferimentoIBSUF());
        ibs.setValorIBSMun(nfceItemIbs.getValorIBSMun());
        ibs.setValorIBSUF(nfceItemIbs.getValorIBSUF());
        ibs.setValorEstornoCreditoIbsUF(nfceItemIbs.getValorEstornoCreditoIbsUF());
        ibs.setValorEstornoCreditoIbsMun(nfceItemIbs.getValorEstornoCreditoIbsMun());
        ibs.setAliquotaIBSUFReg(nfceItemIbs.getAliquotaIBSUFReg());
        ibs.setAliquotaIBSMunReg(nfceItemIbs.getAliquotaIBSMunReg());
        ibs.setAliquotaEfetivaIBSUFReg(nfceItemIbs.getAliquotaEfetivaIBSUFReg());
        ibs.setAliquotaEfetivaIBSMunReg(nfceItemIbs.getAliquotaEfetivaIBSMunReg());
        ibs.setValorIBSUFReg(nfceItemIbs.getValorIBSUFReg());
        ibs.setValorIBSMunReg(nfceItemIbs.getValorIBSMunReg());
    }
}
