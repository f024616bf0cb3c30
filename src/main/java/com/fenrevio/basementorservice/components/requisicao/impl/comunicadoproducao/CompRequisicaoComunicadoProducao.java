/*
 * Turns an item of a production communication into a requisition of materials: the product formula
 * is exploded into per-component quantities, and CompRequisicaoComunicadoProducaoAux turns those
 * into requisition items drawn from stock balances. calcularQuantidadeProdutos and
 * calcularQuantidadeProdutosItem call each other to walk nested formulas, adding into a shared
 * AuxGradesQtd. That accumulator must be filled before buildItensRequisicao reads it. The
 * CacheSaldoProduto handed through records what each item consumes, so the same instances should
 * follow one another across items.
 */
package com.fenrevio.basementorservice.components.requisicao.impl.comunicadoproducao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;
import com.fenrevio.basementorservice.components.requisicao.auxcomp.AuxGradesQtd;
import com.fenrevio.basementorservice.components.requisicao.auxcomp.CacheSaldoProduto;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.service.impl.gradeformulaproduto.ServiceGradeFormulaProdutoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompRequisicaoComunicadoProducao extends CompRequisicao {

    HelperRequisicao helperRequisicao;
    CompRequisicaoComunicadoProducaoAux compAux;
    ServiceGradeFormulaProdutoImpl serviceGradeFormulaProduto;

    @Autowired
    public CompRequisicaoComunicadoProducao(
            HelperRequisicao helperRequisicao,
            CompRequisicaoComunicadoProducaoAux compAux,
            ServiceGradeFormulaProdutoImpl serviceGradeFormulaProduto) {
        this.helperRequisicao = helperRequisicao;
        this.compAux = compAux;
        this.serviceGradeFormulaProduto = serviceGradeFormulaProduto;
    }

    /**
     * Gera requisicao do item de comunicado de produção;
     *
     * @param i
     * @param form
     * @param data
     * @return
     */
    public Requisicao gerarRequisicaoItemComProducao(ItemComunicadoProducao i, GradeFormulaProduto form,
            Date data, OrdemServicoProdLinhaProd os, FaseProdutiva fase,
            SubdivisaoOSProdLinhaProd sub, OpcoesPCP opPcp, AuxGradesQtd auxGradesQtd,
            CacheSaldoProduto cacheSaldoProduto) {
        // Only the first requisition already attached to the item is taken and any later ones are
        // ignored here; with none, r stays null and getOrNewRequisicao receives null.
        Requisicao r = null;
        for (Requisicao rTmp : i.getRequisicoes()) {
            r = rTmp;
            break;
        }
        r = getOrNewRequisicao(r);
        // The accumulator and the balance cache come from the caller, so quantities and consumed
        // balances carry over between items processed with the same instances.
        List<ItemRequisicao> itensReq = getItemReqLinhaProd(i.getQuantidadeTotal(), i.getQuantidadeTotalRef(), form, data, os, fase, sub, opPcp, auxGradesQtd, cacheSaldoProduto);
        // When no items result, date, company and the item link are not set here, but the
        // requisition still goes through beforeSave below.
        if (!itensReq.isEmpty()) {
            r = novaRequisicao(r, i, data, itensReq, os.getEmpresa());
        }
        r = helperRequisicao.beforeSave(r);
        return r;
    }

    /**
     * Same as getItemReqLinhaProd but for one formula item: the item's own quantity is added to
     * gradesQtd, or its nested formula is exploded when calcularQuantidadeProdutosItem decides so.
     */
    public List<ItemRequisicao> getItemReqLinhaProdGrade(Double qtdTotal, Double qtdRef,
            ItemGradeFormulaProduto form, Date data, OrdemServicoProdLinhaProd os, FaseProdutiva fase,
            SubdivisaoOSProdLinhaProd sub, OpcoesPCP opPcp, AuxGradesQtd gradesQtd,
            CacheSaldoProduto cacheSaldoProduto) {
        if (ToolMethods.isNull(form)) {
            return new ArrayList<>();
        }
        // A null gradesQtd is replaced by an accumulator local to this call, so the caller never
        // sees the quantities computed here.
        if (ToolMethods.isNull(gradesQtd)) {
            gradesQtd = new AuxGradesQtd();
        }
        // This single formula item is expanded regardless of its naoRequisitarAutomatico flag.
        // The requisition total follows the owning formula's tipoBaixaEstoque, as in getItemReqLinhaProd.
        calcularQuantidadeProdutosItem(qtdTotal, qtdRef, os, form, gradesQtd);
        return compAux.buildItensRequisicao(gradesQtd, fase, opPcp, os, data, sub, cacheSaldoProduto,
                getQuantidadeRequisicao(form.getGradeFormulaProduto(), qtdTotal, qtdRef));
    }

    /**
     * Retorna itens da formula do produto associados a estrutura de produção da
     * linha de produção
     *
     * @param form
     * @param data
     * @return
     */
    public List<ItemRequisicao> getItemReqLinhaProd(Double qtdTotal, Double qtdRef, GradeFormulaProduto form,
            Date data, OrdemServicoProdLinhaProd os, FaseProdutiva fase,
            SubdivisaoOSProdLinhaProd sub, OpcoesPCP opPcp, AuxGradesQtd gradesQtd,
            CacheSaldoProduto cacheSaldoProduto) {
        // A null formula yields an empty list, which makes gerarRequisicaoItemComProducao skip
        // novaRequisicao.
        if (ToolMethods.isNull(form)) {
            return new ArrayList<>();
        }
        if (ToolMethods.isNull(gradesQtd)) {
            gradesQtd = new AuxGradesQtd();
        }
        // gradesQtd is filled first and buildItensRequisicao then consumes from it, so these two
        // calls cannot swap order.
        calcularQuantidadeProdutos(qtdTotal, qtdRef, form, os, gradesQtd);
        return compAux.buildItensRequisicao(gradesQtd, fase, opPcp, os, data, sub, cacheSaldoProduto,
                getQuantidadeRequisicao(form, qtdTotal, qtdRef));
    }

    /**
     * Builds a bare item with nature, cost centre and product only; quantity and grades stay
     * unset. gc must not be null, while gcSubstituto may be.
     */
    public ItemRequisicao getItemRequisicao(GradeCor gc, NaturezaRequisicao nat, CentroCusto cc, GradeCor gcSubstituto) {
        ItemRequisicao ir = new ItemRequisicao();
        ir.setNaturezaRequisicao(nat);
        ir.setCentroCusto(cc);
        ir.setProduto(gc.getProdutoGrade().getProduto());
        if (!ToolMethods.isNull(gcSubstituto)) {
            ir.setProdutoSubstituto(gcSubstituto.getProdutoGrade().getProduto());
        }
        return ir;
    }

    public Requisicao novaRequisicao(Requisicao r, ItemComunicadoProducao i, Date data, List<ItemRequisicao> itens, Empresa emp) {
        r = getOrNewRequisicao(r);
        // The registration date is always the current date, while the requisition date is the one
        // passed in; the item list is set to the given list.
        r.setDataCadastro(ToolDate.getCurrentDate());
        r.setDataRequisicao(data);
        r.setEmpresa(emp);
        r.setItemComunicadoProducao(i);
        r.setItensRequisicao(itens);
        r = helperRequisicao.beforeSave(r);
        return r;
    }

    /**
     * Percorrer todos os itens da formula e calcular a quantida total por
     * produto;
     *
     * @param qtdTotal
     * @param form
     * @param os
     */
    public void calcularQuantidadeProdutos(Double qtdTotal, Double qtdRef, GradeFormulaProduto form, OrdemServicoProdLinhaProd os, AuxGradesQtd gradesQtd) {
        if (!ToolMethods.isNull(form)) {
            List<ItemGradeFormulaProduto> itensForm = form.getItemGradeFormulaProduto();
            for (ItemGradeFormulaProduto ig : itensForm) {
                // Formula items flagged naoRequisitarAutomatico = SIM are skipped; every other
                // flag value leaves the item in.
                if (!(ToolMethods.isEquals(ig.getNaoRequisitarAutomatico(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())))) {
                    calcularQuantidadeProdutosItem(qtdTotal, qtdRef, os, ig, gradesQtd);
                }
            }
        }
    }

    public void calcularQuantidadeProdutosItem(Double qtdTotal, Double qtdRef, OrdemServicoProdLinhaProd os,
            ItemGradeFormulaProduto ig, AuxGradesQtd gradesQtd) {

        // Looks up the component's own formula to decide whether it is exploded further or
        // requisitioned as is.
        GradeFormulaProduto formulaGrade = serviceGradeFormulaProduto.findMelhorGradeFormulaProduto(ig.getGradeCor());
        // Recursion happens only when the order is set not to create sub-orders (naoGerarSubOS 1)
        // and the component has a formula without that flag; a null order always takes the else
        // branch. The nested formula receives the same qtdTotal and qtdRef, and the component
        // itself is not added.
        if ((!ToolMethods.isNull(os))
                && ToolMethods.isEquals(os.getNaoGerarSubOS(), (short) 1)
                && (!ToolMethods.isNull(formulaGrade))
                && (!ToolMethods.isEquals(formulaGrade.getNaoGerarSubOS(), (short) 1))) {

            calcularQuantidadeProdutos(qtdTotal, qtdRef, formulaGrade, os, gradesQtd);
        } else {
            Double qtdRemas;
            // Example: quantidade 0.25 with qtdTotal 40 gives 10.0; when the owning formula's
            // tipoBaixaEstoque is 1, qtdRef is multiplied instead. Results are rounded to 6
            // decimals.
            if (!ToolMethods.isEquals(ig.getGradeFormulaProduto().getTipoBaixaEstoque(), (short) 1)) {
                qtdRemas = ToolFormatter.arrredondarNumero((ig.getQuantidade() * qtdTotal), 6);
            } else {
                qtdRemas = ToolFormatter.arrredondarNumero(ig.getQuantidade() * qtdRef, 6);
            }
            gradesQtd.add(ig, qtdRemas);
        }
    }

    /**
     * tipoBaixaEstoque 1 selects qtdRef and any other value qtdTotal, the same choice
     * calcularQuantidadeProdutosItem makes per item.
     */
    private Double getQuantidadeRequisicao(GradeFormulaProduto form, Double qtdTotal, Double qtdRef) {
        if (!ToolMethods.isEquals(form.getTipoBaixaEstoque(), (short) 1)) {
            return qtdTotal;
        }
        return qtdRef;
    }

}
