/*
 * Turns any InterfaceRequisicao source into a Requisicao entity in three stages. First, each
 * flagged source item yields one requisition item per grade line with a positive quantity, using a
 * default nature from the nature service when the source has none. Then aglutinarItens merges
 * items that share product, cost center, stock center and nature, and sums the grade lines that
 * share company, lot, color grade and stock center. Finally, setarDados recomputes item totals and
 * stamps header data onto every grade line.
 */
package com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao;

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
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SCompBuildRequisicaoImpl extends ServiceGenericImpl {

    final ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao;

    public SCompBuildRequisicaoImpl(ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao) {
        this.serviceNaturezaRequisicao = serviceNaturezaRequisicao;
    }

    public Requisicao buildRequisicao(InterfaceRequisicao source) throws ExceptionParamCtbRequisicao {
        return buildRequisicao(null, source);
    }

    /**
     * An existing requisition is reused and its old items are discarded. If no source line has a
     * positive quantity, null is returned, and the passed requisition is left with its date and
     * company overwritten and its items cleared.
     */
    public Requisicao buildRequisicao(Requisicao vo, InterfaceRequisicao source) throws ExceptionParamCtbRequisicao {
        vo = getOrNewRequisicao(vo);
        if (TMethods.isWithData(vo.getItensRequisicao())) {
            vo.getItensRequisicao().clear();
        }
        vo.setDataRequisicao(source.getDataRequisicao());
        // Company must be on the requisition before items are generated, because each grade line
        // copies it from the requisition.
        vo.setEmpresa(source.getEmpresa());
        List<ItemRequisicao> itens = getItensRequisicao(vo, source);
        if (isNull(itens) || itens.isEmpty()) {
            return null;
        }
        vo.setItensRequisicao(itens);
        // Merging must run before setarDados, which recomputes totals from the merged grade lines.
        aglutinarItens(vo);
        setarDados(vo);
        return vo;
    }

    /**
     * The requisition's own item list is cleared and filled in place, so the returned list is the
     * same object the requisition already holds.
     */
    private List<ItemRequisicao> getItensRequisicao(Requisicao vo, InterfaceRequisicao consumoAtivo) throws ExceptionParamCtbRequisicao {
        List<ItemRequisicao> listReturn = vo.getItensRequisicao();
        listReturn.clear();
        for (InterfaceRequisicaoItem itemConsumoAtivo : consumoAtivo.getItens()) {
            // Items whose flag is false are skipped entirely and never appear in the requisition.
            if (itemConsumoAtivo.isCreateItemAndAddRequisicao()) {
                listReturn.addAll(gerarItemRequisicao(vo, itemConsumoAtivo, consumoAtivo));
            }
        }
        return listReturn;
    }

    private List<ItemRequisicao> gerarItemRequisicao(Requisicao vo, InterfaceRequisicaoItem itemConsumoAtivo, InterfaceRequisicao consumoAtivo) throws ExceptionParamCtbRequisicao {
        List<ItemRequisicao> listRet = new ArrayList<>();
        // Each positive-quantity grade line becomes its own one-grade item, and zero or negative
        // quantities are dropped. Example: grades of 3, 0 and 2 give two items with totals 3 and
        // 2.
        for (InterfaceRequisicaoGrade g : itemConsumoAtivo.getGrades()) {
            if (g.getQuantidade() > 0) {
                ItemRequisicao itemRequisicao = new ItemRequisicao();
                NaturezaRequisicao natureza = itemConsumoAtivo.getNaturezaRequisicao();
                // The default nature lookup runs once per kept grade line, not once per item, and
                // a failure aborts the whole build with ExceptionParamCtbRequisicao.
                if (isNull(natureza)) {
                    natureza = serviceNaturezaRequisicao.getFirstOrThrow(itemConsumoAtivo.getProduto(), consumoAtivo.getEmpresa());
                }
                itemRequisicao.setNaturezaRequisicao(natureza);
                itemRequisicao.setCentroEstoque(itemConsumoAtivo.getCentroEstoque());
                itemRequisicao.setProduto(itemConsumoAtivo.getProduto());
                itemRequisicao.setCentroCusto(itemConsumoAtivo.getCentroCusto());
                itemRequisicao.setRequisicao(vo);
                GradeItemRequisicao gradeItemRequisicao = new GradeItemRequisicao(g.getGradeCor());
                gradeItemRequisicao.setQuantidade(g.getQuantidade());
                gradeItemRequisicao.setLoteFabricacao(g.getLoteFabricacao());
                gradeItemRequisicao.setItemRequisicao(itemRequisicao);
                gradeItemRequisicao.setDataMovimentacao(consumoAtivo.getDataRequisicao());
                gradeItemRequisicao.setCentroEstoque(itemRequisicao.getCentroEstoque());
                gradeItemRequisicao.setEmpresa(itemRequisicao.getRequisicao().getEmpresa());
                itemRequisicao.getGradeItemRequisicao().add(gradeItemRequisicao);
                itemRequisicao.setQuantidadeTotal(g.getQuantidade());
                listRet.add(itemRequisicao);
            }
        }
        return listRet;
    }

    public Requisicao getOrNewRequisicao(Requisicao requisicao) {
        if (isNull(requisicao)) {
            requisicao = new Requisicao();
            requisicao.setDataCadastro(new Date());
        }
        return requisicao;
    }

    /**
     * Tries every combination of the distinct products, cost centers, stock centers and natures,
     * and keeps only combinations that match items, giving one item per distinct key. Example: two
     * items with the same four keys and grades of 2 and 3 for the same color and lot become one
     * item with a single grade of 5. Cost grows with the product of the four set sizes.
     */
    public void aglutinarItens(Requisicao req) {
        Set<Produto> setProd = new HashSet<>();
        Set<CentroCusto> setCentroCusto = new HashSet<>();
        Set<CentroEstoque> setCentroEstoque = new HashSet<>();
        Set<NaturezaRequisicao> setNaturezaRequicao = new HashSet<>();

        req.getItensRequisicao().forEach((i) -> {
            setProd.add(i.getProduto());
            setCentroCusto.add(i.getCentroCusto());
            setCentroEstoque.add(i.getCentroEstoque());
            setNaturezaRequicao.add(i.getNaturezaRequisicao());
        });

        List<ItemRequisicao> newListItens = new ArrayList<>();

        setProd.forEach((p) -> {
            setCentroCusto.forEach((cc) -> {
                setCentroEstoque.forEach((ce) -> {
                    setNaturezaRequicao.forEach((n) -> {
                        ItemRequisicao newObjItem = newItemRequisicao(p, cc, ce, n, req.getItensRequisicao());
                        // Combinations that match no item, or whose summed grades are all zero or
                        // below, have no grade lines and are discarded.
                        if (!newObjItem.getGradeItemRequisicao().isEmpty()) {
                            newObjItem.setRequisicao(req);
                            newListItens.add(newObjItem);
                        }
                    });
                });
            });
        });

        //Atualiza a lista de itens da requisição
        req.setItensRequisicao(newListItens);
    }

    /**
     * Collects the grade lines of every item that matches the four-part key, then regroups them by
     * company, lot, color grade and stock center and sums the quantities of each group.
     */
    private ItemRequisicao newItemRequisicao(Produto p, CentroCusto cc, CentroEstoque ce, NaturezaRequisicao n, List<ItemRequisicao> itens) {
        ItemRequisicao obj = new ItemRequisicao();
        obj.setProduto(p);
        obj.setCentroCusto(cc);
        obj.setCentroEstoque(ce);
        obj.setNaturezaRequisicao(n);

        List<ItemRequisicao> listFilter = itens.stream().filter((i)
                -> isEquals(i.getProduto(), p)
                && isEquals(cc, i.getCentroCusto())
                && isEquals(ce, i.getCentroEstoque())
                && isEquals(i.getNaturezaRequisicao(), n)
        ).collect(Collectors.toList());

        //Monta a lista de itens de grade;
        List<GradeItemRequisicao> listGrade = new ArrayList<>();
        listFilter.forEach((i) -> listGrade.addAll(i.getGradeItemRequisicao()));

        //Monta a Grade;
        Set<Empresa> setEmpresa = new HashSet<>();
        Set<LoteFabricacao> setLoteFabricacao = new HashSet<>();
        Set<GradeCor> setGrade = new HashSet<>();
        Set<CentroEstoque> setCentroEstoque = new HashSet<>();
        listGrade.forEach((i) -> {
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
                        // Only groups with a positive sum are kept, so lines that cancel out, such
                        // as 4 and -4, disappear.
                        if (newObjGrade.getQuantidade() > 0) {
                            newObjGrade.setItemRequisicao(obj);
                            gradesItemR.add(newObjGrade);
                        }
                    });
                });
            });
        });
        // The merged item is a new object rather than one of the originals, and its grade lines
        // point back to it.
        obj.setGradeItemRequisicao(gradesItemR);
        return obj;
    }

    /**
     * Sums the quantities of all grade lines that match on the four keys; with no match the sum is
     * 0.0, which the caller filters out.
     */
    private GradeItemRequisicao newGradeItemRequisicao(Empresa e, LoteFabricacao lf, GradeCor gc, CentroEstoque iCe, List<GradeItemRequisicao> listGrade) {
        List<GradeItemRequisicao> list = listGrade.stream().filter((i)
                -> isEquals(e, i.getEmpresa())
                && isEquals(lf, i.getLoteFabricacao())
                && isEquals(gc, i.getGradeCor())
                && isEquals(iCe, i.getCentroEstoque()))
                .collect(Collectors.toList());

        GradeItemRequisicao o = new GradeItemRequisicao();
        o.setEmpresa(e);
        o.setLoteFabricacao(lf);
        o.setGradeCor(gc);
        o.setCentroEstoque(iCe);
        Double quatidadeGrade = list.stream().mapToDouble((i) -> i.getQuantidade()).sum();
        o.setQuantidade(quatidadeGrade);
        return o;
    }

    /**
     * Normalizes a requisition after merging. Each item's total becomes the sum of its grade
     * quantities, so grades of 5 and 1 give 6. Each grade line takes its movement date and company
     * from the header and its stock center from its item, and the parent links are reset in both
     * directions.
     */
    public Requisicao setarDados(Requisicao aux) {
        aux.getItensRequisicao().forEach((i) -> {
            i.setRequisicao(aux);
            double sum = i.getGradeItemRequisicao().stream().mapToDouble((j) -> j.getQuantidade()).sum();
            i.setQuantidadeTotal(sum);
            i.getGradeItemRequisicao().forEach((gi) -> {
                gi.setDataMovimentacao(aux.getDataRequisicao());
                gi.setItemRequisicao(i);
                gi.setEmpresa(aux.getEmpresa());
                gi.setCentroEstoque(i.getCentroEstoque());
            });
        });
        return aux;
    }

}
