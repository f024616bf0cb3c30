/*
 * Gathers the grade entries of an order item for a product. The product's remaining color grades
 * from the grade service are appended to the caller's list. Every entry is then stamped with the
 * current date, the company and a 'no' physical-movement flag. Each also gets a stock center,
 * which is chosen only when both nature and unit are given.
 */
package com.fenrevio.basementorservice.components.gradeitempedido;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.produto.ExceptionProdutoSemGrades;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompGradeItemPedido extends BaseMethods {

    @Autowired
    private ServiceGradeCorImpl serviceGradeCor;

    public List<GradeItemPedido> findGradesItemPedidoExlusiveAll(Produto produto, List<GradeItemPedido> grades, NaturezaOperacao nat, UnidadeFatCliente unidade, OpcoesEstoque opcoesEstoque,
            Empresa empresa, Usuario usuario) throws ExceptionProdutoSemGrades {
        // The returned list is the same object as grades, so entries the caller passed in are
        // stamped below too. The exception fires only when the caller's list was empty and the
        // service added nothing.
        List<GradeItemPedido> result = findGradeItemPedidoByProdutoExcAll(produto, grades);
        if (result == null || result.isEmpty()) {
            throw new ExceptionProdutoSemGrades("01-02-00738");
        }
        // The stock-center helper is fetched through getBean, inherited from BaseMethods, rather
        // than injected.
        HelperCentroEstoque helperCentroEstoque = getBean(HelperCentroEstoque.class);
        CentroEstoque cc = null;
        // Without both a nature and a unit no stock center is resolved, so every entry gets a null
        // center.
        if ((nat != null) && (unidade != null)) {
            cc = helperCentroEstoque.getCentroEstoque(opcoesEstoque, empresa, produto, usuario, nat, unidade);
        }

        for (GradeItemPedido gradeItemPedido : result) {
            // Each entry gets its own new Date, so timestamps within one call can differ by
            // milliseconds.
            gradeItemPedido.setDataMovimentacao(new Date());
            gradeItemPedido.setEmpresa(empresa);
            gradeItemPedido.setMovimentacaoFisica(EnumConstantsMentorSimNao.NAO.getValue());
            gradeItemPedido.setCentroEstoque(cc);
        }
        return result;
    }


    public List<GradeItemPedido> findGradeItemPedidoByProdutoExcAll(Produto produto, List<GradeItemPedido> grades) {
        // Changes and returns the caller's list. A null service result leaves it unchanged; two
        // entries passed in plus three grades found give five.
        List<GradeCor> aux = serviceGradeCor.findGradeItemPedidoByProdutoExcAll(produto, grades);
        if (aux != null) {
            for (GradeCor gc : aux) {
                GradeItemPedido g = new GradeItemPedido();
                g.setGradeCor(gc);
                grades.add(g);
            }
        }
        return grades;
    }
}
