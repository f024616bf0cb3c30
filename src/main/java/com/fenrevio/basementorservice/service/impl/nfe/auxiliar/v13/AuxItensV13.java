/*
 * Rebuilds the item list of a NotaFiscalPropria from the items of an NFCe. setItensNotaPropria
 * drives the work, taking one item at a time: it reuses an existing item matched by serialForSinc
 * or makes a new one, copies the commercial fields, and fills the tax-book record through
 * setItemNotaLivroFiscal. It then sets the single stock grade through setGradesItemNotaPropria,
 * which calls gerenciarEstoqueTerceiros, and updates the accounting plans. When the loop ends, the
 * note's list is replaced by exactly the items handled in that call. The lot and fiscal-model
 * services are looked up from Context when an instance is created.
 */
package com.fenrevio.basementorservice.service.impl.nfe.auxiliar.v13;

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

public class AuxItensV13 {

    /**
     * Resolved once per instance from the Spring context; used by setGradesItemNotaPropria for the
     * lot and the physical-movement flag.
     */
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao = Context.get(ServiceLoteFabricacaoImpl.class);
    private ServiceModeloFiscalImpl serviceModeloFiscal = Context.get(ServiceModeloFiscalImpl.class);

    public void setItensNotaPropria(NotaFiscalPropria n, NFCe nfce, OpcoesContabeis opcoes) throws ExceptionBase {
        List<ItemNotaFiscalPropria> aux = new LinkedList<>();
        // Existing items are candidates for reuse only when every NFCe item and every current note
        // item has a non-empty serialForSinc. If even one serial is blank on either side, aux
        // stays empty and every item below is built as a new object.
        if (checkIfContainsSerialForSinc(n.getItensNotaPropria(), nfce.getItens())) {
            aux.addAll(n.getItensNotaPropria());
        }

        List<ItemNotaFiscalPropria> added = new LinkedList<>();
        for (NFCeItem item : nfce.getItens()) {
            //Itens com status diferente de 1 so entram quando a nota esta cancelada
            if (!item.getStatus().equals((short) 1)
                    && !EnumConstNFeStatus.isStatusCancelada(n.getStatus().intValue())) {
                // A skipped item never reaches added, so it disappears from the note when the list
                // is replaced at the end.
                continue;
            }

            // The search runs over the copy in aux, so the additions to the note's own list inside
            // this loop do not affect it. If two candidates share a serial, the first match wins.
            Optional<ItemNotaFiscalPropria> found =
                    aux.stream().filter(it -> ToolMethods.isEquals(it.getSerialForSinc(), item.getSerialForSinc())).findFirst();
            ItemNotaFiscalPropria i;

            if (found.isPresent()) {
                i = found.get();
            } else {
                i = new ItemNotaFiscalPropria();
            }

            // Recording the reference before filling it is enough, because the same object is
            // filled in below.
            added.add(i);

            i.setNotaFiscalPropria(n);
            i.setCentroEstoque(item.getCentroEstoque());
            // IPI data is optional on the NFCe item. When it is absent, a reused item keeps its
            // previous IPI classification and incidence.
            if (item.getIpi() != null) {
                i.setClasseEnquadramentoIpi(item.getIpi().getClasseEnqIpi());
            }
            i.setSerialForSinc(item.getSerialForSinc());
            i.setDescontoItem(item.getPercValorDesconto());
            i.setFreteItem(item.getPercValorFrete());
            i.setSeguroItem(item.getPercValorSeguro());
            i.setDespAcessItem(item.getPercValorDespAcess());
            // The factor is fixed at 1.0 because both the commercial unit and the taxable unit are
            // set to the product's own unit further down.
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
                // The customer order item number is stored as text on the note item.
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
            // CEST and NCM are read from the product assigned a few lines above, so setProduto
            // must come first.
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

            // Called only after all the copied fields are in place on the item.
            new HelperItemNotaPropria(i).setNatReceitaPisCofins();

            // The tax-book record is filled before the grade, and the grade step needs the note
            // and modeloFiscal already set on the item.
            setItemNotaLivroFiscal(i, item);
            setGradesItemNotaPropria(i, item, nfce);

            //SetContasGerenciais
            setContasContabeisGerenciais(i, opcoes);

            // This append is temporary: the list is cleared and refilled from added right after
            // the loop.
            n.getItensNotaPropria().add(i);
        }

        //Remover tudo
        n.getItensNotaPropria().clear();
        //Adicionar aqueles corretos
        n.getItensNotaPropria().addAll(added);
    }

    /**
     * A new component is looked up from the context on each call, and it updates the item's
     * account plans against its own note.
     */
    private void setContasContabeisGerenciais(ItemNotaFiscalPropria item, OpcoesContabeis opcoes) throws ExceptionBase {
        SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
        comp.atualizarPlanosContaNF(item, item.getNotaFiscalPropria());
    }

    /**
     * Reuses the item's existing tax-book record, or creates one, and links both sides before
     * copying the CFOP, PIS, COFINS and ICMS values from the NFCe item.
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
        // A missing non-taxed ICMS value is stored as 0.0 instead of null.
        i.setVrNaoTribICMS(item.getIcms().getVrNaoTribIcms() != null ? item.getIcms().getVrNaoTribIcms().doubleValue() : 0.0);
        i.setPercReducaoBCIcms(item.getIcms().getPercRedBCIcms());
        i.setValorTotal(item.getValorTotal());

    }

    /**
     * Keeps exactly one grade per item. With one grade already present, that grade is updated in
     * place. With zero or several, the list is cleared and a fresh grade is used; for example,
     * three old grades become one new grade.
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
        // authorized or contingency. Any other status gives 0.
        g.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(
                nfce.getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : (short) 0
        );
        g.setQuantidade(item.getQuantidadeComercial());
        g.setItemNotaFiscalPropria(i);
        // The lot is found or created from the grade's colour grade, once for each processed item.
        g.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getGradeCor()));
        g.setEmpresa(nfce.getEmpresa());
        g.setCentroEstoque(item.getCentroEstoque());
        g.setValorCusto(item.getValorCusto());

        i.setCentroEstoque(item.getCentroEstoque());

        // Runs after quantity, item link and dates are set, because the third-party stock record
        // copies them from the grade.
        gerenciarEstoqueTerceiros(g);

        // The list is empty only when a new grade was created, so a reused grade is not added a
        // second time.
        if (i.getGradesNotaFiscalPropria().isEmpty()) {
            i.getGradesNotaFiscalPropria().add(g);
        }

    }

    /**
     * Returns true only when neither list contains a blank serialForSinc. Two empty lists also
     * give true. Both searches run before either result is checked.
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

    /**
     * Creates a third-party stock record only when the note has an operation nature whose stock
     * type is 1, 2, 3, 4, 6, 10 or 11, the note has a customer billing unit, and the grade has no
     * record yet.
     */
    private void gerenciarEstoqueTerceiros(GradeItemNotaFiscalPropria g) {
        if (g.getItemNotaFiscalPropria() != null
                && g.getItemNotaFiscalPropria().getNotaFiscalPropria() != null
                && g.getItemNotaFiscalPropria().getNotaFiscalPropria().getNaturezaOperacao() != null) {
            NaturezaOperacao naturezaOperacao = g.getItemNotaFiscalPropria().getNotaFiscalPropria().getNaturezaOperacao();
            UnidadeFatCliente unidadeFatCliente = g.getItemNotaFiscalPropria().getNotaFiscalPropria().getUnidadeFatCliente();
            //Verificar se o tipo de estoque da nota é 1, 2, 3, 4, 6, 10, 11
            if ((naturezaOperacao.getTipoEstoque().shortValue() == 1)
                    || (naturezaOperacao.getTipoEstoque().shortValue() == 3)
                    || (naturezaOperacao.getTipoEstoque().shortValue() == 4)
                    || (naturezaOperacao.getTipoEstoque().shortValue() == 2)
                    || (naturezaOperacao.getTipoEstoque().shortValue() == 10)
                    || (naturezaOperacao.getTipoEstoque().shortValue() == 11)
                    || (naturezaOperacao.getTipoEstoque().shortValue() == 6)) {
                //Verificar se já existe estoque de terceiro para o grade item
                if (g.getEstoqueTerceiros() == null && unidadeFatCliente != null) {
                    //Criar estoque de terceiro
                    EstoqueTerceiros estoqueTerceiros = new EstoqueTerceiros();
                    // The partner is the person of the note's billing unit, and the date and
                    // company come from the note.
                    estoqueTerceiros.setPessoaParceiro(unidadeFatCliente.getPessoa());
                    estoqueTerceiros.setNaturezaOperacao(naturezaOperacao);
                    estoqueTerceiros.setData(g.getItemNotaFiscalPropria().getNotaFiscalPropria().getDataEmissaoNota());
                    estoqueTerceiros.setEmpresa(g.getItemNotaFiscalPropria().getNotaFiscalPropria().getEmpresa());
                    estoqueTerceiros.setGradeItemNotaPropria(g);
                    // The quantity is copied only when the record is created. An existing record
                    // keeps its first quantity on later runs.
                    estoqueTerceiros.setQuantidade(g.getQuantidade());
                    g.setEstoqueTerceiros(estoqueTerceiros);
                }
            }
        }
    }


}
