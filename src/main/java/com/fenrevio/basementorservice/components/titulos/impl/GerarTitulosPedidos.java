/*
 * Spring component that generates a customer order's receivable titles. It works in four steps. It
 * sums the order's financial items, net of the order's financial discount, and returns early when
 * that sum is zero. It adds a default payment entry when the order has none. For each entry, it
 * builds titles from the payment condition, replaces the entry's titles, creates management
 * accounting entries, and spreads the sales representative's commission base across the titles.
 * The pre-sale path also stores each entry's installment day offsets before regenerating.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.pedido.EnumConstGeracaoTitulosPreVendaPedido;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoDataTitulo;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementorservice.components.titulos.model.InfPagNF;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GerarTitulosPedidos extends BaseTitulo {

    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Unlike criarTitulos(Pedido, ...), this method first writes each entry's parcelas string from
     * the due dates of the titles it currently holds. The mutating-condition path then reads that
     * string.
     */
    public void gerarTitulosPedPreVenda(Pedido vo, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {

        // retornar a data base, a partir do tipo de data do titulo.
        Date dataBase = getDataBase(vo);

        // calcula o valor total do pedido dado o percentual de desconto financeiro informado no pedido
        InfPagNF inf = getValorTotal(vo);

        // se o valor do pedido for 0 -> não gerar titulos e sair do método
        if (inf.getValorTotal() == 0) {
            // The check uses an exact zero. An order whose items are all flagged as non-financial
            // therefore gets neither a default entry nor titles.
            return;
        }

        //verificar se foi criado alguma informação de pagamento, senão criar uma padrão
        if (vo.getInfPagamentoPedido().isEmpty()) {
            vo.getInfPagamentoPedido().add(criarInfPagamentoPadrao(vo, opcoesFinanceiras));
        }

        //setar a String de parcelas
        //setar a lista de titulos
        for (InfPagamentoPedido infPag : vo.getInfPagamentoPedido()) {
            // The offsets are measured from the base date. Titles due 30 and 60 days after it give
            // "30;60;", with a trailing separator.
            String parcelas = getParcelas(dataBase, infPag.getTitulos());
            //vincular parcelas
            infPag.setParcelas(parcelas);
            //criar títulos
            criarTitulos(infPag, vo, opcoesFinanceiras, opcoesContabeis);
        }

    }

    /**
     * Same flow as the pre-sale method, without the parcelas step. A mutating condition therefore
     * uses whatever parcelas string the entry already holds.
     */
    public void criarTitulos(Pedido vo, OpcoesFinanceiras op, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        // calcula o valor total do pedido dado o percentual de desconto financeiro informado no pedido
        InfPagNF inf = getValorTotal(vo);

        // se o valor do pedido for 0 -> não gerar titulos e sair do método
        if (inf.getValorTotal() == 0) {
            return;
        }

        //verificar se foi criado alguma informação de pagamento, senão criar uma padrão
        if (vo.getInfPagamentoPedido().isEmpty()) {
            vo.getInfPagamentoPedido().add(criarInfPagamentoPadrao(vo, op));
        }

        //setar a lista de titulos
        for (InfPagamentoPedido infPagamentoPedido : vo.getInfPagamentoPedido()) {
            criarTitulos(infPagamentoPedido, vo, op, opcoesContabeis);
        }
    }

    /**
     * Método para criar os títulos para um Pedido.
     *
     * @param vo
     * @param op
     * @throws ExceptionTitulo
     */
    public void criarTitulos(InfPagamentoPedido infPagamentoPedido, Pedido vo, OpcoesFinanceiras op, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        //Verifica se o pedido tem o flag de gerar os titulos, definido de acordo com a situação do pedido atual
        Short provisao = vo.getSituacaoPedido().getGerarFinanceiroNFCe();
        // The situation's flag is checked here. It is also passed as the provision argument to
        // both title builders.
        if (ToolMethods.isEquals(provisao, EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
            return;
        }
        // The entry's net value is used, not the order total, so each of several entries splits
        // only its own share.
        Double valorTotalNota = infPagamentoPedido.getValorLiquido();

        Date dataBase = vo.getDataPrevisaoSaida();
        // The emission date is used only when the title date type equals the emission value.
        // Otherwise, including when the type is null, the expected exit date is used.
        if (vo.getTipoDataTitulo() != null) {
            if (vo.getTipoDataTitulo() == EnumConstTipoDataTitulo.GERAR_TITULO_EMISSAO.value) {
                dataBase = vo.getDataEmissao();
            }
        }

        String obs = "Pedido: " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();

        List<Titulo> titulos = null;

        // Resolves the customer's chart account for the order's company.
        PlanoConta planoContaCliente = scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());

        // A mutating condition also receives the entry's stored parcelas string. The non-mutating
        // builder does not take it.
        if (ToolMethods.isAffirmative(infPagamentoPedido.getCondicoesPagamento().getCondMutante())) {
            titulos = getTitulosMutanteInternal(infPagamentoPedido.getCondicoesPagamento(), vo.getUnidadeFatCliente().getCliente().getPessoa(),
                    valorTotalNota, planoContaCliente, vo.getPercComissao(), infPagamentoPedido.getParcelas(), EnumConstPessoa.CLIENTE.getEnumId(), (short) 1, provisao, dataBase, obs,
                    vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(),
                    op, infPagamentoPedido.getMeioPagamento(),
                    vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        } else {
            titulos = getTitulosNaoMutanteInternal(infPagamentoPedido.getCondicoesPagamento(), vo.getUnidadeFatCliente().getCliente().getPessoa(),
                    valorTotalNota, planoContaCliente, vo.getPercComissao(), EnumConstPessoa.CLIENTE.getEnumId(), (short) 1, provisao, dataBase, obs,
                    vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(),
                    op, infPagamentoPedido.getMeioPagamento(),
                    vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        }

        //vincular titulo - infPagamento
        for (Titulo t : titulos) {
            t.setInfPagamentoPedido(infPagamentoPedido);
        }
        // When the list exists, its contents are replaced in place and the same collection
        // instance is kept. The new list is assigned only when none exists.
        if (infPagamentoPedido.getTitulos() != null) {
            infPagamentoPedido.getTitulos().clear();
            infPagamentoPedido.getTitulos().addAll(titulos);
        } else {
            infPagamentoPedido.setTitulos(titulos);
        }
        //gerar lancamento ctb gerencial
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(vo, titulos, op.getEmpresa());
        //calcular BC comissão representante
        calculaBCComissaoRepresentante(titulos, vo);
    }

    /**
     * Método para retornar o valor total dos itens de um pedido.
     *
     * @param itens
     * @param percDescFinance
     * @return
     */
    public HashMap getValorTotalItemPedido(List itens, double percDescFinance) {
        HashMap h = new HashMap();
        Double valor = 0d;
        Double valorIcmsSt = 0d;
        Double valorParaBCComissaoTitulo = 0d;
        for (Object o : itens) {
            ItemPedido i = (ItemPedido) o;
            if (i.getModeloFiscal().getGerarFinanceiro() == 1) {
                valor += i.getValorTotal() - (i.getValorTotal() * (percDescFinance / 100));
                valorParaBCComissaoTitulo += i.getValorTotal();
            }
        }
        h.put("valorTotal", valor);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorParaBCComissaoTitulo", valorParaBCComissaoTitulo);
        return h;
    }

    /**
     * Retorna o valor total e o ICMS ST para Geração dos Títulos
     *
     * @param vo
     * @return
     */
    public InfPagNF getValorTotal(Pedido vo) {
        Double valor = 0d;
        Double valorIcmsSt = 0d;

        // Items without a fiscal model are counted. Only items whose model flag is not 1 are
        // skipped.
        for (ItemPedido i : vo.getItemPedido()) {
            if ((i.getModeloFiscal() != null) && (i.getModeloFiscal().getGerarFinanceiro() != 1)) {
                continue;
            } else {
                valor += i.getValorTotal();
            }
        }

        // The discount applies once to the summed value. Items of 100 and 50 at 10% give 150 − 15
        // = 135. A null or non-positive percentage leaves the sum unchanged.
        if (vo.getPercDescFinanceiro() != null) {
            if (vo.getPercDescFinanceiro() > 0) {
                valor -= valor * (vo.getPercDescFinanceiro() / 100);
            }
        }

        InfPagNF i = new InfPagNF();
        i.setValorTotal(valor);
        i.setValorIcmsST(valorIcmsSt);
        return i;
    }

    public InfPagamentoPedido criarInfPagamentoPadrao(Pedido vo, OpcoesFinanceiras op) {
        InfPagamentoPedido i = new InfPagamentoPedido();
        i.setCondicoesPagamento(vo.getCondicoesPagamento());
        // The condition's own payment method takes precedence. The financial options' method is
        // used only when the condition or its method is null.
        if (
            (vo.getCondicoesPagamento() != null) &&
            (vo.getCondicoesPagamento().getMeioPagamento() != null)) {
            i.setMeioPagamento(vo.getCondicoesPagamento().getMeioPagamento());
        } else {
            i.setMeioPagamento(op.getMeioPagamento());
        }
        if (i.getMeioPagamento() != null) {
            i.setTipoPagamentoNFe(i.getMeioPagamento().getTipoPagamentoNFe());
        }
        i.setPedido(vo);
        // Added only to an order without entries, the default entry carries the order's whole value.
        i.setValor(getValorTotal(vo).getValorTotal());
        i.setValorLiquido(i.getValor());
        return i;
    }

    /**
     * The base is the total minus returned ICMS ST and retained tax. Entries that already have a
     * positive value keep it. The remaining balance is split evenly among zero-value entries, or
     * added to each positive entry when there are none. For example, a base of 300 with entries
     * [100, 0, 0] leaves 200 over 2, so each zero entry gets 100.
     */
    private void determinarValorInfPagamento(Pedido vo, InfPagNF i) {
        Double valorTotal = i.getValorTotal() - i.getValorIcmsSTDev() - i.getValorImpostoRetido();
        int cont = vo.getInfPagamentoPedido().size();

        int contValorMaiorZero = 0;
        double somaValorMaiorZero = 0;
        for (InfPagamentoPedido pag : vo.getInfPagamentoPedido()) {
            if (pag.getValor() > 0) {
                somaValorMaiorZero += pag.getValor();
                contValorMaiorZero++;
            }
        }
        valorTotal -= somaValorMaiorZero;
        cont -= contValorMaiorZero;
        for (InfPagamentoPedido pag : vo.getInfPagamentoPedido()) {
            if ((pag.getValor() == 0) && (cont > 0)) {
                pag.setValor(valorTotal / cont);
            }
            if ((pag.getValor() > 0) && (cont == 0)) {
                pag.setValor(pag.getValor() + valorTotal);
            }
        }
    }

    /**
     * Existing representative links are cleared on every title first. Regenerated titles therefore
     * carry none, even when the operation nature generates no commission.
     */
    private void calculaBCComissaoRepresentante(List titulos, Pedido vo) {
        for (int i = 0; i < titulos.size(); i++) {
            Titulo t = (Titulo) titulos.get(i);
            if (t.getRepresentantes() != null) {
                t.getRepresentantes().clear();
            }
        }
        if ((vo.getNaturezaOperacao().getGerarComissaoRep() != null) && (vo.getNaturezaOperacao().getGerarComissaoRep() == 1)) {
            Integer numParcelas = titulos.size();
            Double valorAcumulado = 0d;
            HashMap h = getPercentualComissaoItensNota(vo);
            Double vrTotal = (Double) h.get("vrTotal");
            Double valorPedido = getValorTotal(vo).getValorTotal();
            if ((numParcelas > 0) && (valorPedido > 0)) {
                // The item base is scaled by this entry's share of the order. A base of 1000, an
                // entry net value of 400, and an order total of 800 give 500.
                vrTotal = vrTotal * ((Titulo) titulos.get(0)).getInfPagamentoPedido().getValorLiquido() / valorPedido;
            }
            Double percComissao = (Double) h.get("percComissao");
            Representante representante = (Representante) h.get("representante");

            // The per-title share is rounded to 2 decimals. The divisor falls back to 1 for an
            // empty list to avoid dividing by zero.
            Double valorRateioBC = arrredondarNumero((vrTotal / (numParcelas > 0 ? numParcelas : 1)), 2);

            // The return happens after clearing, so an order without a representative leaves its
            // titles with no commission links.
            if (representante == null) {
                return;
            }

            for (int i = 0; i < titulos.size(); i++) {
                valorAcumulado += valorRateioBC;
                // The last title absorbs the rounding remainder. A base of 100 over 3 titles gives
                // 33.33, 33.33, then 33.33 + (100 − 99.99) = 33.34.
                if (i == titulos.size() - 1) {
                    Titulo t = (Titulo) titulos.get(i);
                    Double percMinoracaoComissao = getPercentualMinoracaoComissao(vo.getCondicoesPagamento());
                    t.getRepresentantes().addAll(getTituloRepresentante(representante, t, percComissao,
                            arrredondarNumero((valorRateioBC + (vrTotal - valorAcumulado)), 2), percMinoracaoComissao));
                } else {
                    Titulo t = (Titulo) titulos.get(i);
                    Double percMinoracaoComissao = getPercentualMinoracaoComissao(vo.getCondicoesPagamento());
                    t.getRepresentantes().addAll(getTituloRepresentante(representante, t, percComissao, valorRateioBC, percMinoracaoComissao));
                }
            }
        }
    }

    private HashMap getPercentualComissaoItensNota(Pedido vo) {
        Double valorTotalComissao = 0d;
        Double valorTotalItens = 0d;
        Double percComissao = 0d;
        Representante rep = null;
        for (ItemPedido i : vo.getItemPedido()) {
            // The commission base leaves out insurance, accessory expenses and freight. Every item
            // is included, whatever its financial-generation flag.
            Double valor = i.getValorTotal() - i.getValorSeguro() - i.getValorDespesaAcessoria() - i.getValorFrete();
            valorTotalComissao += arrredondarNumero(((valor) * i.getPercComissao()) / 100, 4);
            valorTotalItens += valor;
            // The representative comes from the order, not the item. It stays null when the order
            // has no items.
            rep = vo.getRepresentante();
        }

        // Gives the weighted average rate, rounded to 4 places. Items of 100 at 5% and 300 at 2%
        // give (5 + 6) × 100 / 400 = 2.75.
        percComissao = arrredondarNumero(valorTotalComissao * 100 / valorTotalItens, 4);

        HashMap h = new HashMap();
        h.put("percComissao", percComissao);
        h.put("vrTotal", valorTotalItens);
        h.put("representante", rep);

        return h;
    }

    /**
     * Returns a list holding at most one link. It is empty when the resulting base value is not
     * positive.
     */
    private List<TituloRepresentante> getTituloRepresentante(Representante representante, Titulo titulo, Double percentual, Double vrBaseCalculoPercentual, Double percMinoracao) {
        List<TituloRepresentante> lista = new ArrayList<>();
        TituloRepresentante t = new TituloRepresentante();
        t.setRepresentante(representante);
        t.setTitulo(titulo);
        if ((percentual != null) && (percentual > 0)) {
            t.setPercComissao(percentual);
        }
        if ((vrBaseCalculoPercentual != null) && (vrBaseCalculoPercentual > 0)) {
            // The reduction is taken off the base. A base of 200 with a 10% reduction loses 20 and
            // becomes 180. percMinoracao comes from getPercentualMinoracaoComissao, which never
            // returns null.
            if (percMinoracao > 0) {
                Double valorMinoracao = ToolFormatter.arrredondarNumero((vrBaseCalculoPercentual * percMinoracao) / 100, 2);
                vrBaseCalculoPercentual = vrBaseCalculoPercentual - valorMinoracao;
            }
            if (vrBaseCalculoPercentual > 0) {
                t.setVrBCComissao(vrBaseCalculoPercentual);
            }
        }
        if (t.getVrBCComissao() > 0) {
            lista.add(t);
        }
        return lista;
    }

    private String getParcelas(Date dataBase, List<Titulo> titulos) {
        StringBuilder sb = new StringBuilder();
        for (Titulo titulo : titulos) {
            Date aux = titulo.getDataVencimento();
            sb.append(ToolDate.difBetweenDatesInDays(dataBase, aux));
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Type 0 uses the emission date. Null or any other type falls back to the expected exit date.
     */
    private Date getDataBase(Pedido pedido) {

        //Se é data baseada na data de emissao
        if (ToolMethods.isEquals(pedido.getTipoDataTitulo(), EnumConstTipoDataTitulo.GERAR_TITULO_EMISSAO.getValue())) {
            return pedido.getDataEmissao();
        }

        //Na dúvida retorna a data de previsao de saida
        return pedido.getDataPrevisaoSaida();
    }

    /**
     * A null condition or a null reduction both yield 0, so callers can compare with > 0 directly.
     */
    private Double getPercentualMinoracaoComissao(CondicoesPagamento c) {
        if (c == null) {
            return 0d;
        }
        if ((c.getMinoracaoComissao()) != null) {
            return c.getMinoracaoComissao();
        }
        return 0.0d;
    }

}
