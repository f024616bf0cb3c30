/*
 * Rebuilds the item list of a NotaFiscalPropria from the items of an NFCe, copying quantities,
 * values, tax data and manufacturing-lot data into each ItemNotaFiscalPropria. setItensNotaPropria
 * drives the process: for each accepted NFCe item it finds or creates a target item, fills it,
 * then calls the private helpers in turn. Those helpers fill the fiscal-book record, the CBS/IBS
 * parameters, the single grade and the accounting plans. Existing items are reused only when every
 * item on both sides carries serial data. At the end the note's list holds exactly the items built
 * in that run.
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

public class AuxItensV7 {

    /**
     * Both services come from the Spring Context when the object is constructed, so each instance
     * needs a running context; setGradesItemNotaPropria uses them for stock movement and lot
     * lookup.
     */
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
    private ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);

    public void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce, OpcoesContabeis opcoes) throws ExceptionBase {

        // Candidates for reuse are copied into a separate list. Items appended to the note during
        // the loop therefore never become match candidates. When any serial is missing, the list
        // stays empty and every item is created new.
        List<ItemNotaFiscalPropria> aux = new LinkedList<>();
        if (checkIfContainsSerialForSinc(n.getItensNotaPropria(), nfce.getItens())) {
            aux.addAll(n.getItensNotaPropria());
        }

        List<ItemNotaFiscalPropria> added = new LinkedList<>();
        for (NFCeItem item : nfce.getItens()) {
            // An item is kept when its own status is 1. If the note itself is cancelled, every
            // NFCe item is kept regardless of status.
            if (!item.getStatus().equals((short) 1) && !EnumConstNFeStatus.isStatusCancelada(n.getStatus())) {
                continue;
            }
            // Matching takes the first existing item with an equal serial. If two NFCe items share
            // a serial, both map to the same object, and that object appears twice in added.
            Optional<ItemNotaFiscalPropria> found = aux.stream().filter(
                    it -> ToolMethods.isEquals(it.getSerialForSinc(), item.getSerialForSinc())
            ).findFirst();
            ItemNotaFiscalPropria i;
            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new ItemNotaFiscalPropria();
            }
            added.add(i);

            // The note is set first because setGradesItemNotaPropria and
            // setContasContabeisGerenciais read it back through i.getNotaFiscalPropria().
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
            // The conversion factor is fixed at 1.0, and both the commercial and taxable units
            // come from the product's unit of measure.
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
            // CEST and NCM are read from the product just assigned above, not from the NFCe item.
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

            // This runs after product and tax fields are filled, since the helper receives the
            // populated item.
            new HelperItemNotaPropria(i).setNatReceitaPisCofins();

            setItemNotaLivroFiscal(i, item);
            new HelperItemNotaPropria().setParametrosCBSIBSIS(i, n.getEmpresa(), n.getDataEmissaoNota(), n.getNaturezaOperacao(), n.getUnidadeFatCliente());
            // setGradesItemNotaPropria reads the modelo fiscal set earlier on the item, so that
            // assignment must come first.
            setGradesItemNotaPropria(i, item, nfce);
            setContasContabeisGerenciais(i, opcoes);

            n.getItensNotaPropria().add(i);
        }

        // The list is replaced by added. Existing items whose serial matched no accepted NFCe item
        // are dropped, and the final order follows the NFCe items. Items appended inside the loop
        // are discarded here and re-added through added.
        n.getItensNotaPropria().clear();
        n.getItensNotaPropria().addAll(added);
    }

    /**
     * Delegates to the accounting component, passing the item and the note it belongs to. The
     * opcoes argument is not read.
     */
    private void setContasContabeisGerenciais(ItemNotaFiscalPropria item, OpcoesContabeis opcoes) throws ExceptionBase {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaNF(item, item.getNotaFiscalPropria());
    }

    /**
     * Reuses the item's existing fiscal-book record when there is one, otherwise creates it. It
     * links the record and the item in both directions, then copies CFOP, estimated taxes, COFINS,
     * PIS and ICMS figures from the NFCe item.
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
        // A null non-taxed ICMS value is stored as 0.0 rather than null.
        i.setVrNaoTribICMS(item.getIcms().getVrNaoTribIcms() != null ? item.getIcms().getVrNaoTribIcms().doubleValue() : 0.0);
        i.setPercReducaoBCIcms(item.getIcms().getPercRedBCIcms());
        i.setValorTotal(item.getValorTotal());
    }

    /**
     * Keeps exactly one grade per item. If the item already has exactly one, that grade is updated
     * in place. With zero or several, the list is cleared and a new grade is added. For example,
     * an item holding three grades ends with one new grade.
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
        // Physical stock movement is taken from the fiscal model only when the NFCe status is
        // authorized or in contingency. In every other status it is 0.
        g.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus()) ?
                serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : (short) 0);
        g.setQuantidade(item.getQuantidadeComercial());
        g.setItemNotaFiscalPropria(i);
        // The lot is resolved from the grade colour through findOrCreateLoteUnico, not from the
        // lot number copied onto the item.
        g.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getGradeCor()));
        g.setEmpresa(nfce.getEmpresa());
        g.setCentroEstoque(item.getCentroEstoque());
        g.setValorCusto(item.getValorCusto());
        // The item's stock centre is set again to match the grade's, even though
        // setItensNotaPropria already assigned the same value.
        i.setCentroEstoque(item.getCentroEstoque());
        // The list is empty only when the clear branch ran, so a reused grade is never added
        // twice.
        if (i.getGradesNotaFiscalPropria().isEmpty()) {
            i.getGradesNotaFiscalPropria().add(g);
        }
    }

    /**
     * Returns true only when every NFCe item and every existing note item has serial data
     * according to isStrWithData. One missing serial on either side returns false. Two empty lists
     * return true.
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
