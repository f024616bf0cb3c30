package com.fenrevio.basementor.rules.totalizadoresitemgrade;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItem;
import com.fenrevio.basementor.model.vo.WmsPedidoItemGrade;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoGrConf;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGrade;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Component;

/**
 * Totals of the WMS documents by grade: the quantity, weight and volume totals of a WMS order and
 * the quantity of each grade in an order or in a separation box.
 */
@Component
public class CompTotaisItemGradesAdp {

    /**
     * Recomputes the order from its grades: each grade's weight is the product's unit weight times
     * its quantity, each item's quantity is the sum of its grades, and the order gets the sums of
     * quantity, weight and volume (product's unit volume times quantity). Grades and items are
     * linked back to their parents.
     */
    public void calcularTotalizadores(WmsPedido wmsPedido) {
        double qtdTotal = 0, pesoTotal = 0, volTotal = 0;
        for (WmsPedidoItem item : wmsPedido.getItens()) {
            item.setWmsPedido(wmsPedido);
            Produto produto = item.getProduto();
            double qtdItem = 0;
            for (WmsPedidoItemGrade grade : item.getGrades()) {
                grade.setWmsPedidoItem(item);
                double qtd = valor(grade.getQuantidade());
                if (produto != null) {
                    grade.setPesoTotal(valor(produto.getPesoUnitario()) * qtd);
                    volTotal += valor(produto.getVolume()) * qtd;
                }
                qtdItem += qtd;
                pesoTotal += valor(grade.getPesoTotal());
            }
            item.setQuantidadeTotal(qtdItem);
            qtdTotal += qtdItem;
        }
        wmsPedido.setQuantidadeTotal(qtdTotal);
        wmsPedido.setPesoTotal(pesoTotal);
        wmsPedido.setVolumeTotal(volTotal);
    }

    /**
     * Quantity of each grade over all items of the order, in the order the grades first appear.
     */
    public List<TotalItemGrade> getTotaisGrades(WmsPedido wmsPedido) {
        Map<GradeCor, Double> totais = new LinkedHashMap<>();
        for (WmsPedidoItem item : wmsPedido.getItens()) {
            for (WmsPedidoItemGrade grade : item.getGrades()) {
                totais.merge(grade.getGradeCor(), valor(grade.getQuantidade()), Double::sum);
            }
        }
        return toList(totais);
    }

    /**
     * Conferred quantity of each grade in the separation box, in the order the grades first appear.
     */
    public List<TotalItemGrade> getTotaisGrades(WmsSeparacaoPedidoEmb wmsSeparacaoPedidoEmb) {
        Map<GradeCor, Double> totais = new LinkedHashMap<>();
        for (WmsSeparacaoPedidoGrConf grade : wmsSeparacaoPedidoEmb.getGradesConf()) {
            totais.merge(grade.getGradeCor(), valor(grade.getQuantidadeConf()), Double::sum);
        }
        return toList(totais);
    }

    private static List<TotalItemGrade> toList(Map<GradeCor, Double> totais) {
        List<TotalItemGrade> ret = new ArrayList<>();
        totais.forEach((grade, qtd) -> ret.add(new TotalItemGrade(grade, qtd)));
        return ret;
    }

    private static double valor(Double d) {
        return d == null ? 0.0 : d;
    }
}
