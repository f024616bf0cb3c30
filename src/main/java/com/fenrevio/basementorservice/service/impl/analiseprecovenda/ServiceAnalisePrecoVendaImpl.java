/*
 * Calculates sale-price analyses for products. Each scenario of an analysis is evaluated with the
 * expression evaluator over a map of context objects and named numeric variables. Evaluation
 * results and intermediate tokens are written back into the scenario's own variable list. The list
 * entry point first makes sure each price-table product has an analysis with one scenario per
 * pattern, and marks a chosen scenario. It then calculates that analysis. buildMap queries stock
 * and production-cost services only when a formula in the scenario names the matching token, so
 * unused values cost no lookups.
 */
package com.fenrevio.basementorservice.service.impl.analiseprecovenda;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpAnaCusto;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpCapProdutiva;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstTipoPesq;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCenVar;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdTab;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdValor;
import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBasePadAnaPr;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos.ExceptionEngProdutos;
import com.fenrevio.basementorservice.components.analiseprecovenda.CompAnalisePrecoVenda;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.service.impl.buildcustoprodlinhaprod.ServiceBuildCustoProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.constants.EnumConstAvaliacaoExpTpToken;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnalisePrecoVendaImpl {

    /**
     * Used only to create a new analysis when a price-table product arrives without one.
     */
    @Autowired
    CompAnalisePrecoVenda compAnalisePrecoVenda;

    /**
     * Calculates every scenario in list order. Each scenario is changed in place, and the same
     * analysis instance passed in is returned.
     */
    public AnalisePrVendaProd calcular(
            AnalisePrVendaProd vo,
            Empresa emp,
            OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento,
            OpcoesVendas opVendas,
            OpcoesPCP opcoesPCP
    ) throws ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        for (AnalisePrVendaProdCen cenario : vo.getCenarios()) {
            calcularCenario(vo, cenario, emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP);
        }
        return vo;
    }

    /**
     * Returns the same list it received, with each product's analysis created or updated and then
     * calculated.
     */
    public List calcular(
            List<TabelaPrecoBasePadAnaPr> itensTabPreco,
            List<TabelaPrecoBaseProduto> produtosTabPreco,
            Empresa emp,
            OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento,
            OpcoesVendas opVendas,
            Double toleranciaAbaixo,
            Double toleranciaAcima,
            boolean atualizarParametros, OpcoesPCP opcoesPCP
    ) throws ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        List<TabelaPrecoBaseProduto> itensTab = produtosTabPreco;
        for (TabelaPrecoBaseProduto tp : itensTab) {
            // Must run before the calculation below: it may create the analysis and its scenarios,
            // which the next call reads through getAnalisePrecoVendaProd().
            analisarCriarItem(tp, itensTabPreco, emp, toleranciaAbaixo, toleranciaAcima, atualizarParametros);
            calcular(tp.getAnalisePrecoVendaProd(), emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP);
        }
        return produtosTabPreco;
    }

    /**
     * The variable map is built before either branch, so both modes see the same inputs. A
     * scenario with informarManual set, but no table or no table variable with an expression,
     * changes nothing. The same holds for a non-manual scenario without an expression.
     */
    public void calcularCenario(
            AnalisePrVendaProd vo,
            AnalisePrVendaProdCen cenario,
            Empresa emp,
            OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento,
            OpcoesVendas opVendas,
            OpcoesPCP opcoesPCP
    ) throws ExceptionAvaliadorExpressoes, ExceptionEngProdutos {
        Map values = buildMap(vo, cenario, emp, opFinanceiras, opFaturamento, opVendas, opcoesPCP);
        // In manual mode the scenario's own result is left alone. The computed value goes into a
        // scenario variable instead.
        if (TMethods.isAffirmative(cenario.getInformarManual())) {
            if (TMethods.isNotNull(cenario.getAnalisePrVendaProdTab())) {
                // Only the first table variable that carries an expression is evaluated; any later
                // ones are ignored.
                Optional<AnalisePrVendaProdValor> found = cenario.getAnalisePrVendaProdTab().getTabelaVariaveis().stream()
                        .filter(i -> i.getAvalExpressoesAnaVenda() != null)
                        .findFirst();
                if (found.isPresent()) {
                    AnalisePrVendaProdValor ana = found.get();
                    DTOResultCalcExpressoes result = CompAvaliadorExpressoes.processAndValidateValue(found.get().getAvalExpressoesAnaVenda(), values);
                    // Infinite or NaN results become 0.0, so the value written back is always
                    // finite.
                    if (result.getResultado().isInfinite() || result.getResultado().isNaN()) {
                        result.setResultado(0.0);
                    }
                    // Intermediate tokens produced during evaluation are recorded as scenario
                    // variables. A variable already present with the same description keeps its
                    // current value.
                    result.getPreExpressoes().forEach(i -> {
                        setOrAddVar(cenario, i);
                    });
                    // The table entry's key names the variable that receives the result. Its table
                    // value is used only if the variable must be created, and is overwritten by
                    // the result right after.
                    AnalisePrVendaProdCenVar var = setOrAddVar(cenario, ana.getChave(), ana.getValor(), EnumConstAvaliacaoExpTpToken.CONSTANTE_AVALIACAO);
                    if (var != null) {
                        var.setValor(result.getResultado());
                    }
                }
            }
        } else if (TMethods.isNotNull(cenario.getAvaliadorExpressoes())) {
            DTOResultCalcExpressoes result = CompAvaliadorExpressoes.processAndValidateValue(cenario.getAvaliadorExpressoes(), values);
            if (result.getResultado().isInfinite() || result.getResultado().isNaN()) {
                result.setResultado(0.0);
            }
            cenario.setResultado(result.getResultado());
            result.getPreExpressoes().forEach(i -> {
                setOrAddVar(cenario, i);
            });
        }
    }

    /**
     * Forwards a token's key, value and type to the lookup-or-create overload.
     */
    private AnalisePrVendaProdCenVar setOrAddVar(AnalisePrVendaProdCen cenario, DTOResultCalcExpressoes.DTOToken token) {
        return setOrAddVar(cenario, token.getChave(), token.getValor(), token.getTipo());
    }

    /**
     * Looks up a variable by description and creates it only when absent. An existing variable is
     * returned unchanged, so callers that need a new value must set it themselves. Returns null
     * when the scenario or its variable list is null.
     */
    private AnalisePrVendaProdCenVar setOrAddVar(AnalisePrVendaProdCen cenario, String chave, Double valor, EnumConstAvaliacaoExpTpToken tipo) {
        if (cenario != null && cenario.getVariaveis() != null) {
            AnalisePrVendaProdCenVar var = null;
            // Matching uses TMethods.isEquals on the description, and the first match wins when
            // descriptions repeat.
            Optional<AnalisePrVendaProdCenVar> found = cenario.getVariaveis().stream().filter(i -> TMethods.isEquals(i.getDescricao(), chave)).findFirst();
            if (found.isPresent()) {
                var = found.get();
            }
            if (var == null) {
                var = new AnalisePrVendaProdCenVar();
                var.setDescricao(chave);
                var.setAnalisePrVendaProdCen(cenario);
                var.setValor(valor);
                var.setTipo(tipo.getValue());
                cenario.getVariaveis().add(var);
            }
            return var;
        }
        return null;
    }

    /**
     * Context objects are keyed by their class's canonical name, and numeric variables by their
     * key or description. Table variables are put first and scenario variables after them, so a
     * scenario variable wins when both share a key.
     */
    private Map buildMap(
            AnalisePrVendaProd vo,
            AnalisePrVendaProdCen cenario,
            Empresa emp,
            OpcoesFinanceiras opFinanceiras,
            OpcoesFaturamento opFaturamento,
            OpcoesVendas opVendas,
            OpcoesPCP opcoesPCP
    ) throws ExceptionEngProdutos {
        Map h = new HashMap();
        // The product entry is added only when present. The other context entries are put even
        // when their value is null.
        if (cenario.getAnalisePrVendaProd().getProduto() != null) {
            h.put(Produto.class.getCanonicalName(), cenario.getAnalisePrVendaProd().getProduto());
        }
        h.put(Empresa.class.getCanonicalName(), emp);
        h.put(OpcoesFinanceiras.class.getCanonicalName(), opFinanceiras);
        h.put(TabelaPrecoBaseProduto.class.getCanonicalName(), cenario.getAnalisePrVendaProd().getTabelaPrecoBaseProduto());
        h.put(PreTabelaPrecoBaseProduto.class.getCanonicalName(), cenario.getAnalisePrVendaProd().getPreTabelaPrecoBaseProduto());
        h.put(OpcoesFaturamento.class.getCanonicalName(), opFaturamento);
        h.put(OpcoesVendas.class.getCanonicalName(), opVendas);
        h.put(OpcoesPCP.class.getCanonicalName(), opcoesPCP);
        h.put(AnalisePrVendaProdTab.class.getCanonicalName(), cenario.getAnalisePrVendaProdTab());
        if (cenario.getAnalisePrVendaProdTab() != null) {
            for (AnalisePrVendaProdValor tab : cenario.getAnalisePrVendaProdTab().getTabelaVariaveis()) {
                h.put(tab.getChave(), tab.getValor());
            }
        }
        if (cenario.getVariaveis() != null) {
            for (AnalisePrVendaProdCenVar tab : cenario.getVariaveis()) {
                h.put(tab.getDescricao(), tab.getValor());
            }
        }
        // getAllTokens returns a fresh ArrayList, so adding the tokens of each table variable's
        // expression is safe here. They are added only in manual mode, because only then are those
        // expressions evaluated.
        List<StringToken> tokens = getAllTokens(cenario.getAvaliadorExpressoes());
        if (TMethods.isAffirmative(cenario.getInformarManual()) && cenario.getAnalisePrVendaProdTab() != null) {
            for (AnalisePrVendaProdValor tab : cenario.getAnalisePrVendaProdTab().getTabelaVariaveis()) {
                tokens.addAll(getAllTokens(tab.getAvalExpressoesAnaVenda()));
            }
        }
        if (contains(tokens, "preco_medio_prod") && cenario.getAnalisePrVendaProd().getProduto() != null) {
            h.put("preco_medio_prod", getCustoMedioProd(cenario.getAnalisePrVendaProd().getProduto(), emp));
        }
        if (contains(tokens, "preco_medio_prod") && cenario.getAnalisePrVendaProd().getProduto() != null) {
            h.put("preco_medio_prod", getUltPrecoCustoCompra(cenario.getAnalisePrVendaProd().getProduto(), emp));
            h.put("preco_medio_prod", getUltPrecoCustoCompra(cenario.getAnalisePrVendaProd().getProduto(), emp));
        }
        // Either cost token triggers a single cost calculation, which fills both keys at once.
        if ((contains(tokens, "custo_pcp_linha_prod_prod_pr_medio")
                || contains(tokens, "custo_pcp_linha_prod_prod_ult_custo"))
                && cenario.getAnalisePrVendaProd().getProduto() != null) {
            putValoresCustoLinhaProd(cenario.getAnalisePrVendaProd().getProduto(), emp, opcoesPCP, h);
        }
        // Needs both the token and an existing PCP summary on the analysis; otherwise the key
        // stays absent from the map.
        if (contains(tokens, "valor_custo_pcp_analise") && vo.getAnalisePrVendaPCPEnc() != null) {
            h.put("valor_custo_pcp_analise", vo.getAnalisePrVendaPCPEnc().getValorTotal());
        }
        // Always present, so formulas can reference it. It is 0.0 unless the scenario is manual,
        // and then it carries the scenario's previously stored result.
        h.put("valor_venda_inf_cenario_manual", 0.0);
        if (TMethods.isAffirmative(cenario.getInformarManual())) {
            h.put("valor_venda_inf_cenario_manual", cenario.getResultado());
        }
        return h;
    }

    /**
     * Average price from the stock balance service, taken as of the current moment.
     */
    private Object getCustoMedioProd(Produto produto, Empresa empresa) {
        ServiceSaldoEstoqueImpl service = Context.get(ServiceSaldoEstoqueImpl.class);
        return service.findPrecoMedioIdProduto(produto.getIdentificador(), empresa.getIdentificador(), new Date());
    }

    /**
     * Last purchase cost as reported by the stock component for this product and company.
     */
    private Object getUltPrecoCustoCompra(Produto produto, Empresa empresa) {
        CompEstoque compEstoque = Context.get(CompEstoque.class);
        return compEstoque.getUltimoCusto(produto, empresa);
    }

    /**
     * New analyses always receive the tolerances. Existing ones receive them only when
     * atualizarParametros is true. Each pattern adds a scenario unless one already has an equal
     * expression and an equal variable table.
     */
    private void analisarCriarItem(TabelaPrecoBaseProduto tp, List<TabelaPrecoBasePadAnaPr> padroes, Empresa empresa, Double toleranciaAbaixo, Double toleranciaAcima, boolean atualizarParametros) {
        AnalisePrVendaProd pr = tp.getAnalisePrecoVendaProd();
        boolean isNew = false;
        if (pr == null) {
            pr = compAnalisePrecoVenda.novaAnalise(empresa, tp.getProduto(), false);
            pr.setTabelaPrecoBaseProduto(tp);
            tp.setAnalisePrecoVendaProd(pr);
            isNew = true;
        }
        if (isNew || atualizarParametros) {
            pr.setToleranciaPrecoAbaixo(toleranciaAbaixo);
            pr.setToleranciaPrecoAcima(toleranciaAcima);
        }
        // A separate variable is needed because pr is reassigned above, and Java lambdas may only
        // capture effectively final locals.
        AnalisePrVendaProd temp = pr;
        padroes.forEach(i -> {
            Optional<AnalisePrVendaProdCen> found = temp.getCenarios().stream().filter(cen -> Objects.equals(cen.getAvaliadorExpressoes(), i.getAvaliadorExpressoes())
                    && Objects.equals(cen.getAnalisePrVendaProdTab(), i.getTabelaVariaveis())).findFirst();
            if (!found.isPresent()) {
                AnalisePrVendaProdCen cen = new AnalisePrVendaProdCen();
                cen.setAnalisePrVendaProd(temp);
                cen.setAnalisePrVendaProdTab(i.getTabelaVariaveis());
                cen.setAvaliadorExpressoes(i.getAvaliadorExpressoes());
                cen.setDescricao(i.getDescricao());
                temp.getCenarios().add(cen);
            }
        });
        // The chosen scenario is looked up after the new scenarios are added. The suggested
        // pattern is the first one flagged with 1.
        Optional<AnalisePrVendaProdCen> cenarioEsc = temp.getCenarios().stream()
                .filter(i -> i.getCenarioEscolhido().shortValue() == 1)
                .findFirst();
        Optional<TabelaPrecoBasePadAnaPr> padraoSug = padroes.stream()
                .filter(i -> i.getSugerido().shortValue() == 1)
                .findFirst();
        // Marks only the first scenario whose expression equals the suggested pattern's. This
        // happens when nothing was chosen yet, or when parameters are being refreshed.
        for (AnalisePrVendaProdCen cenario : pr.getCenarios()) {
            if ((!cenarioEsc.isPresent() || atualizarParametros) && padraoSug.isPresent()
                    && cenario.getAvaliadorExpressoes().equals(padraoSug.get().getAvaliadorExpressoes())) {
                cenario.setCenarioEscolhido((short) 1);
                break;
            }
        }
    }

    private void putValoresCustoLinhaProd(Produto produto, Empresa emp, OpcoesPCP opcoesPCP, Map h) throws ExceptionEngProdutos {
        ServiceBuildCustoProdLinhaProdImpl service = ConfApplicationContext.getBean(ServiceBuildCustoProdLinhaProdImpl.class);
        // The product identifier is passed as both ends of the search range, so only this product
        // is costed.
        List<VOEngenhariaProdutos> dados = service.calcularEngenhariaProdutos(
                new java.util.Date(),
                new java.util.Date(), new java.util.Date(),
                1.0, 999,
                EnumConstCustoPcpTpAnaCusto.ANALISAR_POR_CELULA,
                null,
                EnumConstTipoPesq.PRODUTO, produto.getIdentificador(), produto.getIdentificador(),
                null,
                EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.SIM,
                EnumConstCustoPcpTpCapProdutiva.TP_ANAL_CAP_PROD_ROTEIRO_PROD,
                null,
                emp,
                100.0,
                EnumConstantsMentorSimNao.NAO,
                0L, 999L,
                EnumConstantsMentorSimNao.NAO, 0L, 999L,
                EnumConstantsMentorSimNao.SIM
        );
        // With no engineering data, both cost keys are set to 0.0 so formulas still find them.
        // Otherwise the values come from the first returned record.
        if (dados.isEmpty()) {
            h.put("custo_pcp_linha_prod_prod_pr_medio", 0.0);
            h.put("custo_pcp_linha_prod_prod_ult_custo", 0.0);
        } else {
            h.put("custo_pcp_linha_prod_prod_ult_custo", dados.get(0).getTotalGeralUltPrecoCusto());
            h.put("custo_pcp_linha_prod_prod_pr_medio", dados.get(0).getTotalGeralUltPrecoMedio());
        }
    }

    /**
     * Gathers replace tokens from each formula's application condition and from the formula
     * itself. The HashSet drops duplicates as StringToken's equality defines them. A null
     * evaluator yields an empty list.
     */
    private List<StringToken> getAllTokens(AvaliadorExpressoes avaliadorExpressoes) {
        HashSet s = new HashSet();
        if (TMethods.isNotNull(avaliadorExpressoes)) {
            for (AvaliadorExpFormulas formula : avaliadorExpressoes.getFormulas()) {
                s.addAll(ToolString.getReplaceTokens(formula.getCondAplicacao()));
                s.addAll(ToolString.getReplaceTokens(formula.getFormula()));
            }
        }
        return new ArrayList(s);
    }

    /**
     * Matches token keys case-insensitively, so "PRECO_MEDIO_PROD" in a formula counts as
     * "preco_medio_prod".
     */
    private boolean contains(List<StringToken> tokens, String token) {
        Optional opt = tokens.stream().filter(i -> i.getChave().equalsIgnoreCase(token)).findAny();
        return opt.isPresent();
    }

}
