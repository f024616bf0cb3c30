/*
 * Rebuilds the item list of a NotaFiscalPropria from the items of an NFCe. Existing items are
 * reused when their serialForSinc matches, but only if every item on both sides carries one;
 * otherwise new items are created. setItensNotaPropria copies each eligible NFCeItem's fields onto
 * an item. It then fills the item's ItemNotaLivroFiscal tax record, its single
 * GradeItemNotaFiscalPropria (stock movement flag, lot and, for some stock types, an
 * EstoqueTerceiros record) and its accounting plans, using services from Context. The private
 * helpers read the nota and modelo fiscal through the item, so the field copy must come before
 * them.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v11;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.EstoqueTerceiros;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeItem;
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
 * The only instance state is the two services, assigned once, so one instance can process several
 * notas in sequence.
 */
public class AuxItensV11 {


    /**
     * Both are used per grade, for the lot lookup and for the physical movement flag of the modelo
     * fiscal.
     */
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    private ServiceModeloFiscalImpl serviceModeloFiscal;


    /**
     * Resolves both services from Context at construction, so Context must already be able to
     * supply them.
     */
    public AuxItensV11() {
        this.serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
        this.serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);
    }


    /**
     * After the call, the nota's item list holds exactly the items built here, in NFCe order, and
     * unmatched earlier items are dropped. An NFCeItem is processed when its status is 1; when the
     * nota status counts as cancelled, every item is processed. Example: items with status 1, 2, 1
     * give two items on a normal nota and three on a cancelled one.
     */
    public void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce, OpcoesContabeis opcoes) throws ExceptionBase {
        List<ItemNotaFiscalPropria> aux = new LinkedList<>();
        // Reuse is all-or-nothing: if any NFCe item or existing nota item has a blank
        // serialForSinc, aux stays empty and every item is created anew.
        if (checkIfContainsSerialForSinc(n.getItensNotaPropria(), nfce.getItens())) aux.addAll(n.getItensNotaPropria());

        List<ItemNotaFiscalPropria> added = new LinkedList<>();
        for (NFCeItem item : nfce.getItens()) {
            if (!item.getStatus().equals((short) 1) && !EnumConstNFeStatus.isStatusCancelada(n.getStatus().intValue())) continue;
            // The first match wins, so among existing items with the same serial only the first
            // can be reused; the others are dropped by the final replacement.
            Optional<ItemNotaFiscalPropria> found = aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), item.getSerialForSinc())).findFirst();
            ItemNotaFiscalPropria i;
            if (found.isPresent()) i = found.get();
            else i = new ItemNotaFiscalPropria();
            // Recorded before the fields are copied, so the final list follows NFCe order.
            added.add(i);

            // Set first because the grade, third-party stock and accounting steps below reach the
            // nota through the item.
            i.setNotaFiscalPropria(n);
            i.setCentroEstoque(item.getCentroEstoque());
            if( item.getIpi() != null ){
                i.setClasseEnquadramentoIpi(item.getIpi().getClasseEnqIpi());
            }
            i.setSerialForSinc(item.getSerialForSinc());
            i.setDescontoItem(item.getPercValorDesconto());
            i.setFreteItem(item.getPercValorFrete());
            i.setSeguroItem(item.getPercValorSeguro());
            i.setDespAcessItem(item.getPercValorDespAcess());
            // A conversion factor of 1.0 and a financial flag of 1 are fixed for every item,
            // whatever the NFCe data says.
            i.setFatorConversao(1.0);
            i.setGerarFinanceiro((short) 1);
            // getIcms() and getPis() are read without a null check, here and in
            // setItemNotaLivroFiscal (as is getCofins()), unlike getIpi(). Each processed NFCeItem
            // must therefore carry that data.
            i.setIncidenciaIcms(item.getIcms().getIncidenciaIcms());
            if (item.getIpi() != null) i.setIncidenciaIpi(item.getIpi().getIncidenciaIpi());
            i.setIncidenciaPisCofins(item.getPis().getIncidenciaPisCofins());
            i.setIndicadorTotal(EnumConstantsMentorSimNao.SIM.getValue());
            i.setInfAdicionalItem(item.getInfAdicionalProd());
            i.setModalidadeIcms(item.getIcms().getModalidadeIcms());
            i.setModeloFiscal(item.getModeloFiscal());
            i.setMotivoDesoneracaoIcms(item.getIcms().getMotivoDesoneracaoIcms());
            if (item.getNumeroPedidoItemCliente() != null) i.setNrItemPedido(item.getNumeroPedidoItemCliente().toString());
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
            // Both the commercial and the tax unit come from the product, so getProduto() must be
            // non-null; CEST and NCM below are read from the product already set on i.
            i.setUnidadeMedida(item.getProduto().getUnidadeMedida());
            i.setUnidadeMedidaTrib(item.getProduto().getUnidadeMedida());
            i.setValorDesconto(item.getValorDesconto());
            i.setValorFrete(item.getValorFrete());
            i.setVrSeguro(item.getValorSeguro());
            i.setValorDespAcessoria(item.getValorDespesasAcessorias());
            i.setValorUnitario(item.getValorUnitarioComercial());
            i.setValorUnitarioTrib(item.getValorUnitarioTributario());
            i.setVrProduto(item.getValorTotalBruto());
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

            // The order is PIS/COFINS revenue nature, then the tax record, then
            // setParametrosCBSIBSIS from the nota's company, emission date, operation nature and
            // billing unit. The grade follows, and the accounting plans come last, after
            // everything else is on the item.
            new HelperItemNotaPropria(i).setNatReceitaPisCofins();
            setItemNotaLivroFiscal(i, item);
            new HelperItemNotaPropria().setParametrosCBSIBSIS(i, n.getEmpresa(), n.getDataEmissaoNota(), n.getNaturezaOperacao(), n.getUnidadeFatCliente());
            setGradesItemNotaPropria(i, item, nfce);
            setContasContabeisGerenciais(i, opcoes);

            // Whatever is added here is replaced after the loop, where the list is cleared and
            // refilled from added.
            n.getItensNotaPropria().add(i);
        }
        // Replacing instead of appending drops items with no matching NFCe item. It also avoids
        // duplicates, since a reused item was both in the old list and in added.
        n.getItensNotaPropria().clear();
        n.getItensNotaPropria().addAll( added );
    }

    /**
     * Delegates to SCompToolsContabilNotaPropria, fetched from Context on each call, passing the
     * item and the nota it points to, so that link must already be set.
     */
    private void setContasContabeisGerenciais(ItemNotaFiscalPropria item, OpcoesContabeis opcoes) throws ExceptionBase {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaNF(item, item.getNotaFiscalPropria());
    }

    /**
     * Reuses the item's existing ItemNotaLivroFiscal or creates one, links it in both directions,
     * then overwrites its CFOP, estimated tax, PIS, COFINS and ICMS fields from the NFCeItem.
     */
    private void setItemNotaLivroFiscal(ItemNotaFiscalPropria itemNota, NFCeItem item) {
        ItemNotaLivroFiscal i = itemNota.getItemNotaLivroFiscal();
        if (i == null) i = new ItemNotaLivroFiscal();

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
        // A null non-taxed ICMS value becomes 0.0; the other ICMS values are copied as given.
        i.setVrNaoTribICMS(item.getIcms().getVrNaoTribIcms() != null ? item.getIcms().getVrNaoTribIcms().doubleValue() : 0.0);
        i.setPercReducaoBCIcms(item.getIcms().getPercRedBCIcms());
        i.setValorTotal(item.getValorTotal());
    }

    /**
     * Keeps each item at exactly one grade. A single existing grade is reused and updated, while
     * zero or several grades are cleared and replaced by a new one. Example: with three old
     * grades, all are removed and one new grade is added at the end, leaving size 1.
     */
    private void setGradesItemNotaPropria(ItemNotaFiscalPropria i, NFCeItem item, NFCe nfce) {
        if (i.getGradesNotaFiscalPropria() == null) i.setGradesNotaFiscalPropria(new ArrayList<>());

        GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
        if (i.getGradesNotaFiscalPropria().size() == 1) {
            g = i.getGradesNotaFiscalPropria().get(0);
        } else {
            i.getGradesNotaFiscalPropria().clear();
        }

        g.setGradeCor(item.getGradeCor());
        g.setDataEntradaSaida(i.getNotaFiscalPropria().getDataEmissaoNota());
        // The movement flag comes from the modelo fiscal only when the NFCe status is authorized
        // or contingency, which then requires a non-null modelo fiscal; any other status stores 0.
        g.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(nfce.getStatus())
                ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue()
                : (short) 0);
        g.setQuantidade(item.getQuantidadeComercial());
        g.setItemNotaFiscalPropria(i);

        // The lot comes from findOrCreateLoteUnico for the grade color, not from the lot number
        // copied onto i from the NFCe item.
        g.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getGradeCor()));

        g.setEmpresa(nfce.getEmpresa());
        g.setCentroEstoque(item.getCentroEstoque());
        g.setValorCusto(item.getValorCusto());

        i.setCentroEstoque(item.getCentroEstoque());

        // Runs after the quantity and the item link are set, because the third-party stock record
        // copies the quantity and reads the nota through g.
        gerenciarEstoqueTerceiros(g);

        // A reused grade is already in the list, so only a new grade is added here.
        if (i.getGradesNotaFiscalPropria().isEmpty()) i.getGradesNotaFiscalPropria().add(g);
    }

    /**
     * Returns true only when no element of either list has a blank serialForSinc; empty lists
     * count as true. Example: one NFCe item with a serial and one nota item without gives false.
     */
    private boolean checkIfContainsSerialForSinc(List<ItemNotaFiscalPropria> itensNotaPropria, List<NFCeItem> itens) {
        Optional<NFCeItem> found1 = itens.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<ItemNotaFiscalPropria> found2 = itensNotaPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();

        if (found1.isPresent()) return false;
        if (found2.isPresent()) return false;
        return true;
    }

    /**
     * Attaches an EstoqueTerceiros at most once per grade. An existing one is left untouched, so
     * on a reused grade its quantity and date keep their earlier values. Nothing is created
     * without an operation nature and a billing unit.
     */
    private void gerenciarEstoqueTerceiros(GradeItemNotaFiscalPropria g) {
        if (g.getItemNotaFiscalPropria() != null && g.getItemNotaFiscalPropria().getNotaFiscalPropria() != null
                && g.getItemNotaFiscalPropria().getNotaFiscalPropria().getNaturezaOperacao() != null) {

            NaturezaOperacao naturezaOperacao = g.getItemNotaFiscalPropria().getNotaFiscalPropria().getNaturezaOperacao();
            UnidadeFatCliente unidadeFatCliente = g.getItemNotaFiscalPropria().getNotaFiscalPropria().getUnidadeFatCliente();

            // Stock types 1, 2, 3, 4, 6, 10 and 11 qualify; any other type, such as 5, creates
            // nothing.
            if ((   naturezaOperacao.getTipoEstoque() == 1  // Estoque Outros Terceiros
                    || naturezaOperacao.getTipoEstoque() == 3 // Em poder dos Terceiros
                    || naturezaOperacao.getTipoEstoque() == 4 // Unidades Conveniadas
                    || naturezaOperacao.getTipoEstoque() == 2 // Consignado
                    || naturezaOperacao.getTipoEstoque() == 10 // Entregar Futuro
                    || naturezaOperacao.getTipoEstoque() == 11 // BONIFICAÇÃO
                    || naturezaOperacao.getTipoEstoque() == 6 // Em poder das Clientes
            ) && g.getEstoqueTerceiros() == null && unidadeFatCliente != null) {
                EstoqueTerceiros estoqueTerceiros = new EstoqueTerceiros();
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
}
