/*
 * Builds new purchase quotations and their items, records status changes, decides closing, and
 * picks the best supplier for a whole quotation, one item or a list of supplier value maps.
 * Supplier choice is handed to a new AuxSelecionaMelhorFornecedor on every call, built from the
 * injected lead-time service, the payment-conditions helper and the caller's options. The
 * delivery-limit, closing and necessity-status methods work on the quotation stored for the
 * current thread. The builders, logging and selection overloads take everything as arguments.
 */
package com.fenrevio.basementorservice.helpers.impl.cotacaocompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.LogCotacaoCompra;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.impl.leadtimefornecedor.DTOLeadTimeSimples;
import com.fenrevio.basementorservice.service.impl.leadtimefornecedor.ServiceLeadTimeFornProdutoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Holds one quotation per thread, set through build. Methods without a quotation argument read the
 * instance the same thread built, so build must come first.
 */
@Component
public class HelperCotacaoCompra implements AbstractHelper<CotacaoCompra> {

    /**
     * Injected only to be handed to each AuxSelecionaMelhorFornecedor; this class does not call
     * either service itself.
     */
    @Autowired
    private HelperCondicoesPagamento helperCondicoesPagamento;
    @Autowired
    private ServiceLeadTimeFornProdutoImpl serviceLeadTimeFornProdutoImpl;

    /**
     * The component is shared, so a ThreadLocal keeps requests on different threads from seeing
     * each other's quotation.
     */
    private final ThreadLocal<CotacaoCompra> cotacaoCompra = new ThreadLocal<>();

    @Override
    public CotacaoCompra get() {
        // Returns null on a thread that has not called build.
        return cotacaoCompra.get();
    }

    @Override
    public HelperCotacaoCompra build(CotacaoCompra data) {
        this.cotacaoCompra.set(data);
        // Returns this so a call can be chained straight after build.
        return this;
    }

    public CotacaoCompra buildCotacaoCompra(Empresa empresa, Usuario usuario, OpcoesCompraSuprimentos opcoes) {
        CotacaoCompra cotacaoCompra = new CotacaoCompra();
        cotacaoCompra.setDataAtualizacao(ToolDate.toTimestamp(new Date()));
        cotacaoCompra.setDataCotacaoCompra(new Date());
        cotacaoCompra.setDataCadastro(new Date());
        // The planned end is the quotation date plus the option's validity days; with 15 days, a
        // quotation dated the 1st is planned to finish on the 16th.
        cotacaoCompra.setDataPrevFinalizacao(ToolDate.nextDays(cotacaoCompra.getDataCotacaoCompra(), opcoes.getDiasValidadeCotCompras().shortValue()));
        cotacaoCompra.setEmpresa(empresa);
        cotacaoCompra.setFechada(EnumConstantsMentorSimNao.NAO.getValue());
        // Starts with an empty, non-null item list, so the loops over items in the thread-bound
        // methods find nothing to do instead of failing.
        cotacaoCompra.setItensCotacaoCompra(new ArrayList<>());
        cotacaoCompra.setUsuarioComprador(usuario);
        cotacaoCompra.setSituacaoCotacaoCompra(opcoes.getSituacaoCotacaoCompraCadastro());
        return cotacaoCompra;
    }

    public ItemCotacaoCompra buildItemCotacaoCompra(GradeCor gradeCor, Double quantidade,
                                                    NaturezaOperacao naturezaOperacao, Date dataCadastro, CotacaoCompra cotacaoCompra) {
        ItemCotacaoCompra vo = new ItemCotacaoCompra();
        vo.setGradeCor(gradeCor);
        vo.setQuantidade(quantidade);
        vo.setNaturezaOperacao(naturezaOperacao);
        vo.setDataCadastro(dataCadastro);
        // Links the item to the quotation only one way; the item is not added to the quotation's
        // item list here.
        vo.setCotacaoCompra(cotacaoCompra);
        return vo;
    }

    public void gerarLogsCotacao(CotacaoCompra vo, Usuario usuario) {
        if (vo.getSituacaoCotacaoCompra() != null) {
            // On the first call no previous state exists, so the log stores only the current one.
            // Copying it into the previous-state field makes a repeat call with an unchanged state
            // add no log.
            if (vo.getSituacaoCotacaoCompraAnt() == null) {
                LogCotacaoCompra l = new LogCotacaoCompra();
                l.setCotacaoCompra(vo);
                l.setUsuario(usuario);
                l.setSituacaoAtual(vo.getSituacaoCotacaoCompra());
                l.setObservacao(MessagesBaseMentor.getMsg("mudanca_situacao"));
                vo.setSituacaoCotacaoCompraAnt(vo.getSituacaoCotacaoCompra());
                vo.getLogsCotacaoCompra().add(l);
            } else if (!(vo.getSituacaoCotacaoCompra().equals(vo.getSituacaoCotacaoCompraAnt()))) {
                LogCotacaoCompra l = new LogCotacaoCompra();
                l.setCotacaoCompra(vo);
                l.setUsuario(usuario);
                l.setSituacaoAtual(vo.getSituacaoCotacaoCompra());
                l.setSituacaoAnterior(vo.getSituacaoCotacaoCompraAnt());
                l.setObservacao(MessagesBaseMentor.getMsg("mudanca_situacao"));
                vo.setSituacaoCotacaoCompraAnt(vo.getSituacaoCotacaoCompra());
                vo.getLogsCotacaoCompra().add(l);
            }
        }
    }

    public NaturezaOperacao getNaturezaOperacaoCotacao(NecessidadeCompra necessidadeCompra, OpcoesCompraSuprimentos opcoes) {
        // The necessity's own operation nature wins; the options' nature is used when the
        // necessity or its nature is missing.
        if (necessidadeCompra != null && necessidadeCompra.getNaturezaOperacao() != null) {
            return necessidadeCompra.getNaturezaOperacao();
        }
        return opcoes.getNaturezaOperacao();
    }


    public void avaliaMelhorFornecedor(CotacaoCompra cotacao, OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        new AuxSelecionaMelhorFornecedor(serviceLeadTimeFornProdutoImpl, opcoesCompraSuprimentos, helperCondicoesPagamento
        ).selectBestFornecedor(cotacao);
    }

    public FornecedorItemCotacaoCompra avaliaMelhorFornecedor(ItemCotacaoCompra item, Empresa empresa, OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        return new AuxSelecionaMelhorFornecedor(serviceLeadTimeFornProdutoImpl, opcoesCompraSuprimentos, helperCondicoesPagamento
        ).selectBestFornecedor(item, empresa);
    }

    public GenericMapValues<GenMapFornecedorCotacao> avaliaMelhorFornecedor(List<GenericMapValues<GenMapFornecedorCotacao>> fornecedoresItem,
                                                                            OpcoesCompraSuprimentos opcoesCompraSuprimentos) {
        // Delegates with no lead times and ranking off.
        return avaliaMelhorFornecedor(fornecedoresItem, opcoesCompraSuprimentos, null, false);
    }

    public GenericMapValues<GenMapFornecedorCotacao> avaliaMelhorFornecedor(List<GenericMapValues<GenMapFornecedorCotacao>> fornecedoresItem,
                                                                            OpcoesCompraSuprimentos opcoesCompraSuprimentos,
                                                                            List<DTOLeadTimeSimples> leadsTime,
                                                                            boolean rankear) {
        // The company comes from the options, not from the suppliers in the list.
        return new AuxSelecionaMelhorFornecedor(serviceLeadTimeFornProdutoImpl, opcoesCompraSuprimentos, helperCondicoesPagamento
        ).selectBestFornecedor(fornecedoresItem, opcoesCompraSuprimentos.getEmpresa(), rankear, leadsTime);
    }

    public void definirDataMaxEntrega() {
        CotacaoCompra cotacaoCompra = get();
        if (cotacaoCompra == null) return;
        for (ItemCotacaoCompra item : cotacaoCompra.getItensCotacaoCompra()) {
            // the delivery limit is the earliest necessity date of the item
            Date max = null;
            for (NecessidadeCompra nec : item.getNecessidadesCompra()) {
                // For necessities dated the 10th and then the 5th, max is set to the 10th and is
                // then replaced by the 5th. An item with no necessities gets a null limit.
                if ((max == null) || max.after(nec.getDataNecessidade())) {
                    max = nec.getDataNecessidade();
                }
            }
            item.setDataMaxEntrega(max);
        }
    }

    public void avaliaFechamentoCotacao(OpcoesCompraSuprimentos opcoesCompraSup) {
        CotacaoCompra cotacaoCompra = get();
        // Recomputed on every call, so a quotation whose purchase orders were all removed goes
        // back to not closed. Its situation and finalization date stay as they are.
        cotacaoCompra.setFechada(isFechada().getValue());
        if (TMethods.isAffirmative(cotacaoCompra.getFechada())) {
            // Only on closing does the quotation take the options' order-generation situation and
            // get stamped with the current time as its finalization date.
            cotacaoCompra.setSituacaoCotacaoCompra(opcoesCompraSup.getSituacaoCotacaoCompraGerarOC());
            cotacaoCompra.setDataFinalizacao(new Date());
        }
    }

    private EnumConstantsMentorSimNao isFechada() {
        CotacaoCompra cotacaoCompra = get();
        // The quotation counts as closed once it has at least one purchase order. A null or empty
        // order list means it is not closed.
        if (TMethods.isNull(cotacaoCompra.getOrdensCompra()) || cotacaoCompra.getOrdensCompra().isEmpty()) {
            return EnumConstantsMentorSimNao.NAO;
        }
        return EnumConstantsMentorSimNao.SIM;
    }

    public void setarSituacaoNecessidadeCompra(OpcoesCompraSuprimentos opcoes) {
        CotacaoCompra cotacaoCompra = get();
        for (ItemCotacaoCompra item : cotacaoCompra.getItensCotacaoCompra()) {
            // Items with a null necessity list are skipped. Every other necessity gets the same
            // situation from the options, whatever its current one.
            if (!TMethods.isNull(item.getNecessidadesCompra())) {
                for (NecessidadeCompra necessidadeCompra : item.getNecessidadesCompra()) {
                    necessidadeCompra.setSituacaoNecessidadeCompra(opcoes.getSituacaoNecessidadeOrdemCompra());
                }
            }
        }
    }

    public List<FornecedorItemCotacaoCompra> getFornecedoresValidados(ItemCotacaoCompra item, OpcoesCompraSuprimentos opcoes) {
        List<FornecedorItemCotacaoCompra> fornecedoresValidados = new ArrayList<>();
        for (FornecedorItemCotacaoCompra vo : item.getFornecedoresItemCotacaoCompra()) {
            // With the "only valid items" option set, only suppliers whose validado flag is
            // affirmative are kept. Otherwise all are copied in their original order. The result
            // is always a new list, and an item with no suppliers gives an empty one.
            if (TMethods.isAffirmative(opcoes.getGerarOCSomenteItensValidos())) {
                if (TMethods.isAffirmative(vo.getValidado())) {
                    fornecedoresValidados.add(vo);
                }
            } else {
                fornecedoresValidados.add(vo);
            }
        }
        return fornecedoresValidados;
    }


}
