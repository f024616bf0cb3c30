/*
 * Prepares a Pedido for persistence through two entry points that change the order graph in place
 * and return the same instance. beforeSave fills default dates and options, fiscal data per item,
 * payment entries and titles, and then the back-references from children to the order.
 * beforeSaveEntity instead clears payments or titles according to the order's situation,
 * recalculates values and validates the order. The step order matters: later steps read fields
 * filled by earlier ones. helperPedido is built with the order before setarNrSequencialItens and
 * setarEstoqueReserva, which take no order argument and so act on what build received.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.pedido.EnumConstGeracaoTitulosPreVendaPedido;
import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedido;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.rateio.CompRateio;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.helpers.impl.pedido.HelperPedido;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class AuxBeforeSave {
    final HelperPedido helperPedido;
    final CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido;
    final ServiceTituloImpl serviceTitulo;
    /**
     * Holds the per-company option sets; they are fetched again on each use and not kept in this
     * class.
     */
    final InterfaceStaticObjects sharedData;
    final HelperModeloFiscal helperModeloFiscal;
    final ServiceGradeCorImpl serviceGradeCorImpl;
    final CompGeracaoTitulos compGeracaoTitulos;

    public AuxBeforeSave(HelperPedido helperPedido,
                   CompValidacaoLiberacaoPedido compValidacaoLiberacaoPedido,
                   ServiceTituloImpl serviceTitulo, InterfaceStaticObjects sharedData,
                   HelperModeloFiscal helperModeloFiscal, ServiceGradeCorImpl serviceGradeCorImpl,
                   CompGeracaoTitulos compGeracaoTitulos) {

        this.helperPedido = helperPedido;
        this.compValidacaoLiberacaoPedido = compValidacaoLiberacaoPedido;
        this.serviceTitulo = serviceTitulo;
        this.sharedData = sharedData;
        this.helperModeloFiscal = helperModeloFiscal;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.compGeracaoTitulos = compGeracaoTitulos;
    }

    /**
     * Defaults must come first: setDadosFiscais reads the nature of operation and criarTitulos
     * reads the situation. setMappedBy runs after title generation, so new titles also get linked
     * and pass through the title service. nrTotalItens counts items, not grades; three items give
     * 3.
     */
    Pedido beforeSave(final Pedido aux) {
        helperPedido.setDataPrevisaoSaida(aux, sharedData.getOpcoesFaturamento(aux.getEmpresa()));
        setCamposValoresPadraoSeVazios(aux);
        setDadosFiscais(aux);
        criarTitulos(aux);
        setMappedBy(aux);
        helperPedido.build(aux);
        helperPedido.setarNrSequencialItens();
        aux.setNrTotalItens((aux.getItemPedido().size()));
        return aux;
    }

    Pedido beforeSaveEntity(final Pedido aux) {
        // Defaults to recalculating values.
        return beforeSaveEntity(aux, true);
    }

    /**
     * Any ExceptionBase from these steps is rethrown as ExceptionRuntimeBase carrying the
     * formatted message, so callers see an unchecked exception.
     */
    Pedido beforeSaveEntity(final Pedido aux, final Boolean recalcularValores) {
        try {
            helperPedido.setDataPrevisaoSaida(aux, sharedData.getOpcoesFaturamento(aux.getEmpresa()));
            verificarTitulosECancelamento(aux);
            helperPedido.build(aux);
            helperPedido.setarEstoqueReserva(sharedData.getOpcoesFaturamento(aux.getEmpresa()));
            // A null flag counts as true, so only an explicit false skips apportioning and
            // recalculation. Apportioning runs before the totals are calculated.
            if (TMethods.isNull(recalcularValores) || recalcularValores) {
                new CompRateio().rateioValores(aux, sharedData.getOpcoesFaturamento(aux.getEmpresa()));
                helperPedido.calcularValoresPedido(sharedData.getOpcoesFaturamento(aux.getEmpresa()), sharedData.getOpcoesContabeisGrEmp(aux.getEmpresa()));
            }
            // An order with a sync serial or an NFC-e cash control is validated as a pre-sale; any
            // other order is validated as a normal order. Validation runs last, so it sees the
            // recalculated values.
            EnumValidacaoPedido enumValidacaoPedido = EnumValidacaoPedido.PEDIDO;
            if (TMethods.isStrWithData(aux.getSerialForSync()) || aux.getNfceControleCaixa() != null)
                enumValidacaoPedido = EnumValidacaoPedido.PRE_VENDA;

            compValidacaoLiberacaoPedido.validarPedido(sharedData.getOpcoesFaturamento(aux.getEmpresa()),
                    sharedData.getOpcoesFinanceiras(aux.getEmpresa()),
                    aux,
                    null, enumValidacaoPedido,
                    sharedData.getOpcoesFaturamento(aux.getEmpresa()).getConfValidacaoPedidos());
            return aux;
        } catch (ExceptionBase e) {
            throw new ExceptionRuntimeBase(e.getFormattedMessage(), e);
        }
    }

    /**
     * The first branch fires when the situation asks to cancel titles, or when there is no
     * title-generation setting and the first expedition has its own invoice. It removes all
     * payment entries and marks every grade as having no physical movement. Otherwise, for an
     * order that already has an identifier and whose situation says not to generate titles, it
     * keeps the payment entries and only empties their title lists.
     */
    private void verificarTitulosECancelamento(Pedido pedido) {
        if ((pedido.getSituacaoPedido() != null && TMethods.isAffirmative(pedido.getSituacaoPedido().getCancelarTitulos())) ||
                (pedido.getGeracaoTituloPedido() == null &&
                pedido.getExpedicao() != null && !pedido.getExpedicao().isEmpty() &&
                pedido.getExpedicao().get(0).getNotaFiscalPropria() != null)) {

            pedido.getInfPagamentoPedido().clear();
            pedido.getInfPagamentoPedido().addAll(new ArrayList<>());
            for (ItemPedido it : pedido.getItemPedido()) {
                for (GradeItemPedido g : it.getGradeItemPedido())
                    g.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
            }
        } else if (
                (pedido.getSituacaoPedido() != null &&
                        (ToolMethods.isAffirmative(pedido.getSituacaoPedido().getNaoGerarTitulosPedido())
                        || ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())))
                        && pedido.getIdentificador() != null && pedido.getInfPagamentoPedido() != null) {
            for (InfPagamentoPedido inf : pedido.getInfPagamentoPedido()) {
                if (inf.getTitulos() != null) {
                    inf.getTitulos().clear();
                }
            }
        }
    }

    /**
     * Assumes situacaoPedido is set, which beforeSave tries to ensure by filling defaults first.
     * Any of the three situation settings that suppress titles makes the method return without
     * touching payments.
     */
    private void criarTitulos(Pedido pedido) {
        if (TMethods.isAffirmative(pedido.getSituacaoPedido().getCancelarTitulos()) ||
                ToolMethods.isAffirmative(pedido.getSituacaoPedido().getNaoGerarTitulosPedido()) ||
                ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
            return;
        }

        // An order without payment entries gets one default entry built from the financial and
        // accounting options, so the loop below always has at least one entry.
        if (!TMethods.isWithData(pedido.getInfPagamentoPedido())) {
            pedido.getInfPagamentoPedido().add(compGeracaoTitulos.criarInfPagPadrao(pedido, sharedData.getOpcoesFinanceiras(pedido.getEmpresa()), sharedData.getOpcoesContabeisGrEmp(pedido.getEmpresa())));
        }
        CondicoesPagamento condicoes = null;
        // Each entry takes its card brand and payment means from its condition when they are
        // missing. Titles are generated only for entries that have none, so existing titles are
        // kept.
        for (InfPagamentoPedido infPagamentoPedido : pedido.getInfPagamentoPedido()) {
            if (infPagamentoPedido.getBandeiraCartaoNFe() == null && (infPagamentoPedido.getCondicoesPagamento() != null) && (infPagamentoPedido.getCondicoesPagamento().getMeioPagamento() != null)) {
                infPagamentoPedido.setBandeiraCartaoNFe(infPagamentoPedido.getCondicoesPagamento().getMeioPagamento().getBandeiraCartaoNFe());
            }
            if (infPagamentoPedido.getMeioPagamento() == null && (infPagamentoPedido.getCondicoesPagamento() != null)) {
                infPagamentoPedido.setMeioPagamento(infPagamentoPedido.getCondicoesPagamento().getMeioPagamento());
            }
            if (!TMethods.isWithData(infPagamentoPedido.getTitulos())) {
                try {
                    compGeracaoTitulos.gerarTitulos(infPagamentoPedido, pedido, sharedData.getOpcoesFinanceiras(pedido.getEmpresa()), sharedData.getOpcoesContabeisGrEmp(pedido.getEmpresa()));
                } catch (ExceptionTitulo | ExceptionInvalidData e) {
                    e.printStackTrace();
                }
            }
            // Holds the condition of the last entry only. With entries X(condition A) and Y(no
            // condition), it ends as null and the order is not filled from it.
            condicoes = infPagamentoPedido.getCondicoesPagamento();
        }
        if (pedido.getCondicoesPagamento() == null && condicoes != null) {
            pedido.setCondicoesPagamento(condicoes);
            pedido.setMeioPagamento(condicoes.getMeioPagamento());
        }
        // Covers an order that already had a condition but no payment means, a case the block
        // above skips.
        if (TMethods.isNull(pedido.getMeioPagamento()) && pedido.getCondicoesPagamento() != null) {
            pedido.setMeioPagamento(pedido.getCondicoesPagamento().getMeioPagamento());
        }
    }

    /**
     * Sets each child's reference to its parent throughout the order graph.
     */
    private void setMappedBy(Pedido aux) {
        if (aux.getItemPedido() != null) {
            for (ItemPedido it : aux.getItemPedido()) {
                it.setPedido(aux);
                if (it.getGradeItemPedido() != null) {
                    for (GradeItemPedido gr : it.getGradeItemPedido())
                        gr.setItemPedido(it);
                    //Caso exista iten com a quantidade vindar 0, excluir
                    it.getGradeItemPedido().removeIf(i -> !ToolMethods.isWithData(i.getQuantidade()));
                }
                if (it.getItemPedidoFiscal() != null) {
                    it.getItemPedidoFiscal().setItemPedido(it);
                }
            }
        }
        if (aux.getLiberacaoMTC() != null) {
            aux.getLiberacaoMTC().setPedido(aux);
        }
        if (aux.getLiberacaoPedidoPed() != null) {
            aux.getLiberacaoPedidoPed().setPedido(aux);
        }
        if (aux.getInfPagamentoPedido() != null) {
            for (InfPagamentoPedido inf : aux.getInfPagamentoPedido()) {
                inf.setPedido(aux);
                if (inf.getTitulos() != null) {
                    for (Titulo t : inf.getTitulos()) {
                        t.setInfPagamentoPedido(inf);
                        // The link to the payment entry is set before the title service's
                        // beforeSave, so that hook sees its parent.
                        serviceTitulo.beforeSave(t);
                    }
                }
            }
        }
        if (aux.getObservacoes() != null) {
            aux.getObservacoes().forEach(i -> i.setPedido(aux));
        }
    }

    /**
     * Replaces only null fields. Dates take the current time, while the nature of operation,
     * situation and currency come from the company's billing options, which may themselves be
     * null.
     */
    private void setCamposValoresPadraoSeVazios(Pedido aux) {
        if (aux.getDataCadastro() == null) {
            aux.setDataCadastro(new Date());
        }
        if (aux.getDataEmissao() == null) {
            aux.setDataEmissao(new Date());
        }
        if (aux.getDataPrevisaoSaida() == null) {
            aux.setDataPrevisaoSaida(new Date());
        }
        if (aux.getDataPrevisaoFat() == null) {
            aux.setDataPrevisaoFat(new Date());
        }
        if (aux.getDataCadastro() == null) {
            aux.setDataCadastro(new Date());
        }
        if (aux.getNaturezaOperacao() == null) {
            aux.setNaturezaOperacao(sharedData.getOpcoesFaturamento(aux.getEmpresa()).getNatPrefFaturamento());
        }

        if (aux.getSituacaoPedido() == null) {
            aux.setSituacaoPedido(sharedData.getOpcoesFaturamento(aux.getEmpresa()).getSituacaoPedidos());
        }
        if (aux.getMoeda() == null) {
            aux.setMoeda(sharedData.getOpcoesFaturamento(aux.getEmpresa()).getMoeda());
        }
    }

    /**
     * Per item: a conversion factor without data becomes 1.0. The fiscal model and CBS/IBS class
     * are resolved only when null, each in its own try, so a failure is logged and leaves that
     * field null. A missing grade list gets a default grade.
     */
    private void setDadosFiscais(Pedido aux) {
        for (ItemPedido itemPedido : aux.getItemPedido()) {
            if (!TMethods.isWithData(itemPedido.getFatorConversao())) {
                itemPedido.setFatorConversao(1.0);
            }
            if (itemPedido.getModeloFiscal() == null) {
                try {
                    // Uses a HelperPedido taken from Context, built with this order, rather than
                    // the injected field.
                    Context.get(HelperPedido.class)
                            .build(aux)
                            .setModeloFiscal(itemPedido, aux.getEmpresa(), aux.getUnidadeFatCliente(), aux.getNaturezaOperacao());
                } catch (Exception ex) {
                    TLogger.get(getClass()).error(ex);
                }
            }
            if (itemPedido.getParamTribCbsIbsClass() == null) {
                try {
                    // Runs after the fiscal model step, so it can use a model assigned just above.
                    // It also needs the nature of operation and its document model to be present.
                    ParamTribCbsIbsClass param = Context.get(ServiceParamTribCbsIbsImpl.class)
                            .getParametrizacaoNFe(aux.getDataEmissao(), aux.getEmpresa(), aux.getUnidadeFatCliente(), itemPedido.getProduto(),
                                    EnumConstModDocFiscal.get(aux.getNaturezaOperacao().getModeloDocFiscal().getCodigo()),
                                    itemPedido.getModeloFiscal(),
                                    EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(aux.getIndicadorPresencaConsumidor()));

                    itemPedido.setParamTribCbsIbsClass(param);
                } catch (Exception ex) {
                    TLogger.get(getClass()).error(ex);
                }
            }
            if (itemPedido.getGradeItemPedido() == null) {
                itemPedido.setGradeItemPedido(new LinkedList<>());
            }
            // The new grade comes from the product's first GradeCor and carries the item's total
            // quantity. If that quantity has no data, setMappedBy later removes the grade again.
            if (!TMethods.isWithData(itemPedido.getGradeItemPedido())) {
                GradeCor grade = serviceGradeCorImpl.getFirstGradeCor(itemPedido.getProduto());
                GradeItemPedido gradeItem = helperPedido.getNovaGrade(grade, aux.getEmpresa(), itemPedido.getQuantidadeTotal());
                itemPedido.getGradeItemPedido().add(gradeItem);
            }
        }
    }

}
