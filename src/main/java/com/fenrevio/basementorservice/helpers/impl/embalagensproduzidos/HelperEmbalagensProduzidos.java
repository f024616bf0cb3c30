/*
 * Turns a product or a barcode into a new ItemEmbalagemProducao for packaging production, with
 * quantity zero and the launch date set to now. The product path picks a color grade from
 * ServiceGradeCorImpl. The barcode path takes the grade from a barcode record or looks it up by
 * the string. It then rejects inactive products and products not flagged as SAIDA by throwing
 * ExceptionRuntimeBase with an error code.
 */
package com.fenrevio.basementorservice.helpers.impl.embalagensproduzidos;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEntSai;
import com.fenrevio.basementor.model.vo.CodigoBarrasEmbProducao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProducao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

public class HelperEmbalagensProduzidos {

    public static ItemEmbalagemProducao showItemEmbalagemProducaoCodigoProduto(Produto produto) {
        List<GradeCor> grades = ConfApplicationContext.getBean(ServiceGradeCorImpl.class).get(produto);
        // A null or empty grade list yields null rather than an item.
        if (grades == null || grades.isEmpty()) {
            return null;
        } else {
            return convertGrades(grades);
        }
    }

    private static ItemEmbalagemProducao convertGrades(List<GradeCor> gradesCores) {
        Date horaAtual = new Date();
        for (Object o : gradesCores) {
            GradeCor g = (GradeCor) o;
            // Grades marked as principal (SIM) are skipped and the first non-principal grade
            // becomes the item; null comes back when every grade is principal.
            if (g.getGradePrincipal() != null && g.getGradePrincipal() == EnumConstantsSimNao.SIM.getValue()) {
                continue;
            }
            boolean b = false;
            if (b) {
                break;
            } else {
                ItemEmbalagemProducao vo = new ItemEmbalagemProducao();
                vo.setGradeCor(g);
                vo.setQuantidade(0.0);
                vo.setDataLancamento(new Date());
                return vo;
            }
        }
        return null;
    }

    public static ItemEmbalagemProducao showItemEmbalagemProducaoCodigoBarra(CodigoBarrasEmbProducao codigoBarrasEmbProducao, String codBarras) {
        // A whitespace-only barcode counts as empty, so no lookup happens and null is returned.
        if (codBarras != null && codBarras.trim().length() > 0) {
            return findItemComunicadoProducao(codigoBarrasEmbProducao, codBarras);
        } else {
            return null;
        }
    }

    public static ItemEmbalagemProducao findItemComunicadoProducao(CodigoBarrasEmbProducao codigoBarrasEmbProducao, String codBarras) {
        ItemEmbalagemProducao vo = new ItemEmbalagemProducao();
        vo.setDataLancamento(new Date());
        GradeCor gc = null;
        // A supplied barcode record takes precedence; the string is looked up only when no record
        // is given.
        if (codigoBarrasEmbProducao != null) {
            gc = codigoBarrasEmbProducao.getGradeCor();
        } else {
            gc = ConfApplicationContext.getBean(ServiceGradeCorImpl.class).getByCodigoBarras(codBarras);
            if (ToolMethods.isEquals(gc, null)) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0429.005"));
            }
        }
        // Ativo equal to zero means inactive, which fails with E.ERP.0429.003 before the
        // entry/exit check runs.
        if (ToolMethods.isEquals(gc.getProdutoGrade().getProduto().getAtivo(), (short) 0)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0429.003", gc.getProdutoGrade().getProduto()));
        }
        // Only products whose entry/exit type equals SAIDA's code produce an item; any other value
        // throws E.ERP.0429.004.
        if (ToolMethods.isEquals(gc.getProdutoGrade().getProduto().getEntradaSaida(), ConstNFeTipoEntSai.SAIDA.getCodigo())) {
            vo.setGradeCor(gc);
            vo.setQuantidade(0.0);
            return vo;

        } else {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0429.004", gc.getProdutoGrade().getProduto()));
        }
    }

}
