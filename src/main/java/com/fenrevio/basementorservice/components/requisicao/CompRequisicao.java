/*
 * Merges a requisition's items so that each distinct combination of product, cost centre, stock
 * centre and requisition nature appears once, with its grade lines also merged and their
 * quantities summed. aglutinarItens collects the distinct values of each of the four fields, tries
 * every combination through newItemRequisicao, and keeps only the combinations that end up with
 * grades. newItemRequisicao does the same one level down, over the company, manufacturing lot,
 * colour grade and stock centre of the matching items' grades, and hands the summing to
 * newGradeItemRequisicao. The requisition passed in is changed in place: its item list is replaced
 * by newly built items.
 */
package com.fenrevio.basementorservice.components.requisicao;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class CompRequisicao {

    /**
     * Returns the argument unchanged when ToolMethods.isNull does not report it as null, and
     * otherwise a fresh empty Requisicao, so callers can fill the result without their own null
     * check.
     */
    public Requisicao getOrNewRequisicao(Requisicao requisicao) {
        if (ToolMethods.isNull(requisicao)) {
            requisicao = new Requisicao();
        }
        return requisicao;
    }

    /**
     * req.getItensRequisicao() must be non-null. The distinct values are collected in HashSets, so
     * grouping depends on each type's equals and hashCode, while matching inside newItemRequisicao
     * uses ToolMethods.isEquals.
     */
    public void aglutinarItens(Requisicao req) {
        Set<Produto> setProd = new HashSet<>();
        Set<CentroCusto> setCentroCusto = new HashSet<>();
        Set<CentroEstoque> setCentroEstoque = new HashSet<>();
        Set<NaturezaRequisicao> setNaturezaRequicao = new HashSet<>();

        req.getItensRequisicao().forEach(i -> {
            setProd.add(i.getProduto());
            setCentroCusto.add(i.getCentroCusto());
            setCentroEstoque.add(i.getCentroEstoque());
            setNaturezaRequicao.add(i.getNaturezaRequisicao());
        });

        List<ItemRequisicao> newListItens = new ArrayList<>();

        // Every combination of the four sets is tried, and each try filters the whole original
        // item list again. Combinations that never occurred together in an input item match
        // nothing and are dropped below. Example: items (P1,CC1) and (P2,CC2) give sets {P1,P2}
        // and {CC1,CC2}, so four combinations are tried and only (P1,CC1) and (P2,CC2) are kept.
        setProd.forEach((p) -> {
            setCentroCusto.forEach((cc) -> {
                setCentroEstoque.forEach((ce) -> {
                    setNaturezaRequicao.forEach((n) -> {
                        ItemRequisicao newObjItem = newItemRequisicao(p, cc, ce, n, req.getItensRequisicao());
                        // The grade list is empty when no input item matched, or when every merged
                        // grade summed to zero or less. Such items are left out.
                        if (newObjItem.getGradeItemRequisicao().size() > 0) {
                            newObjItem.setRequisicao(req);
                            newListItens.add(newObjItem);
                        }
                    });
                });
            });
        });

        // The original item objects are replaced. The new items, and the new grade objects they
        // hold, point back to req, and none of the original grade objects are reused.
        req.setItensRequisicao(newListItens);
    }

    /**
     * itens is the requisition's full original list. Items matching all four keys are merged into
     * the single item built here.
     */
    private ItemRequisicao newItemRequisicao(Produto p, CentroCusto cc, CentroEstoque ce, NaturezaRequisicao n, List<ItemRequisicao> itens) {
        ItemRequisicao obj = new ItemRequisicao();
        obj.setProduto(p);
        obj.setCentroCusto(cc);
        obj.setCentroEstoque(ce);
        obj.setNaturezaRequisicao(n);

        List<ItemRequisicao> listFilter = itens.stream()
                .filter(i -> ToolMethods.isEquals(i.getProduto(), p)
                        && ToolMethods.isEquals(cc, i.getCentroCusto())
                        && ToolMethods.isEquals(ce, i.getCentroEstoque())
                        && ToolMethods.isEquals(i.getNaturezaRequisicao(), n))
                .collect(Collectors.toList());

        /*gerar Grades*/
        List<GradeItemRequisicao> listGrade = new ArrayList<>();
        // The grades of every matching item are pooled, so grades from different items that share
        // the same keys are summed together.
        listFilter.forEach(i -> listGrade.addAll(i.getGradeItemRequisicao()));

        Set<Empresa> setEmpresa = new HashSet<>();
        Set<LoteFabricacao> setLoteFabricacao = new HashSet<>();
        Set<GradeCor> setGrade = new HashSet<>();
        Set<CentroEstoque> setCentroEstoque = new HashSet<>();

        // The stock centre collected here belongs to the grade line itself, separate from the
        // item-level ce used for matching above.
        listGrade.forEach(i -> {
            setEmpresa.add(i.getEmpresa());
            setLoteFabricacao.add(i.getLoteFabricacao());
            setGrade.add(i.getGradeCor());
            setCentroEstoque.add(i.getCentroEstoque());
        });

        List<GradeItemRequisicao> gradesItemR = new ArrayList<>();

        setEmpresa.forEach((e) -> {
            setLoteFabricacao.forEach((lf) -> {
                setGrade.forEach((gc) -> {
                    setCentroEstoque.forEach((iCe) -> {
                        GradeItemRequisicao newObjGrade = newGradeItemRequisicao(e, lf, gc, iCe, listGrade);
                        // Only positive totals are kept, so a combination that does not appear in
                        // listGrade (sum 0.0), or whose quantities cancel out, produces no grade.
                        if (newObjGrade.getQuantidade() > 0) {
                            newObjGrade.setItemRequisicao(obj);
                            gradesItemR.add(newObjGrade);
                        }
                    });
                });
            });
        });


        obj.setGradeItemRequisicao(gradesItemR);

        return obj;
    }

    /**
     * Sums the quantities of every grade in listGrade that matches all four keys. Example: two
     * grades with quantities 3.0 and 2.0 that share company, lot, colour grade and stock centre
     * give one grade of 5.0. When nothing matches, the sum is 0.0.
     */
    private GradeItemRequisicao newGradeItemRequisicao(Empresa e, LoteFabricacao lf, GradeCor gc, CentroEstoque iCe, List<GradeItemRequisicao> listGrade) {
        List<GradeItemRequisicao> list = listGrade.stream()
                .filter(i -> ToolMethods.isEquals(e, i.getEmpresa())
                        && ToolMethods.isEquals(lf, i.getLoteFabricacao())
                        && ToolMethods.isEquals(gc, i.getGradeCor())
                        && ToolMethods.isEquals(iCe, i.getCentroEstoque()))
                .collect(Collectors.toList());
        GradeItemRequisicao o = new GradeItemRequisicao();
        o.setEmpresa(e);
        o.setLoteFabricacao(lf);
        o.setGradeCor(gc);
        o.setCentroEstoque(iCe);
        // Each matching grade's quantity is unboxed, so a matching grade with a null quantity
        // throws NullPointerException.
        Double quatidadeGrade = list.stream().mapToDouble(i -> i.getQuantidade()).sum();
        o.setQuantidade(quatidadeGrade);
        return o;
    }
}
