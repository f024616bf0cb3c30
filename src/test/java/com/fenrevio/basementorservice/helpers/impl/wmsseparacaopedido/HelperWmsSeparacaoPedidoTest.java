/*
 * Fills one box with a conferred grade of 4 units of a product of volume 0.5 and unit weight 1. It
 * then checks the used volume, the used weight and the volume percentage that
 * HelperWmsSeparacaoPedido.calcularTotalizadores sets on the box.
 */
package com.fenrevio.basementorservice.helpers.impl.wmsseparacaopedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoGrConf;

import org.junit.jupiter.api.Test;

/**
 * WMS separation: the totals of a box come from its conferred grades.
 */
class HelperWmsSeparacaoPedidoTest {

    @Test
    void boxVolumePercentageComesFromTheVolume() {
        Produto produto = new Produto();
        produto.setVolume(0.5);
        produto.setPesoUnitario(1.0);
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(produto);
        GradeCor gc = new GradeCor();
        gc.setProdutoGrade(pg);
        WmsSeparacaoPedidoGrConf gr = new WmsSeparacaoPedidoGrConf();
        gr.setGradeCor(gc);
        gr.setQuantidadeConf(4.0);
        WmsSeparacaoPedidoEmb emb = new WmsSeparacaoPedidoEmb();
        emb.setCapacidadeVolume(10.0);
        emb.setCapacidadePeso(8.0);
        emb.getGradesConf().add(gr);

        // The product is reached from the conferred grade through grade, product grade and
        // product, all linked by hand above.
        new HelperWmsSeparacaoPedido().calcularTotalizadores(emb);

        // Used volume is 4 × 0.5 = 2 and used weight is 4 × 1 = 4.
        assertEquals(2.0, emb.getVolumeUtilizado(), 0.0001);
        assertEquals(4.0, emb.getPesoUtilizado(), 0.0001);
        // 2 of 10 in volume, not 4 of 8 in weight
        assertEquals(20.0, emb.getPercVolumeUtilizado(), 0.0001);
    }
}
