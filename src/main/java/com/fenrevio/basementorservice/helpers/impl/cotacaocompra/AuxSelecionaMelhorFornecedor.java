/*
 * Chooses the best supplier quote for a purchase quotation item and can also rank every quote.
 * Each quote is flattened into a GenericMapValues keyed by GenMapFornecedorCotacao, with its
 * source kept under OBJETO_ORIGEM. Candidates are then folded pairwise through
 * selectionaBestFornecedor, which applies these criteria in order: preferential acquisition, lower
 * price, more average payment days, shorter supplier lead time, and earlier expected invoicing
 * date. The item and list overloads of selectBestFornecedor clear every selected flag, then mark
 * only the winner's source with 1. Preferential lookups use a given lead-time list or, without
 * one, a database query.
 */
package com.fenrevio.basementorservice.helpers.impl.cotacaocompra;

import com.fenrevio.basementor.constants.enums.cotacaoCompra.EnumConstPrecoItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.impl.leadtimefornecedor.DTOLeadTimeSimples;
import com.fenrevio.basementorservice.service.impl.leadtimefornecedor.ServiceLeadTimeFornProdutoImpl;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Not a Spring bean: callers construct it with the lead-time service, the purchasing options that
 * decide which price field is compared, and the payment-condition helper that computes average
 * payment days.
 */
class AuxSelecionaMelhorFornecedor {

    final ServiceLeadTimeFornProdutoImpl serviceLeadTimeFornProdutoImpl;
    /**
     * Its precoCotacao setting switches the price criterion from VALOR_CUSTO to VALOR_UNITARIO.
     */
    final OpcoesCompraSuprimentos opcoesCompraSuprimentos; 
    final HelperCondicoesPagamento helperCondicoesPagamento;

    public AuxSelecionaMelhorFornecedor(
            ServiceLeadTimeFornProdutoImpl serviceLeadTimeFornProdutoImpl, OpcoesCompraSuprimentos opcoesCompraSuprimentos, HelperCondicoesPagamento helperCondicoesPagamento) {
        this.serviceLeadTimeFornProdutoImpl = serviceLeadTimeFornProdutoImpl;
        this.opcoesCompraSuprimentos = opcoesCompraSuprimentos;
        this.helperCondicoesPagamento = helperCondicoesPagamento;
    }

    /**
     * Runs the per-item selection for every item, using the quotation's company; the per-item
     * return values are discarded, so the choice is recorded only through each supplier's selected
     * flag.
     */
    void selectBestFornecedor(CotacaoCompra cotacao) {
        for (ItemCotacaoCompra item : cotacao.getItensCotacaoCompra()) {
            selectBestFornecedor(item, cotacao.getEmpresa());
        }
    }

    /**
     * Dada as regras de seleção de forncedor, retorna o melhor fornecedor
     * para este produto do item da cotação de compra.
     * 1 Preços, 2 - Cond. de pagamento, 3 - Prazo de entrega do Fornecedor, 4 - Data de Entrega
     */
    FornecedorItemCotacaoCompra selectBestFornecedor(ItemCotacaoCompra itemCotacaoCompra, Empresa empresa) {
        // Clears every supplier, including unvalidated ones, so that at most one supplier of the
        // item is marked afterwards.
        itemCotacaoCompra.getFornecedoresItemCotacaoCompra().forEach(i -> i.setSelecionado((short) 0));
        GenericMapValues<GenMapFornecedorCotacao> best = null;
        for (FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra : itemCotacaoCompra.getFornecedoresItemCotacaoCompra()) {
            // Only suppliers whose validado equals SIM compete; passing null lead times makes each
            // preferential check query the database through the lead-time service.
            if (ToolMethods.isEquals(fornecedorItemCotacaoCompra.getValidado(), Short.valueOf(EnumConstantsSimNao.SIM.getValue()))) {
                GenericMapValues<GenMapFornecedorCotacao> forn = converterFornecedor(fornecedorItemCotacaoCompra, itemCotacaoCompra, empresa);
                // A null best always loses to the first candidate, and each later candidate
                // replaces the best only if it wins the criteria.
                best = selectionaBestFornecedor(best, forn, null);
            }
        }
        if (best != null) {
            best.getObject(GenMapFornecedorCotacao.OBJETO_ORIGEM, FornecedorItemCotacaoCompra.class).setSelecionado((short) 1);
            return best.getObject(GenMapFornecedorCotacao.OBJETO_ORIGEM, FornecedorItemCotacaoCompra.class);
        }
        // With no validated supplier, every flag stays at 0 and the result is null.
        return null;
    }

    /**
     * Overload without ranking and with null lead times, so preferential checks go to the
     * database.
     */
    GenericMapValues<GenMapFornecedorCotacao> selectBestFornecedor(List<GenericMapValues<GenMapFornecedorCotacao>> fornecedoresItem, Empresa empresa) {
        return selectBestFornecedor(fornecedoresItem, empresa, false, null);
    }

    GenericMapValues<GenMapFornecedorCotacao> selectBestFornecedor(List<GenericMapValues<GenMapFornecedorCotacao>> fornecedoresItem, Empresa empresa, boolean rankear, List<DTOLeadTimeSimples> leadsTime) {
        // A source may be an entity or a Map. Entities get selecionado reset; maps get both
        // SELECIONADO and RANKING reset, so numbers from an earlier run do not survive.
        for (GenericMapValues<GenMapFornecedorCotacao> fornitem : fornecedoresItem) {
            Object o = fornitem.getObject(GenMapFornecedorCotacao.OBJETO_ORIGEM, FornecedorItemCotacaoCompra.class);
            if (o instanceof FornecedorItemCotacaoCompra) {
                ((FornecedorItemCotacaoCompra) o).setSelecionado((short) 0);
            }
            if (o instanceof Map) {
                ((Map) o).put(GenMapFornecedorCotacao.SELECIONADO, (short) 0);
                ((Map) o).put(GenMapFornecedorCotacao.RANKING, 0);
            }
        }
        // The winner is chosen before ranking, and ranking repeats the same comparison rounds over
        // a copy of the list.
        GenericMapValues<GenMapFornecedorCotacao> best = getBestFornecedor(fornecedoresItem, leadsTime);
        if (rankear) {
            rankearFornecedores(fornecedoresItem, leadsTime);
        }
        // Marks the winner, an entity through setSelecionado and a map through SELECIONADO;
        // ranking numbers are written only to Map sources.
        if (best != null) {
            Object o = best.getObject(GenMapFornecedorCotacao.OBJETO_ORIGEM, FornecedorItemCotacaoCompra.class);
            if (o instanceof FornecedorItemCotacaoCompra) {
                ((FornecedorItemCotacaoCompra) o).setSelecionado((short) 1);
            }
            if (o instanceof Map) {
                ((Map) o).put(GenMapFornecedorCotacao.SELECIONADO, (short) 1);
            }
        }
        return best;
    }

    /**
     * Ranqueia os fornecedores pelas regras de seleção de fornecedor
     */
    private void rankearFornecedores(List<GenericMapValues<GenMapFornecedorCotacao>> fornecedoresItem, List<DTOLeadTimeSimples> leadsTime) {
        // Works on a copy, so removing ranked suppliers leaves the caller's list intact.
        List<GenericMapValues<GenMapFornecedorCotacao>> aux = new LinkedList<>(fornecedoresItem);
        int ranking = 1;
        GenericMapValues<GenMapFornecedorCotacao> best = null;
        // Each round takes the best of the remaining suppliers and gives it the next number. For
        // example, with costs 10, 8 and 12 and nothing else differing, the ranks become 8→1, 10→2
        // and 12→3, at one full comparison pass per supplier.
        do {
            best = getBestFornecedor(aux, leadsTime);
            if (best != null) {
                Object o = best.getObject(GenMapFornecedorCotacao.OBJETO_ORIGEM, FornecedorItemCotacaoCompra.class);
                if (o instanceof Map) {
                    ((Map) o).put(GenMapFornecedorCotacao.RANKING, ranking);
                }
                // List.remove uses equals, so it drops the first element equal to the winner.
                aux.remove(best);
                ranking++;
            }
            // Stops once every supplier is ranked; best is null only when getBestFornecedor
            // receives an empty list.
            if (aux.isEmpty() || best == null){
                break;
            }
        } while (true);
    }

    /**
     * Left fold in list order, so on a full tie the earliest supplier is kept; an empty list
     * returns null.
     */
    private GenericMapValues<GenMapFornecedorCotacao> getBestFornecedor(List<GenericMapValues<GenMapFornecedorCotacao>> fornecedoresItem, List<DTOLeadTimeSimples> leadsTime) {
        GenericMapValues<GenMapFornecedorCotacao> best = null;
        for (GenericMapValues<GenMapFornecedorCotacao> fornecedorItemCotacaoCompra : fornecedoresItem) {
            best = selectionaBestFornecedor(best, fornecedorItemCotacaoCompra, leadsTime);
        }
        return best;
    }

    /**
     * Dada as regras de seleção de forncedor, retorna o melhor entre dois dados OS fornecedor
     * para este produto do item da cotação de compra.
     * 1 Preços, 2 - Cond. de pagamento, 3 - Prazo de entrega do Fornecedor, 4 - Data de Entrega
     */
    public GenericMapValues<GenMapFornecedorCotacao> selectionaBestFornecedor(GenericMapValues<GenMapFornecedorCotacao> bestFornecedor, GenericMapValues<GenMapFornecedorCotacao> fornAvaliar, List<DTOLeadTimeSimples> leadsTime) {
        //PREFERENCIAL TEM PRIORIDADE.
        if (bestFornecedor != null && TMethods.isAffirmative(bestFornecedor.getShort(GenMapFornecedorCotacao.AQUISICAO_PREFERENCIAL))) {
            // A best already marked preferential is never replaced, so among several preferential
            // suppliers the first one met in iteration order wins.
            return bestFornecedor;
        }
        // A flag already stored on the candidate, copied from the entity or set by an earlier
        // lookup, wins without any lookup.
        if (TMethods.isAffirmative(fornAvaliar.getShort(GenMapFornecedorCotacao.AQUISICAO_PREFERENCIAL))) {
            return fornAvaliar;
        }
        Long idUnidadeForn = fornAvaliar.getLong(GenMapFornecedorCotacao.ID_UNIDADE_FAT_FORN);
        Long idGradeCor = fornAvaliar.getLong(GenMapFornecedorCotacao.ID_GRADE_COR);
        Long idEmpresa = fornAvaliar.getLong(GenMapFornecedorCotacao.ID_EMPRESA);
        // Otherwise the lookup runs for every unflagged candidate until a preferential best
        // exists. A hit is stored in the map with putShort, so later comparisons, such as ranking
        // rounds, take the branch above instead.
        if (isAquisicaoPreferencial(idUnidadeForn, idGradeCor, idEmpresa, leadsTime)) {
            fornAvaliar.putShort(GenMapFornecedorCotacao.AQUISICAO_PREFERENCIAL, (short) 1);
            return fornAvaliar;
        }
        //PREÇO ---------------------------------------
        if (bestFornecedor == null) {
            // The first candidate of a fold becomes best without any price comparison.
            return fornAvaliar;
        }
        Double valorBest = bestFornecedor.getDouble(GenMapFornecedorCotacao.VALOR_CUSTO);
        Double valorForn = fornAvaliar.getDouble(GenMapFornecedorCotacao.VALOR_CUSTO);
        // Price defaults to VALOR_CUSTO; unit values are compared only when precoCotacao equals
        // VALOR_UNITARIO.
        if (ToolMethods.isEquals(opcoesCompraSuprimentos.getPrecoCotacao(), Short.valueOf(EnumConstPrecoItemCotacaoCompra.VALOR_UNITARIO.getValue()))) {
            valorBest = bestFornecedor.getDouble(GenMapFornecedorCotacao.VALOR_UNITARIO);
            valorForn = fornAvaliar.getDouble(GenMapFornecedorCotacao.VALOR_UNITARIO);
        }
        // The lower price wins: a best of 10.0 against a candidate of 8.5 returns the candidate. A
        // candidate price rejected by isWithData keeps the current best.
        bestFornecedor = avaliarValoresMenor(bestFornecedor, fornAvaliar, valorBest, valorForn);
        // Only an exact tie moves on to the next criterion; any difference decides here, even when
        // the candidate price was rejected.
        if (valorBest.doubleValue() != valorForn.doubleValue()) {
            return bestFornecedor;
        }
        //COND. PAGAMENTO ---------------------------------------
        int prazoBest = getPrazoPagamento(bestFornecedor);
        int prazoForn = getPrazoPagamento(fornAvaliar);
        bestFornecedor = avaliarValoresMaior(bestFornecedor, fornAvaliar, prazoBest, prazoForn);
        if (prazoBest != prazoForn) {
            return bestFornecedor;
        }
        //PRAZO ENTREGA DO FORNECEDOR ---------------------------------------
        long prazoEntBest = bestFornecedor.getLong(GenMapFornecedorCotacao.PRAZO_ENTREGA_FORNECEDOR);
        long prazoEntForn = fornAvaliar.getLong(GenMapFornecedorCotacao.PRAZO_ENTREGA_FORNECEDOR);
        bestFornecedor = avaliarValoresMenor(bestFornecedor, fornAvaliar, prazoEntBest, prazoEntForn);
        if (prazoEntBest != prazoEntForn) {
            return bestFornecedor;
        }
        //DT. PREV. FATURAMENTO ---------------------------------------
        if (bestFornecedor.getDate(GenMapFornecedorCotacao.DATA_PREV_FATURAMENTO) != null
                && fornAvaliar.getDate(GenMapFornecedorCotacao.DATA_PREV_FATURAMENTO) != null) {
            long prazoEntregaBest = bestFornecedor.getDate(GenMapFornecedorCotacao.DATA_PREV_FATURAMENTO).getTime();
            long prazoEntregaForn = fornAvaliar.getDate(GenMapFornecedorCotacao.DATA_PREV_FATURAMENTO).getTime();
            bestFornecedor = avaliarValoresMenor(bestFornecedor, fornAvaliar, prazoEntregaBest, prazoEntregaForn);
        }
        return bestFornecedor;
    }

    /**
     * Rebuilds the calcularNrDiasMedios arguments from the flattened payment condition. If the
     * source had no payment condition these keys were never put, so the helper gets whatever the
     * map returns for absent keys.
     */
    private Integer getPrazoPagamento(GenericMapValues<GenMapFornecedorCotacao> forn) {
        EnumConstantsSimNao condMutante = EnumConstantsSimNao.get(forn.getShort(GenMapFornecedorCotacao.COND_PAG_MUTANTE));
        // The entry flag is stored and read as an Integer, while the mutant flag is a Short; both
        // pass through EnumConstantsSimNao.get.
        EnumConstantsSimNao possuiEntrada = EnumConstantsSimNao.get(forn.getInteger(GenMapFornecedorCotacao.COND_PAG_POSSUI_ENTRADA));

        Integer numeroParcelas = forn.getInteger(GenMapFornecedorCotacao.COND_PAG_NUMERO_PARCELAS);
        Integer diasEntreVencimentos = forn.getInteger(GenMapFornecedorCotacao.COND_PAG_DIAS_ENTRE_VENCIMENTO);

        String parcelasMutCond = forn.getString(GenMapFornecedorCotacao.COND_PAG_PARCELAS_MUTANTE_CP);
        String parcelasMut = forn.getString(GenMapFornecedorCotacao.COND_PAG_PARCELAS_MUTANTE_INF);
        return helperCondicoesPagamento.calcularNrDiasMedios(
                condMutante,
                possuiEntrada,
                numeroParcelas,
                diasEntreVencimentos,
                parcelasMutCond,
                parcelasMut);
    }

    /**
     * Retorna true caso a combinação Unidade Fat Forn + Prod e Empresa possuir Aquisição Preferencial
     * Se existir uma lista de Leads Time, ele procura o Lead Time entre essa lista, caso nao, ele procura no banco, realiza uma nova pesquisa
     */
    private boolean isAquisicaoPreferencial(Long idUnidadeFatForn, Long idGradeCor, Long idEmpresa, List<DTOLeadTimeSimples> leadsTime) {
        // With a list, a match needs the same company, grade colour and supplier billing unit, and
        // only the first match counts. No match, or an empty list, gives false without touching
        // the database.
        if (leadsTime != null) {
            Optional<DTOLeadTimeSimples> found =  leadsTime.stream()
                                            .filter(i -> TMethods.isEquals(i.getIdEmpresa(), idEmpresa)
                                                    && TMethods.isEquals(i.getIdGradeCor(), idGradeCor)
                                                    && TMethods.isEquals(i.getIdUnidadeFatFornecedor(), idUnidadeFatForn)).findFirst();
            if (found.isPresent() && TMethods.isAffirmative(found.get().getAquisicaoPreferencial())) {
                return true;
            }
            return false;
        }
        // A null list falls back to one service query per call, which selectionaBestFornecedor can
        // trigger once per candidate.
        return serviceLeadTimeFornProdutoImpl.isAquisicaoPreferencial(idUnidadeFatForn, idGradeCor, idEmpresa);
    }

    /**
     * Retorna TRUE caso a diferença dos dias entre a data atuail e a dataMaximaEntrega for menor que o prazo de entr. forn
     */
    private boolean isPrazoDeEntregaCompativel(Date dataMaximaEntrega, Long prazoEntregaForn) {
        if (dataMaximaEntrega == null) {
            return false;
        }
        int diasDif = TDate.diferenceDayBetweenDates(dataMaximaEntrega, new Date());
        if (diasDif < 0) {
            return false;//nao cumpre o prazo
        }
        return !(diasDif >= prazoEntregaForn);
    }

    private GenericMapValues<GenMapFornecedorCotacao> avaliarValoresMenor(GenericMapValues<GenMapFornecedorCotacao> bestFornecedor, GenericMapValues<GenMapFornecedorCotacao> fornAvaliar, Number valorBest, Number valorForn) {
        // A candidate value rejected by TMethods.isWithData never wins; otherwise only a strictly
        // smaller value replaces the best, so ties keep it.
        if (!TMethods.isWithData(valorForn)) {
            return bestFornecedor;
        }
        if (valorForn.doubleValue() < valorBest.doubleValue()) {
            return fornAvaliar;
        }
        return bestFornecedor;
    }

    private GenericMapValues<GenMapFornecedorCotacao> avaliarValoresMaior(GenericMapValues<GenMapFornecedorCotacao> bestFornecedor, GenericMapValues<GenMapFornecedorCotacao> fornAvaliar, Number prazoBest, Number prazoForn) {
        // Mirror of avaliarValoresMenor, except that only a strictly larger candidate value
        // replaces the best.
        if (!TMethods.isWithData(prazoForn)) {
            return bestFornecedor;
        }
        if (prazoBest.doubleValue() < prazoForn.doubleValue()) {
            return fornAvaliar;
        }
        return bestFornecedor;
    }

    protected GenericMapValues<GenMapFornecedorCotacao> converterFornecedor(
            FornecedorItemCotacaoCompra fornecedorItemCotacaoCompra,
            ItemCotacaoCompra itemCotacaoCompra,
            Empresa empresa) {
        // Copies the supplier and its item into the keys the comparison reads, and keeps the
        // entity under OBJETO_ORIGEM so the result can be flagged back on it.
        GenericMapValues<GenMapFornecedorCotacao> forn = new GenericMapValues<>();
        forn.putShort(GenMapFornecedorCotacao.AQUISICAO_PREFERENCIAL, fornecedorItemCotacaoCompra.getAquisicaoPreferencial());
        // Payment keys are filled only when a payment condition exists. The mutant-installment
        // text comes from the supplier itself, and the other keys come from its condition.
        if (fornecedorItemCotacaoCompra.getCondicoesPagamento() != null) {
            forn.putInteger(GenMapFornecedorCotacao.COND_PAG_DIAS_ENTRE_VENCIMENTO, fornecedorItemCotacaoCompra.getCondicoesPagamento().getNumeroDiasVencimento());
            forn.putShort(GenMapFornecedorCotacao.COND_PAG_MUTANTE, fornecedorItemCotacaoCompra.getCondicoesPagamento().getCondMutante());
            forn.putInteger(GenMapFornecedorCotacao.COND_PAG_NUMERO_PARCELAS, fornecedorItemCotacaoCompra.getCondicoesPagamento().getNumeroParcelas());
            forn.putString(GenMapFornecedorCotacao.COND_PAG_PARCELAS_MUTANTE_CP, fornecedorItemCotacaoCompra.getCondicoesPagamento().getParcelasMutante());
            forn.putString(GenMapFornecedorCotacao.COND_PAG_PARCELAS_MUTANTE_INF, fornecedorItemCotacaoCompra.getCondicaoPagamentoMutante());
            forn.putInteger(GenMapFornecedorCotacao.COND_PAG_POSSUI_ENTRADA, fornecedorItemCotacaoCompra.getCondicoesPagamento().getEntrada());
        }
        forn.putDate(GenMapFornecedorCotacao.DATA_MAXIMA_ENTREGA, itemCotacaoCompra.getDataMaxEntrega());
        forn.putDate(GenMapFornecedorCotacao.DATA_PREV_FATURAMENTO, fornecedorItemCotacaoCompra.getDataPrevFaturamento());
        forn.putObject(GenMapFornecedorCotacao.OBJETO_ORIGEM, fornecedorItemCotacaoCompra);
        // empresa, the item's grade colour and the supplier's billing unit must be non-null, or
        // these getter chains throw NullPointerException.
        forn.putLong(GenMapFornecedorCotacao.ID_EMPRESA, empresa.getIdentificador());
        forn.putLong(GenMapFornecedorCotacao.ID_GRADE_COR, itemCotacaoCompra.getGradeCor().getIdentificador());
        forn.putLong(GenMapFornecedorCotacao.ID_UNIDADE_FAT_FORN, fornecedorItemCotacaoCompra.getUnidadeFaturamentoFornecedor().getIdentificador());
        forn.putLong(GenMapFornecedorCotacao.PRAZO_ENTREGA_FORNECEDOR, fornecedorItemCotacaoCompra.getPrazoEntrega());
        forn.putDouble(GenMapFornecedorCotacao.VALOR_CUSTO, fornecedorItemCotacaoCompra.getValorCusto());
        forn.putDouble(GenMapFornecedorCotacao.VALOR_UNITARIO, fornecedorItemCotacaoCompra.getValorUnitario());
        return forn;
    }
}
