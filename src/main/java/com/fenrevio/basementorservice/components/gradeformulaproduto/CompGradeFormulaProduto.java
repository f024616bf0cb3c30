/*
 * Builds a product formula's item records from color grades and other catalog entries, checking
 * each grade before wrapping it. Single-grade builders reject a null or inactive grade with
 * ExceptionInvalidData. List builders reject a null or empty list the same way, then call the
 * single builder for each element, so one bad grade aborts the whole list. Formula items also copy
 * the product's dimensions, get a requisition nature from the injected service and take their
 * reference code from the product helper.
 */
package com.fenrevio.basementorservice.components.gradeformulaproduto;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormProdModFichaTec;
import com.fenrevio.basementor.model.vo.GradeFormProdTpSpedProd;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProdutoSubstituto;
import com.fenrevio.basementor.model.vo.ItemPerdaFormProduto;
import com.fenrevio.basementor.model.vo.ItemSobraFormProduto;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.helpers.impl.produto.HelperProduto;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompGradeFormulaProduto {

    /**
     * Set by the constructor; supplies the requisition nature for each formula item.
     */
    private ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao;
    private HelperProduto helperProduto;

    @Autowired
    public CompGradeFormulaProduto(ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao, HelperProduto helperProduto) {
        this.serviceNaturezaRequisicao = serviceNaturezaRequisicao;
        this.helperProduto = helperProduto;
    }

    /**
     * Wraps the given SPED production type in a new link record; nothing is checked, so a null is
     * stored as given.
     */
    public GradeFormProdTpSpedProd getGradeFormProdTpSpedProd(TipoProducaoSped tipoProducaoSped) {
        GradeFormProdTpSpedProd it = new GradeFormProdTpSpedProd();
        it.setTipoProducaoSped(tipoProducaoSped);
        return it;
    }

    public GradeFormProdModFichaTec getGradeFormProdModFichaTec(ModeloFichaTecnica modFichaTecnica) {
        GradeFormProdModFichaTec it = new GradeFormProdModFichaTec();
        it.setModeloFichaTecnica(modFichaTecnica);
        return it;
    }

    /**
     * Creates a loss item that points back to the given formula grade; the grade is not checked.
     */
    public ItemPerdaFormProduto getItemPerdaFormProduto(GradeFormulaProduto g) {
        ItemPerdaFormProduto it = new ItemPerdaFormProduto();
        it.setGradeFormulaProdutoPerda(g);
        return it;
    }

    /**
     * Keeps the input order with one leftover item per grade: three active grades give three
     * items, while an empty list throws before any item is built.
     */
    public List<ItemSobraFormProduto> getItemSobraFormProduto(List<GradeCor> g) throws ExceptionInvalidData {
        if (g == null || g.isEmpty()) {
            throw new ExceptionInvalidData("E.ERP.0425.003");
        }
        List<ItemSobraFormProduto> ret = new ArrayList<>();
        for (GradeCor gc : g) {
            ret.add(getItemSobraFormProduto(gc));
        }
        return ret;
    }

    /**
     * Refuses a null grade, or one whose ativo flag is not affirmative according to
     * TMethods.isAffirmative.
     */
    public ItemSobraFormProduto getItemSobraFormProduto(GradeCor g) throws ExceptionInvalidData {
        if (g == null || !TMethods.isAffirmative(g.getAtivo())) {
            throw new ExceptionInvalidData("E.ERP.0425.003");
        }
        ItemSobraFormProduto it = new ItemSobraFormProduto();
        it.setGradeCor(g);
        return it;
    }

    /**
     * An exception from any element propagates at once, so the caller gets either a complete list
     * or none.
     */
    public List<ItemGradeFormulaProduto> getItemGradeFormulaProduto(List<GradeCor> g, Empresa empresa) throws ExceptionParamCtbRequisicao, ExceptionInvalidData {
        if (g == null || g.isEmpty()) {
            throw new ExceptionInvalidData("E.ERP.0425.003");
        }
        List<ItemGradeFormulaProduto> ret = new ArrayList<>();
        for (GradeCor gc : g) {
            ret.add(getItemGradeFormulaProduto(gc, empresa));
        }
        return ret;
    }

    public ItemGradeFormulaProduto getItemGradeFormulaProduto(GradeCor g, Empresa empresa) throws ExceptionParamCtbRequisicao, ExceptionInvalidData {
        if (g == null || !TMethods.isAffirmative(g.getAtivo())) {
            throw new ExceptionInvalidData("E.ERP.0425.003");
        }
        ItemGradeFormulaProduto it = new ItemGradeFormulaProduto();
        // The grade must be set before the nature lookup below, because getNaturezaRequisicao
        // reads the product back through it.getGradeCor().
        it.setGradeCor(g);
        // Width, height and length start from the values on the grade's product.
        it.setLargura(g.getProdutoGrade().getProduto().getLargura());
        it.setAltura(g.getProdutoGrade().getProduto().getAltura());
        it.setComprimento(g.getProdutoGrade().getProduto().getComprimento());
        // The service's getFirstOrThrow may raise ExceptionParamCtbRequisicao, which stops this
        // item from being returned.
        it.setNaturezaRequisicao(getNaturezaRequisicao(it, empresa));
        // The reference code comes from the product as built by HelperProduto, not from the grade
        // itself.
        it.setCodReferencia(helperProduto.build(g.getProdutoGrade().getProduto()).getCodReferencia());
        return it;
    }

    /**
     * Validates the grade like the other builders, but a substitute gets only the grade and its
     * reference code, with no dimensions or requisition nature.
     */
    public ItemGradeFormulaProdutoSubstituto getItemGradeFormulaProdutoSubstituto(GradeCor g) throws ExceptionInvalidData {
        if (g == null || !TMethods.isAffirmative(g.getAtivo())) {
            throw new ExceptionInvalidData("E.ERP.0425.003");
        }
        ItemGradeFormulaProdutoSubstituto it = new ItemGradeFormulaProdutoSubstituto();
        it.setGradeCor(g);
        it.setCodReferencia(helperProduto.build(g.getProdutoGrade().getProduto()).getCodReferencia());
        return it;
    }

    //PRIVATE
    private NaturezaRequisicao getNaturezaRequisicao(ItemGradeFormulaProduto it, Empresa empresa) throws ExceptionParamCtbRequisicao {
        // Only the grade's product and the company feed the lookup; the grade's color plays no
        // part.
        return serviceNaturezaRequisicao.getFirstOrThrow(it.getGradeCor().getProdutoGrade().getProduto(), empresa);
    }

}
