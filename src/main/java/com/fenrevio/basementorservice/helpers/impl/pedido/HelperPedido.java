/*
 * Prepares and adjusts sales orders (Pedido): it builds a new order with defaults taken from the
 * customer's billing data and from billing options, builds payment info, works out commission and
 * Suframa discount percentages, picks the fiscal model and CBS/IBS parameters per item, applies a
 * price analysis to an item DTO, and loads freight-formula variables into a map. Some methods work
 * on orders passed in. Others use the order held through build, so build must come before
 * setarNrSequencialItens, setarEstoqueReserva and calcularValoresPedido. The other helpers and the
 * value calculator are injected and used by delegation.
 */
package com.fenrevio.basementorservice.helpers.impl.pedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoDataTitulo;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.calculovalores.venda.CompCalcValoresVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedido;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.helpers.impl.endereco.HelperEndereco;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.ServiceTabelaCalculoFreteImpl;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete.impl.CalcFretePedidoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperPedido implements AbstractHelper<Pedido> {

    /**
     * Order set by build and returned by get. It is null until build runs, and
     * setarNrSequencialItens and calcularValoresPedido read it without a check.
     */
    private Pedido pedido;
    @Autowired
    private CompCalcValoresVenda compCalcVlrPedido;
    @Autowired
    HelperEndereco helperEndereco;
    @Autowired
    HelperCondicoesPagamento helperCondicoesPagamento;
    @Autowired
    HelperModeloFiscal helperModeloFiscal;

    @Override
    public Pedido get() {
        return pedido;
    }

    @Override
    public HelperPedido build(Pedido object) {
        this.pedido = object;
        return this;
    }

    /**
     * A distance already stored on the customer's person wins. Otherwise HelperEndereco measures
     * from the company's address to the delivery address, which falls back to the customer's own
     * address when endEntrega is null.
     */
    public Double getDistancia(Empresa empresa, UnidadeFatCliente unidade, Endereco endEntrega) throws ExceptionBase {
        if (endEntrega == null) {
            endEntrega = unidade.getPessoa().getEndereco();
        }
        if (ToolMethods.isWithData(unidade.getPessoa().getDistanciaKm())) {
            return unidade.getPessoa().getDistanciaKm();
        }

        return helperEndereco.build(empresa.getPessoa().getEndereco()).getDistancia(empresa, endEntrega);
    }

    /**
     * Each item's base is gross minus commercial discount, tax discount and, when enabled,
     * exempted ICMS. For example, an item with 100 gross, 10 discount, 5 tax discount and 5%
     * commission gives a base of 85 and a commission of 4.25. The order percentage is a weighted
     * average: adding an item with a base of 15 at 10% gives 5.75 over 100, so 5.75%.
     */
    public void calcularComissao(Pedido pedido, OpcoesFinanceiras opcoesFinanceiras) {
        Double valorComissao = 0.0;
        Double valorItensAbatendoDescontos = 0.0;
        for (ItemPedido it : pedido.getItemPedido()) {
            Double valorIcmsDesonerado = 0.0;
            // Exempted ICMS is subtracted only when the financial option holds 1. Otherwise it
            // stays 0.0 and does not change the base.
            if (opcoesFinanceiras.getDescontarIcmsDesoneradoComissao().equals((short) 1)) {
                valorIcmsDesonerado = it.getItemPedidoFiscal().getVrICMSDispensado();
            }
            valorComissao = valorComissao + ((it.getValorTotalBruto() - it.getValorDesconto() - it.getValorDescontoTrib() - valorIcmsDesonerado) * (it.getPercComissao() / 100));
            valorItensAbatendoDescontos = valorItensAbatendoDescontos + (it.getValorTotalBruto() - it.getValorDesconto() - it.getValorDescontoTrib() - valorIcmsDesonerado);
        }
        pedido.setTotalComissao(valorComissao);
        // Zero or negative totals give 0.0, which avoids dividing by a zero base.
        if (valorComissao > 0 && valorItensAbatendoDescontos > 0) {
            pedido.setPercComissao((valorComissao / valorItensAbatendoDescontos) * 100);
        } else {
            pedido.setPercComissao(0.0);
        }
    }

    /**
     * Tax discount as a percentage of gross minus commercial discount, rounded to 4 decimals. For
     * example, gross 200, discount 20 and tax discount 9 give 9*100/180 = 5.0. A null order, or
     * totals that are not positive, give 0.0.
     */
    public Double calcularPercDescontoSuframa(Pedido pedido) {
        if (pedido != null) {
            Double valorTotalBruto = 0.0;
            Double valorTotalDescTrib = 0.0;
            for (ItemPedido itemPedido : pedido.getItemPedido()) {
                valorTotalBruto = valorTotalBruto + (itemPedido.getValorTotalBruto() - itemPedido.getValorDesconto());
                valorTotalDescTrib = valorTotalDescTrib + itemPedido.getValorDescontoTrib();
            }

            if (valorTotalBruto > 0 && valorTotalDescTrib > 0) {
                return ToolFormatter.arrredondarNumero((valorTotalDescTrib * 100) / valorTotalBruto, 4);
            }

        }
        return 0.0;
    }

    /**
     * For a mutant condition, a fixed one uses its own installment string and ignores the one
     * passed in. A non-fixed one needs a non-empty string that passes the average-days check, or
     * it throws. For other conditions the string passed in is stored unchanged, even when it is
     * null.
     */
    public InfPagamentoPedido novoPagamento(CondicoesPagamento condicoesPagamento, String parcelas) throws ExceptionValidacaoDados {
        InfPagamentoPedido inf = new InfPagamentoPedido();
        if (TMethods.isAffirmative(condicoesPagamento.getCondMutante())) {
            if (TMethods.isAffirmative(condicoesPagamento.getMutanteFixa())) {
                parcelas = condicoesPagamento.getParcelasMutante();
            } else {
                if (parcelas == null || parcelas.isEmpty()) {
                    throw new ExceptionValidacaoDados("E.ERP.0104.002");
                }
                Boolean ret = helperCondicoesPagamento.validaNrDiasMedios(condicoesPagamento, parcelas);
                if (!ret) {
                    throw new ExceptionValidacaoDados("01-02-00735");
                }
            }
        }
        inf.setCondicoesPagamento(condicoesPagamento);
        inf.setParcelas(parcelas);
        // The payment means comes from the condition. The NF-e payment type is then taken from
        // that means only when both are present.
        if (inf.getCondicoesPagamento().getMeioPagamento() != null) {
            inf.setMeioPagamento(inf.getCondicoesPagamento().getMeioPagamento());
        } else {
            if (inf.getCondicoesPagamento() != null) {
                if (inf.getCondicoesPagamento().getMeioPagamento() != null) {
                    inf.setMeioPagamento(inf.getCondicoesPagamento().getMeioPagamento());
                }
            }
        }
        if (inf.getMeioPagamento() != null) {
            if (inf.getMeioPagamento().getTipoPagamentoNFe() != null) {
                inf.setTipoPagamentoNFe(inf.getMeioPagamento().getTipoPagamentoNFe());
            }
        }
        return inf;
    }

    /**
     * There is no customer unit, so the payment condition stays empty, and carrier and freight
     * type come from the options. The preferred nature and situation are read from
     * opcoesFaturamento, so it must not be null here.
     */
    public Pedido getNovoPedido(Representante representante, Empresa empresa, Usuario usuario, OpcoesFaturamento opcoesFaturamento, OpcoesFinanceiras opcoesFinanceiras) {
        return getNovoPedido(null, opcoesFaturamento.getNatPrefFaturamento(), opcoesFaturamento.getSituacaoPedidos(), representante, empresa, usuario, opcoesFaturamento);
    }

    /**
     * Every date is set to now, the order sequence starts at 1, and titles are generated from the
     * issue date. Values from the customer's billing data take priority over opcoesFaturamento,
     * which may be null.
     */
    public Pedido getNovoPedido(UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOperacao, SituacaoPedidos situacaoPedidos, Representante representante, Empresa empresa, Usuario usuario, OpcoesFaturamento opcoesFaturamento) {
        Pedido vo = new Pedido();
        vo.setDataCadastro(new Date());
        vo.setEmpresa(empresa);
        if (opcoesFaturamento != null) {
            vo.setIndicadorPresencaConsumidor(opcoesFaturamento.getIndicadorPresencaConsumidor());
            vo.setTipoIntermediadorComercial(opcoesFaturamento.getTipoIntermediadorComercial());
            vo.setMoeda(opcoesFaturamento.getMoeda());
        }
        vo.setUsuario(usuario);

        // The payment condition and its mutant installment string come only from the customer's
        // billing data.
        if (TMethods.isNotNull(unidadeFatCliente)) {
            vo.setCondicoesPagamento(unidadeFatCliente.getCliente().getFaturamento().getCondicaoPagamento());
            if (TMethods.isNotNull(vo.getCondicoesPagamento())) {
                vo.setCondPagMut(vo.getCondicoesPagamento().getParcelasMutante());
            }
        }
        if (vo.getCondicoesPagamento() != null) {
            vo.setMeioPagamento(vo.getCondicoesPagamento().getMeioPagamento());
        }
        vo.setRepresentante(representante);
        vo.setDataEmissao(new Date());
        vo.setDataPrevisaoFat(new Date());
        vo.setDataPrevisaoSaida(new Date());

        vo.setUnidadeFatCliente(unidadeFatCliente);
        // Carrier: the customer's carrier first, then the options' carrier, otherwise null.
        // Freight type below follows the same order.
        if (vo.getUnidadeFatCliente() != null
                && vo.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora() != null) {
            vo.setTransportador(vo.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());
        } else {
            vo.setTransportador(opcoesFaturamento != null ? opcoesFaturamento.getTransportador() : null);
        }
        if (vo.getUnidadeFatCliente() != null
                && vo.getUnidadeFatCliente().getCliente().getFaturamento().getTipoFrete() != null) {
            vo.setTipoFrete(vo.getUnidadeFatCliente().getCliente().getFaturamento().getTipoFrete());
        } else {
            vo.setTipoFrete(opcoesFaturamento != null ? opcoesFaturamento.getTipoFrete() : null);
        }

        vo.setNaturezaOperacao(naturezaOperacao);
        vo.setNrSequencialPedido(1);
        if (vo.getUnidadeFatCliente() != null) {
            vo.setTipoConsumidor(vo.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor());
        }
        vo.setTipoDataTitulo(EnumConstTipoDataTitulo.GERAR_TITULO_EMISSAO.getValue());
        vo.setSituacaoPedido(situacaoPedidos);
        return vo;
    }

    /**
     * Numbers items 1..n in list order and overwrites any earlier numbers. For example, after an
     * item is removed the rest become 1..n-1 again.
     */
    public void setarNrSequencialItens() {
        Integer count = 1;
        for (ItemPedido i : pedido.getItemPedido()) {
            i.setNrSequencial(count);
            count++;
        }
    }

    /**
     * With null options nothing changes. The reserve center is copied only when the order asks to
     * reserve stock and is cleared otherwise, so the order does not keep a center it no longer
     * uses.
     */
    public void setarEstoqueReserva(OpcoesFaturamento opFat) {
        if (opFat != null) {
            pedido.setModoReservaEstoque(opFat.getModoReservaEstoque());
            if (TMethods.isAffirmative(pedido.getReservarEstoque())) {
                pedido.setCentroEstoqueReserva(opFat.getCentroEstoqueReserva());
            } else {
                pedido.setCentroEstoqueReserva(null);
            }
        }
    }

    /**
     * Wraps the held order in InputCalcPedido and lets CompCalcValoresVenda recalculate its
     * values.
     */
    public void calcularValoresPedido(OpcoesFaturamento opcoes, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        compCalcVlrPedido.calcularValoresPedido(new InputCalcPedido(pedido), opcoes, opcoesContabeis);
    }

    /**
     * With throwExNotFound false, a failing item is skipped and keeps what it had, and the loop
     * goes on. With true, the first failure stops the loop, and items already handled stay
     * updated.
     */
    public void setModeloFiscal(List<ItemPedido> itemPedido, Empresa empresa, UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOp, boolean throwExNotFound) throws ExceptionBase {
        for (ItemPedido itemP : itemPedido) {
            try {
                setModeloFiscal(itemP, empresa, unidadeFatCliente, naturezaOp);
            } catch (ExceptionBase ex) {
                if (throwExNotFound) {
                    throw ex;
                }
            }
        }
    }

    public void setModeloFiscal(ItemPedido item, Pedido ped) throws ExceptionBase {
        setModeloFiscal(item, ped.getEmpresa(), ped.getUnidadeFatCliente(), ped.getNaturezaOperacao());
    }

    public ModeloFiscal getModeloFiscalItem(Produto produto, Empresa empresa, UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOp) throws ExceptionObjNotFound {
        return helperModeloFiscal.getFirst(produto, unidadeFatCliente, naturezaOp, empresa);
    }

    /**
     * The model is set on the item before the CBS/IBS lookup, because that lookup reads it back
     * from the item. The lookup uses the current date, the document model of the operation nature,
     * and a fixed non-presential presence indicator rather than the order's own indicator.
     */
    public void setModeloFiscal(ItemPedido itemPedido, Empresa empresa, UnidadeFatCliente unidadeFatCliente, NaturezaOperacao naturezaOp) throws ExceptionObjNotFound, ExceptionInvalidData {
        ModeloFiscal modeloFiscal = getModeloFiscalItem(itemPedido.getProduto(), empresa, unidadeFatCliente, naturezaOp);
        itemPedido.setModeloFiscal(modeloFiscal);
        itemPedido.setParamTribCbsIbsClass(Context.get(ServiceParamTribCbsIbsImpl.class)
                .getParametrizacaoNFe(
                        new Date(),
                        empresa,
                        unidadeFatCliente,
                        itemPedido.getProduto(),
                        EnumConstModDocFiscal.get(naturezaOp.getModeloDocFiscal().getCodigo()),
                        itemPedido.getModeloFiscal(),
                        EnumConstNFeIndicadorPresConsumidor.OPERACAO_NAO_PRESENCIAL_OUTROS
                )
        );
    }

    /**
     * New grade row dated now, holding the whole given quantity for that color grade.
     */
    public GradeItemPedido getNovaGrade(GradeCor grade, Empresa empresa, Double quantidadeTotal) {
        GradeItemPedido gradeItem = new GradeItemPedido();
        gradeItem.setDataMovimentacao(new Date());
        gradeItem.setEmpresa(empresa);
        gradeItem.setGradeCor(grade);
        gradeItem.setQuantidade(quantidadeTotal);
        return gradeItem;
    }

    /**
     * The time is kept when the option allows informing the exit hour. When it holds NAO, the date
     * is replaced by ToolDate.dataPrimHora of itself.
     */
    public void setDataPrevisaoSaida(Pedido vo, OpcoesFaturamento opcoesFaturamento) {
        if (ToolMethods.isEquals(opcoesFaturamento.getPermInformarHoraSaidaPedido(), EnumConstantsMentorSimNao.NAO.getValue())) {
            vo.setDataPrevisaoSaida(ToolDate.dataPrimHora(vo.getDataPrevisaoSaida()));
        }
    }

    /**
     * A null analysis leaves the DTO unchanged. A PCP total sets cost and unit price first, and a
     * chosen sub-analysis or scenario can then override the unit price. If neither a sub-analysis
     * nor a scenario is chosen it throws, and any PCP values already written stay on the DTO.
     */
    public void aplicarValorAnaliseCusto(Produto produto, DTOPedido.DTOItemPedido dto, AnalisePrVendaProd analise) throws ExceptionInvalidData {
        if (TMethods.isNull(analise)) {
            return;
        }
        if (TMethods.isNotNull(analise.getAnalisePrVendaPCPEnc())) {
            dto.setValorCusto(analise.getAnalisePrVendaPCPEnc().getValorTotal());
            dto.setValorUnitario(analise.getAnalisePrVendaPCPEnc().getValorTotal());
        }
        Optional<AnalisePrVendaProd> opt = analise.getAnalises().stream().filter(i -> TMethods.isAffirmative(i.getEscolhido())).findFirst();
        if (opt.isEmpty()) {
            Optional<AnalisePrVendaProdCen> optCen = analise.getCenarios().stream().filter(i -> TMethods.isAffirmative(i.getCenarioEscolhido())).findFirst();
            if (!optCen.isPresent()) {
                throw new ExceptionInvalidData("E.ERP.1511.013");
            }
            dto.setValorUnitario(optCen.get().getResultado());
        } else {
            AnalisePrVendaProd analiseEscolhida = opt.get();
            // A chosen analysis without a total or a positive quantity leaves the DTO's values
            // unchanged. For example, a total of 500 and a quantity of 20 give a unit price of 25.
            if (TMethods.isNotNull(analiseEscolhida.getValorTotal()) && TMethods.isNotNull(analiseEscolhida.getQuantidade()) && analiseEscolhida.getQuantidade() > 0) {
                dto.setValorUnitario(analiseEscolhida.getValorTotal() / analiseEscolhida.getQuantidade());
                dto.setValorTotal(analiseEscolhida.getValorTotal());
                dto.setValorTotalBruto(analiseEscolhida.getValorTotal());
                dto.setQuantidadeTotal(analiseEscolhida.getQuantidade());
                // When the item has grade rows, they are re-split so their sum matches the new
                // quantity.
                if (TMethods.isWithData(dto.getGradeItemPedido())) {
                    dto.getGradeItemPedido().getFirst().setQuantidade(dto.getQuantidadeTotal());
                    ratearQuantidade(produto, dto);
                }
            }
        }
        // The identifier and the analysis's string form are recorded in both branches that do not
        // throw.
        dto.setAnalisePrecoVendaIdentificador(analise.getIdentificador());
        dto.setAnalisePrecoVenda(analise + "");
    }

    // Distribui a quantidade total entre as grades do item; o resto vai para a primeira grade
    private void ratearQuantidade(Produto produto, DTOPedido.DTOItemPedido dto) {
        Double quantidade = dto.getQuantidadeTotal();
        int nrGrades = dto.getGradeItemPedido().size();
        // For a product that cannot be split, each grade gets the floor. For example, 10 over 3
        // grades gives 3 each with a remainder of 1, so the first grade gets 4. Otherwise each
        // gets quantity/n. It is called only when the grade list has data, so n is at least 1.
        Double quantidadePorGrade = TMethods.isAffirmative(produto.getQtdeNaoFracionada()) ? Math.floor(quantidade / nrGrades) : quantidade / nrGrades;
        Double resto = quantidade - (quantidadePorGrade * nrGrades);
        // Both branches set every row to the per-grade value. Only a non-zero remainder is then
        // added to the first row.
        if (!TMethods.isEquals(resto, 0.0)) {
            dto.getGradeItemPedido().forEach(i -> {
                i.setQuantidade(quantidadePorGrade);
            });
            dto.getGradeItemPedido().getFirst().setQuantidade(quantidadePorGrade + resto);
        } else {
            dto.getGradeItemPedido().forEach(i -> {
                i.setQuantidade(quantidadePorGrade);
            });
        }
    }

    /**
     * Adds the freight-formula variables of one order to values, under the names
     * SCompCalculoFreteBuilderImpl gives a formula (distancia, cubagem, pesoTotal, valorTotal,
     * valorTotalComImpostos, nrDiasMedios), summing with what earlier orders put in the same map,
     * so one map can carry a whole route as CalcFreteRotaPedidoImpl does: nrDiasMedios is the
     * truncated mean over the orders added so far (nrPedidos and somaNrDiasMedios keep the count
     * and the sum).
     */
    public void prepararVariaveisCalcFrete(Pedido pedido, HashMap values) {
        // A new freight calculator is built for each order, using the freight table service from
        // the Spring context.
        CalcFretePedidoImpl src = new CalcFretePedidoImpl(pedido, helperCondicoesPagamento,
                Context.get(ServiceTabelaCalculoFreteImpl.class));
        somarVariavelFrete(values, "distancia", src.getDistancia());
        somarVariavelFrete(values, "cubagem", src.getCubagem());
        somarVariavelFrete(values, "pesoTotal", src.getPesoTotal());
        somarVariavelFrete(values, "valorTotal", src.getValorTotal());
        somarVariavelFrete(values, "valorTotalComImpostos", src.getValorTotalImpostos());
        Integer dias = src.getNrDiasMedios();
        // Running count and sum of payment days. For example, a first order with 30 days gives 1,
        // 30 and a mean of 30. A second with 45 days gives 2, 75 and a mean of 37, because integer
        // division truncates. Null days still count the order but add 0.
        int nrPedidos = values.get("nrPedidos") == null ? 1 : ((Number) values.get("nrPedidos")).intValue() + 1;
        int somaDias = (values.get("somaNrDiasMedios") == null ? 0 : ((Number) values.get("somaNrDiasMedios")).intValue())
                + (dias == null ? 0 : dias);
        values.put("nrPedidos", nrPedidos);
        values.put("somaNrDiasMedios", somaDias);
        values.put("nrDiasMedios", somaDias / nrPedidos);
    }

    /**
     * Adds to any value already in the map and stores the result as a double. A null value adds
     * 0.0 but still creates the key.
     */
    private static void somarVariavelFrete(HashMap values, String nome, Double valor) {
        Object atual = values.get(nome);
        double soma = (atual == null ? 0.0 : ((Number) atual).doubleValue()) + (valor == null ? 0.0 : valor);
        values.put(nome, soma);
    }

}
