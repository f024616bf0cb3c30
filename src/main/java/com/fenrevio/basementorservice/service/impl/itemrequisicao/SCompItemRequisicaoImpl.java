/*
 * Builds unsaved requisition items and their per-grade lines, choosing a manufacturing lot for
 * each grade. A lot is looked up in the stock balances, inside a stock center when one is known.
 * The product's single lot is used either as the fallback or, on some paths, as the first choice.
 * When no lot can be found, ExceptionObjectNotFound is raised with code E.ERP.289.001, carrying
 * the product and the company.
 */
package com.fenrevio.basementorservice.service.impl.itemrequisicao;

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
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.paramcentroestoque.ServiceParamCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompItemRequisicaoImpl extends ServiceGenericImpl {

    /**
     * Lombok's all-args constructor fills these four fields in declaration order, so reordering
     * them changes that constructor's parameters.
     */
    ServiceGradeCorImpl serviceGradeCor;
    ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    ServiceParamCentroEstoqueImpl serviceParamCentroEstoqueImpl;

    /**
     * Resolves the exit (SAIDA) stock center first, because the lot search for each grade runs
     * inside that center. The item returned carries only the center, the grade lines and the
     * product.
     */
    public ItemRequisicao showItemRequisicao(Date dataRequisicao, Produto p, OpcoesEstoque oe, Empresa emp, Usuario u) {
        ItemRequisicao i = new ItemRequisicao();

        CentroEstoque ce = serviceParamCentroEstoqueImpl.getCentroEstoque(oe, emp, p, u, EnumConstParamCenEstEntSai.SAIDA);
        i.setCentroEstoque(ce);
        List<GradeItemRequisicao> listGcIr = getGradesItemRequisicao(p, dataRequisicao, ce, emp);
        i.setGradeItemRequisicao(listGcIr);
        i.setProduto(p);
        return i;
    }

    /**
     * If the product has a main grade, only that grade gets a line; otherwise every grade of the
     * product does. Because each line goes through createGradeItemRequisicao, a single grade
     * without a lot aborts the whole list. A product with no grades gives an empty list.
     */
    public List<GradeItemRequisicao> getGradesItemRequisicao(Produto p, Date dataRequisicao, CentroEstoque ce, Empresa emp) {
        GradeCor gc = serviceGradeCor.getGradePrincipalbyProduto(p);
        List<GradeItemRequisicao> listGcIr = new ArrayList<>();
        if (isNull(gc)) {
            List<GradeCor> listGrades = serviceGradeCor.getByIdProduto(p.getIdentificador());
            listGrades.forEach(c -> listGcIr.add(createGradeItemRequisicao(dataRequisicao, c, ce, emp)));
        } else {
            listGcIr.add(createGradeItemRequisicao(dataRequisicao, gc, ce, emp));
        }
        return listGcIr;
    }

    /**
     * The lot is looked up in the stock balances first. Only if that finds nothing and the product
     * is flagged SIM for single lot is the single lot used. A null date becomes the current date.
     */
    public GradeItemRequisicao createGradeItemRequisicao(Date dataRequisicao, GradeCor g, CentroEstoque centroEstoque, Empresa emp) throws ExceptionObjectNotFound {
        GradeItemRequisicao gir = new GradeItemRequisicao();
        gir.setGradeCor(g);
        if (isNull(dataRequisicao)) {
            dataRequisicao = new Date();
        }
        // A null center is treated as TIPO_CENTRO_ESTOQUE_PROPRIO. Otherwise the center's
        // getTipoEstProprioTerceiros value is mapped through the enum's get.
        EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc = (!isNull(centroEstoque)) ? EnumConstCentroEstTipoPropTerc.get(centroEstoque.getTipoEstProprioTerceiros()) : EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
        LoteFabricacao lote = serviceSaldoEstoque.findMelhorLoteFabricacaoPorCentroEstoque(g, emp, dataRequisicao, centroEstoque, tipoCentroEstPropTerc);
        if (isNull(lote) && (g.getProdutoGrade().getProduto().getLoteUnico() == EnumConstantsMentorSimNao.SIM.value)) {
            lote = serviceLoteFabricacao.findLoteUnico(g.getProdutoGrade().getProduto());
        }
        if(isNull(lote)){
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.289.001", new Object[]{g.getProdutoGrade().getProduto(), emp}));
        }
        gir.setLoteFabricacao(lote);
        return gir;
    }


    /**
     * Unlike getGradesItemRequisicao, this walks every grade and silently drops those without a
     * lot. It throws only when the filtered result has no data. Single-lot products always take
     * their single lot and skip the stock search.
     */
    public List<GradeItemRequisicao> findGradesItemRequisicaoProduto(Produto p, Empresa emp, Date dataRequisicao, CentroEstoque centroEstoque) {
        List<GradeItemRequisicao> res = new ArrayList<>();
        List<GradeCor> listGrades = serviceGradeCor.getByIdProduto(p.getIdentificador());
        if (isNull(dataRequisicao)) {
            dataRequisicao = new Date();
        }
        for (GradeCor g : listGrades) {
            GradeItemRequisicao gI = new GradeItemRequisicao(g);
            if (isEquals(g.getProdutoGrade().getProduto().getLoteUnico(), EnumConstantsMentorSimNao.SIM.getValue())) {
                gI.setLoteFabricacao(serviceLoteFabricacao.findLoteUnico(g.getProdutoGrade().getProduto()));
            } else {
                if (centroEstoque != null) {
                    EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc = !isNull(centroEstoque) ? EnumConstCentroEstTipoPropTerc.get(centroEstoque.getTipoEstProprioTerceiros()) : EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
                    gI.setLoteFabricacao(serviceSaldoEstoque.findMelhorLoteFabricacaoPorCentroEstoque(g, emp, dataRequisicao, centroEstoque, tipoCentroEstPropTerc));
                } else {
                    // Without a center, the search is not tied to one, assumes own stock and uses
                    // the current time rather than dataRequisicao.
                    gI.setLoteFabricacao(serviceSaldoEstoque.findMelhorLoteFabricacao(new Date(), g, emp, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO));
                }
            }
            if (isNotNull(gI.getLoteFabricacao())) {
                res.add(gI);
            }
        }
        // Example: with three grades of which one has a lot, a one-element list is returned; if
        // none has a lot, E.ERP.289.001 is raised.
        if (!isWithData(res)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.289.001", new Object[]{p, emp}));
        }
        return res;
    }

    /**
     * Sums the quantities of all grade lines. Lines of 2.5 and 1.5 give 4.0, and an empty list
     * gives 0.0.
     */
    public Double calcularQuantidadeItemRequisicao(ItemRequisicao itemRequisicao) {
        return itemRequisicao.getGradeItemRequisicao().stream()
                .mapToDouble(GradeItemRequisicao::getQuantidade)
                .sum();
    }

    /**
     * Builds an unsaved item with one grade line for gc. The substitute grade contributes only its
     * product. The lot stays null unless the product is single-lot; in that case the single lot is
     * set without any stock search.
     */
    public ItemRequisicao getItemRequisicao(Date dataMovimento, GradeCor gc, NaturezaRequisicao nat, CentroCusto cc, Empresa emp, GradeCor gcSubstituto) {
        ItemRequisicao ir = new ItemRequisicao();
        ir.setNaturezaRequisicao(nat);
        ir.setCentroCusto(cc);
        ir.setProduto(gc.getProdutoGrade().getProduto());
        if (!isNull(gcSubstituto)) {
            ir.setProdutoSubstituto(gcSubstituto.getProdutoGrade().getProduto());
        }
        GradeItemRequisicao gr = new GradeItemRequisicao();
        gr.setGradeCor(gc);
        gr.setDataMovimentacao(dataMovimento);
        gr.setLoteFabricacao(null);
        gr.setEmpresa(emp);
        // equals is called on getLoteUnico's result, so a product whose flag is null throws
        // NullPointerException here.
        if (gc.getProdutoGrade().getProduto().getLoteUnico().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            LoteFabricacao lf = serviceLoteFabricacao.findLoteUnico(gc.getProdutoGrade().getProduto());
            gr.setLoteFabricacao(lf);
        }
        // Links both sides. This relies on a new ItemRequisicao already holding a non-null grade
        // list.
        gr.setItemRequisicao(ir);
        ir.getGradeItemRequisicao().add(gr);
        return ir;
    }
}
