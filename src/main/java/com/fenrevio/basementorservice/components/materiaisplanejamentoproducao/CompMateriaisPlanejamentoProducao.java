/*
 * Works out the materials a production plan needs and sorts them into purchase and reservation
 * work. calcularMaterialNecessarioSubOsAbertas builds map rows per grade colour and partner from
 * service queries and from OS held in memory. It adds formula quantities, expected production and,
 * optionally, last-purchase data, then turns the rows into PlanejProdLinProdPrevConsProd objects.
 * agruparMateriais merges those objects per GradeCor and runs each one through the configured
 * consumption formula against stock balances, setting purchase and reserve quantities.
 * separarGruposMateriaisCompraReserva then places the flagged materials into a purchase group and
 * a reservation group on the planning object, while the helpers share the rows through string keys
 * such as ID_GRADE_COR, PARCEIRO, QUANTIDADE and LIST_PRODUTOS.
 */
package com.fenrevio.basementorservice.components.materiaisplanejamentoproducao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstTipoAnalNecCompraSe;
import com.fenrevio.basementor.constants.enums.planejamentolinhaproducao.materiais.EnumTipoGrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.GrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemMaterialPlanejLin;
import com.fenrevio.basementor.model.vo.ItemPlanProducaoOSLinProd;
import com.fenrevio.basementor.model.vo.ItemPlanejProdLinProdPrevConsProd;
import com.fenrevio.basementor.model.vo.ItemPlanejamentoProdLinProd;
import com.fenrevio.basementor.model.vo.NecessidadeProducao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.PlanejProdLinProdPrevConsProd;
import com.fenrevio.basementor.model.vo.PlanejamentoMateriaisProdLin;
import com.fenrevio.basementor.model.vo.PlanejamentoProdLinhaProd;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.itemnotaterceiros.ServiceItemNotaTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.ordemcompra.ServiceOrdemCompraImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceOrdemServicoProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod.ServiceSubdivisaoOSProdLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Abs;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.Round;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose injected services supply grade colours, persons, stock balances, purchase
 * notes and purchase orders while rows are built and converted.
 */
@Component
public class CompMateriaisPlanejamentoProducao extends BaseMethods {

    @Autowired
    private ServiceOrdemServicoProdLinhaProdImpl serviceOrdemServicoProdLinhaProd;

    @Autowired
    private ServiceSubdivisaoOSProdLinhaProdImpl serviceSubdivisaoOSProdLinProd;

    @Autowired
    private ServiceGradeCorImpl serviceGradeCor;

    @Autowired
    private ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Autowired
    private ServiceItemNotaTerceirosImpl serviceItemNotaTerc;

    @Autowired
    private ServiceOrdemCompraImpl serviceOrdemCompra;

    @Autowired
    private ServicePessoaImpl servicePessoa;

    /**
     * Compared with tipoRel in putOsNaoSalvas: an equal value selects the whole-OS path, and any
     * other value selects the per-subdivision path.
     */
    private final short CALCULO_PREV_PROD_OS = 0;

    /**
     * Entry point for a plan: every filter flag is NAO with null ranges and last-purchase data is
     * off, dataConsulta becomes the position date, and the period, in-memory OS list and only-plan
     * flag come from the plan itself.
     */
    public List<PlanejProdLinProdPrevConsProd> calcularMaterialNecessarioSubOsAbertas(PlanejamentoProdLinhaProd planejProdLinha, Date dataConsulta, Empresa empresa) throws ExceptionInvalidData {
        return calcularMaterialNecessarioSubOsAbertas(
                EnumConstantsMentorSimNao.NAO.getValue(),
                null,
                null,
                EnumConstantsMentorSimNao.NAO.getValue(),
                null,
                null,
                dataConsulta,
                empresa,
                EnumConstantsMentorSimNao.NAO.getValue(),
                null,
                null,
                EnumConstantsMentorSimNao.NAO.getValue(),
                null,
                null,
                EnumConstantsMentorSimNao.NAO.getValue(),
                null,
                null,
                EnumConstantsMentorSimNao.NAO.getValue(),
                null,
                null,
                EnumConstantsMentorSimNao.NAO.getValue(),
                planejProdLinha.getPeriodoProducao().getIdentificador(),
                getOS(planejProdLinha),
                planejProdLinha.getListarPrevSomentePlan(),
                planejProdLinha);
    }

    /**
     * Collects the OS linked to the plan items, skipping links without an OS. An OS linked from
     * several items is added once.
     */
    private List<OrdemServicoProdLinhaProd> getOS(PlanejamentoProdLinhaProd planejProdLinha) {
        List<OrdemServicoProdLinhaProd> objects = new ArrayList<>();
        for (ItemPlanejamentoProdLinProd i : planejProdLinha.getItemplanProdLinProd()){
            for (ItemPlanProducaoOSLinProd io : i.getItemPlanProducaoOS()){
                // Compares with == (reference identity), so two distinct OS objects with equal
                // content are both kept.
                if(isNotNull(io.getOrdemServicoProdLinProd())
                        && objects.stream().noneMatch(o -> o == io.getOrdemServicoProdLinProd())){
                    objects.add(io.getOrdemServicoProdLinProd());
                }
            }
        }
        return objects;
    }

    /**
     * Fetches formula rows and expected-production rows from the services unless only the plan is
     * computed, then adds rows from the in-memory OS and merges expected production into the rows.
     * It optionally attaches purchase history and converts the rows to objects. The filter
     * flag/range triples are forwarded only to the service queries.
     */
    public List<PlanejProdLinProdPrevConsProd> calcularMaterialNecessarioSubOsAbertas(Short filtraProduto,
            Long prodInicial, Long prodFinal,
            Short filtraData, Date dataInicial, Date dataFinal,
            Date dataPosicao, Empresa empresa,
            Short filtraEspecie, Long especieInicial, Long especieFinal,
            Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
            Short filtraFabricante, Long fabricanteInicial, Long fabricanteFinal,
            Short filtrarLocalizacao, Long localizacaoInicial, Long localizacaoFinal,
            Short exibirUltCompra,
            Long periodoProducao,
            List<OrdemServicoProdLinhaProd> osNaoSalva,
            Short calcularApenasPlanej,
            PlanejamentoProdLinhaProd pl) throws ExceptionInvalidData {
        List<Map<String, Object>> formProd = new LinkedList<>();
        List<Map<String, Object>> qtdPrevProd = new LinkedList<>();
        // Calculation is always done per OS subdivision
        Short tipoRel = (short)1;
        // When calcularApenasPlanej is affirmative no service is queried, both lists stay empty
        // and the result comes only from osNaoSalva.
        if (!isAffimative(calcularApenasPlanej)) {
                // tipoRel decides between the OS-level and the subdivision-level queries; both
                // lists in a branch are read with the same filters and period.
                if (!isAffimative(tipoRel)) {
                    formProd = serviceOrdemServicoProdLinhaProd.getFormProdPOSLinha(filtraProduto,
                            prodInicial, prodFinal,
                            filtraData, dataInicial, dataFinal,
                            filtraEspecie, especieInicial, especieFinal,
                            filtraSubEspecie, subEspecieInicial, subEspecieFinal,
                            filtraFabricante, fabricanteInicial, fabricanteFinal,
                            periodoProducao);
                    qtdPrevProd = serviceOrdemServicoProdLinhaProd.getPrevQtdProdFormProdPOSLinha(filtraProduto,
                            prodInicial, prodFinal,
                            filtraData, dataInicial, dataFinal,
                            filtraEspecie, especieInicial, especieFinal,
                            filtraSubEspecie, subEspecieInicial, subEspecieFinal,
                            filtraFabricante, fabricanteInicial, fabricanteFinal,
                            periodoProducao);
                } else {
                    // Of the subdivision queries, only the formula query receives the plan pl.
                    formProd = serviceSubdivisaoOSProdLinProd.getFormProdPSubOS(filtraProduto,
                            prodInicial, prodFinal,
                            filtraData, dataInicial, dataFinal,
                            filtraEspecie, especieInicial, especieFinal,
                            filtraSubEspecie, subEspecieInicial, subEspecieFinal,
                            filtraFabricante, fabricanteInicial, fabricanteFinal,
                            periodoProducao, pl);
                    qtdPrevProd = serviceSubdivisaoOSProdLinProd.getPrevQtdProdFormProdPSubOS(filtraProduto,
                            prodInicial, prodFinal,
                            filtraData, dataInicial, dataFinal,
                            filtraEspecie, especieInicial, especieFinal,
                            filtraSubEspecie, subEspecieInicial, subEspecieFinal,
                            filtraFabricante, fabricanteInicial, fabricanteFinal,
                            periodoProducao);
                }
        }
        // Runs before putQtdPrev so the expected-production columns also reach rows created from
        // in-memory OS.
        putOsNaoSalvas(osNaoSalva, formProd, tipoRel,calcularApenasPlanej);
        putQtdPrev(formProd, qtdPrevProd);
        // For each row, this loads the last purchase notes with their mean unit price and the
        // quantity already bought, which makes two service calls per row.
        if (isAffimative(exibirUltCompra)) {
            for (Map<String, Object> h : formProd) {
                putDadosUltCompraProduto(h);
                h.put("QUANTIDADE_COMPRADA", putQuantidadeCompradaProduto(h));
            }
        }
        return convertHashToObject(formProd, empresa, pl);
    }

    /**
     * Folds in-memory OS into formProd: formula quantities go to QUANTIDADE and reference
     * quantities to QTD_PREV_PRODUCAO. When osNaoSalva has no data, formProd is left as it is.
     */
    private void putOsNaoSalvas(List<OrdemServicoProdLinhaProd> osNaoSalva, List<Map<String, Object>> formProd, Short tipoRel, Short processarPlanejamento) throws ExceptionInvalidData {
        if (!isWithData(osNaoSalva)) {
            return;
        }
        for (OrdemServicoProdLinhaProd os : osNaoSalva) {
                if (isEquals(tipoRel, CALCULO_PREV_PROD_OS)) {
                    putGradesTemporarias(os.getGradeFormulaProduto(), os.getQuantidadeRefPrevProd(), formProd, os);
                    putProducaoProdutosTemporario(os.getGradeCor(), os.getQuantidadeRefPrevProd(), formProd);
                } else {
                    // Creates zero-quantity rows for every grade in the subdivision formulas
                    // before any quantity is added.
                    definirModeoFormProduto(os, formProd);
                    for (SubdivisaoOSProdLinhaProd s : os.getSubDivisoesOS()) {
                        // Uses the subdivision formula with the subdivision's reference quantity;
                        // the partner used to pick the row comes from the subdivision's parent OS.
                        putGradesTemporarias(s.getGradeFormulaProduto(), s.getQuantidadeRefPrevProd(), formProd, s.getOrdemServicoProdLinhaProd());
                        putProducaoProdutosTemporario(s.getGradeCor(), s.getQuantidadeRefPrevProd(), formProd);
                        // Each production need adds its own quantity to the expected production of
                        // its grade and adds nothing to QUANTIDADE.
                        for (NecessidadeProducao nec : s.getNecessidadesProducao()) {
                            putProducaoProdutosTemporario(nec.getGradeCor(), nec.getQuantidade(), formProd);
                        }
                    }
                }
        }
    }

    /**
     * For each formula item, this finds or creates the row for the item's grade and the OS
     * partner, then adds the item quantity scaled by qtd. A null formula adds nothing.
     */
    private void putGradesTemporarias(GradeFormulaProduto gf, Double qtd, List<Map<String, Object>> formProd, OrdemServicoProdLinhaProd os) throws ExceptionInvalidData {
        if (isNull(gf)) {
            return;
        }
        for (ItemGradeFormulaProduto it : gf.getItemGradeFormulaProduto()) {
            Map<String, Object> found = null;
            GradeCor gc = it.getGradeCor();
            // A row is reused when it and the OS carry the same partner. For an OS without a
            // partner, a row without a partner is reused.
            for (Map<String, Object> h : formProd) {
                Long idParceiro = (Long) h.get("PARCEIRO");
                if (isEquals(h.get("ID_GRADE_COR"), gc.getIdentificador())
                        && (isNotNull(os.getPessoaParceiro())
                        ? (isNotNull(idParceiro) && isEquals(idParceiro, os.getPessoaParceiro().getIdentificador()))
                        : isNull(idParceiro))) {
                    found = h;
                    break;
                }
            }
            // New rows start from the grade's base data with zero quantity, an empty description
            // and an empty dimension list, so the later additions can cast these values without
            // null checks.
            if (found == null) {
                found = serviceGradeCor.getMapDadosBaseGradeCor(gc);
                if (isNotNull(os.getPessoaParceiro())) {
                    found.put("PARCEIRO", os.getPessoaParceiro().getIdentificador());
                }
                found.put("QUANTIDADE", 0.0);
                found.put("DESCRICAO_CALC", "");
                found.put("LIST_PRODUTOS", new ArrayList<>());
                formProd.add(found);
            }
            Double calc;
            try {
                // Adds the extra percentage to the item quantity and multiplies by qtd: 2 units
                // with 10% extra and an OS quantity of 5 give ((0.10 × 2) + 2) × 5 = 11. Any
                // exception here, such as unboxing a null field, becomes ExceptionInvalidData
                // naming product and formula.
                calc = (((it.getPercAdicional() / 100) * it.getQuantidade()) + it.getQuantidade()) * qtd;
            } catch (Exception ex) {
                throw new ExceptionInvalidData("E.ERP.2016.002", new Object[]{it.getGradeCor().getProdutoGrade().getProduto() + "/" + it.getGradeFormulaProduto()});
            }
            calc = ToolNumber.asZeroIfNull(calc);

            // QUANTIDADE accumulates across every formula item and OS that land on the same row.
            found.put("QUANTIDADE", (Double) found.get("QUANTIDADE") + (calc));

            List<Map<String, Object>> listProdutos = (List<Map<String, Object>>) found.get("LIST_PRODUTOS");
            // Splits the same amount by item dimensions inside the row's LIST_PRODUTOS.
            criarItemProdutosGradesTemporarias(listProdutos, it, calc, qtd);

            // Each formula item appends one trace line; the product shown is the OS's own GradeCor
            // product, and the factor is the formula's reference quantity.
            String desc = (String) found.get("DESCRICAO_CALC");
            desc += "\n ";
            desc += " Prod: " + os.getGradeCor().getProdutoGrade().getProduto().getIdentificador();
            desc += " Form: " + gf.getIdentificador();
            desc += " Fator: " + ToolFormatter.formataNumero(gf.getQuantidadeReferenciaProd(), 10);
            desc += " Qtd Form: " + ToolFormatter.formataNumero(it.getQuantidade(), 6);
            desc += " % Adic: " + ToolFormatter.formataNumero(it.getPercAdicional(), 6);
            desc += " Qtd OS: " + ToolFormatter.formataNumero(qtd, 6);
            desc += " Calc: " + ToolFormatter.formataNumero(calc, 6);
            found.put("DESCRICAO_CALC", desc);

        }
    }

    /**
     * Groups quantities inside a row by length, height and width: a matching entry accumulates
     * calc and qtd, otherwise a new entry is added. For example, two items of the same size with
     * calc 11 and 4 and qtd 5 each give one entry with QUANTIDADE 15 and QTD_REFERENCIA 10.
     */
    private void criarItemProdutosGradesTemporarias(List<Map<String, Object>> listProdutos, ItemGradeFormulaProduto it, Double calc, Double qtd) {
        Boolean b = true;
        for (Map<String, Object> h : listProdutos) {
            Double comprimento = (Double) h.get("COMPRIMENTO");
            Double altura = (Double) h.get("ALTURA");
            Double largura = (Double) h.get("LARGURA");
            if (isEquals(comprimento, it.getComprimento())
                    && isEquals(altura, it.getAltura())
                    && isEquals(largura, it.getLargura())) {
                h.put("QUANTIDADE", (Double) h.get("QUANTIDADE") + calc);
                h.put("QTD_REFERENCIA", (Double) h.get("QTD_REFERENCIA") + qtd);
                b = false;
                break;
            }
        }
        if (isEquals(b, Boolean.TRUE)) {
            // VOLUME is taken from the item that creates the entry; later matches leave it
            // unchanged.
            Map<String, Object> ha = new HashMap<>();
            ha.put("QUANTIDADE", calc);
            ha.put("QTD_REFERENCIA", qtd);
            ha.put("COMPRIMENTO", it.getComprimento());
            ha.put("ALTURA", it.getAltura());
            ha.put("LARGURA", it.getLargura());
            ha.put("VOLUME", it.getVolume());
            listProdutos.add(ha);

        }
    }

    /**
     * Adds quantidadePrevProd to QTD_PREV_PRODUCAO of every row with that grade id, not only the
     * first, so rows of different partners for one grade all receive it. A missing value starts at
     * 0, and if no row matches nothing is recorded.
     */
    private void putProducaoProdutosTemporario(GradeCor gradeCor, Double quantidadePrevProd, List<Map<String, Object>> formProd) {
        for (Map<String, Object> h : formProd) {
            Long idGradeCor = (Long) h.get("ID_GRADE_COR");
            if (isEquals(idGradeCor, gradeCor.getIdentificador())) {
                if (isNull(h.get("QTD_PREV_PRODUCAO"))) {
                    h.put("QTD_PREV_PRODUCAO", 0.0);
                }
                h.put("QTD_PREV_PRODUCAO", (Double) h.get("QTD_PREV_PRODUCAO") + quantidadePrevProd);
            }
        }
    }

    /**
     * For each item of each subdivision formula, adds a zero-quantity row for the item's grade and
     * the OS partner when no row matches. The partner key is 0 when the OS has none, and such a
     * new row gets no PARCEIRO entry.
     */
    private void definirModeoFormProduto(OrdemServicoProdLinhaProd os, List<Map<String, Object>> formProd) {
        for (SubdivisaoOSProdLinhaProd subOs : os.getSubDivisoesOS()) {
            GradeFormulaProduto gf = subOs.getGradeFormulaProduto();
            for (ItemGradeFormulaProduto it : gf.getItemGradeFormulaProduto()) {
                Long idParceiro = 0L;
                Long idGradeCor = it.getGradeCor().getIdentificador();
                if (isNotNull(os.getPessoaParceiro())) {
                    idParceiro = os.getPessoaParceiro().getIdentificador();
                }
                // Copied into a final variable so the filter lambda can capture it.
                final Long idParceiroF = idParceiro;
                Optional<Map<String, Object>> found = formProd.stream()
                        .filter(
                                (i) -> (TMethods.isEqualsNumber(idGradeCor, i.get("ID_GRADE_COR")))
                                && (TMethods.isEqualsNumber(idParceiroF, (i.get("PARCEIRO"))))
                        ).findFirst();
                if (!found.isPresent()) {
                    Map<String, Object> hash = serviceGradeCor.getMapDadosBaseGradeCor(it.getGradeCor());
                    if (os.getPessoaParceiro() != null) {
                        hash.put("PARCEIRO", idParceiro);
                    }
                    hash.put("QUANTIDADE", (double) 0);
                    hash.put("DESCRICAO_CALC", "");
                    hash.put("LIST_PRODUTOS", new ArrayList<>());
                    if (!formProd.contains(hash)) {
                        formProd.add(hash);
                    }
                }
            }
        }

    }

    /**
     * Copies into each row all columns of the first expected-production row with the same
     * ID_GRADE_COR, and putAll overwrites same-named keys. The matched source is removed from
     * qtdPrevProd, so one source row feeds at most one target row and later rows of that grade get
     * nothing from it. The caller's list is modified in place.
     */
    private void putQtdPrev(List<Map<String, Object>> formProd, List<Map<String, Object>> qtdPrevProd) {
        for (Map<String, Object> h : formProd) {
            Long idGrade = (Long) h.get("ID_GRADE_COR");
            Map<String, Object> hEst = null;
            for (Map<String, Object> auxH : qtdPrevProd) {
                Long idGradeEst = (Long) auxH.get("ID_GRADE_COR");
                if (isEquals(idGrade, idGradeEst)) {
                    hEst = auxH;
                    break;
                }
                hEst = null;
            }
            if (isNotNull(hEst)) {
                qtdPrevProd.remove(hEst);
                h.putAll(hEst);
            }
        }
    }

    /**
     * Gives rows without PARCEIRO the id of the company's own person.
     */
    private void setarParceiros(List<Map<String, Object>> formProd, Empresa empresa) {
        for (Map<String, Object> h : formProd) {
            Long idParceiro = (Long) h.get("PARCEIRO");
            if (isNull(idParceiro)) {
                h.put("PARCEIRO", empresa.getPessoa().getIdentificador());
            }
        }
    }

    /**
     * Stores the last purchase notes under NOTAS_FISCAIS and their mean unit price under
     * VALOR_MEDIO: prices 10 and 20 give 15. With no notes the divisor is forced to 1, so the mean
     * is 0 rather than NaN.
     */
    private void putDadosUltCompraProduto(Map<String, Object> h) {
        List<Map<String, Object>> notas = serviceItemNotaTerc.findUltimasComprasProduto((Long) h.get("ID_GRADE_COR"));
        h.put("NOTAS_FISCAIS", notas);
        double vlr = 0;
        double contador = 0;
        for (Map<String, Object> map : notas) {
            Double vlrUnitario = (Double) map.get("VALOR_UNITARIO");
            vlr += vlrUnitario;
            contador++;
        }
        if (contador <= 0) {
            contador = 1;
        }
        h.put("VALOR_MEDIO", (vlr / contador));
    }

    /**
     * Sums purchased quantity times conversion factor over the order lines of the grade: 3 × 12
     * plus 2 × 1 gives 38, and no lines give 0.
     */
    private Double putQuantidadeCompradaProduto(Map<String, Object> map) {

        List<Map<String, Object>> dadosCompra = serviceOrdemCompra.findQuantidadeCompradaItem((Long) map.get("ID_GRADE_COR"));
        Double total = 0D;

        if (isWithData(dadosCompra)) {
            for (Map<String, Object> m : dadosCompra) {
                total += ((Double) m.get("QUANTIDADE_COMPRADA") * (Double) m.get("FATOR_CONVERSAO"));
            }
        }

        return total;
    }

    /**
     * Maps each token key found in the expression to a numeric string, and keys other than the six
     * known names get "0". The map feeds ToolString.build, which puts the values into the
     * expression.
     */
    private HashMap buildParameters(String expressao, Double estoqueMinimo, Double estoqueMaximo, Double pontoRessuprimento, Double qtdeEstoque, Double qtdeFormulacao, Double qtdePrevistaProducao) {
        HashMap m = new HashMap();

        List<StringToken> token = ToolString.getReplaceTokens(expressao);

        for (StringToken sk : token) {
            String chave = sk.getChave();
            String valor = "0";
            switch (chave) {
                case "estoque":
                    valor = qtdeEstoque.toString();
                    break;
                case "estoque_maximo":
                    valor = estoqueMaximo.toString();
                    break;
                case "estoque_minimo":
                    valor = estoqueMinimo.toString();
                    break;
                case "ponto_ressuprimento":
                    valor = pontoRessuprimento.toString();
                    break;
                case "qtde_formulacao":
                    valor = qtdeFormulacao.toString();
                    break;
                case "qtde_prevista_producao":
                    valor = qtdePrevistaProducao.toString();
                    break;
            }
            m.put(chave, valor);
        }

        return m;
    }

    /**
     * Substitutes the stock and quantity values into the expression and evaluates it with JEP,
     * where arredondar, teto, piso and abs are registered as round, ceiling, floor and absolute
     * value. A parse error becomes ExceptionInvalidData carrying the already substituted
     * expression.
     */
    private Double getTotalFormulaCalculoQtdeProduzida(
            String expressao,
            Double estoqueMinimo,
            Double estoqueMaximo,
            Double pontoRessuprimento,
            Double qtdeEstoque,
            Double qtdeFormulacao,
            Double qtdePrevistaProducao) throws ExceptionInvalidData {

        HashMap m = buildParameters(
                expressao,
                estoqueMinimo,
                estoqueMaximo,
                pontoRessuprimento,
                qtdeEstoque,
                qtdeFormulacao,
                qtdePrevistaProducao);

        expressao = ToolString.build(expressao, m);

        JEP myParser = new JEP();
        myParser.addFunction("arredondar", new Round());
        myParser.addFunction("teto", new Ceil());
        myParser.addFunction("piso", new Floor());
        myParser.addFunction("abs", new Abs());

        try {
            Node node = myParser.parse(expressao);
            // The JEP result is cast to Double.
            return (Double) myParser.evaluate(node);
        } catch (ParseException ex) {
            throw new ExceptionInvalidData("E.ERP.2016.004", new Object[]{expressao});
        }

    }

    /**
     * Builds one PlanejProdLinProdPrevConsProd per row, in row order, each linked to the plan.
     * GradeCor and partner are reloaded from services by id, and missing numeric columns become 0
     * except QUANTIDADE, which is kept as read. Each dimension entry becomes a child item linked
     * back to its parent.
     */
    private List<PlanejProdLinProdPrevConsProd> convertHashToObject(List<Map<String, Object>> formProd, Empresa emp, PlanejamentoProdLinhaProd pl) {
        List<PlanejProdLinProdPrevConsProd> ret = new LinkedList<>();
        for (Map<String, Object> h : formProd) {
            PlanejProdLinProdPrevConsProd p = new PlanejProdLinProdPrevConsProd();

            Double qtd = (Double) h.get("QUANTIDADE");
            String descCalc = (String) h.get("DESCRICAO_CALC");
            Double qtdPrevProd = (Double) h.get("QTD_PREV_PRODUCAO");
            Double qtdMin = (Double) h.get("QTD_MIN");
            Double qtdRessuprimento = (Double) h.get("PTO_RESSUPRIMENTO");
            Double qtdMax = (Double) h.get("QTD_MAX");
            Double vlrPrecoMedio = (Double) h.get("VLR_PRECO_MEDIO");
            Long idGradeCor = (Long) h.get("ID_GRADE_COR");
            Long idParceiro = (Long) h.get("PARCEIRO");
            List<Map<String, Object>> notasFiscais = (List<Map<String, Object>>) h.get("NOTAS_FISCAIS");
            List<Map<String, Object>> listProdutos = (List<Map<String, Object>>) h.get("LIST_PRODUTOS");

            GradeCor gc = serviceGradeCor.get(idGradeCor);
            p.setGradeCor(gc);
            if (isNotNull(idParceiro)) {
                p.setParceiro(servicePessoa.get(idParceiro));
            }
            p.setQuantidade(qtd);
            p.setQtdePrevProducao(ToolNumber.asZeroIfNull(qtdPrevProd));
            p.setQtdeMin(ToolNumber.asZeroIfNull(qtdMin));
            p.setQtdeMax(ToolNumber.asZeroIfNull(qtdMax));
            p.setQtdeRessuprimento(ToolNumber.asZeroIfNull(qtdRessuprimento));
            p.setVlrPrecoMedio(ToolNumber.asZeroIfNull(vlrPrecoMedio));
            p.setObservacao(descCalc);
            if (isNotNull(notasFiscais)) {
                // Copies each note map into a new HashMap, so the result does not share map
                // instances with the rows.
                p.setNotasFiscais(
                        notasFiscais
                                .stream()
                                .map(m -> new HashMap<>(m))
                                .collect(Collectors.<Map<String, Object>>toList()));
            } else {
                p.setNotasFiscais(new LinkedList<>());
            }

            if (isNotNull(listProdutos)) {
                for (Map<String, Object> ha : listProdutos) {
                    Double quantidade = (Double) ha.get("QUANTIDADE");
                    Double qtdReferencia = (Double) ha.get("QTD_REFERENCIA");
                    Double comprimento = (Double) ha.get("COMPRIMENTO");
                    Double altura = (Double) ha.get("ALTURA");
                    Double largura = (Double) ha.get("LARGURA");
                    Double volume = (Double) ha.get("VOLUME");

                    ItemPlanejProdLinProdPrevConsProd i = new ItemPlanejProdLinProdPrevConsProd();
                    i.setQuantidade(quantidade);
                    i.setQtdReferencia(qtdReferencia);
                    i.setComprimento(comprimento);
                    i.setAltura(altura);
                    i.setLargura(largura);
                    i.setVolume(volume);
                    i.setPlanejProdLinProdPrevConsProd(p);
                    p.getItemPlanejProdLinProdPrevConsProd().add(i);

                }
            }
            p.setPlanejamentoProdLinhaProd(pl);
            ret.add(p);
        }
        return ret;
    }

    /**
     * Keys materials by GradeCor, so materials whose GradeCor keys are equal merge into the first
     * one seen and keep its partner. Each incoming material goes through processarQtdNecessaria
     * with a stock balance shared per product and grade, and its quantities are then added to the
     * kept entry. The result follows HashMap iteration order, not input order.
     */
    public List<PlanejProdLinProdPrevConsProd> agruparMateriais(List<PlanejProdLinProdPrevConsProd> materiais, Empresa emp, OpcoesPCP opcoesPCP, Date dataPosicao) throws ExceptionInvalidData {
        Map<GradeCor, PlanejProdLinProdPrevConsProd> materiaisXplanej = new HashMap<>();

        if (isWithData(materiais)) {

            List<SaldoEstoqueGeralBasico> saldosUtilizados = new ArrayList<>();

            for (PlanejProdLinProdPrevConsProd pm : materiais) {
                // The balance is fetched before the merge check, so the shared and decreasing
                // balance is applied to every material, including merged ones.
                SaldoEstoqueGeralBasico saldo = consultaEstoque(saldosUtilizados, pm, emp, dataPosicao);
                if (materiaisXplanej.containsKey(pm.getGradeCor())) {
                    PlanejProdLinProdPrevConsProd aux = materiaisXplanej.get(pm.getGradeCor());
                    // Expected production is summed before pm is processed, but pm's calculation
                    // still uses its own values, not the merged totals.
                    aux.setQtdePrevProducao(aux.getQtdePrevProducao() + pm.getQtdePrevProducao());
                    processarQtdNecessaria(pm, saldo, opcoesPCP);
                    aux.setQuantidade(aux.getQuantidade() + pm.getQuantidade());
                    aux.setQtdCompra(aux.getQtdCompra() + pm.getQtdCompra());
                    aux.setQtdReserva(aux.getQtdReserva() + pm.getQtdReserva());
                    // The merged entry goes to purchasing or reservation when the incoming does.
                    if (isAffimative(pm.getEnviarParaCompras())) {
                        aux.setEnviarParaCompras(pm.getEnviarParaCompras());
                    }
                    if (isAffimative(pm.getEnviarParaReserva())) {
                        aux.setEnviarParaReserva(pm.getEnviarParaReserva());
                    }
                    // Only the first child item's quantity is summed; the incoming material's
                    // other dimension entries are not added when the kept entry already has items.
                    if (TMethods.isWithData(pm.getItemPlanejProdLinProdPrevConsProd())) {
                        if (TMethods.isWithData(aux.getItemPlanejProdLinProdPrevConsProd())) {
                            aux.getItemPlanejProdLinProdPrevConsProd().getFirst().setQuantidade(
                                    ToolNumber.asZeroIfNull(aux.getItemPlanejProdLinProdPrevConsProd().getFirst().getQuantidade())
                                    + ToolNumber.asZeroIfNull(pm.getItemPlanejProdLinProdPrevConsProd().getFirst().getQuantidade())
                            );
                        } else {
                            aux.getItemPlanejProdLinProdPrevConsProd().addAll(pm.getItemPlanejProdLinProdPrevConsProd());
                        }
                    }
                    // After a merge, the reference quantities of all children are reset to 0.
                    aux.getItemPlanejProdLinProdPrevConsProd().forEach(i -> i.setQtdReferencia(0D));
                    materiaisXplanej.put(pm.getGradeCor(), aux);
                } else {
                    // The first material of a grade is processed and becomes the entry that later
                    // materials merge into.
                    processarQtdNecessaria(pm, saldo, opcoesPCP);
                    materiaisXplanej.put(pm.getGradeCor(), pm);
                }
            }
        }

        return new LinkedList<>(materiaisXplanej.values());
    }

    /**
     * Picks the stock level used by the purchase analysis: the maximum, the minimum, or the
     * reorder point for any other option value.
     */
    private Double getQuantidadeCompra(OpcoesPCP opcoesPCP, Double qtdMin, Double qtdMax, Double qtdPtoSup) {
        if (isEquals(opcoesPCP.getTipoAnalNecCompraLP(), EnumConstTipoAnalNecCompraSe.ESTOQUE_MAXIMO.getValue())) {
            return qtdMax;
        } else if (isEquals(opcoesPCP.getTipoAnalNecCompraLP(), EnumConstTipoAnalNecCompraSe.ESTOQUE_MINIMO.getValue())) {
            return qtdMin;
        } else {
            return qtdPtoSup;
        }
    }

    /**
     * Evaluates the consumption formula and sets qtdeFalta and pontoEstoque, plus purchase and
     * reserve quantities with their flags where they apply. Null quantities count as 0, and a
     * missing balance counts as a stock of 0. An empty or null formula raises
     * ExceptionInvalidData.
     */
    private void processarQtdNecessaria(PlanejProdLinProdPrevConsProd p, SaldoEstoqueGeralBasico saldoEstoque, OpcoesPCP opcoesPCP) throws ExceptionInvalidData {
        Double qtdMax = ToolNumber.asZeroIfNull(p.getQtdeMax());
        Double qtdMin = ToolNumber.asZeroIfNull(p.getQtdeMin());
        Double qtdPtoSup = ToolNumber.asZeroIfNull(p.getQtdeRessuprimento());
        Double qtd = ToolNumber.asZeroIfNull(p.getQuantidade());
        Double qtdPrevProd = ToolNumber.asZeroIfNull(p.getQtdePrevProducao());
        // Read from the shared balance, which earlier materials of the same product and grade may
        // already have reduced.
        Double saldoQtd = saldoEstoque != null ? ToolNumber.asZeroIfNull(saldoEstoque.getQuantidade()).doubleValue() : 0;
        Double qtdAnalCompra = getQuantidadeCompra(opcoesPCP, qtdMin, qtdMax, qtdPtoSup);

        String formula = opcoesPCP.getFormulaCalculoPrevisaoConsumo();

        if (formula != null && !formula.isEmpty()) {
            Double aux = getTotalFormulaCalculoQtdeProduzida(
                    formula,
                    qtdMin,
                    qtdMax,
                    qtdPtoSup,
                    saldoQtd,
                    qtd,
                    qtdPrevProd
            );

            // A negative result means the quantity missing that must be bought
            if (aux < 0) {
                // A result of −40 becomes qtdCompra 40 with the purchase flag set; a result of
                // zero or more leaves qtdCompra and the flag untouched.
                aux = aux * -1;
                p.setQtdCompra(aux);
                p.setEnviarParaCompras(EnumConstantsMentorSimNao.SIM.getValue());
            }

            // Reserves what stock covers: stock 30 against a need of 50 reserves 30, and stock 80
            // against 50 reserves 50.
            if (saldoQtd > 0 && qtd > 0) {
                Double qtdReserva = saldoQtd > qtd ? qtd.doubleValue() : saldoQtd.doubleValue();
                p.setQtdReserva(qtdReserva);
                p.setEnviarParaReserva(EnumConstantsMentorSimNao.SIM.getValue());
                if (TMethods.isNotNull(saldoEstoque)) {
                    // Subtracts the full need from the shared balance and floors it at 0, so the
                    // next material of the same product and grade sees what is left: 30 − 50 gives
                    // −20, stored as 0.
                    saldoEstoque.setQuantidade(saldoEstoque.getQuantidade() - p.getQuantidade());
                    if (saldoEstoque.getQuantidade() < 0) {
                        saldoEstoque.setQuantidade(0D);
                    }
                }
                // When stock is reserved but nothing is to be bought, the missing quantity is
                // reported as 0.
                if (isNull(p.getQtdCompra()) || isEquals(p.getQtdCompra(), 0D)) {
                    aux = 0D;
                }
            }

            // pontoEstoque holds the level picked by getQuantidadeCompra, whatever the formula
            // returned.
            p.setPontoEstoque(qtdAnalCompra);
            p.setQtdeFalta(aux);
        } else {
            throw new ExceptionInvalidData("E.ERP.2016.003", new Object[]{});
        }
    }

    /**
     * Reads the grade-level quantity balance at the position date, passing the available and own
     * stock-centre enum filters.
     */
    private SaldoEstoqueGeralBasico consultaEstoque(PlanejProdLinProdPrevConsProd p, Empresa emp, Date dataPosicao) {
        return serviceSaldoEstoque.findSaldoGradeCor(
                p.getGradeCor().getProdutoGrade().getProduto(),
                p.getGradeCor(),
                dataPosicao,
                emp,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                null);
    }

    /**
     * Reuses a balance already loaded for the same product and grade id, so reservations reduce
     * one shared object. qtdeSaldo is set on the material only when the balance is first loaded,
     * and a null balance is not cached, so it is queried again for the next material.
     */
    private SaldoEstoqueGeralBasico consultaEstoque(List<SaldoEstoqueGeralBasico> saldosUtilizados, PlanejProdLinProdPrevConsProd p, Empresa emp, Date dataPosicao) {
        Optional<SaldoEstoqueGeralBasico> opt = saldosUtilizados
                .stream()
                .filter(
                        (i) -> (isEquals(i.getIdProduto(), p.getGradeCor().getProdutoGrade().getProduto().getIdentificador())
                        && (isEquals(i.getIdGradeCor(), p.getGradeCor().getIdentificador())))
                )
                .findFirst();

        if (opt.isEmpty()) {
            SaldoEstoqueGeralBasico saldo = consultaEstoque(p, emp, dataPosicao);
            if (TMethods.isNotNull(saldo)) {
                p.setQtdeSaldo(saldo.getQuantidade());
                saldosUtilizados.add(saldo);
                return saldo;
            } else {
                return null;
            }
        } else {
            return opt.get();
        }
    }

    /**
     * Rebuilds the plan's groups and forecast list from scratch. Every material goes into the
     * forecast list, and also into the purchase group, the reservation group, or both, when the
     * matching flag is affirmative. Both groups are added even when empty and carry the plan's
     * query date.
     */
    public void separarGruposMateriaisCompraReserva(PlanejamentoMateriaisProdLin vo, List<PlanejProdLinProdPrevConsProd> materiais) {
        vo.getGruposPlanejMat().clear();
        vo.getPrevisaoConsProdutos().clear();

        GrupoPlanejamentoMateriaisLin grupoCompra = new GrupoPlanejamentoMateriaisLin();
        GrupoPlanejamentoMateriaisLin grupoReserva = new GrupoPlanejamentoMateriaisLin();

        grupoCompra.setTipo(EnumTipoGrupoPlanejamentoMateriaisLin.COMPRA.getValue());
        grupoCompra.setData(vo.getDataConsulta());

        grupoReserva.setTipo(EnumTipoGrupoPlanejamentoMateriaisLin.RESERVA.getValue());
        grupoReserva.setData(vo.getDataConsulta());

        if (isWithData(materiais)) {
            for (PlanejProdLinProdPrevConsProd material : materiais) {
                if (isAffimative(material.getEnviarParaCompras())) {
                    grupoCompra.getItensMateriaisPlanejLin().add(getItemMaterialPlanejLin(material, EnumTipoGrupoPlanejamentoMateriaisLin.COMPRA));
                }
                if (isAffimative(material.getEnviarParaReserva())) {
                    grupoReserva.getItensMateriaisPlanejLin().add(getItemMaterialPlanejLin(material, EnumTipoGrupoPlanejamentoMateriaisLin.RESERVA));
                }
                vo.getPrevisaoConsProdutos().add(material);
            }
        }

        vo.getGruposPlanejMat().add(grupoCompra);
        vo.getGruposPlanejMat().add(grupoReserva);
    }

    /**
     * Purchase items take qtdCompra and reservation items take qtdReserva; for any other type the
     * quantity is left unset.
     */
    public ItemMaterialPlanejLin getItemMaterialPlanejLin(PlanejProdLinProdPrevConsProd material, EnumTipoGrupoPlanejamentoMateriaisLin tipo) {
        ItemMaterialPlanejLin itemMaterial = new ItemMaterialPlanejLin();
        if (TMethods.isEquals(tipo, EnumTipoGrupoPlanejamentoMateriaisLin.COMPRA)) {
            itemMaterial.setQuantidade(material.getQtdCompra());
        } else if (TMethods.isEquals(tipo, EnumTipoGrupoPlanejamentoMateriaisLin.RESERVA)) {
            itemMaterial.setQuantidade(material.getQtdReserva());
        }
        itemMaterial.setPrevisaoConsProduto(material);
        itemMaterial.setTipo(tipo.getValue());
        return itemMaterial;
    }

}
