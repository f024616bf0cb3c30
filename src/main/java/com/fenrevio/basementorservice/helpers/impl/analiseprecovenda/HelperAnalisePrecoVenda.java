/*
 * Builds and recalculates a product sales price analysis and its production (PCP) cost breakdown.
 * It deep-clones analysis graphs and re-links their parent references, and it creates cell,
 * material and function items with default values. It recomputes each productive cell's hours and
 * cost, and totals material, function, other and cell costs and weights into the PCP part. It also
 * takes the analysis total from the one chosen scenario and builds chart DTOs. The flow runs in
 * order: processarFormulacaoFases fills cells and materials, the totalizing methods then write the
 * totals, and buildGraficos reads those stored totals, so it must run after them.
 */
package com.fenrevio.basementorservice.helpers.impl.analiseprecovenda;

import com.fenrevio.basementor.constants.enums.analisecusto.EnumConstTipoCusto;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelFunEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelOutrosEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCenVar;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdEnc;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.FormulacaoFases;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemFormFasesProdutivas;
import com.fenrevio.basementor.model.vo.ItemFormulacaoFases;
import com.fenrevio.basementor.model.vo.ItemKitProd;
import com.fenrevio.basementor.model.vo.KitProdutos;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.analiseprecovenda.SCompAnalisePrVendaProd;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOAnalisePrVendaProd;
import com.fenrevio.touchvomodel.vo.analiseprvendaprod.web.DTOGraficoAnalisePrVendaCen;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperAnalisePrecoVenda implements AbstractHelper<AnalisePrVendaProd> {

    /**
     * Analysis stored by build and returned by get; no other method of this helper reads or writes
     * it.
     */
    private AnalisePrVendaProd analisePrVendaProd;
    /**
     * Injected service, used only in processarFormulacaoFases to look up each generated material's
     * unit value.
     */
    @Autowired
    private SCompAnalisePrVendaProd scomp;

    public HelperAnalisePrecoVenda() {
    }

    @Override
    public HelperAnalisePrecoVenda build(AnalisePrVendaProd agenciaValores) {
        this.analisePrVendaProd = agenciaValores;
        return this;
    }

    @Override
    public AnalisePrVendaProd get() {
        return analisePrVendaProd;
    }



    /**
     * Returns null for null input. After ToolClone.cloneEntity, it walks the copy and sets every
     * parent field on the copy's objects. Scenarios and their variables point to the cloned
     * analysis and scenario. PCP cells point to the cloned PCP part, and their function, material
     * and other items point to their cloned cell. When there is no PCP part, only the scenario
     * links are set.
     */
    public AnalisePrVendaProd cloneIt(AnalisePrVendaProd ana) throws ExceptionReflection {
        if (ana == null) {
            return null;
        }
        AnalisePrVendaProd n = ToolClone.cloneEntity(ana);
        for (AnalisePrVendaProdCen cenario : n.getCenarios()) {
            cenario.setAnalisePrVendaProd(n);
            for (AnalisePrVendaProdCenVar v : cenario.getVariaveis()) {
                v.setAnalisePrVendaProdCen(cenario);
            }
        }
        // Early exit, because the cell loops below read the PCP part's lists.
        if (n.getAnalisePrVendaPCPEnc() == null) {
            return n;
        }
        AnalisePrVendaProdEnc anaEnc = n.getAnalisePrVendaPCPEnc();
        for (AnalisePrVendaProdCelEnc a : anaEnc.getItensCelulaAnalPreco()) {
            a.setAnalisePrVendaProdPCPEnc(anaEnc);
            for (AnalisePrVendaProdCelFunEnc itemFunCelula : a.getItemFunCelulas()) {
                itemFunCelula.setAnalisePrVendaProdCelPCPEnc(a);
            }
            for (AnalisePrVendaProdCelMatEnc itemMatCelula : a.getItemMatCelulas()) {
                itemMatCelula.setAnalisePrVendaProdCelPCPEnc(a);
            }
            for (AnalisePrVendaProdCelOutrosEnc itemOutros : a.getItemOutros()) {
                itemOutros.setAnalisePrVendaProdCelPCPEnc(a);
            }
        }
        return n;
    }

    /**
     * Leaves horasSetup unset and valorPrevisto at zero. recalcularVlrsPrevistosCel treats null or
     * zero as unset, so it later fills setup hours from the route phase and the value from the
     * cell's hourly cost.
     */
    public AnalisePrVendaProdCelEnc novaCelulaAnalise(CelulaProdutiva cp) {
        AnalisePrVendaProdCelEnc vo = new AnalisePrVendaProdCelEnc();
        vo.setCelulaProdutiva(cp);
        vo.setHorasExecucao(0.0);
        vo.setValorPrevisto(0.0);
        return vo;
    }

    /**
     * Type 1 marks a material tied to a GradeCor, which lets sugerirPesoMaterial derive weights
     * from the product.
     */
    public AnalisePrVendaProdCelMatEnc novoMaterialInfCelula(GradeCor gc) {
        AnalisePrVendaProdCelMatEnc vo = new AnalisePrVendaProdCelMatEnc();
        vo.setGradeCor(gc);
        vo.setTipoGradeInf((short) 1);
        sugerirPesoMaterial(vo);
        return vo;
    }

    /**
     * Type 0 with no GradeCor, so sugerirPesoMaterial leaves the weights untouched.
     */
    public AnalisePrVendaProdCelMatEnc novoMaterialInfCelula() {
        AnalisePrVendaProdCelMatEnc vo = new AnalisePrVendaProdCelMatEnc();
        vo.setTipoGradeInf((short) 0);
        sugerirPesoMaterial(vo);
        return vo;
    }

    /**
     * Gross weight is (unit weight + packaging weight) × quantity, and net weight is unit weight ×
     * quantity. For example, unit 2.0, packaging 0.5 and quantity 4 give gross 10.0 and net 8.0.
     * Nothing changes when the item or its GradeCor is null.
     */
    public void sugerirPesoMaterial(AnalisePrVendaProdCelMatEnc vo) {
        if (vo != null && vo.getGradeCor() != null) {
            vo.setPesoBruto((vo.getGradeCor().getProdutoGrade().getProduto().getPesoUnitario()
                    + vo.getGradeCor().getProdutoGrade().getProduto().getPesoEmbalagem())
                    * vo.getQuantidade());
            vo.setPesoLiquido(vo.getGradeCor().getProdutoGrade().getProduto().getPesoUnitario() * vo.getQuantidade());
        }
    }

    /**
     * Builds a material from a kit item. A positive quantidade scales the kit item's quantity and
     * reference quantity, so item quantity 3 with quantidade 2 gives 6. A null or non-positive
     * quantidade copies them unscaled. A null kit value becomes 0.
     */
    public AnalisePrVendaProdCelMatEnc novoMaterialKitCelula(KitProdutos kitProd, ItemKitProd itemKit, Double quantidade) {
        AnalisePrVendaProdCelMatEnc itemMaterial = new AnalisePrVendaProdCelMatEnc();
        // The kit description is the default observation; the item's own observation replaces it
        // below only when present.
        itemMaterial.setObservacao(kitProd.getDescricao());
        if (TMethods.isNotNull(quantidade) && quantidade > 0) {
            itemMaterial.setQuantidade(itemKit.getQuantidade() != null
                    ? itemKit.getQuantidade() * quantidade : 0);
            itemMaterial.setQuantidadeRef(itemKit.getQuantidadeRef() != null
                    ? itemKit.getQuantidadeRef() * quantidade : 0);
        } else {
            itemMaterial.setQuantidade(itemKit.getQuantidade() != null
                    ? itemKit.getQuantidade() : 0);
            itemMaterial.setQuantidadeRef(itemKit.getQuantidadeRef() != null
                    ? itemKit.getQuantidadeRef() : 0);
        }
        itemMaterial.setGradeCor(itemKit.getGradeCor());
        itemMaterial.setAltura(itemKit.getAltura());
        itemMaterial.setComprimento(itemKit.getComprimento());
        itemMaterial.setLargura(itemKit.getLargura());
        itemMaterial.setPesoBruto(itemKit.getPesoBruto());
        itemMaterial.setPesoLiquido(itemKit.getPesoLiquido());
        itemMaterial.setVolume(itemKit.getVolume());
        if (itemKit.getObservacao() != null) {
            itemMaterial.setObservacao(itemKit.getObservacao());
        }
        itemMaterial.setProducaoPropria(itemKit.getProducaoPropria());
        itemMaterial.setTipoGradeInf((short) 1);
        // Runs after the kit weights are copied, so a present GradeCor overwrites them with values
        // derived from the product and the scaled quantity.
        sugerirPesoMaterial(itemMaterial);
        return itemMaterial;
    }

    /**
     * Type 1 links the item to a Funcao, and the unit value starts at that function's hourly
     * reference value.
     */
    public AnalisePrVendaProdCelFunEnc novaFuncaoCelula(Funcao fun) {
        AnalisePrVendaProdCelFunEnc vo = new AnalisePrVendaProdCelFunEnc();
        vo.setFuncao(fun);
        vo.setTipoInfFuncao((short) 1);
        vo.setValorUnitario(fun.getValorReferenciaHora());
        return vo;
    }

    /**
     * Type 0 item with no function and no unit value set.
     */
    public AnalisePrVendaProdCelFunEnc novaFuncaoCelula() {
        AnalisePrVendaProdCelFunEnc vo = new AnalisePrVendaProdCelFunEnc();
        vo.setTipoInfFuncao((short) 0);
        return vo;
    }

    /**
     * Recomputes each cell's hours and cost and the PCP grand total. A null or non-positive
     * quantity counts as 1. When the cell list is empty, vo comes back unchanged.
     */
    public AnalisePrVendaProdEnc recalcularVlrsPrevistosCel(AnalisePrVendaProdEnc vo, Double quantidade) {
        if (TMethods.isNull(quantidade) || quantidade <= 0d) {
            quantidade = 1d;
        }
        if (TMethods.isWithData(vo.getItensCelulaAnalPreco())) {
            Double valorTotalCel = 0.0;
            for (AnalisePrVendaProdCelEnc i : vo.getItensCelulaAnalPreco()) {

                // A missing or zero predicted value falls back to the cell's hourly cost, so a
                // value already entered is kept.
                if ((TMethods.isNull(i.getValorPrevisto()) || TMethods.isEquals(i.getValorPrevisto(), 0d)) && TMethods.isNotNull(i.getCelulaProdutiva())) {
                    i.setValorPrevisto(i.getCelulaProdutiva().getValorCustoHora());

                }
                // Missing or zero setup hours come from the first active route phase for this
                // cell. They stay unset when no phase matches.
                if ((TMethods.isNull(i.getHorasSetup()) || TMethods.isEquals(i.getHorasSetup(), 0d)) && TMethods.isNotNull(i.getCelulaProdutiva())) {
                    FaseProdutiva faseProdutiva = getFaseProdutivaByCelula(i.getCelulaProdutiva(), i.getRoteiroProducao());
                    if (TMethods.isNotNull(faseProdutiva)) {
                        i.setHorasSetup(faseProdutiva.getTempoSetup());
                    }
                }
                // Execution hours are per unit and setup is counted once. For example, 0.5 h ×
                // quantity 10 + 2 h setup = 7 h, and at a predicted value of 30 that gives a cell
                // total of 210.
                i.setHorasTotais((i.getHorasExecucao() * quantidade) + ToolNumber.asZeroIfNull(i.getHorasSetup()));
                i.setValorTotal(i.getHorasTotais() * i.getValorPrevisto());
                valorTotalCel += i.getValorTotal();
            }
            vo.setValorTotalCel(valorTotalCel);
            // The material, function and other totals are read as already stored on vo, for
            // example by calcularValorTotalOrcado. Only the cell total is refreshed here.
            vo.setValorTotal(vo.getValorTotalMat() + vo.getValorTotalCel() + vo.getValorTotalFunc() + vo.getValorTotalOutros());
        }

        return vo;
    }

    /**
     * Returns the first phase whose cell matches by TMethods.isEquals and whose ativo flag is
     * affirmative. Returns null when the route is null, has no phases, or has no match.
     */
    private FaseProdutiva getFaseProdutivaByCelula(CelulaProdutiva celula, RoteiroProducao roteiro) {
        if (TMethods.isNotNull(roteiro) && TMethods.isWithData(roteiro.getFasesProdutivas())) {
            Optional<FaseProdutiva> aux = roteiro.getFasesProdutivas().stream().filter(i -> TMethods.isEquals(i.getCelulaProdutiva(), celula) && TMethods.isAffirmative(i.getAtivo())).findFirst();
            if (aux.isPresent()) {
                return aux.get();
            }
        }
        return null;
    }

    /**
     * Totals the PCP part. Each material, function and other item is recalculated in place. The
     * cell totals are summed as stored, so recalcularVlrsPrevistosCel should run first to refresh
     * them. A null or non-positive quantity counts as 1.
     */
    public AnalisePrVendaProdEnc calcularValorTotalOrcado(AnalisePrVendaProdEnc vo, Double quantidade) {
        if (TMethods.isNull(quantidade) || quantidade <= 0d) {
            quantidade = 1.0;
        }
        Double valorMat = 0d;
        Double valorCel = 0d;
        Double valorFunc = 0d;
        Double valorOutros = 0d;

        Double pesoBruto = 0d;
        Double pesoLiquido = 0d;


        Double pesoBrutoMat = 0d;
        Double pesoLiquidoMat = 0d;
        if (TMethods.isWithData(vo.getItensCelulaAnalPreco())) {
            for (AnalisePrVendaProdCelEnc it : vo.getItensCelulaAnalPreco()) {
                valorCel += it.getValorTotal();
                for (AnalisePrVendaProdCelMatEnc ob : it.getItemMatCelulas()) {
                    sugerirPesoMaterial(ob);
                    // When quantidade is not 1.0, quantities flagged considerarQtdAnalisada are
                    // multiplied in place, so a second call with the same quantidade scales them
                    // again. The function and other item helpers below behave the same way.
                    recalcularValoresMaterial(ob, quantidade);
                    valorMat += ob.getValorTotal();
                    pesoBruto += ob.getPesoBruto();
                    pesoLiquido += ob.getPesoLiquido();
                    pesoBrutoMat += ob.getPesoBruto();
                    pesoLiquidoMat += ob.getPesoLiquido();
                }
                valorFunc += calcularTotalizadoresFuncoes(it, quantidade);
                valorOutros += calcularTotalizadoresOutros(it, quantidade);
            }
        }
        // When informarValores is affirmative, the stored value totals are left as they are and
        // only the item values above are refreshed.
        if (!TMethods.isAffirmative(vo.getInformarValores())) {
            vo.setValorTotal(valorCel + valorFunc + valorMat + valorOutros);
            vo.setValorTotalCel(valorCel);
            vo.setValorTotalFunc(valorFunc);
            vo.setValorTotalOutros(valorOutros);
            vo.setValorTotalMat(valorMat);
        }
        // When informarPeso is affirmative, the stored gross and net weights are kept. The
        // material-only weights below are written in every case.
        if (!TMethods.isAffirmative(vo.getInformarPeso())) {
            vo.setPesoBruto(pesoBruto);
            vo.setPesoLiquido(pesoLiquido);
        }
        vo.setPesoBrutoMateriais(pesoBrutoMat);
        vo.setPesoLiquidoMateriais(pesoLiquidoMat);
        return vo;
    }

    /**
     * Returns a list holding exactly the one scenario flagged cenarioEscolhido, so callers can use
     * getFirst safely. It throws E.ERP.2015.005 when there are no scenarios or none is chosen, and
     * E.ERP.2015.006 when more than one is chosen.
     */
    public List<AnalisePrVendaProdCen> getCenariosEscolhidos(AnalisePrVendaProd vo) throws ExceptionInvalidData {
        if (BaseMethods.isWithData(vo.getCenarios())) {
            List<AnalisePrVendaProdCen> cenariosEscolhidos = vo.getCenarios().stream().filter(i -> TMethods.isAffirmative(i.getCenarioEscolhido())).toList();
            if (!BaseMethods.isWithData(cenariosEscolhidos)) {
                throw new ExceptionInvalidData("E.ERP.2015.005");
            }
            if (cenariosEscolhidos.size() > 1) {
                throw new ExceptionInvalidData("E.ERP.2015.006");
            }
            return cenariosEscolhidos;
        } else {
            throw new ExceptionInvalidData("E.ERP.2015.005");
        }
    }

    /**
     * Validates the chosen scenario first, so an invalid analysis throws before its quantity is
     * touched. It then sets a null or non-positive quantity to 1 and copies the scenario result
     * into valorTotal.
     */
    public AnalisePrVendaProd recalcularValoresAnalise(AnalisePrVendaProd vo) throws ExceptionInvalidData {
        List<AnalisePrVendaProdCen> cenariosEscolhidos = getCenariosEscolhidos(vo);
        if (TMethods.isNull(vo.getQuantidade()) || vo.getQuantidade() <= 0d) {
            vo.setQuantidade(1.0);
        }
        vo.setValorTotal(cenariosEscolhidos.getFirst().getResultado());
        return vo;
    }

    /**
     * Does the same for the parent, then for each sub-analysis. Each sub-analysis takes its total
     * from its own chosen scenario, so one without a valid choice makes the whole call throw.
     */
    public AnalisePrVendaProd recalcularAnaliseSubAnalises(AnalisePrVendaProd vo) throws ExceptionInvalidData {
        List<AnalisePrVendaProdCen> cenariosEscolhidos = getCenariosEscolhidos(vo);
        if (TMethods.isNull(vo.getQuantidade()) || vo.getQuantidade() <= 0d) {
            vo.setQuantidade(1.0);
        }
        vo.setValorTotal(cenariosEscolhidos.getFirst().getResultado());

        if (TMethods.isWithData(vo.getAnalises())) {
            for (AnalisePrVendaProd ana : vo.getAnalises()) {
                cenariosEscolhidos = getCenariosEscolhidos(ana);
                ana.setValorTotal(cenariosEscolhidos.getFirst().getResultado());
                // The PCP totals are refreshed only when the sub-analysis has both a quantity and
                // a PCP part. A zero or negative quantity is still passed, and
                // calcularValorTotalOrcado then treats it as 1.
                if (TMethods.isNotNull(ana.getQuantidade()) && TMethods.isNotNull(ana.getAnalisePrVendaPCPEnc())) {
                    calcularValorTotalOrcado(ana.getAnalisePrVendaPCPEnc(), ana.getQuantidade());
                }

            }
        }


        return vo;
    }

    /**
     * When quantidade equals 1.0, valor and valorTotal are set to unit × quantity, with nulls as
     * 0. Otherwise an item flagged aplicarQuantidadeAnalisada has its quantity multiplied in
     * place. For example, quantity 2 and quantidade 3 give 6, and at unit 5 valorTotal is 30. In
     * that second branch valor is not updated, and the list-based calcularValorTotalOrcado sums
     * valor. The sum of valorTotal is returned.
     */
    public Double calcularTotalizadoresOutros(AnalisePrVendaProdCelEnc it, Double quantidade) {
        Double valorTotalOutros = 0.0;
        for (AnalisePrVendaProdCelOutrosEnc ob : it.getItemOutros()) {
            if (TMethods.isEquals(quantidade, 1.0)) {
                ob.setValor(ToolNumber.asZeroIfNull(ob.getValorUnitario()) * ToolNumber.asZeroIfNull(ob.getQuantidade()));
                ob.setValorTotal(ob.getValor());
            } else {
                if (TMethods.isAffirmative(ob.getAplicarQuantidadeAnalisada())) {
                    ob.setQuantidade(ob.getQuantidade() * quantidade);
                }
                ob.setValorTotal(ob.getValorUnitario() * ob.getQuantidade());
            }
            valorTotalOutros += ob.getValorTotal();
        }
        return valorTotalOutros;
    }

    /**
     * Same rule as the other items, but uses the considerarQtdAnalisada flag and returns the sum
     * of the cell's function totals.
     */
    public Double calcularTotalizadoresFuncoes(AnalisePrVendaProdCelEnc it, Double quantidade) {
        Double valorTotalFuncoes = 0.0;
        for (AnalisePrVendaProdCelFunEnc ob : it.getItemFunCelulas()) {
            if (TMethods.isEquals(quantidade, 1.0)) {
                ob.setValor(ToolNumber.asZeroIfNull(ob.getValorUnitario()) * ToolNumber.asZeroIfNull(ob.getQuantidade()));
                ob.setValorTotal(ob.getValor());
            } else {
                if (TMethods.isAffirmative(ob.getConsiderarQtdAnalisada())) {
                    ob.setQuantidade(ob.getQuantidade() * quantidade);
                }
                ob.setValorTotal(ob.getValorUnitario() * ob.getQuantidade());
            }
            valorTotalFuncoes += ob.getValorTotal();
        }
        return valorTotalFuncoes;
    }

    /**
     * Applies the same unit × quantity rule to one material, then refreshes its weights. Volume
     * becomes length × height × width only when all three are present, so 2 × 1 × 0.5 gives 1.
     * Returns null for null input.
     */
    public AnalisePrVendaProdCelMatEnc recalcularValoresMaterial(AnalisePrVendaProdCelMatEnc vo, Double quantidade) {
        if (TMethods.isNull(vo)) {
            return null;
        }
        if (TMethods.isEquals(quantidade, 1.0)) {
            vo.setValor(ToolNumber.asZeroIfNull(vo.getValorUnitario()) * ToolNumber.asZeroIfNull(vo.getQuantidade()));
            vo.setValorTotal(vo.getValor());
        } else {
            if (TMethods.isAffirmative(vo.getConsiderarQtdAnalisada())) {
                vo.setQuantidade(vo.getQuantidade() * quantidade);
            }
            vo.setValorTotal(vo.getValorUnitario() * vo.getQuantidade());
        }
        sugerirPesoMaterial(vo);
        if (TMethods.isNotNull(vo.getComprimento()) && TMethods.isNotNull(vo.getAltura()) && TMethods.isNotNull(vo.getLargura())) {
            vo.setVolume(vo.getComprimento() * vo.getAltura() * vo.getLargura());
        }
        return vo;
    }

    /**
     * Fills the scenario DTO with two charts: cost versus sale for the scenario, and the cost
     * makeup of the analysis.
     */
    public void buildGraficos(AnalisePrVendaProd ana, AnalisePrVendaProdCen cen, DTOAnalisePrVendaProd.DTOAnalisePrVendaProdCen dto) {
        var custoXvenda = buildChartCustoVenda(cen);
        var composicaoCusto = buildChartComposicaoCusto(ana);
        dto.setCustoXVenda(custoXvenda);
        dto.setComposicaoCustos(composicaoCusto);
    }

    /**
     * The cost is the sum of the scenario variables whose description equals one of the three cost
     * keys below. Other variables are ignored. The dataset order is cost first, then sale, and
     * both values are rounded to 2 decimals.
     */
    private DTOGraficoAnalisePrVendaCen buildChartCustoVenda(AnalisePrVendaProdCen cen) {
        var custoXvenda = new DTOGraficoAnalisePrVendaCen();
        custoXvenda.setTitle("Custo vs Venda");
        Double totalCusto = 0.0;
        for (AnalisePrVendaProdCenVar va : cen.getVariaveis()) {
            if (TMethods.isEquals(va.getDescricao(), "valor_custo_pcp_analise")
                    || TMethods.isEquals(va.getDescricao(), "custo_pcp_linha_prod_prod_ult_custo")
                    || TMethods.isEquals(va.getDescricao(), "custo_pcp_linha_prod_prod_pr_medio")
            ) {
                totalCusto += va.getValor();
            }
        }
        var valorCusto = new DTOGraficoAnalisePrVendaCen.DataSet();
        valorCusto.setLabel("Valor Custo");
        valorCusto.setValue(ToolFormatter.arrredondarNumero(totalCusto, 2));
        var valorVenda = new DTOGraficoAnalisePrVendaCen.DataSet();
        valorVenda.setLabel("Valor venda");
        // The sale value is the scenario result, the same figure the recalculation methods copy
        // into the analysis total.
        valorVenda.setValue(ToolFormatter.arrredondarNumero(cen.getResultado(), 2));
        custoXvenda.setDatasets(new LinkedList<>());
        custoXvenda.getDatasets().add(valorCusto);
        custoXvenda.getDatasets().add(valorVenda);
        return custoXvenda;
    }

    /**
     * Reads the stored PCP totals directly, so the analysis must have a PCP part whose totals are
     * already calculated. It adds four datasets in a fixed order: cells, functions, materials,
     * others.
     */
    private DTOGraficoAnalisePrVendaCen buildChartComposicaoCusto(AnalisePrVendaProd ana) {
        var composicaoCusto = new DTOGraficoAnalisePrVendaCen();
        composicaoCusto.setTitle("Composição Custos");

        var celulas = new DTOGraficoAnalisePrVendaCen.DataSet();
        celulas.setLabel("Celulas(Indireto)");
        celulas.setValue(ToolFormatter.arrredondarNumero(ana.getAnalisePrVendaPCPEnc().getValorTotalCel(), 2));

        var funcoes = new DTOGraficoAnalisePrVendaCen.DataSet();
        funcoes.setLabel("Funcoes(HH)");
        funcoes.setValue(ToolFormatter.arrredondarNumero(ana.getAnalisePrVendaPCPEnc().getValorTotalFunc(), 2));

        var materiais = new DTOGraficoAnalisePrVendaCen.DataSet();
        materiais.setLabel("Materiais");
        materiais.setValue(ToolFormatter.arrredondarNumero(ana.getAnalisePrVendaPCPEnc().getValorTotalMat(), 2));

        var outros = new DTOGraficoAnalisePrVendaCen.DataSet();
        outros.setLabel("Outros");
        outros.setValue(ToolFormatter.arrredondarNumero(ana.getAnalisePrVendaPCPEnc().getValorTotalOutros(), 2));

        composicaoCusto.setDatasets(new LinkedList<>());
        composicaoCusto.getDatasets().add(celulas);
        composicaoCusto.getDatasets().add(funcoes);
        composicaoCusto.getDatasets().add(materiais);
        composicaoCusto.getDatasets().add(outros);
        return composicaoCusto;
    }

    /**
     * Rebuilds the PCP cells from a phase formulation. Existing cells are cleared, then one cell
     * is added per formulation item, numbered in order from 0.
     */
    public void processarFormulacaoFases(AnalisePrVendaProdEnc analisePrVendaProdPCPEnc, FormulacaoFases formulacao, RoteiroProducao roteiro, Empresa empresa, OpcoesFaturamento opcoesFaturamento, Double quantidade, EnumConstTipoCusto tipoCusto) {

        if (TMethods.isNull(analisePrVendaProdPCPEnc)) {
            analisePrVendaProdPCPEnc = new AnalisePrVendaProdEnc();
        }
        analisePrVendaProdPCPEnc.getItensCelulaAnalPreco().clear();
        analisePrVendaProdPCPEnc.setFormulacaoFases(formulacao);
        analisePrVendaProdPCPEnc.setRoteiroProducao(roteiro);
        AnalisePrVendaProdCelEnc gr;
        AnalisePrVendaProdCelMatEnc m;
        if (TMethods.isWithData(formulacao.getItemFormulacaoFases())) {
            Integer index = 0;
            for (ItemFormulacaoFases it : formulacao.getItemFormulacaoFases()) {

                gr = new AnalisePrVendaProdCelEnc();
                gr.setCelulaProdutiva(it.getFaseProdutiva().getCelulaProdutiva());
                gr.setIndice(index);
                gr.setHorasSetup(it.getFaseProdutiva().getTempoSetup());
                // Here execution hours already cover the whole quantity. For example, 100 units at
                // 50 per hour give 2 h, plus 0.5 h setup gives 2.5 h, and at 40 per hour the cell
                // totals 100.
                gr.setHorasExecucao(quantidade / (it.getFaseProdutiva().getQtdePorHora()));
                gr.setHorasTotais(gr.getHorasExecucao() + gr.getHorasSetup());
                gr.setValorPrevisto(it.getFaseProdutiva().getCelulaProdutiva().getValorCustoHora());
                gr.setValorTotal(gr.getHorasTotais() * gr.getValorPrevisto());
                gr.setAnalisePrVendaProdPCPEnc(analisePrVendaProdPCPEnc);
                analisePrVendaProdPCPEnc.getItensCelulaAnalPreco().add(gr);
                for (ItemFormFasesProdutivas aux : it.getItensFormFasesProdutivas()) {
                    m = new AnalisePrVendaProdCelMatEnc();
                    m.setGradeCor(aux.getGradeCor());
                    // Material quantity is the run quantity times the per-unit formulation
                    // quantity. Its unit value is then filled by the service from the company,
                    // billing options and cost type.
                    m.setQuantidade(quantidade * aux.getQuantidade());
                    m.setLargura(aux.getLargura());
                    m.setComprimento(aux.getComprimento());
                    m.setAltura(aux.getAltura());
                    m.setVolume(aux.getVolume());
                    scomp.buscarValorUnitarioMaterial(m, empresa, opcoesFaturamento, tipoCusto);
                    m.setAnalisePrVendaProdCelPCPEnc(gr);
                    gr.getItemMatCelulas().add(m);
                    sugerirPeso(m);
                }
                index++;
            }
        }
    }

    /**
     * Uses the same weight formula as sugerirPesoMaterial, and is skipped when there is no
     * GradeCor.
     */
    private void sugerirPeso(AnalisePrVendaProdCelMatEnc i) {
        if (TMethods.isNotNull(i.getGradeCor())) {
            i.setPesoBruto((i.getGradeCor().getProdutoGrade().getProduto().getPesoUnitario() + i.getGradeCor().getProdutoGrade().getProduto().getPesoEmbalagem()) * i.getQuantidade());
            i.setPesoLiquido(i.getGradeCor().getProdutoGrade().getProduto().getPesoUnitario() * i.getQuantidade());
        }
    }

    /**
     * Sums the stored valor fields, not valorTotal, plus the material weights over the given
     * cells, and writes nothing back. Average cost is the total divided by net weight, so 500 over
     * 20 gives 25. It stays 0 unless ToolMethods.isWithData accepts the net weight.
     */
    public Totais calcularValorTotalOrcado(List<AnalisePrVendaProdCelEnc> celulas) {
        double valorMat = 0d;
        double valorCel = 0d;
        double valorFunc = 0d;
        double valorOutros = 0d;

        double pesoBruto = 0d;
        double pesoLiquido = 0d;
        for (var it : celulas) {
            valorCel += it.getValorTotal();
            for (var ob : it.getItemMatCelulas()) {
                valorMat += ob.getValor();
                pesoBruto += ob.getPesoBruto();
                pesoLiquido += ob.getPesoLiquido();
            }
            for (var ob : it.getItemFunCelulas()) {
                valorFunc += ob.getValor();
            }
            for (var ob : it.getItemOutros()) {
                valorOutros += ob.getValor();
            }
        }
        Double valorTotalOrcadoCalc = valorCel + valorFunc + valorMat + valorOutros;
        Double custoMedio = 0d;
        if (ToolMethods.isWithData(pesoLiquido)) {
            custoMedio = valorTotalOrcadoCalc / pesoLiquido;
        }
        return new Totais(valorTotalOrcadoCalc, valorCel, valorFunc, valorOutros, valorMat, pesoBruto, pesoLiquido, custoMedio);
    }

    /**
     * Holds the totals from the list-based calculation. custoMedioPeso is the total cost per unit
     * of net weight.
     */
    public record Totais(Double valorTotalOrcado, Double valorCelulas, Double valorFuncoes, Double valorOutros,
                         Double valorMateriais,
                         Double pesoBruto, Double pesoLiquido, Double custoMedioPeso) {
    }


}
