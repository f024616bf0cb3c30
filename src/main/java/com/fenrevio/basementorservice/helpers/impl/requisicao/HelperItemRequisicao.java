/*
 * Builds requisition items and their per-grade lines, choosing a manufacturing lot for each grade.
 * showItemRequisicao resolves a stock center with SAIDA and passes it to getGradesItemRequisicao.
 * That method uses the product's main grade, or else all its grades, and calls
 * createGradeItemRequisicao for each one. Lot choice asks the stock balance service first and
 * falls back to the product's single lot when loteUnico is SIM. findGradesItemRequisicaoProduto
 * and getItemRequisicao use their own variants of that choice. build and get share one field on
 * the component.
 */
package com.fenrevio.basementorservice.helpers.impl.requisicao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.paramcentroestoque.EnumConstParamCenEstEntSai;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;

import static com.fenrevio.basementortools.tools.methods.ToolMethods.isEquals;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isNotNull;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isNull;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isWithData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperItemRequisicao implements AbstractHelper<ItemRequisicao> {

    /**
     * Only build writes this field and get returns it, and it stays null until build is called.
     */
    private ItemRequisicao itemRequisicao;

    @Autowired
    HelperCentroEstoque helperCentroEstoque;
    @Autowired
    ServiceGradeCorImpl serviceGradeCor;
    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Override
    public HelperItemRequisicao build(ItemRequisicao requisicao) {
        this.itemRequisicao = requisicao;
        return this;
    }

    @Override
    public ItemRequisicao get() {
        return itemRequisicao;
    }

    public ItemRequisicao showItemRequisicao(Date dataRequisicao, Produto p, OpcoesEstoque oe, Empresa emp, Usuario u) {

        ItemRequisicao i = new ItemRequisicao();
        // The center is resolved with the SAIDA parameter and reused for the lot lookup of every
        // grade line.
        CentroEstoque ce = helperCentroEstoque.getCentroEstoque(oe, emp, p, u, EnumConstParamCenEstEntSai.SAIDA);
        i.setCentroEstoque(ce);
        List<GradeItemRequisicao> listGcIr = getGradesItemRequisicao(p, dataRequisicao, ce, emp);
        i.setGradeItemRequisicao(listGcIr);
        i.setProduto(p);
        return i;
    }

    public List<GradeItemRequisicao> getGradesItemRequisicao(Produto p, Date dataRequisicao, CentroEstoque ce, Empresa emp) {
        GradeCor gc = serviceGradeCor.getGradePrincipalbyProduto(p);
        List<GradeItemRequisicao> listGcIr = new ArrayList<>();
        // When a main grade exists, only that grade gets a line. Otherwise every grade returned
        // for the product gets one, so an empty grade result yields an empty list.
        if (isNull(gc)) {
            List<GradeCor> listGrades = serviceGradeCor.getByIdProduto(p.getIdentificador());
            // A grade without a lot makes createGradeItemRequisicao throw, which aborts the whole
            // list rather than skipping that grade.
            listGrades.forEach(c ->
                    listGcIr.add(createGradeItemRequisicao(dataRequisicao, c, ce, emp))
            );
        } else {
            listGcIr.add(createGradeItemRequisicao(dataRequisicao, gc, ce, emp));
        }
        return listGcIr;
    }

    public GradeItemRequisicao createGradeItemRequisicao(Date dataRequisicao, GradeCor g, CentroEstoque centroEstoque, Empresa emp) throws ExceptionObjectNotFound {
        GradeItemRequisicao gir = new GradeItemRequisicao();

        gir.setGradeCor(g);

        // A missing date defaults to the current time. The reassignment affects only this call.
        if (isNull(dataRequisicao)) {
            dataRequisicao = new Date();
        }

        // Without a center, the lot search uses TIPO_CENTRO_ESTOQUE_PROPRIO. With a center, the
        // type is mapped from the center's getTipoEstProprioTerceiros value.
        EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc = !isNull(centroEstoque) ?
                EnumConstCentroEstTipoPropTerc.get(centroEstoque.getTipoEstProprioTerceiros()) :
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;

        LoteFabricacao lote = serviceSaldoEstoque.findMelhorLoteFabricacaoPorCentroEstoque(g, emp, dataRequisicao, centroEstoque, tipoCentroEstPropTerc);
        // The single-lot fallback runs only when the balance search found nothing. shortValue
        // requires getLoteUnico to be non-null here.
        if (isNull(lote) && g.getProdutoGrade().getProduto().getLoteUnico().shortValue() == EnumConstantsMentorSimNao.SIM.value) {
            lote = serviceLoteFabricacao.findLoteUnico(g.getProdutoGrade().getProduto());
        }
        // Here a grade with no lot is an error, reported as E.ERP.289.001 with the product and
        // company as arguments.
        if (isNull(lote)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.289.001", new Object[]{g.getProdutoGrade().getProduto(), emp}));
        }

        gir.setLoteFabricacao(lote);

        return gir;
    }


    /**
     * Always covers every grade of the product. Grades with no lot found are skipped, and the
     * method throws only if none remain.
     */
    public List<GradeItemRequisicao> findGradesItemRequisicaoProduto(Produto p, Empresa emp, Date dataRequisicao, CentroEstoque centroEstoque) {
        List<GradeItemRequisicao> res = new ArrayList<>();
        List<GradeCor> listGrades = serviceGradeCor.getByIdProduto(p.getIdentificador());
        if (isNull(dataRequisicao)) {
            dataRequisicao = new Date();
        }

        for (GradeCor g : listGrades) {
            GradeItemRequisicao gI = new GradeItemRequisicao(g);

            // Unlike createGradeItemRequisicao, the single lot takes priority here and the balance
            // search is not tried for such products.
            if (isEquals(g.getProdutoGrade().getProduto().getLoteUnico(), EnumConstantsMentorSimNao.SIM.getValue())) {
                gI.setLoteFabricacao(serviceLoteFabricacao.findLoteUnico(g.getProdutoGrade().getProduto()));
            } else if (centroEstoque != null) {
                // Inside this branch centroEstoque is non-null, so the type always comes from the
                // center.
                EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc = !isNull(centroEstoque) ?
                        EnumConstCentroEstTipoPropTerc.get(centroEstoque.getTipoEstProprioTerceiros()) :
                        EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
                gI.setLoteFabricacao(
                        serviceSaldoEstoque.findMelhorLoteFabricacaoPorCentroEstoque(
                                g, emp, dataRequisicao, centroEstoque, tipoCentroEstPropTerc)
                );
            } else {
                // With no center, the search uses the current time instead of dataRequisicao, and
                // the PROPRIO type.
                gI.setLoteFabricacao(
                        serviceSaldoEstoque.findMelhorLoteFabricacao(new Date(), g, emp, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO)
                );
            }

            // Grades whose lookup returned null are dropped. For example, three grades with lots
            // found for two give a two-element result.
            if (isNotNull(gI.getLoteFabricacao())) {
                res.add(gI);
            }

        }

        // When no grade got a lot, the whole call fails with E.ERP.289.001 for the product and
        // company.
        if (!isWithData(res)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.289.001", new Object[]{p, emp}));
        }

        return res;
    }

    public Double calcularQuantidadeItemRequisicao(ItemRequisicao itemRequisicao) {
        // Sums quantidade over all grade lines of the item. For example, lines of 2.0 and 3.5 give
        // 5.5, and an item with no lines gives 0.0.
        return itemRequisicao.getGradeItemRequisicao().stream().mapToDouble(v -> v.getQuantidade()).sum();
    }

    /**
     * Builds an item with exactly one grade line and does no stock-balance lookup. The lot is
     * filled only for loteUnico SIM products and otherwise stays null.
     */
    public ItemRequisicao getItemRequisicao(Date dataMovimento, GradeCor gc, NaturezaRequisicao nat, CentroCusto cc,
                                            Empresa emp, GradeCor gcSubstituto) {
        ItemRequisicao ir = new ItemRequisicao();
        ir.setNaturezaRequisicao(nat);
        ir.setCentroCusto(cc);
        ir.setProduto(gc.getProdutoGrade().getProduto());
        if (!isNull(gcSubstituto)) {
            // The substitute is recorded only on the item. The grade line still refers to gc.
            ir.setProdutoSubstituto(gcSubstituto.getProdutoGrade().getProduto());
        }
        GradeItemRequisicao gr = new GradeItemRequisicao();
        gr.setGradeCor(gc);
        gr.setDataMovimentacao(dataMovimento);
        gr.setLoteFabricacao(null);
        gr.setEmpresa(emp);

        // getLoteUnico must be non-null here, because equals is called on it.
        if (gc.getProdutoGrade().getProduto().getLoteUnico().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            LoteFabricacao lf = serviceLoteFabricacao.findLoteUnico(gc.getProdutoGrade().getProduto());
            gr.setLoteFabricacao(lf);
        }

        // Links the line back to its item and then appends it. This relies on a new ItemRequisicao
        // exposing a non-null list.
        gr.setItemRequisicao(ir);
        ir.getGradeItemRequisicao().add(gr);
        return ir;
    }

}
